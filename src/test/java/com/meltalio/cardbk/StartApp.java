/*
 * Everything runs in one test on Robolectric's main looper, in an order the reads depend on.
 * Preferences are seeded before the activity is built, and the looper is advanced before any text
 * is read. The screenshot is saved only after the looper has let the PixelCopy request through.
 */
package com.meltalio.cardbk;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.view.PixelCopy;
import android.view.View;

import app.bill.model.BillRecord;
import app.bill.ui.BillPageFragment;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.meltalio.cardbk.views.MainActivity;

import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app in its host, Robolectric, as Android would: MainActivity with the stored book, or
 * first stores the JSON of the file named by -Dbook (what backup copies). Prints what the main
 * screen shows and writes a screenshot to -Dshot (main-screen.png). Left out of the test run:
 * mvn -q test -Dtest=StartApp [-Dbook=file.json] [-Dshot=file.png]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {
    @Test
    public void start() throws Exception {
        // Without -Dbook the activity starts on whatever book is already stored.
        String book = System.getProperty("book");
        if (book != null) {
            // commit writes synchronously, so the book is under DATA/BK before MainActivity is
            // built below.
            RuntimeEnvironment.getApplication().getSharedPreferences("DATA", Context.MODE_PRIVATE).edit()
                    .putString("BK", new String(Files.readAllBytes(Paths.get(book)), StandardCharsets.UTF_8)).commit();
        }
        // The default uncaught-exception handler is saved here and put back after setup, so any
        // handler set while the activity starts does not last for the rest of the run.
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Thread.setDefaultUncaughtExceptionHandler(handler);
        // Advances the clock by one second and runs the main-looper tasks due in that time, so
        // delayed startup work has finished before the title, totals and records are printed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        CollapsingToolbarLayout bar = activity.findViewById(R.id.main_collapsingToolbarLayout);
        System.out.println("title:  " + bar.getTitle());
        System.out.println("spent:  " + activity.spentText.getText());
        System.out.println("earned: " + activity.earnText.getText());
        // Lists only the page at the pager's current position; the cast assumes that page is a
        // BillPageFragment.
        BillPageFragment page = (BillPageFragment) activity.monthAdapter.pages[activity.viewPager.getCurrentItem()];
        for (BillRecord record : page.records) {
            System.out.println("  " + record.title + "  " + record.type + " " + record.amount);
        }

        View root = activity.getWindow().getDecorView();
        // Sized to the decor view after setup has laid it out; the qualifiers give 360 by 640 dp
        // at xhdpi's density of 2, which is a 720 by 1280 pixel screen.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        // The callback is empty because the copy lands in bitmap once the idle below runs the
        // request; NATIVE graphics mode is what makes PixelCopy draw real pixels.
        PixelCopy.request(activity.getWindow(), bitmap, result -> { }, new Handler(Looper.getMainLooper()));
        shadowOf(Looper.getMainLooper()).idle();
        // A relative path resolves against the working directory of the test JVM.
        String shot = System.getProperty("shot", "main-screen.png");
        try (FileOutputStream out = new FileOutputStream(shot)) {
            // PNG is lossless, so Android ignores the quality value of 100.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + shot);
    }
}
