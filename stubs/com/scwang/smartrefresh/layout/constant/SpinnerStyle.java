// Stand-in for SmartRefreshLayout 1.0.x's SpinnerStyle (com.scwang.smartrefresh; not served). The stand-in
// SmartRefreshLayout always moves its header and footer with the content (Translate).
package com.scwang.smartrefresh.layout.constant;

public enum SpinnerStyle {
    Translate
}
