// Stand-in for the Baidu map SDK: the settings of a marker.
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

public final class MarkerOptions extends OverlayOptions {
    LatLng position;
    BitmapDescriptor icon;
    boolean perspective;
    Point fixedScreenPosition;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }

    public MarkerOptions perspective(boolean perspective) {
        this.perspective = perspective;
        return this;
    }

    /** The marker stays at this screen point while the map moves under it. */
    public MarkerOptions fixedScreenPosition(Point point) {
        // This is only stored: the stub Marker keeps just its position, unlike the SDK's marker,
        // which stays pinned at this point.
        this.fixedScreenPosition = point;
        return this;
    }

    @Override
    Overlay build() {
        return new Marker(this);
    }
}
