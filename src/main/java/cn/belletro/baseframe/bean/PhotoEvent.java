/*
 * Declares no fields, so an instance carries nothing beyond its type.
 */
package cn.belletro.baseframe.bean;

public class PhotoEvent {
    public PhotoEvent() {
    }
}
