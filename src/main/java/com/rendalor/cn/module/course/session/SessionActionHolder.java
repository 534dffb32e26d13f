/*
 * Adds nothing to BaseViewHolder; its constructor passes a null view.
 */
package com.rendalor.cn.module.course.session;

import com.rendalor.cn.base.BaseViewHolder;

public class SessionActionHolder extends BaseViewHolder {
    protected SessionActionHolder() {
        super(null);
    }

}
