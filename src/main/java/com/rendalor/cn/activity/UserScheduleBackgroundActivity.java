/*
 * Shows a list of schedule background images and returns the one chosen to the screen that opened
 * this one. On create, one background task first reads the cached response and then queues a
 * network request. Both sources go through parseData, which replaces the list on status 1 and
 * updates the adapter on the UI thread. Only a network response that parses successfully is saved
 * to the cache. Failures hide the loading view, show the network error page only when nothing is
 * cached, and show a toast.
 */
package com.rendalor.cn.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.rendalor.cn.R;
import com.rendalor.cn.Yoga;
import com.rendalor.cn.adapter.UserScheduleBackgroundAdapter;
import com.rendalor.cn.base.BasicActivity;
import com.rendalor.cn.components.widget.loading.YogaLoadingView;
import com.rendalor.cn.model.bean.UserScheduleBackgroundBean;
import com.rendalor.cn.netrequest.GetUserScheduleImageTask;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.cn.utils.PageDiscache;
import com.google.gson.Gson;
import com.fensario.net.ordinal.ProjJSONNetTaskListener;
import com.fensario.net.ordinal.ProjProtocolTask;
import com.fensario.net.ordinal.ProjShortTask;
import com.fensario.net.projtask.ProjTaskHandler;

import java.util.ArrayList;

public class UserScheduleBackgroundActivity extends BasicActivity implements View.OnClickListener {

    public static final String TAG = "UserScheduleBackgroundActivity";
    /**
     * Shared handler that runs both the cache-then-network job and the network request task.
     */
    private ProjTaskHandler mProjTaskHandler = ProjTaskHandler.getInstance();
    private Gson mGson = new Gson();

    private ImageView mIvBack, mIvRight;
    private ListView mLvUserScheduleBackground;
    private TextView mTvTitleName;

    private YogaLoadingView mYogaLoadingView;
    private ArrayList<UserScheduleBackgroundBean.UserScheduleBackgroundResult> mUserScheduleBackgroundResultList;
    private UserScheduleBackgroundAdapter mUserScheduleBackgroundAdapter;

