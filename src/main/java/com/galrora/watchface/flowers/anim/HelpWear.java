/*
 * Activity with no layout of its own that only shows a non-cancelable information dialog about
 * animation load times on the watch, and finishes when the dialog's button is pressed.
 */
package com.galrora.watchface.flowers.anim;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class HelpWear extends AppCompatActivity {

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // With setCancelable(false), back presses and outside taps don't close the dialog, so the
        // positive button is the only way out.
        builder.setMessage("The time taken for the animation to load on the smartwatch depends upon the " +
                "speed of Bluetooth connectivity, animation file size, processing speed of phone" +
                " and various other parameters. Our lab tests reveals that..\n" +
                "- for Standard Quality animations takes less than 30 seconds to load on the smartwatch. \n\n" +
                "- for High Quality, it takes around 90 seconds to load.")
                .setCancelable(false)
                .setTitle("Information")
                .setPositiveButton(WatchFaceUtility.DISMISS, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        // The button click already dismisses the dialog; finishing then closes the
                        // empty activity behind it.
                        HelpWear.this.finish();
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();
    }
}
