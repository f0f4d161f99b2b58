// Small working replacement for the FitChart library's FitChartValue: one value of the ring chart and its color.
package com.txusballesteros.widgets;

public class FitChartValue {

    private final float value;
    private final int color;

    public FitChartValue(float value, int color) {
        this.value = value;
        this.color = color;
    }

    public float getValue() {
        return value;
    }

    public int getColor() {
        return color;
    }
}
