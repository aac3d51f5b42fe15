/*
 * Holds one order's details as a bean filled by Gson: amounts, subsidies, shop and receiver
 * addresses with coordinates, timing values, payment and status codes, the ordered goods, activity
 * entries and a nested HorsemansBean. Gson sets the fields by reflection straight from the JSON
 * keys, so the getters and setters play no part in parsing. Fields marked with @SerializedName are
 * read from either their primary key or an alternate one, and are always written under the primary
 * key. Three getters create a default list or object on demand, so getActions, getItems and
 * getHorsemans never return null.
 */
package cn.belletro.baseframe.bean;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * No constructor is declared, so the class has the implicit no-argument one, which Gson can call
 * before it assigns fields; any field that a JSON object omits keeps its Java default.
 */
public class OrderDetailInfoBean extends BaseDataBean {
    /**
     * Primitive doubles like this one stay 0.0 when the key is missing or the bean is built in
     * code, so a zero cannot be told apart from an absent value; the same holds for every int and
     * double field here.
     */
    private double manjianfullPrice;
    private double manjianSubsidies;//满减减去的金额
    /**
     * A String while most amounts are doubles: Gson's string adapter also accepts a JSON number
     * and stores its text, so 5 arrives as "5" and 5.50 as "5.50". Callers must parse it before
     * doing arithmetic and must handle null; shopHorsemanPrice, subsidies, platformCommission,
     * discountSum, freePrice and subsidy behave the same way.
     */
    private String platHorsemanPrice;
    private String shopHorsemanPrice;
    private double actualPaymentSum;//实付款
    private double redMoney;

    public double getManjianfullPrice() {
        return manjianfullPrice;
    }

    public void setManjianfullPrice(double manjianfullPrice) {
        this.manjianfullPrice = manjianfullPrice;
    }

    public double getManjianSubsidies() {
        return manjianSubsidies;
    }

    public void setManjianSubsidies(double manjianSubsidies) {
        this.manjianSubsidies = manjianSubsidies;
    }

    public String getPlatHorsemanPrice() {
        return platHorsemanPrice;
    }

    public void setPlatHorsemanPrice(String platHorsemanPrice) {
        this.platHorsemanPrice = platHorsemanPrice;
    }

    public String getShopHorsemanPrice() {
        return shopHorsemanPrice;
    }

    public void setShopHorsemanPrice(String shopHorsemanPrice) {
        this.shopHorsemanPrice = shopHorsemanPrice;
    }

    /**
     * Returns subsidies, a field declared below this accessor; Java resolves fields regardless of
     * declaration order, and Gson matches keys by name, so the scattered field layout in this
     * class has no effect on parsing.
     */
    public String getSubsidies() {
        return subsidies;
    }

    public void setSubsidies(String subsidies) {
        this.subsidies = subsidies;
    }

    private String subsidies;
    private String platformCommission;
    /**
     * isOutTime is an int, not a boolean, so the JSON must carry a number; a JSON true or false
     * under this key makes Gson's int reading fail, and the whole fromJson call throws. isThree
     * below follows the same rule.
     */
    private int isOutTime;

    public String getPlatformCommission() {
        return platformCommission;
    }

    public void setPlatformCommission(String platformCommission) {
        this.platformCommission = platformCommission;
    }

    public int getIsOutTime() {
        return isOutTime;
    }

    public void setIsOutTime(int isOutTime) {
        this.isOutTime = isOutTime;
    }

    /**
     * Gson keys booleans by their field names, so this value comes from the JSON key
     * isSpeakTimeOut, not speakTimeOut; the setter name setSpeakTimeOut drops the prefix, but that
     * does not change the key.
     */
    private boolean isSpeakTimeOut;
    private int speakNum;
    private double buPrice;//补配送费
    private double manjianPrice;//满减奖励
    private double xinyonghuPrice;//首次新用户下单奖励

    public boolean isSpeakTimeOut() {
        return isSpeakTimeOut;
    }

    public void setSpeakTimeOut(boolean speakTimeOut) {
        isSpeakTimeOut = speakTimeOut;
    }

