/*
 * Shows the user's collected enterprise entries in a swipe-to-refresh list that loads more pages
 * as it scrolls. When the activity is created it builds the views, fills the list from the last
 * response cached in preferences under "enterprise_data", and then requests the current page from
 * the server. getCollectDataUrl builds each request from PAGEINDEX and PAGECOUNT. A successful
 * response hides the loading state and is merged by dealDataSucess, then overwrites the cache. A
 * failure steps the page back and shows a network-error page only when the list is empty. The
 * shared hasRefresh flag decides whether incoming data replaces the list (refresh) or is appended
 * to it (load more).
 */
package com.rendalor.cn.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.android.volley.VolleyError;
import com.rendalor.cn.R;
import com.rendalor.cn.adapter.EnterPriceInfoListAdapter;
import com.rendalor.cn.BasicTrackFragment;
import com.rendalor.cn.common.Dispatch;
import com.rendalor.cn.common.JsonVolleyRequest;
import com.rendalor.cn.dao.ConstServer;
import com.rendalor.cn.inter.VolleyPostListner;
import com.rendalor.cn.manager.MemberManager;
import com.rendalor.cn.model.bean.EnterPriceData;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.cn.utils.PreferenceUitl;
import com.rendalor.cn.widget.LoadMoreListView;
import com.rendalor.cn.widget.OtherPageManager;
import com.rendalor.view.swipyrefresh.SwipeRefreshLayout;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import org.json.JSONObject;

public class CollectEnterpriceFragment extends BasicTrackFragment implements VolleyPostListner, SwipeRefreshLayout.OnRefreshListener {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public static CollectEnterpriceFragment newInstence() {
        return new CollectEnterpriceFragment();
    }


