/*
 * Fills the header row of a practice record detail list: course title, duration, action and
 * calorie counts, avatar, name, practice time and status, then the after-practice feel feedback
 * area. bind2 takes a HeadData, fills the summary views and calls bindListeners, and then picks
 * one of three feedback states: hidden, the input form or an expired hint, or the feedback already
 * submitted. The form keeps its state in fields shared by the click lambdas: feedBackEntity,
 * currentTag and selectedFeel. A feel icon click must come first. It sets currentTag and rebuilds
 * the tag views through selectFeelView, showFeelDesc and bindTagDetails, and only then do tag
 * toggles and submit read that entity.
 */
package com.rendalor.h2.ui.record;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.rendalor.cn.R;
import com.rendalor.cn.components.fresco.FrescoImageLoader2;
import com.rendalor.cn.model.bean.FeedBackTagEntity;
import com.rendalor.cn.model.bean.Tag;
import com.rendalor.cn.model.bean.TagDetailEntity;
import com.rendalor.cn.model.bean.TagEntity;
import com.rendalor.cn.model.bean.YogaJumpBean;
import com.rendalor.cn.module.personal.TvQrcodeActivity;
import com.rendalor.cn.user.YogaJumpHelper;
import com.rendalor.cn.utils.AnalyticsUtil;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.cn.widget.TagListView;
import com.rendalor.cn.widget.ViewClickHelper;
import com.rendalor.h2.basic.BasicAdapter;
import com.rendalor.h2.components.toast.ToastUtil;
import com.rendalor.h2.model.PracticeRecordForm.HeadData;
import com.rendalor.h2.model.PracticeRecordForm.SessionRecord;
import com.rendalor.h2.model.PracticeRecordForm.UserInfo;
import com.rendalor.ui.widget.AttributeConstraintLayout;
import com.rendalor.ui.widget.AttributeEditText;
import com.rendalor.ui.widget.AttributeTextView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.evvavo.http.model.HttpParams;

import java.util.ArrayList;
import java.util.Locale;

/**
 * 练习记录 -- 头部部分
 */
public class RecordHeadHolder extends BasicAdapter.BasicViewHolder<Object> {

    /**
     * View references found once in initViews and reused on every bind2 of this holder.
     */
    private TextView tvTitle, tvDescribe;
    private AttributeConstraintLayout clTop;
    private SimpleDraweeView sdvCover;
    private TextView tvToSession, tvBz;
    private TextView tvPlayTime;
    private TextView tvPlayTimeUnit;
    private TextView tvActionCount;
    private TextView tvActionUnit;
    private TextView tvCalorie;
    private TextView tvCalorieUnit;
    private TextView tvPracticeTimes;  // 练习次数
    private SimpleDraweeView sdvAvatar;
    private TextView tvName;
    private TextView tvPracticeTime, tvPracticeStatus;

    private AttributeTextView tvFeedbackOver;

    private AttributeTextView tvHasFeedback;

    private AttributeConstraintLayout clFeedbackAll;

    private TextView tvSelectDesc; // 根据五种不同的感觉，选择出来的不同的文案
    private TextView tvAnsBad, tvAnsMid, tvAnsGood, tvNotGood, tvNotBad;

    private TextView tvFeedBackTag1, tvFeedBackTag2, tvFeedBackTag3, tvFeedBackTag4, tvFeedBackTag5, tvFeedBackTag6;

    private AttributeEditText etOther;

    private ImageView ivNotBad, ivNotGood, ivBad, ivMiddle, ivGood;
    private TextView tvSubmit;


    /**
     * Feedback options taken from the bound record on each bind2; feel clicks read from it the
     * TagEntity for the chosen feel.
     */
    private FeedBackTagEntity feedBackEntity;
    /**
     * Entity of the feel clicked last; toggleTag, the etOther watcher and submit all read or write
     * its detail list and edit text.
     */
    private TagEntity currentTag;
    /**
     * Feel code sent as "feel", set from the clicked icon id: iv_bad 1, iv_middle 2, iv_good 3,
     * iv_not_good 4, iv_not_bad 5; it stays 0 until a feel icon is clicked.
     */
    private int selectedFeel;

