/*
 * Starts TankActivity once and checks that its start wires JPNewTank to it, sets billing up and
 * logs the Adjust environment, and that destroying it empties JPNewTank's purchase and signature
 * data.
 */
package com.st.tank;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class TankActivityTest {

    @Test
    public void startSetsTheHelpersGoingAndForwardsTheLifecycle() {
        ActivityController<TankActivity> controller = Robolectric.buildActivity(TankActivity.class).setup();

        assertSame(controller.get(), JPNewTank.getInstance().mActivity);
        assertTrue(Logs.of("GoogleBilling").contains("Setup successful. Querying inventory."));
        assertTrue(Logs.of("AdjustPurchase").contains("environment: production"));
        // Before any purchase, the data getters give fixed error strings, exact spelling included.
        assertEquals("Error PurchaseDat", JPNewTank.getPurchaseData());
        assertEquals("Error SignatureData", JPNewTank.getSignatureData());

        controller.pause().stop().destroy();
        assertEquals("", JPNewTank.getPurchaseData());
        assertEquals("", JPNewTank.getSignatureData());
    }
}
