// Stand-in for MPAndroidChart's LineChart (MPAndroidChart is not served by any registry): a plain
// View that draws each data set as a polyline scaled into its bounds, the fill under the line, and
// the x labels. No y axis, grid, legend, description, touch, zoom or animation.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.ValueFormatter;
import java.util.List;

/**
 * Draws the chart directly on a plain View, whereas MPAndroidChart's chart is a ViewGroup.
 */
public class LineChart extends View {
    private final XAxis xAxis = new XAxis();
    private final YAxis axisRight = new YAxis();
    private final Legend legend = new Legend();
    private final Description description = new Description();
    private LineData data;

    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final RectF plot = new RectF();

    public LineChart(Context context) {
        this(context, null);
    }

    public LineChart(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LineChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeJoin(Paint.Join.ROUND);
        fillPaint.setStyle(Paint.Style.FILL);
        textPaint.setColor(0xFF666666);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public Legend getLegend() {
        return legend;
    }

    public Description getDescription() {
        return description;
    }

    public LineData getData() {
        return data;
    }

    /** Shows data (null shows nothing) and redraws. */
    public void setData(LineData data) {
        this.data = data;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With no data, this stub draws nothing at all, whereas MPAndroidChart writes its no-data
        // text in the middle of the chart.
        if (data == null || data.getEntryCount() == 0) {
            return;
        }
        float dp = getResources().getDisplayMetrics().density;
        float pad = 8 * dp;
        textPaint.setTextSize(10 * dp);
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        float labelHeight = fm.descent - fm.ascent;

        plot.set(getPaddingLeft() + pad, getPaddingTop() + pad,
                getWidth() - getPaddingRight() - pad, getHeight() - getPaddingBottom() - pad);
        boolean labels = xAxis.isEnabled();
        boolean bottom = xAxis.getPosition() == XAxis.XAxisPosition.BOTTOM;
        if (labels) {
            if (bottom) {
                plot.bottom -= labelHeight + pad / 2;
            } else {
                plot.top += labelHeight + pad / 2;
            }
        }
        if (data.isDrawValuesEnabled()) {
            plot.top += labelHeight; // room for the values written above the highest points
        }
        if (plot.width() <= 0 || plot.height() <= 0) {
            return;
        }

        float xMin = data.getXMin(), xMax = data.getXMax();
        float yMin = data.getYMin(), yMax = data.getYMax();
        if (yMax == yMin) {
            yMin -= 1;
            yMax += 1;
        }
        for (LineDataSet set : data.getDataSets()) {
            drawSet(canvas, set, xMin, xMax, yMin, yMax, dp);
        }
        if (labels) {
            float baseline = bottom ? plot.bottom + pad / 2 - fm.ascent : plot.top - pad / 2 - fm.descent;
            drawXLabels(canvas, xMin, xMax, baseline);
        }
    }

    private float px(float x, float xMin, float xMax) {
        return xMax == xMin ? plot.centerX() : plot.left + (x - xMin) / (xMax - xMin) * plot.width();
    }

    private float py(float y, float yMin, float yMax) {
        return plot.bottom - (y - yMin) / (yMax - yMin) * plot.height();
    }

    private void drawSet(Canvas canvas, LineDataSet set, float xMin, float xMax, float yMin, float yMax,
            float dp) {
        List<Entry> entries = set.getEntries();
        if (entries.isEmpty()) {
            return;
        }
        path.reset();
        for (int i = 0; i < entries.size(); i++) {
            Entry e = entries.get(i);
            float x = px(e.getX(), xMin, xMax), y = py(e.getY(), yMin, yMax);
            if (i == 0) {
                path.moveTo(x, y);
            } else {
                path.lineTo(x, y);
            }
        }
        if (set.isDrawFilledEnabled() && entries.size() > 1) {
            Path fill = new Path(path);
            fill.lineTo(px(entries.get(entries.size() - 1).getX(), xMin, xMax), plot.bottom);
            fill.lineTo(px(entries.get(0).getX(), xMin, xMax), plot.bottom);
            fill.close();
            Drawable drawable = set.getFillDrawable();
            if (drawable != null) {
                int save = canvas.save();
                canvas.clipPath(fill);
                drawable.setBounds((int) plot.left, (int) plot.top, (int) plot.right, (int) plot.bottom);
                drawable.draw(canvas);
                canvas.restoreToCount(save);
            } else {
                fillPaint.setColor(set.getColor());
                fillPaint.setAlpha(85);
                canvas.drawPath(fill, fillPaint);
            }
        }
        linePaint.setColor(set.getColor());
        // The width is fixed here; MPAndroidChart's data sets default to a 2.5 dp line that can be
        // changed for each set.
        linePaint.setStrokeWidth(1.5f * dp);
        canvas.drawPath(path, linePaint);
        if (set.isDrawCirclesEnabled() || data.isDrawValuesEnabled()) {
            fillPaint.setColor(set.getColor());
            for (Entry e : entries) {
                float x = px(e.getX(), xMin, xMax), y = py(e.getY(), yMin, yMax);
                if (set.isDrawCirclesEnabled()) {
                    canvas.drawCircle(x, y, 3 * dp, fillPaint);
                }
                if (data.isDrawValuesEnabled()) {
                    canvas.drawText(formatNumber(e.getY()), x, y - 4 * dp, textPaint);
                }
            }
        }
    }

    /** One label per whole x value, skipping some evenly when they would overlap. */
    private void drawXLabels(Canvas canvas, float xMin, float xMax, float baseline) {
        // MPAndroidChart spaces labels by the axis label count and granularity, so it can label
        // fractional x values; this stub labels only whole x values.
        ValueFormatter formatter = xAxis.getValueFormatter();
        int first = (int) Math.ceil(xMin), last = (int) Math.floor(xMax);
        if (last < first) {
            return;
        }
        float widest = 0;
        for (int i = first; i <= last; i++) {
            widest = Math.max(widest, textPaint.measureText(label(formatter, i)));
        }
        int count = last - first + 1;
        float gap = textPaint.getTextSize() / 2;
        int fit = Math.max(1, (int) (plot.width() / (widest + gap)));
        int step = Math.max(1, (count + fit - 1) / fit);
        for (int i = first; i <= last; i += step) {
            String text = label(formatter, i);
            if (text.isEmpty()) {
                continue;
            }
            float half = textPaint.measureText(text) / 2;
            float x = px(i, xMin, xMax);
            x = Math.max(half, Math.min(getWidth() - half, x)); // keep edge labels inside the view
            canvas.drawText(text, x, baseline, textPaint);
        }
    }

    private static String label(ValueFormatter formatter, int x) {
        if (formatter == null) {
            return Integer.toString(x);
        }
        String text = formatter.getFormattedValue(x);
        return text == null ? "" : text;
    }

    private static String formatNumber(float v) {
        return v == (long) v ? Long.toString((long) v) : Float.toString(v);
    }
}
