/*
 * Launches MainActivity through the package's launcher intent, then checks what onCreate sets up
 * and what the save button stores. Started and stopped services are read from ShadowApplication's
 * queues, so a test that inspects them after launch first clears the start made by onCreate.
 * Saving must store "GB" in bytes and "DAYS" as an int, then stop and start BackgroundService.
 * Refused input must leave both keys absent.
 */
package com.teldarix.spotifycleaner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final ShadowApplication shadowApp = shadowOf(app);

    // Launches the app as the launcher does: the manifest's MAIN/LAUNCHER activity
    private MainActivity launch() {
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Fails before any activity is built if the manifest's launcher entry is not MainActivity.
        assertEquals(MainActivity.class.getName(), launcher.getComponent().getClassName());
        return Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
    }

    @Test
    public void launchStartsBillingAndTheService() {
        MainActivity activity = launch();
        assertSame(activity, MainActivity.proContext);
        assertNotNull(activity.getBillingManager());
        assertEquals(BackgroundService.class.getName(), shadowApp.getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void savedLimitAndIntervalAreStoredAsTheServiceReadsThemAndRestartIt() {
        MainActivity activity = launch();
        // Drops onCreate's start, so the next started service is the one made by saveSettings.
        shadowApp.clearStartedServices();
        ((EditText) activity.findViewById(R.id.gb)).setText("2");
        ((EditText) activity.findViewById(R.id.days)).setText("3");
        activity.findViewById(R.id.save).performClick();

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        // "2" gigabytes is 2 * 1024^3 = 2147483648 bytes.
        assertEquals(2L * 1024 * 1024 * 1024, prefs.getLong("GB", 0));
        assertEquals(3, prefs.getInt("DAYS", 0));
        assertEquals(BackgroundService.class.getName(), shadowApp.getNextStoppedService().getComponent().getClassName());
        assertEquals(BackgroundService.class.getName(), shadowApp.getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void emptyFieldOrIntervalUnderADayIsRefused() {
        MainActivity activity = launch();
        EditText gb = activity.findViewById(R.id.gb);
        EditText days = activity.findViewById(R.id.days);
        days.setText("3");
        // gb is still empty here, so saveSettings stops at its first check and marks gb with an
        // error.
        activity.findViewById(R.id.save).performClick();
        assertNotNull(gb.getError());

        gb.setText("2");
        // Both fields are now filled, but 0 days is below 1, so it is refused with days_err.
        days.setText("0");
        activity.findViewById(R.id.save).performClick();
        assertNotNull(days.getError());

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        // Neither refused save wrote anything, so both keys are still missing.
        assertFalse(prefs.contains("GB"));
        assertFalse(prefs.contains("DAYS"));
    }
}
