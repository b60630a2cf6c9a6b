/*
 * Robolectric tests of the main screen's side sheet rows and of the pro screen. Each test acts
 * through AppTest's helpers and then checks stored preferences, the clipboard, toasts or the next
 * started activity. Dialog answers go through clickDialogButton, so a sheet row or button that
 * opens the dialog must be pressed first. The backup tests use the book kept under the preference
 * key BK: the negative button copies it and the neutral button pastes it back.
 */
package com.meltalio.cardbk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.net.Uri;
import android.telephony.TelephonyManager;

import androidx.appcompat.app.AlertDialog;

import com.meltalio.cardbk.views.AboutActivity;
import com.meltalio.cardbk.views.MainActivity;
import com.meltalio.cardbk.views.ProActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class SideSheetTest extends AppTest {

    /**
     * Acts on the newest dialog only, cast to the androidx AlertDialog; getLatestDialog gives null
     * when no dialog has opened, so the step that opens one must come first.
     */
    static void clickDialogButton(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        idle();
    }

    @Test
    public void aBackupImportedIntoAnEmptyBookShowsAfterARestart() {
        // One spent and one earned bill in the same month, so the restored list must show both
        // kinds.
        store("BK", bill("早饭", 5, "SPENT", MONTH, YEAR, null), bill("工资", 100, "INCOME", MONTH, YEAR, null));
        sheetRow(startMain(), R.id.backup);
        // The negative button copies the book, and the assert below expects exactly the stored BK
        // string on the clipboard.
        clickDialogButton(DialogInterface.BUTTON_NEGATIVE);
        String backup = clipboard();
        assertEquals(prefs().getString("BK", ""), backup);

        // Clearing every preference empties the book, so anything shown after the restart can only
        // come from the import.
        prefs().edit().clear().commit();
        sheetRow(startMain(), R.id.backup);
        clickDialogButton(DialogInterface.BUTTON_NEUTRAL);
        assertEquals(backup, prefs().getString("BK", ""));
        // A new MainActivity stands for the restart and must list both imported bills for MONTH.
        assertEquals("工资 早饭", titles(startMain(), MONTH));
    }

    @Test
    public void anImportOfWhatIsNoBookChangesNothing() {
        MainActivity main = startMain();
        ClipboardManager clipboard = main.getSystemService(ClipboardManager.class);
        // Each case must be refused. The null entry sets nothing, so the first pass pastes from an
        // empty clipboard; then come a URI clip, text that is not JSON, an empty JSON array and an
        // array holding one object with no fields.
        for (ClipData clip : new ClipData[] {null, ClipData.newRawUri("", Uri.parse("content://book")),
                ClipData.newPlainText("", "备份"), ClipData.newPlainText("", "[]"), ClipData.newPlainText("", "[{}]")}) {
            if (clip != null) {
                clipboard.setPrimaryClip(clip);
            }
            sheetRow(main, R.id.backup);
            clickDialogButton(DialogInterface.BUTTON_NEUTRAL);
        }
        // The null default shows that BK was never written, not even as an empty string.
        assertNull(prefs().getString("BK", null));
    }

    @Test
    public void feedbackOpensTheChatIfThereIsOneAboutOpensAndProIsNotOpenYet() {
        MainActivity main = startMain();
        sheetRow(main, R.id.feedback);
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        // getNextStartedActivity also removes the intent it returns, so later checks see only
        // intents started after this one.
        assertEquals("mqqwpa", shadowOf(main).getNextStartedActivity().getData().getScheme());

        sheetRow(main, R.id.pro);
        assertEquals(main.getString(R.string.pro_cancel), ShadowToast.getTextOfLatestToast());

        sheetRow(main, R.id.about);
        assertEquals("卡片手账 1.0", text(next(main, AboutActivity.class), R.id.about_text));

        // With checkActivities(true), Robolectric makes startActivity throw
        // ActivityNotFoundException for an intent nothing resolves, so this last click passes only
        // if a missing chat app does not crash the feedback row.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        sheetRow(main, R.id.feedback);
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
    }

    @Test
    public void theProScreenAsksForThePermissionAndThenCopiesTheDeviceId() throws InterruptedException {
        // setup takes the activity through create, start and resume, by which point it must have
        // asked for READ_PHONE_STATE.
        ProActivity pro = Robolectric.buildActivity(ProActivity.class).setup().get();
        assertEquals(Manifest.permission.READ_PHONE_STATE, shadowOf(pro).getLastRequestedPermission().requestedPermissions[0]);

        pro.findViewById(R.id.pay_bu).performClick();
        clickDialogButton(DialogInterface.BUTTON_NEGATIVE);
        assertEquals("qr.alipay.com", shadowOf(pro).getNextStartedActivity().getData().getHost());

        // The permission, carrier privileges and a fixed device id are all set, so the id button
        // can read the id from TelephonyManager.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        TelephonyManager telephony = pro.getSystemService(TelephonyManager.class);
        shadowOf(telephony).setHasCarrierPrivileges(true);
        shadowOf(telephony).setDeviceId("860000000000001");
        // Drops the Alipay intent queued above, so the chat intent read below is the first in the
        // queue.
        shadowOf(pro).clearNextStartedActivities();
        pro.findViewById(R.id.id_bu).performClick();
        assertEquals("860000000000001", clipboard());
        // The id click does not queue the chat intent at once, so the test waits until one is
        // queued before reading it.
        waitFor(() -> shadowOf(pro).peekNextStartedActivity() != null);
        assertEquals("mqqwpa", shadowOf(pro).getNextStartedActivity().getData().getScheme());
    }
}
