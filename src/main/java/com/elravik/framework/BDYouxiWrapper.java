/*
 * Connects a plugin framework to BDGameSDK through one shared instance. initSDK reads app settings
 * from a key/value table, starts the SDK, and registers the account-switch, session-invalid and
 * activity-lifecycle callbacks. A login, whether from userLogin or from an account switch in the
 * SDK's floating window, records the SDK uid and passes it with the SDK token to getAccessToken.
 * getAccessToken sends both through UserWrapper and sets the logged-in flag from the server's
 * "status" reply. Init state, login flag, uid and the user/IAP adapters are instance fields shared
 * by all these callbacks, and several callbacks call mUserAdapter, so a user adapter should be
 * passed to initSDK first.
 */
package com.elravik.framework;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.elravik.Util.SdkHttpListener;
import com.baidu.gamesdk.ActivityAdPage;
import com.baidu.gamesdk.ActivityAnalytics;
import com.baidu.gamesdk.BDGameSDK;
import com.baidu.gamesdk.BDGameSDKSetting;
import com.baidu.gamesdk.IResponse;

import java.util.Hashtable;

import org.json.JSONException;
import org.json.JSONObject;

public class BDYouxiWrapper {
	private final static String LOG_TAG = "BDYouxiWrapper"; 
	
	private final static String PLUGIN_ID = "107";
	private final static String PLUGIN_VERSION = "2.2.2_3.7.2";
	private final static String SDK_VERSION = "3.7.2";
	private final static String CHANNEL = "bdyouxi";
	/**
	 * Created lazily on the first getInstance call and returned on every later call.
	 */
	private static BDYouxiWrapper mInstance = null;
	
	private String BaiduGameAppId;
	private String BaiduGameAppKey;
	private String BaiduGameOrientation;
	
	/**
	 * Set true before BDGameSDK.init replies, so repeated initSDK calls stop early; the init
	 * callback resets it to false on failure.
	 */
	private boolean mIsInited;
	/**
	 * Written by the login, account-switch, session-invalid and token callbacks; showToolBar reads
	 * it through isLogined.
	 */
	private boolean sIsLogined;
	private String sUid;
	private ILoginCallback mAccontSwitchListener = null;
	
	private Activity mActivity = null;
	private boolean mDebug = false;
	
	private UserBDYouxi mUserAdapter = null;
	private IAPOnlineBDYouxi mIAPAdapter = null;
	
	public static BDYouxiWrapper getInstance() {
		if (mInstance == null) {
            mInstance = new BDYouxiWrapper();
        }
        return mInstance;
	}
	
	/**
	 * The adapter is recorded on every call, even after init, so the user and IAP adapters can
	 * each register by calling again. Returns false if the app id, app key or listener is missing.
	 * Otherwise it returns before the SDK answers, and the real init result reaches the listener
	 * later.
	 */
	public boolean initSDK(final Activity act, Hashtable<String, String> curInfo, Object adapter, final ILoginCallback listener) {
		if (adapter instanceof InterfaceUser) {
			mUserAdapter = (UserBDYouxi)adapter;
		}else if(adapter instanceof InterfaceIAP){
			mIAPAdapter = (IAPOnlineBDYouxi)adapter;
		}
		
		if (this.mIsInited) {
			return true;
		}
		
		mActivity =act;
		
		BaiduGameAppId = curInfo.get("BaiduGameAppId");
		BaiduGameAppKey = curInfo.get("BaiduGameAppKey");
		if (BaiduGameAppId == null || BaiduGameAppKey == null || listener == null) {
			LogD("DeveloperInfo something is null.");
			return false;
		}
		
		// Set here, not only in the callback, so a second call made before the SDK replies still
		// takes the early return.
		this.mIsInited = true;
		mDebug = PluginHelper.getDebugModeStatus(); 
		
		// parseBoolean gives false for null or any text other than "true" in any case, so a
		// missing key means no announcement.
		final boolean showAnnouncement = Boolean.parseBoolean(curInfo.get("BDAnnouncement"));
		String dkAppId = curInfo.get("BaiduDKGameAppId");
		String dkAppKey = curInfo.get("BaiduDKGameAppKey");
		setDuoKuSDK(dkAppId, dkAppKey);
		
		BaiduGameOrientation =PluginHelper.getApplicationOrientation();
		BDGameSDKSetting mBDGameSDKSetting = new BDGameSDKSetting();
		// Only the exact string "landscape" selects landscape; null or any other value falls back
		// to portrait.
		if ("landscape".equals(BaiduGameOrientation)) {
			mBDGameSDKSetting.setOrientation(BDGameSDKSetting.Orientation.LANDSCAPE);
		}else {
			mBDGameSDKSetting.setOrientation(BDGameSDKSetting.Orientation.PORTRAIT);
		}
		
		// The app id must be a decimal integer string, e.g. "123"; otherwise parseInt throws
		// NumberFormatException.
		mBDGameSDKSetting.setAppID(Integer.parseInt(BaiduGameAppId));
		mBDGameSDKSetting.setAppKey(BaiduGameAppKey);
		if (mDebug) {
			mBDGameSDKSetting.setDomain(BDGameSDKSetting.Domain.DEBUG);
		}
		
		BDGameSDK.init(act, mBDGameSDKSetting, new IResponse<Void>() {
			
			@Override
			public void onResponse(int resultCode, String resultDesc, Void extraData) {
				// Only result code 0 counts as success; any other code clears the init flag and
				// reports failure code 1.
				switch (resultCode) {
					case 0:
						Log.i(LOG_TAG, "isSupportScreenRecord=" + BDGameSDK.isSupportScreenRecord(mActivity));
						mIsInited = true;
						if (showAnnouncement) {
							mUserAdapter.getAnnouncementInfo();
						}
						listener.onSuccessed(0, "INIT_SUCCESS");
						break;
					default:
						mIsInited = false;
						listener.onFailed(1, "INIT_FAIL");
						break;
				}
			}
		});
		
		// The listeners are registered straight after the init call, without waiting for its
		// callback.
		setAccoutSwitch();
		
		setSessionInvalid();
		setActivityCallback();
		// Reports the flag as it stands now: true from the earlier assignment unless the init
		// callback has already cleared it.
		return this.mIsInited; 
	}
	
