/*
 * Shows a three-column grid of wallpapers fetched with one Retrofit request, plus a navigation
 * drawer, banner and interstitial ads, a rating prompt and a permission request. onCreate builds
 * the HTTP client and API, wires the shared wallpaperList into the adapter, shows the progress
 * dialog and enqueues the call with this activity as its callback. onResponse appends to that list
 * and closes the dialog, onFailure offers a retry that clones the same call, and onDestroy cancels
 * whichever call is current. The list, adapter, progress dialog, interstitial and click counter
 * are static, so the adapters read and change them directly.
 */
package com.prisanex.teenwallpaper.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import angtrim.com.fivestarslibrary.FiveStarsDialog;
import angtrim.com.fivestarslibrary.NegativeReviewListener;
import angtrim.com.fivestarslibrary.ReviewListener;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.mikepenz.materialdrawer.AccountHeader;
import com.mikepenz.materialdrawer.AccountHeaderBuilder;
import com.mikepenz.materialdrawer.Drawer;
import com.mikepenz.materialdrawer.DrawerBuilder;
import com.mikepenz.materialdrawer.model.PrimaryDrawerItem;
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem;
import com.prisanex.teenwallpaper.R;
import com.prisanex.teenwallpaper.adapter.WallpaperAdapter;
import com.prisanex.teenwallpaper.common.AppConfig;
import com.prisanex.teenwallpaper.common.WallpaperAPI;
import com.prisanex.teenwallpaper.model.Wallpaper;
import com.prisanex.teenwallpaper.model.WallpaperList;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Implements the rating listeners and the Retrofit callback itself, so `this` is handed both to
 * the rating dialog and to enqueue.
 */
