/*
 * Screen for buying the pro version. One button opens a dialog with a payment link. The other
 * button copies the device ID to the clipboard and, about a second later on a background thread,
 * opens a chat link. readDeviceId fills deviceId; it runs once in onCreate and again on each tap
 * of the ID button, and the copy happens only when it returns true.
 */
package com.meltalio.cardbk.views;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.meltalio.cardbk.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.snackbar.Snackbar;

public class ProActivity extends AppCompatActivity {

    /**
     * Null until readDeviceId succeeds.
     */
    public String deviceId;

    /**
     * Returns true only when READ_PHONE_STATE is granted and the app has carrier privileges.
     * Without the permission it shows a toast and requests the permission with request code 1.
     * With the permission but no privileges it returns false and shows nothing.
     */
    public boolean readDeviceId() {
        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        if (checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            Toast.makeText(this, "权限被拒绝", Toast.LENGTH_SHORT).show();
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE}, 1);
        } else if (telephonyManager.hasCarrierPrivileges()) {
            deviceId = telephonyManager.getDeviceId();
            return true;
        }
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pro_layout);
        readDeviceId();

        MaterialButton button = findViewById(R.id.pay_bu);
        button.setOnClickListener(v -> new MaterialAlertDialogBuilder(this, R.style.AlertDialogTheme)
                .setTitle(getString(R.string.pro_buy_dialog_ti))
                .setMessage(getString(R.string.pro_buy_dialog_mes))
                .setNegativeButton("ALIPAY", (dialog, which) -> {
                    // Opens the payment link with ACTION_VIEW in whatever app handles it.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://qr.alipay.com/PLACEHOLDER_PAYMENT_CODE?t=1574913589860")));
                })
                .show());
        MaterialButton id_btn = findViewById(R.id.id_bu);
        id_btn.setOnClickListener(v -> {
            if (readDeviceId()) {
                ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData mClipData = ClipData.newPlainText("Label", deviceId);
                cm.setPrimaryClip(mClipData);
                Snackbar.make(v, "复制到了剪贴板", Snackbar.LENGTH_SHORT).show();
                // The chat opens about a second after the copy. An interrupt, or no app for the
                // chat scheme, is only printed to the log.
                new Thread(() -> {
                    try {
                        Thread.sleep(1000);
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("mqqwpa://im/chat?chat_type=wpa&uin=123456789")));
                    } catch (InterruptedException | ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                }).start();

            }
        });
    }
}
