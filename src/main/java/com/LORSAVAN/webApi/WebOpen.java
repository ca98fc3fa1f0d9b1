package com.LORSAVAN.webApi;

import java.util.List;

// 网络接口open的返回
public class WebOpen {

    private int code;
    private String msg;
    private Info info;
    private App_notice app_notice;
    private List<Rotation_chart> rotation_chart;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public Info getInfo() {
        return info;
    }

    public App_notice getApp_notice() {
        return app_notice;
    }

    public List<Rotation_chart> getRotation_chart() {
        return rotation_chart;
    }

    public static class Info {
        private boolean notice_switch;
        private String version_name;
        private String address;
        private boolean vip;

        public boolean isNotice_switch() {
            return notice_switch;
        }

        public String getVersion_name() {
            return version_name;
        }

        public String getAddress() {
            return address;
        }

        public void setVip(boolean vip) {
            this.vip = vip;
        }
    }

    public static class App_notice {
        private String title;
        private String content;
        private String type;
        private String address;

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getType() {
            return type;
        }

        public String getAddress() {
            return address;
        }
    }

    // 轮播图的一项，address为图片地址
    public static class Rotation_chart {
        private String address;

        public String getAddress() {
            return address;
        }
    }
}
