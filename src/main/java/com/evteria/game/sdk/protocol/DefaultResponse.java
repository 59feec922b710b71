/*
 * Response type whose parseBody reads nothing beyond what BaseResponse itself handles.
 */
package com.evteria.game.sdk.protocol;

import org.json.JSONObject;

public class DefaultResponse extends BaseResponse {


  public DefaultResponse(JSONObject jsonObject) {
    super(jsonObject);
  }

  @Override
  protected void parseBody(JSONObject jsonObject) {
  }

}
