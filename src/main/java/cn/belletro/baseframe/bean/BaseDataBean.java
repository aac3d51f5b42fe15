package cn.belletro.baseframe.bean;

import java.io.Serializable;

/**
 * Common base of the list beans, so one list or adapter can hold rows of several bean types.
 */
public class BaseDataBean implements Serializable {
}
