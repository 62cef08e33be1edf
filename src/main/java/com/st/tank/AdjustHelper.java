/*
 * Connects the Adjust attribution SDK to a Cocos2d-x activity and provides static methods that
 * report game events to it. init uses the APK's debuggable flag to choose between the sandbox and
 * production environments. It starts Adjust and AdjustPurchase with the same token, then forwards
 * the launch intent's data URI. onNewIntent, onResume and onPause pass later lifecycle events on
 * to Adjust; the other callbacks are empty. Each tracking method builds an AdjustEvent from a
 * fixed or caller-supplied token. Most of them send the user data as session callback parameters,
 * which Adjust keeps and attaches to later events as well. init must run before onNewIntent,
 * because onNewIntent reads the activity that init stores.
 */
package com.st.tank;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.AdjustEvent;
import com.adjust.sdk.LogLevel;
import com.adjust.sdk.purchase.ADJPConfig;
import com.adjust.sdk.purchase.AdjustPurchase;

import org.cocos2dx.lib.Cocos2dxActivity;

public class AdjustHelper implements SDKHelperInterface{

    /**
     * Singleton created on the first getInstance call and reused after that.
     */
    private static AdjustHelper adjustHelper = null;
    /**
     * Stays false until init reads the APK's debuggable flag, so static callers see the release
     * value before init runs.
     */
    public static boolean APP_DBG = false;

    /**
     * The same token feeds both AdjustConfig and ADJPConfig, so events and purchase checks go to
     * one app.
     */
    private final String appToken = "YOUR_ADJUST_APP_TOKEN";
    private Cocos2dxActivity mActivity = null;

    public static AdjustHelper getInstance(){
        if (adjustHelper == null){
            adjustHelper = new AdjustHelper();
        }
        return adjustHelper;
    }

