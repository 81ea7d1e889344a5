// Stand-in for the WheelView library (com.contrarywind.view, not served), as used by the
// Android-PickerView stand-in: a vertical wheel of text items. It draws the current item in the
// centre colour between two divider lines with its neighbours above and below, changes item on a
// vertical drag or fling, and reports the item it settles on to an OnItemSelectedListener.
package com.contrarywind.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

public class WheelView extends View {
    /** Told the index of the item a drag or fling settles on. */
    public interface OnItemSelectedListener {
        void onItemSelected(int index);
    }

    private static final int VISIBLE_ITEMS = 5;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final GestureDetector gestures;
    private final Scroller scroller;
    private List<String> items = new ArrayList<>();
    private int currentItem;
    private int reportedItem;
    private boolean cyclic = true;
    private float offset; // Pixels the items are moved down from their resting place.
    private int lastFlingY;
    private float textSize;
    private int textColorCenter = 0xFF2A2A2A;
    private int textColorOut = 0xFFA8A8A8;
    private int dividerColor = 0xFFD5D5D5;
    private OnItemSelectedListener listener;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        setTextSize(18);
        paint.setTextAlign(Paint.Align.CENTER);
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                scroller.forceFinished(true);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                moveBy(-dy);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
                lastFlingY = 0;
                scroller.fling(0, 0, 0, (int) vy, 0, 0, -100000, 100000);
                postInvalidateOnAnimation();
                return true;
            }
        });
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
    }

    public boolean isCyclic() {
        return cyclic;
    }

    /**
     * The library's WheelView takes its items through setAdapter with a WheelAdapter; this stub
     * takes a list of strings instead and keeps its own copy.
     */
    public void setItems(List<String> items) {
        this.items = items != null ? new ArrayList<>(items) : new ArrayList<>();
        setCurrentItem(currentItem);
        requestLayout();
    }

    public List<String> getItems() {
        return new ArrayList<>(items);
    }

    public int getItemsCount() {
        return items.size();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /** Selects an item without telling the listener. */
    public void setCurrentItem(int index) {
        currentItem = Math.max(0, Math.min(index, items.size() - 1));
        reportedItem = currentItem;
        offset = 0;
        invalidate();
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    /** Size in dp, as the library takes it. */
    public void setTextSize(float size) {
        textSize = size * getResources().getDisplayMetrics().density;
        paint.setTextSize(textSize);
        requestLayout();
    }

    public void setTextColorCenter(int color) {
        textColorCenter = color;
        invalidate();
    }

    public void setTextColorOut(int color) {
        textColorOut = color;
        invalidate();
    }

    public void setDividerColor(int color) {
        dividerColor = color;
        invalidate();
    }

    private float itemHeight() {
        return textSize * 2.2f;
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        float widest = textSize * 2;
        for (String item : items) {
            widest = Math.max(widest, paint.measureText(item));
        }
        int width = (int) (widest + textSize) + getPaddingLeft() + getPaddingRight();
        int height = (int) (itemHeight() * VISIBLE_ITEMS) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthSpec), resolveSize(height, heightSpec));
    }

    /**
     * Items are drawn flat at equal spacing, without the library's curved look that shrinks items
     * toward the top and bottom.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        float h = itemHeight();
        float centerY = getHeight() / 2f;
        float x = getWidth() / 2f;
        paint.setColor(dividerColor);
        canvas.drawLine(0, centerY - h / 2, getWidth(), centerY - h / 2, paint);
        canvas.drawLine(0, centerY + h / 2, getWidth(), centerY + h / 2, paint);
        int count = items.size();
        if (count == 0) {
            return;
        }
        int reach = (int) Math.ceil(getHeight() / h / 2) + 1;
        for (int k = -reach; k <= reach; k++) {
            int index = currentItem + k;
            if (cyclic) {
                index = ((index % count) + count) % count;
            } else if (index < 0 || index >= count) {
                continue;
            }
            float y = centerY + k * h + offset;
            paint.setColor(Math.abs(y - centerY) < h / 2 ? textColorCenter : textColorOut);
            canvas.drawText(items.get(index), x, y + textSize * 0.35f, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN && getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        boolean handled = gestures.onTouchEvent(event);
        int action = event.getActionMasked();
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)
                && scroller.isFinished()) {
            settle();
        }
        return handled || action == MotionEvent.ACTION_UP;
    }

    @Override
    public void computeScroll() {
        if (scroller.isFinished()) {
            return;
        }
        if (scroller.computeScrollOffset()) {
            int y = scroller.getCurrY();
            if (!moveBy(y - lastFlingY)) {
                scroller.forceFinished(true);
            }
            lastFlingY = y;
        }
        if (scroller.isFinished()) {
            settle();
        } else {
            postInvalidateOnAnimation();
        }
    }

    /** Moves the items by dy pixels; false when an end of a non-cyclic wheel stops them. */
    private boolean moveBy(float dy) {
        int count = items.size();
        if (count == 0) {
            return false;
        }
        float h = itemHeight();
        boolean free = true;
        offset += dy;
        while (offset > h / 2) {
            if (!cyclic && currentItem == 0) {
                offset = 0;
                free = false;
                break;
            }
            currentItem = (currentItem - 1 + count) % count;
            offset -= h;
        }
        while (offset < -h / 2) {
            if (!cyclic && currentItem == count - 1) {
                offset = 0;
                free = false;
                break;
            }
            currentItem = (currentItem + 1) % count;
            offset += h;
        }
        invalidate();
        return free;
    }

    /**
     * The listener is told at once when the wheel settles, where the library posts the report to
     * run after a short delay.
     */
    private void settle() {
        offset = 0;
        invalidate();
        if (currentItem != reportedItem) {
            reportedItem = currentItem;
            if (listener != null) {
                listener.onItemSelected(currentItem);
            }
        }
    }
}
