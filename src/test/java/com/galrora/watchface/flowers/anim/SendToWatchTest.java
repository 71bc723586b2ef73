/*
 * Tests the send-to-watch path of the config screen: a preview is chosen, the floating button
 * opens a quality dialog, and confirming it converts the cached video to a GIF that is stored as a
 * Wearable data item. Conversion runs off the main thread, so the helpers poll with the shared
 * waitFor until both the data item and the snackbar appear. The quality choice, a missing source
 * video, cancel, a tap without a preview and the load-time text are each covered.
 */
package com.galrora.watchface.flowers.anim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.Wearable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class SendToWatchTest {
    /**
     * Data item path under which the GIF asset is sent.
     */
    private static final String GIF_PATH = "/watch_face_config/image/watchfaceanimflowers";

    private WatchFaceConfig activity;

    @Before
    public void previewChosen() {
        Wearable.reset();
        // Each test starts on category 1 with no position, so no video is open until a cell is
        // tapped.
        activity = WatchFaceConfigTest.start(1, -1).get();
    }

    /**
     * Previews grid cell 0, taps the floating button and returns the quality dialog it opens.
     */
    private AlertDialog openQualityDialog() {
        WatchFaceConfigTest.preview(activity, 0);
        activity.findViewById(R.id.fab_main).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Time to load on Smart Watch ", shadowOf(dialog).getTitle().toString());
        return dialog;
    }

    private static void ok(AlertDialog dialog) {
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Waits for both the data item and the snackbar, then checks that the sent asset begins with
     * the GIF signature and that the GIF file is left in the files folder.
     */
    private void waitForTheGif() throws Exception {
        WatchFaceConfigTest.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return Wearable.getDataItem(GIF_PATH) != null && snackbarText() != null;
            }
        });
        DataMap sent = Wearable.getDataItem(GIF_PATH);
        String magic = new String(sent.getAsset("WATCH_GIF").getData(), 0, 4, StandardCharsets.US_ASCII);
        assertEquals("GIF8", magic);
        assertTrue(new File(activity.getFilesDir(), "sendGifToWear.gif").exists());
    }

    private String snackbarText() {
        TextView text = find((ViewGroup) activity.findViewById(R.id.main_content));
        return text == null ? null : text.getText().toString();
    }

    /**
     * Depth-first search for the snackbar's text view; a matching subtree is searched twice, once
     * to test and once to return.
     */
    private static TextView find(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child.getId() == android.support.design.R.id.snackbar_text) {
                return (TextView) child;
            }
            if (child instanceof ViewGroup && find((ViewGroup) child) != null) {
                return find((ViewGroup) child);
            }
        }
        return null;
    }

    @Test
    public void standardQualitySendsTheGifToTheWatch() throws Exception {
        ok(openQualityDialog());
        waitForTheGif();

        // Standard quality writes no palette, and the saved category 10 and position 4 match
        // File10-4.mp4, the cached video behind cell 0.
        assertEquals("Watchface will be set in  30 - 60 sec", snackbarText());
        assertFalse(new File(activity.getFilesDir(), "palette.png").exists());
        SharedPreferences saved = PreferenceManager.getDefaultSharedPreferences(activity);
        assertEquals(4, saved.getInt("IMAGE_POSITION", 0));
        assertEquals(10, saved.getInt("IMAGE_CATEGORY", 0));
        assertTrue(saved.getBoolean("WATCH_TYPE", false));
    }

    @Test
    public void highQualityMakesThePaletteFirst() throws Exception {
        AlertDialog dialog = openQualityDialog();
        // List item 1 is high quality, which writes palette.png before the GIF.
        dialog.getListView().performItemClick(null, 1, 1);
        ok(dialog);
        waitForTheGif();

        assertTrue(new File(activity.getFilesDir(), "palette.png").exists());
        assertEquals("Watchface will be set in  30 - 60 sec", snackbarText());
    }

    @Test
    public void failedConversionSaysSo() throws Exception {
        AlertDialog dialog = openQualityDialog();
        // Deleting the cached source video before OK makes conversion fail, so a failure toast
        // shows and nothing is sent.
        assertTrue(new File(activity.getCacheDir(), "File10-4.mp4").delete());
        ok(dialog);
        WatchFaceConfigTest.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "Failure ,Please try again later".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertNull(Wearable.getDataItem(GIF_PATH));
    }

    @Test
    public void cancelDoesNothing() {
        AlertDialog dialog = openQualityDialog();
        // The negative button only closes the dialog; no GIF is written.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertFalse(new File(activity.getFilesDir(), "sendGifToWear.gif").exists());
    }

    @Test
    public void fabWithoutAPreviewAsksForOne() {
        activity.findViewById(R.id.fab_main).performClick();
        assertEquals("Please select watch face first", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void loadTimeRanges() throws Exception {
        // getTime is private, so it is called by reflection; 0 and 60 give 30 - 60, 66 and 90 give
        // 60 - 90, and 96 gives 90 - 120, so each upper bound is inclusive.
        Method getTime = WatchFaceConfig.class.getDeclaredMethod("getTime", int.class);
        getTime.setAccessible(true);
        assertEquals("30 - 60 sec", getTime.invoke(activity, 0));
        assertEquals("30 - 60 sec", getTime.invoke(activity, 60));
        assertEquals("60 - 90 sec", getTime.invoke(activity, 66));
        assertEquals("60 - 90 sec", getTime.invoke(activity, 90));
        assertEquals("90 - 120 sec", getTime.invoke(activity, 96));
    }
}
