/*
 * Closes the H5 pay dialog when a payment ends, but only a failure also clears the activity's
 * paying flag; success leaves it as it was.
 */
package com.galnelia.jdsdk;

final class PayResultCallback implements PayResultListener
{
	private RechargeActivity activity;
	
  PayResultCallback(RechargeActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public final void payFail()
  {
    this.activity.h5PayDialog.dismiss();
    RechargeActivity.resetPaying(this.activity, false);
  }
  
  @Override
  public final void paySuccess()
  {
    this.activity.h5PayDialog.dismiss();
  }
}
