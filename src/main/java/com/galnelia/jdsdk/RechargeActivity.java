/*
 * Runs the recharge screen for the current GameSession order: the user picks a payment channel,
 * submits, and the result is reported to the session's pay result listener as paySuccess or
 * payFail. onClick starts background tasks on new threads; their results come back through the
 * static handle methods, which act on the activity passed to them. The paying flag is shared by
 * all these paths. It is set when a submit starts and cleared on every failure path so that a
 * second press cannot start a duplicate payment while one is running. Web page payments store
 * orderId and are checked again in onResume when the user returns from the pay client.
 */
package com.galnelia.jdsdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ipaynow.wechatpay.plugin.api.WechatPayPlugin;
import com.unionpay.UPPayAssistEx;

import java.util.HashMap;
import java.util.Timer;

import org.json.JSONObject;

/**
 * Screen layouts, view ids, drawables and styles are looked up by name through JdSdkApi rather
 * than through R constants.
 */
public class RechargeActivity extends Activity {
	private Button alipayButton;
	private Button weixinButton;
	private Button bankButton;
	private Button platformButton;
	private Button cardsButton;
	private Button backButton;
	private Button closeButton;
	
	private Button alipaySubmitButton;
	private Button platformSubmitButton;
	private Button cardSubmitButton;
	
	private LinearLayout alipayLayout;
	private LinearLayout platformLayout;
	private LinearLayout cardsTypeLayout;
	private LinearLayout cardLayout;
	
	private ImageButton yidongPayButton;
	private ImageButton liantongPayButton;
	private ImageButton dianxinPayButton;
	
	/**
	 * Non-cancelable progress dialog built in onCreate; showWaitDialog reuses it with a new
	 * message each time.
	 */
	Dialog waitDialog;
	// 1 alipay, 2 weixin, 3 bank, 4 platform, 5 cards, 6/7/8 CM/UC/CT card
	int payType;
	
	/**
	 * Taken from GameSession.getInstance() in onCreate; it supplies the order details and the pay
	 * result listener.
	 */
	GameSession session;
	H5PayDialog h5PayDialog;
	/**
	 * orderPayType and orderId are filled only for web page payments in handleOrderCreated.
	 */
	String orderPayType;
	String orderId;
	/**
	 * Guards the submit buttons. Every failure path must reset it, or the submit buttons stay dead
	 * until the activity is recreated.
	 */
	boolean paying = false;
	RechargeHandler receiver;
	
	/**
	 * Resets all five channel buttons to the normal shape before marking b, so that exactly one
	 * looks selected.
	 */
	private void highlightButton(Button b) {
		alipayButton.setBackgroundResource(JdSdkApi.getDrawableId(this, "asyx_type_button_shape"));
		bankButton.setBackgroundResource(JdSdkApi.getDrawableId(this, "asyx_type_button_shape"));
		platformButton.setBackgroundResource(JdSdkApi.getDrawableId(this, "asyx_type_button_shape"));
		weixinButton.setBackgroundResource(JdSdkApi.getDrawableId(this, "asyx_type_button_shape"));
		cardsButton.setBackgroundResource(JdSdkApi.getDrawableId(this, "asyx_type_button_shape"));
		b.setBackgroundResource(JdSdkApi.getDrawableId(this, "asyx_recharge_selected_bg"));
	}
	
	/**
	 * Package-level entry point that lets other classes reach the private startPay.
	 */
	static void startPayTask(RechargeActivity activity, String params) {
		activity.startPay(params);
	}
	
	/**
	 * Expects the map to hold a "Success" string. On "true" it fills the platform balance in 个 and
	 * the withdrawal amount in 元; otherwise it shows an error dialog.
	 */
	static void showBalance(RechargeActivity activity, HashMap map) {
		TextView balance = (TextView) activity.findViewById(JdSdkApi.getViewId(activity, "asyx_recharge_platform_balance"));
		TextView withdrawal = (TextView) activity.findViewById(JdSdkApi.getViewId(activity, "asyx_recharge_withdrawal"));
		if (map.get("Success").equals("true")) {
			balance.setText(map.get("AccountMoney") + "个");
			withdrawal.setText(map.get("PaymentMoney") + "元");
		} else {
			activity.createMessageDialog("更新余额信息失败").show();
		}
	}
	
