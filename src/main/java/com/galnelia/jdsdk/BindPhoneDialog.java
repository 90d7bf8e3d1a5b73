/*
 * Shows a dialog that binds a phone number to the locally saved account using an SMS code, then
 * continues the login that opened it. onClick checks the input, starts a one-second timer that
 * relabels the SMS button, and runs network calls on new threads. Each thread posts its result to
 * handler, which closes the dialog on success. The tasks and handlers read and write this dialog's
 * package-private fields directly. onCreate must run before any click, because it finds the views,
 * builds waitDialog and handler, and loads the saved username and password.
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

import java.util.HashMap;
import java.util.Timer;
import java.util.regex.Pattern;

final class BindPhoneDialog extends Dialog implements View.OnClickListener
{
    /**
     * Comes from GameSession.getInstance(); the tasks read the app id and key from it, and the
     * handlers read the login callback.
     */
    GameSession session;
    EditText phoneInput;
    EditText passwordInput;
    private EditText smsCodeInput;
    private Button closeButton;
    Button smsButton;
    private Button submitButton;
    String username;
    String password;
    Dialog waitDialog;
    BindHandler handler;
    /**
     * Set false while a countdown runs, so repeated taps on the SMS button send no new request;
     * BindCountdownHandler sets it true again when the count reaches zero.
     */
    boolean canRequestSms = true;
    /**
     * Seconds left before the SMS button is enabled again; BindCountdownHandler lowers it on each
     * tick and resets it to 60 at zero.
     */
    byte countdown = 60;//倒计时
    Timer countdownTimer;
    /**
     * When false, the password field is hidden and password keeps the value loaded from the saved
     * account.
     */
    boolean requirePassword;
    String loginName;
    String playerId;
    /**
     * Picks what happens after closing or a successful bind: call the login callback directly, or
     * open RealNameDialog.
     */
    boolean directLogin;
    boolean realNameBind;

    BindPhoneDialog(Context context, int themeResId, boolean requirePassword, String playerId, String loginName, boolean directLogin, boolean realNameBind)
    {
        super(context, themeResId);
        this.requirePassword = requirePassword;
        this.loginName = loginName;
        this.playerId = playerId;
        this.directLogin = directLogin;
        this.realNameBind = realNameBind;
        session = GameSession.getInstance();
    }

    /**
     * Builds a PromptDialog in the SDK dialog style; every validation and server error in this
     * dialog is shown this way.
     */
    final PromptDialog createMessageDialog(String message)
    {
        return new PromptDialog(getContext(), JdSdkApi.getStyleId(getContext(), "AsyxDialogStyle"), message);
    }

    @Override
    public final void onClick(View view)
    {
        if (view.getId() == closeButton.getId())
        {
            // Closing without binding still finishes the login, in the same way as a successful
            // bind in BindHandler.
            if (directLogin)
                session.getLoginCallback().loginSuccess(playerId, loginName);
            else
                new RealNameDialog(getContext(), realNameBind, playerId, loginName).show();
            dismiss();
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
                // The handler is created here on the UI thread, so ticks from the timer thread
                // reach it on the UI thread, where the button text may be changed.
                BindCountdownHandler countdownHandler = new BindCountdownHandler(this);
                CountdownTask countdownTask = new CountdownTask(countdownHandler);
                countdownTimer = new Timer(true);
                // A daemon timer with no initial delay, so the first tick comes at once and the
                // button shows 59 right away; ticks then follow every 1000 ms.
                countdownTimer.schedule(countdownTask, 0, 1000);
                // The request runs off the UI thread; its reply comes back through handler as
                // message 0.
                new Thread(new SmsRequestTask(this, phone)).start();
            }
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
                if (requirePassword)
                    password = passwordInput.getText().toString();
                // When requirePassword is true, password has just been read from the field, so an
                // empty entry stops the submit here.
                if (password.length() == 0 && requirePassword)
                    createMessageDialog("请输入密码！").show();
                else
                {
                    String smsCode = smsCodeInput.getText().toString();
                    // The code must be exactly six digits: "123456" passes, while "12345" or
                    // "12a456" shows the error.
                    if (!Pattern.compile("\\d{6}").matcher(smsCode).matches())
                        createMessageDialog("请输入6位有效验证码！").show();
                    else
                    {
                        // The bind is made for the locally saved username, not for the phone that
                        // was typed; with no saved account the submit stops.
                        String userName = (String) AccountUtil.loadAccount(getContext()).get("username");
                        if (userName.equals(""))
                            createMessageDialog("初始化失败，请稍后再试！").show();
                        else
                        {
                            if (!AccountUtil.isNetworkAvailable(getContext()))
                                createMessageDialog("亲,网络好像不通啊...").show();
                            else
                            {
                                // waitDialog blocks the screen until BindHandler dismisses it when the
                                // result arrives.
                                TextView messageText = (TextView) waitDialog.findViewById(JdSdkApi.getViewId(getContext(), "id_wait_progressbar_message"));
                                messageText.setText("请稍后...");
                                waitDialog.show();

                                // Both tasks send message 1 with the server's result map; only the
                                // API call they make differs.
                                if (requirePassword)
                                    new Thread(new BindPhoneTask(this, userName, phone, smsCode)).start();
                                else
                                    new Thread(new BindPhoneNoPasswordTask(this, userName, phone, smsCode)).start();
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    protected final void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        // The title must be turned off before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(JdSdkApi.getLayoutId(getContext(), "asyx_binding_phone"));
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindow().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        // Width is 90% of the shorter side of the screen, so it fits in either orientation, e.g.
        // 1920x1080 gives 972 px.
        if (displayMetrics.widthPixels > displayMetrics.heightPixels)
            layoutParams.width = (int) (displayMetrics.heightPixels * 0.9F);
        else
            layoutParams.width = (int) (displayMetrics.widthPixels * 0.9F);
        getWindow().setAttributes(layoutParams);
        getWindow().getAttributes().dimAmount = 0.0F;
        // Back and outside taps are ignored, so the close button is the only way out and it always
        // continues the login.
        setCancelable(false);
        phoneInput = (EditText) findViewById(JdSdkApi.getViewId(getContext(), "asyx_binding_phone_number"));
        passwordInput = (EditText) findViewById(JdSdkApi.getViewId(getContext(), "asyx_binding_password"));
        smsCodeInput = (EditText) findViewById(JdSdkApi.getViewId(getContext(), "asyx_binding_sms_code"));

        closeButton = (Button) findViewById(JdSdkApi.getViewId(getContext(), "asyx_binding_close"));
        closeButton.setOnClickListener(this);
        smsButton = (Button) findViewById(JdSdkApi.getViewId(getContext(), "asyx_binding_sms"));
        smsButton.setOnClickListener(this);
        submitButton = (Button) findViewById(JdSdkApi.getViewId(getContext(), "asyx_binding_submit"));
        submitButton.setOnClickListener(this);

        waitDialog = new Dialog(getContext(), JdSdkApi.getStyleId(getContext(), "AsyxDialogStyle"));
        waitDialog.setContentView(JdSdkApi.getLayoutId(getContext(), "asyx_wait_progressdialog"));
        waitDialog.setCancelable(false);

        if (!requirePassword)
            passwordInput.setVisibility(View.GONE);

        // The saved credentials feed password when no password field is shown.
        HashMap map = AccountUtil.loadAccount(getContext());
        username = (String) map.get("username");
        password = (String) map.get("password");
        // Created on the UI thread, so results from the worker threads are handled there.
        handler = new BindHandler(this);
    }
}
