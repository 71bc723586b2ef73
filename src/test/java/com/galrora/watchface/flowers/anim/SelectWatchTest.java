package com.galrora.watchface.flowers.anim;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SelectWatchTest {

    @Test
    public void firstStartShowsTheChooser() {
        SelectWatch activity = Robolectric.setupActivity(SelectWatch.class);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Select your watch", activity.getTitle().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.imageViewRound).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.imageViewSquare).getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.btnNext).getVisibility());
    }
}
