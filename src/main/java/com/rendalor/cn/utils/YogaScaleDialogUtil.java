/*
 * Maps an integer dialog type to the title, body lines and button label of a prompt dialog, so one
 * dialog layout can serve many situations. The type constants form a source-only annotated set.
 * Each lookup method switches on the same type, and types a method does not handle give an empty
 * string or an empty list. Some text is literal and some comes from app string resources. Several
 * body lines have a color span on part of their text.
 */
package com.rendalor.cn.utils;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;

import androidx.annotation.IntDef;

import com.rendalor.cn.R;
import com.rendalor.cn.YogaApp;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

public class YogaScaleDialogUtil {
	/**
	 * The values are not contiguous: 16, 18, 19, 23 and 25 have no constant. The order of the
	 * IntDef list does not matter.
	 */
	public static final int IS_TU_1 = 1;
	public static final int IS_TU_2 = 2;
	public static final int IS_TU_3 = 3;
	public static final int IS_TU_4 = 4;
	public static final int IS_TU_5 = 5;
	public static final int IS_TU_6 = 6;
	public static final int IS_TU_7 = 7;
	public static final int IS_TU_8 = 8;
	public static final int IS_TU_9 = 9;
	public static final int IS_TU_10 = 10;
	public static final int IS_TU_11 = 11;
	public static final int IS_TU_12 = 12;
	public static final int IS_TU_13 = 13;
	public static final int IS_TU_14 = 14;
	public static final int ALREADY_EXCHANGE_MALL = 15;
	public static final int TU_17 = 17;
	public static final int TU_20 = 20;
	public static final int TU_21 = 21;
	public static final int TU_22 = 22;

	public static final int TU_24 = 24;
	public static final int TU_26 = 26;
	public static final int POSTURE_DISMISS = 27;
	public static final int CONTINUE_POSTURE = 28;
	public static final int LECTURE_CHAPTER_NOT_FREE = 29;
	public static final int PROGRAM_STUDY_SUGGEST = 30;
	public static final int ACCOUNT_AUTO_WEAL = 31;
	public static final int ACCOUNT_CLOSE = 32;
	public static final int ACCOUNT_FAILED = 33;
	public static final int ACCOUNT_CLOSE_SUCCESS = 34;
	public static final int ACCOUNT_DO_YOU_GIVE_UP = 35;
	public static final int LOGIN_VERIFIED_CODE_FAILED = 36;

	/**
	 * Because the annotation is retained only in source, it guides lint and nothing else. At run
	 * time any int is accepted, and unknown values fall to each switch's default.
	 */
	@IntDef({IS_TU_1, IS_TU_2, IS_TU_3, IS_TU_4, IS_TU_5, IS_TU_6, IS_TU_7, IS_TU_8, IS_TU_9, IS_TU_10, IS_TU_11, IS_TU_12, IS_TU_13, IS_TU_14, ALREADY_EXCHANGE_MALL, TU_17, TU_20, TU_21, TU_22, TU_26, TU_24, POSTURE_DISMISS, CONTINUE_POSTURE, LECTURE_CHAPTER_NOT_FREE, PROGRAM_STUDY_SUGGEST, ACCOUNT_AUTO_WEAL, ACCOUNT_CLOSE, ACCOUNT_CLOSE_SUCCESS, ACCOUNT_DO_YOU_GIVE_UP, LOGIN_VERIFIED_CODE_FAILED, ACCOUNT_FAILED})
	@Retention(RetentionPolicy.SOURCE)
	public @interface DialogType {
	}

