/*
 * Declares the merchant endpoints as a Retrofit interface. Retrofit builds the implementation,
 * resolves each relative path against its base URL and returns an RxJava 1 Observable for each
 * call. No request goes out until that Observable is subscribed, and each new subscription sends
 * the request again. @Query values go into the URL, while @FormUrlEncoded methods send their
 * @Field values as a form body. The names on the wire are the annotation strings, not the Kotlin
 * parameter names: createHuodong sends manPrice as fullPrice and jianPrice as reducePrice. Callers
 * read status and msg before data, which is nullable.
 */
package cn.belletro.baseframe.base

import cn.belletro.baseframe.bean.*
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import rx.Observable

/**
 * The merchant API under HttpClient.baseURL. Reads are GETs with query parameters, changes are
 * form POSTs, and every answer is a BaseResponse envelope (status 0 = ok, 401 = token expired).
 */
interface ApiService {

    /**
     * A const, so the value is inlined wherever it is used; with pages counted from 1, page 3
     * covers rows 21 to 30.
     */
    companion object {
        /** Rows per page of every paged list (pageNum starts at 1). */
        const val pageSize = 10
    }

    // ---------- account ----------
    @GET("app/getUpgradeInfo")
    fun getUpgradeInfo(@Query("type") type: String): Observable<BaseResponse<UpgradeInfoBean>>

    /**
     * The Int type goes into the query as decimal text, for example type=2.
     */
    @GET("app/getXieyi")
    fun getXieyi(@Query("type") type: Int): Observable<BaseResponse<XieyiBean>>

    /**
     * Trades a user id for a LoginInfoBean, with the id sent as a form field rather than in the
     * URL.
     */
    @FormUrlEncoded @POST("user/getToken")
    fun getToken(@Field("userId") userId: Int): Observable<BaseResponse<LoginInfoBean>>

    /**
     * Phone and password travel in the form body, so they never appear in the request URL.
     */
    @FormUrlEncoded @POST("user/loginByPwd")
    fun loginByPwd(@Field("phone") phone: String, @Field("password") password: String): Observable<BaseResponse<LoginInfoBean>>

    /**
     * Answers the same LoginInfoBean as loginByPwd and takes a code field where loginByPwd takes
     * password.
     */
    @FormUrlEncoded @POST("user/loginByCode")
    fun loginByCode(@Field("phone") phone: String, @Field("code") code: String): Observable<BaseResponse<LoginInfoBean>>

    /**
     * register and updatePassword send the same three form fields and both answer a LoginInfoBean.
     */
    @FormUrlEncoded @POST("user/register")
    fun register(@Field("phone") phone: String, @Field("code") code: String, @Field("password") password: String): Observable<BaseResponse<LoginInfoBean>>

    @FormUrlEncoded @POST("user/updatePassword")
    fun updatePassword(@Field("phone") phone: String, @Field("code") code: String, @Field("password") password: String): Observable<BaseResponse<LoginInfoBean>>

    /**
     * Only this account call answers a plain String in data; type is sent as an Int next to the
     * phone.
     */
    @FormUrlEncoded @POST("user/getVerifyCode")
    fun getVerifyCode(@Field("phone") phone: String, @Field("type") type: Int): Observable<BaseResponse<String>>

    // ---------- shop ----------
    @GET("shop/getUserShopId")
    fun getUserShopId(): Observable<BaseResponse<Int>>

    /**
     * Takes shopId as an Int query value and answers one ShopDetailInfoBeanBusiness, while
     * getShopList answers a list of the same type.
     */
    @GET("shop/getShopDetail")
    fun getShopDetail(@Query("shopId") shopId: Int): Observable<BaseResponse<ShopDetailInfoBeanBusiness>>

    @GET("shop/getShopList")
    fun getShopList(): Observable<BaseResponse<List<ShopDetailInfoBeanBusiness>>>

    /**
     * Writes in this section answer BaseResponse<String>, so callers judge success from status,
     * not from data.
     */
    @FormUrlEncoded @POST("shop/switchShop")
    fun switchShop(@Field("shopId") shopId: Int): Observable<BaseResponse<String>>

