package com.rendalor.h2.database.dao;

import com.rendalor.cn.model.bean.Partner;

import java.util.List;

public interface PartnerDao {

    List<Partner> getPartners(int isMy);

    void insertPartner(Partner partner);

    void deletePartners(int is_my);

    // Replaces all stored partners of the given is_my group with the given list.
    default void savePartners(List<Partner> partners, int is_my) {
        // Errors are swallowed, so a failure partway leaves the group partly replaced.
        try {
            deletePartners(is_my);
            for (Partner partner : partners) {
                partner.is_my = is_my;
                insertPartner(partner);
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }
}
