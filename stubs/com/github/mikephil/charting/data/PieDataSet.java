// Stands in for the chart library, which no registry here serves: a pie data set, one slice an
// entry, coloured in turn from colors.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IPieDataSet;

import java.util.ArrayList;
import java.util.List;

public class PieDataSet implements IPieDataSet {
    public final List<PieEntry> entries;
    public final String label;
    /**
     * Empty here, so slices draw grey until setColors is called; the library starts with one
     * default colour.
     */
    public List<Integer> colors = new ArrayList<>();
    public boolean drawValues = true;
    public float valueTextSize = 13f;
    public int valueTextColor = 0xFF000000;

    public PieDataSet(List<PieEntry> entries, String label) {
        this.entries = entries;
        this.label = label;
    }

    public void setColors(List<Integer> colors) {
        this.colors = colors;
    }

    @Override
    public void setDrawValues(boolean drawValues) {
        this.drawValues = drawValues;
    }

    @Override
    public void setValueTextSize(float valueTextSize) {
        this.valueTextSize = valueTextSize;
    }

    @Override
    public void setValueTextColor(int valueTextColor) {
        this.valueTextColor = valueTextColor;
    }
}
