/*
 * Shows a paged feed of posts in a pull-to-refresh list, with an event block at the top and a
 * recommended-people block after the third post. Two GET requests run side by side: one fills
 * userAndEventBean, the other returns a page of HotTopicBean posts that paraseData adds to
 * hotTopicsDatas and then rebuilds into the mItemList rows. Page-1 responses of both are saved to
 * PageDiscache and shown from there before the network answers. Scrolling broadcasts its direction
 * and fetches the next page early. A like is posted to the server, and on success the post's like
 * counters are toggled locally.
 */
package com.rendalor.cn.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.android.volley.VolleyError;
import com.rendalor.cn.R;
import com.rendalor.cn.Yoga;
import com.rendalor.cn.base.BaseItem;
import com.rendalor.cn.base.ListItemFragment;
import com.rendalor.cn.common.JsonVolleyRequest;
import com.rendalor.cn.components.stat.Stat;
import com.rendalor.cn.components.widget.loading.YogaLoadingView;
import com.rendalor.cn.dao.ConstServer;
import com.rendalor.cn.inter.DealThisTopicListner;
import com.rendalor.cn.inter.VolleyPostListner;
import com.rendalor.cn.manager.MemberManager;
import com.rendalor.cn.model.bean.HotTopicBean;
import com.rendalor.cn.model.bean.UserAndEventBean;
import com.rendalor.cn.model.item.ThisEventItem;
import com.rendalor.cn.model.item.ThisMomentItem;
import com.rendalor.cn.model.item.ThisRecommendPersonItem;
import com.rendalor.cn.model.item.ThisRemItem;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.cn.utils.PageDiscache;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONObject;

public class ThisMomentFragment extends ListItemFragment implements VolleyPostListner, DealThisTopicListner, OnRefreshListener, OnLoadmoreListener {
    private SmartRefreshLayout mSmartRefreshLayout;
    private YogaLoadingView mYogaLoadingView;

    /**
     * Adapter rows. paraseData rebuilds this list from hotTopicsDatas plus the event and
     * recommendation items, so it can hold more entries than there are posts.
     */
    private ArrayList<BaseItem> mItemList = new ArrayList<BaseItem>();
    private boolean canRequestData = true;
    /**
     * True while the next list response should replace the loaded posts (page 1). False while it
     * should append them (load-more).
     */
    private boolean hasRefresh = false;
    /**
     * All posts loaded so far, across pages. The scroll prefetch measures its distance to the end
     * against this list, not against mItemList.
     */
    private ArrayList<HotTopicBean> hotTopicsDatas = new ArrayList<HotTopicBean>();
    /**
     * The post whose like request is in flight. The LIKE response updates this object, so a newer
     * tap replaces the target of an older pending response.
     */
    private HotTopicBean tempItem;
    /**
     * First visible row from the previous onScroll call, used to tell the scroll direction.
     */
    private int lastVisibleItemPosition = 0;
    private String flag = "";
    public static final String BROADCAST_ACTION = "receiver";

    private static final String Tag_1 = "ThisMomentFragment_data";
    private static final String Tag_2 = "ThisMomentFragment_user";

    /**
     * Request tags passed to JsonVolleyRequest. volleyPostSuccess switches on them to route each
     * response.
     */
    private static final int REQUEST_LIST = 1;
    private static final int USER_AND_LIST = 2;

