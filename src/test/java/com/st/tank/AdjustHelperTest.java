/*
 * Checks, under Robolectric, how the game's activity and AdjustHelper drive the Adjust SDK: the
 * environment chosen at startup, deep links handed over before the SDK starts, and game events
 * once it has. The SDK works on its own threads, so results are read from its log lines under the
 * Adjust tag, which awaitAdjustLog polls, or from its shared preferences. Each test begins and
 * ends with a teardown, so a singleton one test starts never answers another.
 */
package com.st.tank;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.AdjustTestOptions;
import com.adjust.sdk.LogLevel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AdjustHelperTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** Ends the SDK's singleton and threads, and points it at this machine: no test leaves it. */
    @Before
    @After
    public void tearDownAdjust() {
        AdjustTestOptions options = new AdjustTestOptions();
        options.teardown = true;
        options.context = app;
        options.baseUrl = "http://127.0.0.1:9";
        Adjust.setTestOptions(options);
    }

    /** Waits for the SDK's own threads to log a line under its tag that contains the text. */
    private static String awaitAdjustLog(String text) throws InterruptedException {
        // Polls up to 100 times with 50 ms pauses, about five seconds in all, rereading the whole
        // tag each time, so a line logged before the call also counts.
        for (int i = 0; i < 100; i++) {
            for (String message : Logs.of("Adjust")) {
                if (message.contains(text)) {
                    return message;
                }
            }
            Thread.sleep(50);
        }
        fail("Adjust did not log " + text);
        // fail throws an AssertionError, so this return only completes the method.
        return null;
    }

    @Test
    public void initPicksTheEnvironmentFromTheBuild() throws Exception {
        Robolectric.buildActivity(TankActivity.class).setup();
        // A plain build is not debuggable, so the activity's start logs production; the list holds
        // every line under the tag since the test began, hence the next assertion expects both
        // lines.
        assertEquals("[environment: production]", Logs.of("AdjustPurchase").toString());

        // Setting the debuggable flag on the shared application info makes the next activity's
        // start choose sandbox.
        app.getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        Robolectric.buildActivity(TankActivity.class).setup();
        assertEquals("[environment: production, environment: sandbox]", Logs.of("AdjustPurchase").toString());
        // The placeholder token stays, so the SDK refuses to start.
        awaitAdjustLog("Malformed App Token 'YOUR_ADJUST_APP_TOKEN'");
    }

    @Test
    public void deepLinksOfTheLaunchAndOfNewIntentsReachAdjust() {
        Intent launch = new Intent(app, TankActivity.class).setData(Uri.parse("tank://gift?id=1"));
        ActivityController<TankActivity> controller = Robolectric.buildActivity(TankActivity.class, launch).setup();
        // Adjust not started keeps the deep link for its first session.
        String saved = app.getSharedPreferences("adjust_preferences", Context.MODE_PRIVATE).getString("deeplink_url", null);
        assertEquals("tank://gift?id=1", saved);

        // newIntent reaches TankActivity.onNewIntent, which forwards through SDKManager; the newer
        // link is expected to replace the stored one under the same key.
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("tank://event/7")));
        saved = app.getSharedPreferences("adjust_preferences", Context.MODE_PRIVATE).getString("deeplink_url", null);
        assertEquals("tank://event/7", saved);
    }

    @Test
    public void gameEventsReachTheStartedSdk() throws Exception {
        // The test starts Adjust itself with a well-formed token and verbose logging, since the
        // game's placeholder token would leave it stopped; the internet permission is granted
        // first.
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET);
        AdjustConfig config = new AdjustConfig(app, "abcdef123456", AdjustConfig.ENVIRONMENT_SANDBOX);
        config.setLogLevel(LogLevel.VERBOSE);
        Adjust.onCreate(config);
        ActivityController<TankActivity> controller = Robolectric.buildActivity(TankActivity.class).setup();
        // Waiting for the subsession start means the activity's resume has reached the started SDK
        // before any event is sent.
        awaitAdjustLog("Subsession start");

        // The purchase is expected to become one event carrying revenue, currency and callback
        // parameters, with the fourth argument as userId, the fifth as userDistrict and the third
        // as the order id.
        AdjustHelper.onInAppPurchase("0.99", "USD", "order-1", "u1", "s1");
        String event = awaitAdjustLog("Path:      /event");
        assertTrue(event, event.contains("event_token      hg3xcv"));
        // Revenue is logged with five decimals, so 0.99 reads 0.99000.
        assertTrue(event, event.contains("revenue          0.99000"));
        assertTrue(event, event.contains("currency         USD"));
        assertTrue(event, event.contains("callback_params  {\"userId\":\"u1\",\"userDistrict\":\"s1\"}"));
        awaitAdjustLog("Added order ID 'order-1'");

        // This SDK version refuses an empty event token only, whatever the length of others.
        AdjustHelper.trackEventWithNoParams("");
        awaitAdjustLog("Event not initialized correctly");

        // Pausing forwards onPause through SDKManager, which the SDK shows by suspending its
        // foreground timer.
        controller.pause();
        awaitAdjustLog("Foreground timer suspended");
    }
}
