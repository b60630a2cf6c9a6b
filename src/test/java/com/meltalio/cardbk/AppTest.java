/*
 * Shared helpers for the Robolectric screen tests. They seed the DATA preferences with hand-built
 * JSON before an activity starts, start activities the way the app would, and drain the main
 * looper so posted work runs. They also read back what screens show, from pager pages, dialogs,
 * the clipboard or any nested TextView. A test stores data first, then starts a screen, then calls
 * idle after each action whose effects are posted.
 */
package com.meltalio.cardbk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import app.bill.model.BillRecord;
import app.bill.ui.BillPageFragment;

import com.meltalio.cardbk.views.MainActivity;

import java.util.Calendar;
import java.util.function.BooleanSupplier;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** What the screen tests share: the stored book, starting screens, and finding what they show. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /**
     * Taken from the clock when the class loads, so seeded bills fall in whatever month the tests
     * run.
     */
    static final int YEAR = Calendar.getInstance().get(Calendar.YEAR);
    /**
     * Calendar months are zero-based; adding one gives the 1 to 12 numbering the bills use.
     */
    static final int MONTH = Calendar.getInstance().get(Calendar.MONTH) + 1;
    /** Another month of this year, three months from this one. */
    static final int OTHER_MONTH = MONTH > 3 ? MONTH - 3 : MONTH + 3;

    static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("DATA", Context.MODE_PRIVATE);
    }

    /**
     * Builds a bill's JSON by concatenation, so the title and category must not contain quotes or
     * backslashes. The day is always 1, and a null category leaves the key out. For example,
     * bill("x", 5, "SPENT", 3, YEAR, null) gives
     * {"title":"x","amount":5.0,"type":"SPENT","month":3,"day":1,"year":...}.
     */
    static String bill(String title, double amount, String type, int month, int year, String category) {
        return "{\"title\":\"" + title + "\",\"amount\":" + amount + ",\"type\":\"" + type + "\",\"month\":" + month
                + ",\"day\":1,\"year\":" + year + (category == null ? "" : ",\"classification\":\"" + category + "\"") + "}";
    }

    static void store(String key, String... records) {
        // Joins the records into a JSON array; no records gives "[]". commit writes synchronously,
        // so the value is in place before the next step runs.
        prefs().edit().putString(key, "[" + String.join(",", records) + "]").commit();
    }

    static void idle() {
        // Runs everything already queued on the main looper, which otherwise stays paused under
        // Robolectric.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits, up to five seconds, for what a job's own thread posts to the main looper to have done its work. */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Polls at most 50 rounds of 100 ms and returns quietly on timeout, so the caller must
        // still assert the condition.
        for (int i = 0; i < 50 && !done.getAsBoolean(); i++) {
            Thread.sleep(100);
            idle();
        }
    }

    /** MainActivity as the launcher starts it; Bugly's crash handler, which would end the test JVM, is put back. */
    static MainActivity startMain() {
        // Must be read before buildActivity, since setup is where the handler gets replaced.
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        // setup drives the activity through create, start and resume, so the screen is laid out
        // before idle runs its posted work.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Thread.setDefaultUncaughtExceptionHandler(handler);
        idle();
        return activity;
    }

    /** The activity that the given one started last, itself started with that intent. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        // This consumes the intent: a second call returns the next started one, or null.
        Intent intent = shadowOf(from).getNextStartedActivity();
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static BillPageFragment page(MainActivity main, int month) {
        // Reads the pager's cache directly, so the page must already have been requested or
        // restored; otherwise the slot is null.
        return (BillPageFragment) main.monthAdapter.pages[month - 1];
    }

    /** The titles that a month's page lists, in order. */
    static String titles(MainActivity main, int month) {
        StringBuilder titles = new StringBuilder();
        // Relies on the page exposing its BillAdapter as adapter.
        for (BillRecord record : page(main, month).adapter.records) {
            titles.append(record.title).append(' ');
        }
        return titles.toString().trim();
    }

    /** Opens the side sheet with the toolbar's navigation icon and taps one of its rows. */
    static void sheetRow(MainActivity main, int row) {
        Toolbar toolbar = main.findViewById(R.id.main_toolbar);
        // Clicks every ImageButton child of the toolbar, which includes its navigation button.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        // The side sheet is taken to be the newest dialog, and row is a view id inside it.
        ShadowDialog.getLatestDialog().findViewById(row).performClick();
        idle();
    }

    static String clipboard() {
        // Returns the text of the first item of the primary clip, and throws if nothing was
        // copied.
        return RuntimeEnvironment.getApplication().getSystemService(ClipboardManager.class).getPrimaryClip()
                .getItemAt(0).getText().toString();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static void clickRow(RecyclerView recycler, int position) {
        // Idles first so the recycler has laid out and the holder exists.
        // findViewHolderForAdapterPosition returns null for a position that is not laid out.
        idle();
        recycler.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
    }

    /** Whether a view under root shows the given text, as a Snackbar or a row does. */
    static boolean shows(View root, String text) {
        // This is a substring match, so a row's multi-line text matches on its title alone.
        if (root instanceof TextView && ((TextView) root).getText().toString().contains(text)) {
            return true;
        }
        // Searches children depth-first and stops at the first match.
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (shows(((ViewGroup) root).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
