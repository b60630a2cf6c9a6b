// Stands in for the chart library, which no registry here serves: a pie data set, one slice an
// entry, coloured in turn from a.
package c.c.a.a.d;

import c.c.a.a.g.a.d;

import com.github.mikephil.charting.data.PieEntry;

import java.util.ArrayList;
import java.util.List;

public class f implements d {
    public final List<PieEntry> entries;
    public final String label;
    public List<Integer> a = new ArrayList<>();
    public boolean drawValues = true;
    public float valueTextSize = 13f;
    public int valueTextColor = 0xFF000000;

    public f(List<PieEntry> entries, String label) {
        this.entries = entries;
        this.label = label;
    }

    @Override
    public void a(boolean drawValues) {
        this.drawValues = drawValues;
    }

    @Override
    public void a(float valueTextSize) {
        this.valueTextSize = valueTextSize;
    }

    @Override
    public void a(int valueTextColor) {
        this.valueTextColor = valueTextColor;
    }
}
