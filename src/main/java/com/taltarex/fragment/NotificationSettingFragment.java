/*
 * Shows a screen of notification switches, loads their state from the server whenever the fragment
 * resumes, and lets the host save them back. Each switch is an int flag (0 off, 1 on) shown by an
 * ImageView drawn as a checked or unchecked box. onClick flips one flag and redraws that image,
 * while the total switch redraws every image and locks or unlocks the others. getInformSetup
 * copies the server values into SettingSharedPreUtil and redraws from there, and falls back to the
 * stored values on error or status 0. callSetNotificationServer posts the current flags; on
 * success they are stored, applied to the chat sound and vibrate options, and the host activity
 * finishes.
 */
package com.taltarex.fragment;

import android.app.Activity;
import android.app.Service;
import android.os.Bundle;
import android.os.Vibrator;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.volley.VolleyError;
import com.rendalor.cn.R;
import com.rendalor.cn.Yoga;
import com.rendalor.cn.listner.VolleyPostListner;
import com.rendalor.cn.login.MemberManager;
import com.rendalor.net.tool.JsonVolleyRequest;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMChatOptions;
import com.rendalor.cn.utils.PostsManage;
import com.taltarex.model.SettingSharedPreUtil;
import com.rendalor.cn.utils.CommonUtil;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class NotificationSettingFragment extends Fragment implements
		View.OnClickListener {
	private static final String TAG = "NotificationSettingFragment";
	/**
	 * Host activity set in onActivityCreated; it is the context for requests, toasts and the
	 * vibrator, and it is finished after a successful save.
	 */
	private Activity mAdvantageActivity = null;
	private View mParentView = null;
	private MemberManager mMemberManager;
	private SettingSharedPreUtil mSettingSharedPreUtil;
	/**
	 * Flags are expected to be 0 or 1; onClick only flips between those two, so any other value
	 * from the server or preferences is left as is on click and draws no image change.
	 */
	private int totalMessageFlag = 1;// 总提醒开关状态
	private int systemFlag = 1;// 系统消息开关状态
	private int commentFlag = 1;// 评论开关状态
	private int replyFlag = 1;// 回复开关状态

	private int praiseFlag = 1;// 点赞开关状态
	private int voiceFlag = 1;// 声音开关状态(0关闭，1为开启)
	private int vibratelag = 0;// 震动开关状态(0关闭，1为开启)
	/**
	 * Loaded from the server and preferences and written back to preferences, but no switch shows
	 * it and setInformSetupParams does not send it.
	 */
	private int privacyLetterFlag = 0;// 私信开关状态（0(关闭)，1(开启)）
	/**
	 * Set true only by clicking the vibrate switch, so the redraw buzzes the device as feedback;
	 * totalSetsettingOtherSwitch clears it so redraws during loading do not buzz.
	 */
	private boolean isClickVibrate = false;// 是否是点击震动开关

	private ImageView mIvTotalMessageSwitch;
	private ImageView mIvSystemMessageSwitch;
	private ImageView mIvCommentMessageSwitch;
	private ImageView mIvReplyMessageSwitch;
	private ImageView mIvPraiseMessageSwitch;
	private ImageView mIvVoiceMessageSwitch;
	private ImageView mIvVibrateMessageSwitch;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mParentView = inflater.inflate(
				R.layout.fragment_notification_setting_layout, container, false);
		return mParentView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Order matters: views must exist before listeners are attached, and initData must run
		// before onResume sends a request, because the request parameters read mMemberManager and
		// mSettingSharedPreUtil.
		mAdvantageActivity = getActivity();
		initView();
		initData();
		initListener();
	}

	/**
	 * 初始化View
	 */
	private void initView() {
		mIvTotalMessageSwitch = (ImageView) mParentView
				.findViewById(R.id.iv_total_message_switch);
		mIvSystemMessageSwitch = (ImageView) mParentView
				.findViewById(R.id.iv_system_message_switch);
		mIvCommentMessageSwitch = (ImageView) mParentView
				.findViewById(R.id.iv_comment_message_switch);
		mIvReplyMessageSwitch = (ImageView) mParentView
				.findViewById(R.id.iv_reply_message_switch);
		mIvPraiseMessageSwitch = (ImageView) mParentView
				.findViewById(R.id.iv_praise_message_switch);
		mIvVoiceMessageSwitch = (ImageView) mParentView
				.findViewById(R.id.iv_voice_message_switch);
		mIvVibrateMessageSwitch = (ImageView) mParentView
				.findViewById(R.id.iv_vibrate_message_switch);
	}

	/**
	 * 初始化数据
	 */

	private void initData() {
		mMemberManager = MemberManager.getInstance();
		mSettingSharedPreUtil = SettingSharedPreUtil
				.getSettingSharedPreUtil(mAdvantageActivity);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Fetches only while the fragment is visible, so a fragment hidden by a show/hide
		// transaction makes no request.
		if (!isHidden())
			getInformSetup();

	}

	/**
	 * 初始化监听器
	 */
	private void initListener() {
		mIvTotalMessageSwitch.setOnClickListener(this);
		mIvSystemMessageSwitch.setOnClickListener(this);
		mIvCommentMessageSwitch.setOnClickListener(this);
		mIvReplyMessageSwitch.setOnClickListener(this);
		mIvPraiseMessageSwitch.setOnClickListener(this);
		mIvVoiceMessageSwitch.setOnClickListener(this);
		mIvVibrateMessageSwitch.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_total_message_switch:
			if (totalMessageFlag == 0) {
				totalMessageFlag = 1;
			} else if (totalMessageFlag == 1) {
				totalMessageFlag = 0;
			}
			// Push delivery resumes only when both the total and system flags are 1 and is paused
			// otherwise; e.g. total 1 and system 0 pauses it.
			if (totalMessageFlag == 1) {
				if (systemFlag == 0) {
					MiPushClient.pausePush(Yoga.getInstance(), null);
				} else {
					MiPushClient.resumePush(Yoga.getInstance(), null);
				}
			} else {
				MiPushClient.pausePush(Yoga.getInstance(), null);
			}
			// Redraws all switches and sets whether the child switches can be clicked.
			totalSetsettingOtherSwitch(totalMessageFlag);
			break;
		case R.id.iv_system_message_switch:
			if (systemFlag == 0) {
				systemFlag = 1;
			} else if (systemFlag == 1) {
				systemFlag = 0;
			}
			// Same rule as the total switch, so the push state follows both flags whichever switch
			// was clicked.
			if (totalMessageFlag == 1) {
				if (systemFlag == 0) {
					MiPushClient.pausePush(Yoga.getInstance(), null);
				} else {
					MiPushClient.resumePush(Yoga.getInstance(), null);
				}
			} else {
				MiPushClient.pausePush(Yoga.getInstance(), null);
			}
			// Only redraws; nothing reaches the server until callSetNotificationServer runs.
			initSystemMessageSwitch(systemFlag);
			break;
		case R.id.iv_comment_message_switch:
			if (commentFlag == 0) {
				commentFlag = 1;
			} else if (commentFlag == 1) {
				commentFlag = 0;
			}
			initCommentMessageSwitch(commentFlag);
			break;
		case R.id.iv_reply_message_switch:
			if (replyFlag == 0) {
				replyFlag = 1;
			} else if (replyFlag == 1) {
				replyFlag = 0;
			}
			initReplyMessageSwitch(replyFlag);
			break;
		case R.id.iv_praise_message_switch:
			if (praiseFlag == 0) {
				praiseFlag = 1;
			} else if (praiseFlag == 1) {
				praiseFlag = 0;
			}
			initPraiseMessageSwitch(praiseFlag);
			break;
		case R.id.iv_voice_message_switch:
			if (voiceFlag == 0) {
				voiceFlag = 1;
			} else if (voiceFlag == 1) {
				voiceFlag = 0;
			}
			initVoiceMessageSwitch(voiceFlag);
			break;
		case R.id.iv_vibrate_message_switch:
			// Set before the redraw so initVibrateMessageSwitch knows this change came from a
			// click.
			isClickVibrate = true;
			if (vibratelag == 0) {
				vibratelag = 1;
			} else if (vibratelag == 1) {
				vibratelag = 0;
			}
			initVibrateMessageSwitch(vibratelag);
			break;
		}
	}

	/**
	 * 获取提醒开关状态
	 */
	private void getInformSetup() {

		// POST with tag 1; the last argument is the cancel key that onDestroy uses to drop the
		// pending request.
		JsonVolleyRequest.requestPost(
				mAdvantageActivity.getApplicationContext(),
				getInformSetupParams(),
				"https://api.fitness-app.example/620/user/getInformSetup", 1,
				new VolleyPostListner() {
					@Override
					public void volleyPostSuccess(int tag, JSONObject jsonObject) {
						// A null response does nothing, so the flags keep their previous values
						// and the images stay unchanged.
						if (jsonObject != null) {
							try {
								int status = jsonObject.getInt("status");
								if (status == 1) {
									JSONObject tempJSONObject = jsonObject
											.getJSONObject("result");
									if (tempJSONObject != null) {
										// Copies all eight server values, stores them, then reads
										// them back from preferences and redraws, so the screen
										// shows what was stored.
										totalMessageFlag = tempJSONObject
												.getInt("notice");
										systemFlag = tempJSONObject
												.getInt("system");
										commentFlag = tempJSONObject
												.getInt("comment");
										replyFlag = tempJSONObject
												.getInt("reply");
										praiseFlag = tempJSONObject
												.getInt("like");
										voiceFlag = tempJSONObject
												.getInt("voice");
										vibratelag = tempJSONObject
												.getInt("shock");
										privacyLetterFlag = tempJSONObject
												.getInt("letter");
										setSettingInformSetupFlag();
										getSettingInformSetupFlag();
									}
								} else if (status == 0) {
									getSettingInformSetupFlag();
								}
							} catch (JSONException e) {
								e.printStackTrace();
								getSettingInformSetupFlag();
							}
						}
					}

					@Override
					public void volleyPostError(int tag, VolleyError error) {
						// On a network failure the screen shows the values stored by the last
						// successful load or save.
						getSettingInformSetupFlag();
					}
				}, null, "getInformSetup");

	}

	/**
	 * 设置提醒开关状态
	 */
	private void setInformSetup() {

		JsonVolleyRequest.requestPost(
				mAdvantageActivity.getApplicationContext(),
				setInformSetupParams(),
				"https://api.fitness-app.example/620/user/changeInformSetup", 2,
				new VolleyPostListner() {
					@Override
					public void volleyPostSuccess(int tag, JSONObject jsonObject) {
						if (jsonObject != null) {
							try {
								int status = jsonObject.getInt("status");
								// On success, stores the flags locally first, then applies sound
								// and vibrate to the chat options, shows a toast and closes the
								// host activity.
								if (status == 1) {
									setSettingInformSetupFlag();
									settingHuaXinInform();
									CommonUtil
											.showToast(
													mAdvantageActivity,
													R.string.notification_save_success);
									mAdvantageActivity.finish();
								} else if (status == 0) {
									String errorDesc = jsonObject
											.getString("error_desc");
									CommonUtil.showToast(mAdvantageActivity,
											errorDesc);
								}
							} catch (JSONException e) {
								// Reached when the response lacks status, or lacks error_desc when
								// status is 0.
								e.printStackTrace();
								CommonUtil
										.showToast(
												mAdvantageActivity,
												R.string.notification_save_failure);
							}
						}
					}

					@Override
					public void volleyPostError(int tag, VolleyError error) {

					}
				}, null, "setInformSetup");

	}

	/**
	 * 环信声音震动设置
	 */
	private void settingHuaXinInform() {
		// Voice 0 turns chat sound off and any other value turns it on; vibrate is turned on only
		// when its flag is exactly 1.
		EMChatOptions mChatOptions = EMChatManager.getInstance()
				.getChatOptions();
		if (voiceFlag == 0) {
			mChatOptions.setNoticeBySound(false);
		} else {
			mChatOptions.setNoticeBySound(true);
		}

		if (vibratelag == 1) {
			mChatOptions.setNoticedByVibrate(true);
		} else {
			mChatOptions.setNoticedByVibrate(false);
		}
	}

	/**
	 * 获取提醒开关状态参数
	 * 
	 * @return params
	 */
	private LinkedHashMap<String, String> getInformSetupParams() {
		String sid = mMemberManager.getSid();
		// Unix time in seconds.
		long timeDate = System.currentTimeMillis() / 1000;
		PostsManage.getInstence(mAdvantageActivity.getApplication());
		String timeZone = PostsManage.getTimeZoneText();
		LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
		map.put("sid", sid);
		map.put("time", timeDate + "");
		map.put("timezone", timeZone);
		// The sign is computed over sid, time and timezone in insertion order, which LinkedHashMap
		// keeps; it is added last so it is not part of its own input.
		map.put("sign", CommonUtil.post4linkedHashMap2String(map));
		return map;
	}

	/**
	 * 设置提醒开关状态参数
	 * 
	 * @return params
	 */
	private LinkedHashMap<String, String> setInformSetupParams() {
		String sid = mMemberManager.getSid();
		long timeDate = System.currentTimeMillis() / 1000;
		PostsManage.getInstence(mAdvantageActivity.getApplication());
		String timeZone = PostsManage.getTimeZoneText();
		LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
		try {
			JSONObject jSONObject = new JSONObject();
			// Sends seven flags; the letter flag is not included.
			jSONObject.put("notice", totalMessageFlag);
			jSONObject.put("system", systemFlag);
			jSONObject.put("comment", commentFlag);
			jSONObject.put("reply", replyFlag);
			jSONObject.put("like", praiseFlag);
			jSONObject.put("voice", voiceFlag);
			jSONObject.put("shock", vibratelag);
			map.put("sid", sid);
			map.put("informSetup", jSONObject.toString());
			map.put("time", timeDate + "");
			map.put("timezone", timeZone);
			// The sign covers sid, informSetup, time and timezone in that order.
			map.put("sign", CommonUtil.post4linkedHashMap2String(map));
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return map;
	}

	// 从 sharedpreference 读取开关状态并刷新界面
	public void getSettingInformSetupFlag() {
		// Overwrites all eight flags from preferences, then redraws; used after a server load and
		// as the fallback when it fails.
		totalMessageFlag = mSettingSharedPreUtil.getNotice();
		systemFlag = mSettingSharedPreUtil.getSystem();
		commentFlag = mSettingSharedPreUtil.getComment();
		replyFlag = mSettingSharedPreUtil.getReply();
		praiseFlag = mSettingSharedPreUtil.getPraise();
		voiceFlag = mSettingSharedPreUtil.getVoice();
		vibratelag = mSettingSharedPreUtil.getVibrate();
		privacyLetterFlag = mSettingSharedPreUtil.getLetter();
		initNotificationSelector();
	}

	// 将开关状态保存到 sharedpreference
	public void setSettingInformSetupFlag() {
		// Writes all eight flags; the letter value is written back unchanged, since no switch here
		// edits it.
		mSettingSharedPreUtil.setNotice(totalMessageFlag);
		mSettingSharedPreUtil.setSystem(systemFlag);
		mSettingSharedPreUtil.setComment(commentFlag);
		mSettingSharedPreUtil.setReply(replyFlag);
		mSettingSharedPreUtil.setPraise(praiseFlag);
		mSettingSharedPreUtil.setVoice(voiceFlag);
		mSettingSharedPreUtil.setVibrate(vibratelag);
		mSettingSharedPreUtil.setLetter(privacyLetterFlag);
	}

	/**
	 * 初始化通知选择情况
	 */
	private void initNotificationSelector() {
		// Network callbacks can arrive after the fragment is detached, so redrawing is skipped
		// then.
		if (isAdded()) {
			totalSetsettingOtherSwitch(totalMessageFlag);
		}
	}

	/**
	 * 总提醒开关与其他开关之间的关系
	 */

	private void totalSetsettingOtherSwitch(int totalMessageFlag) {
		// Cleared so that none of the redraws below vibrate.
		isClickVibrate = false;
		// When off, every image is drawn unchecked but the stored flags keep their values, so
		// turning the total back on restores each switch; e.g. comment 1 reappears checked. The
		// child switches are made unclickable so they cannot change while the total is off. A
		// value other than 0 or 1 changes nothing.
		if (totalMessageFlag == 0) {
			initSingleSystemMessageSwitch(totalMessageFlag);
			initSystemMessageSwitch(0);
			initCommentMessageSwitch(0);
			initReplyMessageSwitch(0);
			initPraiseMessageSwitch(0);
			initVibrateMessageSwitch(0);
			initVoiceMessageSwitch(0);

			mIvSystemMessageSwitch.setClickable(false);
			mIvCommentMessageSwitch.setClickable(false);
			mIvReplyMessageSwitch.setClickable(false);
			mIvPraiseMessageSwitch.setClickable(false);
			mIvVoiceMessageSwitch.setClickable(false);
			mIvVibrateMessageSwitch.setClickable(false);

		} else if (totalMessageFlag == 1) {
			// Redraws each child from its own flag and lets it be clicked again.
			initSingleSystemMessageSwitch(totalMessageFlag);
			initSystemMessageSwitch(systemFlag);
			initCommentMessageSwitch(commentFlag);
			initReplyMessageSwitch(replyFlag);
			initPraiseMessageSwitch(praiseFlag);
			initVoiceMessageSwitch(voiceFlag);
			initVibrateMessageSwitch(vibratelag);

			mIvSystemMessageSwitch.setClickable(true);
			mIvCommentMessageSwitch.setClickable(true);
			mIvReplyMessageSwitch.setClickable(true);
			mIvPraiseMessageSwitch.setClickable(true);
			mIvVoiceMessageSwitch.setClickable(true);
			mIvVibrateMessageSwitch.setClickable(true);
		}
	}

	/**
	 * 初始化单个button的总提醒
	 * 
	 * @param singleTotalMessage
	 */
	private void initSingleSystemMessageSwitch(int singleTotalMessage) {
		// The total switch image is drawn from its argument; a value other than 0 or 1 leaves the
		// image unchanged. The redraw helpers below follow the same rule.
		if (isAdded()) {
			if (singleTotalMessage == 0) {
				mIvTotalMessageSwitch
						.setImageResource(R.drawable.check_box_default_icon);
			} else if (singleTotalMessage == 1) {
				mIvTotalMessageSwitch
						.setImageResource(R.drawable.check_box_check_icon);
			}
		}
	}

	/**
	 * 初始化系统消息提醒
	 * 
	 * @param systemFlag
	 */
	private void initSystemMessageSwitch(int systemFlag) {
		if (isAdded()) {
			if (systemFlag == 0) {
				mIvSystemMessageSwitch
						.setImageResource(R.drawable.check_box_default_icon);
			} else if (systemFlag == 1) {
				mIvSystemMessageSwitch
						.setImageResource(R.drawable.check_box_check_icon);
			}
		}
	}

	/**
	 * 初始化评论提醒
	 * 
	 * @param commentFlag
	 */
	private void initCommentMessageSwitch(int commentFlag) {
		if (isAdded()) {
			if (commentFlag == 0) {
				mIvCommentMessageSwitch
						.setImageResource(R.drawable.check_box_default_icon);
			} else if (commentFlag == 1) {
				mIvCommentMessageSwitch
						.setImageResource(R.drawable.check_box_check_icon);
			}
		}
	}

	/**
	 * 初始化回复提醒
	 * 
	 * @param replyFlag
	 */
	private void initReplyMessageSwitch(int replyFlag) {
		if (isAdded()) {
			if (replyFlag == 0) {
				mIvReplyMessageSwitch
						.setImageResource(R.drawable.check_box_default_icon);
			} else if (replyFlag == 1) {
				mIvReplyMessageSwitch
						.setImageResource(R.drawable.check_box_check_icon);
			}
		}
	}

	/**
	 * 初始化点赞提醒
	 * 
	 * @param praiseFlag
	 */
	private void initPraiseMessageSwitch(int praiseFlag) {
		if (isAdded()) {
			if (praiseFlag == 0) {
				mIvPraiseMessageSwitch
						.setImageResource(R.drawable.check_box_default_icon);
			} else if (praiseFlag == 1) {
				mIvPraiseMessageSwitch
						.setImageResource(R.drawable.check_box_check_icon);
			}
		}
	}

	/**
	 * 初始化声音提醒
	 * 
	 * @param voiceFlag
	 */
	private void initVoiceMessageSwitch(int voiceFlag) {
		if (isAdded()) {
			if (voiceFlag == 0) {
				mIvVoiceMessageSwitch
						.setImageResource(R.drawable.check_box_default_icon);
			} else if (voiceFlag == 1) {
				mIvVoiceMessageSwitch
						.setImageResource(R.drawable.check_box_check_icon);
			}
		}
	}

	/**
	 * 初始化震动提醒
	 * 
	 * @param vibratelag
	 */
	private void initVibrateMessageSwitch(int vibratelag) {
		if (isAdded()) {
			if (vibratelag == 0) {
				mIvVibrateMessageSwitch
						.setImageResource(R.drawable.check_box_default_icon);
			} else if (vibratelag == 1) {
				mIvVibrateMessageSwitch
						.setImageResource(R.drawable.check_box_check_icon);
			}
			// Buzzes only when a click turned vibration on, then clears the flag. A click that
			// turns it off leaves isClickVibrate true until totalSetsettingOtherSwitch clears it.
			if (isClickVibrate) {// 如果是震动，需要打开震动一次
				if (vibratelag == 1) {
					Vibrator mVibrator = (Vibrator) mAdvantageActivity
							.getSystemService(Service.VIBRATOR_SERVICE);
					// Waits 0 ms, vibrates 300 ms, pauses 150 ms, vibrates 300 ms; a repeat index
					// of -1 plays the pattern once.
					long[] pattern = { 0, 300, 150, 300 }; // 停止 开启 停止 开启
					mVibrator.vibrate(pattern, -1);
					isClickVibrate = false;
				}
			}
		}
	}

	/**
	 * 保存设置
	 */
	public void callSetNotificationServer() {
		// Public entry point for the host to save; this is the only path that sends the flags to
		// the server.
		setInformSetup();
	}

	@Override
	public void onDestroy() {
		// Cancels both requests by their keys, so Volley does not deliver their responses after
		// the fragment is destroyed.
		Yoga.getInstance().cancelPendingRequests("setInformSetup");
		Yoga.getInstance().cancelPendingRequests("getInformSetup");
		super.onDestroy();
	}
}
