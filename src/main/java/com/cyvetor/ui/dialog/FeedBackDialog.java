/*
 * Shows a non-cancelable dialog holding a text field for feedback, with submit and cancel buttons.
 * The caller registers a submit listener, calls show(), reads the typed text through getContent()
 * and closes the dialog itself with dismiss(), because a submit click does not close it.
 */
package com.cyvetor.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.cyvetor.R;

public class FeedBackDialog {

    private AlertDialog.Builder builder;
    private AlertDialog alert;
    private EditText editText;
    private View.OnClickListener submitClick;

    /**
     * 初始化反馈对话框。
     */
    public FeedBackDialog(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.feedback_dialog_view, null);
        editText = (EditText) view.findViewById(R.id.feedback_content);

        builder = new AlertDialog.Builder(context);
        builder.setCancelable(false);
        builder.setTitle(R.string.action_feedback);
        builder.setView(view);
    }

    public String getContent() {
        return editText != null ? editText.getText().toString() : "";
    }

    public void setOnSubmitClick(View.OnClickListener listener) {
        this.submitClick = listener;
    }

    /**
     * 显示反馈对话框。
     */
    public void show() {
        // 设置默认按钮
        builder.setPositiveButton(R.string.action_submit, null);
        builder.setNegativeButton(R.string.action_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });
        alert = builder.create();
        alert.show();
        // The button exists only after show(), so the listener is set here; replacing the
        // builder's null listener this way stops a submit click from closing the dialog
        // automatically.
        alert.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(submitClick);
    }

    public void dismiss() {
        // Guards against dismiss() being called before show(), when no dialog has been created
        // yet.
        if (alert != null) {
            alert.dismiss();
        }
    }


}
