package com.huawei.gameservice.sdk.model;

import com.huawei.gameservice.sdk.util.StringUtil;

import java.io.File;
import java.io.Serializable;

/**
 * A splash image campaign: portrait (url) and landscape (hImgUrl) images with their hashes, the
 * local copies once downloaded, the time window in epoch millis and the link a tap opens.
 */
public class SplashData extends JsonBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String url_;

    private String hImgUrl_;

    private String hash_;

    private String hHash_;

    private String linkUrl_;

    private long startTime_;

    private long endTime_;

    private String localPath_;

    private String localHPath_;

    public String getUrl_() {
        return url_;
    }

    public String gethImgUrl_() {
        return hImgUrl_;
    }

    public String getHash_() {
        return hash_;
    }

    public String gethHash_() {
        return hHash_;
    }

    public String getLinkUrl_() {
        return linkUrl_;
    }

    public long getStartTime_() {
        return startTime_;
    }

    public String getLocalPath_() {
        return localPath_;
    }

    public void setLocalPath_(String localPath) {
        this.localPath_ = localPath;
    }

    public String getLocalHPath_() {
        return localHPath_;
    }

    public void setLocalHPath_(String localHPath) {
        this.localHPath_ = localHPath;
    }

    /**
     * Takes every field of data except the local paths, which stay as downloaded.
     */
    public void copy(SplashData data) {
        url_ = data.url_;
        hImgUrl_ = data.hImgUrl_;
        hash_ = data.hash_;
        hHash_ = data.hHash_;
        linkUrl_ = data.linkUrl_;
        startTime_ = data.startTime_;
        endTime_ = data.endTime_;
    }

    /**
     * True before the end time when each image that has a url has its local copy on disk (and at
     * least one does).
     */
    public boolean checkValid() {
        if (System.currentTimeMillis() >= endTime_) {
            return false;
        }
        boolean portrait = StringUtil.isNull(url_) || exists(localPath_);
        boolean landscape = StringUtil.isNull(hImgUrl_) || exists(localHPath_);
        return portrait && landscape && (exists(localPath_) || exists(localHPath_));
    }

    private static boolean exists(String path) {
        return !StringUtil.isNull(path) && new File(path).isFile();
    }
}
