package com.rendalor.cn.module.partner;

/**
 * The partner home's answer to its "my partners" page: whether the user has a partner team yet.
 */
public interface PartnerEligibility {
    boolean isEligible();
}
