package com.obmebex.sdkall.sdk.helper;

public class MiHelper {
	public static final String PLATFORM_ID = "000066";
	public static final String SDK_VERSION = "4.6.11";
	public static final String appid = "YOUR_MI_APP_ID";
	public static final String appkey = "YOUR_MI_APP_KEY";
}
