/*
 * Contract for storing Challenge records: listing, lookup by an example object, clearing,
 * upserting one, inserting a batch and checking a closed flag, with boolean results for those last
 * four. ChallengeTable names the table and its columns.
 */
package com.rendalor.cn.dao;

import com.rendalor.cn.model.bean.Challenge;

import java.util.List;

public interface ChallengeDao {

    List<Challenge> getChallengeList();

    Challenge queryChallenge(Challenge challenge);

    boolean deleteChallengeList();

    boolean insertOrUpdateChallenge(Challenge challenge);

    boolean insertChallengeList(List<Challenge> challenge);

    boolean isClosed(Challenge challenge);

    interface ChallengeTable {
        String TB_NAME = "ChallengeTable";
        String ID = "id";
        String CONTENT = "content";
        String BANNER = "banner";
        String TITLE = "title";
        String SELF_CONTROL_FUND_STATUS = "self_control_fund_status";
        String IS_CLOSED = "isClosed";
    }
}
