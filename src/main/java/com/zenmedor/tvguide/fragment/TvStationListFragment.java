/*
 * Lists TV stations, either all of them or only the favorites, from a JSON document fetched on a
 * worker thread. onCreate reads the mode from the arguments; onCreateView binds the views, starts
 * the banner ad and calls loadShows, whose result parseShows handles on the main thread by
 * filtering, sorting and passing the stations to a NowPlayingAdapter. In favorites mode the order
 * comes from stored favorite indexes and rows can be dragged through an ItemTouchHelper.
 * onShowRemoved keeps the list and adapter in step when a favorite goes. The host must be a
 * MainActivity that implements OnShowActionListener.
 */
package com.zenmedor.tvguide.fragment;

import android.app.Activity;
import android.content.Context;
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

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.material.card.MaterialCardView;
import com.zenmedor.tvguide.MainActivity;
import com.zenmedor.tvguide.data.Station;
import com.zenmedor.tvguide.data.StationSwipeCallback;
import com.zenmedor.tvguide.data.TvGuideUtils;
import com.zenmedor.tvguide.adapters.NowPlayingAdapter;
import com.zenmedor.tvguidefrance.R;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A fragment representing a list of TV stations.
 */
public class TvStationListFragment extends Fragment {
    private static final String TAG = TvGuideUtils.tagFor(TvStationListFragment.class);
    private static final String ARG_SHOW_FAVORITES = "arg.show.favorites";
    /**
     * Set from the arguments in onCreate; false shows every station, true only favorites.
     */
    private boolean showFavorites = false;
    /**
     * Cleared and refilled on each parse; the adapter is built from or updated with this list.
     */
    private ArrayList<Station> shows = new ArrayList<>();

    private RelativeLayout loadingLayout;
    private RecyclerView recyclerView;
    private RelativeLayout errorLayout;
    private OnShowActionListener listener;
    private NowPlayingAdapter adapter;
    private Context context;
    private RelativeLayout noDataLayout;
    private RelativeLayout layoutList;
    private ItemTouchHelper itemTouchHelper;

    /**
     * A new main-looper Handler per call, used by the worker thread in loadShows.
     */
    private void runOnMainThread(Runnable runnable) {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(runnable);
    }

    /**
     * Runs on the main thread. Any missing "programe" array or station field raises JSONException,
     * which shows the error layout and leaves loading hidden.
     */
    private void parseShows(JSONObject json) {
        Log.e(TAG, "object = " + json.toString());
        shows.clear();
        try {
            JSONArray jsonArray = json.getJSONArray("programe");
            if (jsonArray == null) {
                showErrorLayout();
                return;
            }
            for (int cnt = 0; cnt < jsonArray.length(); cnt++) {
                JSONObject obj = jsonArray.getJSONObject(cnt);
                String name = obj.getString("name");
                String logo = obj.getString("logo");
                String link = obj.getString("link");
                Station show = new Station(link, name, logo);
                show.setFavorite(true);
                if (showFavorites) {
                    // In favorites mode a station is kept only if TvGuideUtils reports it as a
                    // favorite for this context.
                    if (TvGuideUtils.isFavorite(context, show)) {
                        shows.add(show);
                    }
                } else {
                    shows.add(show);
                }
            }
            // Name order first, so stations with no stored index (-1) get their name-order
            // position stored. Favorites named A, B, C with no index receive 0, 1, 2.
            Collections.sort(shows, (o1, o2) -> o1.getName().compareTo(o2.getName()));
            for (int i = 0; i < shows.size(); i++) {
                int idx = TvGuideUtils.getFavoriteIndex(context, shows.get(i));
                if (idx == -1) {
                    TvGuideUtils.setFavoriteIndex(context, shows.get(i), i);
                }
            }
            if (showFavorites) {
                // Favorites are then reordered by their stored index, so a dragged order that was
                // saved comes back on the next load.
                Collections.sort(shows, (o1, o2) -> {
                    int i1 = TvGuideUtils.getFavoriteIndex(context, o1);
                    int i2 = TvGuideUtils.getFavoriteIndex(context, o2);
                    return Integer.compare(i1, i2);
                });
            }
        } catch (JSONException e) {
            e.printStackTrace();
            showErrorLayout();
            return;
        }
        loadingLayout.setVisibility(View.GONE);
        noDataLayout.setVisibility(View.GONE);

        // An empty favorites list shows the no-data layout, while an empty full list counts as an
        // error.
        if (showFavorites && shows.isEmpty()) {
            noDataLayout.setVisibility(View.VISIBLE);
            return;
        }
        if (shows.isEmpty()) {
            showErrorLayout();
            return;
        }

        // Reached only with at least one station; the list layout becomes visible here.
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        if (layoutList != null) {
            layoutList.setVisibility(View.VISIBLE);
        }
        if (adapter == null) {
            adapter = new NowPlayingAdapter(context, shows, listener);
            recyclerView.setAdapter(adapter);
        } else {
            adapter.updateItems(shows);
        }

        // favorites can be reordered by dragging
        if (itemTouchHelper == null && showFavorites) {
            StationSwipeCallback swipeCallback = new StationSwipeCallback(adapter);
            itemTouchHelper = new ItemTouchHelper(swipeCallback);
            itemTouchHelper.attachToRecyclerView(recyclerView);
        }
    }