    /**
     * status here, and isAutoReceive below, are Int values that go out as form text, so 1 becomes
     * "1".
     */
    @FormUrlEncoded @POST("shop/updateShopStatus")
    fun updateShopStatus(@Field("shopId") shopId: Int, @Field("status") status: Int): Observable<BaseResponse<String>>

    @FormUrlEncoded @POST("shop/updateShopAutoReceive")
    fun updateShopAutoReceive(@Field("shopId") shopId: Int, @Field("isAutoReceive") isAutoReceive: Int): Observable<BaseResponse<String>>

    /**
     * Sends sixteen form fields. The String values go out as given, and lat and lon go out as
     * Double text such as "30.25".
     */
    @FormUrlEncoded @POST("shop/createShop")
    fun createShop(@Field("name") name: String, @Field("logo") logo: String, @Field("cover") cover: String,
                   @Field("shopEnvironment") shopEnvironment: String, @Field("description") description: String,
                   @Field("categoryId") categoryId: String, @Field("startTime") startTime: String, @Field("endTime") endTime: String,
                   @Field("phone") phone: String, @Field("province") province: String, @Field("city") city: String,
                   @Field("country") country: String, @Field("area") area: String, @Field("address") address: String,
                   @Field("lat") lat: Double, @Field("lon") lon: Double): Observable<BaseResponse<String>>

    /**
     * Takes the same fields as createShop with shopId in front. Every parameter is non-null, so an
     * edit always resends the whole shop.
     */
    @FormUrlEncoded @POST("shop/updateShop")
    fun updateShop(@Field("shopId") shopId: Int, @Field("name") name: String, @Field("logo") logo: String, @Field("cover") cover: String,
                   @Field("shopEnvironment") shopEnvironment: String, @Field("description") description: String,
                   @Field("categoryId") categoryId: String, @Field("startTime") startTime: String, @Field("endTime") endTime: String,
                   @Field("phone") phone: String, @Field("province") province: String, @Field("city") city: String,
                   @Field("country") country: String, @Field("area") area: String, @Field("address") address: String,
                   @Field("lat") lat: Double, @Field("lon") lon: Double): Observable<BaseResponse<String>>

    /**
     * The notice text is sent in the form body with the shopId it belongs to.
     */
    @FormUrlEncoded @POST("shop/updateNotice")
    fun updateNotice(@Field("shopId") shopId: Int, @Field("notice") notice: String): Observable<BaseResponse<String>>

    /**
     * packagePrice is a Double and goes out as its decimal text, so 1.5 is sent as "1.5".
     */
    @FormUrlEncoded @POST("shop/updatePackagePrice")
    fun updatePackagePrice(@Field("shopId") shopId: Int, @Field("packagePrice") packagePrice: Double): Observable<BaseResponse<String>>

    /** Shop categories (type 3) for the shop form. */
    @GET("shop/getKindList")
    fun getKindList(@Query("type") type: Int = 3): Observable<BaseResponse<List<KindInfoBean>>>

    /** Platform settings, e.g. the customer-service QR image. */
    @GET("app/getHideInfo")
    fun getHideInfo(): Observable<BaseResponse<HideInfoBean>>

    // ---------- orders ----------
    /** status -1 = every status. */
    @GET("order/getOrderList")
    fun getOrderList(@Query("pageNum") pageNum: Int, @Query("status") status: Int, @Query("shopId") shopId: Int): Observable<BaseResponse<OrderListInfoBusinessBean>>

    /**
     * Order ids in this section are Strings, unlike the Int ids used for shops.
     */
    @GET("order/queryOrderDetail")
    fun queryOrderDetail(@Query("orderId") orderId: String): Observable<BaseResponse<OrderDetailInfoBean>>

    /**
     * The new status is an Int form field sent next to the String orderId.
     */
    @FormUrlEncoded @POST("order/updateOrderStatus")
    fun updateOrderStatus(@Field("orderId") orderId: String, @Field("status") status: Int): Observable<BaseResponse<String>>

