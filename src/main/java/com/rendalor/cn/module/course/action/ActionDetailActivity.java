/*
 * Shows the details of one action: title, description, collect count and state, and a paged
 * picture carousel with a dot indicator. initData first renders any cached JSON saved under an
 * actionId-based key, then requests fresh detail. The fresh response is cached through onSave and
 * rendered through onSuccess. The share button opens a share dialog that uses the first picture,
 * and the collect area posts to user/collect, then flips the local state and adjusts the count
 * after success. The calls in initData must stay in order: loadIntentData sets actionId, which the
 * cache key and every request use, and getPageSource creates pictureAdapter, which parseDetail
 * updates.
 */
package com.rendalor.cn.module.course.action;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.rendalor.cn.R;
import com.rendalor.cn.base.BaseFragment;
import com.rendalor.cn.components.onekeyshare.OneKeyShareDialog;
import com.rendalor.cn.components.titlebar.TitleBarActivity;
import com.rendalor.cn.components.yogahttp.HttpCallBack;
import com.rendalor.cn.utils.CacheStore;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.cn.widget.FlowIndicator;
import com.rendalor.cn.widget.ViewClickHelper;
import com.rendalor.cn.widget.WeakPageStateFragmentAdapter;
import com.rendalor.cn.widget.loading.LoadingHelper;
import com.rendalor.h2.components.toast.ToastUtil;
import com.evvavo.http.YogaHttp;
import com.evvavo.http.exception.ApiException;
import com.evvavo.http.model.HttpParams;

import java.util.ArrayList;

import io.reactivex.disposables.Disposable;

import org.json.JSONArray;
import org.json.JSONObject;

