/** Stand-in for Alipay's SDK: every payment ends unpaid, as cancelled by the user (6001). */
package com.alipay.android.app.sdk;

import android.app.Activity;
import android.os.Handler;

public class AliPay {
	public AliPay(Activity activity, Handler handler) {
	}

	public String pay(String order) {
		return "resultStatus={6001};memo={cancelled by user};result={}";
	}
}
