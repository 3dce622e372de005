/*
 * Lists Program rows, each with an image, title, genre, description and start time. The adapter
 * keeps its own copy of the list, filled in the constructor and replaced as a whole by
 * updateItems, which redraws every row. The progress bar and its layout appear only for a program
 * that reports itself current.
 */
package com.zenmedor.tvguide.adapters;

import android.content.Context;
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
import com.zenmedor.tvguide.data.TvGuideUtils;
import com.zenmedor.tvguide.fragment.view.ItemListener;
import com.zenmedor.tvguidefrance.R;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class TvShowAdapter extends RecyclerView.Adapter<TvShowAdapter.TvShowHolder>  {
    private static final String TAG = TvGuideUtils.tagFor(TvShowAdapter.class);

    private Context context;
    /**
     * Private copy, so later edits to the list passed in do not change the rows.
     */
    private final List<Program> shows = new ArrayList<>();
    public TvShowAdapter(Context ctx, List<Program> shows, ItemListener l) {
        this.shows.addAll(shows);
        context = ctx;

    }

    @Override
    public int getItemCount() {
        return shows.size();
    }

    @Override
    public void onBindViewHolder(@NonNull TvShowAdapter.TvShowHolder holder, int position) {
        holder.setIsRecyclable(true);
        holder.show = shows.get(position);

        // Glide loads the image on each bind into the reused ImageView, replacing the request made
        // for the row's earlier program.
        Glide.with(context).load(holder.show.getImageUrl()).into(holder.logoView);

        // Other rows hide the whole progress layout, so a recycled row does not keep the previous
        // program's bar.
        if (holder.show.isCurrent()) {
            holder.progressBar.setProgress(holder.show.getProgressPercent());
            holder.progressLayout.setVisibility(View.VISIBLE);
        } else {
            holder.progressLayout.setVisibility(View.GONE);
        }

        holder.showNameLabel.setText(holder.show.getTitle());
        // The short-description label shows the program's genre, not a text excerpt.
        holder.shortDescriptionLabel.setText(holder.show.getGenre());
        holder.descriptionLabel.setText(holder.show.getDescription());
        holder.hourLabel.setText(holder.show.getStartTime());
    }

    @NonNull
    @Override
    public TvShowAdapter.TvShowHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.tvshow_item, parent, false);
        return new TvShowHolder(view);
    }

    class TvShowHolder extends RecyclerView.ViewHolder {
        ImageView logoView;
        ProgressBar progressBar;
        LinearLayout progressLayout;
        TextView showNameLabel;
        TextView hourLabel;
        TextView shortDescriptionLabel;
        TextView descriptionLabel;
        Program show;
        final View rootView;

        TvShowHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            hourLabel = rootView.findViewById(R.id.hourView);
            logoView = rootView.findViewById(R.id.logo);
            progressLayout = rootView.findViewById(R.id.layoutProgress);
            progressBar = rootView.findViewById(R.id.progressBar);
            showNameLabel = rootView.findViewById(R.id.showNameView);
            shortDescriptionLabel = rootView.findViewById(R.id.shortDescriptionView);
            descriptionLabel = rootView.findViewById(R.id.descriptionView);
        }
    }

    /**
     * Replaces the copy and redraws every row through notifyDataSetChanged; the list passed in is
     * copied, not kept.
     */
    public void updateItems(List<Program> items) {
        shows.clear();
        shows.addAll(items);
        notifyDataSetChanged();
    }


}
