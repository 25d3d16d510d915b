/*
 * Hosts the Unity player as the activity's only content view and exposes public methods that Unity
 * scripts call to drive the PangSdk: initialization, login, logout and withdrawal, web dialogs,
 * channels, push flags, language and billing. Results go back to Unity asynchronously through
 * UnityPlayer.UnitySendMessage to the game object "(singleton) PangSDKManaer", using one method
 * name per event and a string payload. login builds its state callback once, keeps it in
 * mLoginStateCallback and reuses it afterwards. Lifecycle, focus, memory and input callbacks are
 * forwarded to mUnityPlayer, which onCreate creates.
 */
package com.belvavik.cm.pangskysdk;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.dranoto.sdk.PangSdk;
import com.dranoto.sdk.billing.BillingCallback;
import com.dranoto.sdk.billing.ConsumableReceipt;
import com.dranoto.sdk.billing.PurchaseManager;
import com.dranoto.sdk.dialog.OnWebDialogListener;
import com.dranoto.sdk.dialog.PangSdkDialog;
import com.dranoto.sdk.fcm.OnNotificationEventListener;
import com.dranoto.sdk.login.LoginManager;
import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MainActivity extends Activity implements OnNotificationEventListener {
	private static final String TAG = "MainActivity";
	/**
	 * Created on the first login call and registered with LoginManager; later calls reuse it, so
	 * the callback is registered only once.
	 */
	private LoginManager.LoginStateCallback mLoginStateCallback;

	protected UnityPlayer mUnityPlayer;

	@Override
	protected void onCreate (Bundle savedInstanceState)
	{
		Log.d(TAG, "### onCreate !!!! ");
		super.onCreate(savedInstanceState);

		try {
			// Keeps the screen on while the game runs; any exception here is swallowed so the
			// Unity player is still created.
			getWindow().getDecorView().setKeepScreenOn(true);
		} catch(Exception e) {}

		// The player must exist before any lifecycle or input override runs, because those
		// overrides use mUnityPlayer without a null check.
		mUnityPlayer = new UnityPlayer(this);
		setContentView(mUnityPlayer);
		mUnityPlayer.requestFocus();
	}

	//call from Unity
	public void init() {
		Log.d(TAG, "### call init");
		PangSdk.setReleaseMode();
		// On API 28 and above the list holds three permissions, below it two.
		List<String> requiredPermissionList = new ArrayList<>();
		requiredPermissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		requiredPermissionList.add(Manifest.permission.RECORD_AUDIO);
		// FOREGROUND_SERVICE is only requested on API 28 and above.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
			requiredPermissionList.add(Manifest.permission.FOREGROUND_SERVICE);
		}
		// Copied into an array sized exactly to the list, because init takes a String array.
		String[] requiredPermission = new String[requiredPermissionList.size()];
		requiredPermissionList.toArray(requiredPermission);
		PangSdk.getInstance().init(this, new PangSdk.PangSdkInitializeListener() {

			@Override
			public void onCompleted() {
				Log.d(TAG, "SDK init completed.");
				// Unity receives "true" on success; on failure the payload is
				// "false,code,message", for example "false,100,timeout", so the Unity side splits
				// on the first two commas.
				UnityPlayer.UnitySendMessage("(singleton) PangSDKManaer", "onInitResult","true");
				// TODO SDK initialize 이후에 실행되어야 하는 로직을 추가하면 됩니다.
			}

			@Override
			public void onError(int errorCode, String errorMessage) {
				Log.d(TAG, "Init Error [code=" + errorCode +
						", message=" + errorMessage + "]");
				UnityPlayer.UnitySendMessage("(singleton) PangSDKManaer", "onInitResult", "false,"+errorCode+","+errorMessage);
				// TODO SDK initialize 이후 에러 발생시 실행되어야 하는 로직을 추가하면 됩니다.
			}

		}, requiredPermission);


	}

	//call from Unity
	public void login() {
		if(mLoginStateCallback == null) {
			mLoginStateCallback = new LoginManager.LoginStateCallback() {

				@Override
				public void onLogin(String loginData) {
					Log.d(TAG, "## onSuccess login / " + loginData);
					// verifyLogin runs before the raw login data string is forwarded to Unity as
					// onLoginResult.
					verifyLogin(loginData);
					UnityPlayer.UnitySendMessage("(singleton) PangSDKManaer", "onLoginResult", loginData);
				}

				@Override
				public void onLogout() {
					Log.d(TAG, "## onLogout");
					// TODO: 로그아웃 시 로직을 구현하면 됩니다.
					leaveChannel();
					UnityPlayer.UnitySendMessage("(singleton) PangSDKManaer", "OnLogOutResult", "");
				}

				@Override
				public void onError(int errorCode, String errorMessage) {
					//로그인 에러 발생시 처리하는 부분 입니다.
					Log.d(TAG, "## login onError: " + errorCode + " / " + errorMessage);
					// A login error is sent to Unity as the same OnLogOutResult message with an
					// empty payload as a logout, so Unity cannot tell the two apart by message.
					UnityPlayer.UnitySendMessage("(singleton) PangSDKManaer", "OnLogOutResult", "");
				}
			};

			LoginManager.getInstance().setLoginStateCallback(mLoginStateCallback);
		}

		Log.d(TAG, "### call login");
		//login activity 실행.
		LoginManager.getInstance().login(this, 3);
	}

	public void AppRestart() {

		// Relaunches the app's own launch activity in a fresh task; FLAG_ACTIVITY_CLEAR_TASK only
		// takes effect together with FLAG_ACTIVITY_NEW_TASK, so both flags are needed to drop the
		// current task.
		Context context = getBaseContext();
		Intent mStartActivity = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		mStartActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
		mStartActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(mStartActivity);
	}


	//call from Unity
	public void logout() {
		//logout
		LoginManager.getInstance().logout(this);
		// Unity is notified as soon as the logout request is made, without waiting for the login
		// callback.
		UnityPlayer.UnitySendMessage("(singleton) PangSDKManaer", "onLogOutResult", "");
	}

	//call from Unity
	public void withdraw() {
		LoginManager.getInstance().withdraw(this, new LoginManager.OnWithdrawCallback() {

			@Override
			public void onError(int errorCode, String errorMessage) {
				//회원탈퇴 오류 발생시 처리 하는 부분 입니다.
			}

			@Override
			public boolean onWithdraw() {
				// Reports the completed withdrawal to Unity with an empty payload and returns
				// true.
				UnityPlayer.UnitySendMessage("(singleton) PangSDKManaer", "onWithdraw", "");
				return true;
			}
		});
	}

	//call from Unity
	public void showWebDialog(final String url,boolean cancelable,boolean canceledOnTouchOutside,
							  final int width,final int height,final int marginLeft,final int marginTop,final int marginRight,final int marginBottom) {

		// The size and margin parameters are final because the anonymous listener reads them
		// later, when the SDK creates the WebView.
		PangSdkDialog.showWebDialog(this, cancelable, canceledOnTouchOutside, url, new OnWebDialogListener() {

			@Override
			public void onReceivedError(String webUrl, int errorCode, String errorMessage) {
				// TODO: 브라우져 로딩 중 에러 발생시 처리하는 로직을 추가하면 됩니다.
			}

			@Override
			public void onPageFinished(String url) {
				// TODO: 브라우져 로딩 완료 시 처리하는 로직을 추가하면 됩니다.
			}

			@Override
			public void onDismiss(DialogInterface dialog) {
				// TODO: 대화 상자 dismiss 시 추가로 처리할 로직을 구현하면 됩니다.

			}

			@Override
			public void onShow(DialogInterface dialog) {
				// TODO: 대화 상자 생성 시 추가로 처리할 로직을 구현하면 됩니다.
			}

			@Override
			public void onCreateWebView(WebView webView) {
				// TODO: 웹뷰와 관련하여 추가로 설정할 로직을 구현하면 됩니다.
				FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, height);
				layoutParams.setMargins(marginLeft, marginTop, marginRight, marginBottom);
				layoutParams.gravity = Gravity.CENTER;
				webView.setLayoutParams(layoutParams);

				WebSettings settings = webView.getSettings();
				// JavaScript is enabled for every page this dialog loads.
				settings.setJavaScriptEnabled(true);
			}
		});
	}

	//call from Unity
	public void enterChannel(String channelId) {
		Log.d(TAG, "### call enterChannel: " + channelId);
		PangSdk.getInstance().enterChannel(channelId);
	}

	//call from Unity
	public void leaveChannel() {
		Log.d(TAG, "### call leaveChannel");
		PangSdk.getInstance().leaveChannel();
	}

	//call from Unity
	public void notifyLevelUp(int level) {
		Log.d(TAG, "### call notifyLevelUp: " + level);
		//call in-game levelup;
		PangSdk.getInstance().notifyLevelUp(level);
	}

	public void FireBaseEventLog(String logname)
	{
		// The Bundle is empty, so only the event name reaches the SDK.
		Bundle bundle = new Bundle();
		PangSdk.getInstance().notifyEvent(logname,bundle);
	}

	//call from Unity
	public void notifyCharacterName(String characterId, String characterName) {
		Log.d(TAG, "### call notifyCharacterName: " + characterId + ", " + characterName);
		PangSdk.getInstance().notifyChangedCharacterName(characterId, characterName);
	}

	//call from Unity
	public void showCustomerCenter() {
		Log.d(TAG, "### call showCustomerCenter");
		PangSdk.getInstance().showCustomerServiceCenter(this);

	}

	//call from Unity
	public void showNaverCafe() {
		Log.d(TAG, "### call showNaverCafe");
		PangSdk.getInstance().showNaverCafe(this);
	}

	//call from Unity
	public void hideNaverCafe() {
		Log.d(TAG, "### call hideNaverCafe");
		PangSdk.getInstance().hideNaverCafe(this);
	}

	public void showGameRatingDialog() {
		Log.d(TAG, "### call showGameRatingDialog");
		PangSdk.getInstance().showGameRatingDialog(this);
	}

	public void updatePushFlag(boolean push,boolean night) {

		PangSdk.getInstance().updatePushFlags(push, night, new PangSdk.OnUpdatePushFlagListener() {
			@Override
			public void onSuccess() {
				// Only the night flag is logged on success; errors are only logged, and Unity is
				// not told either way.
				Log.d(TAG, "updatePushFlag success night: " + night);
			}

			@Override
			public void onError(int errorCode, String errorMessage) {
				Log.d(TAG, "updatePushFlag onError: " + errorCode + ", " + errorMessage);
			}
		});
	}


	public void GetNughtFlag() {
		// Reads the SDK's stored night-push flag and sends it to Unity, converted with
		// String.valueOf.
		UnityPlayer.UnitySendMessage("(singleton) PangSDKManaer", "OnResultGetNightFlag", String.valueOf(PangSdk.getInstance().getPushFlagNight()));
	}

	//call from Unity
	public void setSDKLanguage(String language) {
		Log.d(TAG, "### call setSDKLanguage: " + language);
		// Maps Unity codes to SDK codes: "ko" and "ja" pass through, "zh_cn" becomes "zh_CN", and
		// anything else, such as "fr", falls back to "en". A null language throws here.
		if (language.equals("ko"))
		{
			PangSdk.getInstance().setLanguage("ko");
		} else if (language.equals("ja"))
		{
			PangSdk.getInstance().setLanguage("ja");
		} else if (language.equals("zh_cn"))
		{
			PangSdk.getInstance().setLanguage("zh_CN");
		} else {
			PangSdk.getInstance().setLanguage("en");
		}
	}

	public void queryAndConsume()
	{
		PurchaseManager.getInstance().queryConsumable(this, new BillingCallback<BillingCallback.QueryResult>() {

			@Override
			public void onResult(BillingCallback.QueryResult result) {
				if (result.isSuccess()) {
					// A successful query with a null result means there are no pending receipts,
					// and Unity gets no message in that case.
					if (result.getQueryResult() == null) {
						Log.d(TAG, "Has no receipts");
						return;
					}

					Log.d(TAG, "Processing verify consumable receipt...");
					// The raw query result string goes to Unity, which can then call
					// ConsumeProduct for each item.
					UnityPlayer.UnitySendMessage("(singleton) PangSDKManaer", "OnQyeryAndConsum", result.getQueryResult());
				} else {
					// A failed query is only logged; Unity receives nothing.
					Log.d(TAG, result.getResponse() + ", " + result.getMessage());
				}
			}
		});
	}

	//call from Unity
	public void purchase(String prcode,String orderid, String payload) {
		PurchaseManager.getInstance().purchase(this, prcode, orderid, payload, new BillingCallback<BillingCallback.PurchaseResult>() {
			@Override
			public void onResult(BillingCallback.PurchaseResult result) {
				if (result.isSuccess()) {
					Log.d(TAG, "Purchase success.");
					// 영수증 검증에 사용합니다.
					verifyReceipt(result.getPurchaseResult());
					Log.d(TAG, result.getPurchaseResult());
					UnityPlayer.UnitySendMessage("(singleton) PangSDKManaer", "OnReResultPurchase", result.getPurchaseResult());
				} else {
					Log.d(TAG, "Purchase fail.");
					// On failure the user sees an SDK message dialog with the billing message, and
					// Unity receives nothing.
					PangSdkDialog.showMessageDialog(MainActivity.this, "Purchase fail", result.getMessage(), null, null, null);
				}
			}
		});
	}

	//call from Unity
	public void ConsumeProduct(String pid , String oid)
	{
		// Wraps one product and order pair in a receipt and consumes it; Unity gets
		// OnConsumeResult only if the consume succeeds.
		ConsumableReceipt receipt = getConsumableReceipt(pid,oid);
		consume(receipt);
	}

	private void consume(ConsumableReceipt receipt) {
		PurchaseManager.getInstance().consume(this, receipt, new BillingCallback<BillingCallback.ConsumeResult>() {
			@Override
			public void onResult(BillingCallback.ConsumeResult result) {
				Log.d(TAG, "consumable finish");
				if (result.isFailed()) {
					Log.d(TAG, "consumable finish: " + result.getResponse() + ", " + result.getMessage());
					// On a failed consume a dialog is shown and the method returns before Unity is
					// notified.
					PangSdkDialog.showMessageDialog(MainActivity.this, "Consume fail", "Purchase and verify success but consume fail", null, null, null);
					return;
				}
				UnityPlayer.UnitySendMessage("(singleton) PangSDKManaer", "OnConsumeResult", "");
			}
		});
	}

	//구매단건일때.
	private ConsumableReceipt getConsumableReceipt(String productId, String orderId) {
		// 구매한 단일 항목에 대한 Receipt
		return new ConsumableReceipt(productId, orderId);
	}

	//구매 배열일때...
	private ConsumableReceipt getConsumableReceipt(JSONArray jsonArray) {
		// Builds one receipt from an array of objects holding productID and orderID; entries that
		// are not JSON objects are skipped.
		ConsumableReceipt receipt = new ConsumableReceipt();
		for (int i = 0; i < jsonArray.length(); i++) {
			JSONObject jsonObject = jsonArray.optJSONObject(i);
			if (jsonObject != null) {
				final String productId = jsonObject.optString("productID");
				final String orderId = jsonObject.optString("orderID");
				if (productId != null) {
					receipt.put(productId, orderId);
				}
			}
		}

		return receipt;
	}

	private void verifyLogin(String loginData)
	{

	}
	private void verifyReceipt(String purchaseResult)
	{

	}
	public void verifyConsumable(String consumableData)
	{

	}

	@Override
	protected void onDestroy ()
	{
		// The player is destroyed before super.onDestroy, so Unity shuts down while the activity
		// is still valid.
		mUnityPlayer.destroy();
		super.onDestroy();
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		// Pause and stop go to the player after the framework call, and resume and start do the
		// same.
		mUnityPlayer.pause();
	}
	@Override
	protected void onResume()
	{
		super.onResume();
		mUnityPlayer.resume();
	}
	@Override
	protected void onStart()
	{
		super.onStart();
		mUnityPlayer.start();
	}
	@Override
	protected void onStop()
	{
		super.onStop();
		mUnityPlayer.stop();
	}
	@Override
	public void onLowMemory()
	{
		super.onLowMemory();
		mUnityPlayer.lowMemory();
	}
	@Override
	public void onTrimMemory(int level)
	{
		super.onTrimMemory(level);
		// Only the running-critical trim level triggers Unity's low-memory handling; other levels
		// are ignored.
		if (level == TRIM_MEMORY_RUNNING_CRITICAL)
		{
			mUnityPlayer.lowMemory();
		}
	}
	@Override
	public void onConfigurationChanged(android.content.res.Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
		mUnityPlayer.configurationChanged(newConfig);
	}
	@Override
	public void onWindowFocusChanged(boolean hasFocus)
	{
		super.onWindowFocusChanged(hasFocus);
		mUnityPlayer.windowFocusChanged(hasFocus);
	}
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event)
	{
		// Key and touch events are passed to the player, and its return value decides whether the
		// event counts as handled.
		return mUnityPlayer.injectEvent(event);
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		return mUnityPlayer.injectEvent(event);
	}
	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		return mUnityPlayer.injectEvent(event);
	}
	/*API12*/
	@Override
	public boolean onGenericMotionEvent(MotionEvent event)
	{
		return mUnityPlayer.injectEvent(event);
	}

	//call from Unity
	public void Gamefinish()
	{
		PangSdk.getInstance().gameFinish(this);
	}

	@Override
	public void onReceiveNotificationData(String s) {

	}
}
