/*
 * Fetches story pages through the Retrofit interface and then tests StoryAdapter outside
 * MainActivity's layout. The adapter is placed in a fresh three-column grid owned by a started
 * MainActivity, so that a tap's started intent is recorded on that activity.
 */
package com.prisanex.teenwallpaper.adapter;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.prisanex.teenwallpaper.LaunchApp;
import com.prisanex.teenwallpaper.activity.MainActivity;
import com.prisanex.teenwallpaper.activity.StoryActivity;
import com.prisanex.teenwallpaper.common.FunnyQuotesAPI;
import com.prisanex.teenwallpaper.model.Story;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StoryAdapterTest {

    @Test
    public void loadsAPageOfStoriesAndTapOpensStoryActivity() throws Exception {
        // Gson maps each JSON story onto Story's fields by name.
        FunnyQuotesAPI api = new Retrofit.Builder()
                .baseUrl("http://wallpapers.example")
                .addConverterFactory(GsonConverterFactory.create())
                .build().create(FunnyQuotesAPI.class);
        // Page numbers select different lists: page 2 starts with id "103", while page 1 holds two
        // stories.
        assertEquals("103", api.loadImage(2).execute().body().get(0).getId());
        List<Story> stories = api.loadImage(1).execute().body();
        assertEquals(2, stories.size());

        MainActivity activity = (MainActivity) LaunchApp.start();
        RecyclerView grid = new RecyclerView(activity);
        grid.setLayoutManager(new GridLayoutManager(activity, 3));
        grid.setAdapter(new StoryAdapter(activity, stories));
        // Tapping position 1 opens the second story of page 1.
        LaunchApp.click(grid, 1);

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(StoryActivity.class.getName(), intent.getComponent().getClassName());
        // Here "Image" is a full URL, which StoryActivity loads unchanged instead of resolving it
        // against its upload folder.
        assertEquals("http://wallpapers.example/upload/forest.png", intent.getStringExtra("Image"));
        assertEquals("Laugh", intent.getStringExtra("View"));
        assertEquals("102", intent.getStringExtra("Id"));
    }
}
