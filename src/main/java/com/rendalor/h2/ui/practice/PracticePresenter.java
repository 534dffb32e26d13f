/*
 * Builds the ordered row list for the practice page and hands it to the view, from a local cache
 * first and then from a batch of server requests. loadCache reads every piece off the main thread
 * and applies it only while no remote result has arrived; loadRemote zips five remote sources,
 * stores them in the same fields, sets mRemoteRefresh and rebuilds. rebuildItems always clears
 * mItems and re-adds rows in a fixed order, and addSection decides per section type whether it is
 * shown in full or cut to two rows, using mTypeExpanded, which enableType and disableType change
 * before calling refresh. A static PublishSubject is shared by all instances; each presenter
 * forwards only intelligence-schedule events from it to its view.
 */
package com.rendalor.h2.ui.practice;

import com.rendalor.cn.components.yogahttp.ApiUrls;
import com.rendalor.cn.components.yogahttp.YogaHttpCommonRequest;
import com.rendalor.cn.model.bean.Challenge;
import com.rendalor.cn.model.bean.Partner;
import com.rendalor.cn.model.bean.SchoolSession;
import com.rendalor.cn.model.bean.Session;
import com.rendalor.cn.model.bean.UserMemberFreeTipResultBean;
import com.rendalor.cn.model.bean.YogaPlanData;
import com.rendalor.cn.model.bean.YogaSchoolDetailResultBean;
import com.rendalor.cn.utils.CacheStore;
import com.rendalor.cn.utils.CrashReportUtils;
import com.rendalor.h2.basic.ViewReleaser;
import com.rendalor.h2.components.observer.ApiObserver;
import com.rendalor.h2.database.YogaDatabase;
import com.rendalor.h2.model.DailyAudioForm;
import com.rendalor.h2.model.DailyAudioForm.DailyAudioGroup;
import com.rendalor.h2.model.HotActiveBean;
import com.rendalor.h2.model.PracticeIndex;
import com.rendalor.h2.model.PracticeIntelligenceForm;
import com.rendalor.h2.model.PracticeRecommendListBean;
import com.rendalor.h2.model.RecentlyPracticeBean;
import com.rendalor.h2.model.UnifyUploadBean;
import com.rendalor.h2.model.UserActiveBean;
import com.rendalor.h2.model.UserJoinActiveBean;
import com.rendalor.h2.model.UserScheduleData;
import com.rendalor.h2.ui.active.ActiveCenterItem;
import com.rendalor.h2.ui.dailyaudio.DailyAudioPresenter;
import com.rendalor.h2.ui.main.GuideStateManager;
import com.rendalor.h2.ui.practice.PracticeView.PendingUploadData;
import com.rendalor.h2.ui.practice.PracticeView.PracticeDivider;
import com.rendalor.h2.ui.practice.PracticeView.ScrollTarget;
import com.rendalor.h2.ui.practice.holder.RecentlyPracticeViewHolderV9;
import com.rendalor.h2.util.AppUtil;
import com.rendalor.h2.util.PersistenceUtils;
import com.rendalor.h2.util.SpUtil;
import com.rendalor.h2.util.UploadUtil;
import com.rendalor.h2.util.UserUtil;
import com.google.gson.reflect.TypeToken;
import com.evvavo.http.YogaHttp;
import com.evvavo.http.exception.YogaApiException;
import com.evvavo.http.model.HttpParams;
import com.evvavo.http.scheduler.RxScheduler;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableSource;
import io.reactivex.subjects.PublishSubject;

import java.util.ArrayList;
import java.util.List;

/**
 * Practice/练习页面Presenter
 * 
 * <p>负责Practice页面的数据加载和业务逻辑处理，包括：
 * <ul>
 *   <li>从远程Server获取数据（最近练习、日程、推荐列表、活动等）</li>
 *   <li>从本地缓存加载数据</li>
 *   <li>管理数据刷新和更新流程</li>
 *   <li>处理订阅逻辑和数据组合</li>
 * </ul>
 * <p>使用RxJava进行异步数据处理和线程调度
 * 
 */
public class PracticePresenter extends ViewReleaser<PracticeView> {
    /** 日志标签 */
    private static final String TAG = "com.rendalor.h2.ui.practice.b";
    
    /**
     * 事件Subject
     * 
     * <p>外部通过此Subject向Practice页面发送事件
     */
    private static PublishSubject<Object> mRefreshSubject;

    /** RecyclerView数据项列表 */
    private List<Object> mItems = new ArrayList<>();
    
    // 练习数据（用于构建列表）
    /** 最近练习数据 */
    private RecentlyPracticeBean mRecentlyPracticeBean;
    /** 每日音频组数据 */
    private DailyAudioGroup mDailyAudioGroup;
    /** 用户日程数据 */
    private UserScheduleData mUserScheduleData;
    /** Practice首页数据 */
    private PracticeIndex mPracticeIndex;
    /** 智能推荐数据 */
    private PracticeRecommendListBean mPracticeRecommendListBean;
    /** 活动数据 */
    private ActiveCenterItem mActiveData;
    
    // 列表控制
    /** 数据项类型展开状态数组，true表示已展开，false表示只显示2项 */
    private boolean[] mTypeExpanded = {false, false, false, false, false, false, false, false};
    /** 收起后需要定位的类型，-1表示无 */
    private int mSkipAnimationType = -1;
    /** 滚动目标位置，-1表示不滚动 */
    private int mScrollTargetPosition = -1;
    
