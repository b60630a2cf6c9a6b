/*
 * Exercises the accounts screen. It covers adding accounts through a sheet, choosing a kind,
 * rejecting bad amounts, deleting by long press, and the summary totals computed from stored
 * accounts and bills. Each helper call opens a new sheet, so the kind starts fresh every time.
 * Results are read back from the Accounts key and from a freshly built screen, to confirm they
 * persist.
 */
package com.meltalio.cardbk;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;

import androidx.recyclerview.widget.RecyclerView;

import app.bill.model.BillRecord;

import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.meltalio.cardbk.views.CreditActivity;
import com.meltalio.cardbk.views.MainActivity;

import java.util.Calendar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class CreditTest extends AppTest {

    /**
     * Taps each kind button in order before filling the title and amount. Passing none keeps the
     * sheet's starting kind.
     */
    static void addAccount(CreditActivity credit, String title, String amount, int... kindTaps) {
        credit.findViewById(R.id.add_credit).performClick();
        // The sheet is the newest dialog, opened by the add button.
        Dialog sheet = ShadowDialog.getLatestDialog();
        for (int kind : kindTaps) {
            sheet.findViewById(kind).performClick();
        }
        ((TextInputLayout) sheet.findViewById(R.id.account_title)).getEditText().setText(title);
        ((TextInputLayout) sheet.findViewById(R.id.account_amount)).getEditText().setText(amount);
        sheet.findViewById(R.id.save_account).performClick();
    }

    static BillRecord[] stored() {
        return new Gson().fromJson(prefs().getString("Accounts", ""), BillRecord[].class);
    }

    @Test
    public void accountsAddedAndDeletedAreAsStoredWhenOpenedAgain() {
        MainActivity main = startMain();
        // The screen is reached from the main screen's menu and then built from the intent that
        // was started.
        shadowOf(main).clickMenuItem(R.id.main_item_credit);
        CreditActivity credit = next(main, CreditActivity.class);
        addAccount(credit, "支付宝", "100", R.id.credit_alipay);
        addAccount(credit, "银行卡", "50.5", R.id.credit_card);
        // Empty and lone-dot amounts are refused, so only two accounts exist after these four
        // calls.
        addAccount(credit, "旧卡", "");
        addAccount(credit, "旧卡", ".");
        assertEquals(2, stored().length);
        // Adds a third account so there is one to delete.
        addAccount(credit, "旧卡", "1");
        idle();
        RecyclerView list = credit.findViewById(R.id.credit_recycler);
        // Accounts are stored newest first, so row 0 is the one just added. Once it goes, the card
        // account leads and the alipay account follows.
        list.findViewHolderForAdapterPosition(0).itemView.performLongClick();

        BillRecord[] accounts = stored();
        assertEquals(2, accounts.length);
        assertEquals("银行卡", accounts[0].title);
        assertEquals(BillRecord.BillType.Card, accounts[0].type);
        assertEquals(BillRecord.BillType.ALIPAY, accounts[1].type);
        // A new screen reads only what was stored, so its count is 2 and its balance sum is 100 +
        // 50.5 = 150.5.
        CreditActivity reopened = Robolectric.buildActivity(CreditActivity.class).setup().get();
        assertEquals(2, reopened.accountAdapter.accounts.size());
        assertEquals("150.5", text(reopened, R.id.credit_remain_text));
    }

    @Test
    public void eachSheetStartsAsACardAndTappingThePickedKindAgainGoesBackToCard() {
        CreditActivity credit = Robolectric.buildActivity(CreditActivity.class).setup().get();
        addAccount(credit, "微信", "1", R.id.credit_wechat);
        addAccount(credit, "卡", "1");
        addAccount(credit, "支付宝", "1", R.id.credit_alipay, R.id.credit_alipay);
        // Stored newest first: index 0 is the alipay sheet tapped twice, which went back to Card;
        // index 1 had no tap; index 2 is the wechat sheet.
        assertEquals(BillRecord.BillType.Card, stored()[0].type);
        assertEquals(BillRecord.BillType.Card, stored()[1].type);
        assertEquals(BillRecord.BillType.WECHAT, stored()[2].type);
    }

    @Test
    public void theSummaryAddsTheBalancesAndThisMonthsBills() {
        // Today's day of the month, used to place one bill today and another on a different day.
        int today = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        store("Accounts", "{\"title\":\"a\",\"amount\":0.1,\"type\":\"Card\"}", "{\"title\":\"b\",\"amount\":0.2,\"type\":\"Card\"}");
        // today % 28 + 1 always differs from today and stays within 1 to 28, a valid day in any
        // month. For example, day 28 gives 1 and day 5 gives 6.
        store("BK", bill("今天", 10, "SPENT", MONTH, YEAR, null).replace("\"day\":1", "\"day\":" + today),
                bill("那天", 5, "SPENT", MONTH, YEAR, null).replace("\"day\":1", "\"day\":" + (today % 28 + 1)),
                bill("工资", 100, "INCOME", MONTH, YEAR, null), bill("别月", 7, "SPENT", OTHER_MONTH, YEAR, null),
                bill("去年", 9, "SPENT", MONTH, YEAR - 1, null).replace("\"day\":1", "\"day\":" + today));
        CreditActivity credit = Robolectric.buildActivity(CreditActivity.class).setup().get();
        // 0.1 + 0.2 shows as 0.3, so the balances are summed as decimals, not raw doubles.
        assertEquals("0.3", text(credit, R.id.credit_remain_text));
        // Month pay is 10 + 5 = 15, leaving out the other month's 7 and last year's 9. Today's pay
        // is the 10 alone, since last year's bill on today's date must not count.
        assertEquals("15.0", text(credit, R.id.credit_month_pay));
        assertEquals("100.0", text(credit, R.id.credit_month_earn));
        assertEquals("10.0", text(credit, R.id.credit_today_pay));
    }
}
