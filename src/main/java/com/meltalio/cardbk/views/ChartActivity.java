/*
 * Builds a pie chart of one month's spending by category for the current year. onCreate reads the
 * month from the launching intent, parses the bill list stored as JSON under "BK" in the "DATA"
 * preferences, copies each matching SPENT record into monthlySpent, then folds those into one
 * total per classification in categoryTotals. Those totals become the pie slices, and the layout
 * appears with a circular reveal that starts at the intent's x and y. Both lists are filled only
 * in onCreate and read nowhere else in this file.
 */
package com.meltalio.cardbk.views;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.bill.adapter.ChartBillListToken;
import app.bill.model.BillRecord;

import com.meltalio.cardbk.R;
import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.interfaces.datasets.IPieDataSet;
import com.google.gson.Gson;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;

public class ChartActivity extends AppCompatActivity {
    /**
     * Copies of this month's SPENT records that hold only classification and amount; a null
     * classification is already replaced by the fallback label.
     */
    public ArrayList<BillRecord> monthlySpent = new ArrayList<>();
    /**
     * One record per distinct classification, whose amount is the sum of that class's spending.
     */
    public ArrayList<BillRecord> categoryTotals = new ArrayList<>();
    public int month;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chart_layout);
        int year = Calendar.getInstance().get(Calendar.YEAR);
        Intent getIntent = getIntent();
        // Defaults to 1 when the intent carries no "month". It is matched against the stored
        // month, while the year is always the current one.
        month = getIntent.getIntExtra("month", 1);
        SharedPreferences prefs = getSharedPreferences("DATA", Context.MODE_PRIVATE);
        String j = prefs.getString("BK", "");
        Gson gson = new Gson();
        // An empty stored string makes Gson return null, which the check below handles by leaving
        // monthlySpent empty.
        ArrayList<BillRecord> records = gson.fromJson(j, new ChartBillListToken(this).getType());
        if (records != null) {
            for (BillRecord r : records) {
                if (r.year == year && r.month == month) {
                    if (r.type == BillRecord.BillType.SPENT) {
                        BillRecord r1 = new BillRecord();
                        // A null class gets a fixed label so every copied record has a non-null
                        // classification, which the equals call in the totals loop relies on.
                        if (r.classification == null) {
                            r1.classification = "其他";
                        } else r1.classification = r.classification;
                        r1.amount = r.amount;
                        monthlySpent.add(r1);
                    }
                }
            }
        }
        // The set yields the distinct classes. Its iteration order is unspecified, so the order of
        // the slices is not fixed.
        HashSet<String> cs = new HashSet<>();
        for (BillRecord r : monthlySpent) {
            cs.add(r.classification);
        }
        for (String c : cs) {
            BillRecord b = new BillRecord();
            double mon = 0;
            b.classification = c;
            for (BillRecord r : monthlySpent) {
                if (r.classification.equals(c)) {
                    // Each step adds the exact binary values of the two doubles and rounds the
                    // result back to double, so mon stays a plain double running total.
                    BigDecimal a = new BigDecimal(r.amount);
                    BigDecimal b1 = new BigDecimal(mon);
                    mon = a.add(b1).doubleValue();
                }
            }
            b.amount = mon;
            categoryTotals.add(b);
        }
        LinearLayout linearLayout = findViewById(R.id.chart_linear);
        TextView month_t = findViewById(R.id.chart_month_t);
        month_t.setText(month + getString(R.string.chart_text));
        linearLayout.post(() -> {
            // Posted so the layout has a measured size. The end radius is the diagonal, so the
            // circle covers the whole view from any start point, including the default corner 0,0.
            Intent intent = getIntent();
            Animator anim = ViewAnimationUtils.createCircularReveal(linearLayout,
                    intent.getIntExtra("x", 0),
                    intent.getIntExtra("y", 0),
                    0,
                    (float) Math.hypot(linearLayout.getWidth(),
                            linearLayout.getHeight()));
            anim.setInterpolator(new AccelerateDecelerateInterpolator());
            anim.start();
            linearLayout.setVisibility(View.VISIBLE);
        });
        PieChart chart = findViewById(R.id.piechart);
        chart.setDrawHoleEnabled(true);
        chart.setHoleColor(getColor(R.color.WHITE));
        chart.setTransparentCircleAlpha(140);
        chart.setTransparentCircleColor(getColor(R.color.WHITE));
        chart.setRotationEnabled(true);
        ArrayList<PieEntry> c = new ArrayList<>();
        for (BillRecord i : categoryTotals) {
            // The amount is truncated to an int, so a class totalling 12.7 gives a slice of 12,
            // and a class totalling under 1 gives a zero slice.
            c.add(new PieEntry((int) i.amount, i.classification));
        }
        // With more than four classes the chart reuses these colors in order, so the fifth slice
        // takes color1 again.
        ArrayList<Integer> colors = new ArrayList<>();
        colors.add(getColor(R.color.color1));
        colors.add(getColor(R.color.GREEN));
        colors.add(getColor(R.color.YELLOW));
        colors.add(getColor(R.color.RED));
        PieDataSet dataSet = new PieDataSet(c, "");
        dataSet.setColors(colors);
        PieData data = new PieData(dataSet);
        for (IPieDataSet ds : data.getDataSets()) {
            ds.setDrawValues(true);
        }
        for (IPieDataSet ds : data.getDataSets()) {
            ds.setValueTextSize(16f);
        }
        int color = getColor(R.color.WHITE);
        for (IPieDataSet ds : data.getDataSets()) {
            ds.setValueTextColor(color);
        }
        chart.setData(data);
        chart.setEntryLabelTextSize(16.0f);
        chart.getDescription().setEnabled(false);
        // animate both chart axes in over one second
        ChartAnimator chartAnimator = chart.getAnimator();
        Easing.EasingFunction easing = Easing.EaseInOutQuad;
        ObjectAnimator animX = ObjectAnimator.ofFloat(chartAnimator, "phaseX", 0.0f, 1.0f);
        animX.setInterpolator(easing);
        animX.setDuration(1000);
        ObjectAnimator animY = ObjectAnimator.ofFloat(chartAnimator, "phaseY", 0.0f, 1.0f);
        animY.setInterpolator(easing);
        animY.setDuration(1000);
        // Only Y carries the chart's update listener. Both animators run for 1000 ms together, so
        // each Y frame redraws the chart with the current X phase as well.
        animY.addUpdateListener(chartAnimator.updateListener);
        animX.start();
        animY.start();
        chart.setNoDataText(getString(R.string.no_data_text));
        chart.invalidate();
    }
}
