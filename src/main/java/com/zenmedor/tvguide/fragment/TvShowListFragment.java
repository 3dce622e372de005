/*
 * Shows one channel's program grid for a chosen weekday, scraped from a web page. onCreateView
 * labels seven weekday buttons, highlights today and loads today's page; a day button click builds
 * that day's address from the base url, relabels the date and loads it. loadShows fetches and
 * parses the page on a worker thread into Program rows, then posts them to the main thread, where
 * showShows fills the list and scrolls to the running show. loadingUrl and loadingToday hold the
 * latest request, so older results and failures are ignored and retries repeat that request.
 * onLoadFailed retries twice before showing the error layout, and a banner ad loads only while the
 * fragment is resumed.
 */
package com.zenmedor.tvguide.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.zenmedor.tvguide.MainActivity;
import com.zenmedor.tvguide.data.Program;
import com.zenmedor.tvguide.data.TvGuideUtils;
import com.zenmedor.tvguide.adapters.TvShowAdapter;
import com.zenmedor.tvguide.fragment.view.ItemListener;
import com.zenmedor.tvguidefrance.R;

import org.jsoup.Connection;
import org.jsoup.nodes.Element;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * A fragment representing a list of TV shows.
 */
public class TvShowListFragment extends Fragment implements ItemListener, View.OnClickListener {
    private static final String TAG = TvGuideUtils.tagFor(TvShowListFragment.class);
    private static final String ARG_SHOW_LINK = "argument_show_link";
    private String url;

    private Context context;
    /**
     * Handler on the main looper; worker threads use runOnMainThread through it to touch views.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    private void runOnMainThread(Runnable runnable) {
        if (mainHandler != null) {
            mainHandler.post(runnable);
        }
    }

    private RelativeLayout loadingLayout;
    private RelativeLayout errorLayout;
    private RelativeLayout layoutList;
    private TvShowAdapter showAdapter;
    private TextView dateView;
    private ProgressDialog loadingDialog;
    /**
     * Built once in onCreateView and shown only when retries run out.
     */
    private Toast toast;
    /**
     * Counts failures of the current request; reset only by a day button click. With a start of 0,
     * failures one and two retry and the third shows the error, so a page gets three attempts.
     */
    private int retryCount = 0;
    // the page and running-show flag of the latest loadShows, which retries load again
    private String loadingUrl;
    private boolean loadingToday;

    /**
     * Runs on the main thread. runningIdx is -1 when no running show was found, and then the list
     * is left at its current scroll position.
     */
    private void showShows(List<Program> shows, final int runningIdx) {
        RecyclerView recyclerView = (RecyclerView) findView(R.id.list);
        if (recyclerView != null) {
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
        }
        loadingLayout.setVisibility(View.GONE);
        errorLayout.setVisibility(View.GONE);

        // The adapter is created once and fed new lists afterwards, so switching days reuses it.
        if (showAdapter == null) {
            showAdapter = new TvShowAdapter(context, shows, this);
            if (recyclerView != null) {
                recyclerView.setRecycledViewPool(null);
                recyclerView.setAdapter(showAdapter);
            }
        } else {
            showAdapter.updateItems(shows);
        }
        if (runningIdx >= 0) {
            if (recyclerView != null) {
                recyclerView.scrollToPosition(runningIdx);
            }
        }
        layoutList.setVisibility(View.VISIBLE);
    }

    public TvShowListFragment() {
    }

