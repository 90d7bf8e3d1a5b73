/*
 * Shows a dialog that sets a new password for a phone number, confirmed by an SMS code. onClick
 * checks the fields and starts worker threads for the SMS request and the reset, as
 * ChangePasswordDialog does. The fields are package-private so the tasks and handlers given this
 * dialog can use them. onCreate must run before clicks or dismiss, since it builds the views,
 * waitDialog and handler.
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
import java.util.regex.Pattern;

final class FindPasswordDialog extends Dialog implements View.OnClickListener
{
    /**
     * Shown only while a reset request runs; FindPasswordHandler hides it on any message, and
     * dismiss() hides it along with this form.
     */
    Dialog waitDialog;
    FindPasswordHandler handler;
    /**
     * Stays false from an SMS request until FindCountdownHandler counts down to zero, so clicks on
     * the SMS button in between are ignored.
     */
    boolean canRequestSms;
    /**
     * Seconds left before another SMS can be asked for; FindCountdownHandler takes one off per
     * message and puts it back to 60 when it reaches zero, so 60 fits in a byte.
     */
    byte countdown;
    /**
     * A new timer is made for each SMS request, and the countdown handler cancels it at zero.
     */
    Timer countdownTimer;
    GameSession session;
    private Button closeButton;
    private Button submitButton;
    Button smsButton;
    private EditText phoneInput;
    private EditText newPasswordInput;
    private EditText smsCodeInput;

    FindPasswordDialog(Context context, int themeResId)
    {
        super(context, themeResId);
        canRequestSms = true;
        countdown = 60;
        session = GameSession.getInstance();
    }

    /**
     * Returns the prompt unshown; each caller calls show() on it.
     */
    final PromptDialog createMessageDialog(String message)
    {
        return new PromptDialog(getContext(), JdSdkApi.getStyleId(getContext(), "AsyxDialogStyle"), message);
    }

    @Override
    public final void dismiss()
    {
        super.dismiss();
        // Closes the wait dialog too, so a success from FindPasswordHandler, which calls
        // dismiss(), leaves no spinner over the login dialog.
        waitDialog.dismiss();
    }

    @Override
    public final void onClick(View view)
    {
        if (view.getId() == closeButton.getId())
        {
            new LoginDialog(getContext(), JdSdkApi.getStyleId(getContext(), "AsyxWindowStyle")).show();
            dismiss();
        }
        else if (view.getId() == submitButton.getId())
        {
            String phone = phoneInput.getText().toString().trim();
            if (phone.length() == 0)
                createMessageDialog("请输入手机号码！").show();
            else if (!AccountUtil.isPhoneNumber(phone))
                createMessageDialog("请输入正确的手机号码！").show();
            else
            {
                String smsCode = smsCodeInput.getText().toString();
                // The code is not trimmed, so "123456 " with a space fails the exactly-six-digits
                // check.
                if (!Pattern.compile("\\d{6}").matcher(smsCode).matches())
                    createMessageDialog("请输入6位有效验证码！").show();
                else
                {
                    String newPassword = newPasswordInput.getText().toString().trim();
                    if (newPassword.length() == 0)
                        createMessageDialog("请输入新密码！").show();
                    else if (!AccountUtil.isNetworkAvailable(getContext()))
                        createMessageDialog("亲,网络好像不通啊...").show();
                    else
                    {
                        // The message view lives in the wait dialog's own layout, so it is looked
                        // up there and not in this form.
                        TextView messageText = (TextView) waitDialog.findViewById(JdSdkApi.getViewId(getContext(), "id_wait_progressbar_message"));
                        messageText.setText("请稍后...");
                        waitDialog.show();
                        // The task posts message 1 to the handler, which runs on the UI thread and
                        // shows the result.
                        new Thread(new FindPasswordTask(this, phone, smsCode, newPassword)).start();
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
                canRequestSms = false;
                FindCountdownHandler countdownHandler = new FindCountdownHandler(this);
                CountdownTask countdownTask = new CountdownTask(countdownHandler);
                // A daemon timer, so it does not keep the process alive; it runs the task at once
                // and then every 1000 ms.
                countdownTimer = new Timer(true);
                countdownTimer.schedule(countdownTask, 0, 1000);
                new Thread(new FindSmsRequestTask(this, phone)).start();
            }
        }
    }

    @Override
    protected final void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        // The title must be turned off before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(JdSdkApi.getLayoutId(getContext(), "asyx_find_password"));
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindow().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        // A square of 90% of the shorter side, as ChangePasswordDialog.
        if (displayMetrics.widthPixels > displayMetrics.heightPixels)
        {
            // Landscape example: 1920×1080 gives 1080 × 0.9 = 972 pixels for both width and
            // height.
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
        setCancelable(false);

        closeButton = (Button) findViewById(JdSdkApi.getViewId(getContext(), "asyx_find_password_close"));
        closeButton.setOnClickListener(this);
        submitButton = (Button) findViewById(JdSdkApi.getViewId(getContext(), "asyx_find_submit"));
        submitButton.setOnClickListener(this);
        smsButton = (Button) findViewById(JdSdkApi.getViewId(getContext(), "asyx_find_sms"));
        smsButton.setOnClickListener(this);

        phoneInput = (EditText) findViewById(JdSdkApi.getViewId(getContext(), "asyx_find_phone_number"));
        newPasswordInput = (EditText) findViewById(JdSdkApi.getViewId(getContext(), "asyx_find_password"));
        smsCodeInput = (EditText) findViewById(JdSdkApi.getViewId(getContext(), "asyx_find_sms_code"));

        waitDialog = new Dialog(getContext(), JdSdkApi.getStyleId(getContext(), "AsyxDialogStyle"));
        waitDialog.setContentView(JdSdkApi.getLayoutId(getContext(), "asyx_wait_progressdialog"));
        waitDialog.setCancelable(false);

        // Made here on the UI thread, so messages posted from the worker threads are handled on
        // that thread.
        handler = new FindPasswordHandler(this);
    }
}
