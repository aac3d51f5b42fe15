// Stand-in for the Baidu search SDK: reverse geocoding against the stand-in place list. The answer holds
// the places within the radius, nearest first, and always at least the nearest place; it is delivered
// on the main thread.
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.utils.DistanceUtil;
import com.baidu.standin.Places;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class GeoCoder {
    private OnGetGeoCoderResultListener listener;

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        if (option == null || option.location == null) return false;
        List<PoiInfo> all = new ArrayList<>();
        for (Places.Place place : Places.ALL) {
            PoiInfo info = Places.poiInfo(place);
            info.distance = (int) Math.round(DistanceUtil.getDistance(option.location, info.location));
            all.add(info);
        }
        all.sort(Comparator.comparingInt(p -> p.distance));
        List<PoiInfo> near = new ArrayList<>();
        for (PoiInfo info : all) {
            if (near.isEmpty() || info.distance <= option.radius) near.add(info);
        }
        // In this stub the result's error always stays NO_ERROR, while the SDK reports failures in
        // it.
        ReverseGeoCodeResult result = new ReverseGeoCodeResult(near);
        OnGetGeoCoderResultListener l = listener;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (l != null) l.onGetReverseGeoCodeResult(result);
        });
        return true;
    }
}
