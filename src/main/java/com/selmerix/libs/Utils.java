/*
 * Static helpers that a Unity game calls to run Android dialogs, store pages, sharing, ads and
 * payments. Most methods wrap their work in a Runnable posted with runOnUiThread, so they can be
 * called from any thread. Results go back to Unity through UnityPlayer.UnitySendMessage, which
 * takes an object name, a method name and a string. Static fields carry state between calls.
 * RegisterWeixin must run before CanShareWithWeixin or either share method, and
 * LoadMopubInterstitial must run before ShowMopubInterstitial. ShowProgress and HideProgress share
 * one dialog reference.
 */
package com.selmerix.libs;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.alipay.android.app.sdk.AliPay;
import com.dravelix.DraveLix;
import com.mopub.mobileads.MoPubInterstitial;
import com.sbstrm.appirater.Appirater;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXTextObject;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.unity3d.player.UnityPlayer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

public class Utils {
	/**
	 * Holds the DraveLix built by the latest StartAutoUpdate call; each call replaces it.
	 */
	static DraveLix aua;
	/**
	 * The single progress dialog, or null when none is showing; it is read and written only inside
	 * UI-thread Runnables, so show and hide calls are applied in posting order.
	 */
	static ProgressDialog progressDialog = null;
	
    /**
     * Records a launch with Appirater on the activity's UI thread; only act is read by the body.
     */
    public static void SetupAppirater(String mail, String mailName, boolean washOut, final Activity act) {
    	act.runOnUiThread(new Runnable () {
    		public void run() {
    	        Appirater.appLaunched(act);    
    		}
    	});
    }
    
    /**
     * Reads a string from this package's manifest meta-data; a NameNotFoundException is logged and
     * also ends in "".
     */
    public static String getMeta(Activity activity, String name) {
        try {
            // A missing meta-data bundle makes bundle null, and that NullPointerException is
            // caught, so the method returns "" instead of throwing. A key that is absent from an
            // existing bundle returns "" too.
            ApplicationInfo ai = activity.getPackageManager().getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = ai.metaData;
            return bundle.getString(name, "");
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("Utils", "Failed to load meta-data, NameNotFound: " + e.getMessage());
        } catch (NullPointerException e) {
            Log.e("Utils", "Failed to load meta-data, NullPointer: " + e.getMessage());
        }
        return "";
    }
    
