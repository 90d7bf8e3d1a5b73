/*
 * Each tick posts an empty message to a CountdownHandler2, which moves the SMS countdown on the UI
 * thread.
 */
package com.galnelia.jdsdk;

import android.os.Message;

import java.util.TimerTask;

final class CountdownTask extends TimerTask
{

    private final CountdownHandler2 handler;

    CountdownTask(BindPhoneDialog bindPhoneDialog, CountdownHandler2 handler)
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
