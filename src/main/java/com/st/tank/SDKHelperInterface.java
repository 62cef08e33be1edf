/*
 * Declares the callbacks an SDK helper receives: init with the game's Cocos2dxActivity, then the
 * activity's lifecycle, new-intent, activity-result and saved-state events, which TankActivity
 * passes on by SDKManager's methods of the same names.
 */
package com.st.tank;

import android.content.Intent;
import android.os.Bundle;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The activity events that SDKManager forwards to an SDK helper.
 */
public interface SDKHelperInterface {

    void init(Cocos2dxActivity context);

    void onNewIntent(Intent intent);

    void onStart();

    void onRestart();

    void onResume();

    void onPause();

    void onStop();

    void onDestroy();

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onSaveInstanceState(Bundle outState);
}
