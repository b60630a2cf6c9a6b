/*
 * Drives the bill editor end to end: opening it from the main screen's button, typing into its
 * fields, picking from its bottom sheets and saving. The result is then handed back to the main
 * screen as the system would. Tests check what the main screen lists and totals and what lands in
 * the stored book and account balance. Each save from the main screen is followed by
 * saveAndReturn's result delivery, or the main screen never hears of the bill.
 */
package com.meltalio.cardbk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;

import androidx.recyclerview.widget.RecyclerView;

import app.bill.model.BillRecord;

import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.meltalio.cardbk.views.BookAddActivity;
import com.meltalio.cardbk.views.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

public class BookAddTest extends AppTest {

    static BookAddActivity openAdd(MainActivity main) {
        // The button starts the editor for a result. peek leaves that request queued, so
        // saveAndReturn can take it later.
        main.findViewById(R.id.write_fab).performClick();
        return Robolectric.buildActivity(BookAddActivity.class, shadowOf(main).peekNextStartedActivityForResult().intent)
                .setup().get();
    }

    /**
     * Sets the text of the EditText inside the TextInputLayout with that id.
     */
    static void type(Activity activity, int id, String text) {
        ((TextInputLayout) activity.findViewById(id)).getEditText().setText(text);
    }

    static void pickFromSheet(Activity activity, int button, int recycler, int position) {
        activity.findViewById(button).performClick();
        // The sheet is the newest dialog, and clickRow waits for its list to lay out before
        // tapping.
        clickRow(ShadowDialog.getLatestDialog().findViewById(recycler), position);
    }

    static void saveAndReturn(MainActivity main, BookAddActivity add) {
        add.findViewById(R.id.save_bk).performClick();
        // Takes the request that openAdd peeked, pairing this save with the intent it answers.
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        // The editor's result code and data are passed to main by hand, since built activities do
        // not deliver results to each other.
        shadowOf(main).receiveResult(request.intent, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
        idle();
    }

    static double storedBalance() {
        // Reads the balance of the first stored account.
        return new Gson().fromJson(prefs().getString("Accounts", ""), BillRecord[].class)[0].amount;
    }

    @Test
    public void savedBillsAreListedOnTheirMonthsAndChangeTheAccount() {
        // A single account of 100; bills that pick it change this balance.
        store("Accounts", "{\"title\":\"卡\",\"amount\":100.0,\"type\":\"Card\"}");
        // A bill this month keeps the main screen on it: an empty month would swing back.
        store("BK", bill("早饭", 5, "SPENT", MONTH, YEAR, null));
        MainActivity main = startMain();

        BookAddActivity add = openAdd(main);
        type(add, R.id.title_edit, "午饭");
        type(add, R.id.count_edit, "30");
        // Picks the fourth category row. The stored category name is checked at the end.
        pickFromSheet(add, R.id.class_chip, R.id.class_recycler, 3);
        // Picks the only account, so this 30 spend draws from it.
        pickFromSheet(add, R.id.select_credit_i, R.id.credit_sheet_recycler, 0);
        saveAndReturn(main, add);

        add = openAdd(main);
        type(add, R.id.title_edit, "工资");
        type(add, R.id.count_edit, "20");
        // Switches this bill to income.
        add.findViewById(R.id.type_l).performClick();
        saveAndReturn(main, add);
        // Newest first: the income, then the lunch, then the seeded breakfast.
        assertEquals("工资 午饭 早饭", titles(main, MONTH));
        // Spent is 5 + 30 = 35 and earned is the 20 alone. The balance of 70 is 100 - 30: only the
        // lunch picked the account, so the income did not touch it.
        assertEquals("35.0", main.spentText.getText().toString());
        assertEquals("20.0", main.earnText.getText().toString());
        assertEquals(70.0, storedBalance(), 0);

        add = openAdd(main);
        type(add, R.id.title_edit, "车票");
        type(add, R.id.count_edit, "12");
        add.findViewById(R.id.month_t).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based, hence minus one.
        picker.updateDate(YEAR, OTHER_MONTH - 1, 10);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        saveAndReturn(main, add);
        // Saving a bill dated in another month moves the pager to that month's page. The totals
        // follow it, showing only its 12 spent.
        assertEquals(OTHER_MONTH - 1, main.viewPager.getCurrentItem());
        assertEquals("车票", titles(main, OTHER_MONTH));
        assertEquals("12.0", main.spentText.getText().toString());

        // Stored order is oldest first, the reverse of the list: seeded breakfast, lunch, income,
        // fare.
        BillRecord[] stored = new Gson().fromJson(prefs().getString("BK", ""), BillRecord[].class);
        assertEquals("三餐", stored[1].classification);
        assertEquals(BillRecord.BillType.INCOME, stored[2].type);
        assertEquals(10, stored[3].day);
    }

    @Test
    public void aSpendOverTheBalanceLeavesZero() {
        // A 500 spend on a balance of 100 ends at zero rather than going negative.
        store("Accounts", "{\"title\":\"卡\",\"amount\":100.0,\"type\":\"Card\"}");
        // The editor is built with no intent, as if started on its own, yet saving still writes
        // the account.
        BookAddActivity add = Robolectric.buildActivity(BookAddActivity.class).setup().get();
        type(add, R.id.title_edit, "手机");
        type(add, R.id.count_edit, "500");
        pickFromSheet(add, R.id.select_credit_i, R.id.credit_sheet_recycler, 0);
        add.findViewById(R.id.save_bk).performClick();
        assertEquals(0.0, storedBalance(), 0);
    }

    @Test
    public void anEmptyOrNonNumericAmountSavesNothingAndNoAccountsIsSaid() {
        // Saving first with no amount and then with a lone dot leaves the editor open and never
        // creates the BK key.
        BookAddActivity add = Robolectric.buildActivity(BookAddActivity.class).setup().get();
        type(add, R.id.title_edit, "午饭");
        add.findViewById(R.id.save_bk).performClick();
        type(add, R.id.count_edit, ".");
        add.findViewById(R.id.save_bk).performClick();
        assertFalse(add.isFinishing());
        assertNull(prefs().getString("BK", null));

        // With no accounts stored, the account picker shows a message in the window instead of a
        // list.
        add.findViewById(R.id.select_credit_i).performClick();
        idle();
        assertTrue(shows(add.getWindow().getDecorView(), "还没有账户"));
    }

    @Test
    public void backReturnsCodeSevenWithoutData() {
        BookAddActivity add = Robolectric.buildActivity(BookAddActivity.class).setup().get();
        // Back sets result code 7 and finishes without attaching an intent.
        add.onBackPressed();
        assertTrue(add.isFinishing());
        assertEquals(7, shadowOf(add).getResultCode());
        assertNull(shadowOf(add).getResultIntent());
    }
}