    public int getSpeakNum() {
        return speakNum;
    }

    public void setSpeakNum(int speakNum) {
        this.speakNum = speakNum;
    }

    public double getBuPrice() {
        return buPrice;
    }

    public void setBuPrice(double buPrice) {
        this.buPrice = buPrice;
    }

    public double getManjianPrice() {
        return manjianPrice;
    }

    public void setManjianPrice(double manjianPrice) {
        this.manjianPrice = manjianPrice;
    }

    public double getXinyonghuPrice() {
        return xinyonghuPrice;
    }

    public void setXinyonghuPrice(double xinyonghuPrice) {
        this.xinyonghuPrice = xinyonghuPrice;
    }

    /**
     * Entries of HuodongListInfo.ListBean; the field is null until Gson finds the key, setActions
     * is called, or getActions replaces null with an empty list.
     */
    private ArrayList<HuodongListInfo.ListBean> actions;

    /**
     * Creates and stores an empty list when the field is null, so later calls return the same
     * instance and adding to the returned list changes this bean. After setActions(null) the next
     * call creates a fresh empty list, and a list passed to setActions is kept by reference.
     */
    public ArrayList<HuodongListInfo.ListBean> getActions() {
        if (actions == null) {
            actions = new ArrayList<>();
        }
        return actions;
    }

    public void setActions(ArrayList<HuodongListInfo.ListBean> actions) {
        this.actions = actions;
    }

    private double shopDistance;
    private double customDistance;

    public double getShopDistance() {
        return shopDistance;
    }

    public void setShopDistance(double shopDistance) {
        this.shopDistance = shopDistance;
    }

    public double getCustomDistance() {
        return customDistance;
    }

    public void setCustomDistance(double customDistance) {
        this.customDistance = customDistance;
    }

    /**
     * Both booleans are keyed by their full field names, isShowBianji and isSelect, and default to
     * false. Their setters let code change them after parsing, and because they are ordinary
     * fields Gson includes them when this bean is serialized.
     */
    private boolean isShowBianji;
    private boolean isSelect;
    private String buyInfo;

    public String getBuyInfo() {
        return buyInfo;
    }

    public void setBuyInfo(String buyInfo) {
        this.buyInfo = buyInfo;
    }

    public double getDeliveryDuration() {
        return deliveryDuration;
    }

    public void setDeliveryDuration(double deliveryDuration) {
        this.deliveryDuration = deliveryDuration;
    }

    /**
     * deliveryDuration and shopMealTime are doubles, unlike the String mealDuration and the int
     * predictTime, so each must be read with its own type when times are compared.
     */
    private double deliveryDuration;

    public double getShopMealTime() {
        return shopMealTime;
    }

    public void setShopMealTime(double shopMealTime) {
        this.shopMealTime = shopMealTime;
    }

    private double shopMealTime;//商家备餐时间

    public boolean isShowBianji() {
        return isShowBianji;
    }