    private View rootView;
    private View findView(int res) {
        if (rootView == null) {
            return null;
        }
        return rootView.findViewById(res);
    }

    private AdView adView;
    private boolean resumed = false;

    /**
     * Mandatory empty constructor for the fragment manager to instantiate the
     * fragment (e.g. upon screen orientation changes).
     */
    public TvStationListFragment() {
    }

    @SuppressWarnings("unused")
    public static TvStationListFragment newInstance(boolean showFavorites) {
        TvStationListFragment fragment = new TvStationListFragment();
        Bundle args = new Bundle();
        args.putBoolean(ARG_SHOW_FAVORITES, showFavorites);
        fragment.setArguments(args);
        return fragment;
    }

    private void showErrorLayout() {
        errorLayout.setVisibility(View.VISIBLE);
        loadingLayout.setVisibility(View.GONE);
    }

    /**
     * Unlike the failure retry below, this does not check resumed; onResume and onCreateView call
     * it directly.
     */
    private void reloadAds() {
        if (adView != null) {
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
        } else {
            Log.e(TAG, "reloadAds: null adview");
        }
    }

    /**
     * Hides the error and list layouts and shows loading before the fetch, so retries reset the
     * screen too.
     */
    private void loadShows() {
        errorLayout.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.VISIBLE);
        if (layoutList != null) {
            layoutList.setVisibility(View.GONE);
        }
        new Thread(() -> {
            // The fetch runs on the worker thread; a null result shows the error layout on the
            // main thread.
            JSONObject json = TvGuideUtils.fetchStationsJson(context);
            if (json == null) {
                runOnMainThread(() -> {
                    showErrorLayout();
                });
                return;
            }
            runOnMainThread(() -> {
                parseShows(json);
            });
        }).start();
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
    }
    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
        reloadAds();
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_tvstation_list, container, false);
        noDataLayout = (RelativeLayout) findView(R.id.noDataLayout);
        errorLayout = (RelativeLayout) findView(R.id.errorLayout);
        layoutList = (RelativeLayout) findView(R.id.layoutList);
        if (layoutList != null) {
            layoutList.setVisibility(View.GONE);
        }
        // adView stays hidden until onAdLoaded() reports a load and makes it visible.
        adView = (AdView) findView(R.id.adView);
        if (adView != null) {
            adView.setVisibility(View.GONE);
        }
        noDataLayout.setVisibility(View.GONE);
        loadingLayout = (RelativeLayout) findView(R.id.loadingLayout);
        recyclerView = (RecyclerView) findView(R.id.list);

        // This layout's date label and day bar are hidden; a station list has no day to choose.
        TextView dv = (TextView) findView(R.id.dateView);
        if (dv != null) {
            dv.setVisibility(View.GONE);
        }
        MaterialCardView daysLayout = (MaterialCardView) findView(R.id.daysLayout);
        if (daysLayout != null) {
            daysLayout.setVisibility(View.GONE);
        }

        adView.setAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                Log.e(TAG, "onAdFailedToLoad: error = " + errorCode);
                // A retry is scheduled only while resumed, ten seconds after the failure.
                if (resumed) {
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.postDelayed(() -> {
                        reloadAds();
                    }, 10000L);
                }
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

        // Retry runs the whole load again, including the fetch.
        Button btnRetry = (Button) findView(R.id.btnRetry);
        if (btnRetry != null) {
            btnRetry.setOnClickListener(v -> {
                loadShows();
            });
        }

        // Loading starts after the views and ad listener are in place, since parseShows reads
        // these views.
        loadShows();
        return rootView;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof MainActivity) {
            context = activity;
            listener = (OnShowActionListener) activity;
        } else {
            throw new RuntimeException(activity.toString()
                    + " must implement OnListFragmentInteractionListener");
        }
    }

    /**
     * In favorites mode, show must be in shows and in the adapter: each list drops it at its own
     * index, since a drag reorders only the adapter. In the full list, notifyDataSetChanged() is called on the adapter instead,
     * and only if one exists.
     */
    public void onShowRemoved(Station show) {
        if (showFavorites) {
            int idx = shows.indexOf(show);
            shows.remove(idx);
            if (shows.isEmpty()) {
                noDataLayout.setVisibility(View.VISIBLE);
            }
            adapter.removeItem(show);
        } else {
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof MainActivity) {
            this.context = context;
            // The host is cast to OnShowActionListener; a MainActivity that did not implement it
            // would throw ClassCastException here.
            listener = (OnShowActionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnListFragmentInteractionListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            showFavorites = getArguments().getBoolean(ARG_SHOW_FAVORITES, false);
        }
        // onAttach runs before onCreate, so context is the attached MainActivity when the mode is
        // recorded.
        TvGuideUtils.setLastModeWasFavorites(context, showFavorites);
    }

    /**
     * Implemented by the host activity, taken in onAttach and handed to NowPlayingAdapter.
     */
    public interface OnShowActionListener {
        void onFavoriteClicked(Station show);
        void onStationClicked(Station show);
    }
}