    private View mView;
    int position;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.layout_loadmore, container, false);
        return mView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Order matters: initGridView creates adpter and the list views, and both initDbData and
        // the request callbacks call adpter, so it must run first.
        initGridView();
        initDbData();
        getCollcet();
    }

    private void initDbData() {
        // The cached text is the raw body of the most recent successful response, whichever page
        // it was for.
        String data = PreferenceUitl.getSharedPre(getActivity(), "enterprise_data");
        if(!CommonUtil.isEmpty(data)) {
            try {
                JSONObject jsonObject = new JSONObject(data);
                // opt returns the raw "result" value of any JSON type, and the parser decides how
                // to read it.
                Object optObjcet = jsonObject.opt("result");
                ArrayList<EnterPriceData> datas = EnterPriceData.parseEnterPriceDatas(optObjcet);
                // Cached data replaces whatever the list held rather than being added to it.
                enterPriceDatas.clear();
                if (datas.size() > 0) {
                    enterPriceDatas.addAll(datas);
                }
                adpter.notifyDataSetChanged();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    ArrayList<EnterPriceData> enterPriceDatas = new ArrayList<EnterPriceData>();
    private LoadMoreListView listview;
    private SwipeRefreshLayout mRefreshLayout;
    private OtherPageManager mOtherPageManager;
    /**
     * PAGEINDEX is the 1-based page number sent as "page", and PAGECOUNT is the page size sent as
     * "size".
     */
    private int PAGEINDEX = 1;
    private int PAGECOUNT = 50;

    public void initGridView() {
        mRefreshLayout = (SwipeRefreshLayout)mView.findViewById(R.id.swipe_layout);
        mRefreshLayout.setOnRefreshListener(this);
        mOtherPageManager = new OtherPageManager(mView, R.id.swipe_layout) {
            @Override
            public void onNetErrorRetry() {
                // Retry reloads the cache, shows the loading state and sends a new request.
                initDbData();
                mOtherPageManager.showLoading();
                getCollcet();
            }
        };

        listview = (LoadMoreListView) mView.findViewById(R.id.listview_loadmore);
        listview.setCacheColorHint(0);
        listview.setScrollingCacheEnabled(false);
        listview.setScrollContainer(false);
        listview.setSmoothScrollbarEnabled(true);

        //上拉刷新
        listview.setOnloadMoreListenser(new LoadMoreListView.LoadMoreListener() {
            @Override
            public void onLoadMoreEnd(View view, LoadMoreListView.LoadStatus state) {
                if (view != null)
                    view.setVisibility(View.GONE);
            }

            @Override
            public void onLoadMore(View view) {
                onLoadMoreData();
            }
        });

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
               try {
                   if (checkNet()) {
                       // Both rows and the adapter are indexed from enterPriceDatas, so the click
                       // position maps directly to an item.
                       EnterPriceData itemData = (EnterPriceData)adpter.getItem(position);
                       if (itemData != null) {
                           String sid = MemberManager.getInstance().getSid();
                           String sidStr = "";
                           // With no session id, nothing is appended to the link.
                           if (CommonUtil.isEmpty(sid))
                               sidStr = "";
                           else
                               sidStr = "&sid=" + sid;
                           String link = itemData.geteUrl();
                           // Example: with sid "abc", "/a?id=3" becomes "/a?id=3&sid=abc" and "/a"
                           // becomes "/a?&sid=abc". With an empty sid, "/a" becomes "/a?".
                           if (link.contains("?"))
                               link = link + sidStr;
                           else
                               link = link + "?" + sidStr;
                           Dispatch.enterWebBrowser(getActivity(), link);
                       }
                   }
               } catch (Exception e) {
                   e.printStackTrace();
               }

            }
        });

        adpter = new EnterPriceInfoListAdapter(getActivity(), enterPriceDatas, programoptions, imageLoader);
        listview.setAdapter(adpter);
    }
    /**
     * Gates both refresh and load more. The success callback sets it back to true.
     */
    boolean canRequestData = true;

    @Override
    public void onRefresh() {
        // The spinner is shown first and then turned off again if the device is offline, so a pull
        // always ends in a settled state.
        mRefreshLayout.setRefreshing(true);
        if (!checkNet()) {
            mRefreshLayout.setRefreshing(false);
            CommonUtil.showToast(getActivity(),
                    getString(R.string.err_net_toast));
            return;
        }
        if (canRequestData) {
            // A refresh goes back to page 1 and sets hasRefresh so that dealDataSucess clears the
            // list before adding the new page.
            ERROR_DESC = "0";
            hasRefresh = true;
            PAGEINDEX = 1;
            getCollcet();
        }
    }

    public void onLoadMoreData() {
        if (canRequestData) {
            hasRefresh = false;
            // Page advances before the request is built, because getCollectDataUrl reads
            // PAGEINDEX; a failed load-more steps the index back.
            PAGEINDEX++;
            getCollcet();
        }
    }

    /**
     * Re-requests the current PAGEINDEX without advancing it or changing hasRefresh.
     */
    public void onLoadMore() {
        getCollcet();
    }

    EnterPriceInfoListAdapter adpter;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Shows the server's error_desc as a toast when status is 0, except for one error_code that is
     * suppressed. A status of 1 produces no visible effect.
     */
    @Override
    public void volleyPostSuccess(int tag, JSONObject response) {
        try {
            int status = response.optInt("status");
            if (status == 1) {
                JSONObject object = response.optJSONObject("result");
                String type = object.optString("result");
                if (type.equals("success")) {
                }
            } else if (status == 0) {
                int err_code = response.optInt("error_code");
                if (888 != err_code) {
                    String error_desc = response.optString("error_desc");
                    CommonUtil.showToast(getActivity(),
                            error_desc);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void volleyPostError(int tag, VolleyError error) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private boolean hasRefresh = true;

    private String ERROR_DESC = "0";

    public String getCollectDataUrl() {
        // Seconds since the epoch, narrowed to int, sent as the "time" parameter.
        int time = (int) (System.currentTimeMillis() / 1000);
        LinkedHashMap<String, String> mHashMap = new LinkedHashMap<String, String>();
        MemberManager manager = MemberManager.getInstance();
        String sid = manager.getSid();
        mHashMap.put("sid", sid);
        // is600dp picks the "type" value, so large-screen layouts send a different type.
        mHashMap.put("type", is600dp() ? "4" : "1");
        mHashMap.put("sourceType", "4");

        mHashMap.put("page", PAGEINDEX + "");
        mHashMap.put("size", PAGECOUNT + "");

        mHashMap.put("time", time + "");
        mHashMap.put("timezone", CommonUtil.getTimeZoneText());
        // LinkedHashMap keeps insertion order, so the query string lists sid, type, sourceType,
        // page, size, time and timezone in that order.
        return ConstServer.getBaseAppUrl() + "/user/myCollectList?" + CommonUtil.get4linkedHashMap2String(mHashMap);
    }

    public void getCollcet() {
        JsonVolleyRequest.requestGet(getActivity(), getCollectDataUrl(), 1, new VolleyPostListner() {
            @Override
            public void volleyPostSuccess(int tag, JSONObject response) {
                // If the fragment has been detached, the whole response is dropped, including the
                // cache write.
                if(getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mOtherPageManager.hideLoading();
                            mRefreshLayout.setRefreshing(false);
                        }
                    });
                    // Called straight from the callback, so dealDataSucess must tolerate whatever
                    // thread the request library delivers on.
                    canRequestData = true;
                    dealDataSucess(response);
                    String dbStr = response.toString();
                    PreferenceUitl.setSharedPre(getActivity(), "enterprise_data", dbStr);
                }
            }

            @Override
            public void volleyPostError(int tag, VolleyError error) {
                error.printStackTrace();
                // Only a failed load more rolls the page back. Example: PAGEINDEX 1 becomes 2 on
                // load more, the request fails, and it returns to 1. A failed refresh stays at 1.
                if (!hasRefresh && PAGEINDEX > 1) {
                    PAGEINDEX--;
                }
                listview.finishLoadMore(LoadMoreListView.LoadStatus.LOADEND);
                mRefreshLayout.setRefreshing(false);
                mOtherPageManager.hideLoading();
                // Items that are already shown, including cached ones, stay visible, and the error
                // page covers only an empty list.
                if (adpter.getCount() <= 0) {
                    mOtherPageManager.showNetError();
                }
            }
        }, null, "CollectBasic_getCollcet");
    }

    private void dealDataSucess(JSONObject response) {
        try{
            // getInt throws if "status" is missing, so the catch block still stops the footer and
            // the spinner.
            int status = response.getInt("status");
            if(status == 1) {
                // Example: a refresh that returns 50 items replaces the list with those 50. A
                // following load more that returns 50 grows the list to 100.
                if(hasRefresh) {
                    enterPriceDatas.clear();
                }
                Object optObjcet = response.opt("result");
                ArrayList<EnterPriceData> datas = EnterPriceData.parseEnterPriceDatas(optObjcet);
                if (datas.size() > 0) {
                    enterPriceDatas.addAll(datas);
                }
                adpter.notifyDataSetChanged();
                listview.finishLoadMore(LoadMoreListView.LoadStatus.LOADEND);
                mRefreshLayout.setRefreshing(false);
            }
        }catch (Exception e){
            listview.finishLoadMore(LoadMoreListView.LoadStatus.LOADEND);
            mRefreshLayout.setRefreshing(false);
            e.printStackTrace();
        }
        // Runs even after a parse failure. It depends on getActivity being non-null, which the
        // caller has already checked.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (adpter.getCount() <= 0) {
                    mOtherPageManager.showEmptyPage("暂无收藏企业课");
                }
            }
        });
    }
}
