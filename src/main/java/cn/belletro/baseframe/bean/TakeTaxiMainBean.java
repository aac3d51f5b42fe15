/*
 * Holds the fields for one new order. price starts at 0.0 and detail and music start as empty
 * text, while the other fields stay null or 0 until set.
 */
package cn.belletro.baseframe.bean;

import android.annotation.SuppressLint;

import java.io.Serializable;

@SuppressLint("ParcelCreator")
public class TakeTaxiMainBean implements Serializable{
    public Integer customId;
    public Double price = 0.0;
    public Integer payType;
    public String customPhone;
    public String city;
    public String county;
    public String province;
    public int voiceLenth;
    public String detail  = "";
    public String music  = "";
    public String address;//地址
    public String poiName;//地址
    public Double lon;
    public Double lat;
}
