/*
 * Marks a section footer by type and picks its link label resource: type 3 gets
 * view_all_schedules, and any other type gets see_all.
 */
package com.rendalor.cn.model.bean;

import com.rendalor.cn.R;

public class SessionSpace {
    public int type;

    public SessionSpace(int type) {
        this.type = type;
    }

    public int getText() {
        return type == 3 ? R.string.view_all_schedules : R.string.see_all;
    }
}
