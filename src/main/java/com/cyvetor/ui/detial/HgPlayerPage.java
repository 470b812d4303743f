/*
 * Reuses the XunleiPage link grid unchanged; its setTitle runs after the superclass constructor,
 * so this title replaces the inherited one.
 */
package com.cyvetor.ui.detial;

import android.content.Context;

import com.cyvetor.R;

public class HgPlayerPage extends XunleiPage {
    public HgPlayerPage(Context context) {
        super(context);
        setTitle(context.getResources().getString(R.string.hg_player));
    }
}
