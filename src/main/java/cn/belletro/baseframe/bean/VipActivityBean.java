package cn.belletro.baseframe.bean;

public class VipActivityBean extends BaseDataBean {
}