    /** 是否已完成远程数据刷新 */
    private boolean mRemoteRefresh;

    /**
     * 构造函数
     * 
     * <p>初始化PracticePresenter并设置事件监听
     * 
     * 
     * @param host View接口实例
     */
    public PracticePresenter(PracticeView host) {
        super(host);
        // Subscribes to the shared static subject through the host's lifecycle transformer, so
        // event delivery to this presenter is tied to the view's lifecycle; the value returned by
        // isDisposed is not used.
        getRefreshSubject().compose(host.getLifecycleTransformer()).subscribe(this::releaseHost).isDisposed();
    }

    /**
     * 处理事件
     * 
     * <p>根据事件类型分发到具体的处理方法：
     * <ul>
     *   <li>AI智能日程事件 - 分发到dispatchSchedule处理</li>
     * </ul>
     * 
     * 
     * @param event 事件对象
     * @throws Exception 处理异常时抛出
     */
    private void releaseHost(Object event) throws Exception {
        // Any other object posted to the subject is silently ignored.
        if (event instanceof PracticeIntelligenceForm.ReportIntelligenceSchedule) {
            dispatchSchedule((PracticeIntelligenceForm.ReportIntelligenceSchedule) event);
        }
    }

    /**
     * 获取事件Subject
     * 
     * <p>如果不存在则创建新的PublishSubject实例
     * 
     * 
     * @return PublishSubject实例
     */
    public static PublishSubject<Object> getRefreshSubject() {
        // Created on first use and then kept in a static field, so external senders and every
        // presenter instance use the same subject.
        if (mRefreshSubject == null) {
            mRefreshSubject = PublishSubject.create();
        }
        return mRefreshSubject;
    }

    /**
     * 加载本地缓存数据
     * 
     * <ul>
     *   <li>如果远程刷新已完成，跳过缓存</li>
     *   <li>缓存数据在后台线程加载，主线程显示</li>
     *   <li>加载完成后触发列表刷新</li>
     * </ul>
     */
    public void loadCache() {
        // Without a host there is no lifecycle transformer to bind to, so nothing is loaded.
        if (host == null) {
            return;
        }
        
        // The filter runs when the cached data is emitted, not when loading starts, so a cache
        // read that finishes after remote data has been applied is dropped instead of overwriting
        // newer fields.
        Observable.create(this::buildCacheData)
                .compose(RxScheduler.applyGlobalSchedulers(host.getLifecycleTransformer()))
                .filter(this::shouldEmitCache)
                .subscribe(new ApiObserver() {
                    @Override
                    public void onNext(Object data) {
                        // ApiObserver delivers Object, so the value is cast back to the type that
                        // buildCacheData emits.
                        onData((PracticeData) data);
                    }

                    public void onData(PracticeData data) {
                        // All six fields are replaced, including with null for pieces that have no
                        // cache entry; rebuildItems then skips those sections.
                        mRecentlyPracticeBean = data.recentlyPractice;
                        mDailyAudioGroup = data.dailyAudio;
                        mUserScheduleData = data.schedule;
                        mPracticeIndex = data.index;
                        mPracticeRecommendListBean = data.recommendList;
                        mActiveData = data.activeData;

                        CrashReportUtils.logDebug(TAG,"\u7f13\u5b58\u5237\u65b0-mRemoteRefresh:" + mRemoteRefresh);

                        // Rebuilds with isFromRemote false, which lets the view tell cached rows
                        // from server rows.
                        refresh();
                    }
                });
    }

    /**
     * 构建缓存数据
     * 
     * <p>从缓存中读取所有Practice页面数据
     * 
     */
    private void buildCacheData(ObservableEmitter<PracticeData> e) throws Exception {
        // Fills one PracticeData from the cache store, the database and preferences, then emits it
        // once.
        final PracticeData data = new PracticeData();
        
        // 读取最近练习缓存
        final String uid = UserUtil.getUid();
        // The key is the holder class name plus the uid, the same key cacheRecentlyPractice
        // writes, so each user reads only their own entry; when logged out the value is null and
        // the section is hidden.
        data.recentlyPractice = UserUtil.isLogin()?
                (RecentlyPracticeBean) CacheStore.getInstance().getValue(RecentlyPracticeViewHolderV9.class.getName() + uid, RecentlyPracticeBean.class)
                : null;
        
        // 读取每日音频缓存
        final List<DailyAudioGroup> audioGroups = YogaDatabase.getInstance().dailyAudioDao().getGroups();
        // Only the first stored group is used, and its subscribe flag is taken from the preference
        // that loadRemote saves, not from the stored row.
        if (audioGroups != null && !audioGroups.isEmpty()) {
            final DailyAudioGroup audioGroup = audioGroups.get(0);
            audioGroup.is_subscribe = SpUtil.getBoolean("daily_audio_subscribe");
            data.dailyAudio = audioGroup;
        }
        
        // 读取用户日程缓存
        data.schedule = YogaDatabase.getInstance().noticeMessageDao().query();
        
        // 读取Practice首页数据
        data.index = PracticeIndex.get();
        
        // 读取智能推荐数据
        data.recommendList = (PracticeRecommendListBean) CacheStore.getInstance()
                .getValue(PracticeRecommendListBean.class.getName(), PracticeRecommendListBean.class);
        
        // 读取活动数据
        data.activeData = loadLocalActiveData();

        // Exactly one value is emitted before completion, so the subscriber runs onData at most
        // once per call.
        e.onNext(data);
        e.onComplete();
    }

