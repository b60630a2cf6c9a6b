/*
 * Screen for entering one income or spending entry, which on save is appended to the JSON list
 * stored under "BK" in the "DATA" preferences and handed back to the caller with result code 7.
 * The date, type, category and optional account are chosen through a date dialog, a toggle and two
 * bottom sheets, each of which writes into the activity's fields. The save click then reads those
 * fields together with the title and amount inputs. When an account has been picked, its balance
 * is changed by the amount, and the "Accounts" list is written in the same preferences edit. A
 * record passed in as the "Data" extra only fills the inputs, because saving is refused in that
 * mode.
 */
package com.meltalio.cardbk.views;

import android.animation.Animator;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewAnimationUtils;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.bill.core.list.ClassAdapter;
import app.bill.account.AccountAdapter;
import app.bill.adapter.BookAddBillListToken;
import app.bill.adapter.BookAddBillTypeToken;
import app.bill.model.BillRecord;
import app.bill.model.CategoryIcon;
import app.bill.ui.BillPageFragment;

import com.meltalio.cardbk.R;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.chip.Chip;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Objects;

public class BookAddActivity extends AppCompatActivity {

    /**
     * Raw stored entry list, read once in onCreate. Each save parses it again and appends to it,
     * so entries saved earlier stay in the list.
     */
    public String BK_JSON;
    public String Account_JSON;
    public TextInputLayout title_TL;
    public TextInputLayout count_TL;
    /**
     * Held 1-based, from 1 to 12. Calendar and DatePickerDialog count months from 0, so each
     * exchange with them adds or subtracts one.
     */
    public int month;
    public int year;
    public int day;
    /**
     * Flipped between SPENT and INCOME by the type row. It also decides whether a picked account's
     * balance goes down or up.
     */
    public BillRecord.BillType billType = BillRecord.BillType.SPENT;
    public SharedPreferences preferences;
    public TextView month_t;
    public boolean editMode = false;
    public BillRecord item_data;
    /**
     * Replaced by the parsed "Accounts" list in onCreate. Gson returns null for an empty stored
     * string, and the account button checks for that case.
     */
    public ArrayList<BillRecord> Account_List = new ArrayList<>();
    /**
     * Index into Account_List of the picked account. It is only read when Credit_BOOL is true.
     */
    public int Account_index = 0;
    /**
     * Default category, equal to the name of ClassCategory.Life. It is used when the chip is never
     * tapped.
     */
    public String class_text = "日常支出";
    /**
     * Set to true once an account is picked in the sheet, and never set back to false. It turns on
     * the balance change and the "Accounts" write.
     */
    public boolean Credit_BOOL = false;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.wb_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.date_menu_item) {
            showDatePicker();
        }
        return super.onOptionsItemSelected(item);
    }

    public void showDatePicker() {
        // The picker reports a 0-based month. Choosing March gives month 2, which is stored as 3
        // and shown by month_t.
        DatePickerDialog datePickerDialog = new DatePickerDialog(this, R.style.DateDialogTheme, (datePicker, year, month, day) -> {
            BookAddActivity.this.year = year;
            BookAddActivity.this.month = month + 1;
            BookAddActivity.this.day = day;
            month_t.setText(String.format(getString(R.string.month_day_text), BookAddActivity.this.month, BookAddActivity.this.day));
        }, year, month - 1, day);
        datePickerDialog.show();
    }

    @Override
    public void onBackPressed() {
        // Result code 7 with no data tells the caller that nothing was added.
        setResult(7, null);
        finish();
        BackPressHandler.handle();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.bk_add_layout);
        super.onCreate(savedInstanceState);
        preferences = getSharedPreferences("DATA", MODE_PRIVATE);
        BK_JSON = preferences.getString("BK", "");
        Account_JSON = preferences.getString("Accounts", "");
        Calendar now = Calendar.getInstance();
        // Calendar.MONTH is 0-based, so January, which is 0, becomes 1 here.
        this.month = now.get(Calendar.MONTH) + 1;
        this.day = now.get(Calendar.DAY_OF_MONTH);
        this.year = now.get(Calendar.YEAR);
        if (Account_JSON != null) {
            Account_List = new Gson().fromJson(Account_JSON, new BookAddBillListToken(this).getType());
        }
        // Any record passed in switches on edit mode. This only affects how the inputs are filled
        // and blocks saving below.
        item_data = (BillRecord) getIntent().getSerializableExtra("Data");
        if (item_data != null) {
            editMode = true;
        }
        Toolbar toolbar = findViewById(R.id.toolbar_bk);
        setSupportActionBar(toolbar);
        // This listener is replaced by the one set further down, which also sets result code 7.
        toolbar.setNavigationOnClickListener(view -> finish());
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationIcon(R.drawable.ic_clear_grey_900_24dp);
        Button addButton = findViewById(R.id.save_bk);
        month_t = findViewById(R.id.month_t);
        month_t.setOnClickListener(view -> showDatePicker());
        month_t.setText(String.format(getString(R.string.month_day_text), month, day));
        title_TL = findViewById(R.id.title_edit);
        count_TL = findViewById(R.id.count_edit);
        TextView bk_type_t = findViewById(R.id.bk_type_t);
        addButton.setOnClickListener(view -> {
            if (editMode) {
                Snackbar.make(view, "暂时不支持修改", Snackbar.LENGTH_SHORT).show();
                return;
            }
            // Title and amount must be non-empty and the amount a number, or the click does nothing.
            if (Objects.requireNonNull(title_TL.getEditText()).getText().length() > 0) {
                if (Objects.requireNonNull(count_TL.getEditText()).getText().length() > 0) {
                    Gson gson = new Gson();
                    ArrayList<BillRecord> list;
                    // No stored list yet starts a fresh one, so the first entry becomes a
                    // one-element list.
                    if (BK_JSON.length() == 0) {
                        list = new ArrayList<>();
                    } else list = gson.fromJson(BK_JSON, new BookAddBillTypeToken(this).getType());
                    BillRecord billRecord = new BillRecord();
                    billRecord.title = title_TL.getEditText().getText().toString();
                    // An amount that is no number, such as ".", is refused like an empty one.
                    try {
                        billRecord.amount = Double.parseDouble(count_TL.getEditText().getText().toString());
                    } catch (NumberFormatException e) {
                        return;
                    }
                    billRecord.year = year;
                    billRecord.month = month;
                    billRecord.day = day;
                    billRecord.type = billType;
                    billRecord.classification = class_text;
                    list.add(billRecord);
                    // Only when an account was picked is its balance adjusted, using BigDecimal
                    // arithmetic on the double values.
                    if (Credit_BOOL) {
                        if (billType == BillRecord.BillType.SPENT) {
                            BigDecimal originBalance = new BigDecimal(Account_List.get(Account_index).amount);
                            BigDecimal deductionAmount = new BigDecimal(Double.parseDouble(count_TL.getEditText().getText().toString()));
                            // A spend larger than the balance clamps the balance to zero instead
                            // of going negative. With a balance of 50 and an amount of 80, the
                            // balance becomes 0; with a balance of 100 and an amount of 30, it
                            // becomes 70.
                            if (Account_List.get(Account_index).amount < Double.parseDouble(count_TL.getEditText().getText().toString())) {
                                Account_List.get(Account_index).amount = 0;
                            } else {
                                BigDecimal resultBalance = originBalance.subtract(deductionAmount);
                                Account_List.get(Account_index).amount = resultBalance.doubleValue();
                            }
                        } else {
                            BigDecimal originBalance = new BigDecimal(Account_List.get(Account_index).amount);
                            BigDecimal additionAmount = new BigDecimal(Double.parseDouble(count_TL.getEditText().getText().toString()));
                            // Income is added with no upper bound. A balance of 100 with 30 of
                            // income gives 130.
                            BigDecimal resultBalance = additionAmount.add(originBalance);
                            Account_List.get(Account_index).amount = resultBalance.doubleValue();
                        }
                    }
                    // The whole list is rewritten under "BK". When an account was used, the
                    // accounts go into the same edit, so apply stores both together.
                    String BKJson = gson.toJson(list);
                    SharedPreferences.Editor editor = this.preferences.edit();
                    editor.putString("BK", BKJson);
                    if (Credit_BOOL) {
                        editor.putString("Accounts", gson.toJson(Account_List));
                    }
                    editor.apply();
                    Intent returnDataIntent = new Intent(BookAddActivity.this, BillPageFragment.class);
                    // The caller gets the new record under "data" with the same result code 7 that
                    // a cancel uses. It tells the two cases apart by whether data is present.
                    returnDataIntent.putExtra("data", billRecord);
                    setResult(7, returnDataIntent);
                    finish();
                }
            }
        });
        // Tapping the type row toggles between spending and income and updates the label to match.
        findViewById(R.id.type_l).setOnClickListener(view -> {
            if (billType == BillRecord.BillType.SPENT) {
                billType = BillRecord.BillType.INCOME;
                bk_type_t.setText(getString(R.string.income_text));
            } else {
                billType = BillRecord.BillType.SPENT;
                bk_type_t.setText(getString(R.string.expend_text));
            }
        });
        // Only the visible inputs are filled from the record. The year, month and day fields keep
        // today's date.
        if (editMode) {
            Objects.requireNonNull(title_TL.getEditText()).setText(item_data.title);
            Objects.requireNonNull(count_TL.getEditText()).setText("" + item_data.amount);
            month_t.setText(String.format(getString(R.string.month_day_text), item_data.month, item_data.day));
            if (item_data.type == BillRecord.BillType.SPENT) {
                bk_type_t.setText(getString(R.string.expend_text));
            } else bk_type_t.setText(getString(R.string.income_text));
        }
        Chip class_chip = findViewById(R.id.class_chip);
        class_chip.setOnClickListener(view -> {
            final BottomSheetDialog class_dialog = new BottomSheetDialog(this, R.style.AppBottomDialog);
            class_dialog.setContentView(R.layout.classification_sheet);
            class_dialog.show();
            ArrayList<CategoryIcon> class_list = new ArrayList<>();
            // The sheet lists every ClassCategory in declaration order, so the position i reported
            // by a click indexes class_list and the enum alike.
            for (ClassCategory classCategory:ClassCategory.values())
            {
                CategoryIcon categoryIcon = new CategoryIcon();
                categoryIcon.drawable = classCategory.getClass_drawable();
                categoryIcon.name = classCategory.getClass_name();
                class_list.add(categoryIcon);
            }
            RecyclerView recyclerView = class_dialog.findViewById(R.id.class_recycler);
            ClassAdapter classAdapter = new ClassAdapter(recyclerView, class_list);
            // The categories are shown in a grid of three columns.
            recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
            recyclerView.setAdapter(classAdapter);
            classAdapter.onItemClickListener = (view1, i) -> {
                class_dialog.cancel();
                class_chip.setChipIcon(getDrawable(class_list.get(i).drawable));
                class_chip.setText(class_list.get(i).name);
                // The chosen name goes into the classification of the next saved entry.
                class_text = class_list.get(i).name;
            };
        });
        ImageView select_credit_i=findViewById(R.id.select_credit_i);
        findViewById(R.id.select_credit_i).setOnClickListener(view -> {
            if (Account_List == null) {
                Snackbar.make(view, "还没有账户", Snackbar.LENGTH_SHORT).show();
            } else {
                final BottomSheetDialog dialog = new BottomSheetDialog(this, R.style.AppBottomDialog1);
                dialog.setContentView(R.layout.credit_sheet_recycler);
                dialog.show();
                RecyclerView sheetRecycler = dialog.findViewById(R.id.credit_sheet_recycler);
                if (sheetRecycler != null) {
                    AccountAdapter adapter = new AccountAdapter(sheetRecycler, Account_List);
                    sheetRecycler.setAdapter(adapter);
                    adapter.onItemClickListener = (view1, i) -> {
                        // The picked account's type chooses the icon. Types other than the three
                        // listed leave the previous icon in place.
                        BillRecord item_selected = Account_List.get(i);
                        Credit_BOOL = true;
                        Account_index = i;
                        // Alipay, WeChat and card accounts have their own icons
                        switch (item_selected.type) {
                            case ALIPAY:
                                select_credit_i.setImageResource(R.drawable.alipay);
                                break;
                            case WECHAT:
                                select_credit_i.setImageResource(R.drawable.wechat);
                                break;
                            case Card:
                                select_credit_i.setImageResource(R.drawable.credit_card);
                                break;
                        }
                        dialog.cancel();
                    };
                }
            }
        });
        toolbar.setNavigationOnClickListener(view -> {
            setResult(7, null);
            finish();
        });
        // The toolbar's grandparent is taken as the content root and cast to LinearLayout, so the
        // layout must nest the toolbar that way.
        LinearLayout contentLayout = (LinearLayout) findViewById(R.id.toolbar_bk).getParent().getParent();
        // The reveal runs after layout, when the view's width and height are known.
        contentLayout.post(() -> {
            // It grows from the caller-supplied x, y and start radius, each defaulting to 0, out
            // to the diagonal. On a 1080 by 1920 view the end radius is about 2203, which covers
            // the whole view from any starting point.
            Animator animator = ViewAnimationUtils.createCircularReveal(contentLayout, getIntent().getIntExtra("x", 0), getIntent().getIntExtra("y", 0), getIntent().getIntExtra("startRadius", 0), (float) Math.hypot(contentLayout.getWidth(), contentLayout.getHeight()));
            animator.setInterpolator(new AccelerateDecelerateInterpolator());
            animator.start();
        });
    }

    /**
     * Spending categories, each pairing a display name with an icon resource. The add screen's
     * category sheet lists them, and the chosen name is stored in a record's classification.
     */
    public enum ClassCategory {
        Life("日常支出", R.drawable.ic_shopping_basket_purple_a400_24dp),
        Opacity("话费流量", R.drawable.ic_opacity_deep_purple_600_24dp),
        Together_dinner("聚会", R.drawable.ic_free_breakfast_blue_a400_24dp),
        Meal("三餐", R.drawable.ic_local_dining_indigo_500_24dp),
        Phone("电子设备", R.drawable.ic_phone_iphone_deep_orange_700_24dp),
        Ticket("车费", R.drawable.ic_train_blue_700_24dp),
        Gift("礼物", R.drawable.ic_card_giftcard_light_blue_700_24dp),
        Book("读书资源", R.drawable.ic_book_teal_600_24dp),
        Clothes("服装", R.drawable.ic_loyalty_deep_orange_600_24dp),
        DailyUse("日用品", R.drawable.ic_face_orange_600_24dp),
        Other("其他", R.drawable.credit_card);
        public int class_drawable;
        public String class_name;

        ClassCategory(String name, int drawable) {
            this.class_drawable = drawable;
            this.class_name = name;
        }

        public int getClass_drawable() {
            return class_drawable;
        }

        public String getClass_name() {
            return class_name;
        }

        /**
         * Enum constants are shared, so these setters change the category for every user of it in
         * the process.
         */
        public void setClass_drawable(int class_drawable) {
            this.class_drawable = class_drawable;
        }

        public void setClass_name(String class_name) {
            this.class_name = class_name;
        }
    }
}
