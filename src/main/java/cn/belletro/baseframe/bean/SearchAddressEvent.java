/*
 * Carries an address city, name and coordinate pair as plain fields; it extends nothing, so unlike
 * the BaseDataBean rows it is not Serializable.
 */
package cn.belletro.baseframe.bean;

/**
 * 地址搜索结果
 */
public class SearchAddressEvent {
    private String addressCity;
    private String addressName;
    /**
     * Both coordinates default to 0.0, so an unset event cannot be told apart from the point 0,0
     * by value alone.
     */
    private double latitude;
    private double longitude;

    public String getAddressCity() {
        return addressCity;
    }

    public void setAddressCity(String addressCity) {
        this.addressCity = addressCity;
    }

    public String getAddressName() {
        return addressName;
    }

    public void setAddressName(String addressName) {
        this.addressName = addressName;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }
}
