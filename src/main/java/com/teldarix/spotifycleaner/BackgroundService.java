/*
 * Runs a started service that periodically measures a cache folder on external storage. When the
 * folder's total size exceeds a limit read from default shared preferences, it empties the folder
 * and posts a notification saying how much was freed. onCreate reads the limit and the interval,
 * creates the notification channel on API 26 and up, then schedules the check. The timer task
 * shares the folder, measured size and formatted size fields. onDestroy stops the executor and
 * broadcasts an intent to Restarter.
 */
package com.teldarix.spotifycleaner;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Environment;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import java.io.File;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class BackgroundService extends Service {

    ScheduledExecutorService scheduleTaskExecutor = Executors.newScheduledThreadPool(5);
    private File spotyCacheFolder;
    private String formattedSize;
    long fsize;
    private String channelId = "some_channel_id";

    private int selectedDays;
    private long definedSize;

    @Override
    public void onCreate() {
        super.onCreate();

        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
        // The default is 1024*1024*1024 = 1,073,741,824 bytes when "GB" was never stored; the
        // stored value is a byte count, since it is compared directly with the folder size in
        // bytes.
        definedSize = sharedPrefs.getLong("GB", 1024 * 1024 * 1024);
        // Both preferences are read only here, so a later change takes effect only when the
        // service is created again.
        selectedDays = sharedPrefs.getInt("DAYS", 7);


        // Notification channels exist only from API 26; below that, no channel is created.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationChannel mChannel = new NotificationChannel(
                    channelId,
                    "Clean Notification",
                    NotificationManager.IMPORTANCE_LOW);
            mChannel.enableLights(false);
            mChannel.enableVibration(false);
            // Low importance with no lights, vibration or sound keeps the cleanup notice silent.
            mChannel.setSound(null, null);
            mNotificationManager.createNotificationChannel(mChannel);

        }


        // The first run happens at once (initial delay 0), then once every selectedDays days; a
        // stored value of 0 or less makes scheduleAtFixedRate throw IllegalArgumentException.
        scheduleTaskExecutor.scheduleAtFixedRate(new Runnable() {
            public void run() {

                // Measure the cache before comparing it with the configured limit
                fsize = 0;
                try {
                    spotyCacheFolder = new File(Environment.getExternalStorageDirectory() + "/android/data/com.spotify.music/files/spotifycache/Storage");
                    // folderSize returns 0 for a missing or unreadable folder, so the size check
                    // below then does nothing.
                    fsize = FileManager.folderSize(spotyCacheFolder);
                } catch (Exception e) {
                    Log.d("Deleting", "errore" + e);
                }

                // The comparison is strict: a cache exactly at the limit is kept.
                if (fsize > definedSize) {
                    try {
                        // The size is formatted before deleting because the notification reports
                        // the amount that was removed.
                        formattedSize = FileManager.formatFileSize(fsize);
                        FileManager.deleteFiles(spotyCacheFolder);
                    } catch (Exception e) {
                        Log.d("Deleting", "errore" + e);
                        // Catching here matters because an exception escaping run would cancel
                        // every later run of this fixed-rate task; returning only skips the
                        // notification for this run.
                        return;
                    }

                    NotificationCompat.Builder builder = new NotificationCompat.Builder(BackgroundService.this, channelId)
                            .setContentTitle(getResources().getString(R.string.delete_n_title))
                            .setContentText(getResources().getString(R.string.delete_n_text, formattedSize))
                            .setSmallIcon(R.drawable.ic_short_broom_b)
                            .setColor(ContextCompat.getColor(BackgroundService.this, R.color.colorPrimary))
                            .setPriority(NotificationCompat.PRIORITY_DEFAULT);
                    NotificationManagerCompat notificationManager = NotificationManagerCompat.from(BackgroundService.this);
                    // With the fixed id 1, each new cleanup notice replaces the previous one
                    // instead of stacking.
                    notificationManager.notify(1, builder.build());

                }


            }
        }, 0, selectedDays, TimeUnit.DAYS);


    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service after it is killed, which runs
        // onCreate again and reschedules the check.
        return Service.START_STICKY;
    }

    public void onDestroy() {
        // shutdown blocks new runs but lets a run already in progress finish.
        scheduleTaskExecutor.shutdown();

        Intent broadcastIntent = new Intent();
        broadcastIntent.setAction("restartservice");
        broadcastIntent.setClass(this, Restarter.class);
        this.sendBroadcast(broadcastIntent);
    }


}
