/*
 * Runs on the UI thread and turns the outcome of the notice fetch into the next dialog. Message
 * what 0 carries FetchTask's result map, and what 1 comes from WaitDialog when no network is
 * found. On success it opens a notice, or else the register or account dialog, and then closes the
 * wait dialog. On failure it calls WaitDialog.showMessage.
 */
package com.galnelia.jdsdk;

import android.os.Handler;
import android.os.Message;

import java.util.HashMap;

final class FetchResultHandler extends Handler {

	private WaitDialog dialog;

	FetchResultHandler(WaitDialog d) {
		this.dialog = d;
	}

	@SuppressWarnings("unchecked")
	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			HashMap<String, String> result = (HashMap<String, String>) msg.obj;
			// The map must hold a Success entry, and only the exact string "true" counts as
			// success.
			if (result.get("Success").equals("true")) {
				//获得公告信息
				if (result.get("IsShow").equals("false")) {
					//无公告
					HashMap<String, Object> m = AccountUtil
							.loadAccount(this.dialog.getContext());
					// An empty saved username selects registration, and any other value opens the
					// account dialog.
					if (((String) m.get("username")).equals("")) {
						RegisterDialog d = new RegisterDialog(this.dialog
								.getContext(), JdSdkApi.getStyleId(
								this.dialog.getContext(), "AsyxWindowStyle"));
						d.show();
					} else {
						AccountDialog d = new AccountDialog(this.dialog
								.getContext(), JdSdkApi.getStyleId(
								this.dialog.getContext(), "AsyxDialogStyle"));
						d.show();
					}
				} else {
					//有公告
					String title = result.get("Title");
					String content = result.get("Content");
					String intoGame = result.get("IntoGame");
					NoticeDialog d = new NoticeDialog(this.dialog.getContext(),
							JdSdkApi.getStyleId(this.dialog.getContext(),
									"AsyxDialogStyle"), title, content, intoGame);
					d.show();
				}
				this.dialog.dismiss();
			} else {
				//请求公告信息出错
				this.dialog.showMessage(result.get("Message"));
			}
			break;
		case 1:
			//没有网络
			this.dialog.showMessage("");
			break;
		}
	}
}
