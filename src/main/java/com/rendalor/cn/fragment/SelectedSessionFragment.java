/*
 * Shows a list of selected teaching categories read from a page disk cache, with a footer link
 * that opens the full practice list. Loading starts in onUpdateFragmentListener, which queues a
 * task on the shared ProjTaskHandler; that task reads cached JSON, parses it with Gson into
 * YogaTeachingItem rows and stores them in mPendingItemList. notifySessionData then posts a
 * Runnable through postToUi that moves the pending rows into mBaseItemList, which getItems hands
 * to the base list fragment, and refreshes it. While parsing, the name and id of the category with
 * selected_type 3 are kept for the two getters.
 */
package com.rendalor.cn.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rendalor.cn.R;
import com.rendalor.cn.base.BaseItem;
import com.rendalor.cn.base.BaseScrollXListViewFragment;
import com.rendalor.cn.common.Dispatch;
import com.rendalor.cn.components.stat.Stat;
import com.rendalor.cn.components.widget.loading.YogaLoadingView;
import com.rendalor.cn.model.bean.YogaTeachingBean;
import com.rendalor.cn.model.item.YogaTeachingItem;
import com.rendalor.cn.utils.PageDiscache;
import com.rendalor.cn.widget.BaseRefreshPagerAdapter;
import com.fensario.net.ordinal.ProjShortTask;
import com.fensario.net.projtask.ProjTaskHandler;

import java.util.ArrayList;

/**
 * 晒课精选界面
 */
public class SelectedSessionFragment extends BaseScrollXListViewFragment implements View.OnClickListener, BaseRefreshPagerAdapter.FragmentListener{

