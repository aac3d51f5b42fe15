/*
 * Flags a click as rapid when it comes under 1000 ms after the last accepted one; rapid clicks
 * leave the shared static timer unchanged.
 */
package cn.belletro.baseframe.util;

public class ClickThrottle {
  private static final int THROTTLE_INTERVAL_MS = 1000;
  private static long lastClickTime;

  public static boolean isRapidClick() {
    long now = System.currentTimeMillis();
    boolean rapid = now - lastClickTime < THROTTLE_INTERVAL_MS;
    if (!rapid) {
      lastClickTime = now;
    }
    return rapid;
  }
}