	/**
	 * Returns "" for types with no case, such as IS_TU_13, IS_TU_14 and TU_24, as well as any
	 * value outside the set.
	 */
	public static String getTitle(@DialogType int dialogType) {
		String title = "";
		switch (dialogType) {
			case IS_TU_1:
				title = "想要解锁本节名师课堂？";
				break;
			case IS_TU_2: {
				title = "非会员无法使用课程表";
				break;
			}
			case IS_TU_3: {
				title = "非会员无法练习该计划";
				break;
			}
			case IS_TU_4: {
				title = "非会员无法收听该专辑";
				break;
			}
			// Shares its title with IS_TU_4. Only the body text tells the two apart.
			case IS_TU_5: {
				title = "非会员无法收听该专辑";
				break;
			}
			case IS_TU_6: {
				title = "非会员无法使用该表情";
				break;
			}
			case IS_TU_7: {
				title = "非会员无法练习该课程";
				break;
			}
			case IS_TU_8: {
				title = "非会员无法查看指导内容";
				break;
			}
			case IS_TU_9: {
				title = "成为小队长意味着";
				break;
			}
			case IS_TU_10: {
				title = "结伴注意事项";
				break;
			}
			case IS_TU_11: {
				title = "创建条件还不满足";
				break;
			}
			case IS_TU_12: {
				title = "加入条件还不满足";
				break;
			}
			case ALREADY_EXCHANGE_MALL:
				title = "你已成功兑换";
				break;
			case TU_17:
				title = "完成一次循环";
				break;
			case TU_20:
				// Resource-backed titles are read from the application context at call time, so
				// they follow the current locale.
				title = YogaApp.getContext().getString(R.string.vip_stream_desc_1);
				break;
			case TU_21:
				title = YogaApp.getContext().getString(R.string.create_intelligence_dialog_title);
				break;
			case TU_22: {
				title = "开通会员 即可开启专属智能课表";
				break;
			}
			case TU_26: {
				title = "你已经有正在参加的计划";
				break;
			}
			case POSTURE_DISMISS: {
				title = YogaApp.getContext().getString(R.string.persevering_in_the_training_will_get_better_results);
				break;
			}
			case CONTINUE_POSTURE: {
				title = YogaApp.getContext().getString(R.string.positioned_to_the_exit_position_of_the_last_exercise);
				break;
			}
			case LECTURE_CHAPTER_NOT_FREE: {
				title = "恭喜你，完成新人福利任务1";
				break;
			}
			case PROGRAM_STUDY_SUGGEST: {
				title = YogaApp.getContext().getString(R.string.study_suggest);
				break;
			}
			// The two account types fall through to one shared title, while their body lines
			// differ.
			case ACCOUNT_AUTO_WEAL:
			case ACCOUNT_CLOSE: {
				title = YogaApp.getContext().getString(R.string.important_note);
				break;
			}
			case ACCOUNT_FAILED: {
				title = YogaApp.getContext().getString(R.string.account_failed);
				break;
			}
			case ACCOUNT_CLOSE_SUCCESS: {
				title = YogaApp.getContext().getString(R.string.close_account_success_content);
				break;
			}
			case ACCOUNT_DO_YOU_GIVE_UP: {
				title = YogaApp.getContext().getString(R.string.do_you_really_want_give_up_pay);
				break;
			}
			case LOGIN_VERIFIED_CODE_FAILED: {
				title = YogaApp.getContext().getString(R.string.request_verified_code_failed);
				break;
			}
			default: {
				break;
			}
		}
		return title;
	}

