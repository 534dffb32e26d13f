package com.rendalor.h2.database.dao;

import com.rendalor.cn.model.bean.Partner;

import java.util.List;

public interface PartnerDao {

    List<Partner> getPartners(int isMy);

    void insertPartner(Partner partner);

    void deletePartners(int is_my);

    // Replaces all stored partners of the given is_my group with the given list.
    default void savePartners(List<Partner> partners, int is_my) {
        // Errors are swallowed; on a failure partway the previously stored partners are put back.
        List<Partner> previous = null;
        try {
            previous = getPartners(is_my);
            deletePartners(is_my);
            for (Partner partner : partners) {
                partner.is_my = is_my;
                insertPartner(partner);
            }
        } catch (Throwable t) {
            t.printStackTrace();
            if (previous != null) {
                try {
                    deletePartners(is_my);
                    for (Partner partner : previous) {
                        insertPartner(partner);
                    }
                } catch (Throwable restoreError) {
                    restoreError.printStackTrace();
                }
            }
        }
    }
}
