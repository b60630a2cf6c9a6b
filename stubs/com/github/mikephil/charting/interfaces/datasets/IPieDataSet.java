// Stands in for the chart library, which no registry here serves: a pie data set's settings.
package com.github.mikephil.charting.interfaces.datasets;

public interface IPieDataSet {
    /** Whether the slices' values are drawn. */
    void setDrawValues(boolean drawValues);

    /** Value text size, in dp. */
    void setValueTextSize(float valueTextSize);

    /** Value text colour. */
    void setValueTextColor(int valueTextColor);
}
