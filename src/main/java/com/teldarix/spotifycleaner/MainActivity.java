/*
 * Shows a form for a size limit in gigabytes and an interval in days, saves both to the default
 * shared preferences, and restarts BackgroundService so it runs with them. onCreate builds the
 * BillingManager, wires the save and pro buttons, and starts the service each time the activity is
 * created. The pro button only hands off to the billing manager.
 */
package com.teldarix.spotifycleaner;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

public class MainActivity extends AppCompatActivity implements BillingProvider {

    /**
     * Set to this instance on each onCreate, so it always points at the latest created activity.
     */
    public static Context proContext;
    private BillingManager mBillingManager;
    private EditText gbField;
    private EditText daysField;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        proContext = this;
        mBillingManager = new BillingManager(this);

        gbField = findViewById(R.id.gb);
        daysField = findViewById(R.id.days);
        findViewById(R.id.save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveSettings();
            }
        });
        findViewById(R.id.pro).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getBillingManager().startPurchaseFlow();
            }
        });

        startService(new Intent(this, BackgroundService.class));
    }

    @Override
    public BillingManager getBillingManager() {
        return mBillingManager;
    }

    // Stores the limit in bytes and the interval in days as BackgroundService reads them, then restarts it
    private void saveSettings() {
        String gb = gbField.getText().toString();
        String days = daysField.getText().toString();
        if (gb.isEmpty()) {
            gbField.setError(getString(R.string.field_empty));
            return;
        }
        if (days.isEmpty()) {
            daysField.setError(getString(R.string.field_empty));
            return;
        }
        int interval = Integer.parseInt(days);
        // Zero or negative days are refused before anything is written, so any refused field
        // leaves earlier settings as they were.
        if (interval < 1) {
            daysField.setError(getString(R.string.days_err));
            return;
        }
        // Long.parseLong keeps the product in long range, so "2" is stored as 2 * 1024^3 =
        // 2147483648 bytes, which would overflow an int.
        PreferenceManager.getDefaultSharedPreferences(this).edit()
                .putLong("GB", Long.parseLong(gb) * 1024 * 1024 * 1024)
                .putInt("DAYS", interval)
                .apply();
        Intent service = new Intent(this, BackgroundService.class);
        // Stopping first makes startService create a new instance, instead of only delivering
        // another start to the one already running.
        stopService(service);
        startService(service);
    }
}
