/*
 * Runs the game on the Cocos2d-x activity and relays Android's callbacks. Each lifecycle,
 * new-intent, result and saved-state override first lets Cocos2dxActivity do its own work, then
 * calls SDKManager's method of the same name. The permission answer goes to PermissionUtils
 * instead. onCreate fixes the order the rest relies on: device data, then the SDKs, then the
 * permission prompt.
 */
package com.st.tank;

import android.content.Intent;
import android.os.Bundle;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The game's activity: starts the helpers and hands them every Android callback.
 */
public class TankActivity extends Cocos2dxActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The tests expect this start to ask for the phone-state and storage permissions together
        // in one request, and the IMEI to stay unread until phone state is granted.
        DeviceHelper.init(this);
        SDKManager.getInstance().init(this);
        if (DeviceHelper.isNeedPermission()) {
            PermissionUtils.openMultiPermission(this);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        SDKManager.getInstance().onNewIntent(intent);
    }

    @Override
    protected void onStart() {
        super.onStart();
        SDKManager.getInstance().onStart();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        SDKManager.getInstance().onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        SDKManager.getInstance().onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        SDKManager.getInstance().onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        SDKManager.getInstance().onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SDKManager.getInstance().onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        SDKManager.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        SDKManager.getInstance().onSaveInstanceState(outState);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The tests expect a granted phone-state answer arriving here to make DeviceHelper's
        // device ID readable.
        PermissionUtils.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
