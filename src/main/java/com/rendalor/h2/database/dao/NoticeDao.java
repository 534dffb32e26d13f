/*
 * Declares the stored message operations for a user: system messages are scoped by uid alone,
 * notice messages by noticeMessageId and uid. Each kind has a full list, a paged "before" lookup,
 * single and batch inserts and a scoped delete; notices add a single fetch and a delete by id.
 */
package com.rendalor.h2.database.dao;

import com.rendalor.h2.model.NoticeForm;
import com.rendalor.h2.model.NoticeMessageForm;

import java.util.List;

/**
 * 通知消息 Dao.
 */
public interface NoticeDao {

  // ==================== 系统消息 ====================

  List<NoticeForm.SystemMessage> getAllSystemMessages(String uid);

  /**
   * Returns the page of the user's system messages after the one of this messagetime and id, newest first.
   */
  List<NoticeForm.SystemMessage> getSystemMessagesBefore(String uid, long messagetime, String id);

  void insertSystemMessages(List<NoticeForm.SystemMessage> messages);

  long insertSystemMessage(NoticeForm.SystemMessage message);

  int deleteSystemMessages(String uid);

  // ==================== 通知消息 ====================

  List<NoticeMessageForm.NoticeMessage> getAllNoticeMessages(
      String noticeMessageId, String uid);

  /**
   * Same paging inputs as getSystemMessagesBefore, further limited to one noticeMessageId.
   */
  List<NoticeMessageForm.NoticeMessage> getNoticeMessagesBefore(
      String noticeMessageId, String uid, long messagetime, String id);

  void insertNoticeMessages(List<NoticeMessageForm.NoticeMessage> messages);

  long insertNoticeMessage(NoticeMessageForm.NoticeMessage message);

  NoticeMessageForm.NoticeMessage getNoticeMessage(String uid, String messageId);

  int deleteNoticeMessages(String noticeMessageId, String uid);

  int deleteMessageById(String id);
}
