/*
 * Records a user's progress in one program session, using the status codes listed above the status
 * field.
 */
package com.rendalor.h2.model;

import com.rendalor.h2.util.UserUtil;

import java.io.Serializable;

public class ProgramSchedule implements Serializable {
    private static final long serialVersionUID = 2683405630709427856L;
    public String user_id;
    public int session_id;
    public int session_index;
    public int sub_session_index;
    //1 未实践
//    2 已实践
//    3 重新实践中(1,2)
//    4 已报名但是未实践

    public int status;
    public long session_time;
    public long last_practice_time;

    /**
     * Fills user_id from UserUtil.getUid at construction, so a new schedule is tied to the uid
     * current at that moment.
     */
    public ProgramSchedule() {
        user_id = UserUtil.getUid();
    }

    /**
     * Statuses 1 and 4 count as joined while 2 and 3 do not; isFirstJoin narrows this to status 1.
     */
    public boolean isJoined() {
        return status == 1 || status == 4;
    }

    public boolean isFirstJoin() {
        return status == 1;
    }
}
