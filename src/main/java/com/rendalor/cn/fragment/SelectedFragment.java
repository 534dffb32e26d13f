/*
 * Builds and maintains the featured-feed list of a fragment. It shows any cached response first,
 * then requests page one from the server, and turns the JSON result into an ordered list of
 * BaseItem rows held in mItemList and returned by getItems(). A first-page response (loadFlag
 * false) adds fixed header items followed by hot-topic rows, while a next-page response (loadFlag
 * true) appends only rows for the new topics; rows hold three topics on wide screens and two
 * otherwise, with a reminder, recommended users and ads slotted in by list size. Replies arrive in
 * volleyPostSuccess or volleyPostError keyed by request tag, and UI updates go through postToUi.
 * The refresh, load-more and retry paths each set loadFlag, hasRefresh and PAGEINDEX before
 * requesting, because paraseData and the URL builders read them.
 */
package com.rendalor.cn.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.android.volley.VolleyError;
import com.rendalor.cn.R;
import com.rendalor.cn.Yoga;
import com.rendalor.cn.activity.TopicActivity;
import com.rendalor.cn.base.BaseItem;
import com.rendalor.cn.base.ListItemFragment;
import com.rendalor.cn.common.JsonVolleyRequest;
import com.rendalor.cn.components.widget.loading.YogaLoadingView;
import com.rendalor.cn.dao.ConstServer;
import com.rendalor.cn.inter.DealSelectedTopicListner;
import com.rendalor.cn.inter.VolleyPostListner;
import com.rendalor.cn.manager.MemberManager;
import com.rendalor.cn.model.bean.AdsActivityBanner;
import com.rendalor.cn.model.bean.Banner;
import com.rendalor.cn.model.bean.HotTopicBean;
import com.rendalor.cn.model.bean.SelectedBean;
import com.rendalor.cn.model.item.ActivityAndChallengeItem;
import com.rendalor.cn.model.item.AdsActivityItem;
import com.rendalor.cn.model.item.HotTopicTitleItem;
import com.rendalor.cn.model.item.HotTopicsItem;
import com.rendalor.cn.model.item.RecommendPersonItem;
import com.rendalor.cn.model.item.SearchItem;
import com.rendalor.cn.model.item.SelectedPadItem;
import com.rendalor.cn.model.item.SelectedPhoneItem;
import com.rendalor.cn.model.item.SelectedRemItem;
import com.rendalor.cn.model.item.SelectedTodayItem;
import com.rendalor.cn.model.item.TopBannerItem;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.cn.utils.PageDiscache;
import com.google.gson.reflect.TypeToken;
import com.fensario.net.utils.Logger;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * @description 精选的fragment
 */
