/*
 * Reacts to month pages being selected in the main activity's ViewPager, where page index position
 * stands for month position + 1. On first visit it creates that month's BillPageFragment and
 * caches it in the activity's MonthPagerAdapter, then sets the collapsing toolbar title and the
 * activity's currentMonth. The spent and earned texts are refreshed from MonthTotals only for
 * months listed in activeMonths. For any other month a background thread waits and then moves the
 * pager back to targetPage.
 */
package app.bill.adapter;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.bill.list.MonthPagerAdapter;
import app.bill.model.MonthTotals;
import app.bill.ui.BillPageFragment;

import com.meltalio.cardbk.R;
import com.meltalio.cardbk.views.MainActivity;
import com.google.android.material.appbar.CollapsingToolbarLayout;

public class MainPageChangeListener extends ViewPager.SimpleOnPageChangeListener {
    public final MainActivity activity;
    public final int targetPage;

    public MainPageChangeListener(MainActivity activity, int targetPage) {
        this.activity = activity;
        this.targetPage = targetPage;
    }

    @Override
    public void onPageSelected(int position) {
        MonthPagerAdapter adapter = activity.monthAdapter;
        // Pages are built lazily and written back into adapter.pages, so selecting the same index
        // again reuses the same fragment.
        if (adapter.pages[position] == null) {
            adapter.pages[position] = new BillPageFragment(position + 1);
        }
        Fragment pf = adapter.pages[position];
        CollapsingToolbarLayout toolbarLayout = activity.findViewById(R.id.main_collapsingToolbarLayout);

        if (pf instanceof BillPageFragment) {
            BillPageFragment bkPF = ((BillPageFragment) pf);
            toolbarLayout.setTitle(bkPF.month + "月");
            activity.currentMonth = bkPF.month;

            if (activity.activeMonths.contains(position + 1)) {
                activity.spentText.setText(String.valueOf(MonthTotals.spent(activity, bkPF.month)));
                activity.earnText.setText(String.valueOf(MonthTotals.earned(activity, bkPF.month)));
            }

            if (!activity.activeMonths.contains(position + 1)) {
                // The pager call is posted because views may only be changed on the UI thread.
                // Month without data: go back to the target page after a short delay
                new Thread(() -> {
                    try {
                        Thread.sleep(500);
                        // targetPage is counted from 1 like the months, so targetPage 3 selects
                        // page index 2.
                        activity.viewPager.post(() -> activity.viewPager.setCurrentItem(targetPage - 1, true));
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }).start();
            }
        } else {
            toolbarLayout.setTitle("NULL");
        }
    }
}
