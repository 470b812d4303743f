/*
 * Wraps an AlertDialog.Builder preset with the about text, title, launcher icon and a single close
 * button. Each show call creates and displays a new dialog from that one builder.
 */
package com.cyvetor.ui.home;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.cyvetor.R;

public class AboutDialog {

    private AlertDialog.Builder builder;

    public AboutDialog(Context context) {
        builder = new AlertDialog.Builder(context);
        // setCancelable(false) stops the back key and outside taps from closing it, so the close
        // button, which cancels the dialog, is the way out.
        builder.setMessage(R.string.about_content).setCancelable(false)
                .setTitle(R.string.action_about).setIcon(R.drawable.ic_launcher)
                .setPositiveButton(R.string.action_close,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }

                        });
    }

    public void show() {
        AlertDialog alert = builder.create();
        alert.show();
    }
}
