/*
 * Binds the phone to the account with the SMS code and the dialog's password on a worker thread,
 * then passes the whole result map to the dialog's handler.
 */
package com.galnelia.jdsdk;

import android.os.Message;

import java.util.HashMap;

final class BindPhoneTask
        implements Runnable
{
    private BindPhoneDialog owner;
    private final String username;
    private final String phone;
    private final String smsCode;

    BindPhoneTask(BindPhoneDialog dialog, String username, String phone, String smsCode)
    {
        owner = dialog;
        this.username = username;
        this.phone = phone;
        this.smsCode = smsCode;
    }

    @Override
    public final void run()
    {
        Message message = new Message();
        // owner.password is read when the thread runs, after onClick has filled it from the
        // password field.
        HashMap map = JdSdkApi.bindFastPlayerPhone(owner.session.getCpKey(), owner.session.getSecretKey(), username, phone, smsCode, owner.password);
        message.what = 1;
        message.obj = map;
        owner.handler.sendMessage(message);
    }

}