    private GetUserScheduleImageTask mGetUserScheduleImageTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cn_act_user_schedule_background_layout);

        initView();
        initData();
        initListener();
    }

    private void initView() {
        mIvBack = (ImageView) findViewById(R.id.back);
        mTvTitleName = (TextView)findViewById(R.id.titleName);
        mIvRight = (ImageView) findViewById(R.id.order_title);
        mLvUserScheduleBackground = (ListView)findViewById(R.id.lv_user_schedule_background);

        mIvBack.setVisibility(View.VISIBLE);
        mTvTitleName.setVisibility(View.VISIBLE);
        mIvRight.setVisibility(View.GONE);

    }

    private void initData() {
        initOterPageManager();
        initTitle();
        initListView();
        initProjTaskHandler(true, true);
    }

    private void initListener() {
        mIvBack.setOnClickListener(this);
    }

    private void initOterPageManager() {
        // The loading view is bound to the list's id. Retry reloads from the network only and
        // skips the cache.
        mYogaLoadingView = new YogaLoadingView(this, R.id.lv_user_schedule_background) {
            @Override
            public boolean onNetErrorRetry() {
                if (super.onNetErrorRetry()) {
                    if(mYogaLoadingView != null) {
                        mYogaLoadingView.showLoading();
                        initProjTaskHandler(false, true);
                    }
                }

                // Returns true whether or not the parent's retry check passed.
                return true;
            }
        };
    }

    private void initTitle() {
        if(mTvTitleName != null) {
            mTvTitleName.setText(R.string.cn_user_schedule_switch_background_text);
        }
    }

    private void initListView() {
        mUserScheduleBackgroundResultList = new ArrayList<>();
        mUserScheduleBackgroundAdapter = new UserScheduleBackgroundAdapter(this, mUserScheduleBackgroundResultList);
        mLvUserScheduleBackground.setAdapter(mUserScheduleBackgroundAdapter);
    }

    /**
     * Both steps run inside one task in this order, so a cached list can appear before the network
     * reply arrives.
     */
    private void initProjTaskHandler(final boolean isLoadPageCache, final boolean isLoadNet) {
        if(mProjTaskHandler == null) {
            mProjTaskHandler = ProjTaskHandler.getInstance();
        }
        mProjTaskHandler.addTask(new ProjShortTask() {

            @Override
            public void run() {
                super.run();
                if(isLoadPageCache) {
                    loadDataFromPageCache();
                }

                if(isLoadNet) {
                    loadDataFromNet();
                }
            }
        });
    }

    private void loadDataFromPageCache() {
        // The activity name serves as the cache key, both here and in the save and failure paths.
        String mUserScheduleBackgroundStr = PageDiscache.getInstance().get("UserScheduleBackgroundActivity");
        if(!TextUtils.isEmpty(mUserScheduleBackgroundStr)) {
            parseData(mUserScheduleBackgroundStr);
        } else {
            // With nothing cached, the loading indicator stays up until the network result or
            // failure hides it.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if(mYogaLoadingView != null) {
                        mYogaLoadingView.showLoading();
                    }
                }
            });
        }
    }

    private void loadDataFromNet() {
        loadUserScheduleBackground();
    }

    private void loadUserScheduleBackground() {
        mGetUserScheduleImageTask = new GetUserScheduleImageTask(new ProjJSONNetTaskListener() {

            @Override
            public void onConnectionRecieveData(ProjProtocolTask task, String value,
                                                long id) {
                // Called with the raw response string, which both fills the list and decides
                // whether the cache is updated.
                parseUserScheduleBackgroundData(value);
            }

            @Override
            public void onConnectionError(ProjProtocolTask task, Exception e) {
                e.printStackTrace();
                dealGetUserScheduleBackgroundFailed();
            }
        });

        if(mProjTaskHandler != null && mGetUserScheduleImageTask != null) {
            mProjTaskHandler.addTask(mGetUserScheduleImageTask);
        }
    }

    private void parseUserScheduleBackgroundData(String mUserScheduleBackgroundStr) {
        if(!TextUtils.isEmpty(mUserScheduleBackgroundStr)) {
            // A raw response is cached only when it parses with status 1, so a failed response
            // keeps the previously cached copy. The cache read later returns that response.
            if(parseData(mUserScheduleBackgroundStr)) {
                PageDiscache.getInstance().save("UserScheduleBackgroundActivity", mUserScheduleBackgroundStr);
            }
        }
    }

    /** Shows the list of a status-1 response and says so; any other response is handled as a failed load. */
    private boolean parseData(String mUserScheduleBackgroundStr) {
        try {
            if (mGson != null && !TextUtils.isEmpty(mUserScheduleBackgroundStr)) {
                UserScheduleBackgroundBean mUserScheduleBackgroundBean = mGson.fromJson(mUserScheduleBackgroundStr, UserScheduleBackgroundBean.class);
                // Only status 1 updates the list. Any other status leaves the current list and
                // is handled as a failed load.
                if(mUserScheduleBackgroundBean.status == 1) {
                    // The field is pointed at the parsed list, and the adapter receives that same
                    // list through updateAdapter.
                    mUserScheduleBackgroundResultList = mUserScheduleBackgroundBean.result;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if(mYogaLoadingView != null) {
                                mYogaLoadingView.hideLoading();
                            }

                            if(mUserScheduleBackgroundAdapter != null) {
                                mUserScheduleBackgroundAdapter.updateAdapter(mUserScheduleBackgroundResultList);
                            }
                        }
                    });
                    // Returning true is what lets parseUserScheduleBackgroundData store the
                    // response in the cache.
                    return true;
                } else {
                    dealGetUserScheduleBackgroundFailed();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A malformed response that makes Gson throw is handled the same way as a non-1
            // status.
            dealGetUserScheduleBackgroundFailed();
        }
        return false;
    }

    private void dealGetUserScheduleBackgroundFailed() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(mYogaLoadingView != null) {
                    mYogaLoadingView.hideLoading();
                    // When a cached copy exists, the cached list stays on screen instead of the
                    // error page. The toast is shown in both cases.
                    String mUserScheduleTemplateStr = PageDiscache.getInstance().get("UserScheduleBackgroundActivity");
                    if(TextUtils.isEmpty(mUserScheduleTemplateStr)) {
                        mYogaLoadingView.showNetError();
                    }
                }
                // The toast is shown with the application instance as its context.
                CommonUtil.showToast(Yoga.getInstance(), getString(R.string.err_net_toast));
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back : {
                finish();
            }
            break;
        }
    }

    public void back2UserSchedulePlanDetail(String mImageUrl, int mUserScheduleImageId) {
        // An empty URL leaves the screen open with no result set.
        if(!TextUtils.isEmpty(mImageUrl)) {
            Intent mBackIntent = new Intent();
            if(mBackIntent != null) {
                mBackIntent.putExtra("image_url", mImageUrl);
                mBackIntent.putExtra("user_schedule_image_id", mUserScheduleImageId);

                // The caller reads the "image_url" and "user_schedule_image_id" extras from this
                // OK result.
                setResult(Activity.RESULT_OK, mBackIntent);
                finish();
            }
        }
    }
}
