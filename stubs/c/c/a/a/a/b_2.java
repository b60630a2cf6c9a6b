// Stands in for the chart library, which no registry here serves: animation easing.
package c.c.a.a.a;

import android.animation.TimeInterpolator;

public class b_2 {
    public interface d extends TimeInterpolator {
    }

    /** Quadratic ease in and out. */
    public static final d a = t -> t < 0.5f ? 2 * t * t : 1 - 2 * (1 - t) * (1 - t);
}
