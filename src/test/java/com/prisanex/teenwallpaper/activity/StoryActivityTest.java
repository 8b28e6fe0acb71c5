/*
 * Runs StoryActivity and AboutActivity directly under Robolectric, without going through the
 * launcher. The story test sends the same extras the grid would send, waits for Glide to put a
 * bitmap into the view, then presses both buttons in turn. It checks the results through the
 * WallpaperManager shadow and the file written to external storage.
 */
package com.prisanex.teenwallpaper.activity;

import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisanex.teenwallpaper.LaunchApp;
import com.prisanex.teenwallpaper.R;
import com.prisanex.teenwallpaper.common.AppConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StoryActivityTest {

    @Test
    public void setsWallpaperAndSavesIntoAlbum() throws Exception {
        // "Image" is given as a bare name, so the activity resolves it against its upload folder.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StoryActivity.class)
                .putExtra("Image", "lake.png").putExtra("View", "Nature").putExtra("Id", "17");
        StoryActivity activity = Robolectric.buildActivity(StoryActivity.class, intent).setup().get();
        assertEquals("Nature", activity.getTitle().toString());
        final ImageView picture = (ImageView) activity.findViewById(R.id.im_wallpaper);
        // The buttons ignore taps until the view holds a BitmapDrawable, so the test waits for
        // that first.
        LaunchApp.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return picture.getDrawable() instanceof BitmapDrawable;
            }
        });

        activity.findViewById(R.id.btn_set).performClick();
        WallpaperManager wallpapers = WallpaperManager.getInstance(activity);
        // The shadow records the bitmap handed to setBitmap under the system wallpaper flag.
        assertNotNull(shadowOf(wallpapers).getBitmap(WallpaperManager.FLAG_SYSTEM));

        activity.findViewById(R.id.btn_save).performClick();
        File album = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), AppConfig.ALBUM_NAME);
        // The saved file takes the last segment of "Image" as its name, so a bare name is saved
        // under the same name.
        assertTrue(new File(album, "lake.png").length() > 0);
    }

    @Test
    public void aboutShowsItsText() {
        AboutActivity activity = Robolectric.buildActivity(AboutActivity.class).setup().get();
        // The about text shown must be exactly the string resource.
        assertEquals(activity.getString(R.string.about_text), ((TextView) activity.findViewById(R.id.tv_about)).getText().toString());
    }
}
