// Part of the replacement update library in stubs/.
package com.xuexiang.xupdate.entity;

public class UpdateEntity {

    public String downloadUrl, updateContent, versionName;
    public int versionCode;
    public boolean hasUpdate, force;

    /**
     * These setters return nothing, unlike XUpdate's, which return the entity so calls can be
     * chained.
     */
    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public void setUpdateContent(String updateContent) {
        this.updateContent = updateContent;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public void setHasUpdate(boolean hasUpdate) {
        this.hasUpdate = hasUpdate;
    }

    public void setForce(boolean force) {
        this.force = force;
    }
}
