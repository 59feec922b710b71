/*
 * Holds a user's nickname and id; the nickname defaults to empty and the id to null.
 */
package com.evteria.game.sdk.protocol;

public final class UserInfo {
  String nickName;
  String userId;

  public UserInfo() {
   nickName = "";
  }
}
