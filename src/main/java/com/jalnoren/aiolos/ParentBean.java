/*
 * Plain mutable holder for one module's cache record and its parent-related fields. Every field
 * has a matching getter and setter that stores or returns the value as is, with no validation,
 * copying or synchronization.
 */
package com.jalnoren.aiolos;

import com.meituan.robust.ChangeQuickRedirect;

public class ParentBean {
    public static ChangeQuickRedirect changeQuickRedirect;


    /**
     * Has no initializer, so getModuleName returns null until setModuleName is called. The other
     * String fields start as empty strings or "0".
     */
    private String moduleName;
    private String moduleData = "";
    /**
     * cacheVersion, lastModified, retryCount, mode, cacheCount, cacheTime and expireTime all start
     * at zero until set.
     */
    private int cacheVersion;
    private long lastModified;

    private int retryCount;
    private int mode;
    private String parentUser = "";
    /**
     * parentState, parentVersion, parentLabel and parentFlag hold numbers as strings and default
     * to "0". Code that parses them must handle whatever string a setter stored, because no setter
     * checks the format.
     */
    private String parentState = "0";
    private String parentCache = "";
    private int cacheCount;
    private long cacheTime;
    private long expireTime;
    /**
     * parentSource, parentOrigin and parentExtra default to empty strings, as do moduleData,
     * parentUser and parentCache, so their getters return non-null values until a setter stores
     * null.
     */
    private String parentSource = "";
    private String parentVersion = "0";
    private String parentOrigin = "";
    private String parentExtra = "";
    private String parentLabel = "0";
    private String parentFlag = "0";


    /**
     * Package-private, so only code in com.jalnoren.aiolos can create instances.
     */
    ParentBean() {
    }

    public String getModuleName() {
        return moduleName;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    public String getModuleData() {
        return moduleData;
    }

    public void setModuleData(String moduleData) {
        this.moduleData = moduleData;
    }

    public int getCacheVersion() {
        return cacheVersion;
    }

    public void setCacheVersion(int cacheVersion) {
        this.cacheVersion = cacheVersion;
    }

    public long getLastModified() {
        return lastModified;
    }

    public void setLastModified(long lastModified) {
        this.lastModified = lastModified;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public String getParentState() {
        return parentState;
    }

    public void setParentState(String parentState) {
        this.parentState = parentState;
    }


    public String getParentCache() {
        return parentCache;
    }

    public void setParentCache(String parentCache) {
        this.parentCache = parentCache;
    }

    public int getCacheCount() {
        return cacheCount;
    }

    public void setCacheCount(int cacheCount) {
        this.cacheCount = cacheCount;
    }

    public long getCacheTime() {
        return cacheTime;
    }

    public void setCacheTime(long cacheTime) {
        this.cacheTime = cacheTime;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    public String getParentVersion() {
        return parentVersion;
    }

    public void setParentVersion(String parentVersion) {
        this.parentVersion = parentVersion;
    }

    public String getParentUser() {
        return parentUser;
    }

    /**
     * Like every setter here, this accepts null, after which the getter returns null despite the
     * field's non-null default.
     */
    public void setParentUser(String parentUser) {
        this.parentUser = parentUser;
    }

    public String getParentSource() {
        return parentSource;
    }

    public void setParentSource(String parentSource) {
        this.parentSource = parentSource;
    }

    public String getParentOrigin() {
        return parentOrigin;
    }

    public void setParentOrigin(String parentOrigin) {
        this.parentOrigin = parentOrigin;
    }

    public String getParentExtra() {
        return parentExtra;
    }

    public void setParentExtra(String parentExtra) {
        this.parentExtra = parentExtra;
    }


    public String getParentLabel() {
        return parentLabel;
    }

    public void setParentLabel(String parentLabel) {
        this.parentLabel = parentLabel;
    }

    public String getParentFlag() {
        return parentFlag;
    }

    public void setParentFlag(String parentFlag) {
        this.parentFlag = parentFlag;
    }


}
