/*
 * Drives XMRequest through init, login, role reports, pay, logout and exit, with the test itself
 * as the listener: each callback appends a line to events, and the tests compare that whole list.
 * Each init starts a fresh SdkServer on a free port, points Constants.serverUrl at it and sets the
 * switches, where apexl "1" is expected to select the gamesdk login and exit. Replies come from a
 * background thread through the main looper, so await sleeps and idles the looper until the
 * expected number of events has arrived.
 */
package com.obmebex.sdkall.sdk.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.gamePlatform.gamesdk.LoginActivity;
import com.gamePlatform.gamesdk.entity.User;
import com.gamePlatform.gamesdk.manager.UserManager;
import com.obmebex.sdkall.constants.Constants;
import com.obmebex.sdkall.dexutils.ShwoActivity;
import com.obmebex.sdkall.entity.CallbackInfo;
import com.obmebex.sdkall.entity.QYPayInfo;
import com.obmebex.sdkall.entity.RoleInfos;
import com.obmebex.sdkall.listener.OnThirdSdkListener;
import com.obmebex.sdkall.sdk.helper.MiApplication;
import com.obmebex.sdkall.sdk.helper.MiHelper;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import sdkserver.SdkServer;

@RunWith(RobolectricTestRunner.class)
public class XMRequestTest implements OnThirdSdkListener {
	/**
	 * Served as SdkServer's yysqp; initTakesSwitchesAndChannel expects it back as
	 * Constants.webPayUrl.
	 */
	private static final String PAGE = "http://127.0.0.1/pay?a=1";
	/**
	 * Compared whole, so an extra or missing callback fails the test.
	 */
	private final List<String> events = new ArrayList<String>();
	private Activity activity;
	private XMRequest request;
	private SdkServer server;

	@Override
	public void onInitSucces() {
		events.add("init");
	}

	@Override
	public void onLoginSuccess(CallbackInfo info) {
		events.add("login " + info.userId + "/" + info.platformUserId);
	}

	@Override
	public void onLoginFail(String message, int code) {
		events.add("loginFail " + code + " " + message);
	}

	@Override
	public void onLogoutSuccess() {
		events.add("logout");
	}

	@Override
	public void onPaySuccess(String orderId) {
		events.add("pay " + orderId);
	}

	@Override
	public void onPayFail(String message, int code) {
		events.add("payFail " + code);
	}

	@Override
	public void onExitSuccess() {
		events.add("exit");
	}

	@Before
	public void setUp() throws Exception {
		// Clears XMRequest's static instance so getInstance builds a new request bound to this
		// test's activity rather than reusing an earlier one.
		java.lang.reflect.Field instance = XMRequest.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		request = XMRequest.getInstance(activity);
	}

	@After
	public void tearDown() {
		if (server != null) {
			server.stop();
		}
	}

	private void init(String apexl, String apexp, String qyPy) throws Exception {
		// Stops any earlier server first, so one test can init twice with different switches.
		tearDown();
		// Port 0 lets the system pick a free port; qyPy is what each pay reply carries.
		server = new SdkServer(0, apexl, apexp, PAGE, qyPy);
		Constants.serverUrl = server.url();
		request.init(this);
		// Waits for one more event, the init callback.
		await(events.size() + 1);
	}

	private void await(int count) throws InterruptedException {
		// At most 500 rounds of about 10 ms, some 5 seconds; on timeout it returns without failing
		// and leaves the missing event to the assertions.
		for (int i = 0; i < 500 && events.size() < count; i++) {
			idle();
		}
	}

