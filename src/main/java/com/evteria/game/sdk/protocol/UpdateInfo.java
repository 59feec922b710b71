/*
 * Holds the outcome of a version check as filled in by VersionCheckResponse.
 */
package com.evteria.game.sdk.protocol;

public class UpdateInfo
{
  /**
   * Set to 1 when VersionCheckResponse found a newer version and filled the other fields. Any
   * other value leaves those fields null.
   */
  private  int exitNewVersion;
  private  String updateUrl;
  private  String apkSize;
  private  String versionCode;
  private  String versionDesc;
  
  public int getExitNewVersion()
  {
    return this.exitNewVersion;
  }
  
  public void setExitNewVersion(int exitNewVersion)
  {
    this.exitNewVersion = exitNewVersion;
  }
  
  public void setUpdateUrl(String updateUrl)
  {
    this.updateUrl = updateUrl;
  }
  
  public String getUpdateUrl()
  {
    return this.updateUrl;
  }
  
  public void setApkSize(String apkSize)
  {
    this.apkSize = apkSize;
  }
  
  public String getVersionDesc()
  {
    return this.versionDesc;
  }
  
  public void setVersionCode(String versionCode)
  {
    this.versionCode = versionCode;
  }
  
  public void setVersionDesc(String versionDesc)
  {
    this.versionDesc = versionDesc;
  }
}