    /**
     * Normally cleared and refilled rather than reassigned, so the list reference already returned
     * by getItems keeps showing current rows.
     */
    private ArrayList<BaseItem> mBaseItemList = new ArrayList<>();
    private Activity mActivity;
    private View mFooterView;
    private TextView mTvTeachingScanPractice;
    private YogaLoadingView mYogaLoadingView;
    private ProjTaskHandler mProjTaskHandler = ProjTaskHandler.getInstance();
    private String mKolCategoryName = "";
    private int mKolCategoryGoal = 0;
    /**
     * Hands parsed rows from the loading task to the posted Runnable, which sets it back to null
     * once copied so a later post cannot apply the same rows twice.
     */
    private ArrayList<BaseItem> mPendingItemList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base class inflates the layout from getResourceId; a null root skips all setup and
        // is returned as is.
        View mRootView = super.onCreateView(inflater, container, savedInstanceState);
        if (mRootView != null) {
            initView(mRootView);
            initData();
            initListener();
        }
        return mRootView;
    }

    @Override
    protected int getResourceId() {
        return R.layout.cn_my_teaching_listview_layout;
    }

    @Override
    public ArrayList<BaseItem> getItems() {
        return mBaseItemList;
    }

    private void initView(View mRootView) {
        if (mActivity == null) {
            mActivity = getActivity();
        }
        mYogaLoadingView = new YogaLoadingView(mRootView, R.id.ll_teaching_session);
        if (mListView != null) {
            mLayoutInflater = LayoutInflater.from(mActivity);
            mFooterView = mLayoutInflater.inflate(R.layout.cn_teaching_all_practice_layout, null);
            mListView.addFooterView(mFooterView);
            // The click listener in initListener depends on this lookup, which only runs when the
            // base class has provided mListView.
            mTvTeachingScanPractice = (TextView) mRootView.findViewById(R.id.tv_teaching_scan_practice);
        }
    }

    private void initData() {
        onUpdateFragmentListener();
    }

    private void initListener() {
        mTvTeachingScanPractice.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //浏览全部练习，进入现有的所有练习列表页
            case R.id.tv_teaching_scan_practice:
                // The stat event is sent even when mActivity is null; only the navigation is
                // guarded.
                Stat.stat(mActivity, "videotab_allclassbottom_click");
                if (mActivity != null) {
                    Dispatch.enterAllCategoryPractice(mActivity, 0, "全部练习", 0, 0, false);
                }
                break;
            default:
                break;
        }
    }

    /**
     * With isLoadDB false the queued task does nothing beyond super.run().
     */
    private void initProjTaskHandler(boolean isLoadDB) {
        if (mProjTaskHandler == null) {
            mProjTaskHandler = ProjTaskHandler.getInstance();
        }
        mProjTaskHandler.addTask(new ProjShortTask() {
            @Override
            public void run() {
                super.run();
                if (isLoadDB) {
                    loadDataFromPageCache();
                }
            }
        });
    }
    private void loadDataFromPageCache() {
        // Cached under the fixed key "TeachingFragment"; a null or empty value goes to
        // showEmptyPage instead of parsing.
        String mTeachingSelectedSessionListStr = PageDiscache.getInstance().get("TeachingFragment");
        if (!TextUtils.isEmpty(mTeachingSelectedSessionListStr)) {
            parseLocalPageData(mTeachingSelectedSessionListStr);
        } else {
            showEmptyPage();
        }
    }

    /**
     * 解析沉浸练习浏览子页的缓存数据
     */
    private void parseLocalPageData(String mTeachingSelectedSessionListStr) {
        try {
            // mGson comes from the base class; when it is null nothing is parsed and the current
            // rows stay.
            if (mGson != null) {
                YogaTeachingBean mYogaTeachingBean = mGson.fromJson(mTeachingSelectedSessionListStr, YogaTeachingBean.class);
                if (mYogaTeachingBean != null && mYogaTeachingBean.status == 1) {
                    if (mBaseItemList == null) {
                        mBaseItemList = new ArrayList<>();
                    }
                    // The list is rebuilt only when the cached JSON has
                    // status 1; any other status or a null bean leaves the previous items
                    // untouched.
                    ArrayList<BaseItem> mNewItemList = new ArrayList<>();
                    YogaTeachingBean.YogaTeachingResult mYogaTeachingResult = mYogaTeachingBean.result;
                    if (mYogaTeachingResult != null) {
                        ArrayList<YogaTeachingBean.YogaTeachingCategoryBean> mYogaTeachingCategoryList = mYogaTeachingResult.selected_category_list;
                        if (mYogaTeachingCategoryList != null && mYogaTeachingCategoryList.size() > 0) {
                            for (int i = 0; i < mYogaTeachingCategoryList.size(); i++) {
                                YogaTeachingBean.YogaTeachingCategoryBean mYogaTeachingCategoryBean = mYogaTeachingCategoryList.get(i);
                                if (mYogaTeachingCategoryBean != null) {
                                    // When several categories have selected_type 3, the last one
                                    // wins, e.g. types [1, 3, 3] keep the third category's name
                                    // and id.
                                    if (mYogaTeachingCategoryBean.selected_type == 3) {
                                        mKolCategoryName = mYogaTeachingCategoryBean.name;
                                        mKolCategoryGoal = mYogaTeachingCategoryBean.category_id;
                                    }
                                    YogaTeachingItem mYogaTeachingItem;
                                    // Only the final category is built with true, e.g. with 4
                                    // categories index 3 gets true and indices 0 to 2 get false.
                                    if (i == (mYogaTeachingCategoryList.size() - 1)) {
                                        mYogaTeachingItem = new YogaTeachingItem(mYogaTeachingCategoryBean, true);
                                    } else {
                                        mYogaTeachingItem = new YogaTeachingItem(mYogaTeachingCategoryBean, false);
                                    }
                                    mNewItemList.add(mYogaTeachingItem);
                                }
                            }
                        }
                        // A missing or empty category list still publishes an empty list, which
                        // clears the shown rows, but a null result publishes nothing.
                        mPendingItemList = mNewItemList;
                        notifySessionData();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            showEmptyPage();
        }
    }

    private void notifySessionData() {
        postToUi(new Runnable() {
            @Override
            public void run() {
                // If either is null the post does nothing, and the pending rows stay until the
                // next notifySessionData.
                if (mYogaLoadingView != null && mActivity != null) {
                    mYogaLoadingView.hideLoading();
                    if (mBaseItemList != null) {
                        if (mPendingItemList != null) {
                            mBaseItemList.clear();
                            mBaseItemList.addAll(mPendingItemList);
                            mPendingItemList = null;
                        }
                        // After the swap an empty list calls showEmptyPage, yet the adapter is
                        // still notified so the cleared rows disappear.
                        if (mBaseItemList.size() <= 0) {
                            showEmptyPage();
                        }
                        notifyDataSetChanged();
                    }
                }
            }
        });
    }

    private void showEmptyPage() {

    }

    @Override
    public void onUpdateFragmentListener() {
        // Called once from initData and again on each listener update, so every call reloads from
        // the cache.
        initProjTaskHandler(true);
    }

    /**
     * 返回子Fragment中可以滑动的view
     */
    @Override
    public View getScrollableView() {
        // Exposes the list so the outer scrolling container can check its scroll position.
        return mListView;
    }

    public String getKolCategoryName() {
        return mKolCategoryName;
    }

    /**
     * Returns the category_id of the last selected_type 3 category, or 0 until one has been
     * parsed.
     */
    public int getKolCategotyGoal() {
        return mKolCategoryGoal;
    }
}