	private void setDuoKuSDK(String dkAppId, String dkAppKey) {
		LogD("setDuoKuSDK dkAppId=" + dkAppId);
		// Both values must be non-null and non-empty, or the extra setting call is skipped
		// entirely.
		if (dkAppId !=null && dkAppId.length()>0 && dkAppKey !=null && dkAppKey.length()>0) {
			try {
				// Exceptions are logged and swallowed so that initialization continues.
				BDGameSDK.oldDKSdkSetting(dkAppId, dkAppKey);
			} catch (Exception e) {
				LogE("call oldDKSdkSetting error", e);
			}
		}
	}
	
	private void setActivityCallback() {
		LogD("setActivityCallback");
		// The analytics and ad-page objects are created once here and captured by the lifecycle
		// callback below.
		final ActivityAnalytics mActivityAnalytics = new ActivityAnalytics(mActivity);
		final ActivityAdPage mActivityAdPage = new ActivityAdPage(mActivity, new ActivityAdPage.Listener() {
			
			@Override
			public void onClose() {
				mUserAdapter.actionResult(11, "action pause page");
			}
		});
		
		// Forwards the host activity's lifecycle. onResume goes analytics, ad page, then SDK;
		// onPause goes ad page, analytics, then SDK.
		PluginWrapper.setActivityCallback(new IActivityCallback() {
			
			@Override
			public void onStop() {
				LogD("onStop");
				mActivityAdPage.onStop();
			}
			
			@Override
			public void onResume() {
				LogD("onResume");
				mActivityAnalytics.onResume();
				mActivityAdPage.onResume();
				BDGameSDK.onResume(mActivity);
			}
			
			@Override
			public void onRestart() {
				
			}
			
			@Override
			public void onPause() {
				LogD("onPause");
				
				mActivityAdPage.onPause();
				mActivityAnalytics.onPause();
				BDGameSDK.onPause(mActivity);
			}
			
			@Override
			public void onNewIntent(Intent intent) {
				
			}
			
			@Override
			public void onDestroy() {
				LogD("onDestroy");
				mActivityAdPage.onDestroy();
			}
			
			@Override
			public void onActivityResult(int requestCode, int resultCode, Intent data) {
				
			}
		});
	}
	private void setAccoutSwitch() {
		LogD("setAccoutSwitch");
		
		// Reuses the existing listener when this runs again, so switch results keep going to the
		// same adapter codes, 15 and 16.
		if (mAccontSwitchListener == null) {
			mAccontSwitchListener = new ILoginCallback() {
				
				@Override
				public void onSuccessed(int code, String msg) {
					mUserAdapter.actionResult(15, msg);
				}
				
				@Override
				public void onFailed(int code, String msg) {
					mUserAdapter.actionResult(16, msg);
				}
			};
		}
		
		BDGameSDK.setSuspendWindowChangeAccountListener(new IResponse<Void>() {
			
			@Override
			public void onResponse(int resultCode, String resultDesc, Void extraData) {
				LogD("onResponse:resultDesc" + resultDesc);
				if (mAccontSwitchListener != null) {
					switch(resultCode){
						case -20: // cancelled
							mAccontSwitchListener.onFailed(16, "account switch cancel");
							break;
						case 0:
							LogD("切换账号 LOGIN_SUCCESS");
							// The uid must be stored before getInfo runs, because getInfo copies
							// sUid into "ext1".
							sUid = BDGameSDK.getLoginUid();
							getAccessToken(mActivity, getInfo(BDGameSDK.getLoginAccessToken()), mAccontSwitchListener);
							break;
						default:
							sIsLogined = false;
							mAccontSwitchListener.onFailed(16, resultDesc);
							break;
					}
				}
			}
		});
	}
	
