// Stand-in data for the Baidu map / search / location SDK stand-ins: the places they answer from (BD09LL).
// The first place is where the location client says the device is.
package com.baidu.standin;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;

import java.util.Arrays;
import java.util.List;

public final class Places {
    public static final class Place {
        public final String name, province, city, district, street, address;
        public final double latitude, longitude;

        Place(String name, String province, String city, String district, String street, String rest,
              double latitude, double longitude) {
            this.name = name;
            this.province = province;
            this.city = city;
            this.district = district;
            this.street = street;
            this.address = province + city + district + street + rest;
            this.latitude = latitude;
            this.longitude = longitude;
        }
    }

    public static final List<Place> ALL = Arrays.asList(
            new Place("碣石镇人民政府", "广东省", "汕尾市", "陆丰市", "碣石镇人民路", "1号", 22.829600, 115.834800),
            new Place("碣石镇中心市场", "广东省", "汕尾市", "陆丰市", "碣石镇中山路", "28号", 22.831200, 115.837100),
            new Place("玄武山旅游区", "广东省", "汕尾市", "陆丰市", "碣石镇玄武路", "2号", 22.825900, 115.830500),
            new Place("碣石汽车站", "广东省", "汕尾市", "陆丰市", "碣石镇金碣路", "66号", 22.833800, 115.840200),
            new Place("碣石中学", "广东省", "汕尾市", "陆丰市", "碣石镇学前路", "8号", 22.827100, 115.839200),
            new Place("陆丰市人民医院", "广东省", "汕尾市", "陆丰市", "东海镇人民路", "11号", 22.951000, 115.656000),
            new Place("陆丰市政务服务中心", "广东省", "汕尾市", "陆丰市", "东海镇龙山中路", "3号", 22.944900, 115.649200),
            new Place("陆丰汽车客运站", "广东省", "汕尾市", "陆丰市", "东海镇东海大道", "88号", 22.960100, 115.663200),
            new Place("汕尾市政务服务中心", "广东省", "汕尾市", "城区", "汕尾大道", "中段", 22.791800, 115.381300),
            new Place("汕尾站", "广东省", "汕尾市", "城区", "汕尾大道西", "1号", 22.806700, 115.357100),
            new Place("凤山祖庙", "广东省", "汕尾市", "城区", "凤山街道", "凤山路", 22.782500, 115.370200),
            new Place("广州塔", "广东省", "广州市", "海珠区", "阅江西路", "222号", 23.112500, 113.330700),
            new Place("广州南站", "广东省", "广州市", "番禺区", "石壁街道", "南站北路", 22.994900, 113.275700));

    /** The search answer entry for a place. */
    public static PoiInfo poiInfo(Place place) {
        PoiInfo info = new PoiInfo();
        info.name = place.name;
        info.address = place.address;
        info.city = place.city;
        info.location = new LatLng(place.latitude, place.longitude);
        return info;
    }

    private Places() {
    }
}
