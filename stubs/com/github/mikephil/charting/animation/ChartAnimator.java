// Stands in for the chart library, which no registry here serves: a chart's animation phases,
// each from 0 to 1, set by ObjectAnimator through setPhaseX and setPhaseY; updateListener redraws
// the chart.
package com.github.mikephil.charting.animation;

import android.animation.ValueAnimator;

public class ChartAnimator {
    public final ValueAnimator.AnimatorUpdateListener updateListener;
    public float phaseX = 1f;
    public float phaseY = 1f;

    public ChartAnimator(ValueAnimator.AnimatorUpdateListener updateListener) {
        this.updateListener = updateListener;
    }

    /**
     * Takes any value here, while the library clamps phases to 0 through 1.
     */
    public void setPhaseX(float phaseX) {
        this.phaseX = phaseX;
    }

    public void setPhaseY(float phaseY) {
        this.phaseY = phaseY;
    }
}
