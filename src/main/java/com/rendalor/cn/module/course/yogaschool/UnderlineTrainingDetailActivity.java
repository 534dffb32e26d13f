/*
 * Shows the detail page of a training session and picks which of two fragments fills
 * fragment_container. initData either shows a bean passed in the intent straight away in the
 * before-fragment, or shows loading and calls getSearchGroups. That request stores detailBean, and
 * renderDetail then shows the after-fragment for enrolled users whose session has introduction
 * videos, and the before-fragment for everyone else. The fragments report scroll distance back
 * through YogaSchoolHeaderCallback.onScrolled, which fades the title bar between a see-through
 * style and a white one. initData needs loadingHelper and moreIcon, which initViews creates.
 */
package com.rendalor.cn.module.course.yogaschool;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.rendalor.cn.R;
import com.rendalor.cn.components.fresco.FrescoImageLoader2;
import com.rendalor.cn.components.titlebar.StatusBarUtil;
import com.rendalor.cn.components.titlebar.TitleBarActivity;
import com.rendalor.cn.components.yogahttp.YogaHttpCommonRequest;
import com.rendalor.cn.listener.OnAdapterItemSelectedListener;
import com.rendalor.cn.model.bean.ABTestBean;
import com.rendalor.cn.model.bean.YogaSchoolDetailResultBean;
import com.rendalor.cn.utils.AnalyticsUtil;
import com.rendalor.cn.utils.DialogHelper;
import com.rendalor.cn.widget.ViewClickHelper;
import com.rendalor.cn.widget.dialog.YogaCommonDialog;
import com.rendalor.cn.widget.loading.LoadingHelper;
import com.rendalor.h2.components.observer.ApiObserver;
import com.rendalor.h2.components.toast.ToastUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.evvavo.http.YogaHttp;
import com.evvavo.http.exception.YogaApiException;
import com.evvavo.http.model.HttpParams;
import com.evvavo.http.scheduler.RxScheduler;

