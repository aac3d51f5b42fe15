/*
 * Holds an id, a body and two doubles, parentId and voiceLenth.
 */
package cn.belletro.baseframe.bean;

public class TakeTaxiOrderBean extends BaseDataBean{
    public String id;
    public double parentId;
    public String body;
    public double voiceLenth;
}
