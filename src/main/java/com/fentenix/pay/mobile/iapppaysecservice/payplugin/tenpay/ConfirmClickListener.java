/*
 * Dialog click handler that closes the dialog and sends the response's return code, boxed as an
 * Integer, as message what 1004 to the handler reached through the owner's own owner field.
 */
package com.fentenix.pay.mobile.iapppaysecservice.payplugin.tenpay;

import android.content.DialogInterface;
import android.os.Message;

import com.fentenix.pay.mobile.response.PayInfoResponse;

final class ConfirmClickListener
  implements DialogInterface.OnClickListener
{
  final TenPayResponseHandler owner;
  final PayInfoResponse codeSource;

  ConfirmClickListener(TenPayResponseHandler owner, PayInfoResponse codeSource)
  {
    this.owner = owner;
    this.codeSource = codeSource;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
    dialog.dismiss();
    Message message = new Message();
    message.what = 1004;
    message.obj = Integer.valueOf(this.codeSource.getRetCode());
    this.owner.owner.handler.sendMessage(message);
  }
}
