/*
 * Drives RechargeActivity under Robolectric. setUp inits GameSession on a plain activity,
 * registers and logs in "payer01", and calls pay with a listener that appends "fail" or "success"
 * to heard. It then builds RechargeActivity from the intent that pay started. Views are found by
 * resource name through JdSdkApi.getViewId. prompt waits for the activity's PromptDialog and
 * returns its text, and appOrder and answer stand in for the round trip through a payment app.
 * Tests check visibility and backgrounds, the requests the server recorded, and what reached
 * heard.
 */
package com.galnelia.jdsdk;

import static com.galnelia.jdsdk.MainLooper.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import gamesvc.GameServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RechargeActivityTest {
	/**
	 * Holds what the game heard back through PayResultListener; tests expect "", "fail", "success"
	 * or "failfail".
	 */
	private final StringBuilder heard = new StringBuilder();
	private GameServer server;
	private ActivityController<RechargeActivity> controller;
	private RechargeActivity activity;

	@Before
	public void setUp() throws Exception {
		server = GameServer.start();
		server.reset();
		Activity game = Robolectric.buildActivity(Activity.class).setup().get();
		GameSession session = GameSession.getInstance();
		session.init(game, GameServer.CP_KEY, GameServer.GAME_KEY, GameServer.SECRET_KEY, GameServer.GROUP_ID);
		// The empty callback is replaced in effect by calling loginSuccess directly below, so the
		// session holds a logged-in "payer01" without going through the login window.
		session.login(new LoginCallback() {
			public void loginSuccess(String playerId, String loginName) {
			}

			public void loginFail() {
			}
		});
		HashMap player = JdSdkApi.registerByLoginName(GameServer.CP_KEY, GameServer.GAME_KEY, GameServer.SECRET_KEY,
				"payer01", "secret01", GameServer.GROUP_ID, "device");
		session.getLoginCallback().loginSuccess((String) player.get("PlayerID"), "payer01");
		session.pay("1", "S1", "r1", "Hero", "Gems", "60 gems", "6", "m1", new PayResultListener() {
			public void payFail() {
				heard.append("fail");
			}

			public void paySuccess() {
				heard.append("success");
			}
		});
		// pay started the recharge screen from the game activity, and building from that intent
		// carries the order into it; clearing keeps it from being seen again by later checks.
		controller = Robolectric.buildActivity(RechargeActivity.class, shadowOf(game).getNextStartedActivity()).setup();
		shadowOf(game).clearNextStartedActivities();
		activity = controller.get();
	}

	private View view(String name) {
		return activity.findViewById(JdSdkApi.getViewId(activity, name));
	}

	private String text(String name) {
		return ((TextView) view(name)).getText().toString();
	}

	private void click(String name) {
		view(name).performClick();
	}

	/** Waits for the recharge screen's message dialog, closes it and gives its text. */
	private String prompt() throws InterruptedException {
		// A one-slot array lets the lambda hand the dialog back, since it cannot assign a local.
		final Dialog[] found = new Dialog[1];
		await(() -> {
			for (Dialog d : ShadowDialog.getShownDialogs()) {
				// Only showing PromptDialogs whose base context is this activity count, and the
				// last one found in the list wins.
				if (d instanceof PromptDialog && d.isShowing() && ((ContextThemeWrapper) d.getContext()).getBaseContext() == activity) {
					found[0] = d;
				}
			}
			return found[0] != null;
		});
		// Dismissing first means the next prompt() call cannot find this same dialog again,
		// because isShowing is then false.
		found[0].dismiss();
		return ((TextView) found[0].findViewById(JdSdkApi.getViewId(activity, "asyx_user_prompt_box_message"))).getText().toString();
	}

	private int background(String name) {
		// Gives the resource id the background drawable was built from, so it can be compared with
		// getDrawableId.
		return shadowOf(view(name).getBackground()).getCreatedFromResId();
	}

	private void assertShown(String shown, String... hidden) {
		assertEquals(View.VISIBLE, view(shown).getVisibility());
		for (String name : hidden) {
			assertEquals(View.GONE, view(name).getVisibility());
		}
	}

	/** Submits a web or app order for the channel button and gives what the pay app was handed. */
	private Intent appOrder(String button) throws InterruptedException {
		click(button);
		click("asyx_recharge_alipay_submit");
		// The order is made off the main thread, so this peeks without consuming until the start
		// appears; the get on the next line then takes it.
		await(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
		return shadowOf(activity).getNextStartedActivityForResult().intent;
	}

	private String answer(String key, String value, String... message) throws InterruptedException {
		// Request code 1 and RESULT_OK mimic the payment app's return; respMsg is added only when
		// a message is passed, otherwise it is null.
		Intent data = new Intent().putExtra(key, value).putExtra("respMsg", message.length > 0 ? message[0] : null);
		activity.onActivityResult(1, Activity.RESULT_OK, data);
		// A finished activity means the result went to the game, so heard is returned; otherwise
		// the screen showed a message dialog.
		return activity.isFinishing() ? heard.toString() : prompt();
	}

	@Test
	public void opensWithOrderAndBalance() throws Exception {
		assertEquals("6元", text("asyx_recharge_money"));
		assertEquals("6个", text("asyx_recharge_pay_platform"));
		assertEquals("Gems", text("asyx_recharge_goods"));
		assertEquals("示例游戏", text("asyx_recharge_game"));
		assertEquals("payer01", text("asyx_recharge_account"));
		// The balance comes from the server asynchronously, so this waits for the withdrawal text
		// to be filled in before reading both balances.
		await(() -> text("asyx_recharge_withdrawal").endsWith("元"));
		assertEquals("0个", text("asyx_recharge_platform_balance"));
		assertEquals("0元", text("asyx_recharge_withdrawal"));
	}

	@Test
	public void channelButtonsShowTheirPanelsAndBackSteps() {
		int selected = JdSdkApi.getDrawableId(activity, "asyx_recharge_selected_bg");
		click("asyx_recharge_weixin_button");
		assertEquals(selected, background("asyx_recharge_weixin_button"));
		assertEquals(JdSdkApi.getDrawableId(activity, "asyx_type_button_shape"), background("asyx_recharge_alipay_button"));
		assertShown("asyx_recharge_alipay_layout", "asyx_recharge_platform_layout", "asyx_recharge_cards_type_layout");
		click("asyx_recharge_platform_button");
		assertEquals(selected, background("asyx_recharge_platform_button"));
		assertShown("asyx_recharge_platform_layout", "asyx_recharge_alipay_layout");
		click("asyx_recharge_cards_button");
		assertShown("asyx_recharge_cards_type_layout", "asyx_recharge_platform_layout", "asyx_recharge_card_layout");
		click("asyx_recharge_dianxin_pay");
		// Choosing a card type replaces the type list with the card form; back then steps to the
		// type list without reporting anything.
		assertShown("asyx_recharge_card_layout", "asyx_recharge_cards_type_layout");
		click("asyx_recharge_back");
		assertShown("asyx_recharge_cards_type_layout", "asyx_recharge_card_layout");
		assertEquals("", heard.toString());
		// Back on the type list closes the screen and reports a failed payment.
		click("asyx_recharge_back");
		assertTrue(activity.isFinishing());
		assertEquals("fail", heard.toString());
	}

	@Test
	public void closeAndBackKeyReportPayFail() {
		click("asyx_recharge_close");
		assertTrue(activity.isFinishing());
		assertEquals("fail", heard.toString());
		// This second activity is built without the pay intent, yet its back press still reaches
		// the same listener, giving "failfail".
		Robolectric.buildActivity(RechargeActivity.class).setup().get().onBackPressed();
		assertEquals("failfail", heard.toString());
	}

	@Test
	public void alipayAppAnswersUnpaidAndFreesTheButton() throws Exception {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
		click("asyx_recharge_alipay_submit");
		assertTrue(prompt().startsWith("支付失败:"));
		// After the failure prompt, paying is false again so the submit button can be pressed once
		// more.
		assertFalse(activity.paying);
		assertEquals("支付宝", server.records("CreateH5PayOrder").get(0).get("RechargePlatform"));
	}

	@Test
	public void wechatAppAnswerReachesTheGame() throws Exception {
		Intent order = appOrder("asyx_recharge_weixin_button");
		// The app's payInfo ends with the goods and money passed to pay.
		assertTrue(order.getStringExtra("payInfo").endsWith("&Goods=Gems&Money=6"));
		assertEquals("支付失败！", answer("pay_result", "FAIL"));
		assertEquals("支付取消！", answer("pay_result", "cancel"));
		// Only "success" finishes the screen; "FAIL" and "cancel" each leave it open with a
		// dialog.
		assertEquals("success", answer("pay_result", "success"));
	}

	@Test
	public void unionPayAppAnswerReachesTheGame() throws Exception {
		Intent order = appOrder("asyx_recharge_bank_button");
		assertEquals("00", order.getStringExtra("mode"));
		assertTrue(order.getStringExtra("tn").startsWith("OrderID="));
		// respCode "00" finishes the screen, "01" shows a failure with the message, "02" a cancel
		// and "03" the message alone.
		assertEquals("支付失败：\nno funds", answer("respCode", "01", "no funds"));
		assertEquals("支付取消！", answer("respCode", "02"));
		assertEquals("try later", answer("respCode", "03", "try later"));
		assertEquals("success", answer("respCode", "00"));
	}

	@Test
	public void webPageOrderClosesGoesToThePayAppAndIsQueriedOnReturn() throws Exception {
		server.setAppPay(false);
		// With this check on, starting an activity that nothing resolves fails, which is how round
		// 1 finds no pay app installed.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		String link = "alipays://platformapi/startapp";
		WebView web = null;
		for (int round = 0; round < 3; round++) {
			click("asyx_recharge_alipay_submit");
			await(() -> activity.h5PayDialog != null && activity.h5PayDialog.isShowing());
			web = (WebView) activity.h5PayDialog.findViewById(JdSdkApi.getViewId(activity, "asyx_h5_pay_webview"));
			assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("http"));
			WebViewClient client = shadowOf(web).getWebViewClient();
			// Round 0 closes the page with its close button, round 1 follows a pay-app link with
			// no app to open it, and round 2 follows it with an app registered.
			if (round == 0) {
				activity.h5PayDialog.findViewById(JdSdkApi.getViewId(activity, "asyx_h5_pay_colse")).performClick();
			} else if (round == 1) {
				assertTrue(client.shouldOverrideUrlLoading(web, link));
				assertEquals("请先安装支付宝客户端", ShadowToast.getTextOfLatestToast());
			} else {
				ResolveInfo payApp = new ResolveInfo();
				payApp.activityInfo = new ActivityInfo();
				payApp.activityInfo.packageName = "pay.app";
				payApp.activityInfo.name = "pay.app.Pay";
				Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(link)).addCategory(Intent.CATEGORY_BROWSABLE);
				shadowOf(activity.getPackageManager()).addResolveInfoForIntent(view, payApp);
				assertTrue(client.shouldOverrideUrlLoading(web, link));
				assertEquals(link, shadowOf(activity).getNextStartedActivity().getDataString());
				// Breaking here skips the closed and not-paying checks below, because round 2
				// hands control to the pay app.
				break;
			}
			assertFalse(activity.h5PayDialog.isShowing());
			assertFalse(activity.paying);
		}
		// The order is queried on the way back from the pay app: the page stays closed, the unpaid
		// answer is shown, and the listener hears nothing.
		controller.pause().resume();
		assertFalse(activity.h5PayDialog.isShowing());
		assertEquals("订单未支付", prompt());
		assertEquals("", heard.toString());
	}

	@Test
	public void platformCurrencyRefusalIsShownAndSecondPressStartsNothing() throws Exception {
		click("asyx_recharge_platform_button");
		click("asyx_recharge_platform_submit");
		click("asyx_recharge_platform_submit");
		assertEquals("余额不足", prompt());
		assertFalse(activity.paying);
		Map<String, String> order = server.records("CreateConsumeOrder").get(0);
		assertEquals(1, server.records("CreateConsumeOrder").size());
		// The fields are joined with "|" so that a single assertion shows every value the server
		// received.
		assertEquals("Gems|60 gems|3|6|S1|m1", order.get("Goods") + "|" + order.get("GoodsDescription") + "|"
				+ order.get("RechargeDirection") + "|" + order.get("Money") + "|" + order.get("GameZero") + "|" + order.get("Memo"));
	}

	@Test
	public void cardFormPromptsThenOrdersAndQueriesLater() throws Exception {
		click("asyx_recharge_cards_button");
		click("asyx_recharge_liantong_pay");
		// The form checks the amount, then the card number, then the password, prompting for the
		// first one that is empty.
		click("asyx_recharge_card_submit");
		assertEquals("请输入充值卡额度！", prompt());
		((TextView) view("asyx_card_lines")).setText("50");
		click("asyx_recharge_card_submit");
		assertEquals("请输入充值卡号！", prompt());
		((TextView) view("asyx_card_number")).setText("1234");
		click("asyx_recharge_card_submit");
		assertEquals("请输入充值卡密码！", prompt());
		((TextView) view("asyx_card_password")).setText("9876");
		click("asyx_recharge_card_submit");
		// The card order is sent off the main thread, so this waits until the server has recorded
		// it.
		await(() -> !server.records("CreateCardOrder").isEmpty());
		Map<String, String> order = server.records("CreateCardOrder").get(0);
		assertEquals("UC|1234|9876|50|Gems|6|S1", order.get("CardCode") + "|" + order.get("CardNum") + "|" + order.get("CardPass") + "|"
				+ order.get("CardMoney") + "|" + order.get("Goods") + "|" + order.get("Money") + "|" + order.get("GameZero"));
		// No query has been made when the order is created; the failure prompt comes only after
		// exactly one QueryOrderService call.
		assertTrue(server.records("QueryOrderService").isEmpty());
		assertEquals("充值卡支付失败:订单未支付", prompt());
		assertEquals(1, server.records("QueryOrderService").size());
		assertFalse(activity.paying);
	}
}
