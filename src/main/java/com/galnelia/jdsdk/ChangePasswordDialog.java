/*
 * Shows a dialog that changes the password for a phone number, confirmed by an SMS code. onClick
 * checks the fields and starts worker threads for the SMS request and the change. The SMS button
 * also starts a one-second timer, and canRequestSms blocks a second request while it runs. The
 * fields are package-private so the tasks and handlers given this dialog can use them. onCreate
 * must run before clicks or dismiss, since it builds the views, waitDialog and handler.
 */
package com.galnelia.jdsdk;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import java.util.Timer;

final class ChangePasswordDialog extends Dialog implements View.OnClickListener
{
    /**
     * Progress dialog shown during the change request; dismiss closes it together with this
     * dialog.
     */
    Dialog waitDialog;
    ChangePasswordHandler handler;
    /**
     * Starts true; it is set false when an SMS request starts, so repeated taps send nothing.
     */
    boolean canRequestSms;
    /**
     * Seconds for the SMS countdown, starting from 60.
     */
    byte countdown;
    Timer countdownTimer;
    GameSession session;
    private Button closeButton;
    private Button submitButton;
    Button smsButton;
    private EditText phoneInput;
    private EditText oldPasswordInput;
    private EditText newPasswordInput;
    private EditText smsCodeInput;

    ChangePasswordDialog(Context context, int themeResId)
    {
        super(context, themeResId);
        canRequestSms = true;
        countdown = 60;
        session = GameSession.getInstance();
    }

    final PromptDialog createMessageDialog(String message)
    {
        return new PromptDialog(getContext(), JdSdkApi.getStyleId(getContext(), "AsyxDialogStyle"), message);
    }

    /**
     * Closing this dialog also closes waitDialog, so no progress window is left on screen.
     */
    @Override
    public final void dismiss()
    {
        super.dismiss();
        waitDialog.dismiss();
    }

    @Override
    public final void onClick(View view)
    {
        if (view.getId() == closeButton.getId())
        {
            // Closing goes back to the login dialog in the window style instead of leaving no
            // dialog.
            new LoginDialog(getContext(), JdSdkApi.getStyleId(getContext(), "AsyxWindowStyle")).show();
            dismiss();
        }
        else if (view.getId() == submitButton.getId())
        {
            String phone = phoneInput.getText().toString().trim();
            // Unlike the SMS button, submit only checks that the phone is not empty, not its
            // format.
            if (phone.length() == 0)
            {
                createMessageDialog("请输入你所需要修改密码的手机号！").show();
            }
            else
            {
                // Both passwords are trimmed, so leading or trailing spaces are never sent.
                String oldPassword = oldPasswordInput.getText().toString().trim();
                if (oldPassword.length() == 0)
                {
                    createMessageDialog("请输入旧密码！").show();
                }
                else
                {
                    String newPassword = newPasswordInput.getText().toString().trim();
                    if (newPassword.length() == 0)
                    {
                        createMessageDialog("请输入新密码！").show();
                    }
                    else
                    {
                        String smsCode = smsCodeInput.getText().toString().trim();
                        // Here the code only has to be non-empty; no digit count is checked.
                        if (smsCode.length() == 0)
                        {
                            createMessageDialog("请输入验证码！").show();
                        }
                        else if (!AccountUtil.isNetworkAvailable(getContext()))
                        {
                            createMessageDialog("亲,网络好像不通啊...").show();
                        }
                        else
                        {
                            // The progress text is set each time before the dialog is shown.
                            TextView messageText = (TextView) waitDialog.findViewById(JdSdkApi.getViewId(getContext(), "id_wait_progressbar_message"));
                            messageText.setText("请稍后...");
                            waitDialog.show();
                            // The task gets this dialog so that its result can reach handler on
                            // the UI thread.
                            new Thread(new ChangePasswordTask(this, phone, oldPassword, newPassword, smsCode)).start();
                        }
                    }
                }
            }
        }
        else if (view.getId() == smsButton.getId())
        {
            String phone = phoneInput.getText().toString().trim();
            if (phone.length() == 0)
            {
                createMessageDialog("请输入手机号码！").show();
            }
            else if (!AccountUtil.isPhoneNumber(phone))
            {
                createMessageDialog("请输入正确的手机号码！").show();
            }
            else if (!AccountUtil.isNetworkAvailable(getContext()))
            {
                createMessageDialog("亲,网络好像不通啊...").show();
            }
            else if (canRequestSms)
            {
                // Cleared before the timer starts, so a quick second tap makes no new request.
                canRequestSms = false;
                ChangeCountdownHandler countdownHandler = new ChangeCountdownHandler(this);
                CountdownTask countdownTask = new CountdownTask(countdownHandler);
                countdownTimer = new Timer(true);
                // A daemon timer with no initial delay that ticks every 1000 ms.
                countdownTimer.schedule(countdownTask, 0, 1000);
                new Thread(new ChangeSmsRequestTask(this, phone)).start();
            }
        }
    }

    @Override
    protected final void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        // The title must be turned off before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(JdSdkApi.getLayoutId(getContext(), "asyx_change_password"));
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindow().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        // Width and height are both 90% of the shorter side, giving a square dialog, e.g. 1280x720
        // gives 648x648.
        if (displayMetrics.widthPixels > displayMetrics.heightPixels)
        {
            layoutParams.width = (int) (displayMetrics.heightPixels * 0.9F);
            layoutParams.height = (int) (displayMetrics.heightPixels * 0.9F);
        }
        else
        {
            layoutParams.width = (int) (displayMetrics.widthPixels * 0.9F);
            layoutParams.height = (int) (displayMetrics.widthPixels * 0.9F);
        }
        getWindow().setAttributes(layoutParams);
        getWindow().getAttributes().dimAmount = 0.0F;
        // The close button is the only way out, so closing always returns to the login dialog.
        setCancelable(false);

        closeButton = (Button) findViewById(JdSdkApi.getViewId(getContext(), "asyx_change_password_close"));
        closeButton.setOnClickListener(this);
        submitButton = (Button) findViewById(JdSdkApi.getViewId(getContext(), "asyx_change_submit"));
        submitButton.setOnClickListener(this);
        smsButton = (Button) findViewById(JdSdkApi.getViewId(getContext(), "asyx_change_sms"));
        smsButton.setOnClickListener(this);

        phoneInput = (EditText) findViewById(JdSdkApi.getViewId(getContext(), "asyx_change_username"));
        oldPasswordInput = (EditText) findViewById(JdSdkApi.getViewId(getContext(), "asyx_change_old_password"));
        newPasswordInput = (EditText) findViewById(JdSdkApi.getViewId(getContext(), "asyx_change_new_password"));
        smsCodeInput = (EditText) findViewById(JdSdkApi.getViewId(getContext(), "asyx_change_sms_code"));

        // Built once here and reused for every submit.
        waitDialog = new Dialog(getContext(), JdSdkApi.getStyleId(getContext(), "AsyxDialogStyle"));
        waitDialog.setContentView(JdSdkApi.getLayoutId(getContext(), "asyx_wait_progressdialog"));
        waitDialog.setCancelable(false);

        // Created on the UI thread, so results posted from the worker threads are handled there.
        handler = new ChangePasswordHandler(this);
    }
}