	private void setSessionInvalid() {
		LogD("setSessionInvalid");
		
		BDGameSDK.setSessionInvalidListener(new IResponse<Void>() {
			
			@Override
			public void onResponse(int resultCode, String resultDesc, Void extraData) {
				if (resultCode == 0) {
					sIsLogined = false;
					LogD("SESSION_INVALID:" + resultDesc);
					mUserAdapter.actionResult(23001, "SESSION_INVALID");
				}
			}
		});
	}
	
	public boolean isInited() {
		return mIsInited;
	}
	
	/**
	 * A cancel (-20) reports code 6, any non-zero result reports 5, and success goes through token
	 * verification. If the listener is null, the SDK result is dropped.
	 */
	public void userLogin(final Activity act, final ILoginCallback listener) {
		BDGameSDK.login(new IResponse<Void>() {
			
			@Override
			public void onResponse(int resultCode, String resultDesc, Void extraData) {
			
				LogD("resultCode:" + resultCode + "resultDesc:" + resultDesc);
				if(listener != null){
					switch(resultCode){
        			case -20: // cancelled
        				sIsLogined = false;
        				listener.onFailed(6, "login cancel");
		    			break;
					case 0:
						sUid = BDGameSDK.getLoginUid();
						getAccessToken(act, getInfo(BDGameSDK.getLoginAccessToken()), listener);
				        break;
					default:
						sIsLogined = false;
				   		listener.onFailed(5, "login fail");
				   		break;
					}
				}
			}
		});
	}
	
	public void showToolBar(){
		PluginWrapper.runOnMainThread(new Runnable() {
			
			@Override
			public void run() {
				// Checked when the runnable executes on the main thread, so it reflects the login
				// state at that moment.
				if (BDYouxiWrapper.getInstance().isLogined()) {
					BDGameSDK.showFloatView(mActivity);
				} else {
					LogD("not login");
				}
				
			}
		});
	}
	
	public void setLogined(boolean value) {
		sIsLogined = value;
	}
	
	public boolean isLogined() {
		return sIsLogined;
	}
	
	public String getUserID() {
		return sUid;
	}
	
	public String getSDKVersion() {
		return SDK_VERSION;
	}
	
	public String getPluginVersion() {
		return PLUGIN_VERSION;
	}
	
	public String getPluginId(){
		return PLUGIN_ID;
	}
	
	/**
	 * Success requires a JSON body whose "status" is "ok". For example,
	 * {"status":"ok","ext":"abc"} sets the login flag, calls onSuccessed(2, "abc") and shows the
	 * floating view. A missing "status" or unparsable text throws JSONException, and that path, a
	 * non-"ok" status and a network error all report failure code 5.
	 */
	private void getAccessToken(final Context context, Hashtable<String, String> info, final ILoginCallback listener) {
		UserWrapper.getAccessToken(context, info,
				new SdkHttpListener() {
					@Override
					public void onResponse(String response) {
						try {
							LogD("getAccessToken response:" + response);
							JSONObject json = new JSONObject(response);
							String status = json.getString("status");
							if (status.equals("ok")) {
								sIsLogined = true;
								// optString yields an empty string when "ext" is absent.
								String ext = json.optString("ext");
								if (ext == null) ext = "";
								listener.onSuccessed(2, ext);
								showToolBar();
							} else {
								sIsLogined = false;
								listener.onFailed(5, "status fail");
							}
						} catch (JSONException e) {
							LogE("getAccessToken response error", e);
							sIsLogined = false;
							listener.onFailed(5, "getAccessToken response error");
						}
					}

					@Override
					public void onError() {
						LogD("getAccessToken onError");
						sIsLogined = false;
						listener.onFailed(5, "getAccessToken onError");
					}
				});
	}
	/**
	 * Builds the verification parameters: fixed channel and plugin id, the current uid as "ext1"
	 * and the SDK token as "ext2".
	 */
	private Hashtable<String, String> getInfo(String token){
		Hashtable<String, String> info = new Hashtable<String, String>();
		info.put("channel", CHANNEL);
		info.put("plugin_id", getPluginId());
		info.put("ext1", sUid);
		info.put("ext2", token);
		return info;
	}
	
	
	/**
	 * Uses the overload without an exception when e is null.
	 */
	protected void LogE(String msg, Exception e) {
		if (e == null) {
			PluginHelper.LogE(LOG_TAG, msg);
		} else {
			PluginHelper.LogE(LOG_TAG, msg, e);
		}
	}

	protected void LogD(String msg) {
		// Exceptions from the logger are caught and routed to LogE instead of reaching the caller.
		try {
			PluginHelper.LogD(LOG_TAG, msg);
		} catch (Exception e) {
			LogE("LogD error", e);
		}
	}

	protected void LogI(String msg) {
		try {
			PluginHelper.LogI(LOG_TAG, msg);
		} catch (Exception e) {
			LogE("LogI error", e);
		}
	}
}
