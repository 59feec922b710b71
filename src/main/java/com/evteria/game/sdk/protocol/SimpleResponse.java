/*
 * Response type whose parseBody reads nothing beyond what BaseResponse itself handles.
 */
package com.evteria.game.sdk.protocol;

import org.json.JSONObject;

final class SimpleResponse extends BaseResponse {
  public SimpleResponse(JSONObject jsonObject) {
    super(jsonObject);
  }

  @Override
  protected void parseBody(JSONObject jsonObject) {
  }
}
