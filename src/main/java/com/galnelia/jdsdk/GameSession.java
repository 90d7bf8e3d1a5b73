/*
 * The SDK's singleton session and its public start. The game calls init once with its keys, then
 * login, pay and submitRoleData; the windows, tasks and the recharge screen read the keys, the
 * logged-in player and the current order from here, and report the login through
 * getLoginCallback.
 */
package com.galnelia.jdsdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;

public class GameSession {

	/**
	 * Made lazily by getInstance and kept for the process, so state from init and login stays
	 * shared by every window.
	 */
	private static GameSession instance;

	/**
	 * Set only by init; login, pay and loginCallback use it, so init must be called first.
	 */
	private Activity activity;
	private String cpKey;
	private String gameKey;
	private String secretKey;
	private String groupId;
	private String playerId;
	private String loginName;
	private String serverId;
	private String serverName;
	private String roleId;
	private String roleName;
	/**
	 * These eight order fields are written by each pay call and read by the recharge screen; a
	 * later pay replaces them.
	 */
	private String goods;
	private String goodsDescription;
	private String money;
	private String memo;
	private LoginCallback gameLoginCallback;
	private PayResultListener payResultListener;

	/**
	 * Keeps the player, reports it online on a worker thread, then hands the result to the game's
	 * callback; a failure goes straight to the game.
	 */
	private final LoginCallback loginCallback = new LoginCallback() {
		@Override
		public void loginSuccess(final String playerId, String loginName) {
			GameSession.this.playerId = playerId;
			GameSession.this.loginName = loginName;
			// The version is looked up by resource name, and the device id is read, on the calling
			// thread before the worker starts.
			final String version = activity.getString(activity.getResources().getIdentifier(
					"asyx_sdk_version", "string", activity.getPackageName()));
			final String deviceCode = AccountUtil.getDeviceId(activity);
			new Thread(new Runnable() {
				@Override
				public void run() {
					JdSdkApi.updatePlayersOnline(cpKey, gameKey, secretKey, playerId, Build.MODEL, deviceCode,
							version, "");
				}
			}).start();
			// Runs at once, without waiting for the online report started above.
			gameLoginCallback.loginSuccess(playerId, loginName);
		}

		@Override
		public void loginFail() {
			gameLoginCallback.loginFail();
		}
	};

	/**
	 * Synchronized so two threads calling first at the same time get the same instance.
	 */
	public static synchronized GameSession getInstance() {
		if (instance == null) {
			instance = new GameSession();
		}
		return instance;
	}

	public void init(Activity activity, String cpKey, String gameKey, String secretKey, String groupId) {
		this.activity = activity;
		this.cpKey = cpKey;
		this.gameKey = gameKey;
		this.secretKey = secretKey;
		this.groupId = groupId;
		// The keys are stored before the init task starts, so getters return them while it runs.
		new Thread(new SdkInitTask(cpKey, secretKey, gameKey, activity, groupId)).start();
	}

	public void login(LoginCallback callback) {
		// Stored before the wait dialog opens, because loginCallback forwards every result to this
		// callback.
		this.gameLoginCallback = callback;
		new WaitDialog(activity, JdSdkApi.getStyleId(activity, "AsyxDialogStyle")).show();
	}

	public void pay(String serverId, String serverName, String roleId, String roleName, String goods,
			String goodsDescription, String money, String memo, PayResultListener listener) {
		this.serverId = serverId;
		this.serverName = serverName;
		this.roleId = roleId;
		this.roleName = roleName;
		this.goods = goods;
		this.goodsDescription = goodsDescription;
		this.money = money;
		this.memo = memo;
		this.payResultListener = listener;
		// The recharge screen reads the order through the getters, so the fields are set first.
		activity.startActivity(new Intent(activity, RechargeActivity.class));
	}

	public void submitRoleData(RoleData roleData) {
		// Uses the player id from the last successful login, which is null before any login.
		new Thread(new RoleDataTask(cpKey, gameKey, secretKey, playerId, roleData)).start();
	}

	public Activity getActivity() {
		return activity;
	}

	public String getCpKey() {
		return cpKey;
	}

	public String getGameKey() {
		return gameKey;
	}

	public String getSecretKey() {
		return secretKey;
	}

	public String getGroupId() {
		return groupId;
	}

	public String getPlayerId() {
		return playerId;
	}

	public String getLoginName() {
		return loginName;
	}

	/**
	 * 游戏名称，即应用的标签
	 */
	public String getGameName() {
		return activity.getApplicationInfo().loadLabel(activity.getPackageManager()).toString();
	}

	public String getServerId() {
		return serverId;
	}

	public String getServerName() {
		return serverName;
	}

	public String getRoleId() {
		return roleId;
	}

	public String getRoleName() {
		return roleName;
	}

	public String getGoods() {
		return goods;
	}

	public String getGoodsDescription() {
		return goodsDescription;
	}

	public String getMoney() {
		return money;
	}

	public String getMemo() {
		return memo;
	}

	/**
	 * Returns the wrapper, not the game's callback, so every login result passes through it and
	 * the player is recorded.
	 */
	public LoginCallback getLoginCallback() {
		return loginCallback;
	}

	public PayResultListener getPayResultListener() {
		return payResultListener;
	}
}
