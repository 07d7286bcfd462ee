/*
 * A mutable record of twelve String fields, each with one public getter and one public setter that
 * read or replace it directly. Only code in com.jalnoren.aiolos can construct one, because the
 * constructor is package-private.
 */
package com.jalnoren.aiolos;

import com.meituan.robust.ChangeQuickRedirect;

public class TextRecord {
  public static ChangeQuickRedirect changeQuickRedirect;
  /**
   * Every field starts null and setters store their argument unchanged, so an unset field stays
   * null and an empty string stays empty.
   */
  private String model;
  private String macAddress;
  private String buildTime;
  private String androidId;
  private String osVersion;
  private String buildId;
  private String deviceId;
  /**
   * resolution, osVersion and buildTime are kept as plain text; no format, range or length is
   * checked here, so any parsing falls to their readers.
   */
  private String resolution;
  private String deviceType;
  private String language;
  private String brand;
  private String imei;

  TextRecord() {
  }
  public String getDeviceId() {
    return deviceId;
  }

  public void setDeviceId(String deviceId) {
    this.deviceId = deviceId;
  }

  public String getBrand() {
    return brand;
  }

  public void setBrand(String brand) {
    this.brand = brand;
  }

  public String getModel() {
    return model;
  }

  public void setModel(String model) {
    this.model = model;
  }

  public String getMacAddress() {
    return macAddress;
  }

  public void setMacAddress(String macAddress) {
    this.macAddress = macAddress;
  }

  public String getDeviceType() {
    return deviceType;
  }

  public void setDeviceType(String deviceType) {
    this.deviceType = deviceType;
  }

  public String getLanguage() {
    return language;
  }

  public void setLanguage(String language) {
    this.language = language;
  }

  public String getOsVersion() {
    return osVersion;
  }

  public void setOsVersion(String osVersion) {
    this.osVersion = osVersion;
  }

  public String getResolution() {
    return resolution;
  }

  public void setResolution(String resolution) {
    this.resolution = resolution;
  }

  public String getImei() {
    return imei;
  }

  public void setImei(String imei) {
    this.imei = imei;
  }

  public String getBuildId() {
    return buildId;
  }

  public void setBuildId(String buildId) {
    this.buildId = buildId;
  }

  public String getAndroidId() {
    return androidId;
  }

  public void setAndroidId(String androidId) {
    this.androidId = androidId;
  }

  public String getBuildTime() {
    return buildTime;
  }

  public void setBuildTime(String buildTime) {
    this.buildTime = buildTime;
  }

}
