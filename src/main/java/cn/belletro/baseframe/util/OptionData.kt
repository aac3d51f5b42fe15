/*
 * Holds the option lists that selection screens read: fixed lists built in memory, plus area
 * hierarchies parsed from the bundled addr.json asset or fetched from the mall HTTP service.
 * getAreaList(activity, isBianji) works synchronously: it refills the fixed lists, then flattens
 * the three-level Area tree into parallel lists indexed by the chosen position at each level. The
 * network loaders show a loading state, store their results on the main thread, and then notify
 * AreaListListener. The lateinit area fields can only be read after the loader that assigns them
 * has run; before that they throw UninitializedPropertyAccessException.
 */
package cn.belletro.baseframe.util

import cn.belletro.baseframe.base.BaseActivity
import cn.belletro.baseframe.base.BaseResponse
import cn.belletro.baseframe.base.HttpClient
import cn.belletro.baseframe.base.HttpObserver
import cn.belletro.baseframe.bean.Area
import cn.belletro.baseframe.bean.AreaBean
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import rx.android.schedulers.AndroidSchedulers

/**
 * 有选择的数据
 */
class OptionData {
    /**
     * Each *Min list pairs with a *Max list of the same size, where entry i holds the Min values
     * from index i to the end, so a second column never offers a value below the first; e.g.
     * mListShengaoMax[0] runs "100cm".."200cm" and mListShengaoMax[100] is just ["200cm"].
     */
    val mListShengaoMin = ArrayList<String>() // 身高最小值
    val mListShengaoMax = ArrayList<ArrayList<String>>() // 身高最大值（按最小值分组）
    val mListAgeMin = ArrayList<String>() // 年龄最小值
    val mListAgeMax = ArrayList<ArrayList<String>>() // 年龄最大值（按最小值分组）
    val mListShouruMin = ArrayList<String>() // 收入最小值
    val mListShouruMax = ArrayList<ArrayList<String>>() // 收入最大值（按最小值分组）
    /**
     * Filled at different times: sex and relationship status at construction; ethnicity, housing,
     * car, job and star sign only by getAreaList with isBianji true; tags only by getTagList.
     * Until then they stay empty.
     */
    val mListShengao = ArrayList<String>() // 身高
    val mListTixing = ArrayList<String>() // 体型
    val mListSex = ArrayList<String>() // 性别
    val mListXueli = ArrayList<String>() // 学历
    val mListShouru = ArrayList<String>() // 收入
    val mListMinzu = ArrayList<String>() // 民族
    val mListZhufang = ArrayList<String>() // 住房
    val mListChe = ArrayList<String>() // 车
    val mListHunyin = ArrayList<String>() // 婚姻
    val mListGanqing = ArrayList<String>() // 感情状况
    val mListJob = ArrayList<String>() // 职业
    val mListXingzuo = ArrayList<String>() // 星座
    val mListTag = ArrayList<String>() // 标签

    /**
     * Sex and relationship-status lists are filled at construction. Every init method clears its
     * lists before filling them, so getAreaList can refill them without adding copies.
     */
    init {
        initSexData()
        initGanqingData()
    }

    /**
     * 加载地区数据
     *
     * @param baseActivity Context.
     * @param isBianji     是否同时初始化编辑数据.
     */
    fun getAreaList(baseActivity: BaseActivity, isBianji: Boolean = false) {
        // These fills run before the asset is opened, so they are already done even if reading
        // addr.json throws.
        this.initAgeMinMax()
        this.initShengaoMinMax()
        this.initShouruMinMax()
        this.initShengaoData()
        this.initTixingData()
        this.initSexData()
        this.initXueliData()
        this.initShouruData()
        this.initHunyinData()
        // When false, the edit-only lists keep whatever an earlier call put there, or stay empty.
        if (isBianji) {
            this.initBianjiData()
        }

        var json: String
        val stringBuilder = StringBuilder()
        // Line breaks are dropped while reading and the lines are joined into one string before
        // parsing.
        baseActivity.assets.open("addr.json").bufferedReader().use {
            for (str in it.lineSequence())
                stringBuilder.append(str)
        }
        json = stringBuilder.toString()
        // The anonymous TypeToken subclass keeps the generic element type, so Gson builds Area
        // objects instead of generic maps; each call replaces areaList1 with a new list.
        areaList1 = Gson().fromJson<MutableList<Area>>(json, object : TypeToken<MutableList<Area>>() {}.type)
        areaList2 = ArrayList()
        areaList3 = ArrayList()
        // Builds lists parallel to areaList1: areaList2[i] is the child list of areaList1[i], and
        // areaList3[i][j] is the child list of areaList1[i].child[j]; a province with two cities
        // gives areaList3[i] two entries.
        for (list1 in areaList1.iterator()) {
            areaList2.add(list1.child)
            val grade2List = ArrayList<MutableList<Area>>()
            list1.child.forEach { grade2List.add(it.child) }
            areaList3.add(grade2List)
        }
    }