    /**
     * The emitted data is ignored; only whether a remote refresh has already been applied decides.
     */
    private boolean shouldEmitCache(PracticeData data) throws Exception {
        return (!mRemoteRefresh);
    }

    /**
     * 加载远程数据
     * 
     * <ul>
     *   <li>合并5个数据源（最近练习与日程、每日音频、首页数据、智能推荐、活动）</li>
     *   <li>处理订阅逻辑和红点显示</li>
     *   <li>更新本地数据并触发界面刷新</li>
     * </ul>
     * 
     * @param isRefresh 是否为刷新操作
     */
    public void loadRemote(boolean isRefresh) {
        // 最近练习与用户日程
        final Observable<PracticeRemoteData> remoteDataObservable = fetchUserData();
        
        // 加载上传数据
        loadUploadData();
        
        // 刷新每日音频数据
        if (isRefresh) {
            // Runs only on a refresh, outside the zip below; its result is handed to a bare
            // ApiObserver, so it does not delay or change this list.
            DailyAudioPresenter.fetchForm()
                    .compose(RxScheduler.applyGlobalSchedulers(host.getLifecycleTransformer()))
                    .subscribe(new ApiObserver());
        }
        
        // zip waits until each of the five sources (the first itself a zip of two) has emitted,
        // then builds one PracticeData with combineData; an error from any of them skips onData
        // and goes to onError.
        Observable.zip(remoteDataObservable, DailyAudioPresenter.fetchGroupDetail(null)
                    .compose(RxScheduler.applyGlobalSchedulers(host.getLifecycleTransformer())), fetchPracticeIndex()
                        .compose(RxScheduler.applyGlobalSchedulers(host.getLifecycleTransformer())),
                fetchRecommendList(), fetchActiveData(),
                PracticePresenter::combineData).subscribe(new ApiObserver() {

                    @Override
                    public void onNext(Object data) {
                        onData((PracticeData) data);
                    }

                    public void onData(PracticeData data) {
                        // Set first so that a cache load still in flight is discarded by
                        // shouldEmitCache from now on.
                        mRemoteRefresh = true;

                        final DailyAudioGroup audioGroup = data.dailyAudio;
                        // Saved so that the next cache load reports the same subscribe state as
                        // this server response.
                        SpUtil.putBoolean("daily_audio_subscribe", audioGroup.is_subscribe);
                        // The red point is raised at most once a day: the day-suffixed key is
                        // written along with it. For example, the first load of a day with is_new
                        // true and is_subscribe false writes both keys and calls refreshUi, while
                        // a second load that day finds the key and skips.
                        if (!PersistenceUtils.contains("daily_audio_red_point_tab" + AppUtil.today())
                                && audioGroup.is_new && !audioGroup.is_subscribe) {
                            PersistenceUtils.putBoolean("daily_audio_red_point", true);
                            PersistenceUtils.putBoolean("daily_audio_red_point_tab" + AppUtil.today(), true);
                            host.refreshUi();
                        }

                        // Once the group is subscribed, an existing close-tips flag is reset to
                        // false; an absent key is left absent.
                        if (audioGroup.is_subscribe && PersistenceUtils.contains("daily_audio_close_tips")) {
                            PersistenceUtils.putBoolean("daily_audio_close_tips", false);
                        }
                        mDailyAudioGroup = data.dailyAudio;
                        mRecentlyPracticeBean = data.recentlyPractice;
                        mUserScheduleData = data.schedule;
                        mPracticeIndex = data.index;
                        mPracticeRecommendListBean = data.recommendList;
                        mActiveData = data.activeData;

                        CrashReportUtils.logDebug(TAG,"\u63a5\u53e3\u5237\u65b0");

                        // Marks the rebuild as coming from the server, unlike refresh.
                        rebuildItems(true);
                    }

                    @Override
                    public void onError(YogaApiException e) {
                        super.onError(e);
                        // On any failed request the list is still rebuilt from whatever the fields
                        // hold, cached or from an earlier load, so the page is not left empty.
                        refresh();
                    }
                });
    }

    /**
     * 组合远程数据的辅助方法
     * 
     * <p>将各数据源的结果组合为PracticeData
     * 
     * 
     * @param remoteRefreshData 最近练习与日程数据
     * @return 组合后的Practice数据
     */
        private static PracticeData combineData(PracticeRemoteData remoteRefreshData,
                                                DailyAudioForm.DailyAudioGroup audioData,
                                                PracticeIndex indexData,
                                                PracticeRecommendListBean recommendListBean,
                                                ActiveCenterItem activeCenterItem) throws Exception {
            // Unpacks the nested user data and copies the other four results one to one into a new
            // PracticeData.
            final PracticeData data = new PracticeData();
            data.recentlyPractice = remoteRefreshData.recentlyPractice;
            data.dailyAudio = audioData;
            data.schedule = remoteRefreshData.schedule;
            data.index = indexData;
            data.recommendList = recommendListBean;

            data.activeData = activeCenterItem;
            return data;
        }

        /**
     * 获取用户数据
     * 
     * <p>从远程Server同时获取最近练习和日程数据
     * <p>使用zip操作符合并两个独立的请求
     * 
     * 
     * @return Observable<PracticeRemoteData> 包含最近练习和日程的数据
     */
    private Observable<PracticeRemoteData> fetchUserData() {
        // Each of the two fetches returns an empty placeholder when logged out, so this zip still
        // emits and does not hold up the outer zip.
        return Observable.zip(fetchRecentlyPractice(), fetchUserSchedule(), PracticePresenter::combineUserData);
    }