    /**
     * Deletes by orderId alone, with no shopId.
     */
    @FormUrlEncoded @POST("order/deleteOrder")
    fun deleteOrder(@Field("orderId") orderId: String): Observable<BaseResponse<String>>

    /** Answers the ticket text to print. */
    @FormUrlEncoded @POST("order/printOrder")
    fun printOrder(@Field("orderId") orderId: String): Observable<BaseResponse<String>>

    /**
     * A complaint names both the shop and the order, and content carries the text in the form
     * body.
     */
    @FormUrlEncoded @POST("order/addComplaint")
    fun addComplaint(@Field("shopId") shopId: Int, @Field("orderId") orderId: String, @Field("content") content: String): Observable<BaseResponse<String>>

    // ---------- goods ----------
    @GET("goods/getShopKindGoodInfo")
    fun getShopKindGoodInfo(@Query("shopId") shopId: Int): Observable<BaseResponse<List<ShopKindGoodInfoBeanBusiness>>>

    /**
     * Answers a single GoodsListBean, the nested type of ShopKindGoodInfoBeanBusiness, a list of
     * which comes from getShopKindGoodInfo.
     */
    @GET("goods/getGoodDetail")
    fun getGoodDetail(@Query("goodId") goodId: Int): Observable<BaseResponse<ShopKindGoodInfoBeanBusiness.GoodsListBean>>

    /** specs: JSON list of GoodSpecAttrBean; attrs: JSON list of GoodSpecAttrTypeBean. */
    @FormUrlEncoded @POST("goods/addGood")
    fun addGood(@Field("shopId") shopId: Int, @Field("categoryId") categoryId: String, @Field("name") name: String,
                @Field("logo") logo: String, @Field("price") price: Double, @Field("unit") unit: Int,
                @Field("description") description: String, @Field("mainMaterial") mainMaterial: String,
                @Field("auxiliaryMaterial") auxiliaryMaterial: String, @Field("specs") specs: String,
                @Field("attrs") attrs: String): Observable<BaseResponse<String>>

    /**
     * Takes the same fields as addGood except that goodId replaces shopId; specs and attrs use the
     * addGood JSON formats.
     */
    @FormUrlEncoded @POST("goods/updateGood")
    fun updateGood(@Field("goodId") goodId: Int, @Field("categoryId") categoryId: String, @Field("name") name: String,
                   @Field("logo") logo: String, @Field("price") price: Double, @Field("unit") unit: Int,
                   @Field("description") description: String, @Field("mainMaterial") mainMaterial: String,
                   @Field("auxiliaryMaterial") auxiliaryMaterial: String, @Field("specs") specs: String,
                   @Field("attrs") attrs: String): Observable<BaseResponse<String>>

    /** json: Gson of a List<GoodIndexBean>. */
    @FormUrlEncoded @POST("goods/updateGoodIndex")
    fun updateGoodIndex(@Field("json") json: String): Observable<BaseResponse<String>>

    /** status 1 = on shelf, 0 = off shelf. */
    @FormUrlEncoded @POST("goods/updateGoodStatus")
    fun updateGoodStatus(@Field("goodId") goodId: Int, @Field("status") status: Int): Observable<BaseResponse<String>>

    /**
     * isHotSale, and isSellOut below, are Int flags sent as form text.
     */
    @FormUrlEncoded @POST("goods/updateGoodHotSale")
    fun updateGoodHotSale(@Field("goodId") goodId: Int, @Field("isHotSale") isHotSale: Int): Observable<BaseResponse<String>>

    @FormUrlEncoded @POST("goods/updateGoodSellOut")
    fun updateGoodSellOut(@Field("goodId") goodId: Int, @Field("isSellOut") isSellOut: Int): Observable<BaseResponse<String>>

    /** Goods categories of a shop with their goods counts. */
    @GET("goods/getGoodKindList")
    fun getGoodKindList(@Query("shopId") shopId: Int): Observable<BaseResponse<List<KindInfoBean3>>>

