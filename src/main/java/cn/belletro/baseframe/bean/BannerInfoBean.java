/*
 * Holds an unread count and a list of banner items of type CircleInfoBean.ListBean.
 */
package cn.belletro.baseframe.bean;

import java.util.ArrayList;

public class BannerInfoBean extends BaseDataBean {
    //热议数量
    private int notReadHotNum;
    //圈子头部banner列表
    private ArrayList<CircleInfoBean.ListBean> banners;

    public int getNotReadHotNum() {
        return notReadHotNum;
    }

    public void setNotReadHotNum(int notReadHotNum) {
        this.notReadHotNum = notReadHotNum;
    }

    public ArrayList<CircleInfoBean.ListBean> getBanners() {
        // Lazily stores an empty list so the getter never returns null and items added to the
        // result stay in this bean.
        if(banners == null){
            banners = new ArrayList<CircleInfoBean.ListBean>();
        }
        return banners;
    }

    public void setBanners(ArrayList<CircleInfoBean.ListBean> banners) {
        this.banners = banners;
    }
}
