/*
 * Dispatches every result the recharge tasks post back to RechargeActivity, keyed by message.what.
 * Codes 0 and 1 are handled inline for the Alipay order and payment result; codes 2 to 9 go to
 * matching activity methods. Any exception, such as a bad cast or a missing map key, is printed
 * and swallowed, leaving only the wait dialog closed.
 */
package com.galnelia.jdsdk;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import java.util.HashMap;

import org.json.JSONObject;

final class RechargeHandler extends Handler
{
	private RechargeActivity activity;
	
  private RechargeHandler(RechargeActivity activity)
  {
    this.activity = activity;
  }

  RechargeHandler(RechargeActivity activity, byte unused)
  {
    this(activity);
  }
  
  @Override
  public final void handleMessage(Message message)
  {
    // Every result closes the wait dialog before it is handled, whatever code it carries.
    if (this.activity.waitDialog.isShowing()) {
      this.activity.waitDialog.dismiss();
    }
    try
    {
      switch (message.what)
      {
      case 0: 
        HashMap orderResult = (HashMap)message.obj;
        // Success arrives as the string "true"; a missing Success key makes equals throw into the
        // catch below.
        if (orderResult.get("Success").equals("true"))
        {
          this.activity.startPay((String)orderResult.get("AliPayInfo"));
        }
        else
        {
          this.activity.setPaying(false);
          Toast.makeText(this.activity, (String)orderResult.get("Message"), 0).show();
        }
        break;
      case 1: 
        PayResult payResult = new PayResult(message.obj.toString());
        String resultStatus = payResult.getResultStatus();
        // Only the status string 9000 counts as success; any other status shows the memo in a
        // message dialog and clears the paying flag.
        if (resultStatus.equals("9000"))
        {
          Toast.makeText(this.activity, "支付成功！", 0).show();
          // finish is requested before the game's listener hears of the success.
          this.activity.finish();
          PayResultListener payResultListener = this.activity.session.getPayResultListener();
          payResultListener.paySuccess();
        }
        else
        {
          this.activity.createMessageDialog("支付失败:" + payResult.getMemo()).show();
          this.activity.setPaying(false);
        }
        break;
      case 2: 
        this.activity.handleRechargeInfo((HashMap)message.obj);
        break;
      case 3: 
        this.activity.handleConfirmOrder((HashMap)message.obj);
        break;
      case 4: 
        this.activity.handleSubmitResult((HashMap)message.obj);
        break;
      case 5: 
        this.activity.handleCardSubmitResult((HashMap)message.obj);
        break;
      case 6: 
        this.activity.handleSubmitOrder((HashMap)message.obj);
        break;
      case 7: 
        this.activity.handleReport((HashMap)message.obj);
        break;
      case 8: 
        this.activity.handleConfig((JSONObject)message.obj);
        break;
      case 9: 
        this.activity.handleExtraInfo((JSONObject)message.obj);
      }
    }
    catch (Exception exception)
    {
      exception.printStackTrace();
    }
  }
}
