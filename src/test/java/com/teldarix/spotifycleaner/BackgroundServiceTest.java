/*
 * Runs BackgroundService under Robolectric against a cache folder on the emulated external
 * storage, and checks both its size rule and its restart after being destroyed. Each cache test
 * writes files of a given size, stores a byte limit under "GB", and waits for the service's first
 * check by putting in a one-thread executor before creation. A cache over the limit must be
 * emptied, with notification 1 reporting the freed size. A cache equal to the limit must be kept,
 * and nothing must be notified.
 */
package com.teldarix.spotifycleaner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class BackgroundServiceTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final File cache = new File(Environment.getExternalStorageDirectory() + "/android/data/com.spotify.music/files/spotifycache/Storage");

    private File cacheFile(String name, long size) throws Exception {
        File file = new File(cache, name);
        file.getParentFile().mkdirs();
        // setLength gives the file its length without writing data, so the folder counts 2048
        // bytes for it.
        try (RandomAccessFile out = new RandomAccessFile(file, "rw")) {
            out.setLength(size);
        }
        return file;
    }

    // Creates the service with a one-thread executor, so that a task queued after onCreate runs after its first check
    private void createAndWaitForFirstCheck(long limit) throws Exception {
        PreferenceManager.getDefaultSharedPreferences(app).edit().putLong("GB", limit).apply();
        ServiceController<BackgroundService> controller = Robolectric.buildService(BackgroundService.class);
        controller.get().scheduleTaskExecutor = Executors.newSingleThreadScheduledExecutor();
        controller.create();
        // The empty task queues behind the first check on the single thread, so get returns only
        // once that check has finished. The 10 second bound fails the test instead of letting it
        // hang.
        controller.get().scheduleTaskExecutor.submit(() -> { }).get(10, TimeUnit.SECONDS);
    }

    private NotificationManager notifications() {
        return (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Test
    public void cacheOverTheLimitIsEmptiedAndNotified() throws Exception {
        cacheFile("a/b", 2048);
        createAndWaitForFirstCheck(2047);

        assertEquals(0, cache.list().length);
        Notification notification = shadowOf(notifications()).getNotification(1);
        assertEquals(app.getString(R.string.delete_n_title), notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        // 2048 bytes is above 1024, so the freed size reads 2048 / 1024 = 2.00 KB.
        assertEquals(app.getString(R.string.delete_n_text, "2.00 KB"), notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    @Test
    public void cacheAtTheLimitIsLeftWhole() throws Exception {
        File file = cacheFile("a/b", 2048);
        // The limit equals the cache size, and only a size above the limit must trigger deletion.
        createAndWaitForFirstCheck(2048);

        assertTrue(file.exists());
        assertEquals(0, shadowOf(notifications()).size());
    }

    @Test
    public void destroyedServiceIsStartedAgainByRestarter() {
        BackgroundService service = Robolectric.buildService(BackgroundService.class).create().destroy().get();
        // The restart broadcast is handled on the main looper, so the looper must be idled before
        // looking for the started service.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(BackgroundService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertTrue(service.scheduleTaskExecutor.isShutdown());
    }
}
