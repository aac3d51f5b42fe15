/*
 * Adds no fields to BaseDataBean; it only introduces a separate type.
 */
package cn.belletro.baseframe.bean;

public class HorsemanDetailBean extends BaseDataBean {
}
