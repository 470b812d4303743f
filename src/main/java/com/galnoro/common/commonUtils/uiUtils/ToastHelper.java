/*
 * Shows a short toast centred horizontally at the bottom of the screen, lifted by 20 dp converted
 * to pixels for the device; one overload takes the text itself, the other a string resource id.
 */
package com.galnoro.common.commonUtils.uiUtils;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

public class ToastHelper {
    public static void toastBottom(Context context, String msg) {
        Toast toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
        int bottom_margin= BasicUiUtils.dip2px(context,20);
        toast.setGravity(Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL,0,bottom_margin);
        toast.show();
    }
    public static void toastBottom(Context context, int msgId) {
        Toast toast = Toast.makeText(context, msgId, Toast.LENGTH_SHORT);
        int bottom_margin= BasicUiUtils.dip2px(context,20);
        toast.setGravity(Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL,0,bottom_margin);
        toast.show();
    }
}
