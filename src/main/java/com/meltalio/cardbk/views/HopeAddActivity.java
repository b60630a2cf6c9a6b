/*
 * Collects a new wish with a title, an optional price and a star flag, appends it to the list
 * stored as JSON under "HOPE" in the "DATA" preferences, and returns it to the caller. onCreate
 * loads the existing list first, so saving writes the old wishes plus the new one. The star icon
 * handler keeps isStarred in step with its drawable, and the add button reads that flag when it
 * builds the record. A successful save ends the activity with result code 1 and the record in the
 * "data" extra.
 */
package com.meltalio.cardbk.views;

import android.animation.Animator;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.ViewAnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import app.bill.adapter.HopeBillListToken;
import app.bill.model.BillRecord;

import com.meltalio.cardbk.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Objects;

/**
 * 添加心想事成卡片
 */
public class HopeAddActivity extends AppCompatActivity {
    /**
     * Toggled by the star icon and copied into the record's isStar on save.
     */
    public boolean isStarred = false;
    public ArrayList<BillRecord> hopes = new ArrayList<>();
    public SharedPreferences prefs;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hope_add_layout);
        prefs = getSharedPreferences("DATA", Context.MODE_PRIVATE);
        Gson gson = new Gson();
        String j1 = prefs.getString("HOPE", "");
        // Only non-empty stored JSON is parsed; otherwise hopes keeps its empty list.
        if (j1 != null && !j1.isEmpty())
            hopes = gson.fromJson(j1, new HopeBillListToken(this).getType());
        LinearLayout linearLayout = findViewById(R.id.hope_write_linear);
        TextInputLayout hope_tital = findViewById(R.id.hope_title);
        TextInputLayout hope_price = findViewById(R.id.hope_price);
        ImageView hope_add_i = findViewById(R.id.hope_add_i);
        MaterialButton hope_add_bu = findViewById(R.id.add_hope_bu);
        linearLayout.post(() -> {
            // Runs after layout so the size is known. The reveal grows from the intent's x and y,
            // which default to 0, out to the view's diagonal, so it covers the whole view.
            Animator anim = ViewAnimationUtils.createCircularReveal(linearLayout, getIntent().getIntExtra("x",0),getIntent().getIntExtra("y",0),0,(float) Math.hypot(linearLayout.getWidth(),linearLayout.getHeight()));
            anim.start();
        });
        hope_add_bu.setOnClickListener(v -> {
            // Only the title is required. Without a price, amount is left unset; a price that is
            // no number, such as a lone ".", is refused.
            if (Objects.requireNonNull(hope_tital.getEditText()).getText().toString().length() > 0) {
                SharedPreferences.Editor edit = prefs.edit();
                BillRecord r = new BillRecord();
                r.title = hope_tital.getEditText().getText().toString();
                if (hope_price.getEditText().getText().toString().length() > 0) {
                    try {
                        r.amount = Double.parseDouble(hope_price.getEditText().getText().toString());
                    } catch (NumberFormatException e) {
                        // Returning here leaves the activity open with nothing saved, so the user
                        // can correct the price.
                        return;
                    }
                }
                r.isStar = isStarred;
                // Every new wish starts as not obtained.
                r.isGot = false;
                hopes.add(r);
                Gson gson1 = new Gson();
                String save = gson1.toJson(hopes);
                edit.putString("HOPE", save);
                edit.apply();
                Intent intent = new Intent();
                intent.setClass(this,MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.putExtra("data", r);
                // The caller receives result code 1 and the new record under "data", so it can add
                // the record without rereading preferences.
                setResult(1,intent);
                finish();
            }
        });
        hope_add_i.setOnClickListener(v -> {
            // Each tap flips between the red and the yellow star drawable, and isStarred is true
            // exactly while the red one is shown.
            if (!isStarred) {
                    hope_add_i.setBackgroundResource(R.drawable.ic_star_red_a700_48dp);
                    isStarred = true;
            }
            else {
                hope_add_i.setBackgroundResource(R.drawable.ic_grade_yellow_700_48dp);
                isStarred = false;
            }
        });
    }
}