    /**
     * 组合用户数据的辅助方法
     * 
     * <p>将最近练习和日程组合
     * 
     * 
     * @param recentlyPractice 最近练习数据
     * @param userSchedule 用户日程数据
     * @return 组合后的远程刷新数据
     */
    private static PracticeRemoteData combineUserData(RecentlyPracticeBean recentlyPractice, UserScheduleData userSchedule) throws Exception {
        final PracticeRemoteData data = new PracticeRemoteData();
        data.recentlyPractice = recentlyPractice;
        data.schedule = userSchedule;
        return data;
    }

    /**
     * 刷新列表数据
     * 
     * <p>重新构建列表项并通过View接口通知更新
     * 
     */
    public void refresh() {
        // Same rebuild as a remote load, but flagged as not coming from the server.
        rebuildItems(false);
    }
    
    /**
     * 重新构建列表项
     * 
     * <p>按照固定顺序组装所有列表项：
     * <ol>
     *   <li>最近练习</li>
     *   <li>每日音频</li>
     *   <li>挑战</li>
     *   <li>AI智能日程及各课程/计划板块</li>
     *   <li>活动</li>
     * </ol>
     */
    public void rebuildItems(boolean isFromRemote) {
        // The same list instance is cleared and refilled on every rebuild and passed to the view
        // each time.
        mItems.clear();
        
        // A logged-out placeholder or an empty list leaves out the recent-practice row.
        if (mRecentlyPracticeBean != null && mRecentlyPracticeBean.list != null && mRecentlyPracticeBean.list.size() > 0) {
            mItems.add(mRecentlyPracticeBean);
        }

        // The daily audio row appears only when the group has a new entry and the user is
        // subscribed.
        if (mDailyAudioGroup != null && mDailyAudioGroup.getNew() != null && mDailyAudioGroup.is_subscribe) {
            mItems.add(mDailyAudioGroup);
        }
        // Challenges use expand slot 0 and always come before the schedule and the other sections.
        if (mPracticeIndex != null) {
            addSection(mPracticeIndex.getFinalChallengeList(), 0);
        }
        
        // 添加各板块
        addPracticeSections();
        
        // 添加活动
        mItems.add(mActiveData);

        // 通知View更新列表
        host.onDataLoaded(mItems, isFromRemote);
        
        // 处理滚动
        if (mScrollTargetPosition >= 0 && mScrollTargetPosition < mItems.size()) {
            // The target is used only if it lies inside the rebuilt list, and is reset to -1 so
            // that one collapse scrolls once. For example, if 12 rows precede the course section
            // when it is collapsed from its footer, the target is 12, the index of that section's
            // header.
            host.onScrollPosition(mScrollTargetPosition);
            mScrollTargetPosition = -1;  // 清除滚动标记
        }
    }

    /**
     * Appends the schedule, the partner, RYT, KOL, plan, course and optional-course sections, then
     * a divider, the optional tip rows and the recommend item.
     */
    private void addPracticeSections() {
        // Without index data none of these rows are added, including the divider and the recommend
        // item.
        if (mPracticeIndex == null) {
            return;
        }
        
        // 1. 添加AI智能日程
        int tipPosition = addUserScheduleItem();
        
        // 2. 添加UserO2Partner列表
        addSection(mPracticeIndex.userO2PartnerList, 1);
        
        // 3. 添加RYT列表
        addSection(mPracticeIndex.ryt_list, 2);
        
        // 4. 添加KOL列表
        addSection(mPracticeIndex.kolList, 3);

        // 5. 添加计划列表
        addSection(mPracticeIndex.programList, 5);

        // 6. 添加课程列表
        addSection(mPracticeIndex.sessionList, 6);

        // Added after courses although its expand slot is 4; the type number picks the expand slot
        // and the header type, not the position in the list.
        addSection(mPracticeIndex.optionCourse, 4);

        // 7. 添加分隔线
        mItems.add(new PracticeDivider());

        // 8. 添加提示项和智能推荐
        addTipItem(tipPosition);
        // The recommend item is appended without a null check, at the end of the practice block
        // and before the activity row.
        mItems.add(mPracticeRecommendListBean);


    }

    /**
     * Reads pending uploads off the main thread and passes the result to the view through
     * onUploadData.
     */
    private void loadUploadData() {
        Observable.create(PracticePresenter::queryUploadData)
                .compose(RxScheduler.applyGlobalSchedulers(host.getLifecycleTransformer()))
                .subscribe(new ApiObserver() {
                    @Override
                    public void onNext(Object data) {
                        onUploadLoaded((PendingUploadData) data);
                    }
                    
                    public void onUploadLoaded(PendingUploadData data) {
                        // The view may already be released by the time the query finishes.
                        if (host == null) {
                            return;
                        }
                        host.onUploadData(data);
                    }
                    
                    @Override
                    public void onError(YogaApiException e) {
                        // Errors are only passed to the base observer; the view is not told.
                        super.onError(e);
                    }
                });
    }
    
    /**
     * Starts from every row in the topic table and drops those whose primary_key_time matches a
     * pending upload. For example, rows with times 100, 200 and 300 against a pending 200 leave
     * 100 and 300.
     */
    private static void queryUploadData(ObservableEmitter<PendingUploadData> e) throws Exception {
        final PendingUploadData uploadData = new PendingUploadData();
        List<UnifyUploadBean> cacheCollegeUpload = UploadUtil.getPendingUploads();
        uploadData.uploadBeans = YogaDatabase.getInstance().topicDao().getAll();

        uploadData.removeUploaded(cacheCollegeUpload);
        e.onNext(uploadData);
        e.onComplete();
    }

