// Stand-in for SmartRefreshLayout 1.0.x's OnRefreshListener (com.scwang.smartrefresh; not served).
package com.scwang.smartrefresh.layout.listener;

import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnRefreshListener {
    void onRefresh(@NonNull RefreshLayout refreshlayout);
}
