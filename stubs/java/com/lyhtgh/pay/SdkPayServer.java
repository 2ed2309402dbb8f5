/**
 * Stand-in for the SkyPay billing SDK: every payment ends unpaid, unless a test has asked for one
 * paid answer with answerNextPaid().
 */
package com.lyhtgh.pay;

import android.app.Activity;
import android.os.Handler;

import java.security.MessageDigest;

public class SdkPayServer {
	private static final SdkPayServer instance = new SdkPayServer();
	private static boolean nextPaid = false;

	public static SdkPayServer getInstance() {
		return instance;
	}

	public static void answerNextPaid() {
		nextPaid = true;
	}

	public int initSdkPayServer() {
		return 0;
	}

	public void unInitSdkPayServer() {
	}

	public String getSignature(String password, Object[] keyValues) {
		StringBuilder text = new StringBuilder();
		for (int i = 0; i < keyValues.length; i += 2)
			text.append(keyValues[i]).append('=').append(keyValues[i + 1]).append('&');
		try {
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(text.append(password).toString().getBytes("UTF-8")))
				hex.append(String.format("%02x", b));
			return hex.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	public int startSdkServerPay(Activity activity, Handler handler, String orderInfo) {
		String result = "result_status=1&failed_code=101";
		if (nextPaid) {
			nextPaid = false;
			result = "result_status=0&pay_price=" + orderInfo.replaceAll(".*&price=([^&]*).*", "$1");
		}
		handler.obtainMessage(1000, result).sendToTarget();
		return 0;
	}

	public int cancelSdkServerPay(Activity activity, String orderInfo) {
		return 0;
	}
}