    private TagListView tagListView;
    private TextView tvFeedBackContent;

    /**
     * Loaded once from R.array.perception_feedback_normal; bind2 reads indices 1 to 5 for the
     * labels and the record's feel code for the submitted text, so it shares selectedFeel's
     * numbering.
     */
    private String[] feelTexts; // 五种不同的感觉


    /**
     * Written only by markOverTime, and only to true.
     */
    private boolean overTimeFlag;

    /**
     * The five feel icons; selectFeelView walks this list so that only the clicked one ends up
     * selected.
     */
    private ArrayList<ImageView> feelIcons = new ArrayList<>();

    /**
     * Six tag slots in a fixed order: slot i shows detail i of currentTag in bindTagDetails and
     * toggles that same detail in toggleTag.
     */
    private ArrayList<TextView> tagViews = new ArrayList<>();

    private PracticeRecordDetailAdapter.PracticeRecordAdapterListener callback;

    /**
     * Given by the adapter; when true, the feedback area is not hidden just because
     * feedBackAvailable() is false.
     */
    private boolean canFeedBack;


    /**
     * initViews fills every view field and feelTexts before any bind2 can run; canFeedBack and
     * callback are kept for bind2 and the submit click.
     */
    RecordHeadHolder(View itemView, boolean canFeedBack, PracticeRecordDetailAdapter.PracticeRecordAdapterListener callback) {
        super(itemView);
        initViews(itemView);
        this.canFeedBack = canFeedBack;
        this.callback = callback;
    }