    /**
     * Returns the index's own list, so changes to it change the presenter's data; when there is no
     * data the new empty list is not kept.
     */
    public List<YogaPlanData> getProgramList() {
        return (mPracticeIndex != null && mPracticeIndex.programList != null)
                ? mPracticeIndex.programList : new ArrayList<>();
    }

    private void addTipItem(int tipPosition) {
        // 0 means addUserScheduleItem added no schedule row; only then are the tip row and a
        // ScrollTarget for position 0 appended after the divider.
        if (tipPosition == 0) {
            mItems.add(new PracticeIndex(113, true));
            addScrollTarget(tipPosition);
        }
    }

    private void addScrollTarget(int tipPosition) {
        // This is a list row carrying a position and type 2 for the view, not a direct scroll
        // call.
        final ScrollTarget target = new ScrollTarget();
        target.position = tipPosition;
        target.type = 2;
        mItems.add(target);
    }

    /**
     * 添加AI智能日程到列表
     *
     * <p>添加UserSchedule数据（如果存在）
     * <p>并标记下次创建不是第一次
     *
     *
     * @return UserSchedule的id，如果未添加则返回0
     */
    private int addUserScheduleItem() {
        // Returns 0 without touching preferences when there is no schedule data or no schedule
        // history.
        if (mUserScheduleData == null || !mUserScheduleData.history_schedule) {
            return 0;
        }
        // 标记下次创建不是第一次
        PersistenceUtils.putBoolean("first_create_user_schedule", false);

        // The first-create flag has already been cleared here, even if no schedule row ends up
        // being added.
        final UserScheduleData.UserSchedule userSchedule = mUserScheduleData.userSchedule;
        // Only a positive id is added and returned, so the caller's check for 0 reliably means no
        // schedule row.
        if (userSchedule != null && userSchedule.id > 0) {
            mItems.add(userSchedule);
            return userSchedule.id;
        }
        return 0;
    }


    /**
     * 添加一个Section到列表（支持展开/折叠）
     *
     * <p>1. 展开时显示全部项，计划和课程额外添加Footer收起项
     * <p>2. 收起时超过2项只显示前2项并添加Footer
     * <p>3. 设置Card的showBottom和position
     *
     *
     * @param sessionList 数据列表
     * @param type 数据类型
     */
    private void addSection(List sessionList, int type) {
        // A null or empty section adds nothing, not even a header.
        if (sessionList == null || sessionList.isEmpty()) {
            return;
        }
        // 检查是否为展开状态
        boolean isExpanded = isTypeEnabled(type);

        // Expanded, for example 7 courses (type 6) give a header with showHeaderPack, the 7 rows
        // and a footer with showFooterPack, 9 rows in all.
        if (isExpanded) {
            // 展开状态：显示全部项
            // 设置showBottom
            updateCardPositions(sessionList,true);
            // 设置可滑动删除
            setSupportSwipeDelete(sessionList, true);
            // 添加Header
            final PracticeIndex header = createSectionHeader(sessionList, type);
            // 计划或课程超过5项时Header显示收起
            if (sessionList.size() > 5 && (type == 5 || type == 6)) {
                // Only plan and course sections with more than five rows get the header collapse
                // control: 6 rows yes, 5 rows no.
                header.showHeaderPack = true;
            }
            mItems.add(header);
            mItems.addAll(sessionList);

            // 如果是课程或计划，展开时也显示Footer收起固钉
            if (type == 5 || type == 6) {
                // The one-argument constructor builds the footer; headers come from
                // createSectionHeader with the two-argument form.
                final PracticeIndex footer = new PracticeIndex(type);
                footer.showFooterPack = true;  // 标记显示Footer收起固钉
                mItems.add(footer);
            }

        } else {
            // 收起状态：只显示前2项
            if (mSkipAnimationType == type) {
                mSkipAnimationType = -1;
                // Read before the header is added, so the position equals the index of this
                // section's header.
                mScrollTargetPosition = mItems.size();
            }
            // Collapsed with 5 rows gives a header, the first two rows and a footer, 4 rows; with
            // 2 rows or fewer every row is shown and no footer is added.
            if (sessionList.size() > 2) {
                // A copy of the first two so that position flags are computed for a two-row list;
                // the elements are the same objects, so the flags land on the originals, and with
                // false none shows bottom corners since the footer follows.
                final List subList = new ArrayList<>(sessionList.subList(0, 2));
                // 设置showBottom
                updateCardPositions(subList,false);
                // 设置可滑动删除
                setSupportSwipeDelete(subList, false);
                mItems.add(createSectionHeader(sessionList, type));
                mItems.addAll(subList);

                // 添加收起状态的Footer（显示全部/展开）
                mItems.add(new PracticeIndex(type));
            } else {
                // 如果数据少于或等于2项，显示Header和全部项
                updateCardPositions(sessionList, true);
                // 设置可滑动删除
                setSupportSwipeDelete(sessionList, true);
                // The header is built from the full list, so its plan swipe hint still counts
                // every row.
                mItems.add(createSectionHeader(sessionList, type));
                mItems.addAll(sessionList);
            }
        }
    }

