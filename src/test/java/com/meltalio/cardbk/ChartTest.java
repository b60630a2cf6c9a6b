/*
 * Checks that the chart screen, opened from the side sheet, totals this month's spending per
 * category while ignoring income, other years and other months.
 */
package com.meltalio.cardbk;

import static org.junit.Assert.assertEquals;

import app.bill.model.BillRecord;

import com.meltalio.cardbk.views.ChartActivity;
import com.meltalio.cardbk.views.MainActivity;

import java.util.Map;
import java.util.TreeMap;

import org.junit.Test;

public class ChartTest extends AppTest {
    @Test
    public void theChartRowShowsThisMonthsSpendingByCategory() {
        // The first category expects 10 + 2.5 = 12.5. The income of 100, last year's 50 and the
        // other month's 1 are left out. The bill with no category is grouped under the fallback
        // name with its 7.
        store("BK", bill("早饭", 10, "SPENT", MONTH, YEAR, "三餐"), bill("午饭", 2.5, "SPENT", MONTH, YEAR, "三餐"),
                bill("地铁", 4, "SPENT", MONTH, YEAR, "车费"), bill("杂项", 7, "SPENT", MONTH, YEAR, null),
                bill("工资", 100, "INCOME", MONTH, YEAR, "三餐"), bill("去年", 50, "SPENT", MONTH, YEAR - 1, "三餐"),
                bill("别月", 1, "SPENT", OTHER_MONTH, YEAR, "三餐"));
        MainActivity main = startMain();
        sheetRow(main, R.id.chart);
        ChartActivity chart = next(main, ChartActivity.class);

        assertEquals(MONTH + "月支出", text(chart, R.id.chart_month_t));
        // TreeMap sorts the keys, so the printed map is the same whatever order the chart lists
        // them in.
        Map<String, Double> totals = new TreeMap<>();
        for (BillRecord total : chart.categoryTotals) {
            totals.put(total.classification, total.amount);
        }
        assertEquals("{三餐=12.5, 其他=7.0, 车费=4.0}", totals.toString());
    }
}
