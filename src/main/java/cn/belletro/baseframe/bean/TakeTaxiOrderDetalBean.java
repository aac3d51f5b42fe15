/*
 * Pairs one order record with a distance and a time. It gives the order a time source that prefers
 * a value from setServertime over the device clock. servertime is the only private field of
 * OrderBean, and the rest are public.
 */
package cn.belletro.baseframe.bean;

import java.util.Date;

public class TakeTaxiOrderDetalBean {
    public OrderBean order;
    public DistanceOrderBean timeAndDistance;

    public static class DistanceOrderBean{
        /**
         * Both fields are boxed, so getDistance and getTime return null when never set, and
         * unboxing that into a primitive throws NullPointerException.
         */
        private Double distance;
        private Integer time;

        public Double getDistance() {
            return distance;
        }

        public void setDistance(Double distance) {
            this.distance = distance;
        }

        public Integer getTime() {
            return time;
        }

        public void setTime(Integer time) {
            this.time = time;
        }
    }

    public static class OrderBean {

        public String id;
        public String createTime;
        public double price;
        public int payType;
        public int payStatus;
        public int customId;
        public String customPhone;
        public String city;
        public String county;
        public String province;
        public String detail;
        public String music;
        public int horsemanId;
        public int oldHorsemanId;
        public double customeSurplus;
        public String orderPayNum;
        /**
         * These three fields are typed Object, so the reader must cast whatever value is stored.
         */
        public Object orderPayNumRefuend;
        public Object orderPayTwo;
        public Object orderPayTwoNum;
        public String endTime;
        public int isTransfer;
        public String transferTime;
        public double lat;
        public double lon;
        public String customTime;
        public int customStatus;
        public int isOutTime;
        public String taxiPhone;
        public String taxiTime;
        public int isCallBack;
        public int taxiStatus;
        public double taxiSurplus;
        public String taxiNum;
        public int parentId;
        public String address;
        public double voiceLenth;
        private long servertime;

        // Falls back to the local clock when no server time was set
        public long getServertime() {
            // Only a positive value counts as set. After setServertime(1700) this returns 1700,
            // while 0 or any negative value falls through to the clock.
            if (servertime>0){
                return servertime;
            }else {
                // The clock value is not cached, and each call returns the current time in
                // milliseconds, so two calls on an unset bean can differ.
                return new Date().getTime();
            }
        }

        public void setServertime(long servertime) {
            this.servertime = servertime;
        }
    }
}