    /**
     * 创建Section Header
     *
     * <p>在计划Section上按需显示划动提示
     */
    private PracticeIndex createSectionHeader(List sessionList, int type) {
        // The true argument marks this as a header, unlike the footers built in addSection.
        final PracticeIndex header = new PracticeIndex(type, true);

        // 仅计划Section显示划动提示
        if (sessionList.size() >= 3 &&
            5 == type && 
            GuideStateManager.isSwipeLeftPlanPending()) {
            // The swipe hint appears only on plan sections (type 5) with at least three rows while
            // the guide state still reports it pending.
            header.isPlan = true;
            header.showSwipeLeftPlan = true;
        }

        return header;
    }

    private boolean isTypeEnabled(int type) {
        // Guards against types outside the eight expand slots.
        if (type < 0 || type >= mTypeExpanded.length) {
            return false;
        }
        return mTypeExpanded[type];
    }

    private void setSupportSwipeDelete(List sessionList, boolean isSupportSwipeDelete) {
        // Only plan and course objects get a swipe flag; other row types are left unchanged.
        if (sessionList == null || sessionList.isEmpty()) {
            return;
        }
        for (Object data : sessionList) {
            // A pre-sale plan is never swipe-deletable, whatever flag is passed.
            if (data instanceof YogaPlanData) {
                ((YogaPlanData) data).isSupportSwipeDelete = isSupportSwipeDelete && !((YogaPlanData) data).is_pre_sale;
            } else if (data instanceof Session) {
                ((Session) data).isSupportSwipeDelete = isSupportSwipeDelete;
            }
        }
    }
    
    /**
     * 更新卡片位置信息
     * <p>只有最后一个Item可显示showBottom（底部圆角），其他的不显示
     *
     * @param sessionList Section数据列表
     * @param isLastSection 最后一个Item是否显示底部
     */
    private void updateCardPositions(List sessionList, boolean isLastSection) {
        // Nothing to mark for a missing or empty list.
        if (sessionList == null || sessionList.isEmpty()) return;

        for (Object data : sessionList) {
            // Position comes from indexOf, so it is the index of the first element equal to this
            // one.
            int indexInList = sessionList.indexOf(data);
            int size = sessionList.size();

            // 只有最后一个显示圆角
            boolean showBottom = (indexInList == size - 1) && isLastSection;

            // For example, with three rows and isLastSection true only the third gets
            // cardShowBottom, the first gets isFirstPosition, and school sessions get the
            // one-based labels "1", "2", "3".
            if (data instanceof YogaPlanData) {
                ((YogaPlanData) data).cardShowBottom = showBottom;
                ((YogaPlanData) data).isFirstPosition = sessionList.indexOf(data) == 0;
            } else if (data instanceof Session) {
                ((Session) data).cardShowBottom = showBottom;
                ((Session) data).isFirstPosition = sessionList.indexOf(data) == 0;
            } else if (data instanceof Challenge) {
                ((Challenge) data).cardShowBottom = showBottom;
            } else if (data instanceof UserMemberFreeTipResultBean.MemberFreeRemindBean) {
                ((UserMemberFreeTipResultBean.MemberFreeRemindBean) data).cardShowBottom = showBottom;
            } else if (data instanceof Partner) {
                ((Partner) data).cardShowBottom = showBottom;
                ((Partner) data).isFirstPosition = sessionList.indexOf(data) == 0;
            } else if (data instanceof SchoolSession) {
                ((SchoolSession) data).cardShowBottom = showBottom;
                ((SchoolSession) data).index = (sessionList.indexOf(data) + 1) + "";
            } else if (data instanceof YogaSchoolDetailResultBean) {
                ((YogaSchoolDetailResultBean) data).cardShowBottom = showBottom;
            }
        }
    }

    /**
     * 启用指定类型的展开状态
     *
     * <p>更新状态后重新构建列表数据并通知View
     *
     *
     * @param info Header数据
     */
    public void enableType(PracticeIndex info) {
        // A null row or an out-of-range type changes nothing and skips the rebuild.
        if (info == null) {
            return;
        }
        if (info.type < 0 || info.type >= mTypeExpanded.length) {
            return;
        }
        // The next rebuild shows every row of this section.
        mTypeExpanded[info.type] = true;
        refresh();
    }

    /**
     * 禁用指定类型的展开状态（收起）
     *
     * <p>1. 课程和计划由Footer收起时，记录类型以便重建后定位
     * <p>2. 重新构建列表数据并通知View
     *
     *
     * @param info Footer数据
     */
    public void disableType(PracticeIndex info) {
        // Same guards as enableType.
        if (info == null) {
            return;
        }
        if (info.type < 0 || info.type >= mTypeExpanded.length) {
            return;
        }
        // Clears the slot so the next rebuild shows at most two rows of this section.
        mTypeExpanded[info.type] = false;

        // 课程和计划收起时记录类型
        if (info.type == 5 ||
                info.type == 6) {
            // Only a collapse from the footer stores the type, so addSection later scrolls back to
            // the header; a collapse from the header does not scroll.
            if (!info.isHeader) {  // 只有Footer收起时才记录
                mSkipAnimationType = info.type;
            }
        }

        // The rebuild is what consumes mSkipAnimationType and sets the scroll target.
        refresh();
    }
    