public class UnderlineTrainingDetailActivity extends TitleBarActivity implements YogaSchoolHeaderCallback,
    ViewClickHelper.ClickConsumer<View> {

    private SimpleDraweeView shareIcon;
    private ImageView moreIcon;
    private LoadingHelper loadingHelper;
    /**
     * Falls back to 0 when the intent has no session_id extra, as with createIntentFromBean. It is
     * sent as a string in the detail request and as objId in the page-source log.
     */
    private int sessionId;
    private int sourceType;
    /**
     * Set only by a successful getSearchGroups response. When the page opens from a bean it stays
     * null, so the share and more clicks return early.
     */
    private YogaSchoolDetailResultBean detailBean;
    /**
     * Set once a pay-share icon is loaded and never reset. From then on onScrolled leaves the
     * share and more icons' images and alphas alone, so the loaded icon keeps showing.
     */
    private boolean hasPayShare;
    private boolean fromOrder;
    /**
     * Read from the ab_test extra, which neither factory method here puts, so it usually comes
     * from ABTestBean.getInstance(). It is never null after initData, which the analytics calls
     * rely on.
     */
    private ABTestBean abTest;

    @Override
    public int getContentLayout() {
        return R.layout.act_underline_training_detail;
    }

    @Override
    public int getContentPosition() {
        return 2;
    }

    @Override
    public int getRightCustomLayoutId() {
        return R.layout.menu_icon_sdv;
    }

    /**
     * Puts the extras that initData reads. session_name is only a placeholder title shown until
     * the detail response sets the real one.
     */
    public static Intent createIntent(Context context,
        int sessionId,
        String sessionName,
        int sourceType,
        String from,
        String referrerUrl,
        boolean fromOrder) {
        Intent intent = new Intent(context, UnderlineTrainingDetailActivity.class);
        intent.putExtra("session_id", sessionId);
        intent.putExtra("session_name", sessionName);
        intent.putExtra("source_type", sourceType);
        intent.putExtra("referrer", from);
        intent.putExtra("referrer_url", referrerUrl);
        intent.putExtra("fromOrder", fromOrder);
        return intent;
    }

    /**
     * Carries only the bean, so initData renders it at once without a network request. sessionId
     * keeps its default of 0.
     */
    public static Intent createIntentFromBean(Context context, YogaSchoolDetailResultBean bean) {
        Intent intent = new Intent(context, UnderlineTrainingDetailActivity.class);
        intent.putExtra(YogaSchoolDetailResultBean.class.getSimpleName(), bean);
        return intent;
    }

    @Override
    public void initViews() {
        setBackIconRes(R.drawable.icon_menu_back_white_shadow);
        shareIcon = findViewById(R.id.sdv_icon);
        moreIcon = findViewById(R.id.iv_more);
        shareIcon.setImageResource(R.drawable.icon_menu_share_white_shadow);
        // When the helper's login check succeeds, the detail is reloaded under a loading view. The
        // override reports true whatever the base check said. loadingHelper is read inside the
        // callback, which only runs after the field has been assigned, and the null check guards
        // that.
        loadingHelper = new LoadingHelper(this, R.id.rl_root_layout) {
            @Override
            public boolean isUserLoggedIn() {
                boolean userLoggedIn = super.isUserLoggedIn();
                if (userLoggedIn && loadingHelper != null) {
                    // 重新加载详情
                    loadingHelper.showLoading();
                    getSearchGroups();
                }
                return true;
            }
        };
        // Cover height is screen width times the height/width ratio from resources. For example, a
        // 1080 px screen with a 3:2 ratio gives 720 px; minus a 100 px bar that is maxY 620.
        // Calling onScrolled with distance 0 sets the initial see-through bar with white-shadow
        // icons at full alpha.
        float weight = getResources().getInteger(R.integer.plan_list_cover_width);
        float height = getResources().getInteger(R.integer.plan_list_cover_height);
        onScrolled(0.0F, (int) (getResources().getDisplayMetrics().widthPixels * height / weight)
            - StatusBarUtil.getTotalBarHeight(context));
    }

    @Override
    public void initData() {
        sourceType = getIntent().getIntExtra("source_type", 0);
        sessionId = getIntent().getIntExtra("session_id", 0);
        fromOrder = getIntent().getBooleanExtra("fromOrder", false);
        abTest = (ABTestBean) getIntent().getSerializableExtra("ab_test");
        if (abTest == null) {
            abTest = ABTestBean.getInstance();
        }
        YogaSchoolDetailResultBean bean = (YogaSchoolDetailResultBean) getIntent().getSerializableExtra(
            YogaSchoolDetailResultBean.class.getSimpleName());
        // Without a bean the page needs the network, so it shows loading and fetches. The title
        // shown meanwhile is the passed name, or empty if there is none.
        if (bean == null) {
            String sessionName = getIntent().getStringExtra("session_name");
            if (sessionName == null) {
                sessionName = "";
            }
            setMiddleTitle(sessionName);
            loadingHelper.showLoading();
            getSearchGroups();
        } else {
            setMiddleTitle(bean.session_name);
            // A bean-opened page offers no remove-from-home menu.
            moreIcon.setVisibility(View.GONE);
            // Reuses an existing before-fragment, such as one restored after recreation, by
            // updating it instead of stacking a new instance.
            Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
            if (fragment instanceof UnderlineTrainingDetailBeforeFragment) {
                ((UnderlineTrainingDetailBeforeFragment) fragment).updateData(bean, true);
            } else {
                fragment = UnderlineTrainingDetailBeforeFragment.newInstance(bean, true, abTest);
            }
            // commitAllowingStateLoss lets this run even after state was saved, without throwing.
            // The transaction may then be lost on restore.
            getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_container, fragment)
                .commitAllowingStateLoss();
            getPageSource();
        }
    }

    /**
     * Logs an action of type 106 for this sessionId. It runs each time the before-fragment is
     * shown.
     */
    private void getPageSource() {
        HttpParams params = new HttpParams();
        params.put("type", 106);
        params.put("objId", sessionId);
        YogaHttpCommonRequest.postUserActionLog(params);
    }

    @Override
    public void bindListeners() {
        ViewClickHelper.bindClicks(this, shareIcon, moreIcon);
    }

    /**
     * Fetches the session detail. is_order is 1 when opened from an order and 0 otherwise. It is
     * called from initData, the login callbacks and activity results, and each success re-runs
     * renderDetail.
     */
    private void getSearchGroups() {
        HttpParams params = new HttpParams();
        params.put("session_id", String.valueOf(sessionId));
        params.put("is_order", fromOrder ? 1 : 0);
        // The lifecycle transformer ties the request to this activity's lifecycle.
        YogaHttpCommonRequest.getSchoolSessionInfo(
            this.<YogaSchoolDetailResultBean>getLifecycleTransformer(), params,
            new ApiObserver<YogaSchoolDetailResultBean>() {
                @Override
                public void onNext(YogaSchoolDetailResultBean yogaSchoolDetailResultBean) {
                    UnderlineTrainingDetailActivity.this.detailBean = yogaSchoolDetailResultBean;
                    renderDetail();
                }

                @Override
                public void onError(YogaApiException e) {
                    super.onError(e);
                    // On failure the loading view is swapped for a network-empty view showing the
                    // error message.
                    if (loadingHelper == null) {
                        return;
                    }
                    loadingHelper.hideLoading();
                    loadingHelper.showEmptyNetwork(e.getMessage());
                }
            });
    }

    /**
     * Besides choosing the fragment, this hides loading, reports a detail view, sets the real
     * title and decides whether the more icon and the pay-share icon show.
     */
    private void renderDetail() {
        if (detailBean == null) {
            return;
        }
        loadingHelper.hideLoading();
        reportDetailView();
        setMiddleTitle(detailBean.session_name);
        // The more icon shows only when index_hidden is 0 and user_enroll_status is 1. For
        // example, index_hidden 1 with status 1 hides it.
        if (detailBean.index_hidden != 0 || detailBean.user_enroll_status != 1) {
            moreIcon.setVisibility(View.GONE);
        } else {
            moreIcon.setVisibility(View.VISIBLE);
        }

        // The pay-share icon replaces the default share image. hasPayShare then stops scroll
        // updates from overwriting it.
        if (detailBean.getPayShare() != null) {
            hasPayShare = true;
            FrescoImageLoader2.setImageUri(shareIcon, detailBean.getPayShare().share_icon);
        }

        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        // Enrolled users whose session has introduction videos get the after-fragment. Everyone
        // else gets the before-fragment, and the page-source log fires as well.
        if (detailBean.user_enroll_status == 1 && detailBean.hasIntroductionVideoList()) {
            if (fragment instanceof UnderlineTrainingDetailAfterFragment) {
                ((UnderlineTrainingDetailAfterFragment) fragment).updateDetail(detailBean, sourceType);
            } else {
                fragment = UnderlineTrainingDetailAfterFragment.newInstance(detailBean, sourceType);
            }
        } else {
            if (fragment instanceof UnderlineTrainingDetailBeforeFragment) {
                ((UnderlineTrainingDetailBeforeFragment) fragment).updateData(detailBean, false);
            } else {
                fragment = UnderlineTrainingDetailBeforeFragment.newInstance(detailBean, false, abTest);
            }
            getPageSource();
        }

        // If no fragment was produced there is nothing to show, so the page closes.
        if (fragment == null) {
            finish();
            return;
        }
        getSupportFragmentManager().beginTransaction()
            .replace(R.id.fragment_container, fragment)
            .commitAllowingStateLoss();
    }

    /**
     * Volume-up resumes the video only when the before-fragment is showing.
     */
    @Override
    protected void onVolumeUp() {
        super.onVolumeUp();
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        if (fragment instanceof UnderlineTrainingDetailBeforeFragment) {
            ((UnderlineTrainingDetailBeforeFragment) fragment).resumeVideo();
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Landscape switches to fullscreen and portrait forces it off. Each case clears the
        // opposite flag first, so the two flags are never both set by this method.
        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_PORTRAIT:
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                break;
            case Configuration.ORIENTATION_LANDSCAPE:
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                break;
            default:
                break;
        }
    }

    @Override
    public void accept(View v) {
        switch (v.getId()) {
            // The share click records analytics and then opens the share dialog. It needs
            // detailBean, so it does nothing until the detail request has succeeded.
            case R.id.sdv_icon:
                if (detailBean == null) {
                    return;
                }
                AnalyticsUtil.trackDealDetailClickBase(detailBean.sessionTypeToDepartmentType(),
                    String.valueOf(detailBean.id), 3, String.valueOf(detailBean.id),
                    detailBean.category_id, abTest.cover_test_id, detailBean.test_version_id);
                new YogaSchoolShareDialog(context, detailBean, getLifecycleTransformer()).show();
                break;
            case R.id.iv_more:
                if (detailBean == null) {
                    return;
                }
                // The more menu has a single entry, removing the session from the home page.
                DialogHelper dialogHelper = new DialogHelper(UnderlineTrainingDetailActivity.this);
                // A single option, shown as a category dialog, so the position is not checked.
                final String[] TAB_NAMES = new String[]{"移除首页"};
                dialogHelper.showCategoryDialog(TAB_NAMES, new OnAdapterItemSelectedListener() {
                    @Override
                    public void onItem(AdapterView<?> adapterView, View view, int position, long id) {
                        if (context != null) {
                            // Choosing the entry hides the more icon before asking for
                            // confirmation. Cancelling the dialog leaves it hidden.
                            setLoadingVisible(false);
                            moreIcon.setVisibility(View.GONE);
                            YogaCommonDialog.newBuilder(context)
                                .setMessageRes(R.string.remove_underline_from_first_page)
                                .setNegativeText(getString(R.string.cancel))
                                .setPositiveText(getString(R.string.privacy_black_list_remove))
                                .setCancelable(false)
                                .setCanceledOnTouchOutside(false)
                                .setSubmitListener(new YogaCommonDialog.SubmitListener() {
                                    @Override
                                    public void onClick() {
                                        hideFromIndex();
                                    }
                                })
                                .build()
                                .show();
                        }
                    }
                });
                break;
        }
    }

    /**
     * Posts the session id to hide it from the home page. On success the page closes, and on
     * failure the error message is shown as a toast. It is reached only from the more click, which
     * already checked that detailBean is not null.
     */
    private void hideFromIndex() {
        setLoadingVisible(true);
        YogaHttp.post("yogao2school/member/hiddenFromIndex")
            .params("session_id", detailBean.id)
            .generateObservable(String.class)
            .compose(RxScheduler.applyGlobalSchedulers(getLifecycleTransformer()))
            .subscribe(new ApiObserver<String>() {
                @Override
                public void onNext(String objectResultBean) {
                    setLoadingVisible(false);
                    finish();
                }

                @Override
                public void onError(YogaApiException e) {
                    setLoadingVisible(false);
                    ToastUtil.showToast(e.getMessage());
                }
            });
    }

    /**
     * There are three zones based on maxY, the cover height minus the bar height. Past maxY the
     * bar is opaque white with black icons, and the before-fragment's video is stopped. Below
     * maxY/2 the see-through bar and white icons fade out as distance grows. Between maxY/2 and
     * maxY the white bar and black icons fade in.
     */
    @Override
    public void onScrolled(float distanceY, float maxY) {
        if (distanceY > maxY) {
            setTitleBarBackgroundColor(R.color.cn_white_base_color);
            getTitleBarLayout().getBackground().mutate().setAlpha(255);
            getMiddleTitleView().setTextColor(Color.argb(255, 0x33, 0x33, 0x33));
            setBackIconRes(R.drawable.icon_menu_back_black);
            if (!hasPayShare) {
                shareIcon.setImageResource(R.drawable.icon_menu_share_black);
                moreIcon.setImageResource(R.drawable.icon_menu_more_black);
            }
            getBackIcon().setImageAlpha(255);
            if (!hasPayShare) {
                shareIcon.setImageAlpha(255);
                moreIcon.setImageAlpha(255);
            }
            Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
            if (fragment instanceof UnderlineTrainingDetailBeforeFragment) {
                ((UnderlineTrainingDetailBeforeFragment) fragment).stopVideo();
            }
        } else {
            if (distanceY <= maxY / 2) {
                if (distanceY < maxY / 2) {
                    setTitleBarBackgroundColor(R.color.cn_black_0_color);
                    Drawable drawable = getTitleBarLayout().getBackground().mutate();
                    // Alpha falls from 255 to 0 over the first half. With maxY 620 and distance
                    // 155: 255 - (155/310)*255 = 127.5, which truncates to 127.
                    int alpha = (int) (255 - ((distanceY / (maxY / (float) 2)) * 255));
                    drawable.setAlpha(alpha);
                    getMiddleTitleView().setTextColor(Color.argb(0, 0x33, 0x33, 0x33));
                    setBackIconRes(R.drawable.icon_menu_back_white_shadow);
                    if (!hasPayShare) {
                        shareIcon.setImageResource(R.drawable.icon_menu_share_white_shadow);
                        moreIcon.setImageResource(R.drawable.icon_menu_more_white_shadow);
                    }
                    getBackIcon().setImageAlpha(alpha);
                    if (!hasPayShare) {
                        shareIcon.setImageAlpha(alpha);
                        moreIcon.setImageAlpha(alpha);
                    }
                } else {
                    // At exactly maxY/2 everything is invisible. This branch changes no colours or
                    // icon resources, only alphas.
                    getTitleBarLayout().getBackground().mutate().setAlpha(0);
                    getMiddleTitleView().setTextColor(Color.argb(0, 0x33, 0x33, 0x33));
                    getBackIcon().setImageAlpha(0);
                    if (!hasPayShare) {
                        shareIcon.setImageAlpha(0);
                        moreIcon.setImageAlpha(0);
                    }
                }
            } else {
                setTitleBarBackgroundColor(R.color.cn_white_base_color);
                Drawable drawable = getTitleBarLayout().getBackground().mutate();
                // Alpha rises from 0 to 255 over the second half. With maxY 620 and distance 465:
                // (155/310)*255 gives 127.
                int alpha = (int) (((distanceY - maxY / 2) / (maxY / (float) 2)) * 255);
                drawable.setAlpha(alpha);
                getMiddleTitleView().setTextColor(Color.argb(alpha, 0x33, 0x33, 0x33));
                setBackIconRes(R.drawable.icon_menu_back_black);
                if (!hasPayShare) {
                    shareIcon.setImageResource(R.drawable.icon_menu_share_black);
                    moreIcon.setImageResource(R.drawable.icon_menu_more_black);
                }
                getBackIcon().setImageAlpha(alpha);
                if (!hasPayShare) {
                    shareIcon.setImageAlpha(alpha);
                    moreIcon.setImageAlpha(alpha);
                }
            }
        }
    }

    @Override
    public void onHide() {
        if (loadingHelper != null) {
            loadingHelper.hideLoading();
        }
    }

    @Override
    public void onShow() {
        if (loadingHelper == null) {
            return;
        }
        loadingHelper.hideLoading();
        loadingHelper.showEmptyNetworkDefault();
    }

    /**
     * The share icon serves as the header view.
     */
    @Override
    public View getHeaderView() {
        return getShareIcon();
    }

    public SimpleDraweeView getShareIcon() {
        return shareIcon;
    }

    @Override
    public void onBackPressed() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        if (fragment instanceof UnderlineTrainingDetailBeforeFragment) {
            boolean isExit = ((UnderlineTrainingDetailBeforeFragment) fragment).exitFullScreen();
            if (isExit) {
                return;
            }
        }
        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 请求码 4 无条件刷新，请求码 3 仅在成功返回时刷新
        switch (requestCode) {
            case 4:
                getSearchGroups();
                break;
            case 3:
                if (resultCode != RESULT_OK) {
                    return;
                }
                getSearchGroups();
                break;
            default:
                break;
        }
    }

    /**
     * Logging in can change enroll status and pricing, so the detail is fetched again.
     */
    @Override
    public void onLogin() {
        getSearchGroups();
    }

    /**
     * Runs on every renderDetail, so each successful fetch reports one detail view.
     */
    private void reportDetailView() {
        if (detailBean == null) {
            return;
        }
        AnalyticsUtil.trackDealDetailView(detailBean.sessionTypeToDepartmentType(), String.valueOf(detailBean.id),
            detailBean.category_id, abTest.cover_test_id, detailBean.test_version_id);
    }
}
