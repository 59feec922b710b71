/*
 * Reads the nested user-info object of a response into a UserInfo.
 */
package com.evteria.game.sdk.protocol;

import org.json.JSONObject;

final class UserInfoResponse extends BaseResponse {
  private UserInfo userInfo;

  public UserInfoResponse(JSONObject jsonObject) {
    super(jsonObject);
  }

  @Override
  protected void parseBody(JSONObject jsonObject) {
    try {
      // A missing user-info object leaves userInfo null; a missing user id leaves a UserInfo with
      // a null id and an empty nickname. Either error is only printed.
      JSONObject userInfoJson = jsonObject.getJSONObject(ProtocolKeys.userInfoKey);
      userInfo = new UserInfo();
      userInfo.userId = userInfoJson.getString(ProtocolKeys.userId);
      userInfo.nickName = userInfoJson.optString("nickName", "");
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public UserInfo getUserInfo() {
    return userInfo;
  }
}
