package com.galrora.watchface.flowers.anim;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the hourly RECEIVER_ALARM alarm. Alarms do not outlive a restart, so on BOOT_COMPLETED
 * the alarm is scheduled again.
 */
public class AlarmBootReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Only the boot broadcast re-creates the alarm; the hourly RECEIVER_ALARM broadcast itself
        // takes no action here.
        if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {
            WatchFaceUtility.createAlarm(context);
        }
    }
}
