/*
 * Pairs one HorsemanDetailBean with a list of them, both as plain properties.
 */
package cn.belletro.baseframe.bean;

import java.util.List;

public class HorsemanDetailList extends BaseDataBean{

    private HorsemanDetailBean horseman;
    private List<HorsemanDetailBean> list;

    public HorsemanDetailBean getHorseman() {
        return horseman;
    }

    public void setHorseman(HorsemanDetailBean horseman) {
        this.horseman = horseman;
    }

    /**
     * Returns the stored list as is, null if never set.
     */
    public List<HorsemanDetailBean> getList() {
        return list;
    }

    public void setList(List<HorsemanDetailBean> list) {
        this.list = list;
    }
}
