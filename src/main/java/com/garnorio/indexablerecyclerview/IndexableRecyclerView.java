/*
 * Overlays an RvIndexerView strip on a RecyclerView by forwarding the list's size changes, drawing
 * and touches to it. The indexer is created along with the list. It is given the list only once an
 * adapter is set. It is drawn after the rows, so it sits on top, and it is offered each touch
 * before the list's own scrolling.
 */
package com.garnorio.indexablerecyclerview;

import android.content.Context;
import android.graphics.Canvas;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A RecyclerView with an RvIndexerView strip drawn over its right edge. Touches inside the strip go
 * to the indexer before the rows.
 */
public class IndexableRecyclerView extends RecyclerView {

    private RvIndexerView mIndexer;

    public IndexableRecyclerView(Context context) {
        this(context, null);
    }

    public IndexableRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IndexableRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mIndexer = new RvIndexerView(context);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        super.setAdapter(adapter);
        // The indexer reads the adapter from the list, so it is handed on after it is set.
        mIndexer.setRecyclerView(this);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldW, int oldH) {
        super.onSizeChanged(w, h, oldW, oldH);
        mIndexer.onSizeChanged(w, h, oldW, oldH);
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        mIndexer.onDraw(canvas);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Intercepting every touch that lands in the strip sends the gesture to onTouchEvent below
        // instead of to a row, so pressing a letter never clicks the item under it.
        return mIndexer.contains(ev.getX(), ev.getY()) || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The indexer sees every event first, and only events it reports as unhandled reach the
        // list's normal scrolling.
        return mIndexer.onTouchEvent(ev) || super.onTouchEvent(ev);
    }

    public void setIndexerMarginBottomDp(int marginBottomDp) {
        mIndexer.setMarginBottomDp(marginBottomDp);
    }
}
