/*
 * Each tick posts an empty message to the window's countdown handler, which moves the SMS
 * countdown on the UI thread. The bind, register, change and find password windows share it.
 */
package com.galnelia.jdsdk;

import android.os.Handler;
import android.os.Message;

import java.util.TimerTask;

final class CountdownTask extends TimerTask
{

    private final Handler handler;

    CountdownTask(Handler handler)
    {
        this.handler = handler;
    }

    @Override
    public final void run()
    {
        Message message = new Message();
        handler.sendMessage(message);
    }
}
