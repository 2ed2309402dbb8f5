package com.selmerix.libs;

import android.content.Context;
import android.util.Log;

import com.unicom.pay.UnicomPay;

public class WoPay {

	public static void init(Context context)
	{
		int result = UnicomPay.init(context);
		Log.i("wopay", "init result = " + result);
	}
}
