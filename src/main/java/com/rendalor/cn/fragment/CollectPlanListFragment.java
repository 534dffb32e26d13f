/*
 * Lists the member's collected yoga plans in a pinned-header list, grouped into a recommended
 * section and an "other" section. loadDataFromNet fetches the list in the background, or opens the
 * member check when nobody is logged in. processData sorts and groups the parsed plans into
 * mDataCache, then createItems flattens the groups into mItemlist. Finally it updates the pinned
 * header, the empty page and the adapter. All three collections are shared state that is cleared
 * and rebuilt on every successful load.
 */
package com.rendalor.cn.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.rendalor.cn.R;
import com.rendalor.cn.Yoga;
import com.rendalor.cn.base.PinnedHeaderListItemFragment;
import com.rendalor.cn.login.MemberManager;
import com.rendalor.cn.model.item.PlanPinnedItem;
import com.rendalor.cn.netrequest.GetCollectListTask;
import com.rendalor.cn.stat.Stat;
import com.rendalor.cn.widget.OtherPageManager;
import com.rendalor.view.swipyrefresh.SwipeRefreshLayout;
import com.fensario.net.ordinal.ProjJSONNetTaskListener;
import com.fensario.net.ordinal.ProjProtocolTask;
import com.fensario.net.ordinal.ProjShortTask;
import com.fensario.net.projtask.ProjTaskHandler;
import com.rendalor.cn.model.bean.YogaPlanData;
import com.rendalor.cn.utils.CommonUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

