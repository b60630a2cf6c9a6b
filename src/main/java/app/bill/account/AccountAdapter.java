/*
 * Shows each stored account as a centred text cell: a drawable above, chosen from the account's
 * type, then its title and amount on two lines. The list it keeps is the same object the base
 * adapter counts and binds from, so the accounts read or changed through it are the ones shown.
 */
package app.bill.account;

import android.view.Gravity;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.bill.list.TextRowAdapter;
import app.bill.model.BillRecord;

import com.meltalio.cardbk.R;

import java.util.ArrayList;

/**
 * The accounts, each a cell with its kind's icon, its title and its balance.
 */
public class AccountAdapter extends TextRowAdapter<BillRecord> {
    /**
     * The same list object the base class binds from. Callers read or change the shown accounts
     * through it.
     */
    public final ArrayList<BillRecord> accounts;

    public AccountAdapter(RecyclerView recyclerView, ArrayList<BillRecord> accounts) {
        super(accounts);
        this.accounts = accounts;
    }

    @Override
    public void bind(TextView row, BillRecord account) {
        // ALIPAY and WECHAT get their own drawables. Every other type, Card included, falls back
        // to the card drawable.
        int icon = account.type == BillRecord.BillType.ALIPAY ? R.drawable.alipay
                : account.type == BillRecord.BillType.WECHAT ? R.drawable.wechat : R.drawable.credit_card;
        row.setGravity(Gravity.CENTER);
        row.setText(account.title + "\n" + account.amount);
        row.setCompoundDrawablesWithIntrinsicBounds(0, icon, 0, 0);
    }
}
