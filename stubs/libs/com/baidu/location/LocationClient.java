// Stand-in for the Baidu location SDK: start() and requestLocation() deliver, on the main thread, a
// network fix at the first place of the stand-in list (com.baidu.standin.Places), in the option's
// coordinate type (bd09ll as stored, gcj02 converted).
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.CoordinateConverter;
import com.baidu.standin.Places;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private final List<BDAbstractLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) listeners.add(listener);
    }

    public LocationClientOption getLocOption() {
        return option;
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    /**
     * Gives one fix per call whatever scan span the option sets, while the SDK keeps reporting on
     * that interval until stop().
     */
    public void start() {
        started = true;
        deliver();
    }

    /** 0 when a fix was asked for, 1 when the client was not started. */
    public int requestLocation() {
        // Only 0 or 1 here. The SDK also returns 2 when no listener is registered and 6 when
        // requests come too often.
        if (!started) return 1;
        deliver();
        return 0;
    }

    private void deliver() {
        Places.Place place = Places.ALL.get(0);
        LatLng point = new LatLng(place.latitude, place.longitude);
        if ("gcj02".equalsIgnoreCase(option.getCoorType())) {
            point = new CoordinateConverter().from(CoordinateConverter.CoordType.BD09LL).coord(point).convert();
        }
        BDLocation location = new BDLocation();
        location.locType = BDLocation.TypeNetWorkLocation;
        location.latitude = point.latitude;
        location.longitude = point.longitude;
        if (option.isNeedAddress) {
            location.address = new Address(place.province, place.city, place.district, place.street, place.address);
        }
        if (option.isNeedLocationDescribe) location.locationDescribe = "在" + place.name + "附近";
        List<BDAbstractLocationListener> copy = new ArrayList<>(listeners);
        new Handler(Looper.getMainLooper()).post(() -> {
            for (BDAbstractLocationListener l : copy) l.onReceiveLocation(location);
        });
    }
}
