// Stand-in for SmartRefreshLayout 1.x: the 1.x RefreshHeader name, handing on to the served 2.x interface.
package com.scwang.smartrefresh.layout.api;

public interface RefreshHeader extends com.scwang.smart.refresh.layout.api.RefreshHeader {
}
