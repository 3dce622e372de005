/*
 * Connects an ItemTouchHelper to NowPlayingAdapter. getMovementFlags picks the allowed directions
 * from the layout manager, onMove hands drags to adapter.swapItems, and onSwiped hands a swipe to
 * adapter.onItemFavoriteClicked at the holder's position. During a swipe, onChildDraw fades and
 * shifts the row itself, and clearView resets the fade when the gesture ends.
 */
package com.zenmedor.tvguide.data;

import android.graphics.Canvas;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.zenmedor.tvguide.adapters.NowPlayingAdapter;

/**
 * Touch callback for the now-playing list: drags reorder items through the adapter, and swipes
 * toggle the swiped station's favorite flag.
 */
public class StationSwipeCallback extends ItemTouchHelper.Callback {

    private static final String logTag = TvGuideUtils.tagFor(StationSwipeCallback.class);

    private final NowPlayingAdapter adapter;

    public StationSwipeCallback(NowPlayingAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onChildDraw(Canvas canvas, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {

        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
            // Opacity falls linearly with swipe distance: a dX of -180 on a 360-pixel row gives 1
            // - 180/360 = 0.5, and a full-width swipe gives 0.
            float alpha = 1.0f - Math.abs(dX) / viewHolder.itemView.getWidth();
            viewHolder.itemView.setAlpha(alpha);
            viewHolder.itemView.setTranslationX(dX);
        } else {
            super.onChildDraw(canvas,
                    recyclerView,
                    viewHolder,
                    dX,
                    dY,
                    actionState,
                    isCurrentlyActive);
        }
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        super.onSelectedChanged(viewHolder, actionState);
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        // onChildDraw sets alpha by hand during swipes, so it is put back to fully opaque here.
        viewHolder.itemView.setAlpha(1.0f);
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {

        adapter.onItemFavoriteClicked(viewHolder.getAdapterPosition());
    }


    @Override
    public boolean isLongPressDragEnabled() {
        return true;
    }

    @Override
    public boolean onMove(RecyclerView recyclerView,
                     RecyclerView.ViewHolder viewHolder,
                     RecyclerView.ViewHolder target) {

        // Refuses moves between holders whose getItemViewType() values differ.
        if (viewHolder.getItemViewType() != target.getItemViewType()) {
            return false;
        }

        // Returning true tells ItemTouchHelper the move took place, after the adapter has swapped
        // the two positions.
        adapter.swapItems(viewHolder.getAdapterPosition(), target.getAdapterPosition());

        return true;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {

        int dragFlags;
        int swipeFlags;

        // Grid layouts allow drags in all four directions and no swipes; any other layout manager
        // gets vertical drags and swipes toward start or end.
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            dragFlags =
                    ItemTouchHelper.LEFT | ItemTouchHelper.UP | ItemTouchHelper.RIGHT |
                            ItemTouchHelper.DOWN;
            swipeFlags = 0;
        } else {
            dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
            swipeFlags = ItemTouchHelper.START | ItemTouchHelper.END;
        }

        return ItemTouchHelper.Callback.makeMovementFlags(dragFlags, swipeFlags);
    }


    @Override
    public boolean isItemViewSwipeEnabled() {
        return true;
    }
}
