// Stand-in for the Baidu search SDK: city keyword search over the stand-in place list. A place matches
// when its name or address holds the keyword and its city matches (an empty city matches every city).
// No match, or a blank keyword, answers RESULT_NOT_FOUND. Answers arrive on the main thread.
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.standin.Places;

import java.util.ArrayList;
import java.util.List;

public class PoiSearch {
    private OnGetPoiSearchResultListener listener;
    private boolean destroyed;

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        this.listener = listener;
    }

    public boolean searchInCity(PoiCitySearchOption option) {
        if (destroyed || option == null) return false;
        String keyword = option.mKeyword == null ? "" : option.mKeyword.trim();
        String city = option.mCity == null ? "" : option.mCity.trim();
        List<PoiInfo> found = new ArrayList<>();
        for (Places.Place p : Places.ALL) {
            if (found.size() >= option.mPageCapacity) break;
            boolean cityOk = city.isEmpty() || p.city.contains(city) || city.contains(p.city);
            if (!keyword.isEmpty() && cityOk && (p.name.contains(keyword) || p.address.contains(keyword))) {
                found.add(Places.poiInfo(p));
            }
        }
        PoiResult result = new PoiResult(found.isEmpty() ? null : found);
        if (found.isEmpty()) result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        OnGetPoiSearchResultListener l = listener;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (l != null && !destroyed) l.onGetPoiResult(result);
        });
        return true;
    }

    public void destroy() {
        destroyed = true;
    }
}
