/*
 * Captures ArrayList<BillRecord> as a Gson TypeToken so its element type survives erasure.
 */
package app.bill.model;

import java.util.ArrayList;

import com.google.gson.reflect.TypeToken;

public final class BillListTypeToken extends TypeToken<ArrayList<BillRecord>> {
}
