/*
 * Shows the account window with two tabs, phone registration with an SMS code and plain username
 * registration, plus quick login, a switch to the login window and a user agreement. onClick
 * validates input on the main thread, shows one tip dialog for the first failed check, and
 * otherwise starts a background task that reports through a new RegisterResultHandler. The SMS
 * button also starts a one-second Timer feeding a RegisterCountdownHandler, guarded by smsReady. onCreate
 * must run before any click, since it binds every view and builds the wait dialog that dismiss
 * also closes.
 */
package com.galnelia.jdsdk;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Timer;
import java.util.regex.Pattern;

final class RegisterDialog extends Dialog implements View.OnClickListener
{
  private Button closeButton;
  private Button loginButton;
  private Button submitButton;
  Button smsButton;
  private Button normalTabButton;
  private Button phoneTabButton;
  /**
   * Read back by RegisterResultHandler after a phone registration succeeds, to save the account
   * with its password.
   */
  EditText phoneInput;
  EditText passwordInput;
  private EditText smsCodeInput;
  EditText usernameInput;
  EditText normalPasswordInput;
  private LinearLayout normalLayout;
  private LinearLayout phoneLayout;
  /**
   * Shared progress dialog built in onCreate; showWaitDialog sets its text and
   * RegisterResultHandler hides it when any result arrives.
   */
  Dialog waitDialog;
  private View agreementButton;
  private TextView agreementCheck;
  private Button quickLoginButton;
  /**
   * Set false when an SMS send starts; while false, further taps on the SMS button start nothing.
   */
  boolean smsReady = true;
  byte countdownSeconds = 60;
  /**
   * A daemon Timer created per SMS send; dismiss cancels and nulls it so ticks stop with the
   * window.
   */
  Timer countdownTimer;
  /**
   * Singleton session supplying game, channel, app key, group id, context and the login listener.
   */
  GameSession session = GameSession.getInstance();
  
  RegisterDialog(Context context, int theme)
  {
    super(context, theme);
  }
  
  /**
   * Builds but does not show a PromptDialog in the dialog style; callers call show themselves.
   */
  final PromptDialog buildTipDialog(String text)
  {
    return new PromptDialog(getContext(), JdSdkApi.getStyleId(getContext(), "AsyxDialogStyle"), text);
  }
  
  private void showWaitDialog(String text)
  {
    ((TextView)this.waitDialog.findViewById(JdSdkApi.getViewId(getContext(), "id_wait_progressbar_message"))).setText(text);
    this.waitDialog.show();
  }
  
  @Override
  public final void dismiss()
  {
    super.dismiss();
    // Closing the window also closes the wait dialog and stops any SMS countdown, so no ticks
    // reach the handler afterwards.
    this.waitDialog.dismiss();
    // The null check covers windows where no SMS was sent; nulling matters because a cancelled
    // Timer cannot be scheduled again.
    if (this.countdownTimer != null)
    {
      this.countdownTimer.cancel();
      this.countdownTimer = null;
    }
  }
  