public class CollectPlanListFragment extends PinnedHeaderListItemFragment
    implements SwipeRefreshLayout.OnRefreshListener {

  private static final String NORMAL_COLLECTED = "其他收藏计划";
  private static final String RECOMMNED = "专业老师为您量身定制";
  private ArrayList<PinnedHeaderListItemFragment.ItemEntity> mItemlist =
      new ArrayList<PinnedHeaderListItemFragment.ItemEntity>();
  /**
   * Keeps insertion order, so the groups appear in the order their first plan was met after
   * sorting.
   */
  private LinkedHashMap<String, ArrayList<YogaPlanData>> mDataCache =
      new LinkedHashMap<String, ArrayList<YogaPlanData>>();
  /**
   * Group titles in the same order as mDataCache; each item's handleTitle checks it to see whether
   * a recommended group exists.
   */
  private ArrayList<String> mDataCacheKeyList = new ArrayList<String>();
  private OtherPageManager mOtherPagerManager;
  private SwipeRefreshLayout mRefreshLayout;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = super.onCreateView(inflater, container, savedInstanceState);
    mRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.refresh_layout);
    mRefreshLayout.setOnRefreshListener(this);
    // Retrying from the error page reloads the data and shows the loading view again.
    mOtherPagerManager = new OtherPageManager(view,R.id.refresh_layout){
      @Override
      public void onNetErrorRetry() {
        loadDataFromNet();
        mOtherPagerManager.showLoading();
      }
    };
    mOtherPagerManager.showLoading();
    setTypeSize(2);
    // The first load is queued on the task handler rather than called directly inside
    // onCreateView.
    ProjTaskHandler.getInstance().addTask(new ProjShortTask() {
      @Override
      public void run() {
        super.run();
        loadDataFromNet();
      }
    });
    return view;
  }

  @Override
  public ArrayList<ItemEntity> getItems() {
    return mItemlist;
  }

  @Override
  public int getHeaderResource() {
    return R.layout.recommned_session_pinned_header;
  }

  @Override
  protected int getResourceId() {
    return R.layout.cn_collect_list_layout;
  }

  @Override
  public void handleTitle(View view, int position, String title) {
    super.handleTitle(view, position, title);
    View mHeaderView = mListView.getPinnedHeader();
    if (mHeaderView != null) {
      ImageView mRecommendLogo = (ImageView) mHeaderView.findViewById(R.id.recommend_logo);
      // The visibility checks skip redundant updates; a title that matches neither constant leaves
      // the logo as it is.
      if(RECOMMNED.equals(title) && mRecommendLogo.getVisibility() != View.VISIBLE){
        mRecommendLogo.setVisibility(View.VISIBLE);
      }else if(NORMAL_COLLECTED.equals(title) && mRecommendLogo.getVisibility() == View.VISIBLE){
        mRecommendLogo.setVisibility(View.GONE);
      }
    }
  }

  /**
   * Appends without clearing, so it depends on processData having cleared both lists first.
   * Example: groups recommended [a] and other [b, c] give items a, b, c, with a and c flagged as
   * last in their group.
   */
  private void createItems() {
    Iterator<Map.Entry<String, ArrayList<YogaPlanData>>> iterator =
        mDataCache.entrySet().iterator();
    while (iterator.hasNext()) {
      Map.Entry<String, ArrayList<YogaPlanData>> entry = iterator.next();
      String key = entry.getKey();
      mDataCacheKeyList.add(key);
      ArrayList<YogaPlanData> list = entry.getValue();
      for(int i = 0 ; i < list.size();i++){
        boolean mIsLastItem = false;
        if(i == list.size() - 1){
          mIsLastItem = true;
        }
        YogaPlanData plandata = list.get(i);
        PinnedHeaderListItemFragment.ItemEntity itementity =
            new PinnedHeaderListItemFragment.ItemEntity();
        itementity.item = new PlanPinnedItem(plandata, mIsLastItem) {
          @Override
          public void callParent(Object obj, int position) {
            super.callParent(obj, position);
            YogaPlanData data = (YogaPlanData) obj;
            if(data != null){
              // Status 1 is logged as an already-enrolled click; any other status is logged as an
              // enroll click, and a null plan logs nothing.
              if(data.getStatus() == 1){
                Stat.statMap(Yoga.getInstance(),"094","clickwhichclass","enrolled");
              }else{
                Stat.statMap(Yoga.getInstance(),"094","clickwhichclass","enroll");
              }
            }
          }
          @Override
          public boolean handleTitle(View view, String title) {
            super.handleTitle(view, title);
            ImageView img = (ImageView) view.findViewById(R.id.recommend_logo);
            if(RECOMMNED.equals(title)){
              img.setVisibility(View.VISIBLE);
            }else{
              img.setVisibility(View.GONE);
            }
            // True exactly when the current data has a recommended group, whatever title this item
            // shows.
            return mDataCacheKeyList.contains(RECOMMNED) ? true : false;
          }
        };
        itementity.title = key;
        mItemlist.add(itementity);
      }
    }
  }

  /**
   * Only status 1 maps to the recommended group; 0 and every other value fall into the other
   * group.
   */
  private String getCt_status(int ct_status) {
    String ct_statustitle = ct_status == 1 ? RECOMMNED : NORMAL_COLLECTED;
    return ct_statustitle;
  }

  /**
   * Rebuilds all state from scratch, so a refresh replaces the list instead of appending to it. It
   * runs on the UI thread, so the adapter's lists are never changed while the list view reads them.
   */
  private void processData(ArrayList<YogaPlanData> planlist) {
    mDataCache.clear();
    mItemlist.clear();
    mDataCacheKeyList.clear();
    try {
      // Puts plans with ct_status 1 ahead of the rest, so the recommended group is created first.
      // Example: statuses [0, 1, 0] sort to [1, 0, 0], giving keys recommended, then other.
      Collections.sort(planlist, new Comparator<YogaPlanData>() {
        public int compare(YogaPlanData lhs, YogaPlanData rhs) {
          return lhs.ct_status == 1 ? -1 : 1;
        }
      });
    } catch (Exception e) {
      e.printStackTrace();

    }
    // The null check here lets a null list fall through to an empty result.
    for (int i = 0; planlist != null && i < planlist.size(); i++) {
      YogaPlanData plandata = planlist.get(i);
      String ct_statustitle = getCt_status(plandata.ct_status);
      ArrayList<YogaPlanData> list = mDataCache.get(ct_statustitle);
      if (list == null) {
        list = new ArrayList<YogaPlanData>();
        mDataCache.put(ct_statustitle, list);
      }
      list.add(plandata);
    }
    createItems();
    postToUi(new Runnable() {
      @Override
      public void run() {
        // With one group or none there is no second section to switch between, so the pinned
        // header is removed.
        if(mDataCache.size() <= 1){
          mListView.setPinnedHeader(null);
        }
        if(mItemlist.size() > 0){
          mOtherPagerManager.hideEmptyPage();
          mListView.setVisibility(View.VISIBLE);
          mRefreshLayout.setVisibility(View.VISIBLE);
        }else{
          mOtherPagerManager.showEmptyPage("暂无收藏计划");
          mListView.setVisibility(View.GONE);
          mRefreshLayout.setVisibility(View.GONE);
        }
        notifyDataSetChanged();
      }
    });
  }

  private void loadDataFromNet() {
    // Without a login no request is sent; only the member check is started.
    if (!MemberManager.getInstance().isLogin()) {
      MemberManager.getInstance().executionCheckMemberIntent(getActivity(), null, null);
    } else {
      ProjJSONNetTaskListener listener = new ProjJSONNetTaskListener() {

        @Override
        public void onConnectionRecieveData(ProjProtocolTask task, String json, long taskId) {
          // Loading and refresh indicators are cleared on every response, even one that is empty
          // or fails to parse.
          postToUi(new Runnable() {
            @Override
            public void run() {
              mOtherPagerManager.hideLoading();
              mRefreshLayout.setRefreshing(false);
            }
          });
          // An empty body or a parse exception leaves the current list on screen unchanged.
          if (!TextUtils.isEmpty(json)) {
            try {
              JSONObject object = new JSONObject(json);
              int status = object.optInt("status");
              ArrayList<YogaPlanData> planlist = new ArrayList<YogaPlanData>();
              // Any status other than 1 hands an empty list to processData, which then shows the
              // empty page.
              if (status == 1) {
                Object mObject = object.opt("result");
                planlist = YogaPlanData.parseYogaPlanDataDatas(mObject);
              }
              final ArrayList<YogaPlanData> result = planlist;
              postToUi(new Runnable() {
                @Override
                public void run() {
                  processData(result);
                }
              });
            } catch (Exception e) {
              e.printStackTrace();
            }
          }
        }

        @Override
        public void onConnectionError(ProjProtocolTask task, final Exception e) {
          e.printStackTrace();
          postToUi(new Runnable() {
            @Override
            public void run() {
              // The error page replaces the list only when nothing has been loaded; otherwise the
              // old items stay and only the toast appears.
              if(mItemlist.size() == 0){
                mOtherPagerManager.showNetError();
              }
              mRefreshLayout.setRefreshing(false);
              CommonUtil.showToast(Yoga.getInstance(), "网络中断，请检查网络设置");
            }
          });
        }
      };
      GetCollectListTask task = new GetCollectListTask(listener, 2, 0, 100);
      ProjTaskHandler.getInstance().addTask(task);
    }
  }

  @Override
  public void onRefresh() {
    loadDataFromNet();
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Every activity result, whatever its codes, shows the refresh indicator and reloads the list.
    mRefreshLayout.setRefreshing(true);
    loadDataFromNet();
    super.onActivityResult(requestCode, resultCode, data);
  }
}
