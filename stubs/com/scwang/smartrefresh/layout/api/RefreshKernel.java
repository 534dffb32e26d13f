// Stand-in for SmartRefreshLayout 1.0.x's RefreshKernel (com.scwang.smartrefresh; not served): what a header or
// footer is handed when the layout first lays it out. The code calls none of its members.
package com.scwang.smartrefresh.layout.api;

public interface RefreshKernel {
}