	private void idle() throws InterruptedException {
		// The sleep gives the request thread and server time to answer; idle then runs the replies
		// already posted to the main looper.
		Thread.sleep(10);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void appStartInitsXiaomiSdk() {
		// Expects the test application to be MiApplication and to have set up MiCommplatform with
		// MiHelper's app id and key.
		assertTrue(RuntimeEnvironment.getApplication() instanceof MiApplication);
		assertEquals(MiHelper.appid, MiCommplatform.getInstance().getAppInfo().getAppId());
		assertEquals(MiHelper.appkey, MiCommplatform.getInstance().getAppInfo().getAppKey());
	}

	@Test
	public void initTakesSwitchesAndChannel() throws Exception {
		// apexl "0" is expected to give channel 100001 and "1" channel 160068; webPayUrl is
		// expected to come from the server's yysqp.
		init("0", "0", "0");
		assertEquals("100001", Constants.channel);
		assertEquals(PAGE, Constants.webPayUrl);
		init("1", "0", "0");
		assertEquals("160068", Constants.channel);
		assertEquals(Arrays.asList("init", "init"), events);
		assertEquals("4.6.11", request.getSDKVersionName());
		assertEquals("000066", request.getTargetPlatgormId());
		assertTrue(request.isexitbyExitView());
	}

	@Test
	public void xiaomiLoginChecksTokenWithServer() throws Exception {
		init("0", "0", "0");
		MiCommplatform mi = MiCommplatform.getInstance();
		// Non-empty uid and session make SdkServer's checkToken answer code 15, reported as login
		// 42/42.
		mi.account = new MiAccountInfo(42L, "s");
		request.doThirdLogin(this);
		await(2);
		// An empty session makes checkToken answer code 16, "token invalid", reported through
		// onLoginFail.
		mi.account = new MiAccountInfo(42L, "");
		request.doThirdLogin(this);
		await(3);
		// A failing login code (-12) is expected to become -26 at once, without a server round
		// trip, so no await follows.
		mi.loginCode = -12;
		request.doThirdLogin(this);
		assertEquals(Arrays.asList("init", "login 42/42", "loginFail 16 token invalid", "loginFail -26 登录失败！"), events);
		// The token check's progress dialog must be dismissed once the replies are handled.
		assertTrue(!ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void alternativeLoginChecksTokenWithServer() throws Exception {
		init("1", "0", "0");
		// All six fields are non-empty, so checkToken answers code 15 for user 7.
		LoginActivity.user = new User("7", "o", "n", "1", "100", "sig");
		request.doThirdLogin(this);
		await(2);
		assertEquals(Arrays.asList("init", "login 7/7"), events);
	}

	@Test
	public void roleReportsReachUserManagerOnlyWithAlternativeSdkAndServer() throws Exception {
		// These fields are static, so they are reset before the test relies on null.
		UserManager.roleId = UserManager.serverId = UserManager.rank = null;
		init("0", "0", "0");
		request.sdkRoleInfo(role(0, "s1"));
		init("1", "0", "0");
		// With apexl "1" a report with a null server id is still expected to be dropped, leaving
		// roleId null.
		request.sdkRoleInfo(role(0, null));
		assertNull(UserManager.roleId);
		// Types 0, 1 and 2 together are expected to fill role, server and rank.
		request.sdkRoleInfo(role(0, "s1"));
		request.sdkRoleInfo(role(1, "s1"));
		request.sdkRoleInfo(role(2, "s1"));
		assertEquals(Arrays.asList("r1", "hero", "s1", "S1", "9"),
				Arrays.asList(UserManager.roleId, UserManager.roleName, UserManager.serverId, UserManager.serverName, UserManager.rank));
	}

	private RoleInfos role(int type, String serverId) {
		RoleInfos role = new RoleInfos();
		role.setInfoType(type);
		role.setServerId(serverId);
		role.setServerName("S1");
		role.setRoleId("r1");
		role.setRoleName("hero");
		role.setRoleLevel("9");
		return role;
	}

	/**
	 * 6 and cb reappear below in the web pay data and URL as the amount and info.
	 */
	private QYPayInfo payInfo() {
		QYPayInfo payInfo = new QYPayInfo();
		payInfo.setMoney(6);
		payInfo.setCallBackStr("cb");
		return payInfo;
	}

	@Test
	public void xiaomiPayUsesServerOrder() throws Exception {
		// With apexp and qyPy "0" pay goes to MiCommplatform: its initial payCode -18003 is
		// expected as payFail -36, -18004 as -35, and 0 as success with the third order's id.
		init("0", "0", "0");
		request.pay(payInfo());
		await(2);
		MiCommplatform.getInstance().payCode = -18004;
		request.pay(payInfo());
		await(3);
		MiCommplatform.getInstance().payCode = 0;
		request.pay(payInfo());
		await(4);
		assertEquals(Arrays.asList("init", "payFail -36", "payFail -35", "pay " + server.lastOrderId), events);
	}

	@Test
	public void webPayStartsShwoActivity() throws Exception {
		// apexp and qyPy "1" are expected to send pay to ShwoActivity; login and the role report
		// come first because the data carries uid 42, server s1 and role r1/hero.
		init("0", "1", "1");
		MiCommplatform.getInstance().account = new MiAccountInfo(42L, "s");
		request.doThirdLogin(this);
		await(2);
		request.sdkRoleInfo(role(0, "s1"));
		request.pay(payInfo());
		// Waits up to 500 idle rounds for the pay reply to start an activity.
		for (int i = 0; i < 500 && shadowOf(activity).peekNextStartedActivity() == null; i++) {
			idle();
		}
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(ShwoActivity.class.getName(), intent.getComponent().getClassName());
		// Fields joined by "#": uid, game, server, channel for apexl "0", role id and name, money,
		// callBackStr, then 1.
		assertEquals("42#demo_game#s1#100001#r1#hero#6#cb#1", intent.getStringExtra("data"));
	}

	@Test
	public void shwoActivityLoadsSignedPageAndHandlesPayLinks() {
		// Set directly, since no server runs in this test.
		Constants.webPayUrl = PAGE;
		Intent intent = new Intent(activity, ShwoActivity.class).putExtra("data", "42#demo_game#s1#100001#r1#hero#6#cb#1");
		ShwoActivity page = Robolectric.buildActivity(ShwoActivity.class, intent).setup().get();
		ViewGroup content = page.findViewById(android.R.id.content);
		WebView webView = (WebView) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
		// PAGE already has a query, so "&" follows, then the data fields as name=value pairs in
		// alphabetical order of name, e.g. amount=6 from money, and the sign last.
		assertEquals(PAGE + "&amount=6&apknum=1&channel=100001&game=demo_game&info=cb&roleid=r1&rolename=hero&server=s1&username=42"
				+ "&sign=ac539133a5ad710937b6dcbfc4b0fca7", shadowOf(webView).getLastLoadedUrl());
		assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "weixin://wap/pay?x=1"));
		assertEquals("请先安装微信客户端再尝试！", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(page).getNextStartedActivity());
		// A payBack link is expected to close the page after a delay: still open at once,
		// finishing after one second of looper time.
		shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "https://pay-portal.example/payBack?o=1");
		assertTrue(!page.isFinishing());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertTrue(page.isFinishing());
	}

	@Test
	public void logoutAndSwitchUser() throws Exception {
		init("0", "0", "0");
		// Logout gives one logout event; switching user gives another logout plus a login as
		// MiCommplatform's default account, uid 1.
		request.doThridLogout(this);
		request.sdkSwitchUser();
		await(4);
		assertEquals(Arrays.asList("init", "logout", "logout", "login 1/1"), events);
	}

	@Test
	public void exitOnBothSdks() throws Exception {
		init("0", "0", "0");
		// No await between calls: both exit paths are expected to answer synchronously.
		request.doThridExit(this);
		init("1", "0", "0");
		request.doThridExit(this);
		assertEquals(Arrays.asList("init", "exit", "init", "exit"), events);
	}
}
