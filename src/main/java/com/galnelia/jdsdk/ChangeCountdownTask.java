/*
 * Each tick posts an empty message to a ChangeCountdownHandler, which moves the SMS countdown on
 * the UI thread.
 */
package com.galnelia.jdsdk;

import android.os.Message;

import java.util.TimerTask;

final class ChangeCountdownTask extends TimerTask
{
    private final ChangeCountdownHandler handler;

    ChangeCountdownTask(ChangeCountdownHandler handler)
    {
        this.handler = handler;
    }

    @Override
    public final void run()
    {
        handler.sendMessage(new Message());
    }
}
