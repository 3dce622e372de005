/*
 * Builds MainActivity under Robolectric, then polls for up to twenty seconds until the station
 * list has rows and every row shows its now-playing info. Each poll idles the main looper, because
 * the loads finish on other threads and post their results back to it. It then prints the toolbar
 * title, a note if the error layout is showing, and one line per laid-out row with the station
 * name, program title and start hour, read through JobsTest.text.
 */
package com.zenmedor.tvguide;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.zenmedor.tvguidefrance.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * The start: launches MainActivity the way Android does, against the site that tv_station_source
 * names, lets the loads finish and prints what the screen shows. Not part of the test run; the
 * README gives the command.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    @Test
    public void launch() throws InterruptedException {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = null;
        // The loop also ends on timeout, so the printing still runs with whatever rows exist by
        // then.
        for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end; ) {
            ShadowLooper.idleMainLooper();
            list = activity.findViewById(R.id.list);
            // allPlaying is only asked once there is at least one child, since it returns true for
            // an empty list.
            if (list != null && list.getChildCount() > 0 && allPlaying(list)) break;
            Thread.sleep(100);
        }
        System.out.println("== " + ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle());
        View error = activity.findViewById(R.id.errorLayout);
        if (error != null && error.getVisibility() == View.VISIBLE) {
            System.out.println("(the station list failed to load)");
        }
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            System.out.println(JobsTest.text(row, R.id.labelStationName) + " | now: " + JobsTest.text(row, R.id.labelName)
                    + " since " + JobsTest.text(row, R.id.hourView));
        }
    }

    private static boolean allPlaying(RecyclerView list) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i).findViewById(R.id.layoutInfo).getVisibility() != View.VISIBLE) return false;
        }
        return true;
    }
}
