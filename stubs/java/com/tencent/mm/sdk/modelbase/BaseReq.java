package com.tencent.mm.sdk.modelbase;

/** Stand-in for the WeChat SDK's request. */
public class BaseReq {
	public String transaction;
}
