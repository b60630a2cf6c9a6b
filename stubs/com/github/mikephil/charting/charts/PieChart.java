// Stands in for the chart library, which no registry here serves: a pie chart that draws the data
// it is given, slices sized by their values in the data set's colours, each labelled with its
// label and value, scaled by the animator's phases; the no-data text when there is nothing.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;

/**
 * Only the layout constructor exists here; the library's chart can also be built from a Context
 * alone.
 */
public class PieChart extends View {

    /** The chart's description, which this stand-in does not draw, so disabling it changes nothing. */
    public static class Description {
        public void setEnabled(boolean enabled) {
        }
    }

    private final ChartAnimator animator = new ChartAnimator(animation -> postInvalidate());
    private final Description description = new Description();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF box = new RectF();
    private PieData data;
    private boolean drawHole = true;
    private boolean rotationEnabled = true;
    private int holeColor = 0xFFFFFFFF;
    private int transparentCircleColor = 0xFFFFFFFF;
    private int transparentCircleAlpha = 100;
    private float entryLabelTextSize = 13f;
    private float rotation = 270f;
    private float touchAngle;
    /**
     * Empty here by default; the library's chart has its own no-data message.
     */
    private String noDataText = "";

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setDrawHoleEnabled(boolean enabled) {
        drawHole = enabled;
    }

    public void setHoleColor(int color) {
        holeColor = color;
    }

    public void setTransparentCircleAlpha(int alpha) {
        transparentCircleAlpha = alpha;
    }

    public void setTransparentCircleColor(int color) {
        transparentCircleColor = color;
    }

    public void setRotationEnabled(boolean enabled) {
        rotationEnabled = enabled;
    }

    public void setData(PieData data) {
        this.data = data;
        invalidate();
    }

    public void setEntryLabelTextSize(float size) {
        entryLabelTextSize = size;
    }

    public Description getDescription() {
        return description;
    }

    public ChartAnimator getAnimator() {
        return animator;
    }

    public void setNoDataText(String text) {
        noDataText = text;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        PieDataSet set = data == null || data.getDataSets().isEmpty() ? null : (PieDataSet) data.getDataSets().get(0);
        float total = 0;
        if (set != null) {
            for (PieEntry entry : set.entries) total += entry.value;
        }
        float density = getResources().getDisplayMetrics().density;
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        // Data that adds up to zero or less also takes this path here, while the library's chart
        // shows the no-data text only when no data was set.
        if (total <= 0) {
            paint.setColor(0xFF757575);
            paint.setTextSize(14 * density);
            canvas.drawText(noDataText, cx, cy, paint);
            return;
        }
        float radius = Math.min(cx, cy) * 0.9f * animator.phaseY;
        box.set(cx - radius, cy - radius, cx + radius, cy + radius);
        float start = rotation;
        for (int i = 0; i < set.entries.size(); i++) {
            float sweep = set.entries.get(i).value / total * 360f * animator.phaseX;
            paint.setColor(set.colors.isEmpty() ? 0xFF9E9E9E : set.colors.get(i % set.colors.size()));
            canvas.drawArc(box, start, sweep, true, paint);
            start += sweep;
        }
        if (drawHole) {
            paint.setColor(transparentCircleColor);
            paint.setAlpha(transparentCircleAlpha);
            canvas.drawCircle(cx, cy, radius * 0.55f, paint);
            paint.setColor(holeColor);
            canvas.drawCircle(cx, cy, radius * 0.5f, paint);
        }
        start = rotation;
        for (PieEntry entry : set.entries) {
            float sweep = entry.value / total * 360f * animator.phaseX;
            double middle = Math.toRadians(start + sweep / 2);
            float distance = radius * (drawHole ? 0.75f : 0.6f);
            float x = cx + distance * (float) Math.cos(middle), y = cy + distance * (float) Math.sin(middle);
            paint.setColor(0xFFFFFFFF);
            paint.setTextSize(entryLabelTextSize * density);
            canvas.drawText(entry.label, x, y, paint);
            if (set.drawValues) {
                paint.setColor(set.valueTextColor);
                paint.setTextSize(set.valueTextSize * density);
                canvas.drawText(String.valueOf(entry.value), x, y + paint.getTextSize(), paint);
            }
            start += sweep;
        }
    }

    /**
     * Drags only turn the pie here; the library's chart also highlights a tapped slice and lets a
     * flung pie spin on.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!rotationEnabled) {
            return super.onTouchEvent(event);
        }
        float angle = (float) Math.toDegrees(Math.atan2(event.getY() - getHeight() / 2f, event.getX() - getWidth() / 2f));
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            rotation += angle - touchAngle;
            invalidate();
        }
        touchAngle = angle;
        return true;
    }
}