    /**
     * Answers the created KindInfoBean, while the other category writes answer only a String.
     */
    @FormUrlEncoded @POST("goods/addGoodKind")
    fun addGoodKind(@Field("shopId") shopId: Int, @Field("name") name: String): Observable<BaseResponse<KindInfoBean>>

    /**
     * Category ids are Strings here, although shop ids are Int.
     */
    @FormUrlEncoded @POST("goods/updateGoodKind")
    fun updateGoodKind(@Field("kindId") kindId: String, @Field("name") name: String): Observable<BaseResponse<String>>

    /**
     * Deletes by the same String kindId that updateGoodKind takes.
     */
    @FormUrlEncoded @POST("goods/deleteGoodKind")
    fun deleteGoodKind(@Field("kindId") kindId: String): Observable<BaseResponse<String>>

    /** json: Gson of the whole category list in its new order. */
    @FormUrlEncoded @POST("goods/updateCategoryTop")
    fun updateCategoryTop(@Field("json") json: String): Observable<BaseResponse<String>>

    /**
     * keyword goes into the URL query, so Retrofit URL-encodes it, and the results are paged by
     * pageNum.
     */
    @GET("goods/searchOnlineImages")
    fun searchOnlineImages(@Query("keyword") keyword: String, @Query("pageNum") pageNum: Int): Observable<BaseResponse<OnlineImageBean>>

    // ---------- comments ----------
    /** status 0 pending, 1 rejected, 2 passed. */
    @GET("comment/getOrderCommentList")
    fun getOrderCommentList(@Query("shopId") shopId: Int, @Query("status") status: Int, @Query("pageNum") pageNum: Int): Observable<BaseResponse<OrderCommentListInfoBean>>

    /**
     * commentId is an Int, unlike order ids.
     */
    @FormUrlEncoded @POST("comment/reviewComment")
    fun reviewComment(@Field("commentId") commentId: Int, @Field("status") status: Int): Observable<BaseResponse<String>>

    /** ids: comma-separated comment ids. */
    @FormUrlEncoded @POST("comment/deleteComments")
    fun deleteComments(@Field("shopId") shopId: Int, @Field("ids") ids: String): Observable<BaseResponse<String>>

    /**
     * A reply names both the comment and the shop.
     */
    @FormUrlEncoded @POST("comment/replyComment")
    fun replyComment(@Field("commentId") commentId: Int, @Field("shopId") shopId: Int, @Field("content") content: String): Observable<BaseResponse<String>>

    // ---------- promotions ----------
    @GET("huodong/getHuodongList")
    fun getHuodongList(@Query("shopId") shopId: Int): Observable<BaseResponse<HuodongListInfo>>

    /** type 2 new-user discount (manPrice "0"), 0 full reduction. */
    @FormUrlEncoded @POST("huodong/createHuodong")
    fun createHuodong(@Field("shopId") shopId: Int, @Field("type") type: Int, @Field("fullPrice") manPrice: String, @Field("reducePrice") jianPrice: String): Observable<BaseResponse<String>>

    /**
     * Takes only the entry's Int id, with no shopId.
     */
    @FormUrlEncoded @POST("huodong/deleteHuodong")
    fun deleteHuodong(@Field("id") id: Int): Observable<BaseResponse<String>>

    // ---------- statistics ----------
    @GET("stat/getShopTongji")
    fun getShopTongji(@Query("shopId") shopId: Int, @Query("startDate") startDate: String, @Query("endDate") endDate: String): Observable<BaseResponse<OrderTongjiBeanHorseman>>

    /** Goods ranking: rows with oname, ordernum, totalPrice. */
    @GET("stat/getShopOrders")
    fun getShopOrders(@Query("shopId") shopId: Int, @Query("startDate") startDate: String, @Query("endDate") endDate: String, @Query("pageNum") pageNum: Int): Observable<BaseResponse<List<OrderTongjiBeanHorseman>>>

