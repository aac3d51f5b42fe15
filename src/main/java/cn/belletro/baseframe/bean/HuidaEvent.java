/*
 * Declares an empty class with no fields or methods, so its instances carry no data.
 */
package cn.belletro.baseframe.bean;

public class HuidaEvent {
}
