package com.rendalor.h2.database.dao;

import com.rendalor.cn.model.bean.SchoolSession;

import java.util.List;

public interface SchoolSessionDao {

    List<SchoolSession> getSchoolSessions(String isMy);

    void insertSchoolSession(SchoolSession session);

    void deleteSchoolSessions(String isMy);

    // Replaces all stored sessions of the given is_my group with the given list.
    default void saveSchoolSessions(List<SchoolSession> sessions, String isMy) {
        // Any failure is only printed and the call does not throw; on a failure partway the
        // previously stored sessions are put back.
        List<SchoolSession> previous = null;
        try {
            previous = getSchoolSessions(isMy);
            deleteSchoolSessions(isMy);
            for (SchoolSession session : sessions) {
                session.is_my = isMy;
                insertSchoolSession(session);
            }
        } catch (Throwable t) {
            t.printStackTrace();
            if (previous != null) {
                try {
                    deleteSchoolSessions(isMy);
                    for (SchoolSession session : previous) {
                        insertSchoolSession(session);
                    }
                } catch (Throwable restoreError) {
                    restoreError.printStackTrace();
                }
            }
        }
    }
}
