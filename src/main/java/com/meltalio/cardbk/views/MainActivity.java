/*
 * Main screen of a yearly bill book. On creation it reads the stored bill list (key "BK") and hope
 * list (key "HOPE") from the "DATA" preferences and keeps only records of the current year. It
 * shows twelve month pages in a ViewPager opened on today's month, with that month's spent and
 * earned totals in the header. The toolbar's navigation button opens a sheet with chart, clipboard
 * backup and import, feedback, pro and about entries, and the options menu opens the hope sheet or
 * the credit screen. New bills and hopes come back through onActivityResult, which inserts each at
 * the top of the matching list and refreshes the header.
 */
package com.meltalio.cardbk.views;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.bill.list.HopeAdapter;
import app.bill.list.MonthPagerAdapter;
import app.bill.adapter.MainBillListToken;
import app.bill.adapter.MainBillSummaryToken;
import app.bill.adapter.MainBillTotalToken;
import app.bill.adapter.MainPageChangeListener;
import app.bill.model.BillRecord;
import app.bill.model.MonthTotals;
import app.bill.ui.BillPageFragment;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import com.meltalio.cardbk.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedList;
import java.util.Locale;
import java.util.SortedSet;
import java.util.TreeSet;

public class MainActivity extends AppCompatActivity {
    /**
     * Records read in onCreate, narrowed to those whose year equals the current year; empty when
     * nothing is stored.
     */
    public ArrayList<BillRecord> bills = new ArrayList<>();
    /**
     * Newest first, since onActivityResult inserts at index 0; the hope sheet's adapter is built
     * on this same list.
     */
    public ArrayList<BillRecord> hopes = new ArrayList<>();
    /**
     * Null until the hope sheet is opened with at least one hope; onActivityResult checks for null
     * before notifying it.
     */
    public HopeAdapter hopeAdapter;
    public RecyclerView hopeRecycler;
    public MonthPagerAdapter monthAdapter;
    public ViewPager viewPager;
    public TextView spentText, earnText;
    /**
     * Today's month from 1 to 12; Calendar.MONTH is zero-based, so one is added. Used for the
     * first page and passed to the chart screen.
     */
    public int currentMonth;
    /**
     * Holds 1 to 12 in order, so the page index of month m is indexOf(m) = m - 1; for example,
     * month 3 maps to page 2.
     */
    public LinkedList<Integer> monthList = new LinkedList<>();
    /**
     * Months of this year that have at least one record, filled while loading and when a new
     * record arrives; the TreeSet keeps them in ascending order.
     */
    public SortedSet<Integer> activeMonths = new TreeSet<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = findViewById(R.id.main_toolbar);
        setSupportActionBar(toolbar);

        viewPager = findViewById(R.id.viewpager);

