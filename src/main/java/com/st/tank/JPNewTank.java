/*
 * Connects the Cocos2d-x activity to Google Play billing and Adjust tracking through one shared
 * instance. init stores the activity, creates the GoogleBilling object with the license key and
 * starts Adjust. Each lifecycle callback is then forwarded to AdjustHelper, and onDestroy also
 * releases billing. Static methods pass purchase requests, purchase data and signature data
 * between the caller and the billing object. callLua delivers a string to a callback id on the
 * render thread, and several static methods have empty bodies.
 */
package com.st.tank;

import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONException;
import org.json.JSONObject;

public class JPNewTank implements SDKHelperInterface {

    private static final String TAG = "JPNewTank";

    /**
     * The license key is read only when init hands it to GoogleBilling.init.
     */
    private static String base64Key = "YOUR_GOOGLE_PLAY_LICENSE_KEY";
    private static JPNewTank sJPNewTank = null;
    private static GoogleBilling googleBilling = null;
    /**
     * Creates the single instance on the first call and has no locking, so concurrent first calls
     * could each build one.
     */
    public static JPNewTank getInstance() {

        if(sJPNewTank == null) {
            sJPNewTank = new JPNewTank();
        }
        return sJPNewTank;
    }

    public Cocos2dxActivity mActivity = null;

    @Override
    public void init(Cocos2dxActivity context) {

        mActivity = context;

        // Each init replaces the billing object. The static field is what onPayForGoogle,
        // getPurchaseData and the other static methods read.
        googleBilling = new GoogleBilling();
        googleBilling.init(mActivity, base64Key);

        // Adjust Init
        AdjustHelper.getInstance().init(context);
    }

    public static void initSDK(){}

    @Override
    public void onNewIntent(Intent intent) {

        // Adjust Event
        AdjustHelper.getInstance().onNewIntent(intent);
    }

    @Override
    public void onStart() {

        // Adjust Event
        AdjustHelper.getInstance().onStart();
    }

    @Override
    public void onRestart() {

        // Adjust Event
        AdjustHelper.getInstance().onRestart();
    }

    @Override
    public void onResume() {

        // Adjust Event
        AdjustHelper.getInstance().onResume();
    }

    @Override
    public void onPause() {

        // Adjust Event
        AdjustHelper.getInstance().onPause();
    }

    @Override
    public void onStop() {

        // Adjust Event
        AdjustHelper.getInstance().onStop();
    }

    @Override
    public void onDestroy() {

        // After shutdown the field is cleared, so later onPayForGoogle calls do nothing and
        // getPurchaseData and getSignatureData return an empty string.
        if(googleBilling != null) {
            googleBilling.onDestroy();
            googleBilling = null;
        }
        // Adjust Event
        AdjustHelper.getInstance().onDestroy();

    }

    /**
     * Cocos2d-x Lua bridge calls must run on the GL thread, so the call is posted there rather
     * than run on the caller's thread. mActivity is set only by init, so init must have run first.
     */
    public void callLua(final int luaFunc, final String value) {
        JPNewTank.getInstance().mActivity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaFunc, value);
            }
        });
    }

    public static String getSimulationSignature() {
        String signature = "X1ZsUbYoni+T5TT7fIb5tRC6GNfW0Yr3ZfP3LfRSGwn2IIUHZ+W0gY7na6erOnrf5jVfbtZRDWlOx51oSEVAOWwsOMCPUpXwM6koO+YG8RYtBIMG1cE8Wd8/O6Wp3N0pCqdn5pv2B5xp+EeaedxecGfyfTkbJaQxQK1m+O4dNZ8qOn4oRLI9ZJV1fK4zf8pQ+4CF4xPFmmCs09cj5LBXK5/xurfPk4PTdVn/TdmZCliHutuScBb4YtHZUxH5rCf3X0GDg2s7TIMCTBDVuJ8c0fpOYtl+zG57MJYLSDIqv8asYTS7i1MgILleOHQgMRpWbubWENjVNwDTvqDiPv6chg==";
        // Encodes the string's platform-default bytes as Base64, and NO_WRAP keeps the result on
        // one line.
        String base64Code = Base64.encodeToString(signature.getBytes(), Base64.NO_WRAP);
        Log.d(TAG, "base64Code:" + base64Code);
        return base64Code;
    }

    public static String getSimulationJson() {
        // On a JSONException this empty string is what gets returned.
        String jsonresult = "";
        try {
            // Builds a fixed record that uses the field names of a Google Play purchase, with
            // every value stored as a string.
            JSONObject jsonObj = new JSONObject();
            jsonObj.put("orderId", "GPA.1394-6909-6984-77704");
            jsonObj.put("packageName", "kr.co.sincetimes.tankg");
            jsonObj.put("productId", "kr.co.sincetimes.t001");
            jsonObj.put("purchaseTime", "1453186482000");
            jsonObj.put("purchaseState", "0");
            jsonObj.put("developerPayload", "bGoa+V7g/yqDXvKRqq+JTFn4uQZbPiQJo4pf9RzJ");
            jsonObj.put("purchaseToken", "YOUR_PURCHASE_TOKEN");

            jsonresult = jsonObj.toString();

            Log.d(TAG, "getSimulationJson:" + jsonresult);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonresult;

    }

    public static void onSignInGoogle(){}

    public static void onSignOutGoogle(){}

    public static void onRevoke(){}

    public static void onPayForGoogle(String productSKU) {
        if(googleBilling != null) {
            googleBilling.payForGoogleBilling(productSKU);
        }
    }

    public static String getPurchaseData() {
        // Stays empty when billing was never initialized or has been destroyed.
        String data = "";
        if(googleBilling != null) {
            data = googleBilling.getPurchaseData();
        }
        return  data;
    }

    public static String getSignatureData() {
        // Stays empty when billing was never initialized or has been destroyed.
        String data = "";
        if(googleBilling != null) {
            data = googleBilling.getSignatureData();
        }
        return  data;
    }

    public static void loginData(String _userId, String _serverId) {

    }

    public static void registerHandler(int payCallback) {
        // Hands the callback id to GoogleBilling, so init must have created the billing object
        // before this call.
        googleBilling.setCallBackFun(payCallback);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "onActivityResult: " + requestCode + ", resultCode: " + resultCode);
        // Billing receives the result first, then Adjust.
        googleBilling.onActivityResult(requestCode, resultCode, data);

        // Adjust Event
        AdjustHelper.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onSaveInstanceState(Bundle outState){

    }

    public static void onEnterNaverCafe() {

    }

    // 페이스 북 페이 콜백함수 등록
    public static void registerFBCallback(int payCallback) {
        // Goes to the same billing callback setter as registerHandler.
        googleBilling.setCallBackFun(payCallback);
    }
}
