/*
 * A mutable bean of eleven String fields, each with one getter and one setter that read or replace
 * it directly. Fields start null, and setters take any value, including null or empty, with no
 * check or trimming. activityTime, clickTime and both version fields hold plain text, so their
 * format and any parsing are left to the code that fills and reads the bean. The public default
 * constructor lets any class create one.
 */
package com.jalnoren.aiolos;

import com.meituan.robust.ChangeQuickRedirect;

public class TextFields {
  public static ChangeQuickRedirect changeQuickRedirect;
  /**
   * A field whose setter is never called stays null, so readers must allow for null.
   */
  private String targetPackageName;
  private String actType;
  private String trackContent;
  private String activityTime;
  private String targetVersion;
  private String type;
  private String trackId;
  private String sourceVersion;
  private String subPosition;
  private String sourcePackageName;
  /**
   * clickTime and activityTime are separate fields; nothing here orders or compares them.
   */
  private String clickTime;

  /*获取*/
  public String getType() {
    return type;
  }
  /*赋值*/

  public void setType(String type) {
    this.type = type;
  }

  public String getSourcePackageName() {
    return sourcePackageName;
  }

  public void setSourcePackageName(String sourcePackageName) {
    this.sourcePackageName = sourcePackageName;
  }

  public String getTargetPackageName() {
    return targetPackageName;
  }

  public void setTargetPackageName(String targetPackageName) {
    this.targetPackageName = targetPackageName;
  }

  public String getSourceVersion() {
    return sourceVersion;
  }

  public void setSourceVersion(String sourceVersion) {
    this.sourceVersion = sourceVersion;
  }

  public String getTargetVersion() {
    return targetVersion;
  }

  public void setTargetVersion(String targetVersion) {
    this.targetVersion = targetVersion;
  }

  public String getTrackId() {
    return trackId;
  }

  public void setTrackId(String trackId) {
    this.trackId = trackId;
  }

  public String getSubPosition() {
    return subPosition;
  }

  public void setSubPosition(String subPosition) {
    this.subPosition = subPosition;
  }

  public String getActType() {
    return actType;
  }

  public void setActType(String actType) {
    this.actType = actType;
  }

  public String getActivityTime() {
    return activityTime;
  }

  public void setActivityTime(String activityTime) {
    this.activityTime = activityTime;
  }

  public String getTrackContent() {
    return trackContent;
  }

  public void setTrackContent(String trackContent) {
    this.trackContent = trackContent;
  }

  public String getClickTime() {
    return clickTime;
  }

  public void setClickTime(String clickTime) {
    this.clickTime = clickTime;
  }

}
