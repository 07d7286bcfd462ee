/*
 * Response of the icon library request. Neither class has setters, so fields are filled only by
 * reflection, such as a JSON converter. status stays a string, and data may be null.
 */
package com.jalnoren.plugin.box.bean;

import java.util.List;

/**
 * 图标库接口的应答：{"status":"1","data":[{"logozip":"图标压缩包","iconBeen":[图标]}]}
 */
public class IconLibBean {
    private String status;
    private List<DataBean> data;

    public String getStatus() {
        return status;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String logozip;
        private List<IconBean> iconBeen;

        public String getLogozip() {
            return logozip;
        }

        public List<IconBean> getIconBeen() {
            return iconBeen;
        }
    }
}
