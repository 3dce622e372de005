package com.zenmedor.tvguide.data;

import android.graphics.Canvas;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.zenmedor.tvguide.adapters.NowPlayingAdapter;

/**
 * Touch callback for the now-playing list: drags reorder items through the adapter, and swipes
 * open the swiped item.
 */
public class StationSwipeCallback extends ItemTouchHelper.Callback {

    private static final String logTag = TvGuideUtils.tagFor(StationSwipeCallback.class);

    private final NowPlayingAdapter adapter;

    public StationSwipeCallback(NowPlayingAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void a(Canvas canvas, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {

        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
            // Fades with swipe distance: a dX of 270 on a 540 px wide row gives alpha 0.5, and a
            // full-width swipe gives 0.
            float alpha = 1.0f - Math.abs(dX) / (float) viewHolder.a.getWidth();
            viewHolder.a.setAlpha(alpha);
            viewHolder.a.setTranslationX(dX);
        } else {
            super.a(canvas,
                    recyclerView,
                    viewHolder,
                    dX,
                    dY,
                    actionState,
                    isCurrentlyActive);
        }
    }

    @Override
    public void a(RecyclerView.ViewHolder viewHolder, int actionState) {
        super.a(viewHolder, actionState);
    }

    @Override
    public void a(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.a(recyclerView, viewHolder);
        // Restores full opacity, because the swipe fade stays set on the view otherwise.
        viewHolder.a.setAlpha(1.0f);
    }

    @Override
    public void b(RecyclerView.ViewHolder viewHolder, int i) {

        adapter.openItem(viewHolder.f());
    }


    @Override
    public boolean b() {
        return true;
    }

    @Override
    public boolean b(RecyclerView recyclerView,
                     RecyclerView.ViewHolder viewHolder,
                     RecyclerView.ViewHolder target) {

        // Refuses moves between holders whose h() values differ.
        if (viewHolder.h() != target.h()) {
            return false;
        }

        adapter.moveItem(viewHolder.f(), target.f());

        return true;
    }

    @Override
    public int c(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {

        int dragFlags;
        int swipeFlags;

        // Grids drag in four directions and never swipe; lists drag vertically and swipe
        // horizontally.
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            dragFlags =
                    ItemTouchHelper.LEFT | ItemTouchHelper.UP | ItemTouchHelper.RIGHT |
                            ItemTouchHelper.DOWN;
            swipeFlags = 0;
        } else {
            dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
            swipeFlags = ItemTouchHelper.START | ItemTouchHelper.END;
        }

        return ItemTouchHelper.Callback.d(dragFlags, swipeFlags);
    }


    @Override
    public boolean c() {
        return true;
    }
}
