/*
 * Shows the following feed: either a "recommended users" list with a follow-count button, or a
 * paged list of followed topics, depending on the list_type the server returns. onCreateView
 * renders any cached result first, then requests page 1. Every list response and every
 * follow/unfollow response comes back through volleyPostSuccess, told apart by the tag. List
 * results are cached and handed to paraseData, which rebuilds mItemList and posts the UI update.
 * Refresh, load-more and loadMessage start a request only while canRequestData is true;
 * loadDataFromNet clears it and each success or error callback sets it again.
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
import com.rendalor.cn.activity.NewLogInActivity;
import com.rendalor.cn.base.BaseItem;
import com.rendalor.cn.base.ListItemFragment;
import com.rendalor.cn.base.BasicActivity;
import com.rendalor.cn.common.JsonVolleyRequest;
import com.rendalor.cn.components.stat.Stat;
import com.rendalor.cn.components.widget.loading.YogaLoadingView;
import com.rendalor.cn.dao.ConstServer;
import com.rendalor.cn.inter.DealFollowRecommentListner;
import com.rendalor.cn.inter.VolleyPostListner;
import com.rendalor.cn.manager.MemberManager;
import com.rendalor.cn.model.bean.FollowResultBean;
import com.rendalor.cn.model.bean.FollowResultRecommentBean;
import com.rendalor.cn.model.bean.FollowResultTopicBean;
import com.rendalor.cn.model.bean.HotTopicBean;
import com.rendalor.cn.model.bean.RecommentBean;
import com.rendalor.cn.model.item.FollowButtonItem;
import com.rendalor.cn.model.item.FollowItem;
import com.rendalor.cn.model.item.FollowUserItem;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.cn.utils.PageDiscache;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import org.json.JSONObject;

public class FollowFragment extends ListItemFragment implements VolleyPostListner,DealFollowRecommentListner,OnRefreshListener,OnLoadmoreListener {

    //The data structure list for providing the ListView object
    private ArrayList<BaseItem> mItemList = new ArrayList<>();
    /**
     * Holds only the topics of the most recently parsed page, since it is cleared before each
     * refill; pages accumulate in mItemList instead.
     */
    private ArrayList<HotTopicBean> hotTopicsDatas = new ArrayList<>();
    /**
     * Key under which PageDiscache stores the last successful list "result"; loadFromCache reads
     * it back on the next onCreateView.
     */
    private static final String Tag="FollowFragment_data";

    public int PAGETYE = 3;
    /**
     * 1-based page number sent as "page"; reset to 1 on every full reload and incremented only by
     * onLoadmore.
     */
    private int PAGEINDEX = 1;
    private int PAGECOUNT = 10;
    boolean canRequestData = true;

    /**
     * Sent as the "cursor" query parameter; within this class it is only ever set to "0".
     */
    private String ERROR_DESC = "0";

    private int PAGEORDERTYPE = 3;

    private YogaLoadingView mYogaLoadingView;


    private SmartRefreshLayout mSmartRefreshLayout;
    /**
     * True when the next parsed topic page should replace mItemList (first load or refresh), false
     * when it should be appended (load-more).
     */
    private boolean hasRefresh = true;


    public static final String BROADCAST_ACTION = "receiver";
    //Record the last read location
    private int lastVisibleItemPosition=0;
    /**
     * Scroll direction string ("up" or "down") sent as the "msg" extra by sendReceiver.
     */
    private String flag="";
    /**
     * Index into followResultRecommentBean's content of the user whose follow request is pending;
     * read when the tag-2 response arrives.
     */
    private int tempPosition=0;
    /**
     * Follows made in the current recommended list, shown by FollowButtonItem; reset to 0 whenever
     * that list is rebuilt.
     */
    private int followNumber=0;
    /**
     * list_type of the last parsed result; "1" means the recommended-users mode, in which
     * onLoadmore sends no request.
     */
    private String type_flag="1";
    private static final int REQUEST_LIST = 1;
    /**
     * Makes paraseData call reset() only on the first type "2" result after a type "1" result or a
     * fresh start, not on every later "2" page.
     */
    boolean resetFag=false;



    /**
     * Matches the literal tag 2 passed by requestFollowData, so volleyPostSuccess can tell follow
     * responses from list responses.
     */
    private static final int TAG_DEAL_RECOMMENT = 2;

    private FollowResultRecommentBean followResultRecommentBean;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view= super.onCreateView(inflater, container, savedInstanceState);
        mSmartRefreshLayout = (SmartRefreshLayout)view.findViewById(R.id.refresh_layout);

        // On a retry tap, shows loading and requests again only if the base retry handler returns
        // true; the override itself always returns true.
        mYogaLoadingView = new YogaLoadingView(view,R.id.refresh_layout) {
            @Override
            public boolean onNetErrorRetry() {
                if (super.onNetErrorRetry()) {
                    if(mYogaLoadingView!=null)
                    {
                        mYogaLoadingView.showLoading();
                        loadDataFromNet();
                    }

                }
                return true;
            }
        };
        mSmartRefreshLayout.setOnRefreshListener(this);
        mSmartRefreshLayout.setOnLoadmoreListener(this);
        mListView.setScrollingCacheEnabled(false);
        mListView.setScrollContainer(false);
        mListView.setSmoothScrollbarEnabled(true);
        // The cache is rendered before the state resets below, so values that paraseData set from
        // cached data are cleared and the network request starts from page 1 with cursor "0".
        loadFromCache();
        followNumber=0;
        resetFag=false;
        ERROR_DESC="0";
        hasRefresh=true;
        PAGEINDEX=1;
        loadDataFromNet();
        // Compares the first visible row with the previous one and broadcasts only when it
        // changed. For example, going from row 3 to row 5 sends "up" and stores 5; an equal value
        // returns without a broadcast.
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {

                if (firstVisibleItem > lastVisibleItemPosition) {
                    // "Go up" code is executed when scrolling up
                    flag="up";
                    sendReceiver();
                } else if (firstVisibleItem < lastVisibleItemPosition) {
                    // "Go down" code is executed when scrolling down
                    flag="down";
                    sendReceiver();
                } else if (firstVisibleItem == lastVisibleItemPosition) {
                    return;
                }
                lastVisibleItemPosition = firstVisibleItem;
            }
        });


        return view;
    }



    /**
     * load data from cache
     */
    private void loadFromCache() {
        // If parsing the cached string throws, the error is only printed and the loading view is
        // not shown for that case.
        String jsonstr = PageDiscache.getInstance().get(Tag);


        if (!TextUtils.isEmpty(jsonstr)) {
            try {
                paraseData(jsonstr, false);
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            mYogaLoadingView.showLoading();
        }
    }


    @Override
    public void dealRecoment(int postion, RecommentBean modelUser) {

        // Stored before the request so the tag-2 response knows which bean to toggle. Both
        // branches send the bean's current is_follow value as "type".
        tempPosition=postion;
        if (modelUser.getIs_follow() > 0) {
            //Have concerned
            requestFollowData(modelUser.getIs_follow(),modelUser);

        } else {
            requestFollowData(modelUser.getIs_follow(),modelUser);

        }
    }
    private void requestFollowData(int follow,RecommentBean recommentBean) {

        // The stat event is recorded before the login check, so taps from logged-out users are
        // counted too.
        Stat.stat(getActivity(),"174","follow");
        String sid=MemberManager.getInstance().getSid();
        if(CommonUtil.isEmpty(sid))
        {
            // Without a session id, the login screen opens with request code 0 and no follow
            // request is sent.
            startActivityForResult(new Intent(getActivity(),NewLogInActivity.class),0);
        }
        else {
            // The POST uses tag 2 and the host activity's loading dialog, so the host must be a
            // BasicActivity or the cast throws.
            JsonVolleyRequest.requestPost(getActivity(), addDealRecommentParams(follow,recommentBean), ConstServer.getBaseAppUrl() + "/user/follow", 2, this, ((BasicActivity) getActivity()).getmYogaLoadingDialog(), "");
        }
    }




    /**
     * "time" is in Unix seconds, and "sign" is computed from the entries already in the map and
     * then added last, so any new parameter must be put before the sign line to be covered by it.
     */
    public LinkedHashMap<String, String> addDealRecommentParams(int follow,RecommentBean recommentBean) {

        LinkedHashMap<String, String> linkPHashMap = new LinkedHashMap<>();
        linkPHashMap.put("sid", MemberManager.getInstance().getSid());
        linkPHashMap.put("uid", recommentBean.getUid());
        linkPHashMap.put("type", follow+"");
        linkPHashMap.put("time", System.currentTimeMillis() / 1000 + "");
        linkPHashMap.put("timezone", "8");
        linkPHashMap.put("sign", CommonUtil.post4linkedHashMap2String(linkPHashMap));
        return linkPHashMap;
    }


    @Override
    public ArrayList<BaseItem> getItems() {
        // Returns the same list instance each time, so later clear and add calls change what
        // callers already hold.
        return mItemList;
    }



    @Override
    protected int getResourceId() {
        return R.layout.follow_listlayout;
    }





    @Override
    public void onRefresh(RefreshLayout refreshlayout) {


        // A refresh while a list request is pending is ignored and does not finish the refresh
        // indicator here.
        if (canRequestData) {
            resetFag=false;
            followNumber=0;
            // The list is cleared before the request is sent, so it stays empty until the response
            // arrives or an error shows the net-error view.
            mItemList.clear();
            ERROR_DESC="0";
            hasRefresh=true;
            PAGEINDEX=1;
            loadDataFromNet();
        }
    }


    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {
        try {

            // In recommended-users mode there is no paging, so load-more finishes at once and
            // stays enabled.
            if(type_flag.equals("1"))
            {
                mSmartRefreshLayout.finishRefresh();
                mSmartRefreshLayout.finishLoadmore();
                mSmartRefreshLayout.setLoadmoreFinished(false);
            }
            else {
                if (canRequestData) {
                    hasRefresh = false;
                    // The page is advanced before the request is sent, and hasRefresh=false makes
                    // paraseData append the new page.
                    PAGEINDEX++;
                    loadDataFromNet();
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

    }



    /**
     * request the data
     */
    private void loadDataFromNet() {
        canRequestData = false;

        // GET with tag REQUEST_LIST and no loading dialog; the result arrives in volleyPostSuccess
        // or volleyPostError.
        JsonVolleyRequest.requestGet(getActivity(), getPostUrl(), REQUEST_LIST, this, null, "FollowFragment");

    }


    protected String getPostUrl() {
        String url="";
        try {

            // LinkedHashMap keeps insertion order for the query string. For example, after one
            // load-more the map holds type=3, sid (only when logged in), order=3, page=2, size=10,
            // cursor=0, then time and timezone.
            LinkedHashMap<String, String> map = new LinkedHashMap();
            map.put("type", PAGETYE + "");

            String sid=MemberManager.getInstance().getSid();
            if(!CommonUtil.isEmpty(sid))
            {
                map.put("sid", MemberManager.getInstance().getSid());
            }
            map.put("order", PAGEORDERTYPE + "");
            map.put("page", PAGEINDEX + "");
            map.put("size", PAGECOUNT + "");
            map.put("cursor", ERROR_DESC);
            map.put("time", System.currentTimeMillis() / 1000 + "");
            map.put("timezone", "8");



            url = ConstServer.getBaseAppUrl() + "/Yogaparadise/index/getFollowList?" + CommonUtil.get4linkedHashMap2String(map);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        // Returns "" if building the query throws.
        return url;
    }

    @Override
    public void volleyPostSuccess(int tag, final JSONObject response) {
        // Set back to true for follow responses as well as list responses.
        canRequestData = true;


        try {
            // This posted update re-enables load-more; for list results, paraseData posts its own
            // update afterwards that sets the final load-more state.
            postToUi(new Runnable() {
                @Override
                public void run() {
                    mSmartRefreshLayout.finishRefresh();
                    mSmartRefreshLayout.finishLoadmore();
                    mSmartRefreshLayout.setLoadmoreFinished(false);
                }
            });

            // Only status 1 processes the result and status 0 toasts error_desc; any other status
            // only finishes the refresh indicators.
            int status = response.optInt("status");
            switch (status) {
                case 1://succceed

                    switch (tag) {

                        case REQUEST_LIST:
                            if(!TextUtils.isEmpty(response.toString())) {
                                // The raw result is cached before parsing, so the next
                                // onCreateView can show it before its own request finishes.
                                PageDiscache.getInstance().save(Tag, response.optString("result").toString());
                            }
                            paraseData(response.optString("result").toString(), true);

                            break;

                        case TAG_DEAL_RECOMMENT:
                            String result = response.optJSONObject("result").optString("result");
                            String result_messgae = response.optString("error_desc");

                            if (result.equals("success")) {

                                // Toggles the pending user: is_follow above 0 becomes 0 and the
                                // count drops, otherwise it becomes 1 and the count rises. For
                                // example, a count of 2 becomes 1 after an unfollow.
                                RecommentBean recommentBean = followResultRecommentBean.getContent().get(tempPosition);
                                int isF = recommentBean.getIs_follow();
                                if (isF > 0) {
                                    //deleted concerns at this time
                                    followNumber--;
                                    recommentBean.setIs_follow(0);
                                } else {
                                    followNumber++;
                                    recommentBean.setIs_follow(1);
                                }
                            }

                            // In this mode paraseData adds the button item last, so the last
                            // element is replaced by a new button with the current count. This
                            // also happens when the result is not "success".
                            mItemList.remove(mItemList.size() - 1);

                            FollowButtonItem followButtonItem = new FollowButtonItem(this, followNumber);
                            mItemList.add(followButtonItem);

                            notifyDataSetChanged();


                            // error_desc is shown whether or not the toggle succeeded.
                            CommonUtil.showToast(getActivity(), result_messgae);
                            break;

                    }
                    break;
                case 0:
                    String error_desc = response.optString("error_desc");
                    CommonUtil.showToast(getActivity(),error_desc);
                    break;


            }


        } catch (Exception e) {
            // Any exception while handling the response still finishes both indicators so they do
            // not keep spinning.
            postToUi(new Runnable() {
                @Override
                public void run() {
                    mSmartRefreshLayout.finishRefresh();
                    mSmartRefreshLayout.finishLoadmore();
                    mSmartRefreshLayout.setLoadmoreFinished(false);
                }
            });


            e.printStackTrace();
        }
    }


    @Override
    public void volleyPostError(int tag, VolleyError response) {
        canRequestData = true;
        postToUi(new Runnable() {
            @Override
            public void run() {
                CommonUtil.showToast(Yoga.getInstance(), R.string.err_net_toast);
                // With nothing on screen the net-error view with its retry is shown; otherwise the
                // loading overlay is hidden and the existing items stay.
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

    private void paraseData(String json, boolean fromNet) {

        boolean mIsFinishLoadMore = false;

        // The same JSON is parsed again as a more specific bean once list_type has chosen the
        // mode.
        FollowResultBean followResultBean= mGson.fromJson(json,FollowResultBean.class);
        type_flag=followResultBean.getList_type();

        if(type_flag.equals("1"))
        {
            reset();
            resetFag=false;
        }
        else
        {
            if(type_flag.equals("2")&&!resetFag)
            {
                reset();
                resetFag=true;
            }
        }


        String sid=MemberManager.getInstance().getSid();
        // Logged-out users always get the recommended-users layout, whatever list_type says.
        if(!CommonUtil.isEmpty(sid)) {

            if (followResultBean.getList_type().equals("1")) {//Recommended categories
                //Recommend the collector to report
                Stat.stat(getActivity(),"244");
                // Recommended mode rebuilds the list as one user item followed by one button item
                // with a count of 0. If the user item fails to build, only the button remains.
                mItemList.clear();

                followResultRecommentBean= mGson.fromJson(json,FollowResultRecommentBean.class);


                try {
                    FollowUserItem followUserItem = new FollowUserItem(this, getActivity(), followResultRecommentBean.getContent());
                    mItemList.add(followUserItem);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }

                followNumber=0;

                FollowButtonItem followButtonItem = new FollowButtonItem(this,followNumber);
                mItemList.add(followButtonItem);
            }
            else {
                //Judge content and note class
                if (json.length() > 35) {
                    FollowResultTopicBean followResultTopicBean = mGson.fromJson(json, FollowResultTopicBean.class);


                    if (hasRefresh) {
                        mItemList.clear();

                    }
                    // An empty page marks load-more as finished; a non-empty page keeps it open.
                    if (followResultTopicBean.getContent().getList().size() > 0) {
                        hotTopicsDatas.clear();
                        hotTopicsDatas.addAll(followResultTopicBean.getContent().getList());
                        mIsFinishLoadMore = false;
                    } else {
                        hotTopicsDatas.clear();
                        mIsFinishLoadMore = true;
                    }


                    try {
                        for (int i = 0; i < hotTopicsDatas.size(); i++) {

                            // Each topic item is built on its own, so one that throws is skipped
                            // and the rest are still added.
                            try {
                                FollowItem followItem = new FollowItem(hotTopicsDatas.get(i), getActivity());

                                mItemList.add(followItem);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } catch (Exception e) {

                        e.printStackTrace();

                    }


                } else {
                    // For a short result, load-more is closed only on an appended page; on a
                    // refresh it stays open.
                    if (!hasRefresh) {
                        mIsFinishLoadMore = true;
                    } else {
                        mIsFinishLoadMore = false;
                    }
                }

            }
        }
        else
        {
            mItemList.clear();

            followResultRecommentBean= mGson.fromJson(json,FollowResultRecommentBean.class);


            try {
                FollowUserItem followUserItem = new FollowUserItem(this, getActivity(), followResultRecommentBean.getContent());
                mItemList.add(followUserItem);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }

            followNumber=0;

            FollowButtonItem followButtonItem = new FollowButtonItem(this,followNumber);
            mItemList.add(followButtonItem);

        }



        // The flag is copied into a final local so the posted Runnable can read it.
        final boolean finalMIsFinishLoadMore = mIsFinishLoadMore;
        postToUi(new Runnable() {
            @Override
            public void run() {


                mSmartRefreshLayout.finishRefresh();
                mSmartRefreshLayout.finishLoadmore();
                mSmartRefreshLayout.setLoadmoreFinished(finalMIsFinishLoadMore);

                // An empty list shows the empty-state image and text instead of the loading view.
                if (mItemList.size() > 0) {
                    mYogaLoadingView.hideLoading();
                } else {
                    mYogaLoadingView.showEmpty(R.drawable.img_no_partner, getString(R.string.cn_follow_fragment_empty_txt));
                }

                notifyDataSetChanged();
            }
        });

    }

    private void sendReceiver() {
        Intent intent = new Intent();
        intent.setAction(BROADCAST_ACTION);
        intent.putExtra("msg",flag);
        // Broadcasts the action "receiver" with the direction in "msg"; getActivity() must still
        // be attached here.
        getActivity().sendBroadcast(intent);
    }


    @Override
    public void loadMessage() {
        // Resets paging like onRefresh but keeps followNumber and resetFag.
        if (canRequestData) {
            mItemList.clear();
            ERROR_DESC="0";
            hasRefresh=true;
            PAGEINDEX=1;
            loadDataFromNet();
        }
    }
}
