/*
 * Tests the main screen's month pager against a seeded book. It checks which month the screen
 * opens on, its title and totals, and the bill order on a page. It also covers surviving
 * recreation, swiping to other months, scroll effects on a long page, and opening a tapped bill in
 * the editor. Bills are seeded before start so the screen reads them on creation.
 */
package com.meltalio.cardbk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.textfield.TextInputLayout;
import com.meltalio.cardbk.views.BookAddActivity;
import com.meltalio.cardbk.views.MainActivity;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class MainScreenTest extends AppTest {
    /**
     * The month after this one, wrapping December to January: MONTH 12 gives 1 and MONTH 5 gives
     * 6. It never equals OTHER_MONTH, so storeTwoMonths puts nothing there.
     */
    static final int EMPTY_MONTH = MONTH % 12 + 1;

    static String title(MainActivity main) {
        return ((CollapsingToolbarLayout) main.findViewById(R.id.main_collapsingToolbarLayout)).getTitle().toString();
    }

    static void storeTwoMonths() {
        // This month gets a 5.5 spend and a 100 income, and the other month a 40 spend. Last
        // year's bill in this month must show nowhere.
        store("BK", bill("早饭", 5.5, "SPENT", MONTH, YEAR, "三餐"), bill("工资", 100, "INCOME", MONTH, YEAR, null),
                bill("书", 40, "SPENT", OTHER_MONTH, YEAR, null), bill("旧账", 9, "SPENT", MONTH, YEAR - 1, null));
    }

    @Test
    public void opensOnThisMonthWithItsBillsNewestFirstAndItsTotals() {
        storeTwoMonths();
        MainActivity main = startMain();
        // The pager index is the month minus one.
        assertEquals(MONTH - 1, main.viewPager.getCurrentItem());
        assertEquals(MONTH + "月", title(main));
        assertEquals("5.5", main.spentText.getText().toString());
        assertEquals("100.0", main.earnText.getText().toString());
        // Newest first: the income, stored after the breakfast, is listed first.
        assertEquals("工资 早饭", titles(main, MONTH));
        assertTrue(shows(page(main, MONTH).recyclerView, "早饭"));
        // Searches every page's views, so last year's bill appears on none of them.
        assertFalse(shows(main.viewPager, "旧账"));
    }

    @Test
    public void aRecreatedScreenStillListsEachMonthsBills() {
        storeTwoMonths();
        // The same handler save and restore as startMain, needed here because this test builds the
        // activity itself.
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        // recreate rebuilds the activity from saved state. The pager's pages then come back
        // through instantiateItem rather than getItem.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup().recreate();
        Thread.setDefaultUncaughtExceptionHandler(handler);
        idle();
        assertEquals("工资 早饭", titles(controller.get(), MONTH));
        assertEquals("书", titles(controller.get(), OTHER_MONTH));
    }

    @Test
    public void aSwipeShowsAMonthWithBillsAndAnEmptyMonthSwingsBack() throws InterruptedException {
        storeTwoMonths();
        MainActivity main = startMain();
        main.viewPager.setCurrentItem(OTHER_MONTH - 1);
        idle();
        assertEquals(OTHER_MONTH + "月", title(main));
        // The totals follow the shown page: 40 spent and no income in the other month.
        assertEquals("40.0", main.spentText.getText().toString());
        assertEquals("0.0", main.earnText.getText().toString());
        assertEquals("书", titles(main, OTHER_MONTH));

        // A month without bills is shown, then the screen returns to this month by itself later,
        // so the test polls before asserting.
        main.viewPager.setCurrentItem(EMPTY_MONTH - 1);
        idle();
        waitFor(() -> main.viewPager.getCurrentItem() == MONTH - 1);
        assertEquals(MONTH - 1, main.viewPager.getCurrentItem());
    }

    @Test
    public void scrollingALongPageFlattensItsCardAndHidesTheHopeCard() {
        // Thirty bills with amounts 0 to 29, enough to make the page scroll.
        String[] bills = new String[30];
        for (int i = 0; i < bills.length; i++) {
            bills[i] = bill("账" + i, i, "SPENT", MONTH, YEAR, null);
        }
        store("BK", bills);
        MainActivity main = startMain();
        RecyclerView list = page(main, MONTH).recyclerView;
        CardView card = page(main, MONTH).getView().findViewById(R.id.bkpage_card);
        // Keeps the starting radius to compare against after scrolling back.
        float radius = card.getRadius();

        // Scrolling down this far hides the hope card and flattens the page's card to radius 0.
        list.smoothScrollBy(0, 3000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(View.GONE, main.findViewById(R.id.hope_card).getVisibility());
        assertEquals(0, card.getRadius(), 0);

        // Scrolls up far more than needed, so the list is surely back at the top.
        list.smoothScrollBy(0, -30000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(View.VISIBLE, main.findViewById(R.id.hope_card).getVisibility());
        assertEquals(radius, card.getRadius(), 0);
    }

    @Test
    public void aTappedBillOpensWithItsValuesAndEditingIsRefused() {
        storeTwoMonths();
        MainActivity main = startMain();
        // Row 1 is the breakfast, because row 0 holds the newer income.
        clickRow(page(main, MONTH).recyclerView, 1);
        BookAddActivity edit = next(main, BookAddActivity.class);
        assertEquals("早饭", ((TextInputLayout) edit.findViewById(R.id.title_edit)).getEditText().getText().toString());
        assertEquals("5.5", ((TextInputLayout) edit.findViewById(R.id.count_edit)).getEditText().getText().toString());

        // Saving an opened bill shows a message and leaves the editor open.
        edit.findViewById(R.id.save_bk).performClick();
        idle();
        assertTrue(shows(edit.getWindow().getDecorView(), "暂时不支持修改"));
        assertFalse(edit.isFinishing());
    }
}
