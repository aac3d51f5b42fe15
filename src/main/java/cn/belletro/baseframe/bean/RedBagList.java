/*
 * Holds a remaining amount, a count and a list of RedBagListBean entries.
 */
package cn.belletro.baseframe.bean;

import java.util.List;

/**
 * 红包块数据接口类
 */

public class RedBagList extends BaseDataBean{
    public double surplusRed;
    public int redNum;
    public List<RedBagListBean> list;
}
