/*
 * Runs a two-step form for creating a group ("瑜众") and sends it to the presenter. Step one
 * (mLLCreate1) collects a name, a logo, a plan and a start date; step two (mLLCreate2) collects
 * the member count, the number of days, tags and the join mode. Each input sets a completion flag,
 * and getIsNext and getIsCreate turn those flags into the colour of the shared mTvNextStep button.
 * The button's text decides which step a tap belongs to. Plans come from a local DAO or from the
 * presenter, and start dates come from a background network date read with a fallback to the
 * device clock. Images go through crop, downsampling and upload, and the presenter reports back
 * through the PartnerCreateContract.View callbacks.
 */
package com.rendalor.cn.module.partner;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.pickerview.OptionsPickerView;
import com.rendalor.cn.R;
import com.rendalor.cn.activity.CompleteCreatePartnerActivity;
import com.rendalor.cn.activity.CreatePartnerActivity;
import com.rendalor.cn.base.BasicActivity;
import com.rendalor.cn.components.fresco.FrescoUtil;
import com.rendalor.cn.components.stat.Stat;
import com.rendalor.cn.components.widget.crop.Crop;
import com.rendalor.cn.widget.partnertag.PartnerTagView;
import com.rendalor.cn.widget.pickerview.WheelPickerDialog;
import com.rendalor.cn.dao.Dao;
import com.rendalor.cn.dao.YogaPlanDao;
import com.rendalor.cn.manager.ImageManager;
import com.rendalor.cn.manager.MemberManager;
import com.rendalor.cn.model.bean.CreatePartnerRoleBean;
import com.rendalor.cn.model.bean.PartnerInfo;
import com.rendalor.cn.model.bean.YogaPlanData;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.cn.utils.ImageUtils;
import com.rendalor.cn.utils.NoticeUtil;
import com.rendalor.cn.utils.PageJump;
import com.rendalor.cn.widget.EditTextPre;
import com.rendalor.cn.widget.YogaCommonDialog;
import com.rendalor.cn.widget.YogaScaleDialog;
import com.facebook.drawee.view.SimpleDraweeView;

import java.io.File;
import java.net.URL;
import java.net.URLConnection;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 完善瑜众信息页面.
 */
public class CompletePartnerInfoActivity extends BasicActivity implements View.OnClickListener, PartnerCreateContract.View {


    /**
     * Bundle key used by createIntent to store the role bean and by initData to read it back, so
     * both must use this one constant.
     */
    private static final String mRoleKey = "role_bean";

    /**
     * Assigned only in setPresenter; initData calls it right after constructing
     * PartnerCreatePresenter, so that constructor has to have delivered the presenter by then.
     */
    private PartnerCreateContract.Presenter mPresenter;
    private MemberManager mMemberManager;
    private LinearLayout mLLCreate1, mLLCreate2;
    private TextView mTvTeamName, mTvTeamAbstract, mTvPlanName, mTvPartnerTime,
            mTvTakePhone, mTvTakeSd, mTvCancel,
            mTvNextStep, mTvMember, mTvDays, mTvSend, mTvOtherView;
    private TextView titleView;
    private SimpleDraweeView mSdTeamLogo;
    private RelativeLayout mRLTakePhone, mRLAbstract, mRLEditLayout;
    private LinearLayout mLLPartnerMember, mLlPartnerDays, mLlAddYes, mLlAddNo;
    private ImageView mIvAddYes, mIvAddNo, mIvIsVipPlan;
    private PartnerTagView mPartnerTV;
    private EditTextPre mEtContent;

    /**
     * Set to true when the name or abstract editor is opened; the layout listener added in
     * onResume does nothing until then.
     */
    private boolean isShowEdit = false;
    /**
     * Current length limit of the shared editor: mNameMax while the name is edited and mDescMax
     * while the abstract is edited. tv_send compares it with mNameMax to decide which field
     * receives the text, so the two maxima must stay different.
     */
    private int mNumMax = 10;
    private int mNameMax = 10;
    private int mDescMax = 50;

    private OptionsPickerView planPickerView, timePickerView;
    private ArrayList<YogaPlanData> mYogaPlanList;
    private ArrayList<String> mPlanList = new ArrayList<>();
    private ArrayList<String> mTimeList = new ArrayList<>();
    /**
     * The person limits come from the role bean in initData; mMinDay and mMaxDay are filled only
     * when a plan is picked.
     */
    private int mMinPerson, mMaxPerson, mMemberNextLevel, mMinDay, mMaxDay;
    /**
     * Member levels and remaining count of the picked plan, read by the next-step check that may
     * ask the user to upgrade.
     */
    private int mPlanMemberLevel = 0, mPlanMemberLevelLow = 0, mRemainNum = 0;
    /**
     * Last picked indices, passed back as the initial selection each time a picker is rebuilt.
     */
    private int time_select = 0, plan_select = 0;
    /**
     * The first four flags gate step one through getIsNext, and the last three gate step two
     * through getIsCreate.
     */
    private boolean mIsName, mIsLogo, mIsPlan, mIsTime, mIsPeople, mIsDay, mIsTag;
    private CreatePartnerRoleBean mRoleBean;
    private String activity_source_id;
    /**
     * Empty until uploadPicSuccess stores the uploaded path; showError uses that emptiness to
     * report a missing logo.
     */
    private String mImgPath = "";//上传的图片路径
    private static final int CAMERA_REQUEST_CODE = 0x01;
    /**
     * "2" matches the ll_add_yes option, which starts selected, and "1" is set by ll_add_no; the
     * value is sent as need_apply.
     */
    private String mAddType = "2";
    /**
     * These two lists run in parallel with mPlanList and mYogaPlanList by index, holding day
     * counts as strings that are parsed when a plan is picked.
     */
    private List<String> mPartnerMinDays = new ArrayList<>();
    private List<String> mPartnerMaxDays = new ArrayList<>();
    /**
     * Null until the tag view reports its first change.
     */
    private List<Integer> mTagIdList;

