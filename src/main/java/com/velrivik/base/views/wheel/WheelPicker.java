/*
 * Draws a column of text rows and turns touch input into a scroll offset that always comes to rest
 * on a row. While dragging, onTouchEvent changes scrollOffset directly; on release it hands over
 * to the Scroller through a fling or snapTo. The scrollFrame runnable advances the scroller once
 * per animation frame, and onScrollFinished rounds the offset to a row, updates
 * selectedItemPosition and calls the listener. setData and setSelectedItemPosition cancel any
 * running animation and jump straight to a row. onDraw reads only scrollOffset, so each path that
 * changes the offset calls invalidate.
 */
package com.velrivik.base.views.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical wheel of text rows. The row in the middle is the selected one; dragging or flinging
 * scrolls the rows and the wheel always settles on a row, then reports it through
 * OnItemSelectedListener. Tapping a row above or below the middle scrolls it into the middle.
 * Rows show each item's toString().
 */
public class WheelPicker extends View {

    /**
     * Rows the measured height asks for: with 44dp rows the default height is 5 * 44 = 220dp plus
     * vertical padding.
     */
    private static final int VISIBLE_ITEM_COUNT = 5;
    /**
     * Length in milliseconds of the settle animation that snapTo starts.
     */
    private static final int SNAP_DURATION = 200;

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Shared by fling and snap animations; each start first stops the previous run, so only one
     * animation moves the offset at a time.
     */
    private final Scroller scroller;
    private final int touchSlop;
    private final int minFlingVelocity;
    private final int maxFlingVelocity;
    /**
     * Row height in pixels, used everywhere to convert between scrollOffset and row indices; at
     * density 3 it is 132px, so offset 264 is row 2.
     */
    private final int itemHeight;

    private List<?> data = new ArrayList<>();
    /**
     * Set only from clampPosition results, so it stays within 0..size-1, or 0 for an empty list.
     */
    private int selectedItemPosition;
    /** Scroll offset in pixels: row i is in the middle when it equals i * itemHeight. */
    private int scrollOffset;
    /**
     * Obtained on the first touch and released on up, cancel and detach.
     */
    private VelocityTracker velocityTracker;
    /**
     * Previous event's Y, so each move scrolls by the change since the last event.
     */
    private float lastY;
    /**
     * Press point, used only for the touch-slop test.
     */
    private float downY;
    /**
     * Becomes true once the finger has moved more than touchSlop from downY; on ACTION_UP it
     * decides between drag or fling handling and tap handling.
     */
    private boolean dragging;
    private int textColor = Color.parseColor("#999999");
    private int selectedTextColor = Color.parseColor("#333333");
    private OnItemSelectedListener onItemSelectedListener;

    public WheelPicker(Context context) {
        this(context, null);
    }

