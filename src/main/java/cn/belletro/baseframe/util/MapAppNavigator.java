/*
 * Detects two map apps by package name and starts driving route planning in one of them through an
 * ACTION_VIEW intent with a URI in that app's own scheme. Coordinates passed in are treated as
 * BD09: openAmapRoute converts them with CoordinateConverter before building its URI, while
 * openBaiduMapRoute passes them unchanged. In both route methods a start latitude of exactly 0.0
 * leaves out the origin. Any failure, including the target app being absent, is printed and the
 * call simply does nothing.
 */
package cn.belletro.baseframe.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.CoordinateConverter;

import cn.belletro.baseframe.base.BaseApp;

/**
 * 地图App跳转工具
 */
public class MapAppNavigator {
    public static final String AMAP_URL="http://www.autonavi.com/";
    public static final String BAIDU_MAP_URL="http://map.baidu.com/zt/client/index/";
    /**
     * The same package names serve the installation check and Intent.setPackage, so each intent
     * can only go to that one app.
     */
    private static final String AMAP_PACKAGE="com.autonavi.minimap";
    private static final String BAIDU_MAP_PACKAGE="com.baidu.BaiduMap";

    public static boolean isAmapInstalled(){
        return isAppInstalled(AMAP_PACKAGE);
    }

    public static boolean isBaiduMapInstalled(){
        return isAppInstalled(BAIDU_MAP_PACKAGE);
    }

    /**
     * An app counts as installed when the package manager knows its package name.
     */
    private static boolean isAppInstalled(String packagename){
        try {
            // Uses the application context from BaseApp, so callers need no Context. Flag 0 asks
            // for no extra package details.
            BaseApp.Companion.getAppContext().getPackageManager().getPackageInfo(packagename, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static LatLng convertBd09ToGcj02(LatLng latLng){
        // A new converter is built on each call, so the two conversion methods share no state.
        CoordinateConverter converter=new CoordinateConverter();
        converter.from(CoordinateConverter.CoordType.BD09LL);
        converter.coord(latLng);
        return converter.convert();
    }

    public static LatLng convertGcj02ToBd09(LatLng latLng){
        CoordinateConverter converter=new CoordinateConverter();
        converter.from(CoordinateConverter.CoordType.COMMON);
        converter.coord(latLng);
        return converter.convert();
    }

    public static void openAmapRoute(Context context,double fromLatitude, double fromLongitude, String sname,
                                     double tolatitude, double tolongitude, String dname){
        try {
            StringBuilder stringBuilder=new StringBuilder("amapuri://route/plan?sourceApplication="+ "sampleapp");
            // When the start latitude is exactly 0.0, the origin parameters are left out and
            // fromLongitude is ignored.
            if (0.0!=fromLatitude){
                LatLng latLng=new LatLng(fromLatitude,fromLongitude);
                LatLng gcj02 = MapAppNavigator.convertBd09ToGcj02(latLng);
                double slat= gcj02.latitude;
                double slon= gcj02.longitude;
                // The names are escaped, so a separator in a name cannot split the URI.
                stringBuilder.append("&sname=")
                        .append(Uri.encode(sname))
                        .append("&slat=")
                        .append(slat)
                        .append("&slon=")
                        .append(slon);
            }

            // The destination is always converted, whether or not a start point was given.
            LatLng gcj02 = MapAppNavigator.convertBd09ToGcj02(new LatLng(tolatitude, tolongitude));
            double dlat=gcj02.latitude;
            double dlon=gcj02.longitude;
            stringBuilder.append("&dlat=")
                    .append(dlat)
                    .append("&dlon=")
                    .append(dlon)
                    .append("&dname=")
                    .append(Uri.encode(dname))
                    .append("&dev=")
                    .append(0)
                    .append("&t=")
                    .append(0);
            String uri=stringBuilder.toString();
            Intent intent=new Intent(Intent.ACTION_VIEW);
            // If the app is not installed, startActivity throws, and the catch below prints the
            // exception.
            intent.setPackage(AMAP_PACKAGE);
            intent.setData(Uri.parse(uri));
            context.startActivity(intent);
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    public static void openBaiduMapRoute(Context context,double fromLatitude, double fromLongitude, String sname,
                                         double tolatitude, double tolongitude, String dname){
        try {
            // Unlike openAmapRoute, the coordinates go in unconverted. For example, origin
            // 31.2,121.5 named A produces "origin=latlng:31.2,121.5|name:A" right after
            // "mode=driving&".
            StringBuilder stringBuilder=new StringBuilder("baidumap://map/direction?mode=driving&");
            if (0.0!=fromLatitude){
                stringBuilder.append("origin=latlng:").append(fromLatitude)
                        .append(',')
                        .append(fromLongitude)
                        .append("|name:")
                        .append(Uri.encode(sname));
            }
            stringBuilder.append("&destination=latlng:").append(tolatitude)
                    .append(',')
                    .append(tolongitude)
                    .append("|name:")
                    .append(Uri.encode(dname));
            String uri=stringBuilder.toString();
            Intent intent=new Intent(Intent.ACTION_VIEW);
            intent.setPackage(BAIDU_MAP_PACKAGE);
            intent.setData(Uri.parse(uri));
            context.startActivity(intent);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
