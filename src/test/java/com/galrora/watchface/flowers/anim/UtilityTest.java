/*
 * Unit tests for the shared helpers: the sorted favourites list, the hourly alarm and its reboot
 * handling, cache cleanup, sending images and settings to the watch, and building storage URLs.
 * Favourites live in a static list that the test reads and replaces directly. Wearable data is
 * cleared before each test.
 */
package com.galrora.watchface.flowers.anim;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.preference.PreferenceManager;

import com.google.android.gms.wearable.Wearable;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashSet;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowPendingIntent;

@RunWith(RobolectricTestRunner.class)
public class UtilityTest {
    private final Application context = RuntimeEnvironment.getApplication();
    private static final String PATH = "/watch_face_config/watchfaceanimflowers";

    @Before
    public void setUp() {
        Wearable.reset();
    }

    @Test
    public void favourites() {
        // Favourites are five-digit codes, two digits of category and three of position, so (7,
        // 42) is "07042"; the loaded list is sorted.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        prefs.edit().putStringSet("STRING_SET", new HashSet<>(Arrays.asList("09003", "01002", "07042"))).commit();
        WatchFaceUtility.initListFavImages(prefs);
        assertEquals(Arrays.asList("01002", "07042", "09003"), WatchFaceUtility.listFavImages);
        assertTrue(WatchFaceUtility.searchList(7, 42));
        assertFalse(WatchFaceUtility.searchList(7, 43));

        // insertIntoList keeps the sorted order and returns 1 for a new code, 2 for one already
        // present.
        assertEquals(1, WatchFaceUtility.insertIntoList(2, 5));
        assertEquals(Arrays.asList("01002", "02005", "07042", "09003"), WatchFaceUtility.listFavImages);
        assertEquals(2, WatchFaceUtility.insertIntoList(7, 42));

        // deleteFromList returns 2 when the code is absent and 1 once it is removed.
        assertEquals(2, WatchFaceUtility.deleteFromList(3, 3));
        assertEquals(1, WatchFaceUtility.deleteFromList(7, 42));
        assertEquals(1, WatchFaceUtility.deleteFromList(0, 1)); // index 1 = "02005"
        assertEquals(Arrays.asList("01002", "09003"), WatchFaceUtility.listFavImages);

        WatchFaceUtility.listFavImages = new ArrayList<>();
        // Deleting from an empty list returns 0; after 50 inserts the list is full, so the next
        // insert returns 0 and the size stays 50.
        assertEquals(0, WatchFaceUtility.deleteFromList(1, 2));
        for (int i = 0; i < 50; i++) WatchFaceUtility.insertIntoList(1, i);
        assertEquals(0, WatchFaceUtility.insertIntoList(2, 1));
        assertEquals(50, WatchFaceUtility.listFavImages.size());
    }

    @Test
    public void hourlyAlarm() {
        ShadowAlarmManager alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
        // Taken before scheduling so the trigger can be checked to fall within the next hour.
        long now = System.currentTimeMillis();
        WatchFaceUtility.createAlarm(context);
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertEquals(1, alarms.getScheduledAlarms().size());
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
        assertEquals(AlarmManager.INTERVAL_HOUR, alarm.getIntervalMs());
        // The alarm is inexact, repeats hourly and first fires on the next whole hour; at 10:37 it
        // would first fire at 11:00.
        assertNotEquals(ShadowAlarmManager.WINDOW_EXACT, alarm.getWindowLengthMs());
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.getTriggerAtMs());
        assertEquals(0, at.get(Calendar.MINUTE));
        assertEquals(0, at.get(Calendar.SECOND));
        assertTrue(alarm.getTriggerAtMs() > now && alarm.getTriggerAtMs() <= now + AlarmManager.INTERVAL_HOUR);
        // The alarm is a broadcast of RECEIVER_ALARM aimed at AlarmBootReceiver.
        ShadowPendingIntent pi = shadowOf(alarm.operation);
        assertTrue(pi.isBroadcast());
        assertEquals(AlarmBootReceiver.class.getName(), pi.getSavedIntent().getComponent().getClassName());
        assertEquals("RECEIVER_ALARM", pi.getSavedIntent().getAction());

        WatchFaceUtility.cancelAlarm(context);
        assertTrue(alarms.getScheduledAlarms().isEmpty());

        // After the cancel, a boot broadcast to the receiver schedules exactly one alarm again.
        new AlarmBootReceiver().onReceive(context, new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertEquals(1, alarms.getScheduledAlarms().size());
        assertEquals("RECEIVER_ALARM",
                shadowOf(alarms.peekNextScheduledAlarm().operation).getSavedIntent().getAction());
    }

    @Test
    public void cache() throws Exception {
        File dir = context.getCacheDir(), file = new File(dir, "sub/f.tmp");
        assertTrue(file.getParentFile().mkdirs() && file.createNewFile());
        WatchFaceUtility.clearCache(context); // plenty of free space: nothing trimmed
        assertTrue(file.exists());

        // trimCache removes the files and the cache folder itself, whatever the free space.
        WatchFaceUtility.trimCache(context);
        assertFalse(file.exists());
        assertFalse(dir.exists()); // the cache folder itself is removed too
    }

    @Test
    public void sendsToWear() {
        ConnectToWear wear = new ConnectToWear(context, "peer");
        // The bitmap is sent as the WATCH_IMAGE asset; its first two bytes are the JPEG start
        // marker.
        wear.sendImageToWearDataApi(context, Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
        byte[] jpeg = Wearable.getDataItem(PATH).getAsset("WATCH_IMAGE").getData();
        assertEquals((byte) 0xFF, jpeg[0]);
        assertEquals((byte) 0xD8, jpeg[1]);

        // sendDataToWear stores the flag as DYNAMIC_COLOR at the same path.
        wear.sendDataToWear(3, true);
        assertTrue(Wearable.getDataItem(PATH).getBoolean("DYNAMIC_COLOR"));

        // A GIF that can't be read comes back as a failed send.
        assertNotNull(wear.sendGifToWearData(context, new File(context.getFilesDir(), "none.gif").getPath(), "none").getException());
    }

    @Test
    public void firebaseUrls() {
        String thumbs = "gs://media-storage.example/Thumbnails/", videos = "gs://media-storage.example/Animation Video/";
        // The file number is position minus one, so 5 gives file4; category 1 thumbnails are png
        // and the other ones shown are jpg, and the folder comes from a fixed table, with
        // categories 1, 9 and 19 going to folders 19, 8 and 18.
        assertEquals(thumbs + "Category19/file4.png", WatchFaceUtility.getFirebaseThumbnailUrl(1, 5));
        assertEquals(thumbs + "Category8/file0.jpg", WatchFaceUtility.getFirebaseThumbnailUrl(9, 1));
        assertEquals(thumbs + "Category18/file2.jpg", WatchFaceUtility.getFirebaseThumbnailUrl(19, 3));
        assertEquals(videos + "Category19/file4.mp4", WatchFaceUtility.getFirebaseVideoUrl(1, 5));
        assertEquals(videos + "Category8/file0.mp4", WatchFaceUtility.getFirebaseVideoUrl(9, 1));
        assertEquals(videos + "Category18/file2.mp4", WatchFaceUtility.getFirebaseVideoUrl(19, 3));
        // Categories outside 1 to 19, such as 0 and 20, give an empty string.
        for (int c : new int[] {0, 20}) {
            assertEquals("", WatchFaceUtility.getFirebaseThumbnailUrl(c, 1));
            assertEquals("", WatchFaceUtility.getFirebaseVideoUrl(c, 1));
        }
    }
}
