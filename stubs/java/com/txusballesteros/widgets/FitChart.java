// Small working replacement for the FitChart library's FitChart: a ring chart that draws its values one after another
// clockwise from the top, each as an arc of (value - min) / (max - min) of the ring, over a grey track.
package com.txusballesteros.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Values are drawn at once, with no animation. The stroke is fixed at a tenth of the ring's size
 * and the track is always light grey, unlike the library's FitChart, which animates and takes
 * stroke size and colors as XML attributes.
 */
public class FitChart extends View {

    private float minValue = 0f;
    private float maxValue = 100f;
    private final List<FitChartValue> values = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF ring = new RectF();

    public FitChart(Context context) {
        super(context);
        init();
    }

    public FitChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FitChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.BUTT);
    }

    public void setMinValue(float minValue) {
        this.minValue = minValue;
        invalidate();
    }

    public void setMaxValue(float maxValue) {
        this.maxValue = maxValue;
        invalidate();
    }

    public void setValues(Collection<FitChartValue> values) {
        this.values.clear();
        this.values.addAll(values);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        float size = Math.min(width, height);
        if (size <= 0) {
            return;
        }
        float stroke = size * 0.1f;
        float left = getPaddingLeft() + (width - size) / 2 + stroke / 2;
        float top = getPaddingTop() + (height - size) / 2 + stroke / 2;
        ring.set(left, top, left + size - stroke, top + size - stroke);
        paint.setStrokeWidth(stroke);

        paint.setColor(Color.LTGRAY);
        canvas.drawArc(ring, 0, 360, false, paint);

        float range = maxValue - minValue;
        float start = -90f;
        for (FitChartValue value : values) {
            float sweep = (value.getValue() - minValue) / range * 360f;
            // A NaN share (all counts 0) or an empty one draws nothing.
            if (Float.isNaN(sweep) || Float.isInfinite(sweep) || sweep <= 0) {
                continue;
            }
            paint.setColor(value.getColor());
            canvas.drawArc(ring, start, sweep, false, paint);
            start += sweep;
        }
    }
}
