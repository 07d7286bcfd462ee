/*
 * Receives the ad configuration response and exposes only getters for status and data.
 */
package com.jalnoren.bean;

import java.util.List;
import java.util.Map;

/**
 * 广告配置接口的应答：{"status":"1","data":[{"17":[横幅配置],"1":[通用配置]}]}
 */
public class AdConfigBean {
    private String status;
    /**
     * Each map is keyed by a code string, so lookups need the key as text, e.g. "17" and not 17.
     */
    private List<Map<String, List<AdConfigItemBean>>> data;

    public String getStatus() {
        return status;
    }

    public List<Map<String, List<AdConfigItemBean>>> getData() {
        return data;
    }
}
