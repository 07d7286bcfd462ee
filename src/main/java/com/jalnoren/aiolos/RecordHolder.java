/*
 * Groups one TextRecord, one ConfigInfo and a list of strings as plain mutable fields. The
 * package-private constructor limits creation to com.jalnoren.aiolos, and each setter keeps the
 * reference it gets, so later changes to a stored list show through getEntries.
 */
package com.jalnoren.aiolos;

import com.meituan.robust.ChangeQuickRedirect;

import java.util.List;

public class RecordHolder {
  public static ChangeQuickRedirect changeQuickRedirect;
  private TextRecord record;
  private ConfigInfo config;
  private List<String> entries;

  RecordHolder() {
  }
  public TextRecord getRecord() {
    return record;
  }

  public void setRecord(TextRecord record) {
    this.record = record;
  }

  public ConfigInfo getConfig() {
    return config;
  }

  public void setConfig(ConfigInfo config) {
    this.config = config;
  }

  public List<String> getEntries() {
    return entries;
  }

  public void setEntries(List<String> entries) {
    this.entries = entries;
  }

}