public class ActionDetailActivity extends TitleBarActivity implements ViewPager.OnPageChangeListener,
        ViewClickHelper.ClickCallback<View> {
    @Override
    public int getContentLayout() {
        return R.layout.act_action_detail;
    }

    @Override
    public int getRightCustomLayoutId() {
        return R.layout.menu_share_more;
    }

    /**
     * Read from the "actionid" extra and used in the cache key, the detail request and the collect
     * request.
     */
    private String actionId;
    private String title;
    private String description;
    private int collectCount;
    /**
     * A value of 1 means collected; any other value, including 0 when the key is missing, is
     * treated as not collected.
     */
    private int isCollected;
    private String shareUrl;
    /**
     * The adapter's backing list. It is cleared and refilled in place and never reassigned, so
     * PictureAdapter always reads the current contents.
     */
    private ArrayList<String> pictureUrls = new ArrayList<>();

    /**
     * Kept as a field so onDestroy can dismiss a dialog that is still open.
     */
    private OneKeyShareDialog shareHelper;

    private ImageView shareButton;
    private TextView titleView;
    private LinearLayout collectLayout;
    private ImageView collectIcon;
    private TextView collectCountView;
    private TextView descView;
    private ViewPager viewPager;
    private FlowIndicator flowIndicator;
    private LoadingHelper loadingHelper;

    private PictureAdapter pictureAdapter;

    @Override
    public void initViews() {
        shareButton = findViewById(R.id.iv_share);
        titleView = findViewById(R.id.tv_action_title);
        descView = findViewById(R.id.tv_action_desc);
        collectLayout = findViewById(R.id.ll_collect);
        collectCountView = findViewById(R.id.tv_collect);
        collectIcon = findViewById(R.id.iv_collect);
        viewPager = findViewById(R.id.vp_action_detail);
        flowIndicator = findViewById(R.id.fi_action_detail);

        (loadingHelper = new LoadingHelper(this, R.id.rl_root_layout) {
            @Override
            public boolean isUserLoggedIn() {
                if (super.isUserLoggedIn()) {
                    if (loadingHelper != null) {
                        loadingHelper.showLoading();
                        loadDetail();
                    }
                }
                return true;
            }
        }).showLoading();
    }


    @Override
    public void initData() {
        // loadIntentData writes to titleView, so initViews must already have looked up the views.
        loadIntentData();
        getPageSource();
        getSearchGroups();
        loadDetail();
    }

    @Override
    public void bindListeners() {
        ViewClickHelper.bindClicks(this, shareButton, collectLayout);
        viewPager.setOnPageChangeListener(this);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * Keeps the indicator dot in step with the page the user swipes to.
     */
    @Override
    public void onPageSelected(int position) {
        if (flowIndicator != null) {
            flowIndicator.setCurrent(position);
        }
    }

    @Override
    public void accept(View view) throws Exception {
        if (view == null) return;

        switch (view.getId()) {
            case R.id.iv_share:
                // Nothing is shared until a title is known, whether from the intent extra or from
                // parsed detail.
                if (TextUtils.isEmpty(title)) {
                    return;
                }

                // The first picture is used as the share image; when there are no pictures an
                // empty image URL is passed.
                if (pictureUrls != null && pictureUrls.size() > 0) {
                    shareHelper = new OneKeyShareDialog(this, title, description, pictureUrls.get(0), shareUrl, false);
                    shareHelper.showDialog();
                } else {
                    shareHelper = new OneKeyShareDialog(this, title, description, "", shareUrl, false);
                    shareHelper.showDialog();
                }
                break;

            case R.id.ll_collect:
                // The status sent equals the current state (1 when collected, otherwise 0). The
                // local flag is flipped only once the server reports success.
                if (isCollected == 1) {
                    collectAction(1);
                } else {
                    collectAction(0);
                }
                break;
        }
    }

    private void loadIntentData() {
        Intent intent = getIntent();

        // With no intent, actionId stays null and the string concatenation later in the class
        // produces the text "null" in the cache key.
        if (intent == null) {
            return;
        }

        actionId = intent.getStringExtra("actionid");
        title = intent.getStringExtra("title");
        setLeftTitle(title);
        titleView.setText(title);
    }

    private void getPageSource() {
        // The pager spans the screen width at a 16:9 ratio; for example, a width of 1080 px gives
        // a height of 1080 * 9 / 16 = 607 with integer division. On sw600 screens the ratio
        // becomes 260:768, so a width of 1536 gives a height of 520.
        ViewGroup.LayoutParams params = viewPager.getLayoutParams();
        params.width = getResources().getDisplayMetrics().widthPixels;
        params.height = params.width * 9 / 16;
        //处理 ipad 布局无法适配的情况
        if (getResources().getBoolean(R.bool.isSw600)) {
            params.height = params.width * 260 / 768;
        }
        viewPager.setLayoutParams(params);

        // The adapter must exist before parseDetail, which calls notifyDataSetChanged and getCount
        // on it.
        pictureAdapter = new PictureAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pictureAdapter);

        flowIndicator.setCurrent(0);
        // Dot radius is 3 dp and the spacing between dots is 6 dp, both converted to pixels for
        // the current display.
        flowIndicator.setRadius(CommonUtil.dpToPx(this, 3.0f));
        flowIndicator.setSpace(CommonUtil.dpToPx(this, 6.0f));
        flowIndicator.setUnSelectedColor(getResources().getColor(R.color.cn_textview_low_remind_color));
        flowIndicator.setSelectedColor(getResources().getColor(R.color.yoga_base_color));
    }

    private void getSearchGroups() {
        // Renders the cached response straight away, using the same key that cacheDetail writes.
        // If the cached value does not parse, the exception is caught in parseDetail, but the
        // loading view has already been hidden.
        String cacheKey = "ActionDetailFragment" + actionId;
        String cacheValue = CacheStore.getInstance().getString(cacheKey);
        parseDetail(cacheValue);
    }


    /**
     * onSave stores the raw response under the same key getSearchGroups reads, and onSuccess
     * renders it with the same parser used for the cached copy.
     */
    private void loadDetail() {
        YogaHttp.get("actionlibrarycommon/ActionLibraryDetail").params("action_library_id", actionId)
                .execute(getLifecycleTransformer(), new HttpCallBack<String>() {
                    @Override
                    public void doOnSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSave(String responseString) {
                        cacheDetail(responseString);
                    }

                    @Override
                    public void onSuccess(String responseString) {
                        showDetail(responseString);
                    }

                    @Override
                    public void onFail(ApiException e) {
                        // The network error page is shown only while description is still empty,
                        // meaning no usable cached or earlier response was rendered. Otherwise the
                        // content already on screen stays and the failure is silent.
                        if (TextUtils.isEmpty(description)) {
                            loadingHelper.showEmptyNetwork(e.getMessage());
                        }
                    }

                    private void showDetail(String responseString) {
                        parseDetail(responseString);
                    }

                    private void cacheDetail(String responseString) {
                        String cacheKey = "ActionDetailFragment" + actionId;
                        CacheStore.getInstance().putString(cacheKey, responseString);
                    }
                });
    }

    /**
     * optString and optInt fall back to "" and 0 for missing keys, so a response without
     * is_collect is shown as not collected. Any parse or view exception is caught and logged,
     * leaving the fields set so far in place.
     */
    private void parseDetail(String responseString) {
        loadingHelper.hideLoading();
        try {
            JSONObject detailJson = new JSONObject(responseString);

            title = detailJson.optString("title");
            description = detailJson.optString("description");
            collectCount = detailJson.optInt("collect_count");
            isCollected = detailJson.optInt("is_collect");
            shareUrl = detailJson.optString("share_url");

            JSONArray images = detailJson.optJSONArray("images");
            // The list is emptied even when images is missing, which makes the adapter count 0.
            if (pictureUrls != null) {
                pictureUrls.clear();
                for (int i = 0; images != null && i < images.length(); i++) {
                    pictureUrls.add(images.optString(i));
                }
            }

            // After the pages change, the indicator is resized to the new page count and reset to
            // the first dot.
            pictureAdapter.notifyDataSetChanged();
            flowIndicator.setSize(pictureAdapter.getCount());
            flowIndicator.setCurrent(0);

            descView.setText(description);
            setLeftTitle(title);
            titleView.setText(title);

            collectCountView.setText(collectCount + "");
            if (isCollected == 1) {
                collectIcon.setBackgroundResource(R.drawable.img_session_collect_press);
            } else {
                collectIcon.setBackgroundResource(R.drawable.icon_action_collect_normal);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Sends a fixed type of "5", the action id as objId, and the caller's status.
     */
    private void collectAction(final int status) {
        HttpParams params = new HttpParams();
        params.put("type", "5");
        params.put("objId", actionId + "");
        params.put("status", status + "");
        YogaHttp.post("user/collect")
                .params(params)
                .execute(getLifecycleTransformer(), new HttpCallBack<String>() {
                    @Override
                    public void doOnSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(String s) {
                        onCollectSuccess(s);
                    }

                    private void onCollectSuccess(String s) {
                        // The flag is flipped first and the branch then follows the new value:
                        // collecting increments the count and plays the animation, while
                        // uncollecting decrements it. For example, 10 while collected becomes 9,
                        // and collecting again returns it to 10.
                        if (isCollected == 1) {
                            isCollected = 0;
                        } else {
                            isCollected = 1;
                        }
                        if (isCollected == 1) {
                            //收藏
                            markCollected();
                        } else {
                            //取消
                            collectIcon.setBackgroundResource(R.drawable.icon_action_collect_normal);
                            collectCount--;
                            collectCountView.setText(collectCount + "");
                        }
                    }

                    @Override
                    public void onFail(ApiException e) {
                        // On failure only the message is shown; isCollected and collectCount are
                        // left unchanged.
                        ToastUtil.show(e.getMessage());
                    }
                });
    }

    private void markCollected() {
        collectIcon.setBackgroundResource(R.drawable.img_session_collect_press);
        collectCount = collectCount + 1;
        collectCountView.setText(collectCount + "");
        playCollectAnimation(collectIcon);
    }

    /**
     * 收藏动画
     */
    private void playCollectAnimation(ImageView collectIcon) {
        if (collectIcon == null) return;
        // Scales from 1.0 to 1.5 about the icon's centre over 200 ms, then plays once in reverse
        // for 400 ms in total. With fillAfter false the icon ends at its normal size.
        ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 1.5f, 1.0f, 1.5f, Animation.RELATIVE_TO_SELF,
                0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(200);
        scaleAnimation.setRepeatCount(1);
        scaleAnimation.setRepeatMode(Animation.REVERSE);
        scaleAnimation.setInterpolator(AnimationUtils
                .loadInterpolator(this, android.R.anim.linear_interpolator));
        scaleAnimation.setFillAfter(false);
        collectIcon.startAnimation(scaleAnimation);
    }

    /**
     * Posts to the UI thread so it can be called from a non-UI thread; only a result of 1 shows a
     * toast, and other values do nothing.
     */
    public void showShareResult(final int result) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (result == 1) {
                    ToastUtil.show(R.string.share_suc);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (shareHelper != null) {
            shareHelper.dismiss();
            shareHelper = null;
        }
    }

    /**
     * Reads pictureUrls live, so the page count follows each refill in parseDetail.
     */
    private class PictureAdapter extends WeakPageStateFragmentAdapter {
        @Override
        public Fragment createFragment(int position) {
            return createPictureFragment(position);
        }

        public PictureAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return pictureUrls != null ? pictureUrls.size() : 0;
        }

        public BaseFragment createPictureFragment(int position) {
            // Returns null for a position beyond the current list, for example when the list has
            // shrunk after a new parse.
            if (pictureUrls == null || pictureUrls.size() <= position) {
                return null;
            }
            ActionPictureFragment fragment = new ActionPictureFragment();
            Bundle args = new Bundle();
            // The picture URL reaches the fragment under the "image_path" argument key.
            args.putString("image_path", pictureUrls.get(position));
            fragment.setArguments(args);
            return fragment;
        }
    }
}