        // A new sheet is built on each tap. Every entry is looked up with findViewById and may be
        // null, so a listener is attached only to entries the layout has.
        toolbar.setNavigationOnClickListener(v -> {
            BottomSheetDialog dialog = new BottomSheetDialog(MainActivity.this);
            dialog.setContentView(R.layout.sheet_layout);

            LinearLayout backup = dialog.findViewById(R.id.backup);
            LinearLayout feedback = dialog.findViewById(R.id.feedback);
            LinearLayout pro = dialog.findViewById(R.id.pro);
            LinearLayout about = dialog.findViewById(R.id.about);
            LinearLayout chart = dialog.findViewById(R.id.chart);

            if (chart != null) {
                chart.setOnClickListener(v12 -> {
                    Intent intent = getIntent();
                    // Center of the tapped row in its parent's coordinates; for example, left 0
                    // and right 400 give x 200. The shown month goes along with it.
                    intent.putExtra("x", (v12.getLeft() + v12.getRight()) / 2);
                    intent.putExtra("y", (v12.getTop() + v12.getBottom()) / 2);
                    intent.setClass(this, ChartActivity.class);
                    intent.putExtra("month", currentMonth);
                    startActivity(intent);
                });
            }
            if (backup != null) {
                backup.setOnClickListener(v1 -> {
                    new MaterialAlertDialogBuilder(MainActivity.this, R.style.AlertDialogTheme)
                            .setTitle(getString(R.string.backup_text))
                            .setMessage(getString(R.string.backup_mes))
                            .setPositiveButton(getString(R.string.up_text), (dialog3, which) -> {
                                // The upload choice only shows the backup message again.
                                Toast.makeText(this, R.string.backup_mes, Toast.LENGTH_SHORT).show();

                            })
                            .setNegativeButton(getString(R.string.save_text), (dialog3, which) -> {
                                // Copies the raw stored text under "BK" to the clipboard; with
                                // nothing stored, an empty string is copied.
                                SharedPreferences preferences = getSharedPreferences("DATA", MODE_PRIVATE);
                                String bk = preferences.getString("BK", "");
                                ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                                ClipData mClipData = ClipData.newPlainText("Label", bk);
                                cm.setPrimaryClip(mClipData);
                                Toast.makeText(MainActivity.this, "保存到了剪贴板", Toast.LENGTH_SHORT).show();
                            })
                            .setNeutralButton("导入", (dialog3, which) -> {
                                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                                ClipData clip = clipboard.getPrimaryClip();
                                // With no clip, or a clip without text, bookString stays null and
                                // the import is skipped.
                                String bookString;
                                if (clip != null && clip.getItemAt(0).getText() != null) {
                                    ClipData.Item item = clip.getItemAt(0);
                                    bookString = item.getText().toString();
                                } else bookString = null;
                                if (bookString != null && bookString.length() > 0) {
                                    // The parsed list is only used to check the first record's
                                    // title. The raw clipboard text, not a re-serialised list, is
                                    // what gets stored. Text that is no list of records, an empty
                                    // list or a first record without a title is skipped.
                                    ArrayList<BillRecord> bills1;
                                    try {
                                        // A JsonParseException ends the handler with no message to
                                        // the user.
                                        bills1 = new Gson().fromJson(bookString, new MainBillListToken(this).getType());
                                    } catch (JsonParseException e) {
                                        return;
                                    }
                                    if (bills1 != null && !bills1.isEmpty() && bills1.get(0).title != null && bills1.get(0).title.length() > 0) {
                                        Toast.makeText(this, "导入成功", Toast.LENGTH_SHORT).show();
                                        SharedPreferences.Editor editor = getSharedPreferences("DATA", MODE_PRIVATE).edit();
                                        // Only the stored text changes. The loaded bills and the
                                        // shown pages keep their contents until onCreate runs
                                        // again.
                                        editor.putString("BK", bookString);
                                        editor.apply();
                                    }
                                }
                            })
                            .show();
                });
            }
            if (feedback != null) {
                feedback.setOnClickListener(v13 -> {
                    new MaterialAlertDialogBuilder(MainActivity.this, R.style.AlertDialogTheme)
                            .setTitle(R.string.feedback_text)
                            .setMessage(R.string.feedback_mes)
                            .setPositiveButton(getString(R.string.checked_text), (dialog1, which) -> {
                                // Without an app for this scheme there is no chat to open.
                                try {
                                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("mqqwpa://im/chat?chat_type=wpa&uin=123456789&version=1")));
                                } catch (ActivityNotFoundException e) {
                                }
                            })
                            .show();
                });
            }
            if (pro != null) {
                // The pro entry only shows a toast.
                pro.setOnClickListener(v14 -> Toast.makeText(this, getString(R.string.pro_cancel), Toast.LENGTH_SHORT).show());
            }
            if (about != null) {
                about.setOnClickListener(v15 -> startActivity(new Intent().setClass(this, AboutActivity.class)));
            }
            dialog.show();
        });

        FloatingActionButton fab = findViewById(R.id.write_fab);
        // Passes the button's center and a reveal radius that grows from half the button's width
        // to the height of the main frame's parent. Request code 1 is shared with the hope
        // screens, so onActivityResult tells results apart by resultCode alone.
        fab.setOnClickListener(view -> {
            Intent intent = new Intent(MainActivity.this, BookAddActivity.class);
            intent.putExtra("x", (fab.getLeft() + fab.getRight()) / 2);
            intent.putExtra("y", (fab.getTop() + fab.getBottom()) / 2);

            intent.putExtra("startRadius", view.getWidth() / 2);
            intent.putExtra("endRadius", ((View) findViewById(R.id.main_frameLayout).getParent()).getHeight());
            startActivityForResult(intent, 1);


        });

        LinearLayout linearLayout = findViewById(R.id.hope_linear);
        linearLayout.setOnClickListener(v -> {

        });

        // Crash reporting starts before any stored data is parsed; the ID comes from a string
        // resource.
        CrashReport.initCrashReport(this, getString(R.string.BUGLY_ID), false);

        SharedPreferences preferences = getSharedPreferences("DATA", MODE_PRIVATE);
        Gson gson = new Gson();
        String bookString = preferences.getString("BK", null);
        String hopeString = preferences.getString("HOPE", null);
        if (bookString != null && !bookString.isEmpty()) {
            // Parsed with the type from MainBillSummaryToken. The loop then drops every record
            // whose year differs from the current one; a record from last year, for example, is
            // not kept.
            bills = gson.fromJson(bookString, new MainBillSummaryToken(this).getType());
            // keep only this year's records
            ArrayList<BillRecord> ar = new ArrayList<>();
            for (BillRecord b : bills) {
                // Each kept record also registers its month in activeMonths.
                if (b.year == Calendar.getInstance().get(Calendar.YEAR)) {
                    ar.add(b);
                    activeMonths.add(b.month);
                }
            }
            bills = ar;
        } else {
            bills = new ArrayList<>();
        }
        if (hopeString != null && !hopeString.isEmpty())
            hopes = gson.fromJson(hopeString, new MainBillTotalToken(this).getType());

        // Calendar.MONTH runs from 0 to 11, so January gives 1.
        currentMonth = Calendar.getInstance(Locale.CHINA).get(Calendar.MONTH) + 1;
        for (int i = 0; i < 12; i++) monthList.add(i + 1);

        // With no records this year, the header gets a fixed title and loses its scroll flag, so
        // it does not scroll away. onActivityResult sets the flag again when a record arrives.
        if (bills.isEmpty()) {
            CollapsingToolbarLayout collapsingToolbarLayout = findViewById(R.id.main_collapsingToolbarLayout);
            collapsingToolbarLayout.setTitle("空的手账");
            AppBarLayout.LayoutParams layoutParams = (AppBarLayout.LayoutParams) collapsingToolbarLayout.getLayoutParams();
            int flag = layoutParams.getScrollFlags();
            if ((flag & AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL) == AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL) {
                flag &= ~AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL;
                layoutParams.setScrollFlags(flag);
            }
        }
        // With this behavior only the visible page is resumed; the other pages are held at
        // STARTED.
        monthAdapter = new MonthPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        spentText = findViewById(R.id.spent_text);
        earnText = findViewById(R.id.earn_text);
        viewPager.setAdapter(monthAdapter);
        // All twelve pages stay alive, so onActivityResult finds the list of a saved bill's month.
        viewPager.setOffscreenPageLimit(monthList.size() - 1);
        // Posted so the jump runs after the pager has been laid out. Month m opens page m - 1;
        // June, for example, opens page 5.
        viewPager.post(() -> viewPager.setCurrentItem(currentMonth - 1, true));
        if (monthList.size() != 0) {
            CollapsingToolbarLayout collapsingToolbarLayout = findViewById(R.id.main_collapsingToolbarLayout);
            // The expression is evaluated left to right, so the zero-based month and 1 are added
            // as numbers before the suffix is appended; index 4 gives "5" followed by the suffix.
            collapsingToolbarLayout.setTitle(Calendar.getInstance(Locale.CHINA).get(Calendar.MONTH) + 1 + "月");
            spentText.setText(String.valueOf(MonthTotals.spent(this, Calendar.getInstance(Locale.CHINA).get(Calendar.MONTH) + 1)));
            earnText.setText(String.valueOf(MonthTotals.earned(this, Calendar.getInstance(Locale.CHINA).get(Calendar.MONTH) + 1)));
        }
        // The listener receives this activity and the starting month.
        viewPager.addOnPageChangeListener(new MainPageChangeListener(this, currentMonth));
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Without data, or without a BillRecord under "data", only the superclass call runs.
        if (data != null) {
            Object obj = data.getSerializableExtra("data");
            if (obj instanceof BillRecord) {
                BillRecord record = (BillRecord) obj;

                // 1 returns a new hope, 7 a new bill record
                if (resultCode == 1) {
                    // Because the adapter holds this same list, one notifyItemInserted(0) shows
                    // the new hope. If the sheet was never opened, only the list grows, and the
                    // next sheet shows the hope.
                    hopes.add(0, record);
                    if (hopeAdapter != null) hopeAdapter.notifyItemInserted(0);
                } else if (resultCode == 7) {
                    // The pages cover only the current year, so a record from another year is not
                    // shown. The early return also skips the superclass call at the end.
                    if (record.year != Calendar.getInstance(Locale.CHINA).get(Calendar.YEAR))
                        return;

                    // Month m sits at index m - 1 of the adapter's page array; a March record, for
                    // example, goes to fragments[2].
                    Fragment[] fragments = monthAdapter.pages;
                    activeMonths.add(record.month);
                    // The page switch is posted, but the header totals for the record's month are
                    // recomputed right away.
                    viewPager.post(() -> viewPager.setCurrentItem(monthList.indexOf(record.month), true));
                    spentText.setText(String.valueOf(MonthTotals.spent(this, record.month)));
                    earnText.setText(String.valueOf(MonthTotals.earned(this, record.month)));
                    BillPageFragment billPageFragment = (BillPageFragment) fragments[monthList.indexOf(record.month)];
                    // Inserted at position 0, so the newest record appears first in that month's
                    // list.
                    billPageFragment.adapter.records.add(0, record);
                    billPageFragment.adapter.notifyItemInserted(0);


                    CollapsingToolbarLayout collapsingToolbarLayout = findViewById(R.id.main_collapsingToolbarLayout);

                    // Shows the add button again if it is hidden, and restores the scroll flag
                    // that onCreate removes for an empty book.
                    FloatingActionButton button = findViewById(R.id.write_fab);
                    if (!button.isShown()) button.show();
                    AppBarLayout.LayoutParams layoutParams = (AppBarLayout.LayoutParams) collapsingToolbarLayout.getLayoutParams();
                    int flag = layoutParams.getScrollFlags();
                    if ((flag & AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL) != AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL) {
                        flag |= AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL;
                        layoutParams.setScrollFlags(flag);
                    }

                }


            }

        }
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            case R.id.favorite:
                // A new sheet is built on each menu tap, and hopeRecycler then points at that
                // sheet's list.
                final BottomSheetDialog hopeSheet = new BottomSheetDialog(this, R.style.AppBottomDialog);
                hopeSheet.setContentView(R.layout.hope_sheet_layout);
                hopeRecycler = hopeSheet.findViewById(R.id.hope_recycler);

                ImageView add = hopeSheet.findViewById(R.id.add_hope);
                if (add != null) {
                    add.setOnClickListener(v -> {
                        Intent intent = new Intent(this, HopeAddActivity.class);
                        // Passes the position of the button's parent as floats, with both reveal
                        // radii set to zero.
                        intent.putExtra("x", ((View) v.getParent()).getX());
                        intent.putExtra("y", ((View) v.getParent()).getY());
                        intent.putExtra("startRadius", 0);
                        intent.putExtra("endRadius", 0);
                        startActivityForResult(intent, 1);
                    });
                }
                // With no hopes yet, the add screen opens directly and the sheet is never shown.
                // Otherwise, a new adapter wraps the shared hopes list.
                if (hopes.isEmpty()) {
                    Intent intent = new Intent(this, HopeAddActivity.class);
                    intent.putExtra("x", 0);
                    intent.putExtra("y", 0);

                    intent.putExtra("startRadius", 50);
                    // The reveal grows from radius 50 to the height of the parent of the hope row.
                    intent.putExtra("endRadius", ((View) findViewById(R.id.hope_linear).getParent()).getHeight());
                    startActivityForResult(intent, 1);
                } else {
                    hopeAdapter = new HopeAdapter(hopeRecycler, hopes);
                    hopeRecycler.setAdapter(hopeAdapter);
                    hopeSheet.show();
                }
                break;
            case R.id.main_item_credit:
                Intent intent = getIntent();
                intent.putExtra("x", 200);
                intent.putExtra("y", 0);
                intent.setClass(this, CreditActivity.class);
                startActivity(intent);
                break;
        }
        // The superclass result is returned for both handled and unhandled items.
        return super.onOptionsItemSelected(item);
    }
}