    /**
     * 获取地区列表
     *
     * @param baseActivity     Context.
     * @param areaListListener AreaListListener.
     */
    fun getAreaList(baseActivity: BaseActivity, areaListListener: AreaListListener) {
        // The loading state turns on here and is turned off inside next, in both its branches.
        baseActivity.show(true)
        baseActivity.compositeSubscription.add(HttpClient.createMall().areaList()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : HttpObserver<List<AreaBean>>(baseActivity, baseActivity) {
                    override fun next(t: BaseResponse<List<AreaBean>>) {
                        baseActivity.show(false)
                        if (t.data != null) {
                            // A fresh list is assigned, so references taken earlier keep the old
                            // contents. Only this top level is filled; areaBeanList2–4 stay
                            // unassigned or keep data from getAreaListLevelFour.
                            areaBeanList1 = ArrayList()
                            areaBeanList1.addAll(t.data!!)
                            // Because of observeOn(mainThread), this callback is delivered on the
                            // Android main thread after the data is stored.
                            areaListListener.areaListListener()
                        } else {
                            // With null data the listener is not called and the stored fields stay
                            // as they were.
                            baseActivity.showToast("暂无区域选择")
                        }
                    }
                }))
    }

    /**
     * 获取地区列表
     *
     * @param baseActivity     Context.
     * @param areaListListener AreaListListener.
     */
    fun getAreaListLevelFour(baseActivity: BaseActivity, areaListListener: AreaListListener) {
        baseActivity.show(true)
        baseActivity.compositeSubscription.add(HttpClient.createMall().areaList()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : HttpObserver<List<AreaBean>>(baseActivity, baseActivity) {
                    override fun next(t: BaseResponse<List<AreaBean>>) {
                        baseActivity.show(false)
                        // Same flattening as the asset loader, but four levels deep:
                        // areaBeanList2[i] = areaBeanList1[i].areaList, areaBeanList3[i][j] holds
                        // the third level under second-level entry j, and areaBeanList4[i][j][k]
                        // holds the children of third-level entry k.
                        var areaBeanList: List<AreaBean>? = t.data
                        if (areaBeanList != null) {
                            // All four lists are replaced together so their indexes stay aligned
                            // with the new response.
                            areaBeanList1 = ArrayList()
                            areaBeanList2 = ArrayList()
                            areaBeanList3 = ArrayList()
                            areaBeanList4 = ArrayList()
                            areaBeanList1.addAll(areaBeanList)
                            for (areaBean1 in areaBeanList1) {
                                areaBeanList2.add(areaBean1.areaList)
                                // These locals hide the class properties areaList3 and areaList1's
                                // siblings inside this block, so the asset-based areaList3 field
                                // is not touched here.
                                val areaList3 = ArrayList<MutableList<AreaBean>>()
                                val areaList4 = ArrayList<MutableList<MutableList<AreaBean>>>()
                                for (areaBean2 in areaBean1.areaList) {
                                    areaList3.add(areaBean2.areaList)
                                    val list4 = ArrayList<MutableList<AreaBean>>()
                                    for (areaBean3 in areaBean2.areaList) {
                                        list4.add(areaBean3.areaList)
                                    }
                                    areaList4.add(list4)
                                }
                                areaBeanList3.add(areaList3)
                                areaBeanList4.add(areaList4)
                            }
                            areaListListener.areaListListener()
                        } else {
                            baseActivity.showToast("暂无区域选择")
                        }
                    }
                }))
    }

    /**
     * 获取标签列表(更多筛选)
     *
     * @param baseActivity     Context.
     * @param areaListListener AreaListListener.
     */
    fun getTagList(baseActivity: BaseActivity, areaListListener: AreaListListener) {
        baseActivity.show(true)
        baseActivity.compositeSubscription.add(HttpClient.createMall().tagList()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : HttpObserver<List<String>>(baseActivity, baseActivity) {
                    override fun next(t: BaseResponse<List<String>>) {
                        baseActivity.show(false)
                        // The tags are copied into the existing mListTag with clear then addAll
                        // rather than by assigning a new list, so anything already holding
                        // mListTag sees the new contents. On null data the old tags are kept.
                        var tagList = t.data
                        if (tagList != null) {
                            mListTag.clear()
                            mListTag.addAll(tagList)
                            areaListListener.areaListListener()
                        } else {
                            baseActivity.showToast("暂无标签选择")
                        }
                    }
                }))
    }

    /**
     * 初始化编辑数据
     */
    private fun initBianjiData() {
        // Called only from getAreaList when isBianji is true.
        this.initXingzuoData()
        this.initMinzuData()
        this.initZheyiData()
        this.initzhufangData()
        this.initCheData()
    }

    /**
     * 初始化身高
     */
    private fun initShengaoData() {
        mListShengao.clear()
        // Range is inclusive, giving 101 entries from "100cm" to "200cm".
        for (i in 100..200) {
            mListShengao.add("${i}cm")
        }
    }

    /**
     * 初始化体型
     */
    private fun initTixingData() {
        mListTixing.clear()
        mListTixing.add("偏瘦")
        mListTixing.add("瘦")
        mListTixing.add("正常")
        mListTixing.add("微胖")
        mListTixing.add("胖")
    }

    /**
     * 初始化性别
     */
    private fun initSexData() {
        mListSex.clear()
        mListSex.add("男")
        mListSex.add("女")
    }

    /**
     * 初始化感情状况
     */
    private fun initGanqingData() {
        mListGanqing.clear()
        mListGanqing.add("单身")
        mListGanqing.add("已婚")
        mListGanqing.add("保密")
    }

    /**
     * 初始化收入
     */
    private fun initShouruData() {
        mListShouru.clear()
        // Inclusive range, 29 entries from "2K" to "30K".
        for (i in 2..30) {
            mListShouru.add("${i}K")
        }
    }

    /**
     * 初始化学历
     */
    private fun initXueliData() {
        mListXueli.clear()
        mListXueli.add("小学")
        mListXueli.add("初中")
        mListXueli.add("高中")
        mListXueli.add("专科")
        mListXueli.add("本科")
        mListXueli.add("硕士")
        mListXueli.add("博士")
        mListXueli.add("博士后")
    }

    /**
     * 初始化身高最小值、最大值
     */
    private fun initShengaoMinMax() {
        mListShengaoMin.clear()
        mListShengaoMax.clear()
        for (i in 100..200) {
            mListShengaoMin.add("${i}cm")
        }
        // j matches the index of s, and s itself is not used, so the outer loop runs once per
        // minimum and adds one tail list for each.
        var j = 0
        for (s in mListShengaoMin) {
            val list = ArrayList<String>()
            for (i in j until mListShengaoMin.size) {
                list.add(mListShengaoMin[i])
            }
            j++
            mListShengaoMax.add(list)
        }
    }

    /**
     * 初始化收入最小值、最大值
     */
    private fun initShouruMinMax() {
        mListShouruMin.clear()
        mListShouruMax.clear()
        for (i in 2..30) {
            mListShouruMin.add("${i}K")
        }
        // Same tail construction: mListShouruMax[0] has all 29 values and mListShouruMax[28] is
        // ["30K"].
        var j = 0
        for (s in mListShouruMin) {
            val list = ArrayList<String>()
            for (i in j until mListShouruMin.size) {
                list.add(mListShouruMin[i])
            }
            j++
            mListShouruMax.add(list)
        }
    }

    /**
     * 初始化年龄最小值、最大值
     */
    private fun initAgeMinMax() {
        mListAgeMin.clear()
        mListAgeMax.clear()
        // 43 ages from "18岁" to "60岁"; e.g. mListAgeMax[5] starts at "23岁" and has 43 − 5 = 38
        // entries.
        for (i in 18..60) {
            mListAgeMin.add("${i}岁")
        }
        var j = 0
        for (s in mListAgeMin) {
            val list = ArrayList<String>()
            for (i in j until mListAgeMin.size) {
                list.add(mListAgeMin[i])
            }
            j++
            mListAgeMax.add(list)
        }
    }

    /**
     * 初始化民族
     */
    private fun initMinzuData() {
        // Fixed list of 56 entries in this order; no data is fetched for it.
        mListMinzu.clear()
        mListMinzu.add("汉族")
        mListMinzu.add("壮族")
        mListMinzu.add("满族")
        mListMinzu.add("回族")
        mListMinzu.add("苗族")
        mListMinzu.add("维吾尔族")
        mListMinzu.add("土家族")
        mListMinzu.add("彝族")
        mListMinzu.add("蒙古族")
        mListMinzu.add("藏族")
        mListMinzu.add("布依族")
        mListMinzu.add("侗族")
        mListMinzu.add("瑶族")
        mListMinzu.add("朝鲜族")
        mListMinzu.add("白族")
        mListMinzu.add("哈尼族")
        mListMinzu.add("哈萨克族")
        mListMinzu.add("黎族")
        mListMinzu.add("傣族")
        mListMinzu.add("畲族")
        mListMinzu.add("傈僳族")
        mListMinzu.add("仡佬族")
        mListMinzu.add("东乡族")
        mListMinzu.add("高山族")
        mListMinzu.add("拉祜族")
        mListMinzu.add("水族")
        mListMinzu.add("佤族")
        mListMinzu.add("纳西族")
        mListMinzu.add("羌族")
        mListMinzu.add("土族")
        mListMinzu.add("仫佬族")
        mListMinzu.add("锡伯族")
        mListMinzu.add("柯尔克孜族")
        mListMinzu.add("达斡尔族")
        mListMinzu.add("景颇族")
        mListMinzu.add("毛南族")
        mListMinzu.add("撒拉族")
        mListMinzu.add("塔吉克族")
        mListMinzu.add("阿昌族")
        mListMinzu.add("普米族")
        mListMinzu.add("鄂温克族")
        mListMinzu.add("怒族")
        mListMinzu.add("京族")
        mListMinzu.add("基诺族")
        mListMinzu.add("德昂族")
        mListMinzu.add("保安族")
        mListMinzu.add("俄罗斯族")
        mListMinzu.add("裕固族")
        mListMinzu.add("乌兹别克族")
        mListMinzu.add("门巴族")
        mListMinzu.add("鄂伦春族")
        mListMinzu.add("独龙族")
        mListMinzu.add("塔塔尔族")
        mListMinzu.add("赫哲族")
        mListMinzu.add("珞巴族")
        mListMinzu.add("布朗族")
    }

    /**
     * 初始化住房
     */
    private fun initzhufangData() {
        mListZhufang.clear()
        mListZhufang.add("无房")
        mListZhufang.add("一套房")
        mListZhufang.add("两套房")
        mListZhufang.add("三套房")
    }

    /**
     * 初始化车
     */
    private fun initCheData() {
        mListChe.clear()
        mListChe.add("无车")
        mListChe.add("普通私家车")
        mListChe.add("豪车")
    }

    /**
     * 初始化婚姻状况
     */
    private fun initHunyinData() {
        mListHunyin.clear()
        // Separate from mListGanqing, which has three entries and is filled only at construction.
        mListHunyin.add("未婚")
        mListHunyin.add("离异")
    }

    /**
     * 初始化职业
     */
    private fun initZheyiData() {
        mListJob.clear()
        mListJob.add("互联网")
        mListJob.add("厨师")
        mListJob.add("医生")
        mListJob.add("护士")
        mListJob.add("机械")
        mListJob.add("其他")
    }

    /**
     * 初始化星座
     */
    private fun initXingzuoData() {
        mListXingzuo.clear()
        mListXingzuo.add("白羊座")
        mListXingzuo.add("金牛座")
        mListXingzuo.add("双子座")
        mListXingzuo.add("巨蟹座")
        mListXingzuo.add("狮子座")
        mListXingzuo.add("处女座")
        mListXingzuo.add("天秤座")
        mListXingzuo.add("天蝎座")
        mListXingzuo.add("射手座")
        mListXingzuo.add("摩羯座")
        mListXingzuo.add("水瓶座")
        mListXingzuo.add("双鱼座")
    }

    /**
     * 地址数据
     */
    lateinit var areaList1: MutableList<Area>
    /**
     * areaList1–3 are assigned only by the asset-based getAreaList.
     */
    lateinit var areaList2: MutableList<MutableList<Area>>
    lateinit var areaList3: MutableList<MutableList<MutableList<Area>>>

    /**
     * Assigned by both network loaders.
     */
    lateinit var areaBeanList1: MutableList<AreaBean>
    /**
     * areaBeanList2–4 are assigned only by getAreaListLevelFour.
     */
    lateinit var areaBeanList2: MutableList<MutableList<AreaBean>>
    lateinit var areaBeanList3: MutableList<MutableList<MutableList<AreaBean>>>
    lateinit var areaBeanList4: MutableList<MutableList<MutableList<MutableList<AreaBean>>>>

    /**
     * The callback carries no data; on notification the caller reads the results from the fields
     * above. It is used for both area and tag loads.
     */
    interface AreaListListener {
        fun areaListListener()
    }
}
