/*
 * Shows the user's accounts in a two-column grid with their summed balance, plus this month's
 * spending, this month's income and today's spending. onCreate wires the adapter, the long-press
 * delete and the add sheet first, then loads "Accounts" and "BK" from the "DATA" preferences. The
 * handlers only run after onCreate returns, and by then prefs is set. Adding or removing an
 * account rewrites the whole adapter list as JSON under "Accounts". The summary totals are
 * computed once and are not refreshed when accounts change.
 */
package com.meltalio.cardbk.views;

import android.animation.Animator;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.bill.account.AccountAdapter;
import app.bill.adapter.CreditBillListToken;
import app.bill.adapter.CreditBillTypeToken;
import app.bill.model.BillRecord;

import com.meltalio.cardbk.R;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public class CreditActivity extends AppCompatActivity {
    /**
     * Passed to the adapter at construction. The load step later reassigns this field to the
     * parsed list, and after that the code reads and writes accounts only through
     * accountAdapter.accounts.
     */
    public ArrayList<BillRecord> accounts = new ArrayList<>();
    public AccountAdapter accountAdapter;
    public SharedPreferences prefs;
    /**
     * Pay type chosen in the add sheet. The sheet's icon handlers share it, and the save handler
     * reads it.
     */
    public BillRecord.BillType payType = BillRecord.BillType.Card;
    /**
     * Sum of all stored account amounts. The three fields below hold this month's spending, this
     * month's income and today's spending, taken from "BK".
     */
    public double remain = 0;
    public double monthPay = 0;
    public double monthEarn = 0;
    public double todayPay = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.credit_layout);
        MaterialButton add = findViewById(R.id.add_credit);
        LinearLayout linearLayout = findViewById(R.id.credit_linear);
        RecyclerView recyclerView = findViewById(R.id.credit_recycler);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        accountAdapter = new AccountAdapter(recyclerView, accounts);
        recyclerView.setAdapter(accountAdapter);
        // Tapping an account does nothing; only a long press acts.
        accountAdapter.onItemClickListener = (view, position) -> {

        };
        // Removes the pressed account and saves the full remaining list over the stored JSON. The
        // displayed balance is not recomputed.
        accountAdapter.onLongItemClickListener = (view, position) -> {
            accountAdapter.accounts.remove(position);
            accountAdapter.notifyItemRemoved(position);
            SharedPreferences.Editor edit = prefs.edit();
            Gson gson = new Gson();
            String save = gson.toJson(accountAdapter.accounts);
            edit.putString("Accounts", save);
            edit.apply();
        };
        linearLayout.post(() -> {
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
        add.setOnClickListener(v -> {
            BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(this, R.style.AppBottomDialog1);
            bottomSheetDialog.setContentView(R.layout.credit_sheet_layout);
            Button save = bottomSheetDialog.findViewById(R.id.save_account);
            ImageView t = bottomSheetDialog.findViewById(R.id.credit_alipay);
            ImageView w = bottomSheetDialog.findViewById(R.id.credit_wechat);
            ImageView c = bottomSheetDialog.findViewById(R.id.credit_card);
            TextInputLayout title = bottomSheetDialog.findViewById(R.id.account_title);
            TextInputLayout amount = bottomSheetDialog.findViewById(R.id.account_amount);
            ImageView i = bottomSheetDialog.findViewById(R.id.pay_credit_image);
            // Each sheet starts as a card, as its icon shows.
            payType = BillRecord.BillType.Card;
            // Each icon handler updates payType and the preview image i together, so the two
            // always agree.
            if (t != null) {
                t.setOnClickListener(v1 -> {
                    // Tapping Alipay or WeChat again toggles back to Card.
                    if (payType != BillRecord.BillType.ALIPAY) {
                        i.setImageResource(R.drawable.alipay);
                        payType = BillRecord.BillType.ALIPAY;
                    } else {
                        i.setImageResource(R.drawable.credit_card);
                        payType = BillRecord.BillType.Card;
                    }

                });
            }
            if (w != null) {
                w.setOnClickListener(v1 -> {
                    if (payType != BillRecord.BillType.WECHAT) {
                        i.setImageResource(R.drawable.wechat);
                        payType = BillRecord.BillType.WECHAT;
                    } else {
                        i.setImageResource(R.drawable.credit_card);
                        payType = BillRecord.BillType.Card;
                    }

                });
            }
            if (c != null) {
                c.setOnClickListener(v1 -> {
                    // A Card tap only switches when another type is selected; tapping it again
                    // keeps Card.
                    if (payType != BillRecord.BillType.Card) {
                        payType = BillRecord.BillType.Card;
                        i.setImageResource(R.drawable.credit_card);
                    }
                });
            }
            if (save != null) {
                save.setOnClickListener(v1 -> {
                    // Title and amount must both be non-empty and the amount a number, otherwise
                    // the sheet closes without saving.
                    if (title.getEditText().getText().length() > 0 && amount.getEditText().getText().length() > 0) {
                        BillRecord a = new BillRecord();
                        try {
                            a.amount = Double.parseDouble(amount.getEditText().getText().toString());
                        } catch (NumberFormatException e) {
                            // A non-numeric amount such as "1.2.3" closes the sheet with nothing
                            // added.
                            bottomSheetDialog.cancel();
                            return;
                        }
                        a.title = title.getEditText().getText().toString();
                        a.type = payType;
                        // New accounts go to the front, so the newest shows first. The whole list
                        // is then written back.
                        accountAdapter.accounts.add(0, a);
                        accountAdapter.notifyItemInserted(0);
                        SharedPreferences.Editor edit = prefs.edit();
                        Gson gson = new Gson();
                        String save2 = gson.toJson(accountAdapter.accounts);
                        edit.putString("Accounts", save2);
                        edit.apply();
                    }
                    bottomSheetDialog.cancel();
                });
            }
            bottomSheetDialog.show();
        });
        // load
        prefs = getSharedPreferences("DATA", Context.MODE_PRIVATE);
        String accountdata = prefs.getString("Accounts", "");
        String dat = prefs.getString("BK", "");
        if (accountdata.length() > 0) {
            Gson gson = new Gson();
            accounts = gson.fromJson(accountdata, new CreditBillListToken(this).getType());
            for (BillRecord i : accounts) {
                // Inserting each parsed record at position 0 shows them in reverse of the stored
                // order: stored [A, B, C] appears as C, B, A.
                accountAdapter.accounts.add(0, i);
                accountAdapter.notifyItemInserted(0);
                // Going through Double.toString adds the decimal forms, so amounts of 0.1 and 0.2
                // total exactly 0.3.
                BigDecimal bigDecimal = new BigDecimal(Double.valueOf(i.amount).toString());
                BigDecimal bigDecimal1 = new BigDecimal(Double.valueOf(remain).toString());
                remain = bigDecimal1.add(bigDecimal).doubleValue();
            }
        }
        // The month sums come from "BK" when it holds data; the summary texts are set either way.
        if (dat.length() != 0) {
            Gson gson = new Gson();
            ArrayList<BillRecord> b = gson.fromJson(dat, new CreditBillTypeToken(this).getType());
            Calendar date = Calendar.getInstance(Locale.CHINA);
            if (b != null) {
                for (BillRecord i : b) {
                    // Calendar.MONTH counts from 0, so 1 is added before comparing with the stored
                    // month. Only records from the current year and month count.
                    if (i.year == date.get(Calendar.YEAR) && i.month == date.get(Calendar.MONTH) + 1) {
                        if (i.type == BillRecord.BillType.SPENT) {
                            // Unlike the balance, these sums use the exact binary value of each
                            // double before rounding the total back to double.
                            BigDecimal bigDecimal = new BigDecimal(i.amount);
                            BigDecimal bigDecimal1 = new BigDecimal(monthPay);
                            monthPay = bigDecimal1.add(bigDecimal).doubleValue();
                        } else {
                            BigDecimal bigDecimal = new BigDecimal(i.amount);
                            BigDecimal bigDecimal1 = new BigDecimal(monthEarn);
                            monthEarn = bigDecimal1.add(bigDecimal).doubleValue();
                        }
                        // Today's total takes only SPENT records of the current day, so it is
                        // always part of monthPay.
                        if (i.day == date.get(Calendar.DAY_OF_MONTH) && i.type == BillRecord.BillType.SPENT) {
                            BigDecimal bigDecimal = new BigDecimal(i.amount);
                            BigDecimal bigDecimal1 = new BigDecimal(todayPay);
                            todayPay = bigDecimal1.add(bigDecimal).doubleValue();
                        }
                    }
                }
            }
        }
        TextView rem = findViewById(R.id.credit_remain_text);
        TextView pay = findViewById(R.id.credit_month_pay);
        TextView earn = findViewById(R.id.credit_month_earn);
        TextView today = findViewById(R.id.credit_today_pay);
        // String.valueOf on a double always shows a decimal point, so a total of 5 reads "5.0".
        pay.setText(String.valueOf(monthPay));
        earn.setText(String.valueOf(monthEarn));
        today.setText(String.valueOf(todayPay));
        rem.setText(String.valueOf(remain));
    }
}
