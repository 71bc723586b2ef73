/*
 * Robolectric tests for the main config screen: loading the catalogue, downloading thumbnails and
 * videos, the analog or digital style, the drawer and toolbar menus, and how often interstitials
 * show. The static helpers start, preview and waitFor are shared with the other test classes. Work
 * on Glide or conversion threads posts its results back to the main looper, so tests poll a
 * condition and idle the looper between tries.
 */
package com.galrora.watchface.flowers.anim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.TransitionDrawable;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateFormat;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.Wearable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class WatchFaceConfigTest {

    @Before
    public void noWatch() {
        Wearable.reset();
    }

    /**
     * PEER_ID is put as null so the extra is present without naming a watch; category and position
     * go in as ints.
     */
    static Intent intent(int category, int position) {
        return new Intent().putExtra("PEER_ID", (String) null)
                .putExtra("IMAGE_CATEGORY", category).putExtra("IMAGE_POSITION", position);
    }

    /**
     * Sets the screen up fully, then idles the looper so the database read and posted callbacks
     * finish.
     */
    static ActivityController<WatchFaceConfig> start(int category, int position) {
        ActivityController<WatchFaceConfig> controller = Robolectric.buildActivity(WatchFaceConfig.class, intent(category, position)).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    /**
     * Runs the main looper until the condition holds, while Glide's and ffmpeg's threads work.
     */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        // Up to 300 tries 100 ms apart, about 30 seconds; the final check fails the test if the
        // condition never held.
        for (int i = 0; i < 300 && !condition.call(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.call());
    }

    /**
     * Taps the grid cell, lets the preview download and get ready to play, and checks it loops.
     */
    static ShadowVideoView preview(WatchFaceConfig activity, int cell) {
        RecyclerView grid = (RecyclerView) activity.findViewById(R.id.recyclerview);
        // Only laid-out holders can be found, so the cell must be on screen.
        grid.findViewHolderForAdapterPosition(cell).itemView.findViewById(R.id.watchface_img_rounded).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowVideoView video = shadowOf((VideoView) activity.findViewById(R.id.videoview));
        // A new player goes to the prepared listener; the screen must turn looping on for it.
        MediaPlayer player = new MediaPlayer();
        video.getOnPreparedListener().onPrepared(player);
        assertTrue(player.isLooping());
        return video;
    }

    @Test
    public void catalogueFillsTheGridFromTheDatabase() {
        // Pausing the main looper keeps the database reply queued, so the wait dialog can be seen
        // before the catalogue arrives.
        ActivityController<WatchFaceConfig> controller = Robolectric.buildActivity(WatchFaceConfig.class, intent(1, -1));
        shadowOf(Looper.getMainLooper()).pause();
        WatchFaceConfig activity = controller.create().get();
        ProgressDialog wait = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertEquals("Please wait..", shadowOf(wait).getMessage().toString());
        assertTrue(wait.isShowing());
        controller.start().postCreate(null).resume().visible();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(wait.isShowing());
        RecyclerView grid = (RecyclerView) activity.findViewById(R.id.recyclerview);
        // The category 1 grid holds three faces, and its first tab, Christmas, is selected.
        assertEquals(3, grid.getAdapter().getItemCount());
        TabLayout tabs = (TabLayout) activity.findViewById(R.id.tabs);
        assertEquals("Christmas", tabs.getTabAt(0).getText().toString());
        assertTrue(tabs.getTabAt(0).isSelected());

        // The database fetched again after its first use still reads the catalogue.
        WatchFaceUtility.setFirebaseNull();
        grid = (RecyclerView) start(1, -1).get().findViewById(R.id.recyclerview);
        assertEquals(3, grid.getAdapter().getItemCount());
    }

    @Test
    public void failedDatabaseReadSaysSo() {
        // A firebase.data folder that does not exist makes the read fail; the property is cleared
        // in finally so later tests read normally.
        System.setProperty("firebase.data", "missing-folder");
        try {
            start(1, -1);
        } finally {
            System.clearProperty("firebase.data");
        }
        assertEquals("Error in reading database", ShadowToast.getTextOfLatestToast());
        // The wait dialog is dismissed even when the read fails.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void thumbnailsLoadFromStorageOverThePlaceholder() throws Exception {
        WatchFaceConfig activity = start(1, -1).get();
        RecyclerView grid = (RecyclerView) activity.findViewById(R.id.recyclerview);
        final ImageView first = (ImageView) grid.getChildAt(0).findViewById(R.id.watchface_img_rounded);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return first.getDrawable() instanceof TransitionDrawable;
            }
        });

        // Layer 0 is the dark placeholder and layer 1 the loaded thumbnail faded in over it.
        TransitionDrawable shown = (TransitionDrawable) first.getDrawable();
        assertEquals(R.drawable.image_dark, shadowOf(shown.getDrawable(0)).getCreatedFromResId());
        Bitmap thumbnail = ((GlideBitmapDrawable) shown.getDrawable(1)).getBitmap();
        // The first cell shows file3.jpg, the highest of the three, which is blue.
        int pixel = thumbnail.getPixel(thumbnail.getWidth() / 2, thumbnail.getHeight() / 2);
        // The low byte of the ARGB pixel is blue and bits 16 to 23 are red, so blue above 0xa0
        // with red below 0x40 means a blue pixel.
        assertTrue(Integer.toHexString(pixel), (pixel & 0xff) > 0xa0 && ((pixel >> 16) & 0xff) < 0x40);
    }

    @Test
    public void tappedCellDownloadsItsVideoAndPlaysItLooping() {
        WatchFaceConfig activity = start(1, -1).get();
        // A second screen's grid does not take this screen's taps.
        start(1, -1);
        ShadowVideoView video = preview(activity, 0);

        // Cell 0 is cached as File10-4.mp4, played from its absolute path, and playback has
        // started.
        File cached = new File(activity.getCacheDir(), "File10-4.mp4");
        assertTrue(cached.exists());
        assertEquals(cached.getAbsolutePath(), video.getVideoURIString());
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());

        // Played again from the cache.
        assertTrue(cached.setLastModified(0));
        preview(activity, 0);
        assertEquals(0, cached.lastModified());

        // Without a network, tapping cell 1, which is not cached, only shows the toast.
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        RecyclerView grid = (RecyclerView) activity.findViewById(R.id.recyclerview);
        grid.getChildAt(1).findViewById(R.id.watchface_img_rounded).performClick();
        assertEquals("No internet connection", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void startWithAPositionOpensThatVideo() {
        // Position 1 in category 2 opens File10-2.mp4 at start, with no tap.
        WatchFaceConfig activity = start(2, 1).get();
        File cached = new File(activity.getCacheDir(), "File10-2.mp4");
        assertTrue(cached.exists());
        assertEquals(cached.getAbsolutePath(), shadowOf((VideoView) activity.findViewById(R.id.videoview)).getVideoURIString());
    }

    @Test
    public void watchStyleFollowsThePreferencesAndReachesTheWatch() {
        // With default preferences the face is analog: ticks shown, digital text hidden, and the
        // last two items sent are WATCH_TYPE true, then DIGITALTEXT_FONT 0.
        WatchFaceConfig activity = start(1, -1).get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.img_ticks).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.linearDigitalText).getVisibility());
        List<DataMap> sent = Wearable.getDataItems("/watch_face_config/watchfaceanimflowers");
        assertTrue(sent.get(sent.size() - 2).getBoolean("WATCH_TYPE"));
        assertEquals(0, sent.get(sent.size() - 1).getInt("DIGITALTEXT_FONT"));

        // Digital style, font 7 and bottom placement take effect on a newly started screen.
        PreferenceManager.getDefaultSharedPreferences(activity).edit()
                .putString(activity.getString(R.string.PREF_WATCH_TYPE), "Digital")
                .putString(activity.getString(R.string.PREF_DIGITALTEXT_FONT), "7")
                .putString(activity.getString(R.string.PREF_DIGITALTEXT_DIRECTION), "Bottom").commit();
        ActivityController<WatchFaceConfig> controller = start(1, -1);
        activity = controller.get();

        LinearLayout digital = (LinearLayout) activity.findViewById(R.id.linearDigitalText);
        assertEquals(View.VISIBLE, digital.getVisibility());
        assertEquals(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, digital.getGravity());
        assertEquals(View.GONE, activity.findViewById(R.id.img_ticks).getVisibility());
        Calendar now = Calendar.getInstance();
        // Expected hour: two digits in 24-hour format, otherwise the 12-hour value unpadded with 0
        // shown as 12, so 00:15 starts with "12:".
        String hour = DateFormat.is24HourFormat(activity)
                ? String.format("%02d", now.get(Calendar.HOUR_OF_DAY))
                : String.valueOf(now.get(Calendar.HOUR) == 0 ? 12 : now.get(Calendar.HOUR));
        TextView time = (TextView) activity.findViewById(R.id.txt_digitalText);
        assertTrue(time.getText().toString(), time.getText().toString().startsWith(hour + ":"));
        TextView date = (TextView) activity.findViewById(R.id.txt_digitalCal);
        // The date reads as two digits and a three-letter month, such as 05 Dec, and uses the same
        // typeface as the time.
        assertTrue(date.getText().toString(), date.getText().toString().matches("\\d\\d [A-Z][a-z]{2}"));
        Typeface font = date.getTypeface();
        assertEquals(font, time.getTypeface());
        assertNotNull(font);

        sent = Wearable.getDataItems("/watch_face_config/watchfaceanimflowers");
        int before = sent.size();
        // Each resume sends the style again as two items, now WATCH_TYPE false and font 7.
        controller.pause().resume();
        assertEquals(before + 2, sent.size());
        assertFalse(sent.get(sent.size() - 2).getBoolean("WATCH_TYPE"));
        assertEquals(7, sent.get(sent.size() - 1).getInt("DIGITALTEXT_FONT"));
    }

    @Test
    public void snowflakeFallsOnlyInDecember() throws Exception {
        final ImageView snow = (ImageView) start(1, -1).get().findViewById(R.id.imageMain);
        if (Calendar.getInstance().get(Calendar.MONTH) == Calendar.DECEMBER) {
            waitFor(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return snow.getDrawable() instanceof GifDrawable;
                }
            });
        } else {
            Thread.sleep(1000);
            shadowOf(Looper.getMainLooper()).idle();
            assertNull(snow.getDrawable());
        }
    }

    @Test
    public void drawerItemsAndTheFab() {
        WatchFaceConfig activity = start(1, -1).get();
        DrawerLayout drawer = (DrawerLayout) activity.findViewById(R.id.drawer_layout);
        // The floating button hides while the drawer is open and shows again when it closes.
        drawer.openDrawer(GravityCompat.START, false);
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.fab_main).getVisibility());
        drawer.closeDrawer(GravityCompat.START, false);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.fab_main).getVisibility());

        NavigationView navigation = (NavigationView) activity.findViewById(R.id.navigation_view);
        TabLayout tabs = (TabLayout) activity.findViewById(R.id.tabs);
        // The category1 drawer item selects the first tab.
        navigation.getMenu().performIdentifierAction(R.id.category1, 0);
        assertTrue(tabs.getTabAt(0).isSelected());

        navigation.getMenu().performIdentifierAction(R.id.action_ourotherapp, 0);
        assertEquals("market://search?q=pub:Sample Apps", shadowOf(activity).getNextStartedActivity().getDataString());
        navigation.getMenu().performIdentifierAction(R.id.action_rateus, 0);
        assertEquals("market://details?id=com.galrora.watchface.flowers.anim", shadowOf(activity).getNextStartedActivity().getDataString());
        navigation.getMenu().performIdentifierAction(R.id.action_settings, 0);
        assertEquals(SettingActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // The clean item deletes the cache contents, this folder included, and confirms with a
        // toast.
        File junk = new File(activity.getCacheDir(), "junk");
        assertTrue(junk.mkdirs());
        navigation.getMenu().performIdentifierAction(R.id.action_clean, 0);
        assertFalse(junk.exists());
        assertEquals("Cache cleaned", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void toolbarMenu() {
        WatchFaceConfig activity = start(1, -1).get();
        // Toolbar items open settings, the store page and the publisher search, and show the help
        // dialog.
        shadowOf(activity).clickMenuItem(R.id.action_settings_toolbar);
        assertEquals(SettingActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        shadowOf(activity).clickMenuItem(R.id.action_rateus);
        assertEquals("market://details?id=com.galrora.watchface.flowers.anim", shadowOf(activity).getNextStartedActivity().getDataString());
        shadowOf(activity).clickMenuItem(R.id.action_ourotherapp);
        assertEquals("market://search?q=pub:Sample Apps", shadowOf(activity).getNextStartedActivity().getDataString());

        shadowOf(activity).clickMenuItem(R.id.action_help_toolbar);
        AlertDialog help = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Please note:", shadowOf(help).getTitle().toString());
        assertTrue(help.isShowing());
    }

    @Test
    public void interstitialShowsAfterTheFifthPreviewThenEveryFourth() {
        WatchFaceConfig activity = start(1, -1).get();
        // Nine previews alternate cells 1 and 0; the Ads log count after each shows the
        // interstitial first after the fifth preview and again after the ninth, four later.
        int[] shownAfter = new int[10];
        for (int i = 1; i <= 9; i++) {
            preview(activity, i % 2);
            shownAfter[i] = ShadowLog.getLogsForTag("Ads").size();
        }
        assertEquals(0, shownAfter[4]);
        assertEquals(1, shownAfter[5]);
        assertEquals(1, shownAfter[8]);
        assertEquals(2, shownAfter[9]);
    }
}
