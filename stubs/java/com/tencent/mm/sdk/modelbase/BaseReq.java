/** Stand-in for the WeChat SDK's request. */
package com.tencent.mm.sdk.modelbase;

public class BaseReq {
	public String transaction;
}
