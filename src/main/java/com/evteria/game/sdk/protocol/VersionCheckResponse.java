/*
 * Parses a version-check reply into an UpdateInfo, but only when the errcode is 200.
 */
package com.evteria.game.sdk.protocol;

import org.json.JSONException;
import org.json.JSONObject;

public class VersionCheckResponse 
  extends BaseResponse
{
  UpdateInfo updateInfo;
  
  public VersionCheckResponse(JSONObject json)
  {
    super(json);
  }
  
  @Override
  protected void parseBody(JSONObject json)
  {
    // errcode is already set here by BaseResponse.parse. Any code other than 200 leaves updateInfo
    // null.
    if (this.errcode == 200)
    {
      this.updateInfo = new UpdateInfo();
      try
      {
        int exitNewVersion = json.getInt("exitNewVersion");
        this.updateInfo.setExitNewVersion(exitNewVersion);
        // Only exitNewVersion 1 reads the other four fields. For example, 0 gives an UpdateInfo
        // holding just that 0.
        if (exitNewVersion == 1) {
          this.updateInfo.setUpdateUrl(json.getString("update_url"));
          this.updateInfo.setApkSize(json.getString("apksize"));
          this.updateInfo.setVersionCode(json.getString("versioncode"));
          this.updateInfo.setVersionDesc(json.getString("version_desc"));
        }
      }
      catch (JSONException e)
      {
        e.printStackTrace();
        // A missing field discards the partly filled object.
        this.updateInfo = null;
      }
    }
  }
  
  public UpdateInfo getUpdateInfo()
  {
    return this.updateInfo;
  }
}
