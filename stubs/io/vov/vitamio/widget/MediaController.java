/*
 * Stand-in for io.vov.vitamio.widget.MediaController of the Vitamio player (not rebuilt here).
 * This is a stand-in: a plain FrameLayout that subclasses put their controls in.
 */
package io.vov.vitamio.widget;

import android.content.Context;
import android.widget.FrameLayout;

public class MediaController extends FrameLayout {

    public MediaController(Context context) {
        super(context);
    }
}
