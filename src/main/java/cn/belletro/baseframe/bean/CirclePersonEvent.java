/*
 * Pairs two sets of list-click data: a CircleRecyclerAdapter with position and info, and a
 * BaseRecyclerAdapter with positionVod and infoVod. Each set is stored independently with plain
 * accessors, so a caller filling one leaves the other null or 0.
 */
package cn.belletro.baseframe.bean;

import cn.belletro.baseframe.adapter.BaseRecyclerAdapter;
import cn.belletro.baseframe.adapter.CircleRecyclerAdapter;

public class CirclePersonEvent {
//    圈子列表
    private CircleRecyclerAdapter adapter;
    private BaseRecyclerAdapter<CircleInfoBean.ListBean> adapterVod;

    /**
     * Index for infoVod in adapterVod; 0 when unset, which matches the first item.
     */
    private int positionVod;
    //    点击下标
    private int position;
//    点击数据
    private CircleInfoBean.ListBean info;

    /**
     * Kept separate from info, so the two sets may refer to different items.
     */
    private CircleInfoBean.ListBean infoVod;

    public CircleInfoBean.ListBean getInfo() {
        return info;
    }

    public void setInfo(CircleInfoBean.ListBean info) {
        this.info = info;
    }

    public CircleRecyclerAdapter getAdapter() {
        return adapter;
    }

    public void setAdapter(CircleRecyclerAdapter adapter) {
        this.adapter = adapter;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public BaseRecyclerAdapter<CircleInfoBean.ListBean> getAdapterVod() {
        return adapterVod;
    }

    public void setAdapterVod(BaseRecyclerAdapter<CircleInfoBean.ListBean> adapterVod) {
        this.adapterVod = adapterVod;
    }

    public int getPositionVod() {
        return positionVod;
    }

    public void setPositionVod(int positionVod) {
        this.positionVod = positionVod;
    }

    public CircleInfoBean.ListBean getInfoVod() {
        return infoVod;
    }

    public void setInfoVod(CircleInfoBean.ListBean infoVod) {
        this.infoVod = infoVod;
    }
}
