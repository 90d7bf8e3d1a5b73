/*
 * When the agreement dialog closes, opens a brand-new RegisterDialog in the window style using the
 * old dialog's context, so the form returns empty.
 */
package com.galnelia.jdsdk;

import android.content.DialogInterface;

final class WindowReopenListener implements DialogInterface.OnDismissListener
{
	private RegisterDialog dialog;
	
  WindowReopenListener(RegisterDialog dialog)
  {
    this.dialog = dialog;
  }
  
  @Override
  public final void onDismiss(DialogInterface dismissedDialog)
  {
    RegisterDialog registerDialog = new RegisterDialog(this.dialog.getContext(), JdSdkApi.getStyleId(this.dialog.getContext(), "AsyxWindowStyle"));
    registerDialog.show();
  }
}
