/*
 * One grid entry with a path, an isAdd flag and an isVideo flag; both flags default to false, so
 * an entry reads as a plain photo until set. It implements Serializable directly, not through
 * BaseDataBean.
 */
package cn.belletro.baseframe.bean;

import java.io.Serializable;

/**
 * 店铺环境照片
 */
public class PhotoListBean implements Serializable {
    private String photoPath;
    private boolean isAdd;//添加按钮项
    private boolean isVideo;

    public String getPhotoPath() {
        return photoPath;
    }

    public void setPhotoPath(String photoPath) {
        this.photoPath = photoPath;
    }

    public boolean isAdd() {
        return isAdd;
    }

    public void setAdd(boolean isAdd) {
        this.isAdd = isAdd;
    }

    public boolean isVideo() {
        return isVideo;
    }

    public void setVideo(boolean isVideo) {
        this.isVideo = isVideo;
    }
}
