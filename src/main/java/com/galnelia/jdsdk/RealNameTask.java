/*
 * Sends the player's real name and ID number for verification on a worker thread, then passes the
 * whole result map to RealNameDialog's handler.
 */
package com.galnelia.jdsdk;

import android.os.Message;

import java.util.HashMap;

final class RealNameTask implements Runnable
{
    private RealNameDialog owner;
    private final String realName;
    private final String idNo;

    RealNameTask(RealNameDialog dialog, String realName, String idNo)
    {
        owner = dialog;
        this.realName = realName;
        this.idNo = idNo;
    }

    @Override
    public final void run()
    {
        HashMap map = JdSdkApi.verifyRealName(owner.session.getCpKey(), owner.session.getSecretKey(), owner.loginName, realName, idNo);
        Message message = new Message();
        message.obj = map;
        owner.handler.sendMessage(message);
    }
}