    public WheelPicker(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelPicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        scroller = new Scroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
        itemHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 44, getResources().getDisplayMetrics());
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics()));
        linePaint.setColor(Color.parseColor("#E5E5E5"));
        linePaint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics()));
    }

    public List<?> getData() {
        return data;
    }

    /**
     * Replaces the rows. The selection is kept when still in range, otherwise it moves to the last
     * row (or 0 for an empty list).
     */
    public void setData(List<?> data) {
        // null becomes an empty list, so the rest of the class can call isEmpty(), size() and
        // get() without null checks.
        this.data = data == null ? new ArrayList<>() : data;
        scroller.forceFinished(true);
        // Re-clamps the current selection to the new size and moves the offset to it; selection 7
        // with a new 5-row list becomes 4.
        setSelectedItemPosition(selectedItemPosition);
        // The width may depend on the longest row text, so a new measure pass is needed.
        requestLayout();
    }

    public int getSelectedItemPosition() {
        return selectedItemPosition;
    }

    /**
     * Moves the wheel to the row without animation and without calling the listener.
     */
    public void setSelectedItemPosition(int position) {
        selectedItemPosition = clampPosition(position);
        // Both the scroller and any posted frame are stopped; otherwise a pending scrollFrame
        // would overwrite the offset and could report a row to the listener.
        scroller.forceFinished(true);
        removeCallbacks(scrollFrame);
        scrollOffset = selectedItemPosition * itemHeight;
        invalidate();
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.onItemSelectedListener = listener;
    }

    public void setTextColor(int color) {
        textColor = color;
        invalidate();
    }

    public void setSelectedTextColor(int color) {
        selectedTextColor = color;
        invalidate();
    }

    /**
     * Clamps to a valid row: with 5 rows, -2 becomes 0 and 9 becomes 4.
     */
    private int clampPosition(int position) {
        if (data.isEmpty()) {
            return 0;
        }
        return Math.max(0, Math.min(position, data.size() - 1));
    }

    /**
     * Offset of the last row; 0 for an empty or single-row list, so dragging cannot move the wheel
     * then.
     */
    private int maxOffset() {
        return Math.max(0, (data.size() - 1) * itemHeight);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Without an exact width, the wheel asks for the widest row text plus horizontal padding
        // plus one row height of spare room; AT_MOST caps this at the given size, UNSPECIFIED
        // takes it as it is.
        if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.EXACTLY) {
            float maxText = 0;
            for (Object item : data) {
                maxText = Math.max(maxText, textPaint.measureText(String.valueOf(item)));
            }
            int wanted = (int) maxText + getPaddingLeft() + getPaddingRight() + itemHeight;
            width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.AT_MOST ? Math.min(wanted, width) : wanted;
        }
        int height = resolveSize(itemHeight * VISIBLE_ITEM_COUNT + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centerX = getWidth() / 2f;
        float centerY = getHeight() / 2f;
        // Lines above and below the middle row.
        canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, linePaint);
        canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, linePaint);
        if (data.isEmpty()) {
            return;
        }
        // Index of the row nearest the centre; with rows of 132px and offset 200, 200 / 132 ≈ 1.52
        // rounds to 2.
        int middle = Math.round(scrollOffset / (float) itemHeight);
        // Rows drawn on each side of the middle row: half the rows that fit, plus one, so partly
        // visible rows at the edges are drawn too; a height of 660 with rows of 132 gives 660 /
        // 132 / 2 + 1 = 3.
        int half = getHeight() / itemHeight / 2 + 1;
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // Distance from a row's centre to the text baseline that centres the glyphs vertically;
        // ascent is negative, so this value is positive.
        float baseline = -(fm.ascent + fm.descent) / 2f;
        for (int i = middle - half; i <= middle + half; i++) {
            if (i < 0 || i >= data.size()) {
                continue;
            }
            // At offset 0, row i sits i rows below the centre; scrolling moves every row up by
            // scrollOffset.
            float rowCenter = centerY + i * itemHeight - scrollOffset;
            // 0 at the centre and 1 at the top or bottom edge.
            float distance = Math.abs(rowCenter - centerY) / (getHeight() / 2f);
            // The colour is set before the alpha because setColor also replaces the paint's alpha.
            textPaint.setColor(i == middle ? selectedTextColor : textColor);
            // Fades linearly from full opacity at the centre to 20% at distance 1 and beyond;
            // distance 0.5 gives 255 * 0.6 = 153.
            textPaint.setAlpha((int) (255 * Math.max(0.2f, 1f - distance * 0.8f)));
            canvas.drawText(String.valueOf(data.get(i)), centerX, rowCenter + baseline, textPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled or empty wheel falls back to default View handling and tracks nothing.
        if (!isEnabled() || data.isEmpty()) {
            return super.onTouchEvent(event);
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A new press stops a running fling or snap where it is, and keeps the parent from
                // intercepting the vertical moves.
                scroller.forceFinished(true);
                removeCallbacks(scrollFrame);
                getParent().requestDisallowInterceptTouchEvent(true);
                lastY = downY = event.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Scrolling starts only past the touch slop, so small jitter during a tap is not
                // taken as a drag.
                if (!dragging && Math.abs(event.getY() - downY) > touchSlop) {
                    dragging = true;
                }
                if (dragging) {
                    // Moving the finger down gives a positive delta, which lowers the offset and
                    // brings earlier rows into the middle; the result is clamped to
                    // 0..maxOffset(), so there is no overscroll.
                    scrollOffset = Math.max(0, Math.min(maxOffset(), scrollOffset - (int) (event.getY() - lastY)));
                    invalidate();
                }
                // Updated before dragging starts as well, so the first drag step covers only the
                // move since the previous event.
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    // Velocity in pixels per second, capped at the system maximum.
                    velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                    int velocity = (int) velocityTracker.getYVelocity();
                    if (Math.abs(velocity) > minFlingVelocity) {
                        // The velocity is negated because an upward fling, with negative Y
                        // velocity, must raise the offset; the scroller is bounded to
                        // 0..maxOffset().
                        scroller.fling(0, scrollOffset, 0, -velocity, 0, 0, 0, maxOffset());
                        // Ends the fling on a row boundary.
                        int target = Math.round(scroller.getFinalY() / (float) itemHeight) * itemHeight;
                        scroller.setFinalY(Math.max(0, Math.min(maxOffset(), target)));
                        startScrollAnimation();
                    } else {
                        // A slow release settles on the nearest row.
                        snapTo(Math.round(scrollOffset / (float) itemHeight));
                    }
                } else {
                    // A tap on a row moves that row to the middle.
                    int rows = (int) Math.floor((event.getY() - getHeight() / 2f + itemHeight / 2f) / itemHeight);
                    // rows counts from the middle row: with a height of 660 and rows of 132, a tap
                    // at y = 100 gives floor((100 - 330 + 66) / 132) = -2, two rows above; a tap
                    // inside the middle row gives 0 and only settles in place.
                    snapTo(Math.round(scrollOffset / (float) itemHeight) + rows);
                    performClick();
                }
                recycleVelocityTracker();
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture settles on the nearest row without a fling.
                snapTo(Math.round(scrollOffset / (float) itemHeight));
                recycleVelocityTracker();
                break;
            default:
                break;
        }
        // Every event is consumed, so the wheel keeps receiving the rest of the gesture.
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    private void recycleVelocityTracker() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    /**
     * Animates to the clamped row over SNAP_DURATION; when the wheel is already exactly there, it
     * finishes at once so the selection is still settled.
     */
    private void snapTo(int position) {
        int target = clampPosition(position) * itemHeight;
        scroller.forceFinished(true);
        if (target == scrollOffset) {
            onScrollFinished();
            return;
        }
        scroller.startScroll(0, scrollOffset, 0, target - scrollOffset, SNAP_DURATION);
        startScrollAnimation();
    }

    /**
     * One animation frame of a fling or snap, posted on the animation timeline until the scroller
     * has finished (so it runs whether or not the view is drawn).
     */
    private final Runnable scrollFrame = new Runnable() {
        @Override
        public void run() {
            if (scroller.computeScrollOffset()) {
                // Clamped so that no frame draws past the first or last row.
                scrollOffset = Math.max(0, Math.min(maxOffset(), scroller.getCurrY()));
                invalidate();
            }
            if (scroller.isFinished()) {
                onScrollFinished();
            } else {
                // Reposts itself on the next animation frame until the scroller is done.
                postOnAnimation(this);
            }
        }
    };

    private void startScrollAnimation() {
        // Removing the runnable first keeps a single chain of frames running.
        removeCallbacks(scrollFrame);
        postOnAnimation(scrollFrame);
    }

    /**
     * Settles exactly on the nearest row and reports it when it differs from the last selection.
     */
    private void onScrollFinished() {
        // Rounding and clamping put the wheel on a valid row even when the offset stopped between
        // rows.
        int position = clampPosition(Math.round(scrollOffset / (float) itemHeight));
        scrollOffset = position * itemHeight;
        invalidate();
        // Only a changed row is reported; snapping back to the same row calls nothing.
        if (position != selectedItemPosition) {
            selectedItemPosition = position;
            if (onItemSelectedListener != null) {
                onItemSelectedListener.onItemSelected(this, data.get(position), position);
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Ends the frame chain and frees the tracker of a gesture that was cut off.
        removeCallbacks(scrollFrame);
        recycleVelocityTracker();
    }

    public interface OnItemSelectedListener {

        /**
         * data is the item at position.
         */
        void onItemSelected(WheelPicker picker, Object data, int position);
    }
}
