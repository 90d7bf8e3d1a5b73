/*
 * Each tick posts an empty message to a FindCountdownHandler, which moves the SMS countdown on
 * the UI thread.
 */
package com.galnelia.jdsdk;

import android.os.Message;

import java.util.TimerTask;

final class FindCountdownTask extends TimerTask
{
    private final FindCountdownHandler handler;

    FindCountdownTask(FindCountdownHandler handler)
    {
        this.handler = handler;
    }

    @Override
    public final void run()
    {
        handler.sendMessage(new Message());
    }
}
