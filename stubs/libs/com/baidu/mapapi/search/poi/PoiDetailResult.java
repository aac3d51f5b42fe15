// Stand-in for the Baidu search SDK: a result kind this stand-in never produces (listener signature only).
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

public class PoiDetailResult extends SearchResult {
}
