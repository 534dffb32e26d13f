/*
 * Shows a paged list of yoga school entries, filled from a cached first page and then from the
 * network. On view creation one queued task parses the cached page-one JSON (or shows the loading
 * view when there is none) and then requests page 1. Each response is parsed with mGson into
 * YogaSchoolItem rows; clearing and appending mBaseItemList and finishing the refresh widget are
 * handed to postToUi. mIsCanRequestData is cleared by refresh, load-more and retry before they
 * queue a request, and set again when a response or error arrives, so those three never start a
 * second request while one is pending. mTempPage records the last page loaded, and load-more asks
 * for the page after it.
 */
package com.rendalor.cn.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.rendalor.cn.R;
import com.rendalor.cn.Yoga;
import com.rendalor.cn.base.BaseItem;
import com.rendalor.cn.base.ListItemFragment;
import com.rendalor.cn.components.widget.loading.YogaLoadingView;
import com.rendalor.cn.model.bean.YogaSchoolListBean;
import com.rendalor.cn.model.item.YogaSchoolItem;
import com.rendalor.cn.netrequest.GetYogaSchoolListTask;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.cn.utils.PageDiscache;
import com.fensario.net.ordinal.ProjJSONNetTaskListener;
import com.fensario.net.ordinal.ProjProtocolTask;
import com.fensario.net.ordinal.ProjShortTask;
import com.fensario.net.projtask.ProjTaskHandler;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;

/**
 * Registered on mSmartRefreshLayout in initListener as both the pull-to-refresh and the load-more
 * listener.
 */
public class YogaSchoolFragment extends ListItemFragment implements OnRefreshListener, OnLoadmoreListener {
    private static final String TAG = "YogaSchoolFragment";
    /**
     * 瑜伽学院数据列表
     */
    private ArrayList<BaseItem> mBaseItemList = new ArrayList<>();

    /**
     * Set once in initView; notifyYogaSchoolData shows the empty view only when it is non-null.
     */
    private Activity mActivity;

    //请求的任务集合
    private ProjTaskHandler mProjTaskHandler;
    //瑜伽学院列表的网络请求对象
    private GetYogaSchoolListTask mGetYogaSchoolListTask;

    //刷新控件
    private SmartRefreshLayout mSmartRefreshLayout;
    //加载中
    private YogaLoadingView mYogaLoadingView;
    //是否可以请求数据
    private boolean mIsCanRequestData = true;

    //默认每一页的数量
    private int mPageSize = 10;
    //记录现在总共是第几页
    private int mTempPage = 1;


    /**
     * Uses the shared ProjTaskHandler instance; initProjTaskHandler fetches it again if it is ever
     * null.
     */
    public YogaSchoolFragment() {
        this.mProjTaskHandler = ProjTaskHandler.getInstance();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initView must run before initData and initListener, because both use mSmartRefreshLayout
        // and mYogaLoadingView, which initView creates.
        View mRootView=super.onCreateView(inflater, container, savedInstanceState);
        if (mRootView!=null){
            initView(mRootView);
            //填充列表的数据
            initData();
            //初始化监听
            initListener();
        }
        return mRootView;
    }

    @Override
    protected int getResourceId() {
        // The layout must contain swl_yoga_school, which initView casts to SmartRefreshLayout and
        // wraps in the loading view.
        return R.layout.cn_fr_yoga_school_layout;
    }

    @Override
    public ArrayList<BaseItem> getItems() {
        // Returns the same list instance that parseData clears and appends to, not a copy.
        return mBaseItemList;
    }

