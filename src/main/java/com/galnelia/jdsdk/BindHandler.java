/*
 * Runs on the UI thread and handles the results that worker threads post for BindPhoneDialog.
 * Message 0 shows the SMS request text as a Toast. Message 1 holds a bind result map: on success
 * it closes the dialog, may save the new login, and continues the login.
 */
package com.galnelia.jdsdk;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import java.util.HashMap;

final class BindHandler extends Handler
{
    private BindPhoneDialog owner;

    BindHandler(BindPhoneDialog dialog)
    {
        owner = dialog;
    }

    @Override
    public final void handleMessage(Message message)
    {
        // Any result ends the wait, so the progress dialog is dismissed before the message is
        // handled.
        if (owner.waitDialog.isShowing())
            owner.waitDialog.dismiss();
        switch (message.what)
        {
            default:
                break;

            case 0:
                Toast.makeText(owner.getContext(), (String) message.obj, Toast.LENGTH_SHORT).show();
                break;

            case 1:
                HashMap map = (HashMap) message.obj;
                // The server reports success as the string "true" under "Success"; anything else
                // shows the server's "Message" text.
                if (((String) map.get("Success")).equals("true"))
                {
                    owner.dismiss();
                    if (owner.requirePassword)
                    {
                        // With a password bind, the phone and the typed password become the saved
                        // login.
                        owner.username = owner.phoneInput.getText().toString().trim();
                        owner.password = owner.passwordInput.getText().toString();
                        AccountUtil.saveAccount(owner.getContext(), owner.username, owner.password, false);
                    }
                    if (owner.directLogin)
                        owner.session.getLoginCallback().loginSuccess(owner.playerId, owner.loginName);
                    else
                        new RealNameDialog(owner.getContext(), owner.realNameBind, owner.playerId, owner.loginName).show();
                }
                else
                {
                    owner.createMessageDialog((String) map.get("Message")).show();
                    break;
                }
                break;
        }
    }
}
