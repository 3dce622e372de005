/*
 * Shows one row per station with its name, logo and favorite star, plus the program on air and its
 * progress once that is known. Binding a row whose station has no program starts a background
 * thread. That thread fetches the station's page with jsoup, links its grid lines into Program
 * objects and posts the current one to the main thread, which stores it on the Station and rebinds
 * that station's row. Clicks on a row or its star reach the listener with the Station the holder
 * has at click time. Reorder and remove calls edit the adapter's own list and send the matching
 * RecyclerView notifications; swaps also store new favorite indexes.
 */
package com.zenmedor.tvguide.adapters;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zenmedor.tvguide.data.Program;
import com.zenmedor.tvguide.data.Station;
import com.zenmedor.tvguide.data.TvGuideUtils;
import com.zenmedor.tvguide.fragment.TvStationListFragment;
import com.zenmedor.tvguidefrance.R;

import org.jsoup.Connection;
import org.jsoup.nodes.Element;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class NowPlayingAdapter extends RecyclerView.Adapter<NowPlayingAdapter.NowPlayingHolder> {
    private static final String TAG = TvGuideUtils.tagFor(NowPlayingAdapter.class);

    /**
     * A private copy filled in the constructor and replaced by updateItems, so later edits to the
     * caller's list do not reach the rows. Posted refreshes also read it on the main thread.
     */
    private final List<Station> items = new ArrayList<>();
    private Context context;
    /**
     * May be null; the row and star click handlers check it before calling.
     */
    private TvStationListFragment.OnShowActionListener listener;

    public NowPlayingAdapter(Context ctx, List<Station> shows, TvStationListFragment.OnShowActionListener l) {
        items.addAll(shows);
        context = ctx;
        listener = l;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull NowPlayingAdapter.NowPlayingHolder holder, int position) {
        // Set before anything else because the click lambdas below read holder.station when
        // clicked, not when bound, so a recycled holder reports the station it shows now.
        holder.station = items.get(position);
        holder.stationNameLabel.setText(holder.station.getName());

        if (holder.station.hasProgram()) {
            Program current = holder.station.getProgram();
            holder.progressBar.setProgress(current.getProgressPercent());
            holder.nameLabel.setText(current.getTitle());
            holder.hourLabel.setText(current.getStartTime());

            holder.infoLayout.setVisibility(View.VISIBLE);
        } else {
            // The refresh later targets the row this station holds then. Every bind of a row
            // without a program starts another load until the station gets one.
            loadPrograms(holder.station);

            holder.infoLayout.setVisibility(View.GONE);
        }
        // Glide loads the logo from the station's URL on each bind into the holder's reused
        // ImageView, replacing the earlier row's request.
        com.bumptech.glide.Glide.with(context).load(holder.station.getUrl()).into(holder.logoView);

        holder.rootView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onStationClicked(holder.station);
            }
        });

        // The star image follows the stored favorite state on each bind, so a change made through
        // the listener shows once the row is rebound.
        if (TvGuideUtils.isFavorite(context, holder.station)) {
            holder.favoriteButton.setImageResource(android.R.drawable.btn_star_big_on);
        } else {
            holder.favoriteButton.setImageResource(android.R.drawable.btn_star_big_off);
        }
        holder.favoriteButton.setOnClickListener(v -> {
            if (listener != null)
                listener.onFavoriteClicked(holder.station);
        });
    }

    @NonNull
    @Override
    public NowPlayingAdapter.NowPlayingHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_now_playing_item, parent, false);
        return new NowPlayingHolder(view);
    }

    /**
     * Replaces every row. Loads already running for the old stations refresh no row.
     */
    public void updateItems(List<Station> shows) {
        items.clear();
        items.addAll(shows);
        notifyDataSetChanged();
    }

    class NowPlayingHolder extends RecyclerView.ViewHolder {
        View rootView;
        private ImageView logoView;
        private ImageView favoriteButton;
        ProgressBar progressBar;
        TextView nameLabel;
        private TextView stationNameLabel;
        private LinearLayout infoLayout;
        TextView hourLabel;
        private Station station;

        NowPlayingHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            favoriteButton = rootView.findViewById(R.id.more);
            infoLayout = rootView.findViewById(R.id.layoutInfo);
            stationNameLabel = rootView.findViewById(R.id.labelStationName);
            logoView = rootView.findViewById(R.id.logo);
            nameLabel = rootView.findViewById(R.id.labelName);
            hourLabel = rootView.findViewById(R.id.hourView);
            progressBar = rootView.findViewById(R.id.progressBar);
        }
    }

    /**
     * Swaps two entries, reports the move, then stores each station's new position as its favorite
     * index. Example: with A at 1 and B at 3, swapItems(1, 3) leaves B at 1 and A at 3 and stores
     * 3 for A and 1 for B. A position outside the list makes Collections.swap throw before any
     * notification. It returns true whenever it does not throw.
     */
    public boolean swapItems(int fromPosition, int toPosition) {
        Collections.swap(items, fromPosition, toPosition);
        this.notifyItemMoved(fromPosition, toPosition);
        TvGuideUtils.setFavoriteIndex(context, items.get(toPosition), toPosition);
        TvGuideUtils.setFavoriteIndex(context, items.get(fromPosition), fromPosition);
        return true;
    }

    public void onItemFavoriteClicked(int position) {
        listener.onFavoriteClicked(items.get(position));
    }

    public void removeItem(Station station) {
        removeItem(items.indexOf(station));
    }

    /**
     * A position at or past the end of the list is ignored, so a stale position after a shorter
     * update removes nothing.
     */
    public void removeItem(int position) {
        if(items.size() > position) {
            items.remove(position);
            notifyItemRemoved(position);
        }
    }


    /**
     * Runs off the main thread. It builds a linked chain of Programs from each grid line and posts
     * the first current one back to the station, then refreshes the row that station holds at
     * that time, if any.
     */
    private void loadPrograms(Station station) {
        new Thread(() -> {
            Element doc = null;
            try {
                // The station's id serves as the page address.
                Connection conn = org.jsoup.Jsoup.connect(station.getId());
                conn.ignoreContentType(true);
                conn.followRedirects(true);
                // With HTTP errors ignored, an error response is parsed instead of throwing; if it
                // has no grid lines, no program is posted.
                conn.ignoreHttpErrors(true);
                conn.userAgent("Mozilla/5.0 (Android 4.4; Tablet; rv:41.0) Gecko/41.0 Firefox/41.0");
                // 10 * 1000 ms gives a ten-second limit; exceeding it throws an IOException, which
                // is caught below.
                conn.timeout(10 * 1000);
                doc = conn.get();

            } catch (IOException e) {
                // The thread ends and the station keeps no program, so its row stays without info
                // until a later bind starts another load.
                Log.e(TAG, "IOException = " + e.toString());
                return;
            }
            if (doc != null) {
                String hour, link, show, desc, shortDesc;
                // jsoup's Elements extends ArrayList<Element>, so it can be assigned here. An
                // empty selection skips the loop and posts nothing.
                ArrayList<Element> lines = doc.select("div.bu_tvprogram_grid__line");
                Program prev = null;
                for (int i = 0; i < lines.size(); i++) {
                    // first token of the hour column, with 'h' turned into ':'
                    String[] hourParts = TvGuideUtils.extractText(lines.get(i), "div.grid_col").split(" ");
                    // Example: "20h45 Film" splits to "20h45" and becomes "20:45". An empty hour
                    // column splits to [""], so hour is "".
                    hour = hourParts[0].replace("h", ":");
                    try {
                        // get(0) throws when the line has no broadcast image; the catch then
                        // leaves link empty.
                        link = TvGuideUtils.extractText(lines.get(i).select("img.jImgBroadcast").get(0), "img");
                    } catch (Exception e) {
                        Log.e(TAG, "loadTVShows: ex = " + e.toString());
                        link = "";
                    }
                    // A missing hour, title or short description yields "" rather than ending the
                    // thread; with its hour the line still marks where the previous program ends.
                    show = TvGuideUtils.extractText(lines.get(i), "span.bu_tvprogram_typo2");
                    shortDesc = TvGuideUtils.extractText(lines.get(i), "span.bu_tvprogram_typo4");
                    try {
                        desc = lines.get(i).select("span.bu_tvprogram_typo5").get(0).text();
                    } catch (Exception e) {
                        Log.e(TAG, "loadTVShows: ex = " + e.toString());
                        desc = "";
                    }

                    Log.e(TAG, "~~~~~~~~~ show = " + show + " hour = " + hour + " link = " + link + " shortDescription = " + shortDesc + " desc = " + desc);
                    Program item = new Program(show, hour, desc, link, shortDesc);
                    // A program is tested as current only after its successor is linked, so the
                    // last grid line is never handed to the station.
                    if (prev != null) {
                        prev.setNext(item);
                        if (prev.isCurrent()) {
                            // hand the current program to the station on the main thread and refresh the row
                            final Program curr = prev;
                            // The Station and the adapter's list are changed only on the main
                            // thread, and the break below limits each load to at most one post.
                            new Handler(Looper.getMainLooper()).post(() -> {
                                station.setProgram(curr);
                                // The position is looked up at post time because rows may have
                                // moved or been removed since the load began.
                                int position = items.indexOf(station);
                                if (position >= 0) {
                                    notifyItemChanged(position);
                                }
                            });
                            break;
                        }
                    }
                    prev = item;
                }
            } else {
                Log.e(TAG, "loadTVShows: null doc");
            }
        }).start();
    }
}