public class MainActivity extends AppCompatActivity implements NegativeReviewListener, ReviewListener, Callback<WallpaperList> {
    private Button btn_menu;
    private static final String TAG = "MainActivity";
    /**
     * Base URL for Retrofit; WallpaperAdapter builds its thumbnail URLs on the same host.
     */
    private static final String URL = "http://wallpapers.example";
    /**
     * Static so both adapters can show it from their click handlers; it is assigned in initAds
     * near the end of onCreate and stays null before that.
     */
    public static InterstitialAd mInterstitialAd;
    /**
     * Shared backing list: WallpaperAdapter keeps this same reference, so onResponse only has to
     * add to it and call notifyDataSetChanged. It is replaced by a new empty list on each
     * onCreate.
     */
    public static List<Wallpaper> wallpaperList;
    /**
     * Click counter shared by both adapters; it cycles 0, 1, 2 and goes back to 0 on the tap that
     * tries to show an interstitial.
     */
    public static int countView = 0;
    /**
     * Static and replaced on each onCreate; onFailure and its retry listener show and dismiss
     * whichever instance is current.
     */
    static SweetAlertDialog pDialog;
    private int previousTotal = 0;
    private boolean loading = true;
    private int visibleThreshold = 5;
    int firstVisibleItem, visibleItemCount, totalItemCount;
    int page = 5;
    WallpaperAPI wallpaperAPI;
    /**
     * Holds the call in flight or last sent; the retry in onFailure stores its clone here, so
     * onDestroy cancels the newest call.
     */
    Call<WallpaperList> wallpaperCall;
    /**
     * Set by initDrawer and opened by the menu button.
     */
    Drawer result;
    RecyclerView recyclerView;
    public static WallpaperAdapter wallpaperAdapter;
    GridLayoutManager mLayoutManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        recyclerView = findViewById(R.id.recyclerView);
        // 60-second connect, read and write timeouts, so a slow server can keep the progress
        // dialog up for about a minute per phase before onFailure runs.
        OkHttpClient okHttpClient = new OkHttpClient().newBuilder()
                .connectTimeout(60, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .build();
        // The Gson converter turns the JSON reply into a WallpaperList, and the relative paths in
        // WallpaperAPI resolve against URL.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(URL)
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        wallpaperAPI = retrofit.create(WallpaperAPI.class);

        // Not cancelable, so it stays up until onResponse or onFailure dismisses it.
        pDialog = new SweetAlertDialog(MainActivity.this, SweetAlertDialog.PROGRESS_TYPE);
        pDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
        pDialog.setTitleText("Loading");
        pDialog.setCancelable(false);

        // The list and adapter exist before the request is enqueued, so onResponse always has a
        // list to fill.
        wallpaperList = new ArrayList<>();
        wallpaperAdapter = new WallpaperAdapter(MainActivity.this, wallpaperList);
        // Three columns; for example 10 items take 4 rows, the last holding one cell.
        mLayoutManager = new GridLayoutManager(MainActivity.this, 3);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(wallpaperAdapter);


        btn_menu = findViewById(R.id.btn_menu);
        // Must run before the menu button listener below is used, because that listener calls
        // result.openDrawer().
        initDrawer();

        pDialog.show();

        // The argument is passed to WallpaperAPI unchanged; the returned call is kept in a field
        // so onDestroy can cancel it.
        wallpaperCall = wallpaperAPI.loadWallpaper(17);
        // request() only builds the HTTP request, so logging it here does not start the call.
        Log.e("Request", wallpaperCall.request().toString());
        // Asynchronous: on Android, Retrofit delivers onResponse or onFailure on the main thread
        // after onCreate has returned.
        wallpaperCall.enqueue(this);

        // Both rating listeners are this activity: onNegativeReview shows an error dialog and
        // onReview does nothing; the upper bound of 2 sets where the library splits negative from
        // other ratings.
        new FiveStarsDialog(this, "Example Studio")
                .setRateText("Thank you for rating my app!!!")
                .setTitle("Rate app now")
                .setForceMode(false)
                .setUpperBound(2)
                .setNegativeReviewListener(this)
                .setReviewListener(this)
                .showAfter(3);

        btn_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                result.openDrawer();
            }
        });

        // Shown on each onCreate, alongside the progress dialog.
        new SweetAlertDialog(MainActivity.this, SweetAlertDialog.SUCCESS_TYPE)
                .setTitleText("Gift")
                .setContentText("Do you want to earn free bitcoin, ethereum every day by mining?")
                .setConfirmText("OK, I want")
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        // Picks one of two store listings at random; if no app handles the market:
                        // scheme, the catch opens the web listing of the first one instead.
                        try {
                            Random random = new Random();
                            random.nextBoolean();
                            if (random.nextBoolean()){
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=eth.ethereum.mining.miner.bitcoin.btc")));
                            } else {
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=bitcoin.miner.mining.ethereum.eth")));
                            }
                        } catch (ActivityNotFoundException anfe) {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=eth.ethereum.mining.miner.bitcoin.btc")));
                        }
                        // Closes the dialog only after the launch attempt has been made.
                        sDialog.dismissWithAnimation();
                    }
                })
                .show();

        initAds();
        // Runs last in onCreate; the answer, if the system asks the user, comes back in
        // onRequestPermissionsResult.
        doRequest();
    }

    private void initAds() {

        // Initialises the Mobile Ads SDK with the app id before any banner or interstitial is
        // loaded.
        MobileAds.initialize(getApplicationContext(), AppConfig.ADS_ID);
        AdView mAdView1 = findViewById(R.id.adView1);
        AdRequest adRequest1 = new AdRequest.Builder().build();
        mAdView1.loadAd(adRequest1);

        // Interstitial ad, reloaded each time it is closed
        mInterstitialAd = new InterstitialAd(this);
        // The ad unit id has to be set before the first loadAd in requestNewInterstitial.
        mInterstitialAd.setAdUnitId(AppConfig.ADS);
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // A shown interstitial cannot be shown again, so loading a new one here lets
                // isLoaded() turn true again for a later third tap.
                requestNewInterstitial();
            }
        });
        requestNewInterstitial();
    }

    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
    }

    private void initDrawer() {
        // The identifiers are set, but the click handler below switches on position only.
        PrimaryDrawerItem item1 = new PrimaryDrawerItem().withIdentifier(1).withName(R.string.about).withIcon(R.drawable.team);
        PrimaryDrawerItem item2 = new PrimaryDrawerItem().withIdentifier(2).withName(R.string.share).withIcon(R.drawable.network);
        PrimaryDrawerItem item3 = new PrimaryDrawerItem().withIdentifier(3).withName(R.string.rate).withIcon(R.drawable.rate);
        PrimaryDrawerItem item4 = new PrimaryDrawerItem().withIdentifier(4).withName(R.string.more).withIcon(R.drawable.app);

        // The header carries only a background image; no accounts are added to it.
        AccountHeader headerResult = new AccountHeaderBuilder()
                .withActivity(this)
                .withHeaderBackground(R.drawable.bg)
                .build();


        //create the drawer and remember the `Drawer` result object
        result = new DrawerBuilder()
                .withActivity(this)
                .withTranslucentStatusBar(false)
                .withActionBarDrawerToggle(false)
                .withAccountHeader(headerResult)
                .withSelectedItem(-1)
                .addDrawerItems(
                        item1,
                        item2,
                        item3,
                        item4
                )
                .withOnDrawerItemClickListener(new Drawer.OnDrawerItemClickListener() {
                    @Override
                    public boolean onItemClick(View view, int position, IDrawerItem drawerItem) {
                        // Cases 1 to 4 map in order to the four items added above; any other
                        // position does nothing and still returns true.
                        switch (position) {
                            case 1:
                                Intent intent1 = new Intent(MainActivity.this, AboutActivity.class);
                                startActivity(intent1);
                                break;
                            case 2:
                                // Plain-text share through a chooser, so the user picks the target
                                // app each time.
                                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                                sharingIntent.setType("text/plain");
                                String shareBody = "This app is really awesome and beautiful. Let install it now :D " + AppConfig.LINK_APP;
                                String shareSub = "Awesome App";
                                sharingIntent.putExtra(Intent.EXTRA_SUBJECT, shareSub);
                                sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                                startActivity(Intent.createChooser(sharingIntent, "Share using"));
                                break;
                            case 3:
                                // Opens the app link with whatever handles it; case 4 does the
                                // same with the developer link.
                                Intent intent3 = new Intent(Intent.ACTION_VIEW);
                                intent3.setData(Uri.parse(AppConfig.LINK_APP));
                                startActivity(intent3);
                                break;
                            case 4:
                                Intent intent4 = new Intent(Intent.ACTION_VIEW);
                                intent4.setData(Uri.parse(AppConfig.LINK_DEV));
                                startActivity(intent4);
                                break;
                        }
                        // Tells the drawer library that this listener has handled the click.
                        return true;
                    }
                })
                .build();
    }

    @Override
    public void onNegativeReview(int stars) {
        new SweetAlertDialog(MainActivity.this, SweetAlertDialog.ERROR_TYPE)
                .setTitleText("Oops...")
                .setContentText("You gave my app a bad review T____T. So sad")
                .show();
    }

    @Override
    public void onReview(int stars) {

    }

    /**
     * Appends the received wallpapers to the shared list, refreshes the grid and closes the
     * progress dialog. A reply without a body is handled as a failure.
     */
    @Override
    public void onResponse(Call<WallpaperList> call, Response<WallpaperList> response) {
        // Retrofit calls onResponse for any HTTP reply, including 4xx and 5xx, and the body is
        // then null; routing it to onFailure gives the user the retry dialog, for example a 404
        // becomes IOException("HTTP 404").
        if (response.body() == null) {
            onFailure(call, new IOException("HTTP " + response.code()));
            return;
        }
        // Appends rather than replaces, so items already in the list stay and the new ones follow
        // them.
        wallpaperList.addAll(response.body().wallpaperList);
        Log.e("Response", response.body().toString());
        // A full refresh, since the positions of the inserted items are not tracked.
        wallpaperAdapter.notifyDataSetChanged();
        pDialog.dismiss();
    }

    @Override
    public void onFailure(final Call<WallpaperList> call, Throwable t) {
        // Logged before the cancel check, so cancelled calls still leave a log line.
        Log.e("Fail", t.toString());
        // A call cancelled in onDestroy belongs to a closed screen.
        if (call.isCanceled()) return;
        // The progress dialog closes and the user can send the request again.
        pDialog.dismiss();
        // The confirm button is labelled Retry; closing the dialog any other way sends no new
        // request.
        new SweetAlertDialog(MainActivity.this, SweetAlertDialog.ERROR_TYPE)
                .setTitleText("Loading failed")
                .setContentText("Could not load the wallpapers.")
                .setConfirmText("Retry")
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        sDialog.dismissWithAnimation();
                        pDialog.show();
                        // A Retrofit call can be executed only once, so the retry enqueues a
                        // clone; storing it in wallpaperCall makes onDestroy cancel this new call
                        // and not the finished one.
                        wallpaperCall = call.clone();
                        // The callback is the activity again, so the retry goes through the same
                        // onResponse and onFailure path.
                        wallpaperCall.enqueue(MainActivity.this);
                    }
                })
                .show();
    }

    @Override
    protected void onDestroy() {
        // Drops a reply still on its way, which would add to the next screen's list.
        wallpaperCall.cancel();
        super.onDestroy();
    }

    /**
     * Request code matched in onRequestPermissionsResult to recognise the reply to doRequest.
     */
    protected static final int REQUEST_PERMISSION = 1;

    /**
     * Sends the whole array whenever any one of the three is not granted, so the reply normally
     * carries three results.
     */
    private void doRequest() {
        String[] mPermission = new String[3];
        mPermission[0] = "android.permission.SET_WALLPAPER";
        mPermission[1] = "android.permission.WRITE_EXTERNAL_STORAGE";
        mPermission[2] = "android.permission.READ_EXTERNAL_STORAGE";

        int permission1 = ActivityCompat.checkSelfPermission(this, mPermission[0]);
        int permission2 = ActivityCompat.checkSelfPermission(this, mPermission[1]);
        int permission3 = ActivityCompat.checkSelfPermission(this, mPermission[2]);
        if (permission1 != PackageManager.PERMISSION_GRANTED || permission2 != PackageManager.PERMISSION_GRANTED || permission3 != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, mPermission, REQUEST_PERMISSION);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case REQUEST_PERMISSION: {
                // Needs exactly three results, all granted; an empty array, which the system
                // returns when the request is interrupted, also leads to the warning.
                if (grantResults.length == 3
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED
                        && grantResults[1] == PackageManager.PERMISSION_GRANTED
                        && grantResults[2] == PackageManager.PERMISSION_GRANTED) {
                } else {
                    // The warning only informs the user; the permissions are not requested again
                    // here.
                    new SweetAlertDialog(MainActivity.this, SweetAlertDialog.WARNING_TYPE)
                            .setTitleText("WARNING")
                            .setContentText("You can't set wallpaper or save if you don't grant permission!!")
                            .setConfirmText("OK")
                            .show();
                }

            }
            default:
                break;
        }
    }
}