  /**
   * Matches the clicked view by id; the agreement, checkbox and quick-login checks at the end are
   * separate ifs, not part of the else chain.
   */
  @Override
  public final void onClick(View view)
  {
    if (view.getId() == this.phoneTabButton.getId())
    {
      // A tab switch only acts when its layout is hidden, colouring the chosen tab blue and the
      // other grey.
      if (this.phoneLayout.getVisibility() != View.VISIBLE)
      {
        this.phoneTabButton.setTextColor(Color.rgb(82, 177, 245));
        this.normalTabButton.setTextColor(Color.rgb(180, 183, 185));
        this.phoneLayout.setVisibility(View.VISIBLE);
        this.normalLayout.setVisibility(View.GONE);
      }
    }
    else if (view.getId() == this.normalTabButton.getId())
    {
      if (this.normalLayout.getVisibility() != View.VISIBLE)
      {
        this.phoneTabButton.setTextColor(Color.rgb(180, 183, 185));
        this.normalTabButton.setTextColor(Color.rgb(82, 177, 245));
        this.phoneLayout.setVisibility(View.GONE);
        this.normalLayout.setVisibility(View.VISIBLE);
      }
    }
    else if (view.getId() == this.loginButton.getId())
    {
      new LoginDialog(this.session.getActivity(), JdSdkApi.getStyleId(this.session.getActivity(), "AsyxWindowStyle")).show();
      dismiss();
    }
    else if (view.getId() == this.closeButton.getId())
    {
      dismiss();
      // Closing without registering reports a login failure to the game.
      this.session.getLoginCallback().loginFail();
    }
    else if (view.getId() == this.smsButton.getId())
    {
      // Checks run in order: empty phone, bad format, no network, then smsReady; the first failure
      // shows a tip and stops.
      String phone = this.phoneInput.getText().toString().trim();
      if (phone.length() == 0) {
        buildTipDialog("请输入手机号码！").show();
      } else if (!AccountUtil.isPhoneNumber(phone)) {
        buildTipDialog("请输入正确的手机号码！").show();
      } else if (!AccountUtil.isNetworkAvailable(getContext())) {
        buildTipDialog("亲,网络好像不通啊...").show();
      } else if (this.smsReady)
      {
        // Cleared on the main thread before anything starts, so a rapid double tap starts one
        // countdown and one send.
        this.smsReady = false;
        RegisterCountdownHandler countdownHandler = new RegisterCountdownHandler(this);
        
        CountdownTask countdownTask = new CountdownTask(countdownHandler);
        this.countdownTimer = new Timer(true);
        // The first tick fires at once, then every 1000 ms; each tick only posts an empty message.
        this.countdownTimer.schedule(countdownTask, 0L, 1000L);
        RegisterResultHandler smsResultHandler = new RegisterResultHandler(this);
        // The SMS reply reaches the handler as code 0 and is only shown as a toast.
        new Thread(new SmsSendTask(this, phone, smsResultHandler)).start();
      }
    }
    else if (view.getId() == this.submitButton.getId()) {
      // Submit needs the agreement selected and a session group id before either tab's fields are
      // checked.
      if (!this.agreementCheck.isSelected())
      {
        buildTipDialog("请先阅读用户协议！").show();
      }
      else if (this.session.getGroupId() == null)
      {
        buildTipDialog("groupId异常！").show();
      }
      else if (this.phoneLayout.getVisibility() == View.VISIBLE)
      {
        String phone = this.phoneInput.getText().toString().trim();
        if (phone.length() == 0) {
          buildTipDialog("请输入手机号码！").show();
        } else if (!AccountUtil.isPhoneNumber(phone)) {
          buildTipDialog("请输入正确的手机号码！").show();
        } else {
          // Passwords are not trimmed, unlike phone and username, so spaces count; only an empty
          // password is rejected.
          String password = this.passwordInput.getText().toString();
          if (password.length() == 0) {
            buildTipDialog("请输入密码！").show();
          } else {
            String smsCode = this.smsCodeInput.getText().toString();
            // matches needs the whole string to be digits, so "12345" and "1234567" both fail.
            if (!Pattern.compile("\\d{6}").matcher(smsCode).matches()) {
              buildTipDialog("请输入6位有效验证码！").show();
            } else if (!AccountUtil.isNetworkAvailable(getContext())) {
              buildTipDialog("亲,网络好像不通啊...").show();
            } else {
              // The wait dialog shows before the thread starts; the result arrives as code 1 and
              // hides it.
              showWaitDialog("提交中...");
              RegisterResultHandler phoneResultHandler = new RegisterResultHandler(this);
              new Thread(new RegisterTask(this, phone, password, smsCode, phoneResultHandler)).start();
            }
          }
        }
      }
      else
      {
        String username = this.usernameInput.getText().toString().trim();
        if (username.length() == 0) {
          buildTipDialog("请输入注册账号！").show();
        } else {
          String password = this.normalPasswordInput.getText().toString();
          if (password.length() == 0) {
            buildTipDialog("请设置密码！").show();
          } else if (!AccountUtil.isNetworkAvailable(getContext())) {
            buildTipDialog("亲,网络好像不通啊...").show();
          } else {
            showWaitDialog("提交中...");
            RegisterResultHandler usernameResultHandler = new RegisterResultHandler(this);
            // Username registration reports as code 2.
            new Thread(new UsernameRegisterTask(this, username, password, usernameResultHandler)).start();
          }
        }
      }
    }
    else {
      if (view.getId() == this.agreementButton.getId())
      {
        AgreementDialog agreementDialog = new AgreementDialog(getContext(), JdSdkApi.getStyleId(getContext(), "AsyxDialogStyle"));
        // Viewing the agreement closes this window; the listener opens a fresh RegisterDialog when
        // the agreement closes, so typed input is lost.
        agreementDialog.setOnDismissListener(new WindowReopenListener(this));
        dismiss();
        agreementDialog.show();
      }
      if (view.getId() == this.agreementCheck.getId()) {
        this.agreementCheck.setSelected(!this.agreementCheck.isSelected());
      }
      if (view.getId() == this.quickLoginButton.getId()) {
        // Quick login needs only a group id and network, no typed fields; its result arrives as
        // code 3.
        if (this.session.getGroupId() == null)
        {
          buildTipDialog("groupId异常！").show();
        }
        else if (!AccountUtil.isNetworkAvailable(getContext()))
        {
          buildTipDialog("亲,网络好像不通啊...").show();
        }
        else
        {
          showWaitDialog("登录中...");
          RegisterResultHandler loginResultHandler = new RegisterResultHandler(this);
          
          new Thread(new QuickLoginTask(this, loginResultHandler)).start();
        }
      }
    }
  }
  
