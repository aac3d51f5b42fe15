/*
 * Holds the details of one offered software release: download address, description, version text,
 * creation time as text, an int soft type and a flag for forced updating. It is a plain holder
 * with a getter and setter per field and no checks, so nulls and any values pass through
 * unchanged.
 */
package cn.belletro.baseframe.bean;

public class UpgradeInfoBean {
    private String CreateTime;
    private String DownloadUrl;
    private String Description;
    /**
     * Defaults to false until set, so an unset flag reads as not forced.
     */
    private boolean ForceUpdating;
    private String Version;
    private int SoftType;

    public int getSoftType() {
        return SoftType;
    }

    public void setSoftType(int softType) {
        SoftType = softType;
    }

    public String getVersion() {
        return Version;
    }

    public void setVersion(String version) {
        Version = version;
    }

    public boolean isForceUpdating() {
        return ForceUpdating;
    }

    public void setForceUpdating(boolean forceUpdating) {
        ForceUpdating = forceUpdating;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public String getDownloadUrl() {
        return DownloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        DownloadUrl = downloadUrl;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public void setCreateTime(String createTime) {
        CreateTime = createTime;
    }
}
