/*
 * Runs each SMS countdown tick on the UI thread for ChangePasswordDialog. It shows the seconds left
 * on the SMS button and frees the button when the count reaches zero.
 */
package com.galnelia.jdsdk;

import android.os.Handler;
import android.os.Message;

final class ChangeCountdownHandler extends Handler
{
    private ChangePasswordDialog owner;

    ChangeCountdownHandler(ChangePasswordDialog dialog)
    {
        owner = dialog;
    }

    @Override
    public final void handleMessage(Message message)
    {
        owner.countdown--;
        if (owner.countdown == 0)
        {
            owner.canRequestSms = true;
            owner.smsButton.setText("获取验证码");
            owner.countdownTimer.cancel();
            owner.countdown = 60;
        }
        else
            owner.smsButton.setText("重新获取(" + owner.countdown + ")秒");
    }
}
