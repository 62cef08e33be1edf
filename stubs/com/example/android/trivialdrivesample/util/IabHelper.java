// Stand-in for the Play in-app billing helper (no Play store here). It answers unpaid: nothing is
// owned or bought unless a test's own call puts a product in OWNED or answers the purchase screen
// with purchase data signed by the key given to the constructor. Asynchronous answers are posted
// to the main thread, as with the real store.
package com.example.android.trivialdrivesample.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import org.json.JSONException;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;

public class IabHelper {

    static final int OK = 0;
    private static final int BAD_PURCHASE_DATA = -1002;
    private static final int VERIFICATION_FAILED = -1003;
    private static final int USER_CANCELLED = -1005;

    private static final String PURCHASE_ACTION = "com.android.vending.billing.PURCHASE";

    /** Products the account owns and has not consumed: none unless a test's own call adds one. */
    public static final Inventory OWNED = new Inventory();

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inventory);
    }

    public interface OnConsumeFinishedListener {
        void onConsumeFinished(Purchase purchase, IabResult result);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase purchase);
    }

    private final String base64PublicKey;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean setupDone = false;
    private int purchaseRequestCode;
    /** Set while a purchase flow waits for its activity result. */
    private OnIabPurchaseFinishedListener purchaseListener;

    public IabHelper(Context context, String base64PublicKey) {
        this.base64PublicKey = base64PublicKey;
    }

    /**
     * Answers success at once on the caller's thread; the Play helper binds to the billing service
     * and answers later, reporting billing unavailable where no service exists.
     */
    public void startSetup(OnIabSetupFinishedListener listener) {
        setupDone = true;
        listener.onIabSetupFinished(new IabResult(OK, "Setup successful."));
    }

    /**
     * Hands back the one shared OWNED for every helper without asking a store; the Play helper
     * queries the account's purchases on a background thread.
     */
    public void queryInventoryAsync(final QueryInventoryFinishedListener listener) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onQueryInventoryFinished(new IabResult(OK, "Inventory refreshed."), OWNED);
            }
        });
    }

    public void consumeAsync(final Purchase purchase, final OnConsumeFinishedListener listener) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                OWNED.erasePurchase(purchase.getSku());
                listener.onConsumeFinished(purchase, new IabResult(OK, "Consumed " + purchase.getSku() + "."));
            }
        });
    }

    /** Starts the purchase screen for a result; throws while another flow waits or before setup. */
    public void launchPurchaseFlow(Activity activity, String sku, int requestCode,
                                   OnIabPurchaseFinishedListener listener, String extraData) {
        if (!setupDone) {
            throw new IllegalStateException("Billing is not set up.");
        }
        if (purchaseListener != null) {
            throw new IllegalStateException("A purchase flow is waiting for its result.");
        }
        purchaseRequestCode = requestCode;
        purchaseListener = listener;
        Intent intent = new Intent(PURCHASE_ACTION)
                .putExtra("sku", sku)
                .putExtra("developerPayload", extraData);
        activity.startActivityForResult(intent, requestCode);
    }

    public void flagEndAsync() {
        purchaseListener = null;
    }

    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != purchaseRequestCode || purchaseListener == null) {
            return false;
        }
        OnIabPurchaseFinishedListener listener = purchaseListener;
        purchaseListener = null;
        // Any result code but RESULT_OK counts as a cancel here; the Play helper reports -1005
        // only for RESULT_CANCELED and -1006 for other codes.
        if (resultCode != Activity.RESULT_OK) {
            return failed(listener, USER_CANCELLED, "Purchase cancelled.");
        }
        int response = data == null ? BAD_PURCHASE_DATA : data.getIntExtra("RESPONSE_CODE", OK);
        if (response != OK) {
            return failed(listener, response, "Purchase failed.");
        }
        String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
        String signature = data.getStringExtra("INAPP_DATA_SIGNATURE");
        if (purchaseData == null || signature == null) {
            return failed(listener, BAD_PURCHASE_DATA, "No purchase data.");
        }
        if (!verify(purchaseData, signature)) {
            return failed(listener, VERIFICATION_FAILED, "Signature check failed.");
        }
        Purchase purchase;
        try {
            purchase = new Purchase(purchaseData, signature);
        } catch (JSONException e) {
            return failed(listener, BAD_PURCHASE_DATA, "Unreadable purchase data.");
        }
        OWNED.addPurchase(purchase);
        listener.onIabPurchaseFinished(new IabResult(OK, "Purchase successful."), purchase);
        return true;
    }

    private static boolean failed(OnIabPurchaseFinishedListener listener, int response, String message) {
        listener.onIabPurchaseFinished(new IabResult(response, message), null);
        return true;
    }

    /** SHA1withRSA over the purchase data, against the public key; anything undecodable fails. */
    private boolean verify(String purchaseData, String signature) {
        try {
            byte[] key = Base64.decode(base64PublicKey, Base64.DEFAULT);
            Signature verifier = Signature.getInstance("SHA1withRSA");
            verifier.initVerify(KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(key)));
            verifier.update(purchaseData.getBytes(StandardCharsets.UTF_8));
            return verifier.verify(Base64.decode(signature, Base64.DEFAULT));
        } catch (IllegalArgumentException | GeneralSecurityException e) {
            return false;
        }
    }

    public void dispose() {
        setupDone = false;
        purchaseListener = null;
    }
}
