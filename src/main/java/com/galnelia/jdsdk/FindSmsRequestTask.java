/*
 * Asks the server to send an SMS code to the phone on a worker thread, then passes the server's
 * "Message" text to FindPasswordDialog's handler.
 */
package com.galnelia.jdsdk;

import android.os.Message;

import java.util.HashMap;

final class FindSmsRequestTask implements Runnable
{
    private FindPasswordDialog owner;
    private final String phone;

    FindSmsRequestTask(FindPasswordDialog dialog, String phone)
    {
        owner = dialog;
        this.phone = phone;
    }

    @Override
    public final void run()
    {
        HashMap map = JdSdkApi.createPhoneCaptcha(owner.session.getCpKey(), owner.session.getSecretKey(), phone, 0);
        Message message = new Message();
        message.what = 0;
        message.obj = map.get("Message");
        owner.handler.sendMessage(message);
    }
}
