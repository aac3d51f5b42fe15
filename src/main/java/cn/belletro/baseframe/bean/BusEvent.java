package cn.belletro.baseframe.bean;

/**
 * Event the base screens subscribe to, so EventBus accepts them as subscribers.
 */
public class BusEvent {
}
