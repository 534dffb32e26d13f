/*
 * Carries one integer type for a related-sub bottom item.
 */
package com.rendalor.cn.model.bean;

import java.io.Serializable;

public class RelatedSubBottomBean implements Serializable {
    public int type;
}
