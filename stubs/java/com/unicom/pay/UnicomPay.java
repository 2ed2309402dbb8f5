/** Stand-in for China Unicom's Wo billing SDK, init only: it answers 0, initialised. */
package com.unicom.pay;

import android.content.Context;

public class UnicomPay {
	public static int init(Context context) {
		return 0;
	}
}