    /**
     * Any object that is not a HeadData, or one whose data or user_info is null, returns at once
     * and leaves the views as the previous bind left them.
     */
    @Override
    public void bind2(Object object, int position) {

        HeadData data = object instanceof HeadData ? (HeadData) object : null;

        if (data == null || data.data == null || data.user_info == null)
            return;

        SessionRecord sessionInfo = data.data;
        UserInfo userInfo = data.user_info;

        // Kept for the feel click handlers, which read it only after an icon is clicked.
        feedBackEntity = data.data.tagEntity;

        //课程标题
        if (sessionInfo.isSession()) {
            tvTitle.setText(sessionInfo.session_title);
        } else {
            tvTitle.setText(sessionInfo.title);
        }

        //去上课按钮
        if (sessionInfo.getJumpType() == 115 || sessionInfo.getJumpType() == 21) {
            // Jump types 115 and 21 get no course entry: the button is hidden and both it and the
            // top area are disabled; all other types enable both again, since holders are reused.
            tvToSession.setVisibility(View.GONE);
            clTop.setEnabled(false);
            tvToSession.setEnabled(false);
        } else {
            tvToSession.setVisibility(View.VISIBLE);
            clTop.setEnabled(true);
            tvToSession.setEnabled(true);
        }

        // 完成【课程名】
        tvDescribe.setText(String.format(Locale.CHINA, "完成【%s】", sessionInfo.session_title));

        //完成的次数
        tvPracticeTimes.setVisibility(sessionInfo.session_times == 0 ? View.GONE : View.VISIBLE);
        tvPracticeTimes.setText(String.format("已完成x%d", sessionInfo.session_times));  // 已完成x2

        //练习时长
        int time = sessionInfo.play_time / 60;
        // play_time / 60 truncates, and anything under one unit shows "1" with tvBz visible:
        // play_time 59 gives time 0 and shows 1, while 150 gives time 2 and hides tvBz.
        if (time < 1) {
            tvBz.setVisibility(View.VISIBLE);
            tvPlayTime.setText("1");
        } else {
            tvBz.setVisibility(View.GONE);
            tvPlayTime.setText(String.valueOf(time));
        }

        //完成动作数量
        if (sessionInfo.action_times == 0 && sessionInfo.practice_calorie == 0) {
            // With both the action count and the calories zero, all four action and calorie views
            // are hidden.
            tvActionCount.setVisibility(View.GONE);
            tvActionUnit.setVisibility(View.GONE);
            tvCalorie.setVisibility(View.GONE);
            tvCalorieUnit.setVisibility(View.GONE);
        } else {
            // Calories alone are shown when there are no actions, when the practice was
            // screen-cast, or when it is unfinished with time under 60 (e.g. unfinished at time
            // 30); otherwise both counts show.
            if (sessionInfo.action_times == 0 || (!sessionInfo.is_finish && time < 60) || sessionInfo.screen) {
                tvActionCount.setVisibility(View.GONE);
                tvActionUnit.setVisibility(View.GONE);
                tvCalorie.setVisibility(View.VISIBLE);
                tvCalorieUnit.setVisibility(View.VISIBLE);
                tvCalorie.setText(String.valueOf(sessionInfo.practice_calorie));
            } else {
                tvActionCount.setVisibility(View.VISIBLE);
                tvActionUnit.setVisibility(View.VISIBLE);
                tvCalorie.setVisibility(View.VISIBLE);
                tvCalorieUnit.setVisibility(View.VISIBLE);
                tvActionCount.setText(String.valueOf(sessionInfo.action_times));
                tvCalorie.setText(String.valueOf(sessionInfo.practice_calorie));
            }
        }

        //头像
        if (userInfo.logo != null && !TextUtils.isEmpty(userInfo.logo.small)) {
            // A missing logo or empty small URL falls back to the bundled default user icon.
            FrescoImageLoader2.setImageUri(sdvAvatar, userInfo.logo.small);
        } else {
            FrescoImageLoader2.setResImage(sdvAvatar, R.drawable.icon_user_default);
        }

        //用户昵称
        tvName.setText(userInfo.name);

        //开始练习时间
        tvPracticeTime.setText(String.format("%1$s ", CommonUtil.formatTimestamp(sessionInfo.create_time, "YYYY.M.d HH:mm")));

        //投屏练习
        if (sessionInfo.screen) {
            // The trailing icon is set only in this branch; the same view also opens
            // TvQrcodeActivity, and that click acts only when screen is true.
            tvPracticeStatus.setText("投屏练习");
            tvPracticeStatus.setCompoundDrawablesWithIntrinsicBounds(0,0, R.drawable.icon_session_level_introduction, 0);
        } else {
            if (sessionInfo.is_finish) {
                tvPracticeStatus.setText("完成练习");
            } else {
                tvPracticeStatus.setText("练习");
            }
        }


        // Label i uses feelTexts[i], the same numbering as the selectedFeel code its icon submits
        // (e.g. tvAnsMid and iv_middle both use 2).
        tvAnsBad.setText(feelTexts[1]);
        tvAnsMid.setText(feelTexts[2]);
        tvAnsGood.setText(feelTexts[3]);
        tvNotGood.setText(feelTexts[4]);
        tvNotBad.setText(feelTexts[5]);

        // Reattached on every bind so that the lambdas capture this record's sessionInfo rather
        // than a previous one.
        bindListeners(sessionInfo);

        // 表现反馈

        if (!sessionInfo.is_finish || (!sessionInfo.feedBackAvailable() && !canFeedBack)) {
            // 未完成练习或不能反馈时，隐藏上课感觉的UI
            clFeedbackAll.setVisibility(View.GONE);
            // Hidden state: the practice is unfinished, or no feedback is available and
            // canFeedBack is false. Otherwise the form branch follows when feedBackAvailable() is
            // false, and the submitted branch when it is true.
            tvFeedbackOver.setVisibility(View.GONE);
            tvHasFeedback.setVisibility(View.GONE);
            tagListView.setVisibility(View.GONE);
            return;
        }

        // Reached with feedBackAvailable() false only when canFeedBack is true: an over-time
        // record shows the hint, which opens the form when clicked; any other record opens the
        // form directly.
        if (!sessionInfo.feedBackAvailable()) {

            tvHasFeedback.setVisibility(View.GONE);
            tagListView.setVisibility(View.GONE);
            if (sessionInfo.is_over_time) {
                // 已超时，显示已结束的提示
                tvFeedbackOver.setVisibility(View.VISIBLE);
                clFeedbackAll.setVisibility(View.GONE);
            } else {
                // Either path that opens the form sets overTimeFlag, and only the first call has
                // any effect.
                markOverTime(sessionInfo.create_time);
                tvFeedbackOver.setVisibility(View.GONE);
                clFeedbackAll.setVisibility(View.VISIBLE);
            }

            // Leaves the form's tag views as bindTagDetails last set them; they are refreshed only
            // when a feel icon is clicked.
            return;
        }

        // 后台传过来的是已经反馈过了

        tvFeedbackOver.setVisibility(View.GONE);
        // Submitted state: both the input form and the hint are hidden, and the saved feel, labels
        // and text are shown.
        clFeedbackAll.setVisibility(View.GONE);

        tvHasFeedback.setVisibility(View.VISIBLE);

        // One Tag per saved label, with background shape_base_bg and 0 as the second constructor
        // argument; an empty label list hides tagListView.
        ArrayList arrayList = new ArrayList<>();
        Tag tag;
        for (int i = 0; i < sessionInfo.getLabelList().size(); i++) {
            TagDetailEntity entity = sessionInfo.getLabelList().get(i);
            tag = new Tag(entity.getName(), 0);
            tag.setBackgroundResource(R.drawable.shape_base_bg);
            arrayList.add(tag);
        }
        tagListView.setTagList(arrayList);
        tagListView.setVisibility(arrayList.isEmpty() ? View.GONE : View.VISIBLE);

        tvFeedBackContent.setVisibility(!TextUtils.isEmpty(sessionInfo.feedback) ? View.VISIBLE : View.GONE);
        // The text is set even while hidden: feedback "abc" reads as the mine_feedback string
        // followed by abc.
        tvFeedBackContent.setText(String.format("%s%s", getResources2().getString(R.string.mine_feedback), sessionInfo.feedback));

        // sessionInfo.feel indexes feelTexts directly, so it must be inside the array's range;
        // getFeelIconRes maps the same code to the left icon.
        tvHasFeedback.setText(feelTexts[sessionInfo.feel]);
        Drawable drawableLeft = getContext2().getResources().getDrawable(FeedBackTagEntity.getFeelIconRes(sessionInfo.feel));
        // A null drawable leaves the feel text with no icon.
        if (drawableLeft == null) {
            return;
        }
        // 必须设置图片大小，否则不显示
        int imgSize = (int) getContext2().getResources().getDimension(R.dimen.dp_20);
        drawableLeft.setBounds(0, 0, imgSize, imgSize);
        tvHasFeedback.setCompoundDrawables(drawableLeft, null, null, null);

    }