    /**
     * 初始化视图
     * @param mRootView
     */
    private void initView(View mRootView) {
        if (mActivity == null) {
            mActivity = getActivity();
        }

        mSmartRefreshLayout= (SmartRefreshLayout) mRootView.findViewById(R.id.swl_yoga_school);
        // The loading view covers the refresh layout; the retry override asks for page 1 from the
        // network only, skipping the cache.
        mYogaLoadingView=new YogaLoadingView(mRootView,R.id.swl_yoga_school){
            @Override
            public boolean onNetErrorRetry() {
                if (super.onNetErrorRetry())
                {
                    // Retries only when no request is pending, and clears the flag before queuing
                    // so repeated taps do not stack requests.
                    if (mYogaLoadingView != null && mIsCanRequestData) {
                        mIsCanRequestData = false;
                        initProjTaskHandler(false,true,1);
                        mYogaLoadingView.showLoading();
                    }
                }
                // Reports the retry as handled whether or not a request was queued.
                return true;
            }
        };
    }

    /**
     * 初始化请求数据
     */
    private void initData() {
        initProjTaskHandler(true,true,1);
    }
    /**
     * 初始化监听
     */
    private void initListener() {
        mSmartRefreshLayout.setOnRefreshListener(this);
        mSmartRefreshLayout.setOnLoadmoreListener(this);
    }

    /**
     * 初始化请求
     * @param isLoadPageCache 是否加载分页缓存
     * @param isLoadNet       是否加载网络数据--有新的数据就进行更新
     * @param mPage           要请求的页面
     */
    private void initProjTaskHandler(final boolean isLoadPageCache, final boolean isLoadNet, final int mPage) {
        if(mProjTaskHandler==null){
            mProjTaskHandler=ProjTaskHandler.getInstance();
        }
        // The cache and network steps run in order inside one task, so the cached page appears
        // first; the network page 1 is then parsed with clear set to true and replaces it.
        mProjTaskHandler.addTask(new ProjShortTask(){
            @Override
            public void run() {
                super.run();
                if(isLoadPageCache){
                    //加载本地分页缓存
                    loadDataFromPageCache();
                }
                if(isLoadNet){
                    //加载最新的数据----刷新----上拉加载
                    loadDataFromNet(mPage);
                }
            }
        });
    }

    /**
     * 加载本地缓存的第一页数据
     */
    private void loadDataFromPageCache() {
        //得到缓存的数据
        final String mYogaSchoolListStr= PageDiscache.getInstance().get("YogaSchoolFragment");
        // With cached text, it is parsed without clearing, because the list is still empty on
        // first load; with no cache, the spinner is shown until the network answers.
        if(!TextUtils.isEmpty(mYogaSchoolListStr)){
            try {
                //解析缓存数据--不需要进行清空数据
                parseData(mYogaSchoolListStr,false,1);
            }catch (Exception ex){
                ex.printStackTrace();
            }
        }else{
            postToUi(new Runnable() {
                @Override
                public void run() {
                    mYogaLoadingView.showLoading();
                }
            });

        }
    }

    /**
     * 加载最新的数据
     * @param mPage 要请求的页面
     */
    private void loadDataFromNet(final int mPage) {
        // A new task is built for each request with the page and mPageSize, e.g. load-more after
        // two loaded pages requests page 3 with size 10.
        mGetYogaSchoolListTask=new GetYogaSchoolListTask(new ProjJSONNetTaskListener() {
            @Override
            public void onConnectionRecieveData(ProjProtocolTask task, String json, long jsonsize) {
                // The flag is released before parsing, so a later refresh is allowed even if
                // parsing throws.
                mIsCanRequestData=true;
                parseYogaSchoolList(json,mPage);
            }

            @Override
            public void onConnectionError(ProjProtocolTask task, Exception exception) {
                mIsCanRequestData=true;
                postToUi(new Runnable() {
                    @Override
                    public void run() {
                        // Skips all UI work when any of the views is gone.
                        if (mSmartRefreshLayout!=null && mYogaLoadingView!=null && mListView !=null){
                            mSmartRefreshLayout.finishRefresh();
                            mSmartRefreshLayout.finishLoadmore();
                            // Load-more stays available after an error so the user can try again.
                            mSmartRefreshLayout.setLoadmoreFinished(false);
                            mYogaLoadingView.hideLoading();
                            //列表为空
                            if (mBaseItemList == null || mBaseItemList.size() == 0) {
                                //显示无网络
                                mYogaLoadingView.showNetError();
                            }
                            CommonUtil.showToast(Yoga.getInstance(), "网络中断，请检查网络设置");
                        }
                    }
                });
            }
        },mPage,mPageSize);
        if(mProjTaskHandler!=null){
            mProjTaskHandler.addTask(mGetYogaSchoolListTask);
        }
    }

