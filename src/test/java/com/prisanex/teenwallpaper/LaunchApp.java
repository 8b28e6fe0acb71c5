package com.prisanex.teenwallpaper;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

import cn.pedant.SweetAlert.SweetAlertDialog;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as its users do, from the manifest's launcher, under Robolectric (its host
 * here), and prints what the home screen shows. The README's start command runs it; the tests
 * start the app through it.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {

    public static Activity start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> main = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(main, launch).setup().get();
    }

    /** Runs the main looper until the condition holds, for ten seconds at most. */
    public static void idleUntil(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 200 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    /** Lays the list out on a phone-sized screen and taps the item at the position. */
    public static void click(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /** Starts the app and waits until the wallpaper grid has been filled from the server. */
    public static Activity startLoaded() throws Exception {
        Activity activity = start();
        final RecyclerView grid = (RecyclerView) activity.findViewById(R.id.recyclerView);
        idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return grid.getAdapter().getItemCount() > 0;
            }
        });
        return activity;
    }

    @Test
    public void run() throws Exception {
        Activity activity = startLoaded();
        RecyclerView grid = (RecyclerView) activity.findViewById(R.id.recyclerView);
        System.out.println("Started " + activity.getClass().getName() + ", grid of " + grid.getAdapter().getItemCount() + " wallpapers");
        for (Object dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof SweetAlertDialog) {
                System.out.println("Dialog: " + ((SweetAlertDialog) dialog).getTitleText() + (((SweetAlertDialog) dialog).isShowing() ? "" : " (closed)"));
            }
        }
    }
}
