package com.st.tank;

import android.app.Application;
import android.content.Context;

/**
 * The app's package name and label, for code that runs without the game's activity (a broadcast
 * in a process where TankActivity never started). App, the manifest's application class, sets
 * the context when the process starts.
 */
public class AppHelper {

    private static Context sContext;

    public static class App extends Application {
        @Override
        public void onCreate() {
            super.onCreate();
            sContext = this;
        }
    }

    public static String getPackageName() {
        return sContext.getPackageName();
    }

    public static String getApplicationName() {
        return sContext.getPackageManager().getApplicationLabel(sContext.getApplicationInfo()).toString();
    }
}