    @SuppressWarnings("unused")
    public static TvShowListFragment newInstance(String showLink) {
        TvShowListFragment fragment = new TvShowListFragment();
        Bundle args = new Bundle();
        args.putString(ARG_SHOW_LINK, showLink);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Records the request first, so a result or failure posted later by an older thread no longer
     * matches loadingUrl and is dropped. The list and error layouts are hidden while loading.
     */
    private void loadShows(String url, boolean today) {
        loadingUrl = url;
        loadingToday = today;
        layoutList.setVisibility(View.GONE);
        errorLayout.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.VISIBLE);
        // Network and parsing run off the main thread; the only way back to views is
        // runOnMainThread.
        new Thread(() -> {
            ArrayList<Program> shows = new ArrayList<>();
            Log.e(TAG, "loadTVShows: url = " + url);
            Element doc = null;
            try {
                Connection c = org.jsoup.Jsoup.connect(url);
                c.ignoreContentType(true);
                c.followRedirects(true);
                // A page with an error status is parsed like any other; with no grid rows it ends
                // in the empty-list failure below.
                c.ignoreHttpErrors(true);
                c.userAgent("Mozilla/5.0 (Android 4.4; Tablet; rv:41.0) Gecko/41.0 Firefox/41.0");
                // Ten seconds; a timeout surfaces as an IOException and is handled as a failed
                // load.
                c.timeout(10000);
                doc = c.get();
            } catch (IOException ex) {
                Log.e(TAG, "IOException = " + ex.toString());
                onLoadFailed(url);
                return;
            }

            int idx = -1;
            if (doc != null) {
                // Each matched element is one row of the grid, in page order, which the
                // running-show search relies on.
                ArrayList<Element> tvShows = doc.select("div.bu_tvprogram_grid__line");
                Program prevTvShow = null;
                for (int i = 0; i < tvShows.size(); i++) {
                    // Keeps the first space-separated word of the time cell and turns its "h" into
                    // ":", so "20h45 suite" becomes "20:45".
                    String timeInfo = TvGuideUtils.extractText(tvShows.get(i), "div.grid_col").split(" ")[0];
                    timeInfo = timeInfo.replace("h", ":");

                    // The image link, name, type and description are optional, like the time cell
                    // above. A missing element yields "" and the row is still added.
                    String showLink;
                    try {
                        showLink = TvGuideUtils.extractText(tvShows.get(i).select("img.jImgBroadcast").get(0), "img");
                    } catch (Exception ex) {
                        Log.e(TAG, "loadTVShows: ex = " + ex.toString());
                        showLink = "";
                    }

                    String showName = TvGuideUtils.extractText(tvShows.get(i), "span.bu_tvprogram_typo2");
                    String showType = TvGuideUtils.extractText(tvShows.get(i), "span.bu_tvprogram_typo4");
                    String showDesc = "";
                    try {
                        showDesc = tvShows.get(i).select("span.bu_tvprogram_typo5").get(0).text();
                    } catch (Exception ex) {
                        Log.e(TAG, "loadTVShows: ex = " + ex.toString());
                    }
                    Log.e(TAG, "~~~~~~~~~ show = " + showName + " hour = " + timeInfo +
                            " link = " + showLink + " shortDescription = " + showType + " desc = " + showDesc);
                    Program show = new Program(showName, timeInfo, showDesc, showLink, showType);
                    shows.add(show);
                    // link consecutive shows to find the one currently running
                    if (today) {
                        if (prevTvShow != null) {
                            prevTvShow.setNext(show);
                            // A show is checked only once setNext has linked it to the show after
                            // it, so the last row is never checked. Adding the third row (size 3)
                            // while the second is current gives idx 3 - 2 = 1, the second row; the
                            // idx == -1 test keeps the first hit.
                            if (prevTvShow.isCurrent() && idx == -1) {
                                idx = shows.size() - 2;
                            }
                        }
                        prevTvShow = show;
                    }
                }
            } else {
                Log.e(TAG, "loadTVShows: null doc");
            }
            // A null document also ends here, since it leaves the list empty, so both cases go
            // through the retry path.
            if (shows.isEmpty()) {
                onLoadFailed(url);
                Log.e(TAG, "loadTVShows: empty shows?");
                return;
            }

            final int runningIdx = idx;
            runOnMainThread(() -> {
                // A list whose page is no longer the latest one asked for is dropped.
                if (url.equals(loadingUrl)) {
                    showShows(shows, runningIdx);
                }
            });
        }).start();
    }