	/**
	 * Dispatches a created order. An app payment goes to the SDK for payType 1 to 3: 1 through
	 * startPay, 2 to the WeChat plugin, and 3 to UnionPay in mode "00". Otherwise the payInfo URL
	 * opens in an H5PayDialog. A missing JSON key throws, lands in the catch and clears paying.
	 */
	static void handleOrderCreated(RechargeActivity activity, JSONObject object) {
		try {
			if (object.getBoolean("success")) {
				if (object.getBoolean("isAppPay")) {
					switch (activity.payType) {
					case 1:
						activity.startPay(object.getString("payInfo"));
						break;
					case 2:
						WechatPayPlugin.getInstance().setCallResultActivity(activity)
								.pay(object.getString("payInfo"));
						break;
					case 3:
						UPPayAssistEx.startPay(activity, null, null, object.getString("payInfo"), "00");
						break;
					default:
						break;
					}
				} else {
					// pay in a web page dialog, result is queried in onResume
					activity.orderId = object.getString("orderId");
					activity.orderPayType = object.getString("orderPayType");
					activity.h5PayDialog = new H5PayDialog(activity, object.getString("payInfo"), activity.payType);
					activity.h5PayDialog.setPayResultListener(new PayResultCallback(activity));
					activity.h5PayDialog.show();
				}
			} else {
				activity.createMessageDialog(object.getString("message")).show();
				activity.paying = false;
			}
		} catch (Exception e) {
			activity.paying = false;
			activity.createMessageDialog("创建订单失败！").show();
			e.printStackTrace();
		}
	}
	
	/**
	 * Always clears paying; the boolean argument is not read.
	 */
	static void resetPaying(RechargeActivity activity, boolean paying) {
		activity.paying = false;
	}
	
	/**
	 * Runs AliPayTask on a new thread, so its work does not block the UI thread.
	 */
	private void startPay(String params) {
		new Thread(new AliPayTask(this, params)).start();
	}
	
	/**
	 * Returns the dialog without showing it; every caller chains show().
	 */
	final PromptDialog createMessageDialog(String msg) {
        return new PromptDialog(RechargeActivity.this, JdSdkApi.getStyleId(RechargeActivity.this, "AsyxDialogStyle"), msg);
    }
	
	/**
	 * On success the activity finishes before paySuccess is called. On failure the server
	 * "Message" is shown and paying is cleared so the user can retry.
	 */
	static void handlePlatformPayResult(RechargeActivity activity, HashMap map) {
		if (map.get("Success").equals("true")) {
			activity.finish();
			activity.session.getPayResultListener().paySuccess();
		} else {
			activity.createMessageDialog(map.get("Message").toString()).show();
			activity.paying = false;
		}
	}
	
	/**
	 * Clears paying first, whatever the outcome. If the JSON cannot be read, the activity only
	 * finishes and no listener callback is made.
	 */
	static void handleH5PayQuery(RechargeActivity activity, JSONObject object) {
		activity.paying = false;
		try {
			if (object.getBoolean("success")) {
				activity.finish();
				GameSession.getInstance().getPayResultListener().paySuccess();
			} else {
				activity.createMessageDialog(object.getString("message")).show();
			}
		} catch (Exception e) {
			activity.finish();
			e.printStackTrace();
		}
	}
	
	/**
	 * On "true", "DataInfo" is passed to UnionPay in mode "00" and paying stays set until
	 * onActivityResult clears it.
	 */
	static void handleUnionPayOrder(RechargeActivity activity, HashMap map) {
		if (map.get("Success").equals("true")) {
			UPPayAssistEx.startPay(activity, null, null, (String) map.get("DataInfo"), "00");
		} else {
			activity.paying = false;
			activity.createMessageDialog("银联请求订单失败:" + map.get("Message").toString()).show();
		}
	}
	
	/**
	 * The message text is replaced before show, so one dialog instance serves every wait message.
	 */
	final void showWaitDialog(String message) {
		TextView tv = (TextView) waitDialog.findViewById(JdSdkApi.getViewId(this, "id_wait_progressbar_message"));
		tv.setText(message);
		waitDialog.show();
	}
	
	/**
	 * Same shape as handleUnionPayOrder, but "DataInfo" is passed to the WeChat pay plugin, with
	 * this activity set to receive the result.
	 */
	static void handleWechatPayOrder(RechargeActivity activity, HashMap map) {
		if (map.get("Success").equals("true")) {
			WechatPayPlugin.getInstance().setCallResultActivity(activity).pay((String) map.get("DataInfo"));
		} else {
			activity.paying = false;
			activity.createMessageDialog("请求订单失败:" + map.get("Message").toString()).show();
		}
	}
	