    /** type 4 today, 2 this week, 3 this month. */
    @GET("stat/getStatistics")
    fun getStatistics(@Query("shopId") shopId: Int, @Query("type") type: Int): Observable<BaseResponse<OrderTongjiBeanHorseman>>

    /** month: yyyy-MM. */
    @GET("stat/getStatisticsByMonth")
    fun getStatisticsByMonth(@Query("shopId") shopId: Int, @Query("type") type: Int, @Query("month") month: String): Observable<BaseResponse<OrderTongjiBeanHorseman>>

    // ---------- wallet ----------
    @GET("wallet/getShopBalance")
    fun getShopBalance(@Query("shopId") shopId: Int): Observable<BaseResponse<String>>

    /**
     * Money amounts in this section come back as Strings, not numbers, and submitWithdrawal sends
     * money as a String too.
     */
    @GET("wallet/getWithdrawableMoney")
    fun getWithdrawableMoney(@Query("shopId") shopId: Int): Observable<BaseResponse<String>>

    /** withdrawalType 0 = Alipay (account = Alipay account), 1 = bank card (account = card id). */
    @FormUrlEncoded @POST("wallet/submitWithdrawal")
    fun submitWithdrawal(@Field("shopId") shopId: Int, @Field("userName") userName: String, @Field("account") account: String,
                         @Field("money") money: String, @Field("authCode") authCode: String,
                         @Field("withdrawalType") withdrawalType: Int): Observable<BaseResponse<String>>

    /**
     * Paged by pageNum from 1, like getOrderList.
     */
    @GET("wallet/getQianbaoMingxiList")
    fun getQianbaoMingxiList(@Query("shopId") shopId: Int, @Query("pageNum") pageNum: Int): Observable<BaseResponse<QianbaoMingxiListInfoBean>>

    /**
     * Takes a String id, while bank card ids below are Int.
     */
    @GET("wallet/getTixianDetail")
    fun getTixianDetail(@Query("id") id: String): Observable<BaseResponse<TixianDetailBean>>

    @GET("wallet/getBankCardList")
    fun getBankCardList(@Query("shopId") shopId: Int): Observable<BaseResponse<List<YinhangkaInfoBean>>>

    /**
     * bankNo is a String, so leading zeros and long digit runs pass through unchanged.
     */
    @FormUrlEncoded @POST("wallet/bindBankCard")
    fun bindBankCard(@Field("shopId") shopId: Int, @Field("userName") userName: String, @Field("bankNo") bankNo: String, @Field("bankName") bankName: String): Observable<BaseResponse<String>>

    /**
     * Unbinds by the card's Int id, with no shopId.
     */
    @FormUrlEncoded @POST("wallet/unbindBankCard")
    fun unbindBankCard(@Field("id") id: Int): Observable<BaseResponse<String>>

    // ---------- printers, announcements ----------
    @GET("printer/getDayinjiList")
    fun getDayinjiList(@Query("pageNum") pageNum: Int): Observable<BaseResponse<DayinjiListInfoBean>>

    /**
     * name and model are the only fields, and no shopId is sent.
     */
    @FormUrlEncoded @POST("printer/addDayinji")
    fun addDayinji(@Field("name") name: String, @Field("model") model: String): Observable<BaseResponse<String>>

    /**
     * Renames a printer entry by its Int id.
     */
    @FormUrlEncoded @POST("printer/updateDayinjiName")
    fun updateDayinjiName(@Field("id") id: Int, @Field("name") name: String): Observable<BaseResponse<String>>

    /**
     * Deletes by the same Int id that updateDayinjiName takes.
     */
    @FormUrlEncoded @POST("printer/deleteDayinji")
    fun deleteDayinji(@Field("id") id: Int): Observable<BaseResponse<String>>

    /**
     * Paged by pageNum like the other lists.
     */
    @GET("notice/getGonggaoList")
    fun getGonggaoList(@Query("pageNum") pageNum: Int): Observable<BaseResponse<GonggaoListBeanBusiness>>
}
