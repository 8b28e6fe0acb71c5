/*
 * Drives MainActivity under Robolectric through LaunchApp and checks what a user would see. Each
 * test reads MainActivity's static and package-visible state (pDialog, wallpaperList,
 * wallpaperAdapter, countView, result, wallpaperCall, mInterstitialAd) or the intents it started.
 * Tests that need the grid filled start through startLoaded, which idles the main looper until the
 * server's wallpapers arrive. Dialogs are found by their titles among all dialogs shown so far.
 * Started activities are read from the activity's shadow rather than actually launched.
 */
package com.prisanex.teenwallpaper.activity;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;

import com.prisanex.teenwallpaper.LaunchApp;
import com.prisanex.teenwallpaper.R;
import com.prisanex.teenwallpaper.adapter.WallpaperAdapter;
import com.prisanex.teenwallpaper.common.AppConfig;
import com.prisanex.teenwallpaper.model.Wallpaper;
import com.prisanex.teenwallpaper.model.WallpaperList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import cn.pedant.SweetAlert.SweetAlertDialog;
import okhttp3.ResponseBody;
import retrofit2.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Searches every SweetAlertDialog shown so far, open or closed, for the first one whose title
     * matches exactly. It returns null when none matches, so assertNull can prove that a dialog
     * never appeared.
     */
    private static SweetAlertDialog sweet(String title) {
        for (Object dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof SweetAlertDialog && title.equals(((SweetAlertDialog) dialog).getTitleText())) return (SweetAlertDialog) dialog;
        }
        return null;
    }

    @Test
    public void startShowsLoadingAndThreeColumnGrid() throws Exception {
        MainActivity activity = (MainActivity) LaunchApp.start();
        // The loading dialog must already be shown right after setup, before the request
        // completes.
        assertTrue(ShadowDialog.getShownDialogs().contains(MainActivity.pDialog));
        assertEquals("Loading", MainActivity.pDialog.getTitleText());
        RecyclerView grid = (RecyclerView) activity.findViewById(R.id.recyclerView);
        assertEquals(3, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertTrue(grid.getAdapter() instanceof WallpaperAdapter);
    }

    @Test
    public void gridHoldsCategory17AndDismissesDialog() throws Exception {
        // The expected names are the four wallpapers of category 17, in the order the server sends
        // them.
        MainActivity activity = (MainActivity) LaunchApp.startLoaded();
        List<String> images = new ArrayList<>();
        for (Wallpaper wallpaper : MainActivity.wallpaperList) images.add(wallpaper.getImages());
        assertEquals(Arrays.asList("lake.png", "forest.png", "sunset.png", "meadow.png"), images);
        assertEquals(4, MainActivity.wallpaperAdapter.getItemCount());
        assertFalse(MainActivity.pDialog.isShowing());
    }

    @Test
    public void failedRequestOffersRetry() throws Exception {
        MainActivity activity = (MainActivity) LaunchApp.startLoaded();
        // Feeds a 500 error response straight into the callback, using a clone of the finished
        // call as the call argument.
        activity.onResponse(activity.wallpaperCall.clone(), Response.<WallpaperList>error(500, ResponseBody.create(null, "")));
        // Tapping confirm on the failure dialog must reshow the loading dialog and send the
        // request again.
        sweet("Loading failed").findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        assertTrue(MainActivity.pDialog.isShowing());
        // Waits until the retry's response dismisses the loading dialog, for at most ten seconds.
        LaunchApp.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return !MainActivity.pDialog.isShowing();
            }
        });
        // The retry's four wallpapers follow the first four.
        assertEquals(8, MainActivity.wallpaperList.size());
    }

    @Test
    public void thumbnailsLoadAndTapOpensStoryActivity() throws Exception {
        MainActivity activity = (MainActivity) LaunchApp.startLoaded();
        RecyclerView grid = (RecyclerView) activity.findViewById(R.id.recyclerView);
        // Resetting the counter makes the sequence below independent of earlier taps in this test
        // run.
        MainActivity.countView = 0;
        int[] counts = new int[4];
        for (int i = 0; i < 4; i++) {
            LaunchApp.click(grid, i);
            counts[i] = MainActivity.countView;
        }
        // After each of the four taps the counter reads 1, 2, 0 and then 1, so it goes back to 0
        // on the third tap.
        assertEquals("[1, 2, 0, 1]", Arrays.toString(counts));
        final ImageView thumb = (ImageView) grid.getChildAt(0).findViewById(R.id.im_wallpaper);
        // Thumbnails load asynchronously, so the first cell's image is awaited before it is
        // checked.
        LaunchApp.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return thumb.getDrawable() != null;
            }
        });
        assertNotNull(thumb.getDrawable());
        ShadowActivity shadow = shadowOf(activity);
        Intent intent = shadow.getNextStartedActivity();
        assertEquals(StoryActivity.class.getName(), intent.getComponent().getClassName());
        // The intent checked carries the fourth item, meadow.png, with its category name and
        // category id 17 as extras.
        assertEquals("meadow.png", intent.getStringExtra("Image"));
        assertEquals("Nature", intent.getStringExtra("View"));
        assertEquals("17", intent.getStringExtra("Id"));
    }

    @Test
    public void drawerItemsStartTheirIntents() throws Exception {
        MainActivity activity = (MainActivity) LaunchApp.start();
        activity.findViewById(R.id.btn_menu).performClick();
        // The drawer opens with a slide animation, so each round advances the clock 20 ms and lets
        // the drawer compute its scroll, for up to 50 rounds (one second).
        for (int i = 0; i < 50 && !activity.result.isDrawerOpen(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            activity.result.getDrawerLayout().computeScroll();
        }
        assertTrue(activity.result.isDrawerOpen());

        ShadowActivity shadow = shadowOf(activity);
        RecyclerView items = activity.result.getRecyclerView();
        LaunchApp.click(items, 1);
        // Drawer positions 1 to 4 map in turn to the about screen, a share chooser, the app link
        // and the developer link.
        assertEquals(AboutActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        LaunchApp.click(items, 2);
        // The started intent is a chooser, so the ACTION_SEND intent is read from its EXTRA_INTENT
        // extra.
        Intent send = shadow.getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith(AppConfig.LINK_APP));
        LaunchApp.click(items, 3);
        assertEquals(Uri.parse(AppConfig.LINK_APP), shadow.getNextStartedActivity().getData());
        LaunchApp.click(items, 4);
        assertEquals(Uri.parse(AppConfig.LINK_DEV), shadow.getNextStartedActivity().getData());
    }

    /** Starts the app three times, the rating dialog showing on the third, and rates. */
    private static void rate(int stars) throws Exception {
        LaunchApp.start();
        LaunchApp.start();
        // The two earlier starts within this test count toward the rating dialog's threshold,
        // which is stored in shared preferences, so no dialog appears until the third start.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        LaunchApp.start();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        ((RatingBar) ((ViewGroup) shadowOf(dialog).getView()).getChildAt(0)).setRating(stars);
        // The rating is set on the RatingBar, the first child of the dialog's view, and then OK is
        // tapped; idling runs whatever the listener posts.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void lowRatingShowsOops() throws Exception {
        rate(2);
        // Two stars lead to the "Oops..." dialog and four stars do not, so the app's upper bound
        // for a negative rating is 2 or 3.
        assertNotNull(sweet("Oops..."));
    }

    @Test
    public void highRatingShowsNoOops() throws Exception {
        rate(4);
        assertNull(sweet("Oops..."));
    }

    @Test
    public void giftViewsMarketListingOrWebListing() throws Exception {
        MainActivity activity = (MainActivity) LaunchApp.start();
        sweet("Gift").findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        Uri market = shadowOf(activity).getNextStartedActivity().getData();
        assertEquals("market", market.getScheme());
        // The market URI names the listing in its "id" query parameter, and either of the two
        // package ids is accepted.
        assertTrue(Arrays.asList("eth.ethereum.mining.miner.bitcoin.btc", "bitcoin.miner.mining.ethereum.eth").contains(market.getQueryParameter("id")));

        // Where nothing handles market:, the web listing opens.
        Application app = RuntimeEnvironment.getApplication();
        String web = "https://play.google.com/store/apps/details?id=eth.ethereum.mining.miner.bitcoin.btc";
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        // Only the web listing resolves to an activity, and the browser entry exists only for that
        // URL.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(web)), browser);
        shadowOf(app).grantPermissions("android.permission.SET_WALLPAPER", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE");
        // With activity checking on, starting an intent that nothing resolves throws. The market:
        // intent therefore fails, and the app must fall back to the web URL.
        shadowOf(app).checkActivities(true);
        activity = (MainActivity) LaunchApp.start();
        sweet("Gift").findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        assertEquals(Uri.parse(web), shadowOf(activity).getNextStartedActivity().getData());
    }

    @Test
    public void permissionsRequestedTogetherAndRefusalWarns() throws Exception {
        MainActivity activity = (MainActivity) LaunchApp.start();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(MainActivity.REQUEST_PERMISSION, request.requestCode);
        // All three permissions must go out in a single request under the activity's request code.
        assertEquals(3, request.requestedPermissions.length);

        int granted = PackageManager.PERMISSION_GRANTED;
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{granted, granted, granted});
        assertNull(sweet("WARNING"));
        // A single denied permission among granted ones is enough to show the WARNING dialog.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{granted, PackageManager.PERMISSION_DENIED, granted});
        assertNotNull(sweet("WARNING"));
    }

    @Test
    public void closedInterstitialLoadsTheNext() throws Exception {
        LaunchApp.start();
        assertTrue(MainActivity.mInterstitialAd.isLoaded());
        MainActivity.mInterstitialAd.show();
        // show() here clears the loaded flag and calls onAdClosed at once. isLoaded being true
        // again therefore shows that the close listener requested a new ad.
        assertTrue(MainActivity.mInterstitialAd.isLoaded());
    }
}
