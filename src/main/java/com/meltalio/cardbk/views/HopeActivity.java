/*
 * Shows the wish screen and, once the coordinator layout has been laid out, sets the app bar's
 * layout gravity to 0, which is Gravity.NO_GRAVITY. No new layout is requested here.
 */
package com.meltalio.cardbk.views;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.meltalio.cardbk.R;

public class HopeActivity extends AppCompatActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hope_layout);
        CoordinatorLayout coordinatorLayout = findViewById(R.id.hope_coordinatorLayout);
        coordinatorLayout.post(() -> {
            CoordinatorLayout.LayoutParams lp = (CoordinatorLayout.LayoutParams)
                    findViewById(R.id.hope_appBar).getLayoutParams();
            lp.gravity = 0;
        });
    }
}
