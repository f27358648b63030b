package com.obmebex.sdkall.constants;

public class Constants {
	private static final Constants instance = new Constants();
	public static String channel;
	/** The web pay page that ShwoActivity opens, as the SDK server gives it. */
	public static String webPayUrl;
	/** The SDK server's base URL: this machine unless a game or a test points it elsewhere. */
	public static String serverUrl = "http://127.0.0.1:8080/";
	public static boolean debug;
	public static boolean logFlag;

	public static Constants getInstance() {
		return instance;
	}

	public void setDebug(boolean debug) {
		Constants.debug = debug;
	}

	public void setLogFalg(boolean logFlag) {
		Constants.logFlag = logFlag;
	}
}