    /**
     * 从列表中移除指定项
     * 
     * <p>用于删除课程卡片或计划卡片，仅从内部列表中移除，不进行网络请求
     * <p>注意：调用此方法后需要调用 {@link #refresh()} 或通知Adapter更新UI
     * 
     * 
     * @param item 要移除的数据项
     */
    public void removeItem(Object item) {
        // Only the index lists are edited; mItems keeps the row until the next rebuild.
        if (mPracticeIndex == null) {
            return;
        }
        if (mPracticeIndex.sessionList != null && item instanceof Session) {
            // Session rows are removed only from the course list.
            mPracticeIndex.sessionList.remove(item);
        }
        if (mPracticeIndex.kolList != null && item instanceof YogaPlanData) {
            // A plan object is removed from each of the KOL, plan and optional-course lists;
            // List.remove simply returns false where it is absent.
            mPracticeIndex.kolList.remove(item);
        }
        if (mPracticeIndex.programList != null && item instanceof YogaPlanData) {
            mPracticeIndex.programList.remove(item);
        }
        if (mPracticeIndex.optionCourse != null && item instanceof YogaPlanData) {
            mPracticeIndex.optionCourse.remove(item);
        }
    }


    /**
     * 获取智能推荐数据
     * 
     * <p>从服务器获取智能推荐列表，并缓存到本地
     * 
     * 
     * @return PracticeRecommendListBean 智能推荐数据
     */
    private Observable<PracticeRecommendListBean> fetchRecommendList() {
        // The response is written to the cache in doOnNext, under the key buildCacheData reads,
        // before the schedulers are applied.
        return YogaHttp.get("practice/recommend/list")
                .baseUrl(ApiUrls.getApiUrl())
                .generateObservable(PracticeRecommendListBean.class)
                .doOnNext(PracticePresenter::cacheRecommendList)
                .compose(RxScheduler.applyGlobalSchedulers(host.getLifecycleTransformer()));
    }
    
    /**
     * 缓存智能推荐数据
     * 
     * 
     * @param data 智能推荐数据
     */
    private static void cacheRecommendList(PracticeRecommendListBean data) throws Exception {
        // Stored under the class name, so each response replaces the previous one.
        CacheStore.getInstance().putValue(PracticeRecommendListBean.class.getName(), data);
    }
    
    /**
     * 获取Practice首页数据
     * 
     * <p>从服务器获取首页数据并解析
     * 
     * 
     * @return PracticeIndex Practice首页数据
     */
    private static Observable<PracticeIndex> fetchPracticeIndex() {
        // Fetches the index as a raw string and parses it with PracticeIndex.parsePracticeData; it
        // applies no schedulers, so callers compose their own.
        return YogaHttp.get("session/Practice/getIndex").generateObservable(String.class)
                .map(PracticeIndex::parsePracticeData);
    }
    
    /**
     * 获取用户最近练习
     * 
     * @return Observable<RecentlyPracticeBean> 用户最近练习信息
     */
    private Observable<RecentlyPracticeBean> fetchRecentlyPractice() {
        // A logged-out user gets an empty bean, which keeps the zip emitting and hides the
        // section.
        if (!UserUtil.isLogin()){
            return Observable.just(new RecentlyPracticeBean());
        }
        // The uid is captured before the request, so the cache key stays tied to the user who made
        // it.
        final String uid = UserUtil.getUid();
        return YogaHttp.get("user/recently/practice")
                .baseUrl(ApiUrls.getApiUrl())
                .generateObservable(RecentlyPracticeBean.class)
                .doOnNext(p -> cacheRecentlyPractice(uid, p))
                .compose(RxScheduler.applyGlobalSchedulers(host.getLifecycleTransformer()));
    }

    private static void cacheRecentlyPractice(String uid, RecentlyPracticeBean data) throws Exception {
        // Same per-user key that buildCacheData reads.
        CacheStore.getInstance().putValue(RecentlyPracticeViewHolderV9.class.getName() + uid, data);
    }
    
    /**
     * 获取活动数据
     * 
     * <p>从服务器获取用户参与的活动和热门活动
     * 
     * 
     * @return ActiveCenterItem 活动数据
     */
    private Observable<ActiveCenterItem> fetchActiveData() {
        // The user's own activities are requested only when logged in, otherwise an empty bean
        // stands in so the zip below still emits.
        Observable<UserJoinActiveBean> activeObservable;
        if (!UserUtil.isLogin()) {
            activeObservable = Observable.just(new UserJoinActiveBean());
        } else {
            HttpParams params = new HttpParams();
            // One request with page 1 and size 100 covers at most the first hundred joined
            // activities.
            params.put("page", 1);
            params.put("size", 100);
            activeObservable = YogaHttp.get("activity/activity/userActivityChildList")
                    .params(params)
                    .generateObservable(UserJoinActiveBean.class)
                    .compose(RxScheduler.applyGlobalSchedulers(host.getLifecycleTransformer()))
                    .map(PracticePresenter::cacheUserJoinActive);
        }
        // Waits for both the user list and the popular-activity string, then merges them with
        // combineActiveData.
        return Observable.zip(activeObservable, YogaHttp.get("activity/activity/popularActive")
                        .generateObservable(String.class)
                        .compose(RxScheduler.applyGlobalSchedulers(host.getLifecycleTransformer())),
                this::combineActiveData);
    }

    private static UserJoinActiveBean cacheUserJoinActive(UserJoinActiveBean bean) throws Exception {
        // Only a non-null list is cached, so a response without one keeps the earlier entry; the
        // bean is returned unchanged.
        if (bean.userActivityList != null) {
            CacheStore.getInstance().putValue("tag_user_join_active_all", bean.userActivityList);
        }
        return bean;
    }

