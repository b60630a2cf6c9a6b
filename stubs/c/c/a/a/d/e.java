// Stands in for the chart library, which no registry here serves: a pie chart's data, its data
// sets in i_3.
package c.c.a.a.d;

import java.util.ArrayList;
import java.util.List;

public class e {
    public final List<f> i_3 = new ArrayList<>();

    public e(f dataSet) {
        i_3.add(dataSet);
    }
}
