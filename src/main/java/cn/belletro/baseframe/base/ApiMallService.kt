/*
 * Retrofit declarations of the area and tag list reads, each inside BaseResponse.
 */
package cn.belletro.baseframe.base

import cn.belletro.baseframe.bean.AreaBean
import retrofit2.http.GET
import rx.Observable

interface ApiMallService {
    @GET("area/list")
    fun areaList(): Observable<BaseResponse<List<AreaBean>>>

    @GET("tag/list")
    fun tagList(): Observable<BaseResponse<List<String>>>
}