public class SelectedFragment extends ListItemFragment implements DealSelectedTopicListner ,VolleyPostListner,
        OnRefreshListener, OnLoadmoreListener {

    /**
     * Key under which the raw first-page response is saved in and read back from PageDiscache; it
     * is also the log tag.
     */
    private static final String Tag = "SelectedFragment";
    /**
     * Request tags handed to JsonVolleyRequest; volleyPostSuccess switches on the same value to
     * tell a first-page list, a next-page list and a like reply apart.
     */
    private final static int REQUEST_LIST = 1;
    private final static int NEXT_LIST = 2;//加载下一页
    private static final int LIKE = 6;//喜欢

    private SmartRefreshLayout mSmartRefreshLayout;

    /**
     * Rows backing the list through getItems(); paraseData appends to it and clears it only for
     * first-page network or refresh responses.
     */
    private ArrayList<BaseItem> mItemList = new ArrayList<>();
    /**
     * Hot topics of the response being parsed, grouped into rows at the end of paraseData; the
     * next-page branch and a first-page network reply clear it first, so earlier topics are not
     * laid out twice.
     */
    private ArrayList<HotTopicBean> hotTopicsDatas = new ArrayList<>();
    /**
     * Ad banners from the first-page result's "adsActivity" field; only first-page parses replace
     * them, so next-page rows are matched against the ads of the last first page.
     */
    private ArrayList<AdsActivityBanner> list_ads = new ArrayList<>();

    /**
     * onLoadmore requests the next page only while this is true.
     */
    private boolean canRequestData = true;
    /**
     * True while a first-page load is pending (startup, refresh, retry); it makes
     * volleyPostSuccess and paraseData clear mItemList before rebuilding. Load more sets it false
     * so existing rows are kept.
     */
    private boolean hasRefresh = false;
    /**
     * Selects the paraseData branch: true for next-page replies holding a bare topic array, false
     * for first-page replies holding a full SelectedBean.
     */
    private boolean loadFlag = false;

    private YogaLoadingView mYogaLoadingView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view= super.onCreateView(inflater, container, savedInstanceState);

        mSmartRefreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refresh_layout);

        // Loading view wrapping the refresh layout; its retry hook restarts a first-page load with
        // the same state resets as onRefresh.
        mYogaLoadingView = new YogaLoadingView(view, R.id.refresh_layout) {
            @Override
            public boolean onNetErrorRetry() {
                // Reloads only when the base retry handling returns true; the method reports true
                // either way.
                if (super.onNetErrorRetry()) {
                    if (mYogaLoadingView != null) {
                        mYogaLoadingView.showLoading();
                        loadFlag = false;
                        hasRefresh = true;
                        PAGEINDEX=1;
                        loadDataFromNetTest();
                    }
                }
                return true;
            }
        };
        mYogaLoadingView.showLoading();


        mSmartRefreshLayout.setOnRefreshListener(this);
        mSmartRefreshLayout.setOnLoadmoreListener(this);


        // The cache is parsed before the network request goes out, so the list can show stored
        // content while page one loads. loadFlag still holds its initial false here, so the cache
        // takes the first-page branch.
        loadFromCache();
        loadFlag = false;
        hasRefresh = true;
        PAGEINDEX=1;
        loadDataFromNetTest();

        // 优化性能防止向下滚动时item会有刷新的现像
        mListView.setScrollingCacheEnabled(false);
        mListView.setScrollContainer(false);
        mListView.setSmoothScrollbarEnabled(true);  // 平滑滚动

        //向上和向下滑动
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {}

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                // Direction comes from comparing the first visible position with the one saved on
                // the previous change; moving from 4 to 5 broadcasts "up", from 5 to 4 "down".
                if (firstVisibleItem > lastVisibleItemPosition) {
                    flag = "up";
                    sendReceiver();


                } else if (firstVisibleItem < lastVisibleItemPosition) {

                    flag = "down";
                    sendReceiver();
                } else {
                    // Same position as before: nothing is broadcast and the saved position is left
                    // unchanged.
                    return;
                }

                lastVisibleItemPosition = firstVisibleItem;
            }
        });

        return view;
    }

    @Override
    public ArrayList<BaseItem> getItems() {
        return mItemList;
    }

    @Override
    protected int getResourceId() {
        return R.layout.selected_listlayout;
    }

    /**
     * 加载本地数据
     */
    private void loadFromCache() {
        // Holds the whole response saved by volleyPostSuccess for REQUEST_LIST; a parse failure is
        // only logged and leaves the list as it was.
        String jsonstr = PageDiscache.getInstance().get(SelectedFragment.Tag);
        if (!TextUtils.isEmpty(jsonstr)) {
            try {
                JSONObject json = new JSONObject(jsonstr);
                paraseData(json, false);
            } catch (Exception e) {
                Logger.d(Tag, "loadFromCache error " + e + jsonstr);
                e.printStackTrace();
            }
        }
    }
    /**
     * 从Url加载新列表
     */
    private void loadDataFromNetTest() {

        // The reply reaches volleyPostSuccess with tag REQUEST_LIST, where it is cached and parsed
        // as a full first page.
        JsonVolleyRequest.requestGet(getActivity(), getPostUrl(), REQUEST_LIST, this, null, "requestTopicListData");
    }
    /**
     * 从Url加载更多列表
     */
    private void loadDataFromNetTestNext() {
        // Same request path as the first page but tagged NEXT_LIST, so the reply is parsed as a
        // bare topic list and not cached.
        JsonVolleyRequest.requestGet(getActivity(), getPostUrlLoadNext(), NEXT_LIST, this, null, "requestTopicListData");
    }



    /**
     * Builds the first-page GET URL from PAGEINDEX and PAGECOUNT; the LinkedHashMap keeps
     * parameters in insertion order when the query string is produced. Any exception yields an
     * empty string.
     */
    protected String getPostUrl() {
        String url = "";
        try {
            LinkedHashMap<String, String> map = new LinkedHashMap<>();
            String sid = MemberManager.getInstance().getSid();
            // 有sid时才带上sid
            if (!CommonUtil.isEmpty(sid)) {
                map.put("sid", MemberManager.getInstance().getSid());
            }
            // Wide-screen layouts ask for type "4", all others for "1".
            map.put("type", Yoga.getInstance().getResources().getBoolean(R.bool.isSw600) == true ? "4" : "1");
            map.put("page", "" + PAGEINDEX);
            map.put("size", "" + PAGECOUNT);
            map.put("order", "1");
            map.put("channels", ConstServer.CHANNELSVALUE);
            map.put("timezone", CommonUtil.getTimeZoneText());
            // Timestamp in whole seconds by integer division; 12,345 ms becomes 12.
            map.put("time", "" + System.currentTimeMillis() / 1000);
            url = ConstServer.getBaseAppUrl() + "/Yogaparadise/index/index?" + CommonUtil.get4linkedHashMap2String(map);
        } catch (Exception e) {
            e.printStackTrace();
            try {
                return "";
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
        return url;
    }
    /**
     * Builds the next-page URL for a different endpoint. Unlike getPostUrl it always sends type
     * "1" and leaves out channels, timezone and time. An exception yields an empty string.
     */
    protected String getPostUrlLoadNext() {
        String url = "";
        try {
            LinkedHashMap<String, String> map = new LinkedHashMap<>();
            String sid = MemberManager.getInstance().getSid();
            if (!CommonUtil.isEmpty(sid)) {
                map.put("sid", MemberManager.getInstance().getSid());
            }
            //加载下一页
            map.put("type", "1");
            map.put("page", "" + PAGEINDEX);
            map.put("size", "" + PAGECOUNT);
            map.put("order", "1");
            url = ConstServer.getBaseAppUrl() + "/yogacircle/getPostsListByType?" + CommonUtil.get4linkedHashMap2String(map);
        } catch (Exception e) {
            e.printStackTrace();
            url = "";
        }
        return url;
    }

    /**
     * Pull-to-refresh starts over at page one in first-page mode, matching the startup and retry
     * paths.
     */
    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        loadFlag = false;
        hasRefresh = true;
        PAGEINDEX=1;
        loadDataFromNetTest();
    }

    /**
     * Turns a reply into rows. fromNet is true only for a first-page network reply and clears
     * existing rows and topics; the cache and next-page callers pass false.
     */
    private void paraseData(JSONObject response, boolean fromNet) {
        if (response != null) {
            com.orhanobut.logger.Logger.json(response.toString());
        }
        SelectedBean selectedBean = null;
        // Final and assigned in both branches so the UI Runnable below can capture it; true means
        // no more topics came back and load more is switched off.
        final boolean mIsFinishLoadMore;
        // Next-page reply: "result" is a JSON array of HotTopicBean and only these topics are laid
        // out below; header items are not added again.
        if(loadFlag){
            this.hotTopicsDatas.clear();
            List<HotTopicBean> list_result = mGson.fromJson(response.optString("result").toString(),new TypeToken<List<HotTopicBean>>() {}.getType());
            if(list_result.size()>0){
                this.hotTopicsDatas.addAll(list_result);
                mIsFinishLoadMore = false;
            }else {
                mIsFinishLoadMore = true;
            }
        }else {
            // First-page reply: "result" is deserialized into SelectedBean, and the same object is
            // read again raw for its ads and banner arrays.
            selectedBean = mGson.fromJson(response.optString("result").toString(), SelectedBean.class);
            try {
                JSONObject result = response.optJSONObject("result");
                Object bannerjson = result.opt("adsActivity");
                list_ads = AdsActivityBanner.parseBannerDatas(bannerjson, 1);
            }catch (Exception e){
                e.printStackTrace();
            }
            if (fromNet) {
                mItemList.clear();
                hotTopicsDatas.clear();
            }
            // Clears only the rows, not the topics, whenever a first-page load is pending, even if
            // fromNet is false.
            if (hasRefresh) {
                mItemList.clear();
            }

            //---------添加搜索module
            try {
                SearchItem mSearchItem = new SearchItem(2);
                mItemList.add(mSearchItem);
            } catch (Exception e) {
                e.printStackTrace();
            }

            //---------添加首页的banner item
            try {
                JSONObject result = response.optJSONObject("result");
                Object bannerjson  = result.opt("banner");
                ArrayList<Banner> bannerlist = Banner.parseBannerDatas(bannerjson, 1);
                // The banner item is added only for a non-empty list, so the header holds five or
                // six items: search, optional banner, activity/challenge, hot-topic title, hot
                // topics and the today title.
                if (bannerlist != null && bannerlist.size() != 0) {
                    TopBannerItem mTopBannerItem = new TopBannerItem(bannerlist);
                    mItemList.add(mTopBannerItem);
                }
            }catch (Exception e){
                e.printStackTrace();
            }

            //---------添加瑜伽挑战item
            ActivityAndChallengeItem mActivityAndChallengeItem = new ActivityAndChallengeItem(
                    selectedBean);
            mItemList.add(mActivityAndChallengeItem);

            //---------添加热门话题-----------

            try {

                HotTopicTitleItem mHotTopicTitleItem = new HotTopicTitleItem();
                mItemList.add(mHotTopicTitleItem);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                HotTopicsItem mHotTopicsItem = new HotTopicsItem(selectedBean.getTopicList());
                mItemList.add(mHotTopicsItem);
            } catch (Exception e) {
                e.printStackTrace();
            }
            //---------添加今日精选------

            try {
                SelectedTodayItem mSelectedTodayItem = new SelectedTodayItem();
                mItemList.add(mSelectedTodayItem);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // These topics become the grid rows below; an empty hot-topic list marks load more as
            // finished.
            if(selectedBean.getHotTopic().size()>0){
                hotTopicsDatas.addAll(selectedBean.getHotTopic());
                mIsFinishLoadMore = false;
            }else{
                mIsFinishLoadMore = true;
            }


        }


        // Wide screens get three topics per row, phones two; the last row holds nulls in missing
        // slots. For example, 7 topics on a phone give rows (0,1), (2,3), (4,5), (6,null).
        if(Yoga.getInstance().getResources().getBoolean(R.bool.isSw600)){
            // ipad的 红便签的item ，向你推荐的人的item广告三个一行的处理

            for(int i=0 ; i<hotTopicsDatas.size() ; i+=3){

                // The loop steps by 3 while i is below the size, so slot i always exists and only
                // the middle and right slots need bounds checks.
                HotTopicBean mLeftSelected =  hotTopicsDatas.get(i);
                HotTopicBean mMidSelectedn = null;
                HotTopicBean mRighSelected = null;
                if(i+1 < hotTopicsDatas.size()){
                    mMidSelectedn =  hotTopicsDatas.get(i+1);
                }
                if(i+2 < hotTopicsDatas.size()){
                    mRighSelected =  hotTopicsDatas.get(i+2);
                }
                //3个一行
                SelectedPadItem mSessionAndPlanItem = new SelectedPadItem(this,null, mLeftSelected, mMidSelectedn,mRighSelected,true,false) {
                    @Override
                    public void callParent(Object obj, int position) {
                        super.callParent(obj, position);
                    }
                };
                mItemList.add(mSessionAndPlanItem);

                /**
                 * 列表达到10个数据时添加一个红色的便签和加一行推荐的人物头像
                 */
                    try {
                        // Tested after each row against the whole list size. With a banner the
                        // header is six items, so the fourth row makes the size 10 and the
                        // reminder and recommended users become items 11 and 12; without a banner
                        // this happens after the fifth row. On later pages it fires only if the
                        // size is exactly 10.
                        if (mItemList.size() == 10) {
                            SelectedRemItem mSelectedRemItem = new SelectedRemItem();
                            mItemList.add(mSelectedRemItem);
                            RecommendPersonItem mRecommendPersonItem = new RecommendPersonItem(selectedBean.getRecommendUserList());
                            mItemList.add(mRecommendPersonItem);
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                //添加广告数据
                try{
                    for(int a=0 ; a<list_ads.size();a++){
                        // An ad is inserted when its number, integer-divided by the topics per
                        // row, plus 6 equals the current size. For example, number 9 here gives
                        // 9/3+6 = 9, so it follows the row that makes the list 9 long. Each insert
                        // grows the list, so a later ad in list_ads can match the new size in the
                        // same pass.
                        if((list_ads.get(a).getNumber()/3 + 6) == mItemList.size()){
                            AdsActivityItem mAdsActivityItem = new AdsActivityItem(list_ads.get(a));
                            mItemList.add(mAdsActivityItem);
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }

            }
        }else{
            // 手机的 红便签的item ，向你推荐的人的item广告两个一行的处理
            for(int i=0 ; i<hotTopicsDatas.size() ; i+=2){

                // Phone rows pair topics i and i+1; the right slot stays null for an odd last
                // topic.
                HotTopicBean mLefthotopic =  hotTopicsDatas.get(i);
                HotTopicBean mRightHotopic = null;
                if(i+1 < hotTopicsDatas.size()){
                    mRightHotopic =  hotTopicsDatas.get(i+1);
                }
                SelectedPhoneItem mSessionAndPlanItem = new SelectedPhoneItem(this,null, mLefthotopic, mRightHotopic) {
                    @Override
                    public void callParent(Object obj, int position) {
                        super.callParent(obj, position);
                    }
                };
                mItemList.add(mSessionAndPlanItem);
                /**
                 * 列表达到10个数据时添加一个红色的便签和加一行推荐的人物头像
                 */
                if(mItemList.size() == 10){
                    // Same size-10 rule as on wide screens, here tested outside the try block.
                    try {
                        SelectedRemItem mSelectedRemItem = new SelectedRemItem();
                        mItemList.add(mSelectedRemItem);
                        RecommendPersonItem mRecommendPersonItem = new RecommendPersonItem(selectedBean.getRecommendUserList());
                        mItemList.add(mRecommendPersonItem);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
                //添加广告数据
                for(int a=0 ; a<list_ads.size();a++){
                    // Same rule with two per row: number 8 gives 8/2+6 = 10. This runs after the
                    // reminder step, so when that step just added two items the size compared is
                    // already 12.
                    if((list_ads.get(a).getNumber()/2 + 6) == mItemList.size()){
                        AdsActivityItem mAdsActivityItem = new AdsActivityItem(list_ads.get(a));
                        mItemList.add(mAdsActivityItem);
                    }
                }
            }

        }
        // Finishing both refresh and load-more resets whichever indicator started the request.
        // With no rows the empty state is shown instead of the list.
        postToUi(new Runnable() {
            @Override
            public void run() {
                if (getActivity() != null && getActivity() instanceof TopicActivity) {
                    ((TopicActivity) getActivity()).initTopicFloatingPlayer();
                }
                mSmartRefreshLayout.finishRefresh();
                mSmartRefreshLayout.finishLoadmore();
                mSmartRefreshLayout.setLoadmoreFinished(mIsFinishLoadMore);
                if (mItemList.size()>0){
                    mYogaLoadingView.hideLoading();
                }else {
                    mYogaLoadingView.showEmpty(R.drawable.no_search_result_img,"暂无搜索内容");
                }
                notifyDataSetChanged();
            }

        });

    }



    private HotTopicBean tempItem;

    /**
     * Called from topic rows when a like is toggled; the tap is dropped when
     * CommonUtil.isFastThirdDoubleClick(3000) returns true.
     */
    @Override
    public void setLike(int isLike, HotTopicBean hotTopic) {
        if(CommonUtil.isFastThirdDoubleClick(3000)){
            return;
        }
        // Only one pending like is tracked: the LIKE reply updates whichever topic was stored
        // last.
        tempItem = hotTopic;
        setLikeOrNot(isLike , hotTopic);
    }

    /**
     * Without a sid, passes MemberManager.executionCheckMemberIntent a Runnable that repeats this
     * call with the same arguments, and sends nothing now. Otherwise posts to /user/like with tag
     * LIKE.
     */
    protected void setLikeOrNot(final int tag, final HotTopicBean hotTopic) {
        String sid = MemberManager.getInstance().getSid();
        if (CommonUtil.isEmpty(sid)) {
            MemberManager.getInstance().executionCheckMemberIntent(getActivity(), new Runnable() {

                @Override
                public void run() {
                    setLikeOrNot(tag,hotTopic);
                }
            }, null);
            return;
        }
        JsonVolleyRequest.requestPost(getActivity(), getLikeOrNotParams(tag,hotTopic),
                ConstServer.getBaseAppUrl() + "/user/like", LIKE, this, null, "");

    }
    /**
     * Like parameters in fixed insertion order. "sign" is computed from the map before "sign"
     * itself is put, so it is built from the six preceding entries in that order. Type "3" and the
     * post id name the liked object, and status carries the requested state.
     */
    private HashMap<String, String> getLikeOrNotParams(int tag , HotTopicBean hotTopic) {
        LinkedHashMap<String, String> linkPHashMap = new LinkedHashMap<>();
        linkPHashMap.put("sid", MemberManager.getInstance().getSid());
        linkPHashMap.put("type", "3");
        linkPHashMap.put("objId","" + hotTopic.getPostId());
        linkPHashMap.put("status","" + tag);
        linkPHashMap.put("time", ""+System.currentTimeMillis()/1000);
        linkPHashMap.put("timezone", CommonUtil.getTimeZoneText());
        linkPHashMap.put("sign", CommonUtil.post4linkedHashMap2String(linkPHashMap));
        return linkPHashMap;
    }
    /**
     * Handles replies for all three tags. A status other than 1, or any exception while handling,
     * resets the refresh indicators and shows the network error only when there are no rows.
     */
    @Override
    public void volleyPostSuccess(int tag, JSONObject response) {
        int status = 0;
        try {
            status = response.optInt("status");
            switch (status) {
                case 1://正常返回数据
                    switch (tag) {
                        case REQUEST_LIST:
                            // A refresh empties and redraws the list before parsing. The raw reply
                            // is cached only when "result" is non-empty, so an empty reply leaves
                            // the previous cache in place.
                            if (hasRefresh) {
                                mItemList.clear();
                                notifyDataSetChanged();
                            }
                            if (!TextUtils.isEmpty(response.optString("result").toString())) {
                                PageDiscache.getInstance().save(SelectedFragment.Tag, response.toString());
                                paraseData(response, true);
                            }
                            break;
                        case NEXT_LIST:
                            // Next pages are parsed with fromNet false, so existing rows are kept.
                            paraseData(response, false);
                            break;
                        case LIKE:
                            // On success the stored topic's state is toggled locally rather than
                            // reloaded. A liked topic with "1" becomes "0" and isLike 0; an
                            // unliked one with "5" becomes "6" and isLike 1. The decrement is
                            // floored at "0".
                            if(response.optJSONObject("result").optString("result").equals("success")){

                                int isLike = Integer.valueOf(tempItem.getIsLike());
                                int liked = Integer.valueOf(tempItem.getLiked());
                                if(isLike>0){
                                    int  count  = liked-1;
                                    if(count>0){
                                        tempItem.setLiked(""+count);
                                    }else{
                                        tempItem.setLiked("0");
                                    }
                                    tempItem.setIsLike(0);
                                }else{
                                    int  count  = liked+1;
                                    tempItem.setLiked(""+count);
                                    tempItem.setIsLike(1);
                                }
                                notifyDataSetChanged();
                            }
                            break;
                        default:

                            break;
                    }
                    break;
                default:
                    postToUi(new Runnable() {
                        @Override
                        public void run() {
                            // 当错误的时候显示
                            if (mItemList == null || mItemList.size() == 0) {
                                mYogaLoadingView.showNetError();
                            } else {
                                mYogaLoadingView.hideLoading();
                            }
                            mSmartRefreshLayout.finishRefresh();
                            mSmartRefreshLayout.finishLoadmore();
                            mSmartRefreshLayout.setLoadmoreFinished(false);
                        }
                    });
                    break;
            }
        } catch (Exception e) {
            postToUi(new Runnable() {
                @Override
                public void run() {
                    // 当错误的时候显示
                    if (mItemList == null || mItemList.size() == 0) {
                        mYogaLoadingView.showNetError();
                    } else {
                        mYogaLoadingView.hideLoading();
                    }
                    mSmartRefreshLayout.finishRefresh();
                    mSmartRefreshLayout.finishLoadmore();
                    mSmartRefreshLayout.setLoadmoreFinished(false);
                }
            });
            e.printStackTrace();
        }
    }

    /**
     * Network failure: shows a toast, then applies the same indicator and empty-state handling as
     * a failed status.
     */
    @Override
    public void volleyPostError(int tag, VolleyError volleyError) {
        postToUi(new Runnable() {
            @Override
            public void run() {
                CommonUtil.showToast(Yoga.getInstance(), R.string.err_net_toast);

                // 当错误的时候显示
                if (mItemList == null || mItemList.size() == 0) {
                    mYogaLoadingView.showNetError();
                } else {
                    mYogaLoadingView.hideLoading();
                }
                mSmartRefreshLayout.finishRefresh();
                mSmartRefreshLayout.finishLoadmore();
                mSmartRefreshLayout.setLoadmoreFinished(false);
            }
        });

    }

    /**
     * Position saved by onScroll each time the first visible item changes; starts at 0.
     */
    private int lastVisibleItemPosition = 0;

    private String flag = "";

    /**
     * Broadcasts the current direction in extra "msg" under BROADCAST_ACTION through the host
     * activity.
     */
    private void sendReceiver() {
        Intent intent = new Intent();
        intent.setAction(BROADCAST_ACTION);
        intent.putExtra("msg", flag);
        getActivity().sendBroadcast(intent);
    }

    public static final String BROADCAST_ACTION = "receiver";

    /**
     * Page counter: reset to 1 by startup, refresh and retry, and incremented before each
     * next-page request. 24 topics per page make 8 wide-screen rows or 12 phone rows.
     */
    private int PAGEINDEX =1;
    private int PAGECOUNT = 24;

    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {
        // Next-page mode: loadFlag makes paraseData append only the returned topics, and
        // hasRefresh false keeps the existing rows.
        if(canRequestData){
            loadFlag  = true;
            hasRefresh = false;
            PAGEINDEX++;
           loadDataFromNetTestNext();
        }
    }

}
