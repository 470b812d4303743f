/*
 * Sets up the app's shared services when the process starts and releases the P2P helpers when it
 * ends. onCreate first stores the application context in a static field, so later code can reach
 * it through getAppContext. The push helper, the remote config request and the Flurry wrapper
 * start only in the main process. The other initializers run in every process. The debug flag is a
 * static switch read elsewhere, for example by AppConfig when it builds request URLs.
 */
package com.cyvetor;

import android.app.ActivityManager;
import android.content.Context;

import com.galnoro.CommonApplication;
import com.galnoro.common.commonUtils.logUtils.Logs;
import com.cyvetor.api.request.AppConfigRequest;
import com.cyvetor.api.stat.FlurryWrapper;
import com.cyvetor.logic.ExportFileLogic;
import com.cyvetor.logic.GameManagerLogic;
import com.cyvetor.logic.P2PManagerLogic;
import com.cyvetor.push.PushMessageHelper;
import com.cyvetor.ui.base.UiConfig;
import com.bellalio.P2PPlayUtils;

import java.util.List;

public class DGApplication extends CommonApplication {

    private static Context mContext;
    /**
     * Off by default and held for the life of the process; it changes only through setIsDebugMode.
     */
    private static boolean isDebugMode = false;

    @Override
    public void onCreate() {
        super.onCreate();
        // This must run before the init calls below, because GameManagerLogic.init is passed
        // getAppContext() and would otherwise get null.
        mContext = getApplicationContext();

        UiConfig.getInstance().init(mContext);
        // Secondary processes of the app skip only these three calls; the initializers after the
        // block still run there.
        if(shouldInit()) {
            PushMessageHelper.instance().init(getApplicationContext());
            AppConfigRequest.init(getApplicationContext());
            FlurryWrapper.init(getApplicationContext());
        }
        ExportFileLogic.getInstance().init(getApplicationContext());
        P2PManagerLogic.getInstance().init(getApplicationContext());
        P2PPlayUtils.init(getApplicationContext());
        GameManagerLogic.getInstance().init(getAppContext());
        Logs.i("Init Application");

    }

    // True only when running in the app's main process
    private boolean shouldInit() {
        ActivityManager am = ((ActivityManager) getSystemService(Context.ACTIVITY_SERVICE));
        List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
        String mainProcessName = getPackageName();
        int myPid = android.os.Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : processInfos) {
            // Both the pid and the name must match, so a secondary process such as "com.cyvetor:x"
            // fails the equals test even though it shares the package.
            if (info.pid == myPid && mainProcessName.equals(info.processName)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onTerminate() {
        // Releases in the reverse of the order the two P2P helpers were initialized.
        P2PPlayUtils.release();
        P2PManagerLogic.getInstance().release();
        super.onTerminate();
    }

    public static Context getAppContext() {
        return mContext;
    }

    public static boolean isDebugMode() {
        return isDebugMode;
    }

    public static void setIsDebugMode(boolean isDebugMode) {
        DGApplication.isDebugMode = isDebugMode;
    }
}
