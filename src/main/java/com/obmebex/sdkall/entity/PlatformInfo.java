package com.obmebex.sdkall.entity;

/** The SDK server's platform switches. */
public class PlatformInfo {
	public String apexl = "0";
	public String apexp = "0";
	public String yysqp = "";
}
