/*
 * Carries the single public double countHorseman, read and written directly.
 */
package cn.belletro.baseframe.bean;

public class NearbyBean {

    public double countHorseman;

}
