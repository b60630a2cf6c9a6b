package b.b.k;

import androidx.appcompat.app.AppCompatActivity;

/**
 * AppCompatActivity, under the short name the app was built with.
 */
public class h extends AppCompatActivity {
}