    private ActiveCenterItem loadLocalActiveData() {
        // Builds the cached activity row from two cache keys; either list is whatever the cache
        // store returns for its key.
        final ActiveCenterItem bean = new ActiveCenterItem();
        bean.userActivities = (List<UserActiveBean>) CacheStore.getInstance().getValue("tag_user_join_active_all",
                new TypeToken<List<UserActiveBean>>() {}.getType());
        bean.hotActivities = (List<HotActiveBean>) CacheStore.getInstance().getValue("tag_hot_active",
                new TypeToken<List<HotActiveBean>>() {}.getType());
        return bean;

    }

    private ActiveCenterItem combineActiveData(UserJoinActiveBean userJoinActiveBean, String popularActive) {
        final ActiveCenterItem item = new ActiveCenterItem();
        // The popular activities are passed on as the raw response string.
        item.setPopularActive(popularActive);
        // A bean with no list leaves userActivities at its default.
        if (userJoinActiveBean != null) {
            item.userActivities = userJoinActiveBean.userActivityList;
        }
        return item;
    }
    
    /**
     * 获取用户日程数据
     * 
     * <p>从服务器获取用户的日程数据
     * 
     * 
     * @return UserScheduleData 用户日程数据
     */
    private Observable<UserScheduleData> fetchUserSchedule() {
        // Logged out gets an empty placeholder; otherwise the shared request helper is bound to
        // this view's lifecycle.
        if (!UserUtil.isLogin()) {
            return Observable.just(new UserScheduleData());
        }
        return YogaHttpCommonRequest.getUserScheduleList(host.getLifecycleTransformer());
    }
    
    /**
     * 分发AI智能日程数据到View
     * 
     * <p>当AI智能日程状态更新时，通过View接口通知处理
     * 
     * 
     * @param data AI日程报告状态数据
     */
    private void dispatchSchedule(PracticeIntelligenceForm.ReportIntelligenceSchedule data) {
        // Ignores events once the view is released or when there is no data.
        if (host == null || data == null) {
            return;
        }
        host.onScheduleReport(data);
    }
    
    /**
     * 练习页面数据类
     * 
     * <p>用于组合来自不同数据源的练习相关数据
     * 
     */
    private static class PracticeData {
        /** 最近练习数据 */
        private RecentlyPracticeBean recentlyPractice;
        /** 每日音频组数据 */
        private DailyAudioGroup dailyAudio;
        /** 用户日程数据 */
        private UserScheduleData schedule;
        /** Practice首页数据 */
        private PracticeIndex index;
        /** 智能推荐数据 */
        private PracticeRecommendListBean recommendList;
        /** 活动数据 */
        private ActiveCenterItem activeData;
    }
    
    /**
     * 远程刷新数据类
     * 
     * <p>用于组合来自远程Server的数据
     * 
     */
    private static class PracticeRemoteData {
        /** 最近练习数据 */
        private RecentlyPracticeBean recentlyPractice;
        /** 用户日程数据 */
        private UserScheduleData schedule;
    }
    
    /**
     * 获取当前展示的课程列表
     * 
     * 
     * @return 当前展示的课程列表（无数据时返回空列表）
     */
    public List<Session> getSessionList() {
        // Returns the live course list, the same one removeItem edits; the fallback list is not
        // kept.
        return (mPracticeIndex != null && mPracticeIndex.sessionList != null) 
                ? mPracticeIndex.sessionList 
                : new ArrayList<>();
    }
    
    /**
     * 获取当前展示的计划列表
     * 
     * 
     * @return 当前展示的计划列表（无数据时返回空列表）
     */
    public List<YogaPlanData> getPlanList() {
        // Same list that getProgramList returns.
        return (mPracticeIndex != null && mPracticeIndex.programList != null) 
                ? mPracticeIndex.programList 
                : new ArrayList<>();
    }
    
    /**
     * 如果需要，加载课程/计划首页数据
     * 
     * <p>当本地缓存为空时，从服务器获取最新数据
     * <p>加载成功后不触发列表刷新
     * 
     */
    public static void loadIndexIfEmpty() {
        // Static, so it works without a view: the stored index is read, passed on only when
        // isEmpty is true, then fetched from the server; the fetched index updates no state of
        // this class and triggers no rebuild.
        Observable.create(PracticePresenter::emitPracticeIndex)
                .compose(RxScheduler.applySchedulers())
                .filter(PracticeIndex::isEmpty)
                .flatMap(PracticePresenter::fetchIndexIfEmpty)
                .subscribe(new ApiObserver() {
                    @Override
                    public void onNext(Object practiceIndex) {
                        // Casts the fetched index for the handler below.
                        onIndexLoaded((PracticeIndex) practiceIndex);
                    }
                    
                    // The body is empty, so the result is dropped here.
                    public void onIndexLoaded(PracticeIndex data) {
                    }
                });
    }

    /**
     * 发射PracticeIndex数据
     */
    private static void emitPracticeIndex(ObservableEmitter<PracticeIndex> e) throws Exception {
        // Emits the locally stored index once for the filter above.
        e.onNext(PracticeIndex.get());
        e.onComplete();
    }

    /**
     * 如果数据为空，获取课程/计划首页数据
     */
    private static ObservableSource fetchIndexIfEmpty(PracticeIndex index) throws Exception {
        // 如果数据不为空，filter已经过滤，这里不会被调用
        // 如果数据为空，从服务器加载
        return fetchPracticeIndex().compose(RxScheduler.applySchedulers());
    }
}
