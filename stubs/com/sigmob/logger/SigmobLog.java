// Stand-in for the Sigmob SDK's logger, over android.util.Log.
package com.sigmob.logger;

import android.util.Log;

public final class SigmobLog {
    private static final String TAG = "Sigmob";

    private SigmobLog() {
    }

    public static void d(String message) {
        Log.d(TAG, message);
    }

    public static void e(String message) {
        Log.e(TAG, message);
    }
}
