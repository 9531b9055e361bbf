/*
 * Holds the update-check response as Gson reads it: a string errcode and a data block with an
 * integer version, a download url, the update text, a version name and isMust as a string. The
 * field names are the JSON keys, so renaming one, even updataTxt, stops it being filled.
 */
package com.zc.zhengqitong.model;

public class UpdateModel {

    private String errcode;
    private DataBean data;

    public String getErrcode() {
        return errcode;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int version;
        private String url;
        private String updataTxt;
        private String versionName;
        private String isMust;

        public int getVersion() {
            return version;
        }

        public String getUrl() {
            return url;
        }

        public String getUpdataTxt() {
            return updataTxt;
        }

        public String getVersionName() {
            return versionName;
        }

        public String getIsMust() {
            return isMust;
        }
    }
}
