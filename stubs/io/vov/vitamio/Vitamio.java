/*
 * Stand-in for io.vov.vitamio.Vitamio of the Vitamio player (native libraries, not rebuilt here).
 * This is a stand-in: there is nothing to initialize, so it is always initialized.
 */
package io.vov.vitamio;

import android.content.Context;

public class Vitamio {

    public static boolean isInitialized(Context context) {
        return true;
    }
}
