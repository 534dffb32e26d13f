/*
 * Declares session queries and writes, and adds default methods that prepare Session objects
 * before handing them to those methods. saveSessions and saveJoinedSessions stamp each session
 * with its list position, then either carry over stored detail fields or try an update first; both
 * can end in saveSession, which normalises goal before insertSessionRow. Both batch methods catch
 * and print any failure without rethrowing.
 */
package com.rendalor.h2.database.dao;

import android.text.TextUtils;

import com.rendalor.cn.model.bean.Session;
import com.rendalor.h2.database.sort.SessionOrderComparator;
import com.rendalor.h2.database.converter.MiscJsonConverter;
import com.rendalor.h2.database.converter.SessionDetailConverter;
import com.rendalor.h2.model.Action;

import java.util.Collections;
import java.util.List;

public interface SessionDao {

  /**
   * Holder for the stored detail fields that saveSessions copies back onto incoming sessions.
   */
  class SessionActions {
    public List<Action> actions;
    public String logoTop;
    public String logoMeditation;
    public String descSource;
    public String descTeach;
    public String effectDesc;
    public String desc;
  }

  int getSessionTotal();

  int updateSessionStatus(int status, int sessionId);

  int countSessions();

  long insertSessionRow(Session session);

  /**
   * Update session table with fields from {@link Session}
   */
  int updateSessionFields(
      int status,
      String logoCover,
      int memberLevel,
      boolean freeLimit,
      String memberArrayJson,
      int remainNum,
      boolean isControl,
      String sessionPackage,
      int vc,
      String title,
      String intensity,
      String tags,
      int practiceTimes,
      int joinedSortIndex,
      int sessionId
  );

  List<Session> getSessionsByIds(int... ids);

  List<Session> getSessionsByGroupAndIds(String group, int... ids);

  List<Session> getSessionsByGroup(String group);

  List<Session> getAllSessions();

  SessionActions getSessionActions(int sessionId);

  // Returns the sessions in the order of the given ids.
  default List<Session> getSessionsBySortedIds(int... ids) {
    List<Session> sessions = getSessionsByIds(ids);
    // Sorting is skipped for a null result and for zero or one id; Collections.sort reorders the
    // returned list in place.
    if (sessions != null && ids.length > 1) {
      Collections.sort(sessions, new SessionOrderComparator(ids));
    }
    return sessions;
  }

  default void saveSessions(List<Session> sessions) {
    if (sessions == null) {
      return;
    }
    try {
      for (int i = 0; i < sessions.size(); i++) {
        Session session = sessions.get(i);
        // The position in the given list, e.g. the third session gets sort_index 2.
        session.sort_index = i;
        // Keep the stored detail fields of an already saved session.
        SessionActions sessionActions = getSessionActions(session.sessionId);
        // When stored details exist they overwrite the incoming session's own values for these
        // seven fields, even if those were set.
        if (sessionActions != null) {
          session.actions = sessionActions.actions;
          session.logo_top = sessionActions.logoTop;
          session.logo_meditation = sessionActions.logoMeditation;
          session.desc_source = sessionActions.descSource;
          session.desc_teach = sessionActions.descTeach;
          session.effect_desc = sessionActions.effectDesc;
          session.desc = sessionActions.desc;
        }
        saveSession(session);
      }
    } catch (Throwable t) {
      // A failure stops the loop; sessions saved earlier in the list are not undone by this
      // method.
      t.printStackTrace();
    }
  }

  default void saveJoinedSessions(List<Session> sessions) {
    if (sessions == null) {
      return;
    }
    try {
      for (int i = 0; i < sessions.size(); i++) {
        Session session = sessions.get(i);
        // The position in the given list, e.g. the first session gets joined_sort_index 0.
        session.joined_sort_index = i;
        // Insert only when no stored row was updated.
        int updateCount = updateSession(session);
        // The update path changes only the fields passed by updateSession and never reaches
        // saveSession, so goal is not normalised there.
        if (updateCount == 0) {
          saveSession(session);
        }
      }
    } catch (Throwable t) {
      t.printStackTrace();
    }
  }

  default void saveSession(Session session) {
    if (session == null) {
      return;
    }
    // TextUtils.isEmpty covers both null and "", so a missing goal becomes "0" and then ",0,".
    if (TextUtils.isEmpty(session.goal)) {
      session.goal = "0";
    }
    // Goals are stored wrapped in commas.
    if (!session.goal.startsWith(",") && !session.goal.endsWith(",")) {
      session.goal = "," + session.goal + ",";
    }

    insertSessionRow(session);
  }

  default int updateSession(Session session) {
    // Arguments match updateSessionFields by position, so swapping two of the same type, such as
    // memberLevel and remainNum, compiles but writes the wrong columns. A null session throws
    // NullPointerException here.
    return updateSessionFields(
        session.status,
        session.logo_cover,
        session.member_level,
        session.free_limit,
        MiscJsonConverter.toJsonStringList(session.getMemberLevelArray()),
        session.getPermission().remain_num,
        session.isControl,
        session.session_package,
        session.vc,
        session.title,
        SessionDetailConverter.toJsonIntensities(session.getIntensity()),
        MiscJsonConverter.toJsonStringList(session.tags),
        session.practice_times,
        session.joined_sort_index,
        session.sessionId
    );
  }
}
