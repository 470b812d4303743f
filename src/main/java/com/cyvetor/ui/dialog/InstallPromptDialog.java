/*
 * Asks whether to install, showing a message under a fixed title with install and decline buttons.
 * Because of setCancelable(false), the back key and taps outside do not close it, so only a button
 * does; set the message and the install listener before show().
 */
package com.cyvetor.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.cyvetor.R;

public class InstallPromptDialog {

    private AlertDialog.Builder builder;
    private DialogInterface.OnClickListener installClick;

    public InstallPromptDialog(Context context) {
        this.builder = new AlertDialog.Builder(context);
        this.builder.setTitle(R.string.prompt);
        this.builder.setCancelable(false);
    }

    public void setMessage(String message) {
        this.builder.setMessage(message);
    }

    public void setMessage(int messageId) {
        this.builder.setMessage(messageId);
    }

    public void setOnInstallClick(DialogInterface.OnClickListener listener) {
        this.installClick = listener;
    }

    /**
     * Each call attaches the buttons and creates a new dialog from the same builder, so later
     * calls reuse the last message and listener.
     */
    public void show() {
        // 设置默认按钮
        this.builder.setPositiveButton(R.string.install, this.installClick);
        this.builder.setNegativeButton(R.string.no_install, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });
        AlertDialog alert = this.builder.create();
        alert.show();
    }

}
