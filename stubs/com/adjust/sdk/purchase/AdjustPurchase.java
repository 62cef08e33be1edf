// Stand-in for the Adjust purchase add-on (com.adjust.sdk.purchase.AdjustPurchase), which no
// registry serves: init keeps the configuration and logs its environment; it verifies nothing.
package com.adjust.sdk.purchase;

import android.util.Log;

public class AdjustPurchase {

    public static final String TAG = "AdjustPurchase";

    private static ADJPConfig config;

    public static void init(ADJPConfig adjpConfig) {
        config = adjpConfig;
        Log.d(TAG, "environment: " + config.environment);
    }
}
