// Stands in for the chart library, which no registry here serves: a pie data set's settings.
package c.c.a.a.g.a;

public interface d {
    /** Whether the slices' values are drawn. */
    void a(boolean drawValues);

    /** Value text size, in dp. */
    void a(float valueTextSize);

    /** Value text colour. */
    void a(int valueTextColor);
}
