package com.selmerix.libs;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;
import android.widget.Toast;

import com.lyhtgh.pay.SdkPayServer;
import com.unity3d.player.UnityPlayer;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class SkyPay {
	
	static SdkPayServer mSkyPayServer = null;
	// 消息handler
	static Handler mPayHandler = null;

	public static void init(final Activity activity)
	{
		activity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				mPayHandler = new Handler() {
					public void handleMessage(Message msg) {
						super.handleMessage(msg);

						Log.i("lyhtghpay", "PayHandler : msg.what = " + msg.what);
						Log.i("lyhtghpay", "PayHandler : msg.obj = " + msg.obj);

						switch (msg.what) {
						case 1000: // 支付结果信息
							{
								String result = (String) msg.obj;
								String[] strs = result.split("&|=");
								Map<String, String> maps = new HashMap<String, String>();
								for (int i = 0; i < strs.length; i += 2)
									maps.put(strs[i], strs[i + 1]);

								String ret = maps.get("result_status");

								if (ret != null && Integer.parseInt(ret) == 0) {
									// 此处建议通知游戏代码支付成功......
									Toast.makeText(UnityPlayer.currentActivity, "付费成功：" + maps.get("pay_price"),
											Toast.LENGTH_SHORT).show();
									UnityPlayer.UnitySendMessage("SkyPay", "OnPaid", "");
								} else {
									// 此处建议通知游戏代码支付失败......
									Toast.makeText(UnityPlayer.currentActivity, "付费失败：" + maps.get("failed_code"),
											Toast.LENGTH_SHORT).show();
									UnityPlayer.UnitySendMessage("SkyPay", "OnPaidFail", maps.get("failed_code"));
								}
							}
						default:
							break;
						}
					}
				};
				mSkyPayServer = SdkPayServer.getInstance();
				int result = mSkyPayServer.initSdkPayServer();
				Log.i("lyhtghpay", "init result = " + result);
			}
		});
	}

	public static void quit(Activity activity)
	{
		SdkPayServer.getInstance().unInitSdkPayServer();
	}
	
	public static void startRealPay(final Activity activity,
			String pointNum,
			String orderDesc,
			String productName,
			String payAppId,
			String merchantPasswd,
			String merchantId,
			String channelId,
			String channelName,
			String payPrice,
			String appName,
			String appVer,
			String payType,
			String gameType)
	{
		final String pointNum2 = pointNum;
		final String orderDesc2 = orderDesc;
		final String productName2 = productName;
		final String payAppId2 = payAppId;
		final String merchantPasswd2 = merchantPasswd;
		final String merchantId2 = merchantId;
		final String channelId2 = channelId;
		final String channelName2 = channelName;
		final String payPrice2 = payPrice;
		final String appName2 = appName;
		final String appVer2 = appVer;
		final String payType2 = payType;
		final String gameType2 = gameType;
		
		activity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {

		mSkyPayServer = SdkPayServer.getInstance();
		int result;
		// 接入商的本地订单号，计费结果通知和查询订单状态接口中使用
		String orderId;
		// 接入商签名信息
		String merchantSign;

		// 获取版本号
		String versionCode = appVer2;
		try {
			PackageManager pm = activity.getPackageManager();
			PackageInfo pInfo = pm.getPackageInfo(activity.getPackageName(), 0);
			versionCode = String.valueOf(pInfo.versionCode);
		} catch (PackageManager.NameNotFoundException e) {
		}		

		// 获取自定义游戏的下单订单号
		orderId = payAppId2 + "-" + SystemClock.elapsedRealtime() + new Random().nextInt();

		// 生成商户签名信息
		Log.d("paypay", orderId + " " + merchantId2 + " " + payAppId2 + " " + appVer2 + " " + appName2 + " " + pointNum2 + " " + payPrice2 + " " + productName2 + " " + orderDesc2 + " " + channelId2 + " " + channelName2 + " " + payType2 + " " + gameType2);
		merchantSign = mSkyPayServer.getSignature(merchantPasswd2, 
				new Object[] {
					"orderId", orderId,
					"merchantId", merchantId2,
					"appId", payAppId2,
					"appVersion", versionCode,
					"appName", appName2,
					"payPointNum", pointNum2,
					"price", payPrice2,
					"productName", productName2,
					"orderDesc", orderDesc2,
					"cpChannelId", channelId2,
					"sdkChannelId", channelName2,
					"payType", payType2,
					"gameType", gameType2
				});

		// 接入商请按以下拼串规则完成游戏与接入商之间的支付接口，用以启动计费能力
		String orderInfo = "orderId=" + orderId
				+ "&merchantId=" + merchantId2
				+ "&appId=" + payAppId2
				+ "&appVersion=" + versionCode
				+ "&appName=" + appName2
				+ "&payPointNum=" + pointNum2
				+ "&price=" + payPrice2
				+ "&productName=" + productName2
				+ "&orderDesc=" + orderDesc2
				+ "&cpChannelId=" + channelId2
				+ "&sdkChannelId=" + channelName2
				+ "&payType=" + payType2
				+ "&gameType=" + gameType2	
				+ "&merchantSign=" + merchantSign;

		Log.i("skypay", orderInfo);
		result = mSkyPayServer.startSdkServerPay(activity, mPayHandler, orderInfo);

		Log.i("lyhtghpay", "pay result : " + result);
			}
		});
	}

	public static void cancelRealPay(final Activity activity,
			String pointNum,
			String orderDesc,
			String productName,
			String payAppId,
			String merchantPasswd,
			String merchantId,
			String channelId,
			String channelName,
			String payPrice,
			String appName,
			String appVer,
			String payType,
			String gameType)
	{
		final String pointNum2 = pointNum;
		final String orderDesc2 = orderDesc;
		final String productName2 = productName;
		final String payAppId2 = payAppId;
		final String merchantPasswd2 = merchantPasswd;
		final String merchantId2 = merchantId;
		final String channelId2 = channelId;
		final String channelName2 = channelName;
		final String payPrice2 = payPrice;
		final String appName2 = appName;
		final String appVer2 = appVer;
		final String payType2 = payType;
		final String gameType2 = gameType;
		
		activity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				mSkyPayServer = SdkPayServer.getInstance();
				// 接入商的本地订单号，计费结果通知和查询订单状态接口中使用
				String orderId;
				// 接入商签名信息
				String merchantSign;

				// 获取自定义游戏的下单订单号
				orderId = payAppId2 + "-" + SystemClock.elapsedRealtime() + new Random().nextInt();

				// 生成商户签名信息
				merchantSign = mSkyPayServer.getSignature(merchantPasswd2,
						new Object[] {
							"orderId", orderId,
							"merchantId", merchantId2,
							"appId", payAppId2,
							"appVersion", appVer2,
							"appName", appName2,
							"payPointNum", pointNum2,
							"price", payPrice2,
							"productName", productName2,
							"orderDesc", orderDesc2,
							"cpChannelId", channelId2,
							"sdkChannelId", channelName2,
							"payType", payType2,
							"gameType", gameType2
						});

				Log.i("lyhtghpay", "sig:" + merchantSign);

				// 接入商请按以下拼串规则完成游戏与接入商之间的支付接口，用以启动计费能力
				String orderInfo = "orderId=" + orderId
						+ "&merchantId=" + merchantId2
						+ "&appId=" + payAppId2
						+ "&appVersion=" + appVer2
						+ "&appName=" + appName2
						+ "&payPointNum=" + pointNum2
						+ "&price=" + payPrice2
						+ "&productName=" + productName2
						+ "&orderDesc=" + orderDesc2
						+ "&cpChannelId=" + channelId2
						+ "&sdkChannelId=" + channelName2
						+ "&payType=" + payType2
						+ "&gameType=" + gameType2
						+ "&merchantSign=" + merchantSign
						+ "&showUIKey=false";

				mSkyPayServer.cancelSdkServerPay(activity, orderInfo);
			}
		});
	}	
}
