package com.rendalor.cn.module.course.plan;

import com.rendalor.cn.base.BaseViewHolder;

public class WechatDiversionHolder  extends BaseViewHolder {
    protected WechatDiversionHolder() {
        super(null);
    }
}
