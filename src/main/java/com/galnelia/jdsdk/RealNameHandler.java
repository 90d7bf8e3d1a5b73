/*
 * Runs on the UI thread with RealNameDialog's verification result: success closes the dialog and
 * ends the login with loginSuccess, anything else shows the server's "Message".
 */
package com.galnelia.jdsdk;

import android.os.Handler;
import android.os.Message;

import java.util.HashMap;

final class RealNameHandler extends Handler
{
    private RealNameDialog owner;

    RealNameHandler(RealNameDialog dialog)
    {
        owner = dialog;
    }

    @Override
    public final void handleMessage(Message message)
    {
        if (owner.waitDialog.isShowing())
            owner.waitDialog.dismiss();
        HashMap map = (HashMap) message.obj;
        if (((String) map.get("Success")).equals("true"))
        {
            owner.dismiss();
            owner.session.getLoginCallback().loginSuccess(owner.playerId, owner.loginName);
        }
        else
            owner.createMessageDialog((String) map.get("Message")).show();
    }
}