    @Override
    public void init(Cocos2dxActivity context) {

        mActivity = context;
        APP_DBG = isApkDebugable(context);
        String environment;
        AdjustConfig config;
        ADJPConfig adjpConfig;

        // Debuggable builds report to the sandbox with verbose logging. Other builds report to
        // production at the SDK's default log level.
        if(APP_DBG)
        {
            Log.d("Adjust_java", "#######debug#########");
            environment = AdjustConfig.ENVIRONMENT_SANDBOX;
            config = new AdjustConfig(mActivity, appToken,environment);
            adjpConfig = new ADJPConfig(appToken,environment);
            config.setLogLevel(LogLevel.VERBOSE);
        }
        else
        {
            Log.d("Adjust_java", "#######release#########");
            environment = AdjustConfig.ENVIRONMENT_PRODUCTION;
            config = new AdjustConfig(mActivity, appToken,environment);
            adjpConfig = new ADJPConfig(appToken,environment);
        }
        // Adjust.onCreate has to run before any trackEvent call below can be delivered.
        Adjust.onCreate(config);

        /*AdjustPurchase API*/
        AdjustPurchase.init(adjpConfig);

        // Passes the launch intent's URI, which may be null, so Adjust can attribute the deep link
        // that opened the app.
        Intent intent = context.getIntent();
        if(intent != null) {
            Uri reUri = intent.getData();
            Adjust.appWillOpenUrl(reUri, context.getApplicationContext());
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        // Unlike init, this does not check intent for null, and it relies on mActivity having been
        // set by init.
        Uri reUri = intent.getData();
        Adjust.appWillOpenUrl(reUri, mActivity.getApplicationContext());
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onRestart() {
    }

    @Override
    public void onResume() {
        // Adjust measures sessions from these resume and pause calls, so the host activity must
        // forward them.
        Adjust.onResume();
    }

    @Override
    public void onPause() {
        Adjust.onPause();
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    //自定义 Token
    public static void trackEventWithNoParams(String eventToken){
        // Sends an event with no revenue or parameters, using the token the caller passes.
        AdjustEvent adjustEvent = new AdjustEvent(eventToken);
        Adjust.trackEvent(adjustEvent);
        Log.d("AdjsutHelper_Java","++++++eventToken:"+eventToken);
    }

    public static void trackRevenueEventWithParams(String eventToken, String revenue, String currencyCode){
        // Revenue arrives as text. For example, "4.99" becomes 4.99. A null or non-numeric string
        // throws NumberFormatException before any event is sent.
        double revenueValue = Double.parseDouble(revenue);
        AdjustEvent adjustEvent = new AdjustEvent(eventToken);
        adjustEvent.setRevenue(revenueValue,currencyCode);
        Adjust.trackEvent(adjustEvent);
        Log.d("AdjsutHelper_Java","eventToken:"+eventToken+",revenue:"+revenue+",currencyCode:"+currencyCode);

    }

    public static boolean isApkDebugable(Cocos2dxActivity context) {
        try {
            ApplicationInfo info= context.getApplicationInfo();
            // Tests the FLAG_DEBUGGABLE bit of the application flags, which is set for debuggable
            // builds.
            return (info.flags&ApplicationInfo.FLAG_DEBUGGABLE)!=0;
        } catch (Exception e) {

        }
        // Any exception while reading the flags is treated as a release build.
        return false;
    }
    /*----------------------------------以下函数为游戏必要事件--------------------------------------*/

    //充值事件
    public static void onInAppPurchase(String amount, String revenueCurrencyCode, String orderCode, String uId, String exchangeStr){
        // This is the only event that sets per-event callback parameters and an order ID. The
        // others use session-wide parameters.
        AdjustEvent adjustEvent = new AdjustEvent("hg3xcv");
        // Mandatory - set correct revenue value and currency code
        // Optional - add order ID
        adjustEvent.setRevenue(Double.parseDouble(amount), revenueCurrencyCode);   //金额与货币类型
        adjustEvent.setOrderId(orderCode);				//订单码
        adjustEvent.addCallbackParameter("userId", uId);	//用户账号/角色id
        adjustEvent.addCallbackParameter("userDistrict", exchangeStr);	//区服字符串
        Adjust.trackEvent(adjustEvent);
    }
    // 首次充值（必要）
    public static void onFirstAppPurchase(String amount, String revenueCurrencyCode, String orderCode, String uId, String exchangeStr){

        // Only userId is sent, as a session parameter. The amount, currency and order arguments
        // are not attached to this event.
        AdjustEvent adjustEvent = new AdjustEvent("oh02is");
        Adjust.addSessionCallbackParameter("userId", uId);
        Adjust.trackEvent(adjustEvent);
    }

    // 新手注册（必要）----玩家创建新账号
    public static void onRegistr(String uId, String roleName, String exchangeStr){

        AdjustEvent adjustEvent = new AdjustEvent("qtx6g6");
        // Session parameters persist, so roleName and userDistrict also go out with every event
        // tracked after this one.
        Adjust.addSessionCallbackParameter("userId", uId);
        Adjust.addSessionCallbackParameter("roleName", roleName);
        Adjust.addSessionCallbackParameter("userDistrict", exchangeStr);
        Adjust.trackEvent(adjustEvent);
    }

    //玩家升级（必要）
    public static void onLevelUp(String userId,String eventToken){
        // The caller chooses the token, so one method can serve several level events.
        AdjustEvent adjustEvent = new AdjustEvent(eventToken);
        Adjust.addSessionCallbackParameter("userId", userId);
        Adjust.trackEvent(adjustEvent);
    }

//    ----------------------------------可选事件-------------------------------------

    // 下载完成，点击进入游戏（下载游戏进入后点击进入游戏按钮）
    public static void onDownLoad(String uId){

        // Reports the enter-game tap after download, tagging later events with userId.
        AdjustEvent adjustEvent = new AdjustEvent("bc9q7v");
        Adjust.addSessionCallbackParameter("userId", uId);
        Adjust.trackEvent(adjustEvent);
    }

    // 创建角色（选择职业后点击开始游戏）
    public static void onCreateRole(String uId, String roleName, String userDistrict){

        // Sets the same three session parameters as onRegistr, overwriting any earlier values for
        // those keys.
        AdjustEvent adjustEvent = new AdjustEvent("lhf7vp");
        Adjust.addSessionCallbackParameter("userId", uId);
        Adjust.addSessionCallbackParameter("roleName", roleName);
        Adjust.addSessionCallbackParameter("userDistrict", userDistrict);
        Adjust.trackEvent(adjustEvent);
    }

    // 打开充值界面
    public static void onOpenPay(String uId, String jifei){

        // The jifei argument is not sent; only userId is attached to this event.
        AdjustEvent adjustEvent = new AdjustEvent("5our8f");
        Adjust.addSessionCallbackParameter("userId", uId);
        Adjust.trackEvent(adjustEvent);
    }

    // 关闭充值界面
    public static void onClosePay(String uId, String jifei){

        AdjustEvent adjustEvent = new AdjustEvent("3yxlqz");
        Adjust.addSessionCallbackParameter("userId", uId);
        Adjust.trackEvent(adjustEvent);
    }

    // 点击充值按钮
    public static void onClickedPay(String uId, String jifei){

        AdjustEvent adjustEvent = new AdjustEvent("ob9ll8");
        Adjust.addSessionCallbackParameter("userId", uId);
        Adjust.trackEvent(adjustEvent);
    }

    //自定义事件
    public static void onCommonEvent(String uID,String eventToken){
        // Generic event with a caller-chosen token that also refreshes the userId session
        // parameter.
        AdjustEvent adjustEvent = new AdjustEvent(eventToken);
        Adjust.addSessionCallbackParameter("userId", uID);
        Adjust.trackEvent(adjustEvent);
    }

}
