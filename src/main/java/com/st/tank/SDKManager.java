/*
 * Forwards activity lifecycle events to the SDK helper through one shared instance. init must be
 * called first: it selects JPNewTank as the helper and initializes it with the activity. Until
 * then every forwarding method finds no helper and does nothing.
 */
package com.st.tank;

import android.content.Intent;
import android.os.Bundle;

import org.cocos2dx.lib.Cocos2dxActivity;

public class SDKManager {
	private static SDKManager sSDKManager = null;
	
	/**
	 * Creates the instance lazily on the first call, without locking.
	 */
	public static SDKManager getInstance()
	{
		if(sSDKManager == null){
			sSDKManager = new SDKManager();
		}
		return sSDKManager;
	}
	
	private Cocos2dxActivity mActivity = null;
	private SDKHelperInterface mSDKHelper = null;
	
	public void init(Cocos2dxActivity context){
		mActivity = context;
		// Each init call re-initializes the same JPNewTank instance, which builds a new billing
		// object every time.
		this.mSDKHelper = JPNewTank.getInstance();
		if(this.mSDKHelper != null){
			this.mSDKHelper.init(this.mActivity);
		}
	}
	
	public void onNewIntent(Intent intent){
		if(this.mSDKHelper != null){
			this.mSDKHelper.onNewIntent(intent);
		}
	}
	
	public void onStart(){
		if(this.mSDKHelper != null){
			this.mSDKHelper.onStart();
		}
	}
	
	public void onRestart(){
		if(this.mSDKHelper != null){
			this.mSDKHelper.onRestart();
		}
	}
	
	public void onResume(){
		if(this.mSDKHelper != null){
			this.mSDKHelper.onResume();
		}
	}
	
	public void onPause(){
		if(this.mSDKHelper != null){
			this.mSDKHelper.onPause();
		}	
	}
	
	public void onStop(){
		if(this.mSDKHelper != null){
			this.mSDKHelper.onStop();
		}
	}
	
	/**
	 * The helper stays set after destroy, so later forwarded calls still reach JPNewTank.
	 */
	public void onDestroy(){
		if(this.mSDKHelper != null){
			this.mSDKHelper.onDestroy();
		}
	}
	
	public void onActivityResult(int requestCode, int resultCode, Intent data){
		if(this.mSDKHelper != null){
			this.mSDKHelper.onActivityResult(requestCode, resultCode, data);
		}
	}
	
	public void onSaveInstanceState(Bundle outState){
		if(this.mSDKHelper!=null){
			this.mSDKHelper.onSaveInstanceState(outState);
		}
	}
}