    /**
     * initData reads this bundle entry without checking it, so the activity has to be started with
     * an intent built here.
     */
    public static Intent createIntent(Context context, CreatePartnerRoleBean roleBean) {
        Intent intent = new Intent(context, CompletePartnerInfoActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable(mRoleKey, roleBean);
        intent.putExtras(bundle);
        return intent;
    }

    /**
     * initView must run first because initData and initListener use the views it looks up.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complete_partner_info);
        initView();
        initData();
        initListener();
    }

    /**
     * The listener shows the editor panel just above the soft keyboard while it is open and hides
     * the panel once the keyboard is gone.
     */
    @Override
    protected void onResume() {
        super.onResume();
        getWindow().getDecorView().addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                if (isShowEdit) {
                    Rect rect = new Rect();
                    getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
                    // A decor bottom larger than the visible frame's bottom means the keyboard
                    // covers part of the window. For example, a bottom of 1920 and a visible
                    // bottom of 1100 give 820 > 0, so the panel is shown with its bottom margin
                    // set to the keyboard height; a zero bottom on either layout counts as shown
                    // too.
                    if (bottom == 0 || oldBottom == 0 || bottom - rect.bottom > 0) {
                        mRLEditLayout.setVisibility(View.VISIBLE);
                        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mRLEditLayout.getLayoutParams();
                        lp.bottomMargin = CommonUtil.getSupportSoftInputHeight(CompletePartnerInfoActivity.this);
                        mRLEditLayout.setLayoutParams(lp);
                    } else {
                        mRLEditLayout.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    /**
     * Looks up every view the form uses, including the editor panel's children, which are searched
     * inside mRLEditLayout.
     */
    private void initView() {
        findViewById(R.id.back).setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.titleName);
        findViewById(R.id.order_title).setVisibility(View.GONE);

        mLLCreate1 = (LinearLayout) findViewById(R.id.ll_create_1);
        mLLCreate2 = (LinearLayout) findViewById(R.id.ll_create_2);

        mTvTeamName = (TextView) findViewById(R.id.tv_team_name);
        mSdTeamLogo = (SimpleDraweeView) findViewById(R.id.sd_eam_logo);
        mTvTeamAbstract = (TextView) findViewById(R.id.tv_team_abstract);
        mRLAbstract = (RelativeLayout) findViewById(R.id.rl_abstract_layout);
        mTvPlanName = (TextView) findViewById(R.id.tv_plan_name);
        mIvIsVipPlan = (ImageView) findViewById(R.id.iv_is_vip_plan);
        mTvPartnerTime = (TextView) findViewById(R.id.tv_partner_time);
        mRLTakePhone = (RelativeLayout) findViewById(R.id.rl_take_phone);
        mTvTakePhone = (TextView) findViewById(R.id.tv_take_phone);
        mTvTakeSd = (TextView) findViewById(R.id.tv_select_from_sd);
        mTvCancel = (TextView) findViewById(R.id.tv_cancel);
        mTvNextStep = (TextView) findViewById(R.id.tv_next_step);
        mTvMember = (TextView) findViewById(R.id.tv_partner_member);
        mTvDays = (TextView) findViewById(R.id.tv_partner_days);
        mLLPartnerMember = (LinearLayout) findViewById(R.id.ll_partner_member);
        mLlPartnerDays = (LinearLayout) findViewById(R.id.ll_partner_days);
        mLlAddYes = (LinearLayout) findViewById(R.id.ll_add_yes);
        mLlAddNo = (LinearLayout) findViewById(R.id.ll_add_no);
        mIvAddYes = (ImageView) findViewById(R.id.iv_add_yes);
        mIvAddNo = (ImageView) findViewById(R.id.iv_add_no);
        mPartnerTV = (PartnerTagView) findViewById(R.id.tv_tag_view);

        mRLEditLayout = (RelativeLayout) findViewById(R.id.rl_partner_abstract);
        mEtContent = (EditTextPre) mRLEditLayout.findViewById(R.id.et_send_content);
        mTvSend = (TextView) mRLEditLayout.findViewById(R.id.tv_send);
        mTvOtherView = (TextView) mRLEditLayout.findViewById(R.id.tv_other);

        // All flags are still false, so this call only paints the button in the inactive colour.
        getIsNext();
    }

    /**
     * Reads the role bean and the person limits, attaches the presenter, loads plans and starts
     * the date fetch. The chained create_info reads need the whole chain to be non-null.
     */
    private void initData() {
        mMemberManager = MemberManager.getInstance();
        mRoleBean = (CreatePartnerRoleBean) getIntent().getExtras().getSerializable(mRoleKey);
        mMinPerson = mRoleBean.create_info.create_info.member_number_min;
        mMaxPerson = mRoleBean.create_info.create_info.member_number_max;
        mMemberNextLevel = mRoleBean.create_info.create_info.member_next_lever;
        new PartnerCreatePresenter(this);

        titleView.setText(R.string.create_partner_activity);
        //加载瑜伽计划
        mYogaPlanList = loadPlanListDataFromCache();
        // With no cached plans, the presenter loads them and delivers them to getPlanListData.
        // Until then mPlanList stays empty and tapping the plan field shows no picker.
        if (mYogaPlanList == null || mYogaPlanList.size() == 0) {
            mPresenter.getPlanListData();
        } else {
            // Each plan gives one picker label plus its minimum (session count) and maximum days.
            // For example, a VIP plan titled "A" with 21 sessions gives the label "A 会员 21天" and a
            // minimum of "21".
            for (YogaPlanData ypd : mYogaPlanList) {
                if (ypd.getIsVip() == 1) {
                    mPlanList.add(ypd.getTitle() + " 会员 " + ypd.getmSessionCount() + "天");
                } else {
                    mPlanList.add(ypd.getTitle() + " " + ypd.getmSessionCount() + "天");
                }
                mPartnerMinDays.add("" + ypd.getmSessionCount());
                mPartnerMaxDays.add("" + ypd.getDone_days_max());
            }
        }

        // Runs in the background; mTimeList is filled later through mHandler.
        getInternetDate();
        // Tags are optional in the bean; without them the tag view keeps its own contents.
        if (mRoleBean != null && mRoleBean.partner_tag_array != null) {
            mPartnerTV.setTagList(mRoleBean.partner_tag_array);
        }
    }

    /**
     * Returns null when no DAO is available, which initData handles the same way as an empty list.
     */
    private ArrayList<YogaPlanData> loadPlanListDataFromCache() {
        YogaPlanDao mYogaPlanDao = Dao.getYogaPlanDao();
        if (mYogaPlanDao != null) {
            return mYogaPlanDao.getAllPartnerPlanList();
        }
        return null;
    }

    /**
     * Runs on the shared executor and reads the Date header of an HTTP response, with 3-second
     * connect and read timeouts. It builds the three days after that date, formatted yyyy-MM-dd in
     * the device's time zone: for day D, the list holds D+1, D+2 and D+3. Success posts what=1
     * with the list, and any exception posts what=0 so the UI thread falls back to the local
     * clock.
     */
    private void getInternetDate() {
        NoticeUtil.executorService.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    URL url = new URL("http://www.beijing-time.org");
                    URLConnection uc = url.openConnection();// 生成连接对象
                    uc.setConnectTimeout(3000);
                    uc.setReadTimeout(3000);
                    uc.connect(); // 发出连接
                    long ld = uc.getDate(); // 读取网站日期时间
                    Date date = new Date(ld); // 转换为标准时间对象
                    Calendar cal = Calendar.getInstance();
                    cal.setTime(date);

                    //分别对应明天起的三天
                    List<String> timeData = new ArrayList<>();
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                    cal.add(Calendar.DAY_OF_YEAR, 1);
                    timeData.add(sdf.format(cal.getTime()));
                    cal.add(Calendar.DAY_OF_YEAR, 1);
                    timeData.add(sdf.format(cal.getTime()));
                    cal.add(Calendar.DAY_OF_YEAR, 1);
                    timeData.add(sdf.format(cal.getTime()));
                    Message msg = new Message();
                    msg.what = 1;
                    msg.obj = timeData;
                    mHandler.sendMessage(msg);
                } catch (Exception e) {
                    Message msg = new Message();
                    msg.what = 0;
                    mHandler.sendMessage(msg);
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Created on the main thread by the field initializer, so handleMessage runs on the UI thread
     * and mTimeList is never replaced from the executor thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                mTimeList = (ArrayList<String>) msg.obj;
            } else if (msg.what == 0) {
                mTimeList = getLocalDate();
            }
        }
    };

    /**
     * Routes taps to onClick and attaches the tag and text listeners.
     */
    private void initListener() {
        mTvTeamName.setOnClickListener(this);
        mSdTeamLogo.setOnClickListener(this);
        mTvPlanName.setOnClickListener(this);
        mRLAbstract.setOnClickListener(this);
        mTvPartnerTime.setOnClickListener(this);
        mTvTakePhone.setOnClickListener(this);
        mTvTakeSd.setOnClickListener(this);
        mTvCancel.setOnClickListener(this);
        mTvNextStep.setOnClickListener(this);
        mLLPartnerMember.setOnClickListener(this);
        mLlPartnerDays.setOnClickListener(this);
        mLlAddYes.setOnClickListener(this);
        mLlAddNo.setOnClickListener(this);
        // isFull only triggers a toast; the given list is still stored, and mIsTag follows whether
        // it is non-empty. Because mTagIdList is set only here, a true mIsTag guarantees it is
        // non-null.
        mPartnerTV.setOnPartnerTagClickListener(new PartnerTagView.OnPartnerTagClickListener() {
            @Override
            public void onTagChoseChanged(boolean isFull, List<Integer> tagIdList) {
                if (isFull) {
                    ShowToast(getString(R.string.create_partner_txt33));
                }
                mTagIdList = tagIdList;
                if (tagIdList.size() > 0) {
                    mIsTag = true;
                } else {
                    mIsTag = false;
                }
                getIsCreate();
            }
        });
        mTvOtherView.setOnClickListener(this);
        mTvSend.setOnClickListener(this);
        // Keeps the counter in the form "length/limit 使用" while typing, using whichever limit the
        // editor was opened with.
        mEtContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                mTvSend.setText(s.length() + "/" + mNumMax + " 使用");
            }
        });

    }


    /**
     * Dispatches every tap on the form; the cases below share the editor panel, the photo-source
     * panel and the button state.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // On step two, going back returns to step one and clears the member and day texts, so
            // they must be picked again; on step one it closes the activity.
            case R.id.back:
                if (mLLCreate1.getVisibility() == View.GONE) {
                    mLLCreate1.setVisibility(View.VISIBLE);
                    mLLCreate2.setVisibility(View.GONE);
                    mTvNextStep.setText(getString(R.string.next_step));
                    mTvMember.setText("");
                    mTvDays.setText("");
                    mTvNextStep.setBackgroundResource(R.color.cn_yoga_base_normal_color);
                } else {
                    finish();
                }
                break;
            // Writes the editor's text into whichever field opened it, which is told apart only by
            // the current mNumMax.
            case R.id.tv_send:
                if (mNumMax == mNameMax) {
                    mTvTeamName.setText(mEtContent.getText().toString());
                    if (!TextUtils.isEmpty(mEtContent.getText().toString())) {
                        mIsName = true;
                    } else {
                        mIsName = false;
                    }
                    getIsNext();
                } else {
                    // An empty abstract puts back the placeholder string txt24. createPartner and
                    // the success statistics compare against that exact string to mean "no
                    // description".
                    if (!TextUtils.isEmpty(mEtContent.getText().toString())) {
                        mTvTeamAbstract.setText(mEtContent.getText().toString());
                        mTvTeamAbstract.setTextColor(getResources().getColor(R.color.cn_textview_normal_color));
                    } else {
                        mTvTeamAbstract.setText(getString(R.string.create_partner_txt24));
                        mTvTeamAbstract.setTextColor(getResources().getColor(R.color.cn_textview_remind_color));
                    }
                }
                hideSoft(mEtContent);
                break;
            // Opens the shared editor for the name. It prefills the current name, puts the cursor
            // at its end, applies the 10-character filter and sets the counter.
            case R.id.tv_team_name:
                mRLTakePhone.setVisibility(View.GONE);
                mNumMax = mNameMax;
                isShowEdit = true;
                showSoft(mEtContent);
                mEtContent.setText(mTvTeamName.getText().toString());
                mEtContent.setSelection(mTvTeamName.getText().toString().length());
                mEtContent.setFilters(new InputFilter[]{new InputFilter.LengthFilter(mNumMax)});
                mTvSend.setText(mTvTeamName.getText().toString().length() + "/" + mNumMax + " 使用");
                mRLEditLayout.setVisibility(View.VISIBLE);
                break;
            // Toggles the photo-source panel and hides the keyboard when the panel is shown.
            case R.id.sd_eam_logo:
                if (mRLTakePhone.getVisibility() == View.GONE) {
                    mRLTakePhone.setVisibility(View.VISIBLE);
                    hideSoft(mEtContent);
                } else {
                    mRLTakePhone.setVisibility(View.GONE);
                }
                break;
            case R.id.rl_abstract_layout:
                mRLTakePhone.setVisibility(View.GONE);
                mNumMax = mDescMax;
                isShowEdit = true;
                showSoft(mEtContent);
                // When the field shows the placeholder, the editor opens empty with a 0 counter
                // instead of editing the placeholder text.
                if (mTvTeamAbstract.getText().toString().equals(getString(R.string.create_partner_txt24))) {
                    mEtContent.setText("");
                    mEtContent.setSelection(0);
                    mTvSend.setText("0" + "/" + mNumMax + " 使用");
                } else {
                    mEtContent.setText(mTvTeamAbstract.getText().toString());
                    mEtContent.setSelection(mTvTeamAbstract.getText().toString().length());
                    mTvSend.setText(mTvTeamAbstract.getText().toString().length() + "/" + mNumMax + " 使用");
                }
                mEtContent.setFilters(new InputFilter[]{new InputFilter.LengthFilter(mNumMax)});
                mRLEditLayout.setVisibility(View.VISIBLE);

                break;
            // The picker is rebuilt on every tap so that it starts at the last picked index.
            case R.id.tv_plan_name:
                hideSoft(mEtContent);
                mRLTakePhone.setVisibility(View.GONE);

                planPickerView = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3, View v) {
                        mIsPlan = true;
                        getIsNext();
                        plan_select = options1;
                        mTvPlanName.setText(mYogaPlanList.get(options1).getTitle());
                        activity_source_id = String.valueOf(mYogaPlanList.get(options1).getProgramId());
                        mPlanMemberLevel = mYogaPlanList.get(options1).getmMemberLevel();
                        mPlanMemberLevelLow = mYogaPlanList.get(options1).getmMemberLevelLow();
                        mRemainNum = mYogaPlanList.get(options1).getRemain_num();
                        // A member level above 1 shows the VIP badge; the success and error
                        // callbacks later pass the badge's visibility on as is_vip.
                        if (mPlanMemberLevel > 1) {
                            mIvIsVipPlan.setVisibility(View.VISIBLE);
                        } else {
                            mIvIsVipPlan.setVisibility(View.GONE);
                        }
                        mMinDay = Integer.valueOf(mPartnerMinDays.get(options1));
                        mMaxDay = Integer.valueOf(mPartnerMaxDays.get(options1));
                        // A maximum of 0 means the plan has no separate maximum. For example, min
                        // "21" and max "0" give a range of 21..21.
                        if (mMaxDay == 0) {
                            mMaxDay = mMinDay;
                        }
                    }
                }).setTitleText(getString(R.string.cn_picker_view_options_title)).setContentTextSize(20)
                        .setCyclic(false, false, false).setSelectOptions(plan_select).setOutSideCancelable(false).build();

                // Without loaded plans the picker is built but never shown.
                if (mPlanList != null && mPlanList.size() > 0) {
                    planPickerView.setPicker(mPlanList);//添加数据源
                    planPickerView.show();//显示picker
                }
                break;
            case R.id.tv_partner_time:
                hideSoft(mEtContent);
                mRLTakePhone.setVisibility(View.GONE);

                // Covers a tap that comes before the network date result; the handler may later
                // replace this list.
                if (mTimeList.size() == 0) {
                    mTimeList = getLocalDate();
                    showTime();
                } else {
                    showTime();
                }
                break;
            // Member picker bounded by the role bean's limits. Each selection sets mIsPeople and
            // shows the value with a "人" suffix.
            case R.id.ll_partner_member:
                WheelPickerDialog pickerView = new WheelPickerDialog(this, mMinPerson, mMemberNextLevel, mMaxPerson, 0, mRoleBean);
                pickerView.show();
                pickerView.setListener(new WheelPickerDialog.OnItemSelectedListener() {
                    @Override
                    public void onSelected(String select) {
                        mIsPeople = true;
                        getIsCreate();
                        mTvMember.setText(select + "人");
                    }
                });
                // Statistics for the popup: one event for vip or normal, plus separate events for
                // verified and artist users, so one opening can record several events.
                int userType = mMemberManager.getUserType();
                if (userType > 1) {
                    Stat.stat(this, "togethernum_window_pop", "vip");
                } else {
                    Stat.stat(this, "togethernum_window_pop", "normal");
                }
                if (mMemberManager.getAuth().equals("1")) {
                    Stat.stat(this, "togethernum_window_pop", "verification");
                }
                if (mMemberManager.getArtist() == 1) {
                    Stat.stat(this, "togethernum_window_pop", "star");
                }
                break;
            // Bounded by the picked plan's day range. Step two is reachable only after a plan is
            // picked, so these bounds have been set by then.
            case R.id.ll_partner_days:
                WheelPickerDialog planDayView = new WheelPickerDialog(this, mMinDay, mMaxDay, mMaxDay, 1, mRoleBean);
                planDayView.show();
                planDayView.setListener(new WheelPickerDialog.OnItemSelectedListener() {
                    @Override
                    public void onSelected(String select) {
                        mIsDay = true;
                        getIsCreate();
                        mTvDays.setText(select + "天");
                    }
                });
                break;
            // The two options form a radio pair, and each one swaps both images.
            case R.id.ll_add_yes:
                mAddType = "2";
                mIvAddYes.setImageResource(R.drawable.cn_img_base_noraml_selected);
                mIvAddNo.setImageResource(R.drawable.cn_img_base_noraml_unselected);
                break;
            case R.id.ll_add_no:
                mAddType = "1";
                mIvAddYes.setImageResource(R.drawable.cn_img_base_noraml_unselected);
                mIvAddNo.setImageResource(R.drawable.cn_img_base_noraml_selected);
                break;
            // The button text tells the steps apart: the next_step text means step one, any other
            // text means step two.
            case R.id.tv_next_step:
                if (mTvNextStep.getText().equals(getString(R.string.next_step))) {
                    if (getIsNext()) {
                        // Blocks a VIP plan when the user's type is below the plan's lower level
                        // and no uses remain. For example, level 2, lower level 2, user type 1 and
                        // remain 0 show the upgrade dialog instead of step two.
                        if (mPlanMemberLevel > 1 && MemberManager.getInstance().getUserType() < mPlanMemberLevelLow && mRemainNum == 0){//选取了会员计划，并且剩余次数为0，提示用户开通会员
                            YogaCommonDialog dialog = new YogaCommonDialog.Builder(this)
                                    .setMessage(getString(R.string.cn_partner_create_vip_plan))
                                    .setRightText(getString(R.string.partner_team_info_txt11))
                                    .setRightListener(new YogaCommonDialog.OnRightClickListener() {
                                        @Override
                                        public void onClick() {
                                            PageJump.jumpToVip(CompletePartnerInfoActivity.this, 9, MemberManager.getInstance().getUserType());
                                        }
                                    })
                                    .builder();
                            dialog.setCancelable(false);
                            dialog.setCanceledOnTouchOutside(false);
                            dialog.show();
                        } else {
                            // Advancing changes the button text, which routes the next tap to the
                            // create branch below.
                            mLLCreate1.setVisibility(View.GONE);
                            mLLCreate2.setVisibility(View.VISIBLE);
                            mTvNextStep.setText(getString(R.string.create_partner_txt6));
                            mTvNextStep.setBackgroundResource(R.color.cn_textview_low_remind_color);
                        }
                    } else {
                        showError();
                    }
                } else {
                    // Step two needs members, days and tags; the confirm dialog then calls
                    // createPartner.
                    if (getIsCreate()) {
                        Stat.stat(this, "together_new_create");
                        YogaScaleDialog dialog = new YogaScaleDialog.Builder(this)
                                .setDialogBg(R.drawable.img_create_partner)
                                .setSubmitText(getString(R.string.create_partner_txt17))
                                .setPositiveListener(new YogaScaleDialog.OnPositiveClickListener() {
                                    @Override
                                    public void onClick() {
                                        createPartner();
                                    }
                                })
                                .builder();
                        dialog.setCancelable(false);
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.show();
                    } else {
                        showError();
                    }
                }
                break;
            // The camera writes to ImageManager.getImageUri(), and onActivityResult crops from
            // that same URI.
            case R.id.tv_take_phone:
                mRLTakePhone.setVisibility(View.GONE);
                if (ImageManager.isSdcardExisting()) {
                    //在startActivity()之前添加如下语句,拍照后存在sdcard中
                    Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, ImageManager.getImageUri());
                    cameraIntent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0);
                    startActivityForResult(cameraIntent,
                            CAMERA_REQUEST_CODE);
                } else {
                    ShowToast(getString(R.string.insert_sdcard));
                }
                break;
            // The pick result comes back with Crop.REQUEST_PICK and is cropped before upload.
            case R.id.tv_select_from_sd:
                mRLTakePhone.setVisibility(View.GONE);
                Crop.pickImage(this);
                break;
            case R.id.tv_cancel:
                mRLTakePhone.setVisibility(View.GONE);
                break;
            case R.id.tv_other:
                hideSoft(mEtContent);
                break;
        }
    }

    /**
     * 建立瑜众.
     */
    private void createPartner() {
        showOrHideLoadingDialog(true);
        String format = "yyyy-MM-dd HH:mm:ss";
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        String start_time = "";
        try {
            // The picked day is parsed as local midnight and converted to Unix seconds. If parsing
            // fails, start_time stays an empty string and is sent that way.
            start_time = String.valueOf(sdf.parse(mTvPartnerTime.getText().toString() + " 00:00:00").getTime() / 1000);
            Date date = new Date(Long.parseLong(start_time));
            Log.e("TAG", date.getTime() + "");
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            calendar.add(Calendar.DAY_OF_YEAR,10);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // LinkedHashMap keeps the parameters in insertion order.
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("is_create", "1");
        map.put("team_name", mTvTeamName.getText().toString().trim());
        map.put("team_image", mImgPath);
        map.put("activity_source_id", activity_source_id);
        map.put("activity_source_type", "2");
        map.put("activity_start_time", start_time);
        // The placeholder text means no abstract was entered, so an empty description is sent.
        if (mTvTeamAbstract.getText().toString().equals(getString(R.string.create_partner_txt24))) {
            map.put("team_description", "");
        } else {
            map.put("team_description", mTvTeamAbstract.getText().toString());
        }
        // The "人" and "天" suffixes shown on these views are dropped, so plain numbers are sent.
        map.put("activity_member_max", mTvMember.getText().toString().replace("人", ""));
        map.put("activity_day", mTvDays.getText().toString().replace("天", ""));
        map.put("need_apply", mAddType);
        // Joins the tag ids with commas and no trailing comma; for example, [3, 7, 9] gives
        // "3,7,9".
        StringBuilder tagStr = new StringBuilder();
        for (int i = 0; i < mTagIdList.size(); i++) {
            if (i == mTagIdList.size() - 1) {
                tagStr.append(mTagIdList.get(i));
            } else {
                tagStr.append(mTagIdList.get(i) + ",");
            }
        }
        map.put("partner_tag_array", tagStr.toString());

        mPresenter.createPartner(map);
    }

    /**
     * 检查输入框填写完整性（完成创建）.
     */
    private void showError() {
        if (TextUtils.isEmpty(mTvTeamName.getText().toString().trim())) {
            ShowToast(getResources().getString(R.string.create_partner_txt37));
        } else if (TextUtils.isEmpty(mImgPath)) {
            ShowToast(getResources().getString(R.string.create_partner_txt38));
        } else if (TextUtils.isEmpty(mTvPartnerTime.getText().toString())) {
            ShowToast(getResources().getString(R.string.create_partner_txt39));
        } else if (TextUtils.isEmpty(mTvPlanName.getText().toString())) {
            ShowToast(getResources().getString(R.string.create_partner_txt40));
        } else if (TextUtils.isEmpty(mTvMember.getText().toString())) {
            ShowToast(getResources().getString(R.string.create_partner_txt41));
        } else if (TextUtils.isEmpty(mTvDays.getText().toString())) {
            ShowToast(getResources().getString(R.string.create_partner_txt42));
        } else if (mTagIdList == null || mTagIdList.size() == 0) {
            ShowToast(getResources().getString(R.string.create_partner_txt43));
        }
    }

    /**
     * 显示时间.
     */
    private void showTime() {
        timePickerView = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                mIsTime = true;
                getIsNext();
                mTvPartnerTime.setText(mTimeList.get(options1));
                time_select = options1;
            }
        }).setContentTextSize(20).setCyclic(false, false, false).setTitleText(getString(R.string.cn_picker_view_time_title))
                .setSelectOptions(time_select).setOutSideCancelable(false).build();
        timePickerView.setPicker(mTimeList);//添加数据源
        timePickerView.show();//显示picker
    }

    /**
     * 获取本机日期.
     */
    private ArrayList<String> getLocalDate() {
        Date date = new Date();
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        //分别对应明天起的三天
        ArrayList<String> timeData = new ArrayList<>();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        cal.add(Calendar.DAY_OF_YEAR, 1);
        timeData.add(sdf.format(cal.getTime()));
        cal.add(Calendar.DAY_OF_YEAR, 1);
        timeData.add(sdf.format(cal.getTime()));
        cal.add(Calendar.DAY_OF_YEAR, 1);
        timeData.add(sdf.format(cal.getTime()));
        return timeData;
    }

    /**
     * The only place mPresenter is assigned.
     */
    @Override
    public void setPresenter(PartnerCreateContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void setLoadingIndicator(boolean active) {
        showOrHideLoadingDialog(active);
    }

    /**
     * Opens the result screen with the created partner and the form values, closes
     * CreatePartnerActivity if it is still held, records statistics and finishes.
     */
    @Override
    public void createPartnerSuccess(PartnerInfo partnerInfo) {
        Stat.stat(this, "together_new_assure");
        Intent intent = new Intent(this, CompleteCreatePartnerActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("partnerInfo", partnerInfo);
        bundle.putString("team_name", mTvTeamName.getText().toString().trim());
        bundle.putString("plan_name", mTvPlanName.getText().toString().trim());
        bundle.putString("plan_id", activity_source_id);
        bundle.putString("partner_days", mTvDays.getText().toString().trim());
        bundle.putString("partner_time", mTvPartnerTime.getText().toString().trim());
        bundle.putString("team_logo", mImgPath);
        bundle.putBoolean("is_vip", mIvIsVipPlan.getVisibility() == View.VISIBLE ? true : false);
        intent.putExtras(bundle);
        startActivity(intent);
        if (CreatePartnerActivity.mActivity != null) {
            CreatePartnerActivity.mActivity.finish();
        }
        //埋点统计
        try {
            if (!mTvTeamAbstract.getText().toString().equals(getString(R.string.create_partner_txt24))) {
                Stat.stat(this, "createteam_info_input");
            }
            // Labels the chosen days as default when they equal the plan minimum, max when they
            // equal the maximum, and other otherwise. For example, with min 21 and max 30, a
            // choice of 21 gives "default".
            if (Integer.parseInt(mTvDays.getText().toString().trim()) == mMinDay) {
                Stat.stat(this, "togetherday_choose", "default");
            } else if (Integer.parseInt(mTvDays.getText().toString().trim()) == mMaxDay) {
                Stat.stat(this, "togetherday_choose", "max");
            } else {
                Stat.stat(this, "togetherday_choose", "other");
            }
            if (Integer.parseInt(mTvMember.getText().toString().trim()) == mMinPerson) {
                Stat.stat(this, "togethernum_choose", "default");
            } else if (Integer.parseInt(mTvMember.getText().toString().trim()) == mMaxPerson) {
                Stat.stat(this, "togethernum_choose", "max");
            } else {
                Stat.stat(this, "togethernum_choose", "other");
            }
            for (int i = 0; i < mTagIdList.size(); i++) {
                Stat.stat(this, "creatteam_label_choose", "" + String.valueOf(mTagIdList.get(i)));
            }
            // "1" is the ll_add_no option, which is recorded as apply.
            if (mAddType.equals("1")) {
                Stat.stat(this, "createam_condition_choose", "apply");
            } else {
                Stat.stat(this, "createam_condition_choose", "no_condition");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        finish();
    }

    @Override
    public void onFail(int errorCode, String errorDes) {
        ShowToast(errorDes);
    }

    @Override
    public void onError(Exception e) {
        e.printStackTrace();
    }

    /**
     * Still opens the result screen, but without partnerInfo and plan_id, and leaves this activity
     * open.
     */
    @Override
    public void createPartnerError(Exception e) {
        Intent intent = new Intent(this, CompleteCreatePartnerActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("team_name", mTvTeamName.getText().toString().trim());
        bundle.putString("team_logo", mImgPath);
        bundle.putString("plan_name", mTvPlanName.getText().toString().trim());
        bundle.putString("partner_time", mTvPartnerTime.getText().toString().trim());
        bundle.putBoolean("is_vip", mIvIsVipPlan.getVisibility() == View.VISIBLE ? true : false);
        bundle.putString("partner_days", mTvDays.getText().toString().trim());
        intent.putExtras(bundle);
        startActivity(intent);
        if (CreatePartnerActivity.mActivity != null) {
            CreatePartnerActivity.mActivity.finish();
        }
    }

    /**
     * Keys 0, 1 and 2 hold the labels, minimum days and maximum days. mYogaPlanList must match
     * these by index because one picker index is used for all of them.
     */
    @Override
    public void getPlanListData(HashMap<Integer, ArrayList<String>> data) {
        mPlanList = data.get(0);
        mPartnerMinDays = data.get(1);
        mPartnerMaxDays = data.get(2);
        mYogaPlanList = mPresenter.getPartnerPlans();
    }

    /**
     * Sets the logo flag, recolours the button, stores the uploaded path and shows it in the logo
     * view.
     */
    @Override
    public void uploadPicSuccess(String imgPath) {
        mIsLogo = true;
        getIsNext();
        mImgPath = imgPath;
        ShowToast(getString(R.string.create_partner_txt21));
        mSdTeamLogo.setController(FrescoUtil.getInstance().
                getDeafultDraweeController(mSdTeamLogo, imgPath));
    }


    /**
     * A picked or photographed image goes to cropping first, and the crop result goes to
     * handleCrop.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == Crop.REQUEST_PICK && resultCode == BasicActivity.RESULT_OK) {
            beginCrop(data.getData());
        } else if (requestCode == CAMERA_REQUEST_CODE && resultCode == RESULT_OK) {
            beginCrop(ImageManager.getImageUri());
        } else if (requestCode == Crop.REQUEST_CROP) {
            handleCrop(resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Every crop writes to the same "cropped" file in the cache directory, replacing the previous
     * one, and is forced to a square.
     */
    private void beginCrop(Uri source) {
        Uri destination = Uri.fromFile(new File(getCacheDir(), "cropped"));
        Crop.of(source, destination).asSquare().start(this);
    }

    /**
     * A cancelled crop falls through both branches and is ignored.
     */
    private void handleCrop(int resultCode, Intent result) {
        if (resultCode == RESULT_OK) {
            Uri uri = Crop.getOutput(result);
            if (uri != null) {
                showResizeImage(uri.getPath());
            }
        } else if (resultCode == Crop.RESULT_ERROR) {
            Toast.makeText(this, Crop.getError(result).getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Exceptions are swallowed, so a failed decode leaves the logo unset and showError will report
     * it.
     */
    private void showResizeImage(String data) {
        try {
            Bitmap bitmap = lessenUriImage(data);
            mPresenter.uploadPic(this, bitmap);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Decodes twice: first bounds only, then a downsampled bitmap, which is rotated by the file's
     * EXIF degree. The sample size is the height divided by 320, truncated, with a minimum of 1.
     * For example, a height of 1280 gives 4 (about 320 px tall), and a height of 300 gives 0,
     * which becomes 1. The decoder rounds sample sizes down to a power of two, so 3 acts as 2.
     */
    public static final Bitmap lessenUriImage(String path) {
        File file = new File(path);
        int degree = ImageUtils.readPictureDegree(file.getAbsolutePath());
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, opts);
        opts.inJustDecodeBounds = false;
        // 按高度 320 计算采样率
        int be = (int) (opts.outHeight / (float) 320);
        if (be <= 0) be = 1;
        opts.inSampleSize = be;
        Bitmap scaledBitmap = BitmapFactory.decodeFile(path, opts);
        return ImageUtils.rotaingImageView(degree, scaledBitmap);
    }


    /**
     * On step two, releasing the back key returns to step one exactly like the toolbar back and
     * consumes the event; any other key event goes to the default handling.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean isDis = true;
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_UP
                && event.getRepeatCount() == 0
                && mLLCreate1.getVisibility() == View.GONE) {
            mLLCreate1.setVisibility(View.VISIBLE);
            mLLCreate2.setVisibility(View.GONE);
            mTvNextStep.setText(getString(R.string.next_step));
            mTvMember.setText("");
            mTvDays.setText("");
            mTvNextStep.setBackgroundResource(R.color.cn_yoga_base_normal_color);
        } else {
            isDis = super.dispatchKeyEvent(event);
        }
        return isDis;
    }

    /**
     * Recolours the button from the four step-one flags and returns whether all are set.
     */
    private boolean getIsNext() {
        if (mIsName && mIsLogo && mIsPlan && mIsTime) {
            mTvNextStep.setBackgroundResource(R.color.cn_yoga_base_normal_color);
        } else {
            mTvNextStep.setBackgroundResource(R.color.cn_textview_low_remind_color);
        }
        return mIsName && mIsLogo && mIsPlan && mIsTime;
    }

    /**
     * Same as getIsNext, but for the three step-two flags; it is also called while step one is
     * shown, for example from the tag listener.
     */
    private boolean getIsCreate() {
        if (mIsPeople && mIsDay && mIsTag) {
            mTvNextStep.setBackgroundResource(R.color.cn_yoga_base_normal_color);
        } else {
            mTvNextStep.setBackgroundResource(R.color.cn_textview_low_remind_color);
        }
        return mIsPeople && mIsDay && mIsTag;
    }

    /**
     * Lets the presenter drop its pending work before the activity is destroyed.
     */
    @Override
    protected void onDestroy() {
        if (mPresenter != null) {
            mPresenter.unSubscribe();
        }
        super.onDestroy();
    }


}
