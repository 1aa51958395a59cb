/*
 * Puts one shared click listener and one shared long-click listener on every row view as it
 * attaches to the RecyclerView. Each event becomes a callback carrying the row's adapter position.
 * One instance per RecyclerView lives in the view's tag, so addTo returns the existing one, and
 * setting a listener replaces the earlier one.
 */
package com.garnorio.timingbu.util;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.garnorio.timingbu.R;

/**
 * Reports clicks and long clicks on a RecyclerView's rows with the row's adapter position.
 */
public class RvItemClickSupport {

    public interface OnItemClickListener {
        void onItemClicked(RecyclerView recyclerView, int position, View v);
    }

    public interface OnItemLongClickListener {
        boolean onItemLongClicked(RecyclerView recyclerView, int position, View v);
    }

    private final RecyclerView mRecyclerView;
    private OnItemClickListener mOnItemClickListener;
    private OnItemLongClickListener mOnItemLongClickListener;

    /**
     * The position is looked up at click time rather than bound to the row, so it follows inserts
     * and removals.
     */
    private final View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mOnItemClickListener != null) {
                // getAdapterPosition can be RecyclerView.NO_POSITION (-1) while adapter changes
                // are pending, and that value is passed on unchanged.
                int position = mRecyclerView.getChildViewHolder(v).getAdapterPosition();
                mOnItemClickListener.onItemClicked(mRecyclerView, position, v);
            }
        }
    };

    private final View.OnLongClickListener mOnLongClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            if (mOnItemLongClickListener != null) {
                int position = mRecyclerView.getChildViewHolder(v).getAdapterPosition();
                return mOnItemLongClickListener.onItemLongClicked(mRecyclerView, position, v);
            }
            // With no long-click listener set, the event is reported as unhandled.
            return false;
        }
    };

    private RvItemClickSupport(RecyclerView recyclerView) {
        mRecyclerView = recyclerView;
        // The tag lets a second addTo return this instance instead of stacking a second set of row
        // listeners.
        mRecyclerView.setTag(R.id.item_click_support, this);
        mRecyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
                // Setting the listeners on every attach also covers recycled views that reattach.
                // It replaces any click listener a ViewHolder set on its root view.
                view.setOnClickListener(mOnClickListener);
                view.setOnLongClickListener(mOnLongClickListener);
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
            }
        });
    }

    public static RvItemClickSupport addTo(RecyclerView view) {
        RvItemClickSupport support = (RvItemClickSupport) view.getTag(R.id.item_click_support);
        return support != null ? support : new RvItemClickSupport(view);
    }

    public RvItemClickSupport setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
        return this;
    }

    public RvItemClickSupport setOnItemLongClickListener(OnItemLongClickListener listener) {
        mOnItemLongClickListener = listener;
        return this;
    }
}
