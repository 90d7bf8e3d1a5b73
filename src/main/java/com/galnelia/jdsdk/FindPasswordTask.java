/*
 * Sets the new password of the phone's account with the SMS code on a worker thread, then passes
 * the whole result map to FindPasswordDialog's handler.
 */
package com.galnelia.jdsdk;

import android.os.Message;

import java.util.HashMap;

final class FindPasswordTask implements Runnable
{
    private FindPasswordDialog owner;
    private final String phone;
    private final String smsCode;
    private final String newPassword;

    FindPasswordTask(FindPasswordDialog dialog, String phone, String smsCode, String newPassword)
    {
        owner = dialog;
        this.phone = phone;
        this.smsCode = smsCode;
        this.newPassword = newPassword;
    }

    @Override
    public final void run()
    {
        HashMap map = JdSdkApi.resetPassword(owner.session.getCpKey(), owner.session.getSecretKey(), phone, smsCode, newPassword);
        Message message = new Message();
        message.what = 1;
        message.obj = map;
        owner.handler.sendMessage(message);
    }
}
