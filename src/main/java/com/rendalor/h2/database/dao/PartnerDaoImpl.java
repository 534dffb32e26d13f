package com.rendalor.h2.database.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.rendalor.cn.model.bean.LogoBean;
import com.rendalor.cn.model.bean.Partner;
import com.rendalor.h2.database.converter.PartnerConverter;

import java.util.ArrayList;
import java.util.List;

/**
 * Room DAO for the Partner table. The activity, the team, its captain with the captain's logo, and
 * the user's team state are stored flat, each column named by the prefix of its group; the lists
 * are stored as JSON through PartnerConverter.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class PartnerDaoImpl implements PartnerDao {
  private static final String[] COLUMNS = {"is_my", "id", "partner_activity_idid", "partner_activity_idteam_id",
      "partner_activity_idactivity_source_id", "partner_activity_idactivity_source_type",
      "partner_activity_idactivity_start_time", "partner_activity_idactivity_member_max",
      "partner_activity_idactivity_days", "partner_activity_idactivity_energy", "partner_activity_idactivity_day",
      "partner_activity_idactivity_status_id", "partner_activity_idstatus", "partner_activity_idcreate_time",
      "partner_activity_idupdate_time", "partner_activity_idis_vip", "partner_activity_idmember_num",
      "partner_activity_idteam_type", "partner_activity_idactivity_content", "partner_activity_idpartner_tag_array",
      "partner_activity_idactivity_source_info", "partner_activity_idmember_level", "partner_team_infoid",
      "partner_team_infoteam_name", "partner_team_infoteam_image", "partner_team_infoteam_type",
      "partner_team_infoteam_status_id", "partner_team_infogroupid", "partner_team_infostatus",
      "partner_team_infocreate_time", "partner_team_infoupdate_time", "partner_team_infoteam_description",
      "partner_team_infomember_max", "partner_team_infomember_num", "partner_team_infouser_team_status_id",
      "partner_team_infoteam_days", "partner_team_infoteam_energy", "partner_team_infoactivity_share_url",
      "partner_team_infopartner_member", "partner_team_infoteam_engine_ranking",
      "partner_team_infoteam_persist_ranking", "partner_team_infopartner_captainnickname",
      "partner_team_infopartner_captainuid", "partner_team_infopartner_captainis_vip",
      "partner_team_infopartner_captainauth", "partner_team_infopartner_captainartist",
      "partner_team_infopartner_captainplay_time", "partner_team_infopartner_captaincalorie",
      "partner_team_infopartner_captainteam_id", "partner_team_infopartner_captainpartner_captain_logosmall",
      "partner_team_infopartner_captainpartner_captain_logomiddle",
      "partner_team_infopartner_captainpartner_captain_logobig", "partner_team_infouser_team_inforeceive_remind",
      "partner_team_infouser_team_inforeceive_cheerup"};

  private final RoomDatabase database;

  private final EntityInsertionAdapter<Partner> insertAdapter;

  private final SharedSQLiteStatement deleteByGroupStatement;

  public PartnerDaoImpl(final RoomDatabase database) {
    this.database = database;
    this.insertAdapter = new EntityInsertionAdapter<Partner>(database) {
      @Override
      public String createQuery() {
        // The id is auto-generated: nullif turns an unset id of 0 into NULL so SQLite assigns one.
        StringBuilder query = new StringBuilder("INSERT OR REPLACE INTO `Partner` (");
        for (int i = 0; i < COLUMNS.length; i++) {
          query.append(i == 0 ? "`" : ",`").append(COLUMNS[i]).append('`');
        }
        query.append(") VALUES (?,nullif(?, 0)");
        for (int i = 2; i < COLUMNS.length; i++) {
          query.append(",?");
        }
        return query.append(')').toString();
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Partner entity) {
        Object[] values = new Object[COLUMNS.length];
        values[0] = entity.is_my;
        values[1] = entity.id;
        Partner.ActivityInfo activity = entity.partner_activity_info;
        if (activity != null) {
          Object[] group = {activity.id, activity.team_id, activity.activity_source_id, activity.activity_source_type,
              activity.activity_start_time, activity.activity_member_max, activity.activity_days,
              activity.activity_energy, activity.activity_day, activity.activity_status_id, activity.status,
              activity.create_time, activity.update_time, activity.is_vip, activity.member_num, activity.team_type,
              activity.activity_content, PartnerConverter.toJsonPartnerTags(activity.partner_tag_array),
              PartnerConverter.toJsonSourceInfos(activity.activity_source_info), activity.member_level};
          System.arraycopy(group, 0, values, 2, group.length);
        }
        Partner.TeamInfo team = entity.partner_team_info;
        if (team != null) {
          Object[] group = {team.id, team.team_name, team.team_image, team.team_type, team.team_status_id, team.groupid,
              team.status, team.create_time, team.update_time, team.team_description, team.member_max,
              team.member_num, team.user_team_status_id, team.team_days, team.team_energy, team.activity_share_url,
              PartnerConverter.toJsonTeamMembers(team.partner_member), team.team_engine_ranking,
              team.team_persist_ranking};
          System.arraycopy(group, 0, values, 22, group.length);
          Partner.PartnerCaptain captain = team.partner_captain;
          if (captain != null) {
            Object[] captainGroup = {captain.nickname, captain.uid, captain.is_vip, captain.auth, captain.artist,
                captain.play_time, captain.calorie, captain.team_id};
            System.arraycopy(captainGroup, 0, values, 41, captainGroup.length);
            if (captain.logo != null) {
              values[49] = captain.logo.small;
              values[50] = captain.logo.middle;
              values[51] = captain.logo.big;
            }
          }
          if (team.user_team_info != null) {
            values[52] = team.user_team_info.receive_remind;
            values[53] = team.user_team_info.receive_cheerup;
          }
        }
        for (int i = 0; i < values.length; i++) {
          Object value = values[i];
          if (value == null) {
            stmt.bindNull(i + 1);
          } else if (value instanceof String) {
            stmt.bindString(i + 1, (String) value);
          } else {
            stmt.bindLong(i + 1, ((Number) value).longValue());
          }
        }
      }
    };
    this.deleteByGroupStatement = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        return "DELETE FROM Partner WHERE is_my = ?";
      }
    };
  }

  @Override
  public void insertPartner(final Partner partner) {
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      insertAdapter.insert(partner);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public void deletePartners(final int is_my) {
    database.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = deleteByGroupStatement.acquire();
    _stmt.bindLong(1, is_my);
    database.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
      deleteByGroupStatement.release(_stmt);
    }
  }

  @Override
  public List<Partner> getPartners(final int isMy) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM Partner WHERE is_my = ?", 1);
    _statement.bindLong(1, isMy);
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final int[] index = new int[COLUMNS.length];
      for (int i = 0; i < COLUMNS.length; i++) {
        index[i] = CursorUtil.getColumnIndexOrThrow(_cursor, COLUMNS[i]);
      }
      final List<Partner> _result = new ArrayList<>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Partner partner = new Partner();
        partner.is_my = _cursor.getInt(index[0]);
        partner.id = _cursor.getInt(index[1]);
        final Partner.ActivityInfo activity = new Partner.ActivityInfo();
        activity.id = _cursor.getString(index[2]);
        activity.team_id = _cursor.getString(index[3]);
        activity.activity_source_id = _cursor.getString(index[4]);
        activity.activity_source_type = _cursor.getString(index[5]);
        activity.activity_start_time = _cursor.getLong(index[6]);
        activity.activity_member_max = _cursor.getString(index[7]);
        activity.activity_days = _cursor.getString(index[8]);
        activity.activity_energy = _cursor.getString(index[9]);
        activity.activity_day = _cursor.getString(index[10]);
        activity.activity_status_id = _cursor.getInt(index[11]);
        activity.status = _cursor.getString(index[12]);
        activity.create_time = _cursor.getString(index[13]);
        activity.update_time = _cursor.getString(index[14]);
        activity.is_vip = _cursor.getInt(index[15]);
        activity.member_num = _cursor.getString(index[16]);
        activity.team_type = _cursor.getInt(index[17]);
        activity.activity_content = _cursor.getString(index[18]);
        activity.partner_tag_array = PartnerConverter.parsePartnerTags(_cursor.getString(index[19]));
        activity.activity_source_info = PartnerConverter.parseSourceInfos(_cursor.getString(index[20]));
        activity.member_level = _cursor.getInt(index[21]);
        partner.partner_activity_info = activity;
        final Partner.TeamInfo team = new Partner.TeamInfo();
        team.id = _cursor.getString(index[22]);
        team.team_name = _cursor.getString(index[23]);
        team.team_image = _cursor.getString(index[24]);
        team.team_type = _cursor.getInt(index[25]);
        team.team_status_id = _cursor.getInt(index[26]);
        team.groupid = _cursor.getString(index[27]);
        team.status = _cursor.getString(index[28]);
        team.create_time = _cursor.getString(index[29]);
        team.update_time = _cursor.getString(index[30]);
        team.team_description = _cursor.getString(index[31]);
        team.member_max = _cursor.getString(index[32]);
        team.member_num = _cursor.getString(index[33]);
        team.user_team_status_id = _cursor.getInt(index[34]);
        team.team_days = _cursor.getString(index[35]);
        team.team_energy = _cursor.getString(index[36]);
        team.activity_share_url = _cursor.getString(index[37]);
        team.partner_member = PartnerConverter.parseTeamMembers(_cursor.getString(index[38]));
        team.team_engine_ranking = _cursor.getString(index[39]);
        team.team_persist_ranking = _cursor.getString(index[40]);
        final Partner.PartnerCaptain captain = new Partner.PartnerCaptain();
        captain.nickname = _cursor.getString(index[41]);
        captain.uid = _cursor.getString(index[42]);
        captain.is_vip = _cursor.getString(index[43]);
        captain.auth = _cursor.getString(index[44]);
        captain.artist = _cursor.getString(index[45]);
        captain.play_time = _cursor.getString(index[46]);
        captain.calorie = _cursor.getString(index[47]);
        captain.team_id = _cursor.getString(index[48]);
        final LogoBean logo = new LogoBean();
        logo.small = _cursor.getString(index[49]);
        logo.middle = _cursor.getString(index[50]);
        logo.big = _cursor.getString(index[51]);
        captain.logo = logo;
        team.partner_captain = captain;
        final Partner.UserTeamInfo userTeamInfo = new Partner.UserTeamInfo();
        userTeamInfo.receive_remind = _cursor.getInt(index[52]);
        userTeamInfo.receive_cheerup = _cursor.getInt(index[53]);
        team.user_team_info = userTeamInfo;
        partner.partner_team_info = team;
        _result.add(partner);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