    /**
     * 解析最新的数据(从网络获取)
     * @param json    最新的json数据
     * @param mPage   要解析的页面
     */
    private void parseYogaSchoolList(final String json,final int mPage) {
        try{
            if(!TextUtils.isEmpty(json)){
                //代表是否需要清空列表数据的标识
                boolean mIsClearPageData=false;
                // Only page 1 is written to PageDiscache, and only page 1 clears the list before
                // its items are added.
                if(mPage==1){
                    mIsClearPageData=true;
                    //保存第一页的数据
                    PageDiscache.getInstance().save("YogaSchoolFragment",json);
                }

                //解析最新的数据--第一页需要清空列表数据
                parseData(json,mIsClearPageData,mPage);
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * 具体解析代码
     * @param json                 json数据
     * @param mIsClearPageData     代表是否需要清空列表数据的标识
     * @param mPage                要解析的页面
     */
    private void parseData(String json, final boolean mIsClearPageData, final int mPage) {
        try{
            if(mGson!=null){
                //获取接收回来的数据
                YogaSchoolListBean mYogaSchoolListBean=mGson.fromJson(json,YogaSchoolListBean.class);
                // A status other than 1 is treated as no data: the spinners are stopped without
                // changing the list.
                if(mYogaSchoolListBean!=null && mYogaSchoolListBean.status==1){
                    // The clear is posted ahead of the append runnable below, so a page-1 result
                    // replaces the old rows instead of adding to them.
                    postToUi(new Runnable() {
                        @Override
                        public void run() {
                            if(mIsClearPageData){
                                if(mBaseItemList ==null){
                                    mBaseItemList =new ArrayList<>();
                                }
                                mBaseItemList.clear();
                            }
                        }
                    });

                    //最新的瑜伽学院数据
                    ArrayList<YogaSchoolListBean.YogaSchoolBean> mYogaSchoolBeanList=mYogaSchoolListBean.result;
                    if(mYogaSchoolBeanList!=null){
                        //当前返回来的数据不为空---解析数据
                        if(mYogaSchoolBeanList.size()>0){
                            final ArrayList<BaseItem> mNewItemList=new ArrayList<>();
                            for(int i = 0; i< mYogaSchoolBeanList.size(); i++){
                                YogaSchoolItem mYogaSchoolItem;
                               // Only the last bean of each page gets true as the third argument;
                               // with 10 beans, index 9 gets true and indexes 0 to 8 get false.
                               if(i==mYogaSchoolBeanList.size()-1){
                                   mYogaSchoolItem=new YogaSchoolItem( mYogaSchoolBeanList.get(i),false,true);
                               }else{
                                   mYogaSchoolItem=new YogaSchoolItem( mYogaSchoolBeanList.get(i),false,false);
                               }
                                if(mYogaSchoolItem!=null){
                                    mNewItemList.add(mYogaSchoolItem);
                                }
                            }
                            //返回数据不为空
                            postToUi(new Runnable() {
                                @Override
                                public void run() {
                                    mBaseItemList.addAll(mNewItemList);
                                    if(mListView!=null && mSmartRefreshLayout!=null){
                                        mSmartRefreshLayout.finishRefresh();
                                        mSmartRefreshLayout.finishLoadmore();
                                        mSmartRefreshLayout.setLoadmoreFinished(false);

                                        // Page 1 resets the counter; any later page adds one, e.g.
                                        // mTempPage 2, load-more requests 3, success leaves
                                        // mTempPage at 3.
                                        if(mPage==1){
                                            //重置页码
                                            mTempPage=1;
                                        }else if(mPage>1){
                                            mTempPage++;
                                        }

                                        //通知数据发生了变化
                                        notifyYogaSchoolData();
                                    }
                                }
                            });
                        }else{
                            //返回数据为空
                            postToUi(new Runnable() {
                                @Override
                                public void run() {
                                    if(mListView!=null && mSmartRefreshLayout!=null){
                                        mSmartRefreshLayout.finishRefresh();
                                        mSmartRefreshLayout.finishLoadmore();
                                        // An empty page 1 keeps load-more enabled. An empty later
                                        // page still advances mTempPage and marks load-more
                                        // finished, e.g. page 4 returning no rows sets mTempPage
                                        // to 4 and stops further load-more until a page-1 load
                                        // re-enables it.
                                        if(mPage==1){
                                            //重置页码
                                            mTempPage=1;

                                            //恢复加载功能
                                            mSmartRefreshLayout.setLoadmoreFinished(false);
                                        }else if(mPage>1){
                                            mTempPage++;
                                            //解除加载功能
                                            mSmartRefreshLayout.setLoadmoreFinished(true);
                                        }

                                        //通知数据发生了变化
                                        notifyYogaSchoolData();
                                    }
                                }
                            });
                        }
                    }else{
                        // A missing result list only stops the spinners and refreshes the view
                        // state.
                        postFinishLoading();
                    }
                }else{
                    postFinishLoading();
                }
            }
        }catch (Exception ex){
            // Any parse failure, such as malformed JSON, is handled like a network error: the flag
            // is released, the net-error view shows if the list is empty, and the toast is shown.
            ex.printStackTrace();
            mIsCanRequestData=true;
            postToUi(new Runnable() {
                @Override
                public void run() {
                    if (mSmartRefreshLayout!=null && mYogaLoadingView!=null && mListView !=null){
                        mSmartRefreshLayout.finishRefresh();
                        mSmartRefreshLayout.finishLoadmore();
                        mSmartRefreshLayout.setLoadmoreFinished(false);
                        mYogaLoadingView.hideLoading();

                        //列表为空
                        if (mBaseItemList == null || mBaseItemList.size() == 0) {
                            //显示无网络
                            mYogaLoadingView.showNetError();
                        }

                        CommonUtil.showToast(Yoga.getInstance(), "网络中断，请检查网络设置");
                    }
                }
            });
        }
    }

    /**
     * 通知数据发生了变化
     */
    private void notifyYogaSchoolData() {
        // Hides the spinner first, then shows the empty placeholder when no rows remain, then
        // refreshes the list.
        if(mYogaLoadingView!=null){
            //隐藏加载ui
            mYogaLoadingView.hideLoading();
            if(mBaseItemList !=null){
                if(mBaseItemList.size()<=0 && mActivity!=null){
                    //显示空页面
                    mYogaLoadingView.showEmpty(R.drawable.no_coupon_bg, "暂无购买记录");
                }

                //通知数据发生了变化
                this.notifyDataSetChanged();
            }
        }
    }

    /**
     * Unlike the success paths, this leaves the load-more finished state unchanged.
     */
    private void postFinishLoading() {
        postToUi(new Runnable() {
            @Override
            public void run() {
                if(mListView!=null && mSmartRefreshLayout!=null){
                    mSmartRefreshLayout.finishRefresh();
                    mSmartRefreshLayout.finishLoadmore();
                    notifyYogaSchoolData();
                }
            }
        });
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        // Refresh requests page 1 from the network only; the cleared flag blocks load-more and
        // retry until it answers.
        if(mIsCanRequestData){
            mIsCanRequestData = false;
            //刷新---不需要加载分页缓存----直接加载最新数据
            initProjTaskHandler(false, true, 1);
        }
    }

    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {
        if(mIsCanRequestData){
            mIsCanRequestData = false;
            //上拉加载----直接加载下一页数据
            initProjTaskHandler(false, true, mTempPage + 1);
        }
    }
}