    /**
     * Ordered Sunday first, matching Calendar.DAY_OF_WEEK minus one and the ds values in onClick.
     */
    private static final int[] dayButtonIds = new int[]{R.id.btnSunday, R.id.btnMonday, R.id.btnTuesday,
        R.id.btnWednesday, R.id.btnThursday, R.id.btnFriday, R.id.btnSaturday};

    private View rootView;
    private View findView(int res) {
        if (rootView == null) {
            return null;
        }
        return rootView.findViewById(res);
    }

    // retries the latest page twice before showing the error layout; like its list, the failure of
    // a page that is no longer the latest one asked for is dropped
    private void onLoadFailed(String failedUrl) {
        runOnMainThread(() -> {
            if (!failedUrl.equals(loadingUrl)) {
                return;
            }
            retryCount++;
            // Retries repeat loadingUrl and loadingToday, which at this point equal the failed
            // request.
            if (retryCount <= 2) {
                loadShows(loadingUrl, loadingToday);
            } else {
                toast.show();
                errorLayout.setVisibility(View.VISIBLE);
                loadingLayout.setVisibility(View.GONE);
                layoutList.setVisibility(View.GONE);
            }
        });
    }

    private AdView adView;
    private boolean resumed = false;

    /**
     * Does nothing while paused, so a delayed reload posted by a failed ad stops once the fragment
     * leaves the screen.
     */
    private void reloadAds() {
        if (!resumed) {
            return;
        }
        if (adView != null) {
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
        } else {
            Log.e(TAG, "onResume: null adview");
        }
    }
    @Override
    public void onDetach() {
        super.onDetach();
        context = null;
    }
    @Override
    public void onPause() {
        super.onPause();
        resumed = false;
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
        reloadAds();
    }
    @SuppressLint("ShowToast")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_tvshow_list, container, false);
        errorLayout = (RelativeLayout) findView(R.id.errorLayout);
        layoutList = (RelativeLayout) findView(R.id.layoutList);
        if (layoutList != null) {
            layoutList.setVisibility(View.GONE);
        }
        adView = (AdView) findView(R.id.adView);
        if (adView != null) {
            adView.setVisibility(View.GONE);
        }
        loadingLayout = (RelativeLayout) findView(R.id.loadingLayout);
        toast = Toast.makeText(context, R.string.text_failed_load_tv_show_info, Toast.LENGTH_LONG);
        // DAY_OF_WEEK runs from 1 for Sunday to 7, so td is today's index into dayButtonIds, 0 to
        // 6.
        int td = Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1;
        int curdate = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        dayDates[td] = curdate;
        for (int i = 0; i < dayButtonIds.length; i++) {
            Button btn = rootView.findViewById(dayButtonIds[i]);
            btn.setOnClickListener(this);
            if (i == td) {
                btn.setBackgroundColor(getResources().getColor(R.color.color_tvshow_running));
            } else {
                btn.setBackgroundColor(Color.TRANSPARENT);
            }
        }
        // day of month for each weekday button, counting forward from today
        int left = dayButtonIds.length - 1 - td;
        int cnt = 0;
        for (int i = 0; i < dayButtonIds.length; i++) {
            int offset = 0;
            if (i < td) {
                ++cnt;
                offset = left + cnt;
            } else if (i > td) {
                offset = i - td;
            }
            dayDates[i] = curdate + offset;
        }
        dateView = (TextView) findView(R.id.dateView);
        if (dateView != null) {
            dateView.setBackgroundColor(getResources().getColor(R.color.color_tvshow_running));
        }
        SimpleDateFormat simpleDateFormat =
                new SimpleDateFormat("dd/MMM/yyyy");
        Calendar currCal = Calendar.getInstance();
        // The minus two and plus two cancel, so the label shows today's date.
        int dayOfMonth = currCal.get(Calendar.DAY_OF_MONTH) - 2;
        currCal.set(Calendar.DATE, dayOfMonth + 2);
        dateView.setText(simpleDateFormat.format(currCal.getTime()));

        // The first load uses the base url from the arguments with today set, so the running show
        // is searched for.
        loadShows(url, true);

        // A failed ad schedules reloadAds after ten seconds; a loaded ad makes the hidden ad view
        // visible.
        adView.setAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                Log.e(TAG, "onAdFailedToLoad: error = " + errorCode);
                Handler handler = new Handler(Looper.getMainLooper());
                handler.postDelayed(() -> {
                    reloadAds();
                }, 10000L);
            }
            @Override
            public void onAdLoaded() {
                Log.e(TAG, "onAdLoaded");
                adView.setVisibility(View.VISIBLE);
            }
            @Override
            public void onAdClosed() {
            }
            @Override
            public void onAdLeftApplication() {
            }
            @Override
            public void onAdOpened() {
            }
        });
        reloadAds();
        loadingDialog = new ProgressDialog(context);
        loadingDialog.setMessage(getString(R.string.loading_text));
        Button btnRetry = (Button) findView(R.id.btnRetry);
        if (btnRetry != null) {
            // Repeats the latest request, which may be a day page rather than the base url.
            btnRetry.setOnClickListener(v -> {
                loadShows(loadingUrl, loadingToday);
            });
        }
        return rootView;
    }
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Only a MainActivity host is accepted; any other host throws, so context is always a
        // MainActivity while attached.
        if (activity instanceof MainActivity) {
            context = activity;
        } else {
            throw new RuntimeException(activity.toString()
                    + " must implement OnListFragmentInteractionListener");
        }
    }
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof MainActivity) {
            this.context = context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnListFragmentInteractionListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // url stays null without arguments; loadShows and onClick both rely on it.
            url = getArguments().getString(ARG_SHOW_LINK);
        }
    }
    /**
     * Day of month per weekday button, filled in onCreateView and read by onClick to relabel the
     * date.
     */
    private int[] dayDates = new int[7];
    @Override
    public void onClick(View view) {
        // Drops the final character of url and appends a weekday suffix ending in a slash to build
        // that day's page address.
        String dayUrl = url.substring(0, url.length() - 1);
        int ds = -1;
        // A new day choice starts with a fresh retry budget.
        retryCount = 0;
        switch (view.getId()) {
            case R.id.btnSunday: {
                ds = 0;
                dayUrl += "-dimanche/";
                break;
            }
            case R.id.btnMonday: {
                ds = 1;
                dayUrl += "-lundi/";
                break;
            }
            case R.id.btnTuesday: {
                ds = 2;
                dayUrl += "-mardi/";
                break;
            }
            case R.id.btnWednesday: {
                ds = 3;
                dayUrl += "-mercredi/";
                break;
            }
            case R.id.btnThursday: {
                ds = 4;
                dayUrl += "-jeudi/";
                break;
            }
            case R.id.btnFriday: {
                ds = 5;
                dayUrl += "-vendredi/";
                break;
            }
            case R.id.btnSaturday: {
                ds = 6;
                dayUrl += "-samedi/";
                break;
            }
        }
        Log.e(TAG, "############ url = " + dayUrl);
        SimpleDateFormat simpleDateFormat =
                new SimpleDateFormat("dd/MMM/yyyy");
        Calendar currCal = Calendar.getInstance();
        int dayOfMonth = dayDates[ds];
        // Sets only the day of month on the current calendar, keeping this month and year.
        currCal.set(Calendar.DATE, dayOfMonth);
        dateView.setText(simpleDateFormat.format(currCal.getTime()));

        for (int i = 0; i < dayButtonIds.length; i++) {
            Button btn = (Button) findView(dayButtonIds[i]);
            if (btn != null) {
                if (i == ds) {
                    btn.setBackgroundColor(getResources().getColor(R.color.color_tvshow_running));
                } else {
                    btn.setBackgroundColor(Color.TRANSPARENT);
                }
            }
        }
        // The running-show search is turned on only when the chosen button is today's weekday.
        loadShows(dayUrl, ds == Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1);
    }
}
