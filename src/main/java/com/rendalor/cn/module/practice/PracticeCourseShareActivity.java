/*
 * Shows the practice statistics a user can share, one ViewPager page per period, with five radio
 * buttons that stay in step with the pager. onCreate binds the views, parses the course list from
 * the "json" extra and builds the pages, then wires the listeners, in that order. The pager, the
 * radio group and the initial setup all go through currentIndex and updateTabs, which sets
 * currentCourse and rebuilds the share view for it. A share icon click renders that view to a file
 * and either opens topic creation or hands the file to a ShareSDK platform. Share results come
 * back through platformSubject to handlePlatform.
 */
package com.rendalor.cn.module.practice;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.IdRes;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.rendalor.cn.R;
import com.rendalor.cn.components.onekeyshare.ShareHelper;
import com.rendalor.cn.components.yogahttp.ApiUrls;
import com.rendalor.cn.model.bean.HotTopicListResultBean;
import com.rendalor.cn.model.bean.LinkModel;
import com.rendalor.cn.model.bean.PracticeCourse;
import com.rendalor.cn.model.bean.SharePlatform;
import com.rendalor.cn.model.bean.Topic;
import com.rendalor.cn.module.topic.CreateTopicActivity;
import com.rendalor.cn.utils.AnalyticsUtil;
import com.rendalor.cn.utils.SharePlatformBase2;
import com.rendalor.cn.widget.ViewClickHelper;
import com.rendalor.h2.basic.BasicActivity;
import com.rendalor.h2.basic.ViewPagerAdapter;
import com.rendalor.h2.components.toast.ToastUtil;
import com.rendalor.h2.model.ClickSource;
import com.rendalor.h2.util.TopicOpenHelper;
import com.rendalor.h2.widget.Toolbar;
import com.google.gson.reflect.TypeToken;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evvavo.http.utils.GsonUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 修练分享页面
 */
public class PracticeCourseShareActivity extends BasicActivity implements ViewClickHelper.ClickConsumer<View> {
    /**
     * Parsed from the intent extra; index 0 to 4 matches the day, week, month, year and all radio
     * buttons.
     */
    private List<PracticeCourse> courses;
    private Toolbar toolbar;
    private RadioButton dayRadio;
    private RadioButton weekRadio;
    private RadioButton monthRadio;
    private RadioButton yearRadio;
    private RadioButton allRadio;
    private RadioGroup radioGroup;
    private ImageView shareRendaLorIcon;
    private ImageView shareWechatMomentsIcon;
    private ImageView shareWechatIcon;
    private ImageView shareSinaIcon;
    private ImageView shareQqIcon;
    private ViewPager viewPager;
    /**
     * Shared by setupPages, the pager listener, the radio listener and updateTabs; updateTabs
     * reads it as an index into courses.
     */
    private int currentIndex;
    /**
     * Passed to ShareHelper.share; whatever it emits reaches handlePlatform through the
     * subscription made in loadCourses.
     */
    private io.reactivex.subjects.PublishSubject<SharePlatform> platformSubject = io.reactivex.subjects.PublishSubject.create();
    /**
     * 当前课程数据
     */
    private PracticeCourse currentCourse;
    /**
     * Rebuilt on every tab change, so shareTo always draws the currently selected course.
     */
    private PracticeCourseShareView shareHelper;


