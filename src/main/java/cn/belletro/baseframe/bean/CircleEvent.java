/*
 * Carries one clicked CircleInfoBean.ListBean together with its position and the adapters that
 * list it, plus a second set suffixed Out with its own adapter, position and item. Every field is
 * a plain property with no checks, so each getter returns whatever was last set, or null or 0 if
 * nothing was.
 */
package cn.belletro.baseframe.bean;

import cn.belletro.baseframe.adapter.BaseRecyclerAdapter;
import cn.belletro.baseframe.adapter.CircleRecyclerAdapter;

public class CircleEvent {
    //    是否是回答
    private boolean isHuida;
    //    圈子列表
    private BaseRecyclerAdapter<CircleInfoBean.ListBean> adapterVod;
    //    圈子列表
    private BaseRecyclerAdapter<CircleInfoBean.ListBean> adapterVodOut;
    //    圈子列表
    private CircleRecyclerAdapter adapter;
    //    点击下标
    private int position;
    /**
     * Like position, this defaults to 0, which is also the first valid index, so an unset position
     * cannot be told apart from the first item.
     */
    private int positionOut;
    //    点击数据
    private CircleInfoBean.ListBean info;
    //外面的数据
    private CircleInfoBean.ListBean infoOut;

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

    public boolean isHuida() {
        return isHuida;
    }

    /**
     * The accessors drop the "is" prefix, so the bean property is named huida while the field is
     * isHuida.
     */
    public void setHuida(boolean huida) {
        isHuida = huida;
    }

    public BaseRecyclerAdapter<CircleInfoBean.ListBean> getAdapterVod() {
        return adapterVod;
    }

    public void setAdapterVod(BaseRecyclerAdapter<CircleInfoBean.ListBean> adapterVod) {
        this.adapterVod = adapterVod;
    }

    public BaseRecyclerAdapter<CircleInfoBean.ListBean> getAdapterVodOut() {
        return adapterVodOut;
    }

    public void setAdapterVodOut(BaseRecyclerAdapter<CircleInfoBean.ListBean> adapterVodOut) {
        this.adapterVodOut = adapterVodOut;
    }

    public int getPositionOut() {
        return positionOut;
    }

    public void setPositionOut(int positionOut) {
        this.positionOut = positionOut;
    }

    public CircleInfoBean.ListBean getInfoOut() {
        return infoOut;
    }

    public void setInfoOut(CircleInfoBean.ListBean infoOut) {
        this.infoOut = infoOut;
    }

}
