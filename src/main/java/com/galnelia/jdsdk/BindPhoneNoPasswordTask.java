/*
 * Binds the phone to the account with JdSdkApi.bindPhoneByPassword on a worker thread, for the dialog
 * without a password field, and forwards the whole result map.
 */
package com.galnelia.jdsdk;

import android.os.Message;

import java.util.HashMap;

final class BindPhoneNoPasswordTask
        implements Runnable
{
    private BindPhoneDialog owner;
    private final String username;
    private final String phone;
    private final String smsCode;

    BindPhoneNoPasswordTask(BindPhoneDialog dialog, String username, String phone, String smsCode)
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
        HashMap map = JdSdkApi.bindPhoneByPassword(owner.session.getCpKey(), owner.session.getSecretKey(), username, phone, smsCode, owner.password);
        // Same message code as BindPhoneTask, so BindHandler treats both results alike.
        message.what = 1;
        message.obj = map;
        owner.handler.sendMessage(message);
    }

}
