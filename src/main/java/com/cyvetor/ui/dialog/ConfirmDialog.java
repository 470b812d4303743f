/*
 * Builds and shows a titled message dialog with a confirm and a cancel button, using one reused
 * AlertDialog.Builder. Callers set the message and the confirm listener first, then call show(),
 * which attaches both buttons and creates the dialog.
 */
package com.cyvetor.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.cyvetor.R;

/**
 * 提示信息确认对话框
 */
public class ConfirmDialog {

    private AlertDialog.Builder builder;
    private DialogInterface.OnClickListener confirmClick;

    public ConfirmDialog(Context context) {
        this.builder = new AlertDialog.Builder(context);
        this.builder.setTitle(R.string.prompt);
    }

    public void setMessage(String message) {
        this.builder.setMessage(message);
    }

    public void setMessage(int messageId) {
        this.builder.setMessage(messageId);
    }

    public void setOnConfirmClick(DialogInterface.OnClickListener listener) {
        this.confirmClick = listener;
    }

    /**
     * Buttons are attached here rather than in the constructor, so a listener set after
     * construction is still used; a null listener gives a confirm button that only closes the
     * dialog.
     */
    public void show() {
        // 设置默认按钮
        this.builder.setPositiveButton(R.string.action_confirm, this.confirmClick);
        this.builder.setNegativeButton(R.string.action_cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });
        AlertDialog alert = this.builder.create();
        alert.show();
    }

}
