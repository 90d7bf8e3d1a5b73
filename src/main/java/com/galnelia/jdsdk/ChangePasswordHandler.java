/*
 * Runs on the UI thread and handles the results that worker threads post for ChangePasswordDialog.
 * Message 0 shows the SMS request text as a Toast. Message 1 holds the change result map: on
 * success it closes the dialog and goes back to the login dialog.
 */
package com.galnelia.jdsdk;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import java.util.HashMap;

final class ChangePasswordHandler extends Handler
{
    private ChangePasswordDialog owner;

    ChangePasswordHandler(ChangePasswordDialog dialog)
    {
        owner = dialog;
    }

    @Override
    public final void handleMessage(Message message)
    {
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
                if (((String) map.get("Success")).equals("true"))
                {
                    owner.dismiss();
                    new LoginDialog(owner.getContext(), JdSdkApi.getStyleId(owner.getContext(), "AsyxWindowStyle")).show();
                    owner.createMessageDialog("密码修改成功！").show();
                }
                else
                    owner.createMessageDialog((String) map.get("Message")).show();
                break;
        }
    }
}
