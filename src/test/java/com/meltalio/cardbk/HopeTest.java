/*
 * Covers the wish list: adding hopes through their editor started from the main screen's menu, and
 * refusing a missing title or a bad price. It checks that hopes are stored under HOPE and listed
 * in the main screen's sheet. Each add takes the started request, builds the editor from its
 * intent, saves, and delivers the result back to the main screen by hand.
 */
package com.meltalio.cardbk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import androidx.recyclerview.widget.RecyclerView;

import app.bill.model.BillRecord;

import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.meltalio.cardbk.views.HopeActivity;
import com.meltalio.cardbk.views.HopeAddActivity;
import com.meltalio.cardbk.views.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

public class HopeTest extends AppTest {

    /** Fills the HopeAddActivity that main started last, saves it and hands its result back to main. */
    static HopeAddActivity addHope(MainActivity main, String title, String price, boolean star) {
        // Pops the request, so each call handles exactly one started editor.
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        HopeAddActivity add = Robolectric.buildActivity(HopeAddActivity.class, request.intent).setup().get();
        ((TextInputLayout) add.findViewById(R.id.hope_title)).getEditText().setText(title);
        ((TextInputLayout) add.findViewById(R.id.hope_price)).getEditText().setText(price);
        if (star) {
            // Tapping this marks the hope as starred before saving.
            add.findViewById(R.id.hope_add_i).performClick();
        }
        add.findViewById(R.id.add_hope_bu).performClick();
        // The result is handed over by hand, since built activities do not pass results to each
        // other.
        shadowOf(main).receiveResult(request.intent, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
        return add;
    }

    @Test
    public void hopesAreStoredAndListedInTheSheet() {
        MainActivity main = startMain();
        shadowOf(main).clickMenuItem(R.id.favorite);
        // This first add follows the menu tap directly with no sheet button pressed. Later adds go
        // through the sheet's add button.
        addHope(main, "相机", "3000", true);

        shadowOf(main).clickMenuItem(R.id.favorite);
        ShadowDialog.getLatestDialog().findViewById(R.id.add_hope).performClick();
        // An empty title keeps the editor open, and nothing is stored.
        assertFalse(addHope(main, "", "5", false).isFinishing());
        shadowOf(main).clickMenuItem(R.id.favorite);
        ShadowDialog.getLatestDialog().findViewById(R.id.add_hope).performClick();
        // A lone dot is not a price, so this one is refused too.
        assertFalse(addHope(main, "书", ".", false).isFinishing());
        shadowOf(main).clickMenuItem(R.id.favorite);
        ShadowDialog.getLatestDialog().findViewById(R.id.add_hope).performClick();
        // An empty price is accepted, unlike a lone dot, as the stored count of 2 confirms.
        addHope(main, "旅行", "", false);

        BillRecord[] hopes = new Gson().fromJson(prefs().getString("HOPE", ""), BillRecord[].class);
        // Two hopes are kept, in the order added: the starred one first.
        assertEquals(2, hopes.length);
        assertTrue(hopes[0].isStar);
        assertEquals(3000, hopes[0].amount, 0);
        assertFalse(hopes[1].isStar);

        shadowOf(main).clickMenuItem(R.id.favorite);
        RecyclerView sheet = ShadowDialog.getLatestDialog().findViewById(R.id.hope_recycler);
        // Idles after finding the recycler so it lays out its rows before they are searched.
        idle();
        assertTrue(shows(sheet, "相机"));
        assertTrue(shows(sheet, "旅行"));
    }

    @Test
    public void hopeActivityOpens() {
        HopeActivity hope = Robolectric.buildActivity(HopeActivity.class).setup().get();
        idle();
        // isShown needs the view and all its ancestors to be visible and attached to a window.
        assertTrue(hope.findViewById(R.id.hope_appBar).isShown());
    }
}