  @Override
  protected final void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    // Feature 1 removes the title bar and has to be requested before setContentView.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    setContentView(JdSdkApi.getLayoutId(getContext(), "asyx_login_register"));
    DisplayMetrics displayMetrics = new DisplayMetrics();
    getWindow().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
    WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
    // The window is a square of 90% of the shorter screen side; on 1920x1080 landscape, 0.9 × 1080
    // gives 972 by 972 pixels.
    if (displayMetrics.widthPixels > displayMetrics.heightPixels)
    {
      layoutParams.width = ((int)(0.9F * displayMetrics.heightPixels));
      layoutParams.height = ((int)(0.9F * displayMetrics.heightPixels));
    }
    else
    {
      layoutParams.width = ((int)(0.9F * displayMetrics.widthPixels));
      layoutParams.height = ((int)(0.9F * displayMetrics.widthPixels));
    }
    getWindow().setAttributes(layoutParams);
    getWindow().getAttributes().dimAmount = 0.0F;
    // The back key cannot close the window; the close button is the way out, and it reports
    // loginFail.
    setCancelable(false);
    this.phoneTabButton = ((Button)findViewById(JdSdkApi.getViewId(getContext(), "asyx_registered_phone_button")));
    this.normalTabButton = ((Button)findViewById(JdSdkApi.getViewId(getContext(), "asyx_registered_normal_button")));
    this.phoneLayout = ((LinearLayout)findViewById(JdSdkApi.getViewId(getContext(), "asyx_registered_phone_layout")));
    this.normalLayout = ((LinearLayout)findViewById(JdSdkApi.getViewId(getContext(), "asyx_registered_normal_layout")));
    this.loginButton = ((Button)findViewById(JdSdkApi.getViewId(getContext(), "asyx_registered_login")));
    this.phoneTabButton.setOnClickListener(this);
    this.normalTabButton.setOnClickListener(this);
    this.loginButton.setOnClickListener(this);
    this.closeButton = ((Button)findViewById(JdSdkApi.getViewId(getContext(), "asyx_registered_close")));
    this.closeButton.setOnClickListener(this);
    this.quickLoginButton =  ((Button)findViewById(JdSdkApi.getViewId(getContext(), "asyx_registered_qucik_login")));
    this.quickLoginButton.setOnClickListener(this);
    this.smsButton = ((Button)findViewById(JdSdkApi.getViewId(getContext(), "asyx_registered_sms")));
    this.smsButton.setOnClickListener(this);
    this.submitButton = ((Button)findViewById(JdSdkApi.getViewId(getContext(), "asyx_registered_submit")));
    this.submitButton.setOnClickListener(this);
    this.agreementButton = findViewById(JdSdkApi.getViewId(getContext(), "asyx_agreement_btn"));
    this.agreementButton.setOnClickListener(this);
    this.agreementCheck = ((TextView)findViewById(JdSdkApi.getViewId(getContext(), "asyx_agreement_check")));
    this.agreementCheck.setOnClickListener(this);
    // The agreement starts selected, so submit passes that check until the user clears it.
    this.agreementCheck.setSelected(true);
    this.phoneInput = ((EditText)findViewById(JdSdkApi.getViewId(getContext(), "asyx_registered_phonenumber")));
    this.passwordInput = ((EditText)findViewById(JdSdkApi.getViewId(getContext(), "asyx_registered_mobile_password")));
    this.smsCodeInput = ((EditText)findViewById(JdSdkApi.getViewId(getContext(), "asyx_registered_sms_code")));
    this.usernameInput = ((EditText)findViewById(JdSdkApi.getViewId(getContext(), "asyx_registered_username")));
    this.normalPasswordInput = ((EditText)findViewById(JdSdkApi.getViewId(getContext(), "asyx_registered_normal_password")));
    this.waitDialog = new Dialog(getContext(), JdSdkApi.getStyleId(getContext(), "AsyxDialogStyle"));
    this.waitDialog.setContentView(JdSdkApi.getLayoutId(getContext(), "asyx_wait_progressdialog"));
    // Not cancellable, so the wait dialog stays until a result handler hides it or dismiss closes
    // it.
    this.waitDialog.setCancelable(false);
  }
}
