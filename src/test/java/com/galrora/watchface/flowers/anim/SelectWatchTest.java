/*
 * Drives the watch-shape chooser screen under Robolectric along its main paths: first start,
 * saving the shape, asking watches without the app to install it, and handing over to the config
 * screen. Each test starts with no connected watches and no recorded remote install requests. Most
 * screens are built by a helper that idles the main looper, so work posted at startup has finished
 * before the checks. Link extras are tested on screens that finish while being created, and the
 * help screen's dialog is checked last.
 */
package com.galrora.watchface.flowers.anim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.util.Pair;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.google.android.gms.wearable.Wearable;
import com.google.android.wearable.intent.RemoteIntent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SelectWatchTest {

    /**
     * Clears connected watches and recorded install requests so nothing from one test reaches the
     * next.
     */
    @Before
    public void noWatch() {
        Wearable.reset();
        RemoteIntent.getRequests().clear();
    }

    /**
     * Runs the full create, start and resume sequence, then idles the main looper so callbacks
     * posted at startup, such as the watch check, have run.
     */
    private static SelectWatch start(Intent intent) {
        SelectWatch activity = Robolectric.buildActivity(SelectWatch.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Checks that the next started screen is the config screen with a PEER_ID extra and the given
     * category and position, and that this screen is finishing.
     */
    private static void assertOpensConfig(Activity activity, int category, int position) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(WatchFaceConfig.class.getName(), next.getComponent().getClassName());
        assertTrue(next.hasExtra("PEER_ID"));
        assertEquals(category, next.getIntExtra("IMAGE_CATEGORY", 0));
        assertEquals(position, next.getIntExtra("IMAGE_POSITION", 0));
        assertTrue(activity.isFinishing());
    }

    /**
     * Returns the drawable resource the ImageView was last given, which shows whether the colour
     * or the grey shape is selected.
     */
    private static int drawableOf(Activity activity, int id) {
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void firstStartShowsTheChooser() {
        SelectWatch activity = start(null);

        assertEquals("Select your watch", activity.getTitle().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.imageViewRound).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.imageViewSquare).getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.btnNext).getVisibility());
    }

    @Test
    public void chooserSavesTheShapeInstallsTheCompanionAndOpensTheConfig() {
        // "bare" lacks the watch app and "ready" has it, as the boolean marks; only "bare" should
        // get an install request.
        Wearable.connectWatch("bare", false);
        Wearable.connectWatch("ready", true);
        SelectWatch activity = start(null);
        Button next = (Button) activity.findViewById(R.id.btnNext);

        activity.findViewById(R.id.imageViewRound).performClick();
        assertEquals(View.VISIBLE, next.getVisibility());
        assertEquals(R.drawable.circle_color, drawableOf(activity, R.id.imageViewRound));
        assertEquals(R.drawable.square_grey, drawableOf(activity, R.id.imageViewSquare));
        activity.findViewById(R.id.imageViewSquare).performClick();
        assertEquals(R.drawable.circle_grey, drawableOf(activity, R.id.imageViewRound));
        assertEquals(R.drawable.square_color, drawableOf(activity, R.id.imageViewSquare));

        // The square was picked last, so the first Next saves WATCHFACE as 2 and swaps the shape
        // panel for the install panel.
        next.performClick();
        assertEquals(2, PreferenceManager.getDefaultSharedPreferences(activity).getInt("WATCHFACE", 0));
        assertEquals(View.GONE, activity.findViewById(R.id.linearMainWatch).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.linearInstallCompanion).getVisibility());
        assertEquals("INSTALL COMPANION APP", next.getText().toString());

        // The second Next sends one install request, only to the watch without the app, and the
        // button goes back to Next.
        next.performClick();
        assertEquals(1, RemoteIntent.getRequests().size());
        Pair<String, Intent> request = RemoteIntent.getRequests().get(0);
        assertEquals("bare", request.first);
        assertEquals("market://details?id=com.galrora.watchface.flowers.anim", request.second.getDataString());
        assertEquals("Look at your watch to continue...", ShadowToast.getTextOfLatestToast());
        assertEquals("Next", next.getText().toString());

        // The third Next opens the config screen with category 1 and position -1, the values used
        // when no face is named.
        next.performClick();
        assertOpensConfig(activity, 1, -1);
    }

    @Test
    public void withoutNetworkTheChooserFinishes() {
        SelectWatch activity = start(null);
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        activity.findViewById(R.id.imageViewRound).performClick();
        Button next = (Button) activity.findViewById(R.id.btnNext);
        next.performClick();
        next.performClick();
        next.performClick();

        assertEquals("No internet connection", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void laterStartGoesStraightToTheConfig() {
        // A saved WATCHFACE value means the shape was picked before, so startup skips the chooser.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putInt("WATCHFACE", 1).commit();
        assertOpensConfig(start(null), 1, -1);
    }

    @Test
    public void linksOpenTheFaceOrThePageTheyName() {
        // The extras are strings here, yet the config screen receives them as the ints 2 and 3.
        Intent link = new Intent().putExtra("IMAGE_CATEGORY", "2").putExtra("IMAGE_POSITION", "3");
        // A screen that finishes in onCreate is never started or resumed.
        assertOpensConfig(Robolectric.buildActivity(SelectWatch.class, link).create().get(), 2, 3);

        String[][] pages = {
                {"MARKET", "com.example.app", "market://details?id=com.example.app"},
                {"URL", "https://example.com/page", "https://example.com/page"},
                {"PUBID", "Sample Apps", "market://search?q=pub:Sample Apps"},
        };
        for (String[] page : pages) {
            SelectWatch activity = Robolectric.buildActivity(SelectWatch.class, new Intent().putExtra(page[0], page[1])).create().get();
            Intent view = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            assertEquals(page[2], view.getDataString());
            assertTrue(activity.isFinishing());
        }
    }

    @Test
    public void watchCheckWarnsWhenNoWatchIsConnected() {
        start(null);
        assertEquals("You have no android wear devices connected to your phone at this time.\n", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void watchCheckOnlyLogsWhenWatchesAreConnectedAndAsksAgainOnACapabilityChange() {
        Wearable.connectWatch("ready", true);
        start(null);
        assertEquals(0, ShadowToast.shownToastCount());
        assertTrue(logged("Wear app installed on all your devices"));

        // Connecting a watch without the app counts as a capability change; idling lets the screen
        // check again, which logs the partial install and still shows no toast.
        Wearable.connectWatch("bare", false);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(logged("Wear app installed on some your device(s)"));
        assertEquals(0, ShadowToast.shownToastCount());
    }

    /**
     * True when any log line under the MainMobileActivity tag contains the text.
     */
    private static boolean logged(String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MainMobileActivity")) {
            if (item.msg.contains(text)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void helpShowsTheInformationDialogAndDismissCloses() {
        HelpWear activity = Robolectric.setupActivity(HelpWear.class);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Information", shadowOf(dialog).getTitle().toString());

        // The positive button dismisses the dialog, and the help screen finishes once the looper
        // has run.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }
}
