/*
 * An empty class with no fields or methods, so an instance carries no data beyond its type.
 */
package cn.belletro.baseframe.bean;

public class PageCallBackEvent {
}
