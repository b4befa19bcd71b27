/*
 * Holds the update-check exchange in four String fields with no defaults. Any field that the
 * sender or the reply omits stays null, and the bean does no checking of its own.
 */
package com.domain;

/**
 * Plain bean for the update check: the app and its version sent, the download and notes received.
 */
public class Version {
    private String app_name;
    private String versionName;
    private String downloadUrl;
    private String updateContent;

    public String getApp_name() {
        return app_name;
    }

    public void setApp_name(String app_name) {
        this.app_name = app_name;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getUpdateContent() {
        return updateContent;
    }

    public void setUpdateContent(String updateContent) {
        this.updateContent = updateContent;
    }
}
