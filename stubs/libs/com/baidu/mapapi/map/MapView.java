// Stand-in for the Baidu map SDK: a plain view holding a BaiduMap. It reports the map loaded once it is
// attached, and a drag moves the map centre by the dragged distance (at the current zoom).
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.baidu.mapapi.model.LatLng;

public class MapView extends FrameLayout {
    private final BaiduMap map = new BaiduMap(this);
    private float downX, downY;

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaiduMap getMap() {
        return map;
    }

    /**
     * These three lifecycle calls do nothing in this stub, while the SDK's MapView resumes, pauses
     * and frees its map rendering here.
     */
    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        post(map::onLoaded);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getY();
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            float dx = event.getX() - downX, dy = event.getY() - downY;
            if (Math.hypot(dx, dy) > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                MapStatus s = map.getMapStatus();
                double mpp = BaiduMap.metresPerPixel(s);
                double lat = s.target.latitude + dy * mpp / BaiduMap.METRES_PER_DEGREE;
                double lng = s.target.longitude - dx * mpp / (BaiduMap.METRES_PER_DEGREE * Math.cos(Math.toRadians(s.target.latitude)));
                map.changeStatus(new MapStatus(new LatLng(lat, lng), s.zoom), BaiduMap.REASON_GESTURE);
            }
        }
        return true;
    }
}
