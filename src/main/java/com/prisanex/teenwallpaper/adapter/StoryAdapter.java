/*
 * Binds a list of Story items to grid cards, loading each image by URL with Picasso and opening
 * StoryActivity on a tap. The tap passes the item's URL, its getRv() value and its id as extras.
 * Each tap also advances the click counter kept in MainActivity, which tries to show the shared
 * interstitial on every third tap. The adapter keeps the list reference it was given, so swap adds
 * to that same list and redraws.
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

import com.squareup.picasso.Picasso;
import com.prisanex.teenwallpaper.R;
import com.prisanex.teenwallpaper.activity.MainActivity;
import com.prisanex.teenwallpaper.activity.StoryActivity;
import com.prisanex.teenwallpaper.model.Story;

import java.util.List;

public class StoryAdapter extends RecyclerView.Adapter<StoryAdapter.MyViewHolder> {

    private Context mContext;
    private List<Story> storyList;

    /**
     * Looks up the image and card once for each inflated view, so binding only sets data and
     * listeners.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public ImageView im_story;
        public CardView card_view;

        public MyViewHolder(View view) {
            super(view);
            // Uses the im_wallpaper id from item_story, the same layout WallpaperAdapter inflates.
            im_story = view.findViewById(R.id.im_wallpaper);
            card_view = view.findViewById(R.id.card_view);
        }
    }

    public StoryAdapter(Context context, List<Story> storyList) {
        this.mContext = context;
        this.storyList = storyList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_story, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        final Story story = storyList.get(position);
        // fit() scales the image to the ImageView's measured size, so Picasso waits until the view
        // has been laid out.
        Picasso.with(mContext).load(story.getUrl()).fit().into(holder.im_story);

        holder.card_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Show an interstitial on every third click
                if (MainActivity.countView == 2) {
                    // If no ad has loaded yet, the counter still resets, so that tap's
                    // interstitial is skipped rather than put off: taps count 0, 1, 2, and the
                    // third returns to 0.
                    if (MainActivity.mInterstitialAd.isLoaded()) {
                        MainActivity.mInterstitialAd.show();
                    }
                    MainActivity.countView = 0;
                } else {
                    MainActivity.countView++;
                }
                // The extra keys Image, View and Id are the same ones WallpaperAdapter sends.
                Intent intent = new Intent(mContext, StoryActivity.class);
                intent.putExtra("Image", story.getUrl());
                intent.putExtra("View", story.getRv());
                intent.putExtra("Id", story.getId());
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return storyList.size();
    }

    /**
     * Appends despite its name: old items stay and the whole list is redrawn.
     */
    public void swap(List<Story> datas){
        storyList.addAll(datas);
        notifyDataSetChanged();
    }
}
