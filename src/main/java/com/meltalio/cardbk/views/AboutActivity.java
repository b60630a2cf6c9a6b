/*
 * Shows the app name followed by the installed version name in a single text view.
 */
package com.meltalio.cardbk.views;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.meltalio.cardbk.R;

/**
 * The app's name and version.
 */
public class AboutActivity extends AppCompatActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about_layout);
        TextView text = findViewById(R.id.about_text);
        try {
            // Looking up the app's own package must still handle the checked exception. If the
            // lookup fails, the fallback shows the name alone.
            text.setText(getString(R.string.app_name) + " "
                    + getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            text.setText(R.string.app_name);
        }
    }
}
