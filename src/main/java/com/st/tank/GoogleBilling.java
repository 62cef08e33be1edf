/*
 * Runs Google Play in-app billing through IabHelper and reports outcomes to Lua through
 * JPNewTank.callLua. After successful setup, init queries the inventory and consumes any owned
 * product from the fixed SKU list, so it can be bought again. payForGoogleBilling starts a
 * purchase. The host activity's result is passed to onActivityResult, which gives it to IabHelper
 * and stores the raw purchase data and signature. A successful purchase of the requested SKU is
 * consumed. A successful consumption, with data stored and a callback set, sends PAY_SUCCESS to
 * Lua, while a purchase failure sends the response code. onDestroy disposes of the helper.
 */
package com.st.tank;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Base64;
import android.util.Log;

import com.example.android.trivialdrivesample.util.IabHelper;
import com.example.android.trivialdrivesample.util.IabResult;
import com.example.android.trivialdrivesample.util.Inventory;
import com.example.android.trivialdrivesample.util.Purchase;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.json.JSONException;
import org.json.JSONObject;

public class GoogleBilling {

    //google支付辅助类
    private IabHelper mHelper = null;
    //上下文内容
    private Context mContext;

    //所要购买的商品信息
    private String mSignatureData;
    /**
     * Raw purchase JSON and its signature, overwritten by each onActivityResult with RC_REQUEST
     * and read by the getters and the consume listener.
     */
    private String mPurchaseData;
    /**
     * The SKU of the last purchase request; only a purchase with this SKU is consumed after it
     * finishes.
     */
    private String mProductSKU;

    //tag_log
    private String TAG = "GoogleBilling";
    //lua回调接口
    private int mLuaCallback = -1;

    // 返回成功
    private int RESULT_OK = -1;

    /**
     * Sent to Lua when the purchase flow cannot be launched.
     */
    private String PAY_TIMEOUT = "-1";
    // 返回支付成功
    private String PAY_SUCCESS = "1";

    // 购买请求码
    private int RC_REQUEST = 10001;

    //商品Id数组
    private String[] mProductIds = new String[]{
            "99_usd",
            "499_usd",
            "999_usd",
            "2999_usd",
            "4999_usd",
            "9999_usd",
            "599_usd"
    };

