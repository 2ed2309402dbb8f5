/** Stand-in for the WeChat SDK's text content. */
package com.tencent.mm.sdk.modelmsg;

public class WXTextObject {
	public String text;
}
