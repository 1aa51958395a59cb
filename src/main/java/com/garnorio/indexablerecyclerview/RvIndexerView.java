/*
 * A letter index strip drawn along the right edge over a RecyclerView, which scrolls the list to
 * the section under the finger. A LetterSectionIndexer built from the list's adapter supplies the
 * labels and the first position of each section. onSizeChanged computes the strip and preview
 * rectangles that onDraw, contains and getSectionByPoint read, so a size must be laid out before
 * sections are drawn or touched. mCurrentSelectIndex is shared by touch and drawing, with -1
 * meaning no press. While a section is selected, onDraw shows a large centred label and keeps
 * queueing handler messages that invalidate the list every 200 ms.
 */
package com.garnorio.indexablerecyclerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SectionIndexer;

public class RvIndexerView extends View {

    /**
     * Strip area at the right edge, from the top down to the bottom margin; null until the first
     * onSizeChanged.
     */
    private RectF mIndexerRect;
    /**
     * Square box for the big label, centred horizontally and vertically within the height above
     * the bottom margin.
     */
    private RectF mPreviewRect;

    private float mDensity;
    /**
     * Index into mSections of the pressed section, or -1 when idle; -1 also hides the preview and
     * makes the strip background transparent.
     */
    private int mCurrentSelectIndex = -1;

    private RecyclerView mRecyclerView = null;
    private SectionIndexer mSectionIndexer = null;
    private String[] mSections = null;

    /**
     * Space in pixels left free below the strip; it starts at 80 dp.
     */
    private float mIndexerMarginBottom;
    private float mIndexerWidth;

    private Paint mIndexerBgPaint = new Paint();
    private Paint mIndexerTextPaint = new Paint();

    private Paint previewBgPaint = new Paint();
    private Paint previewTextPaint = new Paint();

    /**
     * Both preview sizes get the same font line height, so the preview box is square.
     */
    private float mPreviewTextPaintWidth;
    private float mPreviewTextPaintHeight;

