/*
 * Stand-in for io.vov.vitamio.LibsChecker of the Vitamio player (native libraries, not rebuilt
 * here). This is a stand-in: it has no native libraries to unpack, so the check always passes.
 */
package io.vov.vitamio;

import android.app.Activity;

public class LibsChecker {

    public static boolean checkVitamioLibs(Activity activity) {
        return true;
    }
}