    // 初始化
    public void init(Cocos2dxActivity context,String base64EncodedPublicKey) {

        mContext = context;

        mHelper = new IabHelper(mContext, base64EncodedPublicKey);
        // Setup finishes asynchronously. The inventory query starts only after it succeeds; a
        // failure is only logged.
        mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
            public void onIabSetupFinished(IabResult result) {
                if (!result.isSuccess()) {
                    Log.d(TAG, "Problem setting up In-app Billing: " + result);
                } else {
                    Log.d(TAG, "Setup successful. Querying inventory.");
                    mHelper.queryInventoryAsync(mGotInventoryListener);
                }
            }
        });
    }

    //获取签名数据
    public String getSignatureData(){
        String result = "";
        if (mSignatureData !=null){
            // The signature is Base64-encoded on one line (NO_WRAP) from the platform-default
            // bytes of the stored string.
            result= Base64.encodeToString(mSignatureData.getBytes(), Base64.NO_WRAP);
        }else {
            // Returns a fixed error text instead of null when no result has been stored.
            result = "Error SignatureData";
        }
        return result;
    }

    //获取支付信息
    public String getPurchaseData(){
        String result = "";
        if (mPurchaseData != null) {
            result = mPurchaseData;
        }else {
            // Returns a fixed error text instead of null when no purchase data has been stored.
            result = "Error PurchaseDat";
        }
        return result;
    }

    //设置lua回调接口
    public void setCallBackFun(int value) {
        mLuaCallback = value;
    }

    //进行支付
    public void payForGoogleBilling(String SKU) {
        mProductSKU = SKU;
        if (mHelper != null){
            try {
                // The cast holds because init stores a Cocos2dxActivity. The developer payload is
                // always "0".
                mHelper.launchPurchaseFlow((Activity) mContext, SKU, RC_REQUEST, mPurchaseFinishedListener, "0");
            } catch (IllegalStateException e) {
                // If the launch throws IllegalStateException, Lua gets PAY_TIMEOUT and
                // flagEndAsync clears the helper's busy flag so a later purchase can start.
                JPNewTank.getInstance().callLua(mLuaCallback,PAY_TIMEOUT);
                mHelper.flagEndAsync();
            }


        }
    }

    //处理异常
    public void complain(String message) {
        Log.e(TAG, "**** complain Error: " + message);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data){
        if (mHelper != null){
            Log.d(TAG, "onActivityResult: "+ requestCode+", resultCode: "+ resultCode);

            // The helper gets the result first; whether it handled it is ignored, and the extras
            // are read again below.
            if (!mHelper.handleActivityResult(requestCode, resultCode, data)) {
                // not handled by the billing helper
            }

            if (requestCode == RC_REQUEST) {
                int responseCode = data.getIntExtra("RESPONSE_CODE", 0);
                // Overwritten on every RC_REQUEST result, whatever the result code, so a flow
                // without these extras resets them to null.
                mPurchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
                mSignatureData = data.getStringExtra("INAPP_DATA_SIGNATURE");
                if (resultCode == RESULT_OK) {
                    String productId = "";
                    try {
                        // A parse failure is only logged; nothing is reported to Lua from here.
                        JSONObject jo = new JSONObject(mPurchaseData);
                        productId = jo.getString("productId");

                    } catch (JSONException e) {
                        complain("Failed to parse purchase data.");
                        e.printStackTrace();
                    }

                }
            }
        }
    }

    // 信息消费，查错
    IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
        public void onQueryInventoryFinished(IabResult result,
                                             Inventory inventory) {
            Log.d(TAG, "Query inventory finished.");

            // Is it a failure?
            if (result.isFailure()) {
                complain("Failed to query inventory: " + result);
            } else {
                Log.d(TAG, "Query inventory was successful.");

                // consume every owned product
                for (int i = 0; i < mProductIds.length; i++) {
                    String productID = mProductIds[i];
                    Purchase gasPurchase = inventory.getPurchase(productID);
                    // verifyDeveloperPayload always returns true, so every listed product found
                    // owned is consumed.
                    if (gasPurchase != null && verifyDeveloperPayload(gasPurchase)) {
                        Log.d(TAG, "We have productID. Consuming it:" + i);
                        mHelper.consumeAsync(
                                inventory.getPurchase(productID),
                                mConsumeFinishedListener);
                    }

                }
            }
        }
    };

    //消费信息
    IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
        public void onConsumeFinished(Purchase purchase, IabResult result) {
            Log.d(TAG, "Consumption finished. Purchase: " + purchase +
                    ", result: " + result);

            // A helper already disposed by onDestroy means nothing is done.
            if (mHelper == null) {

            }else {
                if (result.isSuccess()) {
                    Log.d(TAG, "Consumption successful. Provisioning.");
                    // Success reaches Lua only if both stored values are non-null and the callback
                    // handle is positive; a handle of 0 counts as unset.
                    if(mPurchaseData != null && mSignatureData != null) {

                        if (mLuaCallback > 0) {

                            JPNewTank.getInstance().callLua(mLuaCallback,PAY_SUCCESS);

                        } else {
                            complain("mLuaCallback is Null ");
                            //没有回调函数
                        }
                    }
                } else {
                    complain("Error while consuming: " + result);
                }

                Log.d(TAG, "End consumption flow.");
            }
        }
    };

    //支付回调
    IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
        public void onIabPurchaseFinished(IabResult result,
                                          Purchase purchase) {
            if (mHelper == null) {

            }else {

                if (result.isFailure()) {
                    // Lua receives the numeric response code as a string; for example, response 7
                    // becomes "7".
                    JPNewTank.getInstance().callLua(mLuaCallback,""+result.getResponse());
                    complain("Error purchasing: " + result);
                    return;
                }
                // verifyDeveloperPayload returns true, so this check always passes.
                if (!verifyDeveloperPayload(purchase)) {
                    complain("Error purchasing. Authenticity verification failed.");
                    return;
                }

                Log.d(TAG, "Purchase successful.");

                // A purchase for a different SKU than the last request is not consumed, and Lua
                // gets no success callback for it.
                if (purchase.getSku().equals(mProductSKU)) {
                    Log.d(TAG, "Purchase is Product. Starting Procut consumption.");
                    mHelper.consumeAsync(purchase, mConsumeFinishedListener);
                }
            }
        }
    };

    public boolean verifyDeveloperPayload(Purchase p){
        String payload = p.getDeveloperPayload();
        // Reads the payload but always returns true.
        return true;
    }

    public void onDestroy(){
        if (mHelper != null) {
            // Setting the field to null makes the listeners and onActivityResult skip their work
            // after disposal.
            mHelper.dispose();
            mHelper = null;
        }
    }




}
