package com.tencent.mm.sdk.modelmsg;

/** Stand-in for the WeChat SDK's text content. */
public class WXTextObject {
	public String text;
}
