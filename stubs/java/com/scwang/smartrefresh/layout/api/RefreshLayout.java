/*
 * Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout), which is not served: the
 * refresh layout as its header and its OnRefreshListener are handed it.
 */
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {
}
