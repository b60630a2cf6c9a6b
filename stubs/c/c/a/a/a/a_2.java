// Stands in for the chart library, which no registry here serves: a chart's animation phases,
// each from 0 to 1, set by ObjectAnimator through setPhaseX and setPhaseY; a redraws the chart.
package c.c.a.a.a;

import android.animation.ValueAnimator;

public class a_2 {
    public final ValueAnimator.AnimatorUpdateListener a;
    public float phaseX = 1f;
    public float phaseY = 1f;

    public a_2(ValueAnimator.AnimatorUpdateListener a) {
        this.a = a;
    }

    public void setPhaseX(float phaseX) {
        this.phaseX = phaseX;
    }

    public void setPhaseY(float phaseY) {
        this.phaseY = phaseY;
    }
}