    /**
     * Only message code the handler reacts to; postInvalidate removes earlier ones first, so at
     * most one is pending.
     */
    private static final int WHAT_FADE_PREVIEW = 1;
    // Redraws the host list so the preview is refreshed or hidden after a delay
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == WHAT_FADE_PREVIEW) {
                mRecyclerView.invalidate();
            }
        }
    };

    public RvIndexerView(Context context) {
        super(context);
        init();
    }

    /**
     * The adapter is read at this moment, so it must already be set on the list. If the adapter
     * does not implement the listener interface, mSections stays null, nothing is drawn and
     * presses on the strip are not taken.
     */
    public void setRecyclerView(RecyclerView rv) {
        this.mRecyclerView = rv;
        setSectionIndexer(mRecyclerView.getAdapter());
    }

    private void init(){
        // Sizes are given in dp and multiplied by density; at density 3 the strip is 72 px wide
        // and the margin is 240 px.
        mDensity = getResources().getDisplayMetrics().density;
        mIndexerWidth = 24 * mDensity;
        mIndexerMarginBottom = 80 * mDensity;
        // Text sizes use scaledDensity so they follow the user's font scale as well as density.
        float scaledDensity = getResources().getDisplayMetrics().scaledDensity;

        mIndexerBgPaint.setAntiAlias(true);
        mIndexerBgPaint.setColor(Color.BLACK);

        mIndexerTextPaint.setAntiAlias(true);
        mIndexerTextPaint.setColor(0xFF585858);
        mIndexerTextPaint.setTextSize(14 * scaledDensity);

        previewBgPaint.setAntiAlias(true);
        previewBgPaint.setColor(Color.BLACK);
        // Alpha 96 out of 255 gives a translucent dark box behind the preview label.
        previewBgPaint.setAlpha(96);

        previewTextPaint.setAntiAlias(true);
        previewTextPaint.setColor(Color.WHITE);
        previewTextPaint.setTextSize(60 * scaledDensity);
        Paint.FontMetrics fm = previewTextPaint.getFontMetrics();
        // Full line height from top to bottom of the font, used for both width and height of the
        // preview box.
        mPreviewTextPaintWidth = mPreviewTextPaintHeight = fm.bottom - fm.top;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev){
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Only a press inside the strip, with a section indexer set, starts a selection.
                // MOVE events are followed only after that.
                if (mSectionIndexer != null && contains(ev.getX(), ev.getY())) {
                    // Only y picks the section; x only had to pass contains.
                    mCurrentSelectIndex = getSectionByPoint(ev.getY());
                    int position = mSectionIndexer.getPositionForSection(mCurrentSelectIndex);
                    // A position of Integer.MAX_VALUE from the indexer is taken as no target, so
                    // the list is not scrolled.
                    if (position != Integer.MAX_VALUE) {
                        ((LinearLayoutManager)mRecyclerView.getLayoutManager()).scrollToPositionWithOffset(position, 0);
                    }
                    // Queues an immediate redraw message so the preview appears at once.
                    postInvalidate(0);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Clearing the selection lets the next draw drop the preview and the strip
                // background; the event is not consumed.
                if (mCurrentSelectIndex != -1) {
                    mCurrentSelectIndex = -1;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // MOVE acts only after a DOWN inside the strip set a selection. A finger dragged
                // above or below the strip is clamped to the first or last section by
                // getSectionByPoint.
                if (mCurrentSelectIndex != -1) {
                    mCurrentSelectIndex = getSectionByPoint(ev.getY());
                    int position = mSectionIndexer.getPositionForSection(mCurrentSelectIndex);
                    Log.e("MOVE", Integer.toString(position));
                    if (position != Integer.MAX_VALUE) {
                        ((LinearLayoutManager)mRecyclerView.getLayoutManager()).scrollToPositionWithOffset(position, 0);
                    }
                    return true;
                }
                break;
        }

        // A press outside the strip, or with no indexer, returns false, so the touch goes on to the
        // views below.
        return false;
    }

    @Override
    public void onDraw(Canvas canvas){
        if (mSections != null && mSections.length > 0){
            // Each label gets an equal row; a 520 px strip with 26 sections gives 20 px rows.
            float sectionHeight = mIndexerRect.height() / mSections.length;
            // Centres the text height in the row; subtracting ascent, which is negative, below
            // turns the row top into a baseline.
            float paddingTop = (sectionHeight - (mIndexerTextPaint.descent() - mIndexerTextPaint.ascent())) / 2;
            for (int i=0; i<mSections.length; i++){
                // Centres each label horizontally within the strip width.
                float paddingLeft = (mIndexerWidth - mIndexerTextPaint.measureText(mSections[i])) / 2;

                canvas.drawText(
                        mSections[i],
                        mIndexerRect.left + paddingLeft,
                        mIndexerRect.top + i * sectionHeight + paddingTop - mIndexerTextPaint.ascent(),
                        mIndexerTextPaint
                );
            }
            // Background alpha 0 hides the strip tint when idle, 50 shows it while pressed.
            mIndexerBgPaint.setAlpha(mCurrentSelectIndex == -1 ? 0 : 50);
            // Radii of 0 draw a plain rectangle.
            canvas.drawRoundRect(mIndexerRect, 0, 0, mIndexerBgPaint);

            if (mCurrentSelectIndex != -1){
                float previewTextWidth = previewTextPaint.measureText(mSections[mCurrentSelectIndex]);
                canvas.drawRoundRect(mPreviewRect, 5 * mDensity, 5 * mDensity, previewBgPaint);
                canvas.drawText(
                        mSections[mCurrentSelectIndex],
                        mPreviewRect.left + (mPreviewTextPaintWidth - previewTextWidth) / 2,
                        mPreviewRect.top + mPreviewTextPaintHeight * 3 / 4 + 2,
                        previewTextPaint
                );

                // Each draw with a selection queues another list invalidate 200 ms later, so
                // redraws repeat until the selection is cleared.
                postInvalidate(200);
            }
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldW, int oldH){
        // With w 1080, h 1920 and density 3, the strip spans x 1008 to 1080 and y 0 to 1680.
        mIndexerRect = new RectF(w-mIndexerWidth, 0, w, h-mIndexerMarginBottom);
        // Margin and rectangles are only recomputed here, so setMarginBottomDp takes effect at the
        // next size change.
        mPreviewRect = new RectF(
                (w - mPreviewTextPaintWidth) / 2,
                (h - mIndexerMarginBottom - mPreviewTextPaintHeight) / 2,
                (w + mPreviewTextPaintWidth) / 2,
                (h - mIndexerMarginBottom + mPreviewTextPaintHeight) / 2
        );
    }

    public void setSectionIndexer(RecyclerView.Adapter adapter) {
        // Adapters that do not implement the listener leave the indexer and sections unchanged.
        if (adapter instanceof LetterSectionIndexer.IndexerAdapterListener) {
            mSectionIndexer = new LetterSectionIndexer(adapter);
            // The cast requires getSections to return a String array.
            mSections = (String[]) mSectionIndexer.getSections();
        }
    }

    public boolean contains(float x, float y){
        // The strip touches the right edge, so x is only checked against its left side; both y
        // bounds are inclusive.
        return x >= mIndexerRect.left && y >= mIndexerRect.top && y <= mIndexerRect.top + mIndexerRect.height();
    }

    /**
     * With a 520 px strip and 26 sections, y 105 gives 105 / 20 = 5.25, which truncates to section
     * 5.
     */
    private int getSectionByPoint(float y){
        if (mSections == null || mSections.length == 0){
            return 0;
        }
        if (y < mIndexerRect.top){
            return 0;
        }
        if(y >= mIndexerRect.top + mIndexerRect.height()){
            // A y at or below the bottom edge maps to the last section rather than one past the
            // end.
            return mSections.length - 1;
        }
        return (int) ((y - mIndexerRect.top) / (mIndexerRect.height() / mSections.length));
    }

    public void setMarginBottomDp(int marginBottomDp){
        // Stored in pixels; the strip is not resized until onSizeChanged runs again.
        this.mIndexerMarginBottom = marginBottomDp * mDensity;
    }

    private void postInvalidate(long delayMillis){
        // Removing pending messages first merges repeated calls, so only the latest delay counts.
        mHandler.removeMessages(WHAT_FADE_PREVIEW);
        mHandler.sendEmptyMessageAtTime(WHAT_FADE_PREVIEW, SystemClock.uptimeMillis() + delayMillis);
    }
}