    public void setShowBianji(boolean showBianji) {
        isShowBianji = showBianji;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    private double predictPrice;
    private int purchaseType;
    private int predictTime;
    /**
     * An int, while buyerVoiceRemark is a String; a fractional duration such as 3.5 in the JSON
     * makes parsing throw, while 3.0 is accepted as 3.
     */
    private int buyerVoiceDuration;

    public double getPredictPrice() {
        return predictPrice;
    }

    public void setPredictPrice(double predictPrice) {
        this.predictPrice = predictPrice;
    }

    public int getPurchaseType() {
        return purchaseType;
    }

    public void setPurchaseType(int purchaseType) {
        this.purchaseType = purchaseType;
    }

    public int getPredictTime() {
        return predictTime;
    }

    public void setPredictTime(int predictTime) {
        this.predictTime = predictTime;
    }

    public int getBuyerVoiceDuration() {
        return buyerVoiceDuration;
    }

    public void setBuyerVoiceDuration(int buyerVoiceDuration) {
        this.buyerVoiceDuration = buyerVoiceDuration;
    }

    public String getPurchaseAddress() {
        return purchaseAddress;
    }

    public void setPurchaseAddress(String purchaseAddress) {
        this.purchaseAddress = purchaseAddress;
    }

    public String getReferencePicture() {
        return referencePicture;
    }

    public void setReferencePicture(String referencePicture) {
        this.referencePicture = referencePicture;
    }

    private String purchaseAddress;
    private String referencePicture;

    public String getUserCity() {
        return userCity;
    }

    public void setUserCity(String userCity) {
        this.userCity = userCity;
    }

    private int tablewareNum;

    public int getTablewareNum() {
        return tablewareNum;
    }

    public void setTablewareNum(int tablewareNum) {
        this.tablewareNum = tablewareNum;
    }

    //商家信息
    private String shopArea;
    /**
     * Paired with shopLat, declared near the end of the class. Both are plain doubles that read
     * 0.0 when the JSON omits them, and 0.0 is itself a valid coordinate, so a missing shop
     * position cannot be detected from these fields alone.
     */
    private double shopLon;

    public String getShopArea() {
        return shopArea;
    }

    public void setShopArea(String shopArea) {
        this.shopArea = shopArea;
    }

    public double getShopLon() {
        return shopLon;
    }

    public void setShopLon(double shopLon) {
        this.shopLon = shopLon;
    }

    /**
     * Same pattern as getActions: when the field is null, a new HorsemansBean is created and kept,
     * so getHorsemans().getNickname() needs no null check. That default object has null strings
     * and zero numbers, so an id of 0 means either that no nested object was supplied or that it
     * carried id 0.
     */
    public HorsemansBean getHorsemans() {
        if (horsemans == null) {
            horsemans = new HorsemansBean();
        }
        return horsemans;
    }

    public void setHorsemans(HorsemansBean horsemans) {
        this.horsemans = horsemans;
    }

    private HorsemansBean horsemans;

    public static class HorsemansBean extends BaseDataBean{
        /**
         * This id is separate from the outer int field horseman; nothing here keeps the two equal,
         * so code that needs both must read each one.
         */
        private int id;
        private String nickname;
        private String headIcon;
        private String phone;
        private String password;
        private int status;
        private int workingStatus;
        private String bandZfb;
        private String qq;
        private String qqNickname;
        private String wx;
        private String wxNickname;
        private double lon;
        private double lat;
        private String area;
        private String workingCity;
        private String workingArea;
        private String name;
        private String mobile;
        private String cardNo;
        private String cardJust;
        private String cardBack;
        /**
         * A long, like the order's createTime, endTime and updateTime, so values beyond the int
         * range still parse; an int field would make Gson throw on such a value.
         */
        private long createTime;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getHeadIcon() {
            return headIcon;
        }

        public void setHeadIcon(String headIcon) {
            this.headIcon = headIcon;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getPassword() {
            return password;
        }

        public void setPassword(String password) {
            this.password = password;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public int getWorkingStatus() {
            return workingStatus;
        }

        public void setWorkingStatus(int workingStatus) {
            this.workingStatus = workingStatus;
        }

        public String getBandZfb() {
            return bandZfb;
        }

        public void setBandZfb(String bandZfb) {
            this.bandZfb = bandZfb;
        }

        public String getQq() {
            return qq;
        }

        public void setQq(String qq) {
            this.qq = qq;
        }

        public String getQqNickname() {
            return qqNickname;
        }

        public void setQqNickname(String qqNickname) {
            this.qqNickname = qqNickname;
        }

        public String getWx() {
            return wx;
        }

        public void setWx(String wx) {
            this.wx = wx;
        }

        public String getWxNickname() {
            return wxNickname;
        }

        public void setWxNickname(String wxNickname) {
            this.wxNickname = wxNickname;
        }

        public double getLon() {
            return lon;
        }

        public void setLon(double lon) {
            this.lon = lon;
        }

        public double getLat() {
            return lat;
        }

        public void setLat(double lat) {
            this.lat = lat;
        }

        public String getArea() {
            return area;
        }

        public void setArea(String area) {
            this.area = area;
        }

        public String getWorkingCity() {
            return workingCity;
        }

        public void setWorkingCity(String workingCity) {
            this.workingCity = workingCity;
        }

        public String getWorkingArea() {
            return workingArea;
        }

        public void setWorkingArea(String workingArea) {
            this.workingArea = workingArea;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getCardNo() {
            return cardNo;
        }

        public void setCardNo(String cardNo) {
            this.cardNo = cardNo;
        }

        public String getCardJust() {
            return cardJust;
        }

        public void setCardJust(String cardJust) {
            this.cardJust = cardJust;
        }

        public String getCardBack() {
            return cardBack;
        }

        public void setCardBack(String cardBack) {
            this.cardBack = cardBack;
        }

        public long getCreateTime() {
            return createTime;
        }

        public void setCreateTime(long createTime) {
            this.createTime = createTime;
        }
    }

    /**
     * demand is a String and gratuity a double; gratuity reads 0.0 when absent, which callers
     * cannot tell apart from a gratuity of zero.
     */
    private String demand;
    private double gratuity;

    public String getDemand() {
        return demand;
    }

    public void setDemand(String demand) {
        this.demand = demand;
    }

    public double getGratuity() {
        return gratuity;
    }

    public void setGratuity(double gratuity) {
        this.gratuity = gratuity;
    }

    /**
     * orderId is a String while shopId and horseman are ints, so a numeric JSON id is still
     * accepted as its text and a quoted id keeps its exact characters.
     */
    private String orderId;
    private int horseman;
    private String buyerVoiceRemark;
    private String discountSum;
    private String shopAddress;
    private int paymentType;//1为支付宝 2为微信 3为余额
    private String buyerRemark;
    /**
     * An int, while orderSum and the other sums are doubles. Gson's int reading accepts a
     * whole-valued number, so 12 or 12.0 both become 12, but 12.5 or a value outside the int range
     * makes the whole parse throw.
     */
    private int orderTotalAmount;
    private int shopId;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getUserProvince() {
        return userProvince;
    }

    public void setUserProvince(String userProvince) {
        this.userProvince = userProvince;
    }

    public String getUserLinkman() {
        return userLinkman;
    }

    public void setUserLinkman(String userLinkman) {
        this.userLinkman = userLinkman;
    }

    public int getHorseman() {
        return horseman;
    }

    public void setHorseman(int horseman) {
        this.horseman = horseman;
    }

    public String getBuyerVoiceRemark() {
        return buyerVoiceRemark;
    }

    public void setBuyerVoiceRemark(String buyerVoiceRemark) {
        this.buyerVoiceRemark = buyerVoiceRemark;
    }

    public String getDiscountSum() {
        return discountSum;
    }

    public void setDiscountSum(String discountSum) {
        this.discountSum = discountSum;
    }

    public String getShopAddress() {
        return shopAddress;
    }

    public void setShopAddress(String shopAddress) {
        this.shopAddress = shopAddress;
    }

    public int getPaymentType() {
        return paymentType;
    }

    public void setPaymentType(int paymentType) {
        this.paymentType = paymentType;
    }

    public String getBuyerRemark() {
        return buyerRemark;
    }

    public void setBuyerRemark(String buyerRemark) {
        this.buyerRemark = buyerRemark;
    }

    public int getOrderTotalAmount() {
        return orderTotalAmount;
    }

    public void setOrderTotalAmount(int orderTotalAmount) {
        this.orderTotalAmount = orderTotalAmount;
    }

    public String getUserMobile() {
        return userMobile;
    }

    public void setUserMobile(String userMobile) {
        this.userMobile = userMobile;
    }

    public int getShopId() {
        return shopId;
    }

    public void setShopId(int shopId) {
        this.shopId = shopId;
    }

    public double getRefundPrice() {
        return refundPrice;
    }

    public void setRefundPrice(double refundPrice) {
        this.refundPrice = refundPrice;
    }

    private double refundPrice;
    private int paymentStatus;

    public int getPaymentStatus() {
        return paymentStatus;
    }

    public void setPaymentStatus(int paymentStatus) {
        this.paymentStatus = paymentStatus;
    }

    public String getShopCity() {
        return shopCity;
    }

    public void setShopCity(String shopCity) {
        this.shopCity = shopCity;
    }

    public String getShopLogo() {
        return shopLogo;
    }

    public void setShopLogo(String shopLogo) {
        this.shopLogo = shopLogo;
    }

    public String getUserCounty() {
        return userCounty;
    }

    public void setUserCounty(String userCounty) {
        this.userCounty = userCounty;
    }

    public double getPackagePrice() {
        return packagePrice;
    }

    public void setPackagePrice(double packagePrice) {
        this.packagePrice = packagePrice;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public double getDeliveryPrice() {
        return deliveryPrice;
    }

    public void setDeliveryPrice(double deliveryPrice) {
        this.deliveryPrice = deliveryPrice;
    }

    public double getActualPaymentSum() {
        return actualPaymentSum;
    }

    public void setActualPaymentSum(double actualPaymentSum) {
        this.actualPaymentSum = actualPaymentSum;
    }

    public String getUserArea() {
        return userArea;
    }

    public void setUserArea(String userArea) {
        this.userArea = userArea;
    }

    public double getUserLat() {
        return userLat;
    }

    public void setUserLat(double userLat) {
        this.userLat = userLat;
    }

    public String getShopCounty() {
        return shopCounty;
    }

    public void setShopCounty(String shopCounty) {
        this.shopCounty = shopCounty;
    }

    public String getUserAddress() {
        return userAddress;
    }

    public void setUserAddress(String userAddress) {
        this.userAddress = userAddress;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public double getUserLon() {
        return userLon;
    }

    public void setUserLon(double userLon) {
        this.userLon = userLon;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public String getShopProvince() {
        return shopProvince;
    }

    public void setShopProvince(String shopProvince) {
        this.shopProvince = shopProvince;
    }

    public double getShopLat() {
        return shopLat;
    }

    public void setShopLat(double shopLat) {
        this.shopLat = shopLat;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getHorsemanStatus() {
        return horsemanStatus;
    }

    public void setHorsemanStatus(int horsemanStatus) {
        this.horsemanStatus = horsemanStatus;
    }

    /**
     * Same lazy pattern as getActions: when no items key was present, the result is an empty list
     * of size 0 rather than null, and the list created here stays stored in the field.
     */
    public ArrayList<ShopKindGoodInfoBeanBusiness.GoodsListBean> getItems() {
        if (items == null) {
            items = new ArrayList<>();
        }
        return items;
    }

    public void setItems(ArrayList<ShopKindGoodInfoBeanBusiness.GoodsListBean> items) {
        this.items = items;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public double getSaleIncom() {
        return saleIncom;
    }

    public void setSaleIncom(double saleIncom) {
        this.saleIncom = saleIncom;
    }

    public int getShopOrderAmount() {
        return shopOrderAmount;
    }

    public void setShopOrderAmount(int shopOrderAmount) {
        this.shopOrderAmount = shopOrderAmount;
    }

    public int getShopIndex() {
        return shopIndex;
    }

    public void setShopIndex(int shopIndex) {
        this.shopIndex = shopIndex;
    }

    public String getShopPhone() {
        return shopPhone;
    }

    public void setShopPhone(String shopPhone) {
        this.shopPhone = shopPhone;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public double getOrderSum() {
        return orderSum;
    }

    public void setOrderSum(double orderSum) {
        this.orderSum = orderSum;
    }

    public String getMealDuration() {
        return mealDuration;
    }

    public void setMealDuration(String mealDuration) {
        this.mealDuration = mealDuration;
    }

    public int getIsThree() {
        return isThree;
    }

    public void setIsThree(int isThree) {
        this.isThree = isThree;
    }

    public double getRedMoney() {
        return redMoney;
    }

    public void setRedMoney(double redMoney) {
        this.redMoney = redMoney;
    }

    public String getFreePrice() {
        return freePrice;
    }

    public void setFreePrice(String freePrice) {
        this.freePrice = freePrice;
    }

    public String getSubsidy() {
        return subsidy;
    }

    public void setSubsidy(String subsidy) {
        this.subsidy = subsidy;
    }

    public double getShopSaleIncome() {
        return shopSaleIncome;
    }

    public void setShopSaleIncome(double shopSaleIncome) {
        this.shopSaleIncome = shopSaleIncome;
    }

    public double getShopBearMoney() {
        return shopBearMoney;
    }

    public void setShopBearMoney(double shopBearMoney) {
        this.shopBearMoney = shopBearMoney;
    }

    public double getPlatformBearMoney() {
        return platformBearMoney;
    }

    public void setPlatformBearMoney(double platformBearMoney) {
        this.platformBearMoney = platformBearMoney;
    }

    /**
     * Gson reads this field from receiverAddressInfo or, as an alternate, from userAddress, and
     * toJson always writes receiverAddressInfo, so a round trip renames the key. If one JSON
     * object carries both keys, the one parsed last sets the value. Every receiverAddress field
     * below follows the same rule.
     */
    @SerializedName(value = "receiverAddressInfo", alternate = "userAddress")
    private String userAddress;
    /**
     * status and horsemanStatus are two independent int codes; each reads 0 when its key is
     * absent, and neither setter touches the other.
     */
    private int status;
    private int horsemanStatus;
    private ArrayList<ShopKindGoodInfoBeanBusiness.GoodsListBean> items;
    @SerializedName(value = "receiverAddressLinkman", alternate = "userLinkman")
    private String userLinkman;
    private String shopName;
    /**
     * Read from horsemanIncome or saleIncom and written as horsemanIncome. It is separate from
     * shopSaleIncome, which has no alternate key and is read only from the key shopSaleIncome.
     */
    @SerializedName(value = "horsemanIncome", alternate = "saleIncom")
    private double saleIncom;
    private int shopOrderAmount;
    @SerializedName(value = "receiverAddressProvince", alternate = "userProvince")
    private String userProvince;
    private int shopIndex;
    private String shopPhone;
    private int type;
    private double deliveryPrice;
    @SerializedName(value = "receiverAddressMobile", alternate = "userMobile")
    private String userMobile;
    @SerializedName(value = "receiverAddressArea", alternate = "userArea")
    private String userArea;
    @SerializedName(value = "receiverAddressCounty", alternate = "userCounty")
    private String userCounty;
    /**
     * userLat and userLon are matched independently, so one may come from receiverAddressLat and
     * the other from userLon in the same payload; if either is missing it stays 0.0, which the
     * code cannot tell apart from a real coordinate.
     */
    @SerializedName(value = "receiverAddressLat", alternate = "userLat")
    private double userLat;
    private String shopCounty;
    @SerializedName(value = "receiverAddressCity", alternate = "userCity")
    private String userCity;
    private String shopCity;
    private double orderSum;
    private String shopProvince;
    private double shopLat;
    @SerializedName(value = "receiverAddressLon", alternate = "userLon")
    private double userLon;
    /**
     * The order's own timestamp, separate from HorsemansBean.createTime: getCreateTime on this
     * class returns only this value, while getHorsemans().getCreateTime() returns the nested one.
     */
    private long createTime;
    private long endTime;
    private long updateTime;
    private double packagePrice;
    /**
     * A String while shopMealTime and deliveryDuration are doubles, so code doing arithmetic on it
     * must parse it and deal with null or non-numeric text.
     */
    private String mealDuration;
    private int isThree;
    private String shopLogo;

    private double shopSaleIncome;//商家收入
    private double shopBearMoney;
    private double platformBearMoney;
    private String freePrice;//尖货免费配置
    /**
     * Not the same value as subsidies above: subsidy and subsidies are separate fields read from
     * separate JSON keys, and setting one never changes the other.
     */
    private String subsidy;
}
