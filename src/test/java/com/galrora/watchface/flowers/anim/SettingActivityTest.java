/*
 * Checks the settings screen: a toolbar above the preference list, and each preference change
 * being sent to the watch data item and logged to analytics while the screen is resumed.
 * Preferences are written straight to the default shared preferences, and the sent DataMap is read
 * back from the Wearable data at PATH. The last test goes back to the config screen and checks
 * that it redraws in the new digital style.
 */
package com.galrora.watchface.flowers.anim;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.preference.PreferenceManager;
import android.support.v7.widget.Toolbar;
import android.view.*;
import android.widget.*;

import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.Wearable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
    private static final String PATH = "/watch_face_config/watchfaceanimflowers";
    private ActivityController<SettingActivity> controller;
    private SettingActivity activity;

    @Before
    public void setUp() {
        // Clears stored data items so sent() returns null until this test sends something.
        Wearable.reset();
    }

    private void open() {
        controller = Robolectric.buildActivity(SettingActivity.class).setup();
        activity = controller.get();
    }

    /**
     * Preference keys are string resources, so they are resolved through the application.
     */
    private static String key(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /**
     * Commits at once, so the change listener has run before the next line reads the data item.
     */
    private static void put(int id, String value) {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString(key(id), value).commit();
    }

    private static DataMap sent() {
        return Wearable.getDataItem(PATH);
    }

    @Test
    public void opensWithToolbarAndThePreferences() {
        open();
        Toolbar bar = null;
        // Walks up from the list until it finds a LinearLayout whose first child is the toolbar.
        for (ViewParent p = activity.findViewById(android.R.id.list).getParent(); p instanceof View; p = p.getParent()) {
            if (p instanceof LinearLayout && ((ViewGroup) p).getChildAt(0) instanceof Toolbar) {
                bar = (Toolbar) ((ViewGroup) p).getChildAt(0);
            }
        }
        assertNotNull("toolbar on top of the list", bar);
        assertEquals("Settings", bar.getTitle().toString());
        for (int k : new int[]{R.string.PREF_WATCH_TYPE, R.string.PREF_DIGITALTEXT_FONT, R.string.PREF_DIGITALTEXT_DIRECTION}) {
            assertNotNull(activity.findPreference(key(k)));
        }
        // The toolbar's ImageButton is its navigation button; clicking it must finish the screen.
        for (int i = 0; i < bar.getChildCount(); i++) {
            if (bar.getChildAt(i) instanceof ImageButton) {
                bar.getChildAt(i).performClick();
            }
        }
        assertTrue(activity.isFinishing());
    }

    @Test
    public void changesAreSentToTheWatchAndLogged() {
        open();
        // Digital sends WATCH_TYPE false and Analog sends true; the font string "5" arrives as the
        // int 5.
        put(R.string.PREF_WATCH_TYPE, "Digital");
        assertFalse(sent().getBoolean("WATCH_TYPE"));
        put(R.string.PREF_WATCH_TYPE, "Analog");
        assertTrue(sent().getBoolean("WATCH_TYPE"));
        put(R.string.PREF_DIGITALTEXT_FONT, "5");
        assertEquals(5, sent().getInt("DIGITALTEXT_FONT"));
        put(R.string.PREF_DIGITALTEXT_DIRECTION, "Bottom");
        assertEquals("Bottom", sent().getString("DIGITALTEXT_DIRECTION"));
        // Each chosen value must also appear as an item_id in the analytics log.
        String logs = ShadowLog.getLogsForTag("FirebaseAnalytics").toString();
        for (String v : new String[]{"item_id=Digital", "item_id=Analog", "item_id=5", "item_id=Bottom"}) {
            assertTrue(v + " in " + logs, logs.contains(v));
        }
    }

    @Test
    public void changeWhilePausedIsNotSent() {
        open();
        // Once the screen is paused, a change sends nothing.
        controller.pause();
        put(R.string.PREF_WATCH_TYPE, "Digital");
        assertNull(sent());
    }

    @Test
    public void watchFaceConfigShowsTheNewStyleOnReturn() {
        ActivityController<WatchFaceConfig> config = WatchFaceConfigTest.start(1, -1);
        shadowOf(config.get()).clickMenuItem(R.id.action_settings_toolbar);
        config.pause();
        open();
        put(R.string.PREF_WATCH_TYPE, "Digital");
        put(R.string.PREF_DIGITALTEXT_FONT, "3");
        put(R.string.PREF_DIGITALTEXT_DIRECTION, "Center");
        controller.pause();
        config.resume();

        WatchFaceConfig a = config.get();
        LinearLayout digital = (LinearLayout) a.findViewById(R.id.linearDigitalText);
        assertEquals(View.VISIBLE, digital.getVisibility());
        assertEquals(Gravity.CENTER, digital.getGravity());
        assertEquals(View.GONE, a.findViewById(R.id.img_ticks).getVisibility());
        assertTrue(((TextView) a.findViewById(R.id.txt_digitalText)).getText().toString().matches("\\d{1,2}:\\d{2}"));
        assertEquals(3, sent().getInt("DIGITALTEXT_FONT"));
    }
}
