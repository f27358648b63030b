/*
 * Base for channel requests: it holds the game's listener, the SDK server's platform switches and
 * the logged-in session, and hands each server step to subclass hooks. init must come first, since
 * it stores the listener that pay reports to and fills platformInfo before calling doThridInit.
 * checkTokenByServer shows a progress dialog, posts the token arguments and routes the reply to
 * loadData2 or loadEmptyData2; a code-15 reply also sets the session whose userId pay posts. Each
 * server call runs on its own thread, and its reply is handled on the main thread.
 */
package com.obmebex.sdkall.frame;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.obmebex.sdkall.constants.Constants;
import com.obmebex.sdkall.entity.Args;
import com.obmebex.sdkall.entity.ChargeResult;
import com.obmebex.sdkall.entity.PlatformInfo;
import com.obmebex.sdkall.entity.QYPayInfo;
import com.obmebex.sdkall.entity.RoleInfos;
import com.obmebex.sdkall.entity.UserInfos;
import com.obmebex.sdkall.listener.OnThirdSdkListener;
import com.obmebex.sdkall.response.ActionsResponse;
import com.obmebex.sdkall.response.LoginResponse;
import com.obmebex.sdkall.response.Response;

import org.json.JSONObject;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Scanner;

/** The SDK's frame: talks to the SDK server and hands each step to the channel's request. */
public abstract class AllMainRequest {
	/**
	 * Passed as what to both loadData2 and loadEmptyData2, so a subclass can tell a token-check
	 * reply from its other calls.
	 */
	private static final int WHAT_CHECK_TOKEN = 1;
	protected Context mCtx;
	/**
	 * Bound to the main looper, so every reply, and each hook it calls, runs on the UI thread
	 * where the dialog may be touched.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());
	/**
	 * One object for the request's whole life: init overwrites its fields, so a reference taken
	 * from getplatformInfo sees later values.
	 */
	private final PlatformInfo platformInfo = new PlatformInfo();
	/**
	 * Replaced only by a checkToken reply with code 15; until then its userId is null.
	 */
	private UserInfos session = new UserInfos();
	/**
	 * Null until init stores it; pay's failure path and doThirdPay both use it.
	 */
	private OnThirdSdkListener listener;
	private ProgressDialog dialog;

	public AllMainRequest(Context mCtx) {
		this.mCtx = mCtx;
	}

	public abstract String getSDKVersionName();

	public abstract String getTargetPlatgormId();

	public abstract void doThridInit(OnThirdSdkListener listener);

	public abstract void doThirdLogin(OnThirdSdkListener listener);

	public abstract void loadEmptyData2(int what, Response response);

	public abstract void loadData2(int what, Response response);

	public abstract void doThridLogout(OnThirdSdkListener listener);

	public abstract void showFlaot(Activity currentAct);

	public abstract void hideFlaot(Activity currentAct);

	public abstract void doThirdPay(QYPayInfo payInfo, ChargeResult chargeResult, OnThirdSdkListener listener);

	public abstract void doThridExit(OnThirdSdkListener listener);

	public abstract boolean isexitbyExitView();

	public abstract void sdkSwitchUser();

	public abstract void setcurrentmCtx(Activity activity);

	public abstract void onResume(Activity activity);

	public abstract void onPause(Activity activity);

	public abstract void sdkDestroy();

	public abstract void onStart(Activity activity);

	public abstract void onReStart(Activity activity);

	public abstract void onStop(Activity activity);

	public abstract void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

	public abstract void onNewIntent(Activity activity, Intent intent);

	/**
	 * Does nothing here; a subclass may override it to pass role reports on.
	 */
	public void sdkRoleInfo(RoleInfos roleInfo) {
	}

	public void init(final OnThirdSdkListener listener) {
		this.listener = listener;
		post("init", "{}", new Reply() {
			@Override
			public void onReply(JSONObject json) {
				JSONObject data = json.optJSONObject("data");
				// Without data (a failed post, or a reply lacking it) the previous values stay, at
				// first "0", "0" and ""; doThridInit runs either way.
				if (data != null) {
					platformInfo.apexl = data.optString("apexl", "0");
					platformInfo.apexp = data.optString("apexp", "0");
					platformInfo.yysqp = data.optString("yysqp", "");
				}
				doThridInit(listener);
			}
		});
	}

