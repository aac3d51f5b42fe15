// Stand-in for the Baidu search SDK: the outcome shared by every search result.
package com.baidu.mapapi.search.core;

public class SearchResult {
    public ERRORNO error = ERRORNO.NO_ERROR;
    public int status;

    public enum ERRORNO {
        NO_ERROR, RESULT_NOT_FOUND, NETWORK_TIME_OUT, NETWORK_ERROR
    }
}