    /**
     * Wires every click in the header, plus the etOther watcher, against the record being bound.
     */
    private void bindListeners(SessionRecord sessionInfo) {

        //去上课按钮
        ViewClickHelper.setOnClickListener(v -> {
            // Logged on every click, before the online check.
            AnalyticsUtil.trackClickSourceGeneral(346, 0, "点击顶部查看课程", 0, "");
            // An offline course stops here with a toast, and no jump is built.
            if (!sessionInfo.is_online) {
                ToastUtil.showToast("该课程已下线");
                return;
            }

            YogaJumpBean yogaJumpBean = new YogaJumpBean();
            yogaJumpBean.mYogaJumpContent = new YogaJumpBean.YogaJumpContent();
            yogaJumpBean.mYogaJumpSourceType = sessionInfo.getJumpType();

            // Jump type 2 always sends session_id; other types send session_id for a session
            // record and getProgramId() otherwise.
            if (yogaJumpBean.mYogaJumpSourceType == 2)
            {
                yogaJumpBean.mYogaJumpContent.mYogaJumpContentId = sessionInfo.session_id;
            } else {
                yogaJumpBean.mYogaJumpContent.mYogaJumpContentId = sessionInfo.isSession() ? sessionInfo.session_id : sessionInfo.getProgramId();
            }

            // Only the source type and content id come from the record; link and title are empty
            // strings and need-login is 0.
            yogaJumpBean.mYogaJumpContent.mYogaJumpContentLink = "";
            yogaJumpBean.mYogaJumpContent.mYogaJumpContentNeedLogin = 0;
            yogaJumpBean.mYogaJumpContent.mYogaJumpConetntTitle = "";
            YogaJumpHelper.jump(itemView.getContext(), yogaJumpBean, 0, false);

        }, clTop, tvToSession);

        // 点击了已超时的提示
        ViewClickHelper.setOnClickListener(v -> {
            // Clearing is_over_time on the bound record means a later bind2 of that same record
            // opens the form instead of the hint.
            sessionInfo.is_over_time = false;
            markOverTime(sessionInfo.create_time);
            tvFeedbackOver.setVisibility(View.GONE);
            clFeedbackAll.setVisibility(View.VISIBLE);
        }, tvFeedbackOver);

        // 选择了课程感觉或标签
        ViewClickHelper.setOnClickListener(v -> {

            // Feel icons set selectedFeel and currentTag before selectFeelView rebuilds the tags.
            // Clicking the icon already selected resets currentTag to the same entity, but
            // selectFeelView returns early, so earlier tag choices and text stay. Tag clicks pass
            // slot index 0 to 5.
            switch (v.getId()) {
                case R.id.iv_bad:
                    selectedFeel = 1;
                    currentTag = feedBackEntity.getList().getTagBadEntity();
                    selectFeelView(ivBad);
                    break;
                case R.id.iv_not_good:
                    selectedFeel = 4;
                    currentTag = feedBackEntity.getList().getTagNotGoodEntity();
                    selectFeelView(ivNotGood);
                    break;
                case R.id.iv_middle:
                    selectedFeel = 2;
                    currentTag = feedBackEntity.getList().getTagMiddleEntity();
                    selectFeelView(ivMiddle);
                    break;
                case R.id.iv_not_bad:
                    selectedFeel = 5;
                    currentTag = feedBackEntity.getList().getTagNotBadEntity();
                    selectFeelView(ivNotBad);
                    break;
                case R.id.iv_good:
                    selectedFeel = 3;
                    currentTag = feedBackEntity.getList().getTagGoodEntity();
                    selectFeelView(ivGood);
                    break;
                case R.id.tv_feed_back_tag1:
                    toggleTag(tvFeedBackTag1, 0);
                    break;
                case R.id.tv_feed_back_tag2:
                    toggleTag(tvFeedBackTag2, 1);
                    break;
                case R.id.tv_feed_back_tag3:
                    toggleTag(tvFeedBackTag3, 2);
                    break;
                case R.id.tv_feed_back_tag4:
                    toggleTag(tvFeedBackTag4, 3);
                    break;
                case R.id.tv_feed_back_tag5:
                    toggleTag(tvFeedBackTag5, 4);
                    break;
                case R.id.tv_feed_back_tag6:
                    toggleTag(tvFeedBackTag6, 5);
                    break;
            }

        }, ivBad, ivMiddle, ivGood, ivNotGood, ivNotBad,
                tvFeedBackTag1, tvFeedBackTag2, tvFeedBackTag3, tvFeedBackTag4, tvFeedBackTag5, tvFeedBackTag6);


        //二维码按钮
        ViewClickHelper.setOnClickListener(v -> {
            // Acts only for screen-cast records; otherwise the click does nothing.
            if (sessionInfo.screen) {
                Intent intent = new Intent(itemView.getContext(), TvQrcodeActivity.class);
                itemView.getContext().startActivity(intent);
            }
        }, tvPracticeStatus);

        // 提交感受感觉按钮
        ViewClickHelper.setOnClickListener(v -> {

            // Joins the ids and names of currentTag's selected details with commas, so selected
            // ids 7 and 9 become "7,9" once the trailing comma is cut; with none selected both
            // stay empty.
            StringBuilder labelIds = new StringBuilder(); // 选择的标签ID列表
            StringBuilder labels = new StringBuilder(); //选择的标签
            for (TagDetailEntity detailEntity : currentTag.getDetailList()) {
                if (detailEntity.isSelected()) {
                    labelIds.append(detailEntity.getId()).append(",");
                    labels.append(detailEntity.getName()).append(",");
                }
            }

            if (labelIds.length() > 0) {
                // Runs only when at least one tag was selected, so substring never sees an empty
                // builder.
                labelIds = new StringBuilder(labelIds.substring(0, labelIds.length() - 1));
                labels = new StringBuilder(labels.substring(0, labels.length() - 1));
            }

            HttpParams httpParams = new HttpParams();
            httpParams.put("type", sessionInfo.table_number);
            httpParams.put("practice_current_time", sessionInfo.create_time);
            if (sessionInfo.table_number == 55) { // 55 类型：program_id 传 0，program_id 作为 session_id 提交
                httpParams.put("program_id", 0);
                httpParams.put("session_id", sessionInfo.program_id);
                // index 默认为0
                httpParams.put("session_index", 0);
            } else {
                // Any type other than 55 sends program_id, session_id and session_index as stored
                // on the record.
                httpParams.put("program_id", sessionInfo.program_id);
                httpParams.put("session_id", sessionInfo.session_id);
                httpParams.put("session_index", sessionInfo.session_index);
            }
            // sub_session_index is sent the same way for every type.
            httpParams.put("sub_session_index", sessionInfo.sub_session_index);
            httpParams.put("feel", selectedFeel);
            httpParams.put("labels", labelIds.toString());
            // This text is what the etOther watcher last copied into currentTag.
            httpParams.put("feedback", currentTag.getEditTextContent());

            String feel = FeedBackTagEntity.getFeelText(selectedFeel);
            String custom = currentTag.getEditTextContent();
            String labelText = labels.toString();

            // The callback gets the params plus display parts: the feel text from
            // getFeelText(selectedFeel), the joined label names, the custom text (passed twice)
            // and the detail list with its selected flags.
            callback.onFeedbackSubmit(httpParams, feel, labelText, custom, selectedFeel, currentTag.getEditTextContent(), currentTag.getDetailList());

        }, tvSubmit);

        // Copies each edit into currentTag; edits made while currentTag is still null are not
        // stored.
        etOther.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (currentTag != null) {
                    currentTag.setEditTextContent(s.toString());
                }
            }
        });
    }

    /**
     * 标记超时状态已处理，只标记一次
     */
    private void markOverTime(long practice_time) {
        if (overTimeFlag) {
            return;
        }
        overTimeFlag = true;
    }

    /**
     * The order of feelIcons and tagViews is the pairing the rest of the class relies on: tagViews
     * index i goes with detail i of currentTag.
     */
    private void initViews(View itemView) {
        tvTitle = itemView.findViewById(R.id.tv_title);
        tvDescribe = itemView.findViewById(R.id.tv_describe);
        clTop = itemView.findViewById(R.id.cl_top);
        sdvCover = itemView.findViewById(R.id.sdv_cover);
        tvToSession = itemView.findViewById(R.id.tv_to_session);
        tvBz = itemView.findViewById(R.id.tv_bz);
        tvPlayTime = itemView.findViewById(R.id.tv_play_time);
        tvPlayTimeUnit = itemView.findViewById(R.id.tv_play_time_unit);
        tvActionCount = itemView.findViewById(R.id.tv_action_count);
        tvActionUnit = itemView.findViewById(R.id.tv_action_unit);
        tvCalorie = itemView.findViewById(R.id.tv_calorie);
        tvCalorieUnit = itemView.findViewById(R.id.tv_calorie_unit);
        tvPracticeTimes = itemView.findViewById(R.id.tv_practice_times);
        sdvAvatar = itemView.findViewById(R.id.sdv_avatar);
        tvName = itemView.findViewById(R.id.tv_name);
        tvPracticeTime = itemView.findViewById(R.id.tv_practice_time);
        tvPracticeStatus = itemView.findViewById(R.id.tv_practice_status);

        tvFeedbackOver = itemView.findViewById(R.id.tv_feedback_over);
        tvHasFeedback = itemView.findViewById(R.id.tv_has_feedback);
        clFeedbackAll = itemView.findViewById(R.id.cl_feedback_all);

        tvSelectDesc = itemView.findViewById(R.id.tv_select_desc);
        tvAnsBad = itemView.findViewById(R.id.tv_ans_bad);
        tvAnsMid = itemView.findViewById(R.id.tv_ans_mid);
        tvAnsGood = itemView.findViewById(R.id.tv_ans_good);
        tvNotGood = itemView.findViewById(R.id.tv_not_good);
        tvNotBad = itemView.findViewById(R.id.tv_not_bad);

        tvFeedBackTag1 = itemView.findViewById(R.id.tv_feed_back_tag1);
        tvFeedBackTag2 = itemView.findViewById(R.id.tv_feed_back_tag2);
        tvFeedBackTag3 = itemView.findViewById(R.id.tv_feed_back_tag3);
        tvFeedBackTag4 = itemView.findViewById(R.id.tv_feed_back_tag4);
        tvFeedBackTag5 = itemView.findViewById(R.id.tv_feed_back_tag5);
        tvFeedBackTag6 = itemView.findViewById(R.id.tv_feed_back_tag6);

        etOther = itemView.findViewById(R.id.edt_other);

        ivNotBad = itemView.findViewById(R.id.iv_not_bad);
        ivNotGood = itemView.findViewById(R.id.iv_not_good);
        ivBad = itemView.findViewById(R.id.iv_bad);
        ivMiddle = itemView.findViewById(R.id.iv_middle);
        ivGood = itemView.findViewById(R.id.iv_good);
        tvSubmit = itemView.findViewById(R.id.tv_submit);

        tagListView = itemView.findViewById(R.id.tagListView);
        tvFeedBackContent = itemView.findViewById(R.id.tv_feed_back_content);

        // Any feel icon added to the layout must be added here too, or selectFeelView will not
        // clear its selection.
        feelIcons.add(ivBad);
        feelIcons.add(ivNotGood);
        feelIcons.add(ivMiddle);
        feelIcons.add(ivNotBad);
        feelIcons.add(ivGood);


        tagViews.add(tvFeedBackTag1);
        tagViews.add(tvFeedBackTag2);
        tagViews.add(tvFeedBackTag3);
        tagViews.add(tvFeedBackTag4);
        tagViews.add(tvFeedBackTag5);
        tagViews.add(tvFeedBackTag6);
        // Read once per holder, since every bind reuses the same array.
        feelTexts = getResources2().getStringArray(R.array.perception_feedback_normal);

    }

    // 选择了五种不同的感觉其中一种，改变图标
    private void selectFeelView(ImageView selectiveView) {

        // Clicking the icon already selected does nothing, so tag choices and typed text are kept.
        if (selectiveView.isSelected()) {
            return;
        }

        // Selects only the clicked icon and clears the other four.
        for (ImageView iv : feelIcons) {
            iv.setSelected(iv == selectiveView);
        }

        showFeelDesc(selectiveView);

        // Submit gets its active background and is enabled only here, once a feel has been chosen;
        // the keyboard is hidden as the tag set is rebuilt.
        tvSubmit.setBackgroundResource(R.drawable.shape_round_24_7391ff);
        tvSubmit.setEnabled(true);
        CommonUtil.hideSoftKeyboard(etOther);
    }

    // 根据五种不同的感觉，设置不同的选项
    private void showFeelDesc(ImageView view) {

        // A view that matches none of the five icons passes null to bindTagDetails, which returns
        // at once, and shows an empty description.
        String desc = "";
        TagEntity tagEntity = null;

        if (view == ivBad) {
            tagEntity = feedBackEntity.getList().getTagBadEntity();
            desc = feedBackEntity.getList().getTagBadEntity().getDesc();
        } else if (view == ivNotGood) {
            tagEntity = feedBackEntity.getList().getTagNotGoodEntity();
            desc = feedBackEntity.getList().getTagNotGoodEntity().getDesc();
        } else if (view == ivMiddle) {
            tagEntity = feedBackEntity.getList().getTagMiddleEntity();
            desc = feedBackEntity.getList().getTagMiddleEntity().getDesc();
        } else if (view == ivNotBad) {
            tagEntity = feedBackEntity.getList().getTagNotBadEntity();
            desc = feedBackEntity.getList().getTagNotBadEntity().getDesc();
        } else if (view == ivGood) {
            tagEntity = feedBackEntity.getList().getTagGoodEntity();
            desc = feedBackEntity.getList().getTagGoodEntity().getDesc();
        }

        bindTagDetails(tagEntity);
        tvSelectDesc.setText(desc);
        tvSelectDesc.setVisibility(View.VISIBLE);

    }

    // 绑定有多少个标签
    private void bindTagDetails(TagEntity tagEntity) {
        // A null entity leaves all six slots as they were.
        if (null == tagEntity) {
            return;
        }
        // At most six tags are shown, and extra detail items get no view. A new feel resets every
        // shown tag and its isSelected flag in the entity to unselected and hides and clears
        // etOther.
        for (int i = 0; i < tagViews.size(); i++) {

            if (i < tagEntity.getDetailList().size()) {
                tagEntity.getDetailList().get(i).setSelected(false);
                tagViews.get(i).setText(tagEntity.getDetailList().get(i).getName());
                tagViews.get(i).setVisibility(View.VISIBLE);
                tagViews.get(i).setBackgroundResource(R.drawable.shape_feed_back_tag_unselected);
                tagViews.get(i).setTextColor(ContextCompat.getColor(getContext2(), R.color.cn_textview_normal_color));
                // Every visible slot hides and clears etOther, so switching feel drops typed text;
                // since currentTag already points at the new entity, the watcher writes "" into
                // it.
                etOther.setVisibility(View.GONE);
                etOther.setText("");
                continue;
            }
            // For empty slots: with 4 or more details, every unused slot is INVISIBLE; with fewer,
            // slots 0 to 2 are INVISIBLE and 3 to 5 GONE. So 2 details leave slot 2 INVISIBLE and
            // slots 3 to 5 GONE, and 5 details leave slot 5 INVISIBLE.
            tagViews.get(i).setVisibility((tagEntity.getDetailList().size() >= 4 || i<=2) ? View.INVISIBLE : View.GONE);
        }
    }

    /**
     * Sets both the background and the text colour from the selection flag, matching the
     * unselected style bindTagDetails applies.
     */
    private void updateTagStyle(TextView tagView, boolean isSelected) {

        tagView.setBackgroundResource(isSelected ? R.drawable.shape_feed_back_tag_selected : R.drawable.shape_feed_back_tag_unselected);
        tagView.setTextColor(ContextCompat.getColor(getContext2(), isSelected ? R.color.cn_white_base_color : R.color.cn_textview_normal_color));
    }

    // 点击了标签要变色
    private void toggleTag(TextView tagView, int index) {

        // A GONE slot returns early; otherwise index must be inside currentTag's detail list,
        // which bindTagDetails made visible.
        if (tagView.getVisibility() == View.GONE) {
            return;
        }

        currentTag.getDetailList().get(index).setSelected(!currentTag.getDetailList().get(index).isSelected());
        updateTagStyle(tagView, currentTag.getDetailList().get(index).isSelected());

        // 点击最后一个标签。如果标签是选中的，可以输入，没选中就不可以输入
        if (currentTag.getDetailList().size() - 1 == index) {
            etOther.setVisibility(currentTag.getDetailList().get(index).isSelected() ? View.VISIBLE : View.GONE);
            if (currentTag.getDetailList().get(index).isSelected()) {
                etOther.requestFocus();
                CommonUtil.showSoftKeyboard(etOther);
            } else {
                CommonUtil.hideSoftKeyboard(etOther);
            }

        }

    }
}