	public void checkTokenByServer(Args args) {
		// The frame never dismisses this dialog itself; only hideDialog does.
		dialog = ProgressDialog.show(mCtx, null, "请稍候...");
		post("checkToken", args.args, new Reply() {
			@Override
			public void onReply(JSONObject json) {
				JSONObject data = json.optJSONObject("data");
				JSONObject user = data == null ? null : data.optJSONObject("args");
				// Gives -1 when the reply has no code, as in the message-only reply a failed post
				// produces.
				int code = json.optInt("code", -1);
				String message = json.optString("message");
				// No user under data.args means there is no login to report, so only the bare code
				// and message go to loadEmptyData2.
				if (user == null) {
					loadEmptyData2(WHAT_CHECK_TOKEN, new Response(code, message));
					return;
				}
				UserInfos infos = new UserInfos();
				infos.userId = user.optString("userId");
				// Only code 15 makes this user the session; any other code still reaches
				// loadData2, e.g. code 16 with userId 42 reports 42 but keeps the old session.
				if (code == 15) {
					session = infos;
				}
				loadData2(WHAT_CHECK_TOKEN, new LoginResponse(code, message, new ActionsResponse(infos)));
			}
		});
	}

	public void pay(final QYPayInfo payInfo) {
		HashMap<String, Object> order = new HashMap<String, Object>();
		// Gives a body such as {"userId":"42","money":6,"callBackStr":"cb"}.
		order.put("userId", session.userId);
		order.put("money", payInfo.getMoney());
		order.put("callBackStr", payInfo.getCallBackStr());
		post("pay", new JSONObject(order).toString(), new Reply() {
			@Override
			public void onReply(JSONObject json) {
				JSONObject data = json.optJSONObject("data");
				// Without data there is no order, so the message and code (-1 if absent) go
				// straight to onPayFail and doThirdPay is not called.
				if (data == null) {
					listener.onPayFail(json.optString("message"), json.optInt("code", -1));
					return;
				}
				ChargeResult result = new ChargeResult();
				result.orderId = data.optString("orderId");
				result.qyPy = data.optString("qyPy");
				doThirdPay(payInfo, result, listener);
			}
		});
	}

	public void hideDialog() {
		if (dialog != null) {
			// Clearing the field makes a second call do nothing.
			dialog.dismiss();
			dialog = null;
		}
	}

	public PlatformInfo getplatformInfo() {
		return platformInfo;
	}

	public UserInfos getSession() {
		return session;
	}

	public OnThirdSdkListener getTargetsdkListener() {
		return listener;
	}

	private interface Reply {
		void onReply(JSONObject json);
	}

	/** Posts a JSON body to the SDK server off the main thread; its reply (or, when none, a message with no code) comes back on the main thread. */
	private void post(final String path, final String body, final Reply reply) {
		// One thread per call keeps the network off the main thread; replies of calls in flight
		// arrive in the order they finish, not the order they were made.
		new Thread(new Runnable() {
			@Override
			public void run() {
				JSONObject json;
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(Constants.serverUrl + path).openConnection();
					// Ten seconds each to connect and to read; a timeout lands in the catch below.
					conn.setConnectTimeout(10000);
					conn.setReadTimeout(10000);
					conn.setDoOutput(true);
					conn.setRequestProperty("Content-Type", "application/json");
					OutputStream out = conn.getOutputStream();
					out.write(body.getBytes("UTF-8"));
					out.close();
					// With \A as delimiter next() returns the whole body as one token; an error
					// status makes getInputStream throw and an empty body makes next() throw, both
					// caught below.
					json = new JSONObject(new Scanner(conn.getInputStream(), "UTF-8").useDelimiter("\\A").next());
					conn.disconnect();
				} catch (Exception e) {
					// Failure becomes a reply with only a message, so callers' optInt("code", -1)
					// yields -1 and optJSONObject("data") yields null.
					json = new JSONObject(Collections.singletonMap("message", String.valueOf(e)));
				}
				final JSONObject result = json;
				handler.post(new Runnable() {
					@Override
					public void run() {
						reply.onReply(result);
					}
				});
			}
		}).start();
	}
}
