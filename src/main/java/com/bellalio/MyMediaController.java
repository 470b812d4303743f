/*
 * Extends the Vitamio media controller with a text view placed at the top-start corner. setTitle
 * writes the given text into it, so the title appears over the controller's own contents.
 */
package com.bellalio;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import io.vov.vitamio.widget.MediaController;

/**
 * Player controller that shows the video's title at its top.
 */
public class MyMediaController extends MediaController {
    private TextView mTitle;

    public MyMediaController(Context context) {
        super(context);
        mTitle = new TextView(context);
        addView(mTitle, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.START));
    }

    /**
     * Works at any time after construction; a null title shows as empty text.
     */
    public void setTitle(String title) {
        mTitle.setText(title);
    }
}