    // 点赞
    private static final int LIKE = 6;
    /**
     * Sent as the "order" query parameter. PAGEINDEX starts at 1 and resets to 1 on refresh.
     * PAGECOUNT is the requested page size.
     */
    private int PAGEORDERTYPE = 1;
    private int PAGEINDEX = 1;  //当前页码
    private int PAGECOUNT = 20;
    /**
     * Sent as the "cursor" query parameter. Refresh and resume set it back to "0".
     */
    private String ERROR_DESC = "0";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent class inflates getResourceId() and provides mListView, which must exist
        // before the list setup below.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        /******************************** init *********************************/
        mSmartRefreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refresh_layout);
        // 加载框动画
        mYogaLoadingView = new YogaLoadingView(view, R.id.refresh_layout) {
            @Override
            public boolean onNetErrorRetry() {
                // Reloads only the post list on retry. The user and event data is not requested
                // again here.
                if (super.onNetErrorRetry()) {
                    if (mYogaLoadingView != null) {
                        mYogaLoadingView.showLoading();
                        loadDataFromNet();
                    }
                }
                return true;
            }
        };
        mYogaLoadingView.showLoading(); // 默认显示加载中
        mSmartRefreshLayout.setOnRefreshListener(this);
        mSmartRefreshLayout.setOnLoadmoreListener(this);
        mListView.setScrollingCacheEnabled(false);
        mListView.setScrollContainer(false);
        mListView.setSmoothScrollbarEnabled(true);
        // The cache is parsed first so rows appear before the network replies. paraseData sets
        // resetFag to true during that parse, so resetting it to false makes the first network
        // response call reset() again. hasRefresh makes that response replace the cached posts
        // instead of appending to them.
        loadFromCache();
        resetFag = false;
        hasRefresh = true;
        loadDataUserandEvent();
        loadDataFromNet();

        /**************************** scroll to load and cache ****************************/
        scrollLoadData();
        return view;
    }

    @Override
    public ArrayList<BaseItem> getItems() {
        return mItemList;
    }

    @Override
    protected int getResourceId() {
        return R.layout.thismoment_listlayout;
    }

    /**
     * Both cached strings must be present. User data is parsed before the posts because paraseData
     * reads userAndEventBean to build the event and recommendation rows. Parse failures are
     * printed and ignored, which leaves the loading view showing.
     */
    private void loadFromCache() {
        String jsonstr1 = PageDiscache.getInstance().get(Tag_1);
        String jsonstr2 = PageDiscache.getInstance().get(Tag_2);
        if (!TextUtils.isEmpty(jsonstr1) && !TextUtils.isEmpty(jsonstr2)) {
            try {
                paraseUserAndEventData(jsonstr2, false);
                paraseData(jsonstr1, false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void scrollLoadData() {
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // A change in the first visible row triggers a broadcast of "up" or "down" and
                // then the prefetch check. When the row is unchanged, the method returns before
                // the prefetch check.
                if (firstVisibleItem > lastVisibleItemPosition) {// 上滚
                    flag = "up";
                    sendReceiver();
                } else if (firstVisibleItem < lastVisibleItemPosition) {// 下滚
                    flag = "down";
                    sendReceiver();
                } else if (firstVisibleItem == lastVisibleItemPosition) {// 未滚
                    return;
                }
                lastVisibleItemPosition = firstVisibleItem;
                // 距离列表末尾还剩10条时加载下一页
                if ((hotTopicsDatas.size() - firstVisibleItem == 10)) {
                    if (canRequestData) {
                        hasRefresh = false;
                        PAGEINDEX++;
                        loadDataFromNet();
                    }
                }

            }
        });
    }

    private void loadDataFromNet() { //首页数据
        // The response comes back through volleyPostSuccess or volleyPostError with tag
        // REQUEST_LIST. The URL is built from the current PAGEINDEX, so callers change the page
        // before calling this.
        JsonVolleyRequest.requestGet(getActivity(), getPostUrl(), REQUEST_LIST, this, null, "requestTopicListData");
    }

    private void loadDataUserandEvent() {  //推荐人数据
        JsonVolleyRequest.requestGet(getActivity(), getPostUrlUserandEvent(), USER_AND_LIST, this, null, "requestTopicListData");
    }

    /**
     * Returns the "save_msg" value stored in the "msg_topic" preferences, or an empty string when
     * it is not set.
     */
    public String getTopicMsg(Context context) {
        SharedPreferences sp = context.getSharedPreferences("msg_topic", Activity.MODE_PRIVATE);
        return sp.getString("save_msg", "");
    }

    @Override
    public void onResume() {
        super.onResume();
        // When that preference holds "CreateTopicActivity", the feed is wiped and reloaded from
        // page 1. The preference is only read here, so the reload repeats on each resume while it
        // keeps that value.
        if (getTopicMsg(getActivity()).equals("CreateTopicActivity")) {
            if (canRequestData) {
                hotTopicsDatas.clear();
                mItemList.clear();
                notifyDataSetChanged();
                ERROR_DESC = "0";
                hasRefresh = true;
                PAGEINDEX = 1;
                resetFag = false;
                loadDataUserandEvent();
                loadDataFromNet();
            }
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        // Records a statistics event, then restarts from page 1 with the cursor at "0". resetFag
        // is set to false so paraseData calls reset() again, and both requests are sent.
        Stat.stat(getActivity(), "240");
        if (canRequestData) {
            ERROR_DESC = "0";
            hasRefresh = true;
            PAGEINDEX = 1;
            resetFag = false;
            loadDataUserandEvent();
            loadDataFromNet();
        }
    }

    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {
        if (canRequestData) {
            hasRefresh = false;
            // Appends the next page: hasRefresh is false, so paraseData keeps the loaded posts and
            // adds the new ones to them.
            PAGEINDEX++;
            loadDataFromNet();
        }
    }

    @Override
    public void volleyPostSuccess(int tag, JSONObject response) {
        try {
            int status = response.optInt("status");
            switch (status) {
                case 1:
                    switch (tag) {
                        case REQUEST_LIST:
                            // Only page-1 results are cached, so the cache always matches the
                            // first screen. The check runs on the whole response text, and what is
                            // saved is its "result" field. The user and event branch also tests
                            // PAGEINDEX, the post page counter.
                            if (!TextUtils.isEmpty(response.toString()) && PAGEINDEX == 1) {
                                PageDiscache.getInstance().save(Tag_1, response.optString("result").toString());
                            }
                            paraseData(response.optString("result").toString(), true);
                            break;
                        case USER_AND_LIST:
                            if (!TextUtils.isEmpty(response.toString()) && PAGEINDEX == 1) {
                                PageDiscache.getInstance().save(Tag_2, response.optString("result").toString());
                            }
                            paraseUserAndEventData(response.optString("result").toString(), true);
                            break;
                        case LIKE:
                            JSONObject object = response.optJSONObject("result");
                            String result = object.optString("result");
                            // The toggle is based on the post's current isLike, not on the status
                            // that was sent. For example, liked "5" with isLike 1 becomes "4" with
                            // isLike 0, and liked "0" with isLike 1 stays "0". Liked "5" with
                            // isLike 0 becomes "6" with isLike 1.
                            if (result.equals("success")) {
                                int isLike = Integer.valueOf(tempItem.getIsLike());
                                int liked = Integer.valueOf(tempItem.getLiked());
                                if (isLike > 0) {
                                    liked -= 1;
                                    if (liked > 0) {
                                        tempItem.setLiked("" + liked);
                                    } else {
                                        tempItem.setLiked("0");
                                    }
                                    // 取消点赞
                                    tempItem.setIsLike(0);
                                } else {
                                    liked += 1;
                                    tempItem.setLiked(""+liked);
                                    // 点赞
                                    tempItem.setIsLike(1);
                                }
                                notifyDataSetChanged();
                            }
                            break;
                    }
                    break;
                default:
                    // A status other than 1 is treated as a failure. It hides the loading view, or
                    // shows the error view when nothing is listed, stops the refresh and load-more
                    // spinners, and load-more is re-enabled.
                    postToUi(new Runnable() {
                        @Override
                        public void run() {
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
            // Parse or response-shape failures end up here. This stops both spinners and
            // re-enables load-more but leaves the loading, error or empty view as it was.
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
        postToUi(new Runnable() {
            @Override
            public void run() {
                // The error view is shown only when no rows exist. Otherwise the rows already
                // listed stay visible with a toast.
                CommonUtil.showToast(Yoga.getInstance(), R.string.err_net_toast);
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
     * Builds the post-list GET URL. The LinkedHashMap keeps the parameters in insertion order. sid
     * is added only when a user is signed in, and time is in whole seconds. Any exception returns
     * an empty URL.
     */
    protected String getPostUrl() {
        String postUrl = "";
        try {
            LinkedHashMap<String, String> linkHashMap = new LinkedHashMap<String, String>();
            //this_moment
            linkHashMap.put("type", "4");
            String sid = MemberManager.getInstance().getSid();
            if (!CommonUtil.isEmpty(sid)) {
                linkHashMap.put("sid", MemberManager.getInstance().getSid());
            }
            linkHashMap.put("order", "" + PAGEORDERTYPE);
            linkHashMap.put("page", "" + PAGEINDEX);
            linkHashMap.put("size", "" + PAGECOUNT);
            linkHashMap.put("cursor", ERROR_DESC);
            linkHashMap.put("time", "" + System.currentTimeMillis() / 1000);
            linkHashMap.put("timezone", "8");
            postUrl = ConstServer.getBaseAppUrl() + "/yogacircle/getPostsListByType?" + CommonUtil.get4linkedHashMap2String(linkHashMap);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return postUrl;
    }

    /**
     * Builds the event and recommended-people URL. It takes only type and the optional sid, so it
     * does not depend on the page.
     */
    protected String getPostUrlUserandEvent() {
        String postUrl = "";
        try {
            LinkedHashMap<String, String> linkHashMap = new LinkedHashMap<String, String>();
            linkHashMap.put("type", "4");
            String sid = MemberManager.getInstance().getSid();
            if (!CommonUtil.isEmpty(sid)) {
                linkHashMap.put("sid", MemberManager.getInstance().getSid());
            }
            postUrl = ConstServer.getBaseAppUrl() + "/Yogaparadise/index/getColumnInfo?" + CommonUtil.get4linkedHashMap2String(linkHashMap);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return postUrl;
    }

    /**
     * Makes paraseData call reset() only once per load cycle. Refresh, resume and onCreateView set
     * it back to false.
     */
    private boolean resetFag = false;

    /**
     * Parses a JSON array of posts and rebuilds every row. A null result, such as JSON "null",
     * makes size() throw, which the callers catch.
     */
    private void paraseData(final String json, boolean fromNet) {
        if (!resetFag) {
            reset();
            resetFag = true;
        }

        List<HotTopicBean> list_result = mGson.fromJson(json, new TypeToken<List<HotTopicBean>>() {
        }.getType());
        // Rows are rebuilt from hotTopicsDatas on each parse, so clearing them here keeps posts
        // from repeating. hasRefresh additionally drops the earlier posts so page 1 replaces them.
        if (fromNet) {
            mItemList.clear();
        }


        boolean mIsFinishLoadMore = false;
        if (hasRefresh) {
            hotTopicsDatas.clear();
            mItemList.clear();
        }
        if (list_result.size() > 0) {
            hotTopicsDatas.addAll(list_result);
        } else {
            // An empty page means there is nothing more to load. setLoadmoreFinished then turns
            // load-more off until a later response enables it again.
            mIsFinishLoadMore = true;
        }
        //关注的人或者专业
        try {
            // Uses whatever userAndEventBean holds at this moment. The two requests run side by
            // side, so if the posts arrive first, the event and recommendation rows use the older
            // or cached bean until the next parse.
            if (userAndEventBean != null && userAndEventBean.getTop() != null && userAndEventBean.getTop().size() > 0) {
                ThisEventItem eventItem = new ThisEventItem(userAndEventBean.getTop());
                mItemList.add(eventItem);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        //动态
        try {
            for (int i = 0; i < hotTopicsDatas.size(); i++) {
                try {
                    // Passes this fragment as the handler, which implements setLike. A post that
                    // fails to build is skipped, and its index still counts toward the
                    // recommendation position.
                    ThisMomentItem eventItem = new ThisMomentItem(hotTopicsDatas.get(i), getActivity(), this, false);
                    mItemList.add(eventItem);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Inserts the recommendation rows after the third post. Five posts give event, p0,
                // p1, p2, rem, person, p3, p4. With fewer than three posts, no recommendation rows
                // are added.
                if (i == 2) {
                    showRemPerson();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        final boolean finalMIsFinishLoadMore = mIsFinishLoadMore;
        postToUi(new Runnable() {
            @Override
            public void run() {
                mSmartRefreshLayout.finishRefresh();
                mSmartRefreshLayout.finishLoadmore();
                mSmartRefreshLayout.setLoadmoreFinished(finalMIsFinishLoadMore);
                if (mItemList.size() > 0) {
                    mYogaLoadingView.hideLoading();
                } else {
                    // Nothing to list: shows the empty-state image and text instead of the list.
                    mYogaLoadingView.showEmpty(R.drawable.no_post_bg, "暂无更多帖子");
                }
                notifyDataSetChanged();
            }
        });
    }

    UserAndEventBean userAndEventBean;

    private void paraseUserAndEventData(final String json, boolean fromNet) {
        // Only stores the bean. The rows are not rebuilt until the next paraseData call.
        userAndEventBean = mGson.fromJson(json, UserAndEventBean.class);
    }

    private void showRemPerson() {
        try {
            // The ThisRemItem row is always added. The person row needs userAndEventBean and is
            // built from its recommended user list.
            ThisRemItem thisRemItem = new ThisRemItem();
            mItemList.add(thisRemItem);
            if (userAndEventBean != null) {
                ThisRecommendPersonItem thisRecommendPersonItem = new ThisRecommendPersonItem(userAndEventBean.getRecommendUserList());
                mItemList.add(thisRecommendPersonItem);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setLike(int isLike, HotTopicBean hotTopic) {
        // 点赞
        if (!CommonUtil.isFastThirdDoubleClick(3000)) {
            tempItem = hotTopic;
            setLikeOrNot(isLike, hotTopic);
        }
    }

    protected void setLikeOrNot(final int tag, final HotTopicBean hotTopic) {
        String sid = MemberManager.getInstance().getSid();
        if (CommonUtil.isEmpty(sid)) {
            // With no session, the member check gets a runnable that calls this method again with
            // the same arguments.
            MemberManager.getInstance().executionCheckMemberIntent(getActivity(), new Runnable() {
                @Override
                public void run() {
                    setLikeOrNot(tag, hotTopic);
                }
            }, null);
        } else {
            // The server response returns through volleyPostSuccess with tag LIKE.
            JsonVolleyRequest.requestPost(getActivity(), getLikeOrNotParams(tag, hotTopic), ConstServer.getBaseAppUrl() + "/user/like", LIKE, this, null, "");
        }
    }

    private HashMap<String, String> getLikeOrNotParams(int tag, HotTopicBean topicBean) {
        LinkedHashMap<String, String> linkPHashMap = new LinkedHashMap<>();
        linkPHashMap.put("sid", MemberManager.getInstance().getSid());
        linkPHashMap.put("type", "3");
        linkPHashMap.put("objId", "" + topicBean.getPostId());
        // 0为取消点赞 1为点赞
        linkPHashMap.put("status", "" + tag);
        linkPHashMap.put("time", "" + System.currentTimeMillis() / 1000);
        linkPHashMap.put("timezone", CommonUtil.getTimeZoneText());
        // sign is computed over the entries added above it and then added last. A parameter added
        // after this line is not covered by the signature.
        linkPHashMap.put("sign", CommonUtil.post4linkedHashMap2String(linkPHashMap));
        return linkPHashMap;
    }

    private void sendReceiver() {
        Intent intent = new Intent();
        intent.setAction(BROADCAST_ACTION);
        // Receivers get the latest scroll direction, "up" or "down", in the "msg" extra of the
        // "receiver" action.
        intent.putExtra("msg", flag);
        getActivity().sendBroadcast(intent);
    }

}
