/*
 * Each tick posts an empty message to a BindCountdownHandler, which moves the SMS countdown on the UI
 * thread.
 */
package com.galnelia.jdsdk;

import android.os.Message;

import java.util.TimerTask;

final class BindCountdownTask extends TimerTask
{

    private final BindCountdownHandler handler;

    BindCountdownTask(BindCountdownHandler handler)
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
