/*
 * Binds the wallpapers fetched by MainActivity to the grid, loading each thumbnail with Glide from
 * a fixed thumbs path joined with the item's image name. A tap shares MainActivity's click counter
 * and interstitial with StoryAdapter, then opens StoryActivity with the image name, getCat_name()
 * and getCid() under the Image, View and Id keys. Because the list reference is the one
 * MainActivity fills, items appended there or through swap appear after notifyDataSetChanged.
 */
package com.prisanex.teenwallpaper.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.prisanex.teenwallpaper.R;
import com.prisanex.teenwallpaper.activity.MainActivity;
import com.prisanex.teenwallpaper.activity.StoryActivity;
import com.prisanex.teenwallpaper.model.Wallpaper;

import java.util.List;

public class WallpaperAdapter extends RecyclerView.Adapter<WallpaperAdapter.MyViewHolder> {

    private Context mContext;
    private List<Wallpaper> wallpaperList;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public ImageView im_wallpaper;
        public CardView card_view;

        public MyViewHolder(View view) {
            super(view);
            // Shares the item_story layout and its im_wallpaper id with StoryAdapter.
            im_wallpaper = view.findViewById(R.id.im_wallpaper);
            card_view = view.findViewById(R.id.card_view);
        }
    }

    public WallpaperAdapter(Context context, List<Wallpaper> wallpaperList) {
        this.mContext = context;
        this.wallpaperList = wallpaperList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_story, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        final Wallpaper wallpaper = wallpaperList.get(position);
        // The URL is the thumbs path plus the bare image name, for example "a.jpg" loads
        // .../upload/thumbs/a.jpg; fitCenter scales the whole image into the view and keeps its
        // aspect ratio.
        Glide.with(mContext)
                .load("http://wallpapers.example/upload/thumbs/" + wallpaper.getImages())
                .fitCenter()
                .into(holder.im_wallpaper);

        holder.card_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Show an interstitial on every third click
                if (MainActivity.countView == 2) {
                    // Same rule as in StoryAdapter: on the third tap the counter resets whether or
                    // not an ad was ready.
                    if (MainActivity.mInterstitialAd.isLoaded()) {
                        MainActivity.mInterstitialAd.show();
                    }
                    MainActivity.countView = 0;
                } else {
                    MainActivity.countView++;
                }
                Intent intent = new Intent(mContext, StoryActivity.class);
                // Image carries only the bare name, not the thumbnail URL built above; View
                // carries getCat_name() and Id carries getCid().
                intent.putExtra("Image", wallpaper.getImages());
                intent.putExtra("View", wallpaper.getCat_name());
                intent.putExtra("Id", wallpaper.getCid());
                // Starting an activity without FLAG_ACTIVITY_NEW_TASK needs an Activity context,
                // which MainActivity supplies when it creates this adapter.
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return wallpaperList.size();
    }

    /**
     * Appends to the shared list instead of replacing it, then redraws every item.
     */
    public void swap(List<Wallpaper> datas){
        wallpaperList.addAll(datas);
        notifyDataSetChanged();
    }
}
