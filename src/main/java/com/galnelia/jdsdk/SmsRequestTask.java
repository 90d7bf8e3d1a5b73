/*
 * Asks the server to send an SMS code to the phone on a worker thread, then passes the server's
 * "Message" text to the dialog's handler.
 */
package com.galnelia.jdsdk;

import android.os.Message;

import java.util.HashMap;

final class SmsRequestTask
        implements Runnable
{
    private BindPhoneDialog owner;
    private final String phone;

    SmsRequestTask(BindPhoneDialog bindPhoneDialog, String phone)
    {
        owner = bindPhoneDialog;
        this.phone = phone;
    }

    @Override
    public final void run()
    {
        Message message = new Message();
        HashMap map = JdSdkApi.createPhoneCaptcha(owner.session.getCpKey(), owner.session.getSecretKey(), phone, 0);
        // what 0 makes BindHandler show the text as a Toast.
        message.what = 0;
        message.obj = map.get("Message");
        owner.handler.sendMessage(message);
    }

}
