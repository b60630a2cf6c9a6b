/*
 * Sums one month's spending or earnings for the current calendar year, straight from the stored
 * bill list. Each call re-reads and re-parses the JSON under key BK in the DATA preferences, so a
 * record saved a moment ago counts without any cache to refresh. Both public methods share one
 * private loop that splits records by whether their type is SPENT.
 */
package app.bill.model;

import android.content.Context;

import com.google.gson.Gson;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * A month's totals over this year's records in the stored book, so a bill just saved counts at once.
 */
public class MonthTotals {

    /** Spent in the given month (1 to 12). */
    public static double spent(Context context, int month) {
        return total(context, month, true);
    }

    /** Earned in the given month (1 to 12). */
    public static double earned(Context context, int month) {
        return total(context, month, false);
    }

    private static double total(Context context, int month, boolean spent) {
        String json = context.getSharedPreferences("DATA", Context.MODE_PRIVATE).getString("BK", "");
        ArrayList<BillRecord> records = new Gson().fromJson(json, new BillListToken().getType());
        int year = Calendar.getInstance().get(Calendar.YEAR);
        BigDecimal total = BigDecimal.ZERO;
        // The null check covers a book that parses to nothing, which then totals zero.
        if (records != null) {
            for (BillRecord record : records) {
                // A record must match year, month and side. For example, spent=false takes INCOME
                // and any other non-SPENT type.
                if (record.year == year && record.month == month
                        && (record.type == BillRecord.BillType.SPENT) == spent) {
                    // Amounts go through Double.toString into BigDecimal, so the sum adds the
                    // printed decimals: 0.1 + 0.2 gives 0.3 here, where plain double addition
                    // gives 0.30000000000000004.
                    total = total.add(new BigDecimal(Double.toString(record.amount)));
                }
            }
        }
        return total.doubleValue();
    }
}
