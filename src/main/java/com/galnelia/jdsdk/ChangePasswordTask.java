/*
 * Changes the password of the phone's account with the old password and the SMS code on a worker
 * thread, then passes the whole result map to ChangePasswordDialog's handler.
 */
package com.galnelia.jdsdk;

import android.os.Message;

import java.util.HashMap;

final class ChangePasswordTask implements Runnable
{
    private ChangePasswordDialog owner;
    private final String phone;
    private final String oldPassword;
    private final String newPassword;
    private final String smsCode;

    ChangePasswordTask(ChangePasswordDialog dialog, String phone, String oldPassword, String newPassword, String smsCode)
    {
        owner = dialog;
        this.phone = phone;
        this.oldPassword = oldPassword;
        this.newPassword = newPassword;
        this.smsCode = smsCode;
    }

    @Override
    public final void run()
    {
        HashMap map = JdSdkApi.changePassword(owner.session.getCpKey(), owner.session.getSecretKey(), phone, oldPassword, newPassword, smsCode);
        Message message = new Message();
        message.what = 1;
        message.obj = map;
        owner.handler.sendMessage(message);
    }
}
