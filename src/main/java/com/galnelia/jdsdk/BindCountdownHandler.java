/*
 * Runs each SMS countdown tick on the UI thread for BindPhoneDialog. It shows the seconds left on
 * the SMS button and frees the button when the count reaches zero.
 */
package com.galnelia.jdsdk;

import android.os.Handler;
import android.os.Message;

final class BindCountdownHandler extends Handler
{
    private BindPhoneDialog owner;

    BindCountdownHandler(BindPhoneDialog bindPhoneDialog)
    {
        owner = bindPhoneDialog;
    }

    @Override
    public final void handleMessage(Message message)
    {
        owner.countdown--;
        // Starting from 60, this point is reached on the 60th tick; the timer is stopped and the
        // count reset so the next request starts again from 60.
        if (owner.countdown == 0)
        {
            owner.canRequestSms = true;
            owner.smsButton.setText("获取验证码");
            owner.countdownTimer.cancel();
            owner.countdown = 60;
        }
        else
        {
            String text = "重新获取(" + owner.countdown + ")秒";
            owner.smsButton.setText(text);
        }
    }
}