	/**
	 * Builds a new list on every call. Each entry is one paragraph, either a plain String or a
	 * SpannableStringBuilder carrying a color span. The list is empty for types without body text,
	 * such as IS_TU_11, TU_22 and POSTURE_DISMISS.
	 */
	public static List<CharSequence> getDialogContent(@DialogType int dialogType) {
		List<CharSequence> list = new ArrayList<>();
		switch (dialogType) {
			case IS_TU_1: {
				list.add("购买后即可永久观看");
				break;
			}
			case IS_TU_2: {
				SpannableStringBuilder content2 = new SpannableStringBuilder("成为会员即可解锁定制课程表功能");
				// Colors characters 0 to 3, the opening membership phrase.
				// SPAN_EXCLUSIVE_INCLUSIVE means text inserted at the span's end would also take
				// the color.
				content2.setSpan(new ForegroundColorSpan(YogaApp.getYoga().getResources().getColor(R.color.yoga_base_color)), 0, 4, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
				list.add(content2);
				break;
			}
			case IS_TU_3: {
				SpannableStringBuilder content3 = new SpannableStringBuilder("成为会员即可解锁全部会员练习");
				content3.setSpan(new ForegroundColorSpan(YogaApp.getYoga().getResources().getColor(R.color.yoga_base_color)), 0, 4, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
				list.add(content3);
				break;
			}
			case IS_TU_4: {
				SpannableStringBuilder content4 = new SpannableStringBuilder("成为会员即可收听任意专辑");
				content4.setSpan(new ForegroundColorSpan(YogaApp.getYoga().getResources().getColor(R.color.yoga_base_color)), 0, 4, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
				list.add(content4);
				break;
			}
			case IS_TU_5: {
				SpannableStringBuilder content5 = new SpannableStringBuilder("成为会员即可收听所有的音乐");
				content5.setSpan(new ForegroundColorSpan(YogaApp.getYoga().getResources().getColor(R.color.yoga_base_color)), 0, 4, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
				list.add(content5);
				break;
			}
			case IS_TU_6: {
				SpannableStringBuilder content6 = new SpannableStringBuilder("成为会员即可使用所有表情");
				content6.setSpan(new ForegroundColorSpan(YogaApp.getYoga().getResources().getColor(R.color.yoga_base_color)), 0, 4, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
				list.add(content6);
				break;
			}
			case IS_TU_7: {
				SpannableStringBuilder content7 = new SpannableStringBuilder("成为会员即可练习所有分类课程");
				content7.setSpan(new ForegroundColorSpan(YogaApp.getYoga().getResources().getColor(R.color.yoga_base_color)), 0, 4, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
				list.add(content7);
				break;
			}
			case IS_TU_8: {
				SpannableStringBuilder content8 = new SpannableStringBuilder("成为会员即可查看所有指导内容、体式详解、易错点指导等");
				content8.setSpan(new ForegroundColorSpan(YogaApp.getYoga().getResources().getColor(R.color.yoga_base_color)), 0, 4, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
				list.add(content8);
				break;
			}
			case IS_TU_9: {
				// The reset notice always comes first, giving four paragraphs in this order:
				// notice, two highlighted lines, then one plain line.
				appendResetNotice(list);
				SpannableStringBuilder content9 = new SpannableStringBuilder("创建后将扣除相应瑜币，结伴成功则返还");
				// Indices 4 to 9 cover the six characters about deducting the currency, stopping
				// before the comma at index 10.
				content9.setSpan(new ForegroundColorSpan(YogaApp.getYoga().getResources().getColor(R.color.yoga_base_color)), 4, 10, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
				list.add(content9);
				SpannableStringBuilder content10 = new SpannableStringBuilder("成功后可平分失败队员的瑜币");
				// The span from 4 to 13 runs to the end of this 13-character string, coloring
				// everything after its first four characters.
				content10.setSpan(new ForegroundColorSpan(YogaApp.getYoga().getResources().getColor(R.color.yoga_base_color)), 4, 13, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
				list.add(content10);
				list.add("完成后需尽快确定下次结伴");
				break;
			}
			case IS_TU_10: {
				appendResetNotice(list);
				SpannableStringBuilder content9 = new SpannableStringBuilder("确定加入后将扣除相应瑜币，结伴成功则返还");
				// The same deduction phrase starts two characters later here because of the longer
				// opening, so the span is 6 to 12, again ending before the comma.
				content9.setSpan(new ForegroundColorSpan(YogaApp.getYoga().getResources().getColor(R.color.yoga_base_color)), 6, 12, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
				list.add(content9);
				SpannableStringBuilder content10 = new SpannableStringBuilder("成功队员可平分失败队员的瑜币");
				// This string has 14 characters, so the span from 4 to 14 colors from index 4 to
				// the end.
				content10.setSpan(new ForegroundColorSpan(YogaApp.getYoga().getResources().getColor(R.color.yoga_base_color)), 4, 14, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
				list.add(content10);
				break;
			}
			case IS_TU_11: {
				break;
			}
			case IS_TU_12:
				break;
			case IS_TU_13: {
				list.add("你的体验时间已过期，购买本课程可继续练习！");
				break;
			}
			case IS_TU_14: {
				list.add("你的体验时间已过期，立即开通会员将可继续享受！");
				break;
			}
			case ALREADY_EXCHANGE_MALL:
				break;
			case TU_17:
				list.add("你已完成本计划的第一次循环");
				list.add("建议按照计划安排继续巩固练习，或根据自己的实际情况重点练习某些课程");
				list.add("不断循环计划可巩固练习效果");
				break;
			case TU_20:
				list.add(YogaApp.getContext().getString(R.string.vip_stream_desc_2));
				break;
			case TU_21: {
				// setSpan needs the resource string to have at least four characters, or it
				// throws.
				SpannableStringBuilder content10 = new SpannableStringBuilder(YogaApp.getContext().getString(R.string.create_intelligence_dialog_content_1));
				content10.setSpan(new ForegroundColorSpan(YogaApp.getYoga().getResources().getColor(R.color.yoga_base_color)), 0, 4, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
				list.add(content10);
				break;
			}
			case TU_22: {
				break;
			}
			case TU_24: {
				list.add("根据法律法规中实名制的相关规定，用户需绑定手机号才可使用该功能");
				break;
			}
			case TU_26:
				SpannableStringBuilder content66 = new SpannableStringBuilder("成为会员最多可同时练习5个计划");
				// Uses vip_end_color rather than yoga_base_color, unlike the other membership
				// lines.
				content66.setSpan(new ForegroundColorSpan(YogaApp.getYoga().getResources().getColor(R.color.vip_end_color)), 0, 4, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
				list.add(content66);
				break;
			case POSTURE_DISMISS:
				break;
			case CONTINUE_POSTURE: {
				list.add(YogaApp.getContext().getString(R.string.whether_to_continue_training_from_this_position));
				break;
			}
			case LECTURE_CHAPTER_NOT_FREE:
				break;
			case PROGRAM_STUDY_SUGGEST:
				break;
			case ACCOUNT_AUTO_WEAL: {
				list.add(YogaApp.getContext().getString(R.string.has_no_close_auto_buy));
				break;
			}
			case ACCOUNT_CLOSE: {
				list.add(YogaApp.getContext().getString(R.string.sure_close_account_hint));
				break;
			}
			case ACCOUNT_FAILED: {
				list.add(YogaApp.getContext().getString(R.string.account_failed_hint));
				break;
			}
			case ACCOUNT_CLOSE_SUCCESS:
				break;
			case ACCOUNT_DO_YOU_GIVE_UP: {
				list.add(YogaApp.getContext().getString(R.string.you_will_get));
				break;
			}
			case LOGIN_VERIFIED_CODE_FAILED:
				break;
			default:
				break;
		}
		return list;
	}

	/**
	 * Adds the shared reset-notice paragraph used by IS_TU_9 and IS_TU_10, so both dialogs open
	 * with the same highlighted line.
	 */
	private static void appendResetNotice(List<CharSequence> content) {
		SpannableStringBuilder resetNotice = new SpannableStringBuilder("结伴开始后将重置结伴计划进度；");
		// Indices 6 and 7 are colored, the two characters of the "reset" phrase.
		resetNotice.setSpan(new ForegroundColorSpan(YogaApp.getYoga().getResources().getColor(R.color.yoga_base_color)), 6, 8, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		content.add(resetNotice);
	}

	/**
	 * Returns "" for every type from POSTURE_DISMISS onward and for unknown values.
	 */
	public static String getButtonText(@DialogType int dialogType) {
		String btnText = "";
		switch (dialogType) {
			case IS_TU_1:
			case IS_TU_13: {
				btnText = "立即购买";
				break;
			}
			case IS_TU_2:
			case IS_TU_3:
			case IS_TU_4:
			case IS_TU_5:
			case IS_TU_6:
			case IS_TU_7:
			case IS_TU_8:
			case IS_TU_14:
			case TU_21:
			case TU_26:
				// Every call for these types logs a page view, so calling this method repeatedly
				// logs repeatedly.
				AnalyticsUtil.trackPageViewLegacy("19", "");
				btnText = "成为会员";
				break;
			case IS_TU_9:
				btnText = "创建";
				break;
			case IS_TU_10:
				btnText = "确定加入";
				break;
			case IS_TU_11:
			case IS_TU_12:
			case ALREADY_EXCHANGE_MALL:
			case TU_17:
				btnText = "知道了";
				break;
			case TU_20:
				btnText = YogaApp.getContext().getString(R.string.vip_stream_submit);
				break;
			case TU_22:
				btnText = YogaApp.getContext().getString(R.string.open_vip);
				break;
			case POSTURE_DISMISS:
				break;
			case CONTINUE_POSTURE:
				break;
			case LECTURE_CHAPTER_NOT_FREE:
				break;
			case PROGRAM_STUDY_SUGGEST:
				break;
			case ACCOUNT_AUTO_WEAL: {
				break;
			}
			case ACCOUNT_CLOSE:
				break;
			case ACCOUNT_FAILED:
				break;
			case ACCOUNT_CLOSE_SUCCESS:
				break;
			case ACCOUNT_DO_YOU_GIVE_UP:
				break;
			case LOGIN_VERIFIED_CODE_FAILED:
				break;
			default:
				break;
		}
		return btnText;
	}

	/**
	 * Returns true for exactly twelve types: IS_TU_2 to IS_TU_8, IS_TU_14, TU_20, TU_21, TU_22 and
	 * TU_26. TU_22 is included though it does not share the tracked button group, and IS_TU_1 is
	 * excluded.
	 */
	public static boolean isDialogTypeSupported(@DialogType int dialogType) {
		switch (dialogType) {
			case IS_TU_2:
			case IS_TU_3:
			case IS_TU_4:
			case IS_TU_5:
			case IS_TU_6:
			case IS_TU_7:
			case IS_TU_8:
			case IS_TU_14:
			case TU_20:
			case TU_21:
			case TU_22:
			case TU_26:
				return true;
			default:
				return false;
		}
	}
}
