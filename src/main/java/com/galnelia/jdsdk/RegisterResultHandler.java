/*
 * Receives the registration dialog's background results and acts on them by code: 0 toasts the SMS
 * reply, 1 handles phone registration, 2 username registration, 3 quick login. Each success saves
 * the account and player id and closes the window; each failure shows the server's Message in a
 * tip dialog. Results are string maps, and a missing key or bad cast throws into the catch, which
 * only prints the trace.
 */
package com.galnelia.jdsdk;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import java.util.HashMap;

final class RegisterResultHandler extends Handler
{
	private RegisterDialog dialog;
	
  RegisterResultHandler(RegisterDialog dialog)
  {
    this.dialog = dialog;
  }

  @Override
  public final void handleMessage(Message message)
  {
    // Hidden rather than dismissed, for every code including the plain SMS toast.
    if (this.dialog.waitDialog.isShowing()) {
      this.dialog.waitDialog.hide();
    }
    try
    {
      switch (message.what)
      {
      case 0: 
        Toast.makeText(this.dialog.getContext(), (String)message.obj, Toast.LENGTH_SHORT).show();
        break;
      case 1: 
      {
        HashMap result = (HashMap)message.obj;
        if (((String)result.get("Success")).equals("true"))
        {
          // Credentials come from the phone tab fields, not the server reply, and are saved with
          // the last flag false.
          String account = this.dialog.phoneInput.getText().toString().trim();
          String password = this.dialog.passwordInput.getText().toString();
          
          AccountUtil.saveAccount(this.dialog.getContext(), account, password, false);
          boolean realName = ((String)result.get("isRealName")).equals("true");
          boolean realNameBind = ((String)result.get("isRealNameBind")).equals("true");
          // A real-name-verified player logs in at once; otherwise RealNameDialog opens, told
          // whether a real name is bound.
          if (realName) {
            this.dialog.session.getLoginCallback().loginSuccess((String)result.get("PlayerID"), (String)result.get("Loginname"));
          } else {
            new RealNameDialog(this.dialog.getContext(), realNameBind, (String)result.get("PlayerID"), (String)result.get("Loginname")).show();
          }
          // The player id is saved and the window closed in both branches.
          AccountUtil.savePlayerId(this.dialog.getContext(), (String)result.get("PlayerID"));
          this.dialog.dismiss();
        }
        else
        {
          this.dialog.buildTipDialog((String)result.get("Message")).show();
        }
        break;
      }
      case 2: 
      {
        HashMap result = (HashMap)message.obj;
        if (((String)result.get("Success")).equals("true"))
        {
          String account = this.dialog.usernameInput.getText().toString().trim();
          String password = this.dialog.normalPasswordInput.getText().toString();
          
          AccountUtil.saveAccount(this.dialog.getContext(), account, password, false);
          boolean realName = ((String)result.get("isRealName")).equals("true");
          boolean realNameBind = ((String)result.get("isRealNameBind")).equals("true");
          
          // Username accounts always go on to BindPhoneDialog, passing false where quick login
          // passes true, along with both real-name flags.
          new BindPhoneDialog(this.dialog.getContext(), JdSdkApi.getStyleId(this.dialog.getContext(), "AsyxDialogStyle"), false, (String)result.get("PlayerID"), (String)result.get("Loginname"), realName, realNameBind).show();
          AccountUtil.savePlayerId(this.dialog.getContext(), (String)result.get("PlayerID"));
          this.dialog.dismiss();
        }
        else
        {
          this.dialog.buildTipDialog((String)result.get("Message")).show();
        }
        break;
      }
      case 3: 
      {
        HashMap result = (HashMap)message.obj;
        if (((String)result.get("Success")).equals("true"))
        {
          // Quick-login accounts are saved under the returned login name with an empty password
          // and the last flag true.
          AccountUtil.saveAccount(this.dialog.getContext(), (String)result.get("Loginname"), "", true);
          boolean realName = ((String)result.get("isRealName")).equals("true");
          boolean realNameBind = ((String)result.get("isRealNameBind")).equals("true");
          
          AccountUtil.savePlayerId(this.dialog.getContext(), (String)result.get("PlayerID"));
          // The window closes first; only an already bound account (isbind "true") reports
          // loginSuccess, and others get BindPhoneDialog.
          this.dialog.dismiss();
          if (((String)result.get("isbind")).equals("true")) {
            this.dialog.session.getLoginCallback().loginSuccess((String)result.get("PlayerID"), (String)result.get("Loginname"));
          } else {
            new BindPhoneDialog(this.dialog.getContext(), JdSdkApi.getStyleId(this.dialog.getContext(), "AsyxDialogStyle"), true, (String)result.get("PlayerID"), (String)result.get("Loginname"), realName, realNameBind).show();
          }
        }
        else
        {
          this.dialog.buildTipDialog((String)result.get("Message")).show();
        }
        break;
      }
      }
    }
    catch (Exception exception)
    {
      exception.printStackTrace();
    }
  }
}
