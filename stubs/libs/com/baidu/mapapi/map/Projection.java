// Stand-in for the Baidu map SDK: maps between coordinates and points on the map view.
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

public final class Projection {
    private final BaiduMap map;

    Projection(BaiduMap map) {
        this.map = map;
    }

    public Point toScreenLocation(LatLng latLng) {
        MapStatus s = map.getMapStatus();
        double mpp = BaiduMap.metresPerPixel(s);
        double dx = (latLng.longitude - s.target.longitude) * BaiduMap.METRES_PER_DEGREE * Math.cos(Math.toRadians(s.target.latitude)) / mpp;
        double dy = (latLng.latitude - s.target.latitude) * BaiduMap.METRES_PER_DEGREE / mpp;
        return new Point((int) Math.round(map.view.getWidth() / 2.0 + dx), (int) Math.round(map.view.getHeight() / 2.0 - dy));
    }
}
