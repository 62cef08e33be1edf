/*
 * Drives GoogleBilling and JPNewTank through purchases against IabHelper, whose purchase screen
 * the tests answer by hand with intents shaped like Play's result. Each test starts TankActivity
 * and idles the main looper, so billing setup and the inventory query it posts run first. A
 * purchase counts only when its data is signed with the private half of the key GoogleBilling was
 * given, so the tests generate RSA keys and sign with SHA1withRSA. Outcomes are read from the Lua
 * bridge log, as callbackId:value, and from IabHelper.OWNED.
 */
package com.st.tank;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.util.Base64;

import com.example.android.trivialdrivesample.util.IabHelper;
import com.example.android.trivialdrivesample.util.Purchase;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BillingTest {

    /**
     * productId matches the SKU the tests buy, since consuming erases OWNED entries by that id.
     */
    private static final String PURCHASE = "{\"orderId\":\"GPA.1\",\"productId\":\"99_usd\",\"developerPayload\":\"0\"}";

    private static TankActivity start() {
        TankActivity activity = Robolectric.buildActivity(TankActivity.class).setup().get();
        // Runs the inventory query the start posted and any consumes it sets off.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static KeyPair keys() throws Exception {
        return KeyPairGenerator.getInstance("RSA").generateKeyPair();
    }

    private static String sign(KeyPair keys, String data) throws Exception {
        Signature signer = Signature.getInstance("SHA1withRSA");
        signer.initSign(keys.getPrivate());
        signer.update(data.getBytes(StandardCharsets.UTF_8));
        return Base64.encodeToString(signer.sign(), Base64.NO_WRAP);
    }

    private static Intent paid(String data, String signature) {
        return new Intent().putExtra("RESPONSE_CODE", 0)
                .putExtra("INAPP_PURCHASE_DATA", data)
                .putExtra("INAPP_DATA_SIGNATURE", signature);
    }

    @Test
    public void signedPurchaseReachesLuaAndGivesItsReceipt() throws Exception {
        TankActivity activity = start();
        KeyPair keys = keys();
        GoogleBilling billing = new GoogleBilling();
        billing.init(activity, Base64.encodeToString(keys.getPublic().getEncoded(), Base64.NO_WRAP));
        billing.setCallBackFun(7);
        // Runs whatever this billing's setup posted, such as its inventory query, before buying.
        shadowOf(Looper.getMainLooper()).idle();

        billing.payForGoogleBilling("99_usd");
        // The request code is taken from the started screen, so the test needs no knowledge of
        // GoogleBilling's own code.
        ShadowActivity.IntentForResult screen = shadowOf(activity).getNextStartedActivityForResult();
        String signature = sign(keys, PURCHASE);
        billing.onActivityResult(screen.requestCode, Activity.RESULT_OK, paid(PURCHASE, signature));
        // Idling runs the consume the purchase starts, which erases it from OWNED, as the last
        // assertion checks.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("99_usd", screen.intent.getStringExtra("sku"));
        // 7 is the callback id given above, and 1 the success value Lua is expected to receive.
        assertEquals("[7:1]", Logs.lua().toString());
        assertEquals(PURCHASE, billing.getPurchaseData());
        // The signature comes back base64-encoded once more over its already base64 text, while
        // the purchase data comes back unchanged.
        assertEquals(Base64.encodeToString(signature.getBytes(), Base64.NO_WRAP), billing.getSignatureData());
        assertNull(IabHelper.OWNED.getPurchase("99_usd"));
    }

    @Test
    public void failedPurchasesReachLuaWithTheirCodes() throws Exception {
        TankActivity activity = start();
        JPNewTank.registerHandler(8);

        JPNewTank.onPayForGoogle("99_usd");
        Intent screen = shadowOf(activity).getNextStartedActivityForResult().intent;
        // receiveResult delivers the answer through the activity's onActivityResult, as Android
        // would; a cancelled screen gives -1005, the first value expected below.
        shadowOf(activity).receiveResult(screen, Activity.RESULT_CANCELED, new Intent());

        // JPNewTank's own key is the placeholder: no signature verifies against it.
        JPNewTank.onPayForGoogle("99_usd");
        screen = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(screen, Activity.RESULT_OK, paid(PURCHASE, sign(keys(), PURCHASE)));

        // The third payment opens a screen that is never answered, so the fourth meets IabHelper's
        // waiting-flow check; that refusal is expected to reach Lua as -1, and the open flow sends
        // nothing.
        JPNewTank.onPayForGoogle("99_usd");
        JPNewTank.onPayForGoogle("499_usd");
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("[8:-1005, 8:-1003, 8:-1]", Logs.lua().toString());
    }

    @Test
    public void leftoverPurchasesAreConsumedAtSetup() throws Exception {
        // Both products are already owned before start, so setup's inventory query is expected to
        // consume both.
        IabHelper.OWNED.addPurchase(new Purchase("{\"productId\":\"99_usd\"}", "s1"));
        IabHelper.OWNED.addPurchase(new Purchase("{\"productId\":\"599_usd\"}", "s2"));

        start();

        assertNull(IabHelper.OWNED.getPurchase("99_usd"));
        assertNull(IabHelper.OWNED.getPurchase("599_usd"));
    }

    @Test
    public void simulatedReceiptForServerTests() throws Exception {
        JSONObject json = new JSONObject(JPNewTank.getSimulationJson());
        assertEquals("kr.co.sincetimes.t001", json.getString("productId"));
        assertEquals("0", json.getString("purchaseState"));

        // The fixed string is itself a base64 RSA-2048 signature, so it decodes twice to 256 bytes.
        String fixed = new String(Base64.decode(JPNewTank.getSimulationSignature(), Base64.DEFAULT));
        assertEquals(256, Base64.decode(fixed, Base64.DEFAULT).length);
    }
}
