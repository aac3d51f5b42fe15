// Stand-in for Umeng analytics (comes with the Umeng common SDK, see UMConfigure): page collection is a no-op.
package com.umeng.analytics;

public class MobclickAgent {
    public enum PageMode { AUTO, MANUAL, LEGACY_AUTO, LEGACY_MANUAL }

    public static void setPageCollectionMode(PageMode mode) {
    }
}