    /**
     * The list is passed as a JSON string under the key "json", which loadCourses reads back.
     */
    public static Intent createIntent(Context context, String json) {
        Intent intent = new Intent(context, PracticeCourseShareActivity.class);
        intent.putExtra("json", json);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_practice_course_share);
        // bindViews must come first, because loadCourses and setupListeners use the views it
        // finds.
        bindViews();
        loadCourses();
        setupListeners();
    }

    /**
     * 获取正确的json
     */
    public void loadCourses() {
        // The toolbar is styled even when there is no data; the checks below can then return
        // before any pages are built.
        toolbar.setSubtitle("习练分享");
        toolbar.setSubtitleTextColor(getResources().getColor(R.color.cn_white_base_color));
        toolbar.setNavigationIcon(R.drawable.icon_menu_close_white);
        //过滤数据-防止有空对象
        if (getIntent() == null) return;
        String json = getIntent().getStringExtra("json");
        if (TextUtils.isEmpty(json)) return;
        Type type = new TypeToken<List<PracticeCourse>>() {
        }.getType();
        courses = GsonUtil.parseJson(json, type);
        // Fewer than four parsed courses stops here, with no pages and no result subscription; the
        // size check also covers the empty case. Example: a list of three shows an empty pager.
        if (courses == null || courses.isEmpty() || courses.size() < 4) return;
        setupPages();
        //设置分享的平台
        Consumer<SharePlatform> consumer = PracticeCourseShareActivity.this::handlePlatform;
        // The subscription is made only after the pages exist. Results are observed on the main
        // thread, so handlePlatform runs on the UI thread.
        platformSubject
                .compose(getLifecycleTransformer())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(consumer)
                .isDisposed();
    }

    /**
     * The result goes to ShareHelper's shared result handling, then to analytics with location
     * code "218", the current course's data_type, the platform code and the action.
     */
    private void handlePlatform(SharePlatform sharePlatform) throws Exception {
        if (sharePlatform == null) {
            return;
        }
        //统一处理分享结果
        ShareHelper.resultConsumer().accept(sharePlatform);
        //#分享按钮的位置#分享平台#分享状态
        AnalyticsUtil.shareResult("218", currentCourse.data_type, ShareHelper.getPlatformCode(sharePlatform.platform), sharePlatform.action);
    }

    /**
     * Selecting a page sets currentIndex and redraws the tabs. Checking a radio sets currentIndex
     * and moves the pager, and ViewPager reports a page change through onPageSelected, which
     * redraws the tabs.
     */
    public void setupListeners() {
        //listener
        ViewClickHelper.setOnClickListeners(this, shareRendaLorIcon, shareWechatMomentsIcon, shareWechatIcon, shareSinaIcon, shareQqIcon);

        //pager
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                currentIndex = position;
                updateTabs();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        //radioGroup
        radioGroup.setOnCheckedChangeListener((RadioGroup group, @IdRes int checkedId) -> {
            // An unknown checked id keeps the previous currentIndex.
            switch (checkedId) {
                case R.id.rb_day:
                    currentIndex = 0;
                    break;
                case R.id.rb_week:
                    currentIndex = 1;
                    break;
                case R.id.rb_month:
                    currentIndex = 2;
                    break;
                case R.id.rb_year:
                    currentIndex = 3;
                    break;
                case R.id.rb_all:
                    currentIndex = 4;
                    break;
            }
            viewPager.setCurrentItem(currentIndex);
            SensorsDataAutoTrackHelper.trackRadioGroup(group,checkedId);
        });
    }


    /**
     * Builds one fragment per course for indices 0 to 4 and stops at index 5, so extra entries get
     * no page. A course with isTrueSelect equal to 1 sets the starting index; if several are
     * flagged, the later one wins, and if none is, the index stays 0. With exactly four courses,
     * the all radio keeps its layout text.
     */
    private void setupPages() {
        List<Fragment> fragments = new ArrayList<>();
        for (int i = 0; i < courses.size(); i++) {
            PracticeCourse practiceCourse = courses.get(i);
            //确认默认选中的数据
            if (practiceCourse.isTrueSelect == 1) currentIndex = i;
            //数据设置-0、1、2、3、4
            if (i == 0) {
                dayRadio.setText(practiceCourse.data_type_des);
            } else if (i == 1) {
                weekRadio.setText(practiceCourse.data_type_des);
            } else if (i == 2) {
                monthRadio.setText(practiceCourse.data_type_des);
            } else if (i == 3) {
                yearRadio.setText(practiceCourse.data_type_des);
            } else if (i == 4) {
                allRadio.setText(practiceCourse.data_type_des);
            } else {
                break;
            }
            fragments.add(PracticeCourseShareFragment.newInstance(practiceCourse));
        }
        // Setting the limit to the page count keeps every fragment alive while swiping.
        viewPager.setOffscreenPageLimit(fragments.size());
        ViewPagerAdapter viewPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(viewPagerAdapter);
        viewPager.setOffscreenPageLimit(fragments.size());
        viewPager.setCurrentItem(currentIndex);
        // Called directly so that the tab highlight, currentCourse and the share view are set up
        // even when no page-change event fires.
        updateTabs();
    }

    /**
     * Clears all five tabs, then highlights the one at currentIndex; an index outside 0 to 4
     * leaves none highlighted. currentIndex must be a valid index into courses for the get below.
     */
    private void updateTabs() {
        dayRadio.setBackgroundResource(0);
        weekRadio.setBackgroundResource(0);
        monthRadio.setBackgroundResource(0);
        yearRadio.setBackgroundResource(0);
        allRadio.setBackgroundResource(0);
        dayRadio.setTextColor(getResources().getColor(R.color.yoga_base_color));
        weekRadio.setTextColor(getResources().getColor(R.color.yoga_base_color));
        monthRadio.setTextColor(getResources().getColor(R.color.yoga_base_color));
        yearRadio.setTextColor(getResources().getColor(R.color.yoga_base_color));
        allRadio.setTextColor(getResources().getColor(R.color.yoga_base_color));
        switch (currentIndex) {
            case 0:
                dayRadio.setBackgroundResource(R.drawable.shape_user_rank_select);
                dayRadio.setTextColor(getResources().getColor(R.color.cn_white_base_color));
                break;
            case 1:
                weekRadio.setBackgroundResource(R.drawable.shape_user_rank_select);
                weekRadio.setTextColor(getResources().getColor(R.color.cn_white_base_color));
                break;
            case 2:
                monthRadio.setBackgroundResource(R.drawable.shape_user_rank_select);
                monthRadio.setTextColor(getResources().getColor(R.color.cn_white_base_color));
                break;
            case 3:
                yearRadio.setBackgroundResource(R.drawable.shape_user_rank_select);
                yearRadio.setTextColor(getResources().getColor(R.color.cn_white_base_color));
                break;
            case 4:
                allRadio.setBackgroundResource(R.drawable.shape_user_rank_select);
                allRadio.setTextColor(getResources().getColor(R.color.cn_white_base_color));
                break;
            default:
                break;
        }
        currentCourse = courses.get(currentIndex);
        //绘制预览数据并创建
        shareHelper = new PracticeCourseShareView(context, currentCourse);
        //#分享按钮的位置
        AnalyticsUtil.shareShow("218", currentCourse.data_type);

    }


    @Override
    public void accept(View v) throws Exception {
        // currentCourse is set only after pages are built, so this guard covers the case where
        // loadCourses returned early.
        if (currentCourse == null) return;
        // The share text is built on every click once a course is loaded, but only the Sina Weibo share uses it.
        StringBuilder sc = new StringBuilder();
        // "sum" text lists days, minutes and calories. "month" and "week" use the same figures but
        // switch to full-attendance wording when isAllPractice is 1. Every other type gives only
        // minutes and calories.
        if ("sum".equals(currentCourse.data_type)) {
            sc.append(currentCourse.getDateDescribe())//开始日期
                    .append("我加入@每日瑜伽DailyYoga，累计练习").append(currentCourse.practice_days).append("天，共")//练习天数
                    .append(currentCourse.practice_time).append("分钟，消耗了")//练习时长
                    .append(currentCourse.calories).append("千卡，和我一起来每日瑜伽，瑜到更出众的你吧！")//卡路里
                    .append("#每日瑜伽 RendaLor#").append(ApiUrls.getTrackUrl(2));
        } else if ("month".equals(currentCourse.data_type) ||
                "week".equals(currentCourse.data_type)) {
            String sb = currentCourse.isAllPractice == 1 ? "我在@每日瑜伽DailyYoga\t全勤练习了" : "我在@每日瑜伽DailyYoga\t练习了";
            sc.append(currentCourse.getDateDescribe())
                    .append(sb).append(currentCourse.practice_days).append("天，共")
                    .append(currentCourse.practice_time).append("分钟，消耗了")
                    .append(currentCourse.calories).append("千卡，和我一起来每日瑜伽，瑜到更出众的你吧！")
                    .append("#每日瑜伽 RendaLor#").append(ApiUrls.getTrackUrl(2));
        } else {
            sc.append(currentCourse.getDateDescribe())
                    .append("我在@每日瑜伽DailyYoga\t练习了").append(currentCourse.practice_time).append("分钟，消耗了").
                    append(currentCourse.calories).append("千卡，和我一起来每日瑜伽，瑜到更出众的你吧！")
                    .append("#每日瑜伽 RendaLor#").append(ApiUrls.getTrackUrl(2));
        }
        // The in-app icon passes a null platform, which shareTo treats as posting to a topic
        // inside the app rather than sharing to a ShareSDK platform.
        switch (v.getId()) {
            case R.id.iv_share_rendalor:
                shareTo(null, "", "");
                break;
            case R.id.iv_share_wechat_m:
                shareTo(ShareSDK.getPlatform(WechatMoments.NAME), "", "");
                break;
            case R.id.iv_share_wechat:
                shareTo(ShareSDK.getPlatform(Wechat.NAME), "", "");
                break;
            case R.id.iv_share_sina:
                shareTo(ShareSDK.getPlatform(SinaWeibo.NAME), sc.toString(), ApiUrls.getTrackUrl(2));
                break;
            case R.id.iv_share_qq:
                shareTo(ShareSDK.getPlatform(QQ.NAME), "", "");
                break;
            default:
                break;
        }
    }

    /**
     * A new image file is rendered from shareHelper on every call; a null file shows a failure
     * toast and stops. A null platform logs a click under SharePlatformBase2's tag, then opens
     * CreateTopicActivity with the image path, a link to the practice data page and the course's
     * topics, using request code 1001. Any other platform goes to ShareHelper.share, with
     * platformSubject receiving the result.
     */
    private void shareTo(Platform pfm, String content, String url) {
        File file = shareHelper.createShareImage();
        //若是分享失败，提示并结束
        if (file == null) {
            ToastUtil.show(R.string.share_faild);
            return;
        }
        //分享内容到各个平台
        if (pfm == null) {
            AnalyticsUtil.shareClick("218", currentCourse.data_type, ShareHelper.getPlatformCode(ShareSDK.getPlatform(SharePlatformBase2.platformTag)));
            //发布到每日瑜伽
            LinkModel linkModel = new LinkModel(100, getString(R.string.go_to_my_practice), ApiUrls.getPracticeDataUrl());
            Intent intent = CreateTopicActivity.createIntent(getContext(), 2, file.getAbsolutePath(), linkModel, HotTopicListResultBean.transformTopicList((List) currentCourse.topic_list));
            //设置点击源数据
            intent.putExtra(ClickSource.class.getName(), new ClickSource(100, "", "习练历程"));
            startActivityForResult(intent, 1001);
            return;
        }
        AnalyticsUtil.shareClick("218", currentCourse.data_type, ShareHelper.getPlatformCode(pfm));
        ShareHelper.share(pfm, "",
                content, "",
                url, file.getAbsolutePath(), platformSubject);

    }

    /**
     * Opens the notebook guide for any result with RESULT_OK that carries a Topic parcelable, such
     * as a result from the topic screen started with 1001.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (resultCode == RESULT_OK && intent != null) {
            //取出话题
            Topic topic = intent.getParcelableExtra(Topic.class.getName());
            if (topic != null) {
                TopicOpenHelper.openNotebookGuide(context, topic);
            }
        }
    }

    /**
     * Must run after setContentView, because every lookup targets the act_practice_course_share
     * layout.
     */
    private void bindViews() {
        toolbar = findViewById(R.id.toolbar);
        dayRadio = findViewById(R.id.rb_day);
        weekRadio = findViewById(R.id.rb_week);
        monthRadio = findViewById(R.id.rb_month);
        yearRadio = findViewById(R.id.rb_year);
        allRadio = findViewById(R.id.rb_all);
        radioGroup = findViewById(R.id.radioGroup);
        shareRendaLorIcon = findViewById(R.id.iv_share_rendalor);
        shareWechatMomentsIcon = findViewById(R.id.iv_share_wechat_m);
        shareWechatIcon = findViewById(R.id.iv_share_wechat);
        shareSinaIcon = findViewById(R.id.iv_share_sina);
        shareQqIcon = findViewById(R.id.iv_share_qq);
        viewPager = findViewById(R.id.view_pager);
    }
}
