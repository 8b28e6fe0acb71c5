/*
 * Shows one picture full size, titled by the intent's "View" extra, and offers two buttons for it.
 * Glide loads the picture asynchronously into the image view. Both buttons read the bitmap back
 * from that view through bitmap(), so they do nothing until loading has finished. One button
 * passes the bitmap to WallpaperManager; the other writes it into the app's album under the shared
 * Pictures folder.
 */
package com.prisanex.teenwallpaper.activity;

import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.prisanex.teenwallpaper.R;
import com.prisanex.teenwallpaper.common.AppConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URI;

/**
 * Shows one picture full size, sets it as the device wallpaper and saves it into the album.
 * "Image" is a bare name in the upload folder or a full URL, "View" is the title.
 */
public class StoryActivity extends AppCompatActivity {
    private static final String TAG = "StoryActivity";
    private static final String UPLOAD = "http://wallpapers.example/upload/";
    private ImageView im_wallpaper;
    private String image;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_story);
        image = getIntent().getStringExtra("Image");
        setTitle(getIntent().getStringExtra("View"));

        im_wallpaper = findViewById(R.id.im_wallpaper);
        // URI.resolve turns a bare name such as "lake.png" into the upload folder followed by
        // "lake.png", and it returns an absolute URL unchanged, so both forms of "Image" load.
        Glide.with(this).load(URI.create(UPLOAD).resolve(image).toString()).asBitmap().into(im_wallpaper);

        findViewById(R.id.btn_set).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bitmap bitmap = bitmap();
                // The bitmap is null while Glide is still loading, and the tap is then ignored.
                if (bitmap == null) return;
                try {
                    WallpaperManager.getInstance(StoryActivity.this).setBitmap(bitmap);
                } catch (IOException e) {
                    Log.e(TAG, "set wallpaper", e);
                }
            }
        });
        findViewById(R.id.btn_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bitmap bitmap = bitmap();
                if (bitmap == null) return;
                File album = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), AppConfig.ALBUM_NAME);
                album.mkdirs();
                // The file name is the last path segment of Image, for example "lake.png" for a
                // bare name, or "forest.png" for a full URL ending in it. An existing file with
                // that name is overwritten.
                File file = new File(album, Uri.parse(image).getLastPathSegment());
                try (FileOutputStream out = new FileOutputStream(file)) {
                    // Names ending in ".png" are written as PNG and all others as JPEG at quality
                    // 100. The stream closes when the try block ends, and a failure is only
                    // logged, with no toast.
                    bitmap.compress(image.endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 100, out);
                    Toast.makeText(StoryActivity.this, getString(R.string.saved, file), Toast.LENGTH_SHORT).show();
                } catch (IOException e) {
                    Log.e(TAG, "save", e);
                }
            }
        });
    }

    /** The shown picture, or null while it is still loading. */
    private Bitmap bitmap() {
        Drawable drawable = im_wallpaper.getDrawable();
        return drawable instanceof BitmapDrawable ? ((BitmapDrawable) drawable).getBitmap() : null;
    }
}