	/**
	 * On success the wait dialog stays up and CardPayQueryTask gets the returned "DataInfo". The
	 * Timer is not a daemon, so its thread keeps running until the task fires.
	 */
	static void handleCardPaySubmitted(RechargeActivity activity, HashMap map) {
		if (map.get("Success").equals("true")) {
			String dataInfo = map.get("DataInfo").toString();
			activity.showWaitDialog("查询中...");
			CardPayQueryTask task = new CardPayQueryTask(activity, dataInfo);
			// query the card payment result after 8 seconds
			new Timer(false).schedule(task, 8000L);
		} else {
			activity.paying = false;
			activity.createMessageDialog("充值卡支付失败:" + map.get("Message").toString()).show();
		}
	}
	
	/**
	 * The toast is shown before finish so it is still visible as the screen closes, and paySuccess
	 * follows.
	 */
	static void handleCardPayQuery(RechargeActivity activity, HashMap map) {
		if (map.get("Success").equals("true")) {
			Toast.makeText(activity, "支付成功！", Toast.LENGTH_SHORT).show();
			activity.finish();
			activity.session.getPayResultListener().paySuccess();
		} else {
			activity.paying = false;
			activity.createMessageDialog("充值卡支付失败:" + map.get("Message").toString()).show();
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cleared before anything else, so even a null result makes the submit buttons usable
		// again.
		paying = false;
		if (data != null) {
			Bundle extras = data.getExtras();
			String msg = null;
			// Two result formats are read. First a "pay_result" word (success, fail or cancel, any
			// case). If it is absent or blank, a "respCode" is read instead: "00" success, "01"
			// fail, "02" cancel, "03" shows respMsg. Any other value shows nothing.
			String result = extras.getString("pay_result");
			if ((null != result) && (result.trim().length() > 0)) {
				if (result.equalsIgnoreCase("success")) {
					finish();
					session.getPayResultListener().paySuccess();
				} else if (result.equalsIgnoreCase("fail")) {
					msg = "支付失败！";
					this.createMessageDialog(msg).show();
				} else if (result.equalsIgnoreCase("cancel")) {
					msg = "支付取消！";
					this.createMessageDialog(msg).show();
				}
			} else {
				result = data.getExtras().getString("respCode");
				String errorMsg = data.getExtras().getString("respMsg");
				if (null != result) {
					if (result.equals("00")) {
						finish();
						session.getPayResultListener().paySuccess();
					} else if (result.equals("01")) {
						msg = "支付失败：\n" + errorMsg;
						this.createMessageDialog(msg).show();
					} else if (result.equals("02")) {
						msg = "支付取消！";
						this.createMessageDialog(msg).show();
					} else if (result.equals("03")) {
						msg = errorMsg;
						this.createMessageDialog(msg).show();
					}
				}
			}
		}
	}
	
	/**
	 * super finishes the activity and payFail then tells the game that no payment was made.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		session.getPayResultListener().payFail();
	}
	
	/**
	 * Routes every click by view id. Buttons 1 to 3 share alipayLayout, so only payType and the
	 * highlight change when switching among them. The platform and cards buttons change the
	 * highlight only when their panel was hidden.
	 */
	public void onClick(View view) {
		if (view.getId() == alipayButton.getId()) {
			payType = 1;
			highlightButton(alipayButton);
			if (alipayLayout.getVisibility() != View.VISIBLE) {
				alipayLayout.setVisibility(View.VISIBLE);
				platformLayout.setVisibility(View.GONE);
				cardsTypeLayout.setVisibility(View.GONE);
				cardLayout.setVisibility(View.GONE);
			}
		} else if (view.getId() == weixinButton.getId()) {
			payType = 2;
			highlightButton(weixinButton);
			if (alipayLayout.getVisibility() != View.VISIBLE) {
				alipayLayout.setVisibility(View.VISIBLE);
				platformLayout.setVisibility(View.GONE);
				cardsTypeLayout.setVisibility(View.GONE);
				cardLayout.setVisibility(View.GONE);
			}
		} else if (view.getId() == bankButton.getId()) {
			payType = 3;
			highlightButton(bankButton);
			if (alipayLayout.getVisibility() != View.VISIBLE) {
				alipayLayout.setVisibility(View.VISIBLE);
				platformLayout.setVisibility(View.GONE);
				cardsTypeLayout.setVisibility(View.GONE);
				cardLayout.setVisibility(View.GONE);
			}
		} else if (view.getId() == platformButton.getId()) {
			payType = 4;
			if (platformLayout.getVisibility() != View.VISIBLE) {
				highlightButton(platformButton);
				platformLayout.setVisibility(View.VISIBLE);
				alipayLayout.setVisibility(View.GONE);
				cardsTypeLayout.setVisibility(View.GONE);
				cardLayout.setVisibility(View.GONE);
			}
		} else if (view.getId() == cardsButton.getId()) {
			payType = 5;
			// The panel is left alone while either the card type chooser or the card form is
			// showing, so tapping cards during card entry keeps the form.
			if (cardsTypeLayout.getVisibility() != View.VISIBLE && cardLayout.getVisibility() != View.VISIBLE) {
				highlightButton(cardsButton);
				platformLayout.setVisibility(View.GONE);
				alipayLayout.setVisibility(View.GONE);
				cardsTypeLayout.setVisibility(View.VISIBLE);
				cardLayout.setVisibility(View.GONE);
			}
		} else if (view.getId() == backButton.getId()) {
			// Back steps from the card form to the operator chooser first. Only from any other
			// panel does it close the screen with payFail.
			if (cardLayout.getVisibility() == View.VISIBLE) {
				cardsTypeLayout.setVisibility(View.VISIBLE);
				cardLayout.setVisibility(View.GONE);
			} else {
				finish();
				session.getPayResultListener().payFail();
			}
		} else if (view.getId() == yidongPayButton.getId()) {
			cardsTypeLayout.setVisibility(View.GONE);
			cardLayout.setVisibility(View.VISIBLE);
			payType = 6;
		} else if (view.getId() == liantongPayButton.getId()) {
			cardsTypeLayout.setVisibility(View.GONE);
			cardLayout.setVisibility(View.VISIBLE);
			payType = 7;
		} else if (view.getId() == dianxinPayButton.getId()) {
			cardsTypeLayout.setVisibility(View.GONE);
			cardLayout.setVisibility(View.VISIBLE);
			payType = 8;
		} else if (view.getId() == closeButton.getId()) {
			finish();
			session.getPayResultListener().payFail();
		} else if (view.getId() == alipaySubmitButton.getId()) {
			if (!paying) {
				paying = true;
				this.showWaitDialog("请稍候...");
				new Thread(new H5PayOrderTask(this)).start();
			}
		} else if (view.getId() == platformSubmitButton.getId()) {
			if (!paying) {
				paying = true;
				this.showWaitDialog("请稍候...");
				new Thread(new ConfirmOrderTask(this)).start();
			}
		} else if(view.getId() == cardSubmitButton.getId()) {
			if (!paying) {
				EditText card_number = (EditText) findViewById(JdSdkApi.getViewId(this, "asyx_card_number"));
				EditText card_password = (EditText) findViewById(JdSdkApi.getViewId(this, "asyx_card_password"));
				EditText card_lines = (EditText) findViewById(JdSdkApi.getViewId(this, "asyx_card_lines"));
				final String number = card_number.getText().toString().trim();
				// The password is not trimmed, so spaces typed in it count towards its length; the
				// number and amount are trimmed.
				final String password = card_password.getText().toString();
				final String lines = card_lines.getText().toString().trim();
		
				// Checked in this order: amount, card number, password. Only the first empty field
				// is reported.
				if (lines.length() <= 0) {
					this.createMessageDialog("请输入充值卡额度！").show();
				} else if (number.length() <= 0) {
					this.createMessageDialog("请输入充值卡号！").show();
				} else if (password.length() <= 0) {
					this.createMessageDialog("请输入充值卡密码！").show();
				} else {
					// Defaults to "CM" if payType is not 6 to 8. For example, payType 7 from the
					// second operator button gives "UC".
					String cardType = "CM";
					switch (payType) {
					case 6:
						cardType = "CM";
						break;
					case 7:
						cardType = "UC";
						break;
					case 8:
						cardType = "CT";
						break;
					}
					paying = true;
					this.showWaitDialog("请稍候...");
					new Thread(new SubmitOrderTask(this, number, password, lines, cardType)).start();
				}
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(JdSdkApi.getLayoutId(this, "asyx_activity_recharge"));
		session = GameSession.getInstance();
		TextView money = (TextView) findViewById(JdSdkApi.getViewId(this, "asyx_recharge_money"));
		// The same amount is shown as 元 for money and as 个 for the platform currency, with no
		// conversion.
		String amount = session.getMoney() + "元";
		money.setText(amount);
		((TextView) findViewById(JdSdkApi.getViewId(this, "asyx_recharge_game"))).setText(session.getGameName());
		((TextView) findViewById(JdSdkApi.getViewId(this, "asyx_recharge_goods"))).setText(session.getGoods());
		((TextView) findViewById(JdSdkApi.getViewId(this, "asyx_recharge_account"))).setText(session.getLoginName());

		TextView platformMoney = (TextView) findViewById(JdSdkApi.getViewId(this, "asyx_recharge_platform_money"));
		TextView platformAccount = (TextView) findViewById(JdSdkApi.getViewId(this, "asyx_recharge_platform_account"));
		TextView payPlatform = (TextView) findViewById(JdSdkApi.getViewId(this, "asyx_recharge_pay_platform"));
		platformMoney.setText(amount);
		platformAccount.setText(session.getLoginName());
		payPlatform.setText(session.getMoney() + "个");
		
		alipayButton = (Button) findViewById(JdSdkApi.getViewId(this, "asyx_recharge_alipay_button"));
		weixinButton = (Button) findViewById(JdSdkApi.getViewId(this, "asyx_recharge_weixin_button"));
		bankButton = (Button) findViewById(JdSdkApi.getViewId(this, "asyx_recharge_bank_button"));
		platformButton = (Button) findViewById(JdSdkApi.getViewId(this, "asyx_recharge_platform_button"));
		cardsButton = (Button) findViewById(JdSdkApi.getViewId(this, "asyx_recharge_cards_button"));
		backButton = (Button) findViewById(JdSdkApi.getViewId(this, "asyx_recharge_back"));
		closeButton = (Button) findViewById(JdSdkApi.getViewId(this, "asyx_recharge_close"));
		alipaySubmitButton = (Button) findViewById(JdSdkApi.getViewId(this, "asyx_recharge_alipay_submit"));
		platformSubmitButton = (Button) findViewById(JdSdkApi.getViewId(this, "asyx_recharge_platform_submit"));
		cardSubmitButton = (Button) findViewById(JdSdkApi.getViewId(this, "asyx_recharge_card_submit"));

		alipayLayout = (LinearLayout) findViewById(JdSdkApi.getViewId(this, "asyx_recharge_alipay_layout"));
		platformLayout = (LinearLayout) findViewById(JdSdkApi.getViewId(this, "asyx_recharge_platform_layout"));
		cardsTypeLayout = (LinearLayout) findViewById(JdSdkApi.getViewId(this, "asyx_recharge_cards_type_layout"));
		cardLayout = (LinearLayout) findViewById(JdSdkApi.getViewId(this, "asyx_recharge_card_layout"));
		TextView card_money = (TextView) findViewById(JdSdkApi.getViewId(this, "asyx_recharge_card_money"));
		card_money.setText("支付金额：" + session.getMoney() + "元");

		yidongPayButton = (ImageButton) findViewById(JdSdkApi.getViewId(this, "asyx_recharge_yidong_pay"));
		liantongPayButton = (ImageButton) findViewById(JdSdkApi.getViewId(this, "asyx_recharge_liantong_pay"));
		dianxinPayButton = (ImageButton) findViewById(JdSdkApi.getViewId(this, "asyx_recharge_dianxin_pay"));

		// Built once here; showWaitDialog assumes it exists, so it must be created before any
		// click can arrive.
		waitDialog = new Dialog(this, JdSdkApi.getStyleId(this, "AsyxDialogStyle"));
		waitDialog.setContentView(JdSdkApi.getLayoutId(this, "asyx_wait_progressdialog"));
		waitDialog.setCancelable(false);
		
		// Starts on channel 1 to match alipayLayout, although no button is highlighted yet.
		payType = 1;
		receiver = new RechargeHandler(this);
		// The WeChat plugin is initialised with this activity before any order can reach
		// handleOrderCreated or handleWechatPayOrder.
		WechatPayPlugin.getInstance().init(this);
		// RechargeInfoTask runs only when the session has a player id.
		if (session.getPlayerId() != null) {
			new Thread(new RechargeInfoTask(this)).start();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dismissing here keeps the wait dialog from outliving its activity's window, which
		// Android reports as a leaked window.
		waitDialog.dismiss();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// A web page payment hands off to an external client. On return, a still-visible
		// H5PayDialog is closed and the order is queried by orderId.
		if (h5PayDialog != null && h5PayDialog.isShowing()) {
			h5PayDialog.dismiss();
			if (orderId != null) {
				new Thread(new H5PayQueryTask(this)).start();
			}
		}
	}
}
