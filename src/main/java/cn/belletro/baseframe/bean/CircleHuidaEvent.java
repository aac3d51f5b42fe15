package cn.belletro.baseframe.bean;

import cn.belletro.baseframe.adapter.BaseRecyclerAdapter;
import cn.belletro.baseframe.adapter.CircleRecyclerAdapter;

import java.util.ArrayList;

/**
 * Carries a clicked CircleInfoBean.ListBean with its position, a flag, two adapters and a whole
 * list of items. All fields are plain properties; only listInfo gets a default.
 */
public class CircleHuidaEvent {
//    是否是回答
    private boolean isHuida;
//    圈子列表
    private ArrayList<CircleInfoBean.ListBean> listInfo;
//    圈子列表
    private BaseRecyclerAdapter<CircleInfoBean.ListBean> adapterVod;
//    圈子列表
    private CircleRecyclerAdapter adapter;
//    点击下标
    private int position;
//    点击数据
    private CircleInfoBean.ListBean info;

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

    public void setHuida(boolean huida) {
        isHuida = huida;
    }

    public BaseRecyclerAdapter<CircleInfoBean.ListBean> getAdapterVod() {
        return adapterVod;
    }

    public void setAdapterVod(BaseRecyclerAdapter<CircleInfoBean.ListBean> adapterVod) {
        this.adapterVod = adapterVod;
    }

    public ArrayList<CircleInfoBean.ListBean> getListInfo() {
        // Creates and keeps an empty list on first access, so callers can add to the returned list
        // without a null check and the additions stay in this event; setListInfo(null) brings that
        // path back.
        if(listInfo == null){
            listInfo = new ArrayList<CircleInfoBean.ListBean>();
        }
        return listInfo;
    }

    public void setListInfo(ArrayList<CircleInfoBean.ListBean> listInfo) {
        this.listInfo = listInfo;
    }
}
