/*
 * Gson TypeToken that keeps ArrayList<BillRecord> available as a generic Type at runtime.
 */
package app.bill.model;

import java.util.ArrayList;

import com.google.gson.reflect.TypeToken;

public final class BillListToken extends TypeToken<ArrayList<BillRecord>> {
}
