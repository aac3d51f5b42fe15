package cn.belletro.baseframe.util.alipay.bean;

import java.io.Serializable;

/** Payment shown in a pay dialog. */
public class PayInfo implements Serializable {
}
