// Stand-in for CarouselView (com.gtomato.android.library:carouselview): not served by the registry (see README).
package com.gtomato.android.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A horizontal RecyclerView that snaps the nearest item to the centre. That item is the selected
 * one; when a scroll settles on another item the listener hears of it. Infinite mode repeats the
 * items endlessly in both directions. Positions given to and returned by this class are the
 * adapter's own.
 */
public class CarouselView extends RecyclerView {

    public interface OnItemSelectedListener {

        /** pos is the previously selected position, nextPos the one now selected. */
        void onItemSelected(CarouselView parent, int pos, int nextPos, RecyclerView.Adapter adapter);

        /** pos is the position left, nextPos the one now selected. */
        void onItemDeselected(CarouselView parent, int pos, int nextPos, RecyclerView.Adapter adapter);
    }

    private final LinearSnapHelper snapHelper = new LinearSnapHelper();
    private RecyclerView.Adapter adapter;
    private boolean infinite;
    private int extraVisibleChilds;
    private int currentPosition;
    private OnItemSelectedListener onItemSelectedListener;

    public CarouselView(Context context) {
        this(context, null);
    }

    public CarouselView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context, HORIZONTAL, false) {
            @Override
            protected void calculateExtraLayoutSpace(RecyclerView.State state, int[] extraLayoutSpace) {
                super.calculateExtraLayoutSpace(state, extraLayoutSpace);
                // Lays out (and binds) this many more items on each side than fit on screen.
                int childWidth = getChildCount() > 0 ? getChildAt(0).getWidth() : 0;
                extraLayoutSpace[0] = Math.max(extraLayoutSpace[0], extraVisibleChilds * childWidth);
                extraLayoutSpace[1] = Math.max(extraLayoutSpace[1], extraVisibleChilds * childWidth);
            }
        });
        snapHelper.attachToRecyclerView(this);
    }

    public void setInfinite(boolean infinite) {
        this.infinite = infinite;
        if (adapter != null) {
            setAdapter(adapter);
        }
    }

    public void setExtraVisibleChilds(int extraVisibleChilds) {
        this.extraVisibleChilds = extraVisibleChilds;
        requestLayout();
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        onItemSelectedListener = listener;
    }

    @Override
    public void setAdapter(RecyclerView.Adapter adapter) {
        this.adapter = adapter;
        currentPosition = 0;
        int count = adapter == null ? 0 : adapter.getItemCount();
        if (!infinite || count == 0) {
            super.setAdapter(adapter);
            return;
        }
        super.setAdapter(new LoopingAdapter(adapter));
        // Starts at an item 0 far from both ends, so there is room to scroll either way.
        int middle = Integer.MAX_VALUE / 2;
        scrollToPosition(middle - middle % count);
    }

    public int getCurrentAdapterPosition() {
        return currentPosition;
    }

    @Override
    public void smoothScrollToPosition(int position) {
        View current = snapHelper.findSnapView(getLayoutManager());
        if (!infinite || current == null || adapter.getItemCount() == 0) {
            super.smoothScrollToPosition(position);
            return;
        }
        // The shortest way round the loop, e.g. from the last item forward to item 0.
        int count = adapter.getItemCount();
        int delta = Math.floorMod(position - currentPosition, count);
        if (delta > count / 2) {
            delta -= count;
        }
        super.smoothScrollToPosition(getChildAdapterPosition(current) + delta);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state != SCROLL_STATE_IDLE || adapter == null || adapter.getItemCount() == 0) {
            return;
        }
        View centre = snapHelper.findSnapView(getLayoutManager());
        int layoutPosition = centre == null ? NO_POSITION : getChildAdapterPosition(centre);
        if (layoutPosition == NO_POSITION) {
            return;
        }
        int selected = layoutPosition % adapter.getItemCount();
        if (selected == currentPosition) {
            return;
        }
        int previous = currentPosition;
        currentPosition = selected;
        if (onItemSelectedListener != null) {
            onItemSelectedListener.onItemDeselected(this, previous, selected, adapter);
            onItemSelectedListener.onItemSelected(this, previous, selected, adapter);
        }
    }

    /**
     * Shows the wrapped adapter's items over and over: layout position p is item p % count.
     */
    private static class LoopingAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private final RecyclerView.Adapter inner;
        private final RecyclerView.AdapterDataObserver observer = new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyDataSetChanged();
            }
        };

        LoopingAdapter(RecyclerView.Adapter inner) {
            this.inner = inner;
        }

        @Override
        public int getItemCount() {
            return inner.getItemCount() == 0 ? 0 : Integer.MAX_VALUE;
        }

        @Override
        public int getItemViewType(int position) {
            return inner.getItemViewType(position % inner.getItemCount());
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return inner.onCreateViewHolder(parent, viewType);
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            inner.onBindViewHolder(holder, position % inner.getItemCount());
        }

        @Override
        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
            inner.registerAdapterDataObserver(observer);
        }

        @Override
        public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
            inner.unregisterAdapterDataObserver(observer);
        }
    }
}
