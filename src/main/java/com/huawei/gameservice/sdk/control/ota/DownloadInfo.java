/*
 * A plain holder with no validation. The two-argument constructor fixes the package name and
 * minimum version; url, hash and size are filled later through setters and stay null or 0 until
 * then. The no-argument constructor leaves every field unset, and no setter exists for the package
 * or the version.
 */
package com.huawei.gameservice.sdk.control.ota;

/**
 * What to download: the package and its minimum version, and once queried the url, hash and size.
 */
public final class DownloadInfo {
    private String packageName;
    private long versionCode;
    private String url;
    private String hash;
    private long size;

    public DownloadInfo() {
    }

    public DownloadInfo(String packageName, long versionCode) {
        this.packageName = packageName;
        this.versionCode = versionCode;
    }

    public final String getPackageName() {
        return packageName;
    }

    public final long getVersionCode() {
        return versionCode;
    }

    public final String getUrl() {
        return url;
    }

    public final void setUrl(String url) {
        this.url = url;
    }

    public final String getHash() {
        return hash;
    }

    public final void setHash(String hash) {
        this.hash = hash;
    }

    public final long getSize() {
        return size;
    }

    public final void setSize(long size) {
        this.size = size;
    }
}
