/*
 * Shows the real-name verification window that follows a login or registration of a player who
 * is not yet verified. Submit sends the name and ID number on a worker thread and RealNameHandler
 * ends the login on success. When realNameBind is true the check is required, so closing reports
 * loginFail; otherwise closing goes on to loginSuccess.
 */
package com.galnelia.jdsdk;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

/**
 * Built with its outcome flags only; views, the wait dialog and the handler exist once show() has
 * run onCreate.
 */
final class RealNameDialog extends Dialog implements View.OnClickListener
{
    /**
     * GameSession singleton whose login callback gets the final outcome; RealNameHandler and
     * RealNameTask reach the callback and the keys through this field.
     */
    GameSession session;
    boolean realNameBind;
    String playerId;
    String loginName;
    /**
     * Created in onCreate, so dismiss() and a submit both need the dialog to have been shown
     * first.
     */
    Dialog waitDialog;
    /**
     * Created in onCreate on the UI thread, so the message RealNameTask sends from its worker
     * thread is handled there.
     */
    RealNameHandler handler;
    private Button closeButton;
    private Button submitButton;
    private EditText nameInput;
    private EditText idCardInput;

    RealNameDialog(Context context, boolean realNameBind, String playerId, String loginName)
    {
        // Only stores the arguments; nothing here touches views, since the layout is not set until
        // onCreate.
        super(context, JdSdkApi.getStyleId(context, "AsyxDialogStyle"));
        this.realNameBind = realNameBind;
        this.playerId = playerId;
        this.loginName = loginName;
        session = GameSession.getInstance();
    }

    final PromptDialog createMessageDialog(String message)
    {
        return new PromptDialog(getContext(), JdSdkApi.getStyleId(getContext(), "AsyxDialogStyle"), message);
    }

    @Override
    public final void dismiss()
    {
        super.dismiss();
        // Closing the form also hides the wait spinner, so a successful verification leaves no
        // spinner over the game.
        waitDialog.dismiss();
    }

    @Override
    public final void onClick(View view)
    {
        if (view.getId() == closeButton.getId())
        {
            // Reports before dismissing; dismiss() itself reports nothing, so a direct dismiss()
            // call ends the window without any callback.
            if (realNameBind)
                session.getLoginCallback().loginFail();
            else
                session.getLoginCallback().loginSuccess(playerId, loginName);
            dismiss();
        }
        else if (view.getId() == submitButton.getId())
        {
            // Trimmed first, so a name of only spaces counts as empty and gets the name prompt.
            String name = nameInput.getText().toString().trim();
            String idNo = idCardInput.getText().toString().trim();
            // Checked in order name, ID number, network; the first failure shows its prompt and
            // nothing is sent. The ID number is only checked for being non-empty here.
            if (name.length() == 0)
                createMessageDialog("请输入真实姓名！").show();
            else if (idNo.length() == 0)
                createMessageDialog("请输入身份证号码！").show();
            else if (!AccountUtil.isNetworkAvailable(getContext()))
                createMessageDialog("亲,网络好像不通啊...").show();
            else
            {
                // The shared wait layout's text is set on each submit before showing it.
                TextView messageText = (TextView) waitDialog.findViewById(JdSdkApi.getViewId(getContext(), "id_wait_progressbar_message"));
                messageText.setText("请稍后...");
                waitDialog.show();
                // The request runs off the UI thread; the form stays open, and RealNameHandler
                // closes it only on success.
                new Thread(new RealNameTask(this, name, idNo)).start();
            }
        }
    }

    @Override
    protected final void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        // The title must be turned off before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(JdSdkApi.getLayoutId(getContext(), "asyx_real_name_verification"));
        // Not cancelable, so the back key cannot remove the window without a login outcome being
        // reported.
        setCancelable(false);
        closeButton = (Button) findViewById(JdSdkApi.getViewId(getContext(), "asyx_real_name_verification_close"));
        closeButton.setOnClickListener(this);
        submitButton = (Button) findViewById(JdSdkApi.getViewId(getContext(), "asyx_real_name_verification_submit"));
        submitButton.setOnClickListener(this);
        nameInput = (EditText) findViewById(JdSdkApi.getViewId(getContext(), "asyx_real_name"));
        idCardInput = (EditText) findViewById(JdSdkApi.getViewId(getContext(), "asyx_id_card"));

        // Built once per onCreate and reused for every submit; not cancelable, so the player waits
        // for the server's answer.
        waitDialog = new Dialog(getContext(), JdSdkApi.getStyleId(getContext(), "AsyxDialogStyle"));
        waitDialog.setContentView(JdSdkApi.getLayoutId(getContext(), "asyx_wait_progressdialog"));
        waitDialog.setCancelable(false);

        handler = new RealNameHandler(this);
    }
}
