/*
 * A reply with command id 32770 that carries only the common header fields and uses the base
 * parsing unchanged.
 */
package com.fentenix.pay.mobile.response;

public final class SimpleResponse extends BaseResponse
{
  public SimpleResponse()
  {
    this.commandId = 32770;
  }
}