    /**
     * Uses UnityPlayer.currentActivity rather than a passed activity, and hands DraveLix the
     * application context along with path and server.
     */
    public static void StartAutoUpdate(final String path, final String server) {
    	UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            public void run() {
            	aua = new DraveLix(UnityPlayer.currentActivity.getApplicationContext(), path, server);
            }
    	});
    }
    
    public static void RateApp(final Activity act) {
    	act.runOnUiThread(new Runnable () {
    		public void run() {
    	        Appirater.rateApp(act);    
    		}
    	});
    }

    public static void RateAppInAmazon(final Activity act, String appName, String appId) {
    	act.runOnUiThread(new Runnable () {
    		public void run() {
    			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("amzn://apps/android?p="+appId));
    			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    			if (act.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).size() > 0) {
    			    act.startActivity(intent);
    			}
    			else {
    				intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.amazon.com/gp/mas/dl/android?p=" + appId));
        			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    			    act.startActivity(intent);
    			}
    		}
    	});
    }
 
    public static void RateAppInGooglePlay(final Activity act, String appId) {
    	act.runOnUiThread(new Runnable () {
    		public void run() {
    			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="+appId));
    			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    			if (act.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).size() > 0) {
    			    act.startActivity(intent);
    			}
    			else {
    				intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + appId));
        			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    			    act.startActivity(intent);
    			}
    		}
    	});
    }
    
    /**
     * Sends plain text through a chooser titled "Share using", so the user picks the receiving app
     * each time.
     */
    public static void Share(final Activity act, final String message) {
    	act.runOnUiThread(new Runnable () {
    		public void run() {
    	    	Intent sharingIntent = new Intent(Intent.ACTION_SEND);
    	    	sharingIntent.setType("text/plain");
    	    	sharingIntent.putExtra(Intent.EXTRA_TEXT, message);
    	        act.startActivity(Intent.createChooser(sharingIntent, "Share using"));
    		}
    	});
    }
    
    /**
     * The neutral button has a null listener, so pressing it only closes the dialog and nothing is
     * sent to Unity.
     */
    public static void showMessage(final String title, final String message, final String button, final Activity act) {
    	act.runOnUiThread(new Runnable () {
    		public void run() {
        		new AlertDialog.Builder(act)
                .setTitle(title)
                .setMessage(message)
                .setNeutralButton(button, null)
                .create()
                .show();    
    		}
    	});
    }
    
    /**
     * The first button sends "0" and the second sends "1" to callbackHandler on callbackObject;
     * closing the dialog another way sends nothing.
     */
    public static void showAlert(final String title, final String message, final String firstButton, final String secondButton, final String callbackObject, final String callbackHandler, final Activity act) {
    	act.runOnUiThread(new Runnable () {
    		public void run() {
        		new AlertDialog.Builder(act)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(firstButton, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) { 
                        UnityPlayer.UnitySendMessage(callbackObject, callbackHandler, "0");
                    }
                })
                .setNegativeButton(secondButton, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) { 
                        UnityPlayer.UnitySendMessage(callbackObject, callbackHandler, "1");
                    }
                })
                .create()
                .show();    
    		}
    	});
    }
    
    /**
     * Returns the default locale's language code, for example "en", with no region part.
     */
    public static String getLanguage() {
    	return Locale.getDefault().getLanguage();
    }
    
    /**
     * Copies the asset in 1024-byte chunks and writes only the count each read returns; a
     * 2500-byte asset is read as 1024, 1024 and 452 before -1. An IOException, such as a missing
     * asset, returns the empty array.
     */
    public static byte[] GetAssetFile(String path, Activity act){
        InputStream input;
        byte[] buffer = new byte[0];
        try {
            input = act.getAssets().open(path);
            ByteArrayOutputStream byteBuffer = new ByteArrayOutputStream();

            int data;
            byte[] b = new byte[1024];
            while ((data = input.read(b)) != -1)
            {
                byteBuffer.write(b, 0, data);
            }

            input.close();

            buffer = byteBuffer.toByteArray();
        } catch (IOException e1) {
        }
        return buffer;
    }
    

    public static void ShowProgress(final String title, final String desc, final Activity act) {
    	act.runOnUiThread(new Runnable () {
    		public void run() {
    			// A second call while a dialog is showing is ignored, so its title and text are
    			// not applied.
    			if (progressDialog == null) {
    				progressDialog = ProgressDialog.show(act, title, desc);
    			}
    		}
    	});
    }
    
    public static void HideProgress(final Activity act) {
    	act.runOnUiThread(new Runnable () {
    		public void run() {
    			if (progressDialog != null) {
    				Log.d("ProgressBar", "HideProgress");
    				progressDialog.dismiss();
    				// Clearing the reference lets the next ShowProgress create a fresh dialog.
    				progressDialog = null;
    			}
    		}
    	});
    }

    /**
     * Null until RegisterWeixin runs; every WeChat method below dereferences it.
     */
    public static IWXAPI weixinApi = null;
    public static IWXAPIEventHandler weixinHandler = null;
    
    /**
     * Runs on the caller's thread. It creates the API with signature checking on, registers the
     * same appId, and replaces any earlier API and handler.
     */
    public static void RegisterWeixin(String appId, Activity act) {
		weixinApi = WXAPIFactory.createWXAPI(act, appId, true);
		weixinApi.registerApp(appId);
		weixinHandler = new IWXAPIEventHandler() {
			@Override
			public void onReq(BaseReq req) {
				Log.d("weixin", "onReq");
			}

			@Override
			public void onResp(BaseResp resp) {
				Log.d("weixin", "onResp: " + resp.errCode);
				// Only errCode 0 (success) notifies Unity's ShareManager.OnShareDone with
				// "weixin"; other codes are just logged.
				if (resp.errCode == 0) {
					UnityPlayer.UnitySendMessage("ShareManager", "OnShareDone", "weixin");
				}				
			}
		};
    }

    public static boolean CanShareWithWeixin() {
    	// Both conditions must hold: WeChat installed and its installed version supporting this
    	// API.
    	return weixinApi.isWXAppInstalled() && weixinApi.isWXAppSupportAPI();
    }
    
    public static void ShareWithWeixin(String title, String url, int timeLine) {
    	WXTextObject textObj = new WXTextObject();
    	// Title "Hi" with url "u" gives the text "Hi: u", which is also used as the description.
    	textObj.text = title + ": " + url;

    	WXMediaMessage msg = new WXMediaMessage();
    	msg.mediaObject = textObj;
    	msg.description = textObj.text;
    	SendMessageToWX.Req req = new SendMessageToWX.Req();
    	// The current time in milliseconds serves as the request's transaction id.
    	req.transaction = String.valueOf(System.currentTimeMillis());
    	req.message = msg;

    	// A timeLine of 0 sends to a chat session, and any other value posts to the timeline.
    	if (timeLine == 0) {
    		req.scene = SendMessageToWX.Req.WXSceneSession;
    	}
    	else {
    		req.scene = SendMessageToWX.Req.WXSceneTimeline;
    	}
    	
    	weixinApi.sendReq(req);
    }
    
    public static void ShareWebPageWithWeixin(String url, String title, String desc, int timeLine) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = webpage;
        msg.title = title;
        msg.description = desc;

		AssetManager am = UnityPlayer.currentActivity.getAssets();
		InputStream is;
		Bitmap thumb = null;
		try {
			is = am.open("share_icon.png");
			thumb = BitmapFactory.decodeStream(is);
			is.close();
		} catch (IOException e) {
		}

		if (thumb != null) {
	        // The limit is in kilobytes because the loop divides the byte length by 1024 with
	        // integer division, so 32767 bytes (31) passes while 32768 (32) does not.
	        final int MAX_THUMB_SIZE = 32;
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			byte[] bb = null;
			try {
				thumb.compress(Bitmap.CompressFormat.JPEG, 100, baos);
				int quality = 100;
				// 循环判断如果压缩后图片是否大于MAX_THUMB_SIZE,大于继续压缩  
				while (baos.toByteArray().length / 1024 >= MAX_THUMB_SIZE) {
					// 重置baos即清空baos  
					baos.reset();
					// 按当前质量quality重新压缩，质量降到1后不再继续  
					thumb.compress(Bitmap.CompressFormat.JPEG, quality, baos);
					// Qualities tried in the loop are 100, 90, and so on down to 10, then 1, at
					// most 11 passes; after the pass at 1 it stops even if the result is still 32
					// KB or more.
					if (quality == 1) {
						break;
					}
					quality -= 10;
					// Turns 10 − 10 = 0 into 1, so the last pass uses the lowest valid JPEG
					// quality instead of 0.
					if (quality <= 0) {
						quality = 1;
					}
				}
				bb = baos.toByteArray();
				Log.d("wxshare", "compressBitmap return length = " + bb.length);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				try {
					baos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			// bb stays null when compression throws, and then the message goes out with no
			// thumbData.
			if (bb != null) {
		    	msg.thumbData = bb;
			}

		}
    	SendMessageToWX.Req req = new SendMessageToWX.Req();
    	req.transaction = String.valueOf(System.currentTimeMillis());
    	req.message = msg;

    	// Same scene rule as ShareWithWeixin: 0 means session, anything else means timeline.
    	if (timeLine == 0) {
    		req.scene = SendMessageToWX.Req.WXSceneSession;
    	}
    	else {
    		req.scene = SendMessageToWX.Req.WXSceneTimeline;
    	}
    	
    	weixinApi.sendReq(req);
    }
    
    /**
     * The interstitial from the latest LoadMopubInterstitial call; each load replaces it.
     */
    static MoPubInterstitial mInterstitial = null;

    public static void LoadMopubInterstitial(final String adUnitId, final String callbackObject, final Activity act) {
    	act.runOnUiThread(new Runnable () {
    		public void run() {
    			// Created on the UI thread, and given a MopubInterstitialListener holding
    			// callbackObject before load starts.
    			mInterstitial = new MoPubInterstitial(act, adUnitId);
    			mInterstitial.setInterstitialAdListener(new MopubInterstitialListener(callbackObject));
    			mInterstitial.load();
    		}
    	});
    }

    public static void ShowMopubInterstitial(final Activity act) {
    	act.runOnUiThread(new Runnable () {
    		public void run() {
    			// Shows whatever was last loaded; it depends on LoadMopubInterstitial having set
    			// mInterstitial.
    			mInterstitial.show();
    		}
    	});
    }

    static Handler mHandler = null;
    
    public static void Alipay(final String query, final Activity act) {
    	act.runOnUiThread(new Runnable () {
    		public void run() {
    			// The handler is created once, inside the UI Runnable, so the no-argument Handler
    			// constructor binds it to the main thread's Looper; later calls reuse it.
    			if (mHandler == null) {
    				mHandler = new Handler() {
    					public void handleMessage(Message msg) {
    						;
    					}
    				};
    			}
    			// pay blocks until the payment flow returns, so it runs on a new thread instead of
    			// the UI thread.
    			new Thread() {
    				public void run() {
    					AliPay alipay = new AliPay(act, mHandler);

    					final String result = alipay.pay(query);

    					Log.i("AppUtils", "result = " + result);
    					// The raw result string is posted back to the UI thread and then passed
    					// unchanged to StoreAlipay.OnPaid.
    					act.runOnUiThread(new Runnable() {
			                public void run() {
			                    UnityPlayer.UnitySendMessage("StoreAlipay", "OnPaid", result);
			                }
    					});
    				}
    			}.start();
    		}
    	});
    }
}
