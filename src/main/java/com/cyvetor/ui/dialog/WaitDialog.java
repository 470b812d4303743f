/*
 * Progress dialog that also accepts a string resource id as its message.
 */
package com.cyvetor.ui.dialog;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * Dialog 对话框：显示进度提示信息
 */
public class WaitDialog extends ProgressDialog {

    public WaitDialog(Context context) {
        super(context);
    }

    public void setMessage(int messageId) {
        // The id is resolved through the dialog's own context, and the text is then passed to the
        // CharSequence overload.
        String message = this.getContext().getResources().getString(messageId);
        this.setMessage(message);
    }

}
