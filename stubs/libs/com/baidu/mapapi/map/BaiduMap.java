// Stand-in for the Baidu map SDK: the map's state (type, traffic, centre and zoom, overlays); nothing is
// drawn. Status changes, by code or by dragging the MapView, reach the status listener at once.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;
import com.baidu.standin.Places;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
    public static final int MAP_TYPE_NORMAL = 1;
    static final double METRES_PER_DEGREE = 111320.0;
    static final int REASON_GESTURE = 1;
    static final int REASON_DEVELOPER_ANIMATION = 3;

    final MapView view;
    private int mapType = MAP_TYPE_NORMAL;
    private boolean trafficEnabled;
    private final UiSettings uiSettings = new UiSettings();
    private MapStatus status;
    private final List<Overlay> overlays = new ArrayList<>();
    private OnMapStatusChangeListener statusListener;
    private OnMapLoadedCallback loadedCallback;
    private boolean loaded;

    BaiduMap(MapView view) {
        this.view = view;
        Places.Place first = Places.ALL.get(0);
        status = new MapStatus(new LatLng(first.latitude, first.longitude), 12f);
    }

    public int getMapType() {
        return mapType;
    }

    public void setMapType(int mapType) {
        this.mapType = mapType;
    }

    public boolean isTrafficEnabled() {
        return trafficEnabled;
    }

    public void setTrafficEnabled(boolean enabled) {
        trafficEnabled = enabled;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public MapStatus getMapStatus() {
        return status;
    }

    public Projection getProjection() {
        return new Projection(this);
    }

    public void setMapStatus(MapStatusUpdate update) {
        changeStatus(update.applyTo(status), REASON_DEVELOPER_ANIMATION);
    }

    void changeStatus(MapStatus newStatus, int reason) {
        status = newStatus;
        if (statusListener != null) {
            statusListener.onMapStatusChangeStart(status);
            statusListener.onMapStatusChangeStart(status, reason);
            statusListener.onMapStatusChange(status);
            statusListener.onMapStatusChangeFinish(status);
        }
    }

    public Overlay addOverlay(OverlayOptions options) {
        Overlay overlay = options.build();
        overlays.add(overlay);
        return overlay;
    }

    public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
        statusListener = listener;
    }

    public void setOnMapLoadedCallback(OnMapLoadedCallback callback) {
        loadedCallback = callback;
        if (loaded && callback != null) view.post(callback::onMapLoaded);
    }

    void onLoaded() {
        loaded = true;
        if (loadedCallback != null) loadedCallback.onMapLoaded();
    }

    /** Ground metres per screen pixel at the status's zoom and latitude. */
    static double metresPerPixel(MapStatus s) {
        return 156543.03 * Math.cos(Math.toRadians(s.target.latitude)) / Math.pow(2, s.zoom);
    }

    public interface OnMapStatusChangeListener {
        void onMapStatusChangeStart(MapStatus status);

        void onMapStatusChangeStart(MapStatus status, int reason);

        void onMapStatusChange(MapStatus status);

        void onMapStatusChangeFinish(MapStatus status);
    }

    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }
}
