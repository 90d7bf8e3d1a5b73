/*
 * Dispatches every result the recharge tasks post back to RechargeActivity, keyed by message.what.
 * Codes 0 and 1 are handled inline for the Alipay order and payment result; codes 2 to 9 go to
 * matching activity methods. Any exception, such as a bad cast or a missing map key, is printed
 * and swallowed, leaving the wait dialog closed and paying cleared so the user can retry.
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
	
  RechargeHandler(RechargeActivity activity)
  {
    this.activity = activity;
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
          RechargeActivity.startPayTask(this.activity, (String)orderResult.get("AliPayInfo"));
        }
        else
        {
          RechargeActivity.resetPaying(this.activity, false);
          Toast.makeText(this.activity, (String)orderResult.get("Message"), Toast.LENGTH_SHORT).show();
        }
        break;
      case 1: 
        PayResult payResult = new PayResult(message.obj.toString());
        String resultStatus = payResult.getResultStatus();
        // Only the status string 9000 counts as success; any other status shows the memo in a
        // message dialog and clears the paying flag.
        if (resultStatus.equals("9000"))
        {
          Toast.makeText(this.activity, "支付成功！", Toast.LENGTH_SHORT).show();
          // finish is requested before the game's listener hears of the success.
          this.activity.finish();
          PayResultListener payResultListener = this.activity.session.getPayResultListener();
          payResultListener.paySuccess();
        }
        else
        {
          this.activity.createMessageDialog("支付失败:" + payResult.getMemo()).show();
          RechargeActivity.resetPaying(this.activity, false);
        }
        break;
      case 2: 
        RechargeActivity.showBalance(this.activity, (HashMap)message.obj);
        break;
      case 3: 
        RechargeActivity.handlePlatformPayResult(this.activity, (HashMap)message.obj);
        break;
      case 4: 
        RechargeActivity.handleUnionPayOrder(this.activity, (HashMap)message.obj);
        break;
      case 5: 
        RechargeActivity.handleWechatPayOrder(this.activity, (HashMap)message.obj);
        break;
      case 6: 
        RechargeActivity.handleCardPaySubmitted(this.activity, (HashMap)message.obj);
        break;
      case 7: 
        RechargeActivity.handleCardPayQuery(this.activity, (HashMap)message.obj);
        break;
      case 8: 
        RechargeActivity.handleOrderCreated(this.activity, (JSONObject)message.obj);
        break;
      case 9: 
        RechargeActivity.handleH5PayQuery(this.activity, (JSONObject)message.obj);
      }
    }
    catch (Exception exception)
    {
      exception.printStackTrace();
      RechargeActivity.resetPaying(this.activity, false);
    }
  }
}
