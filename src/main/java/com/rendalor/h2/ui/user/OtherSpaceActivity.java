/*
 * Shows a user's profile space: a header with avatar, name, level, badges, follow counts and
 * signature, above a two-page pager of practice history and posts. onCreate binds views, reads the
 * uid from the intent, sets up widgets, listeners and tabs, then asks UserZonePresenter to load
 * the space and the badges. The presenter answers through the UserZoneView callbacks, which fill
 * the header and pass data to the tab fragments by index. When the uid is the logged-in user's,
 * the screen also offers signature editing, a new header background through pick-and-crop, and
 * profile editing; for other users it offers follow and blacklist actions. Follow changes go back
 * to the caller through resultIntent when back is pressed.
 */
package com.rendalor.h2.ui.user;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.viewpager.widget.ViewPager;

import com.rendalor.cn.R;
import com.rendalor.cn.common.ActivityRouter;
import com.rendalor.cn.components.fresco.FrescoImageLoader2;
import com.rendalor.cn.components.yogahttp.ApiUrls;
import com.rendalor.cn.model.bean.OtherSpaceTopicBean;
import com.rendalor.cn.model.bean.OtherZoneInfo;
import com.rendalor.cn.model.bean.TaInfo;
import com.rendalor.cn.model.bean.UserZoneInfo;
import com.rendalor.cn.model.bean.YogaJumpBean;
import com.rendalor.cn.module.image.ShowPictureActivity;
import com.rendalor.cn.module.personal.PersonalEditInfoActivity;
import com.rendalor.cn.module.ta.TaFansActivity;
import com.rendalor.cn.module.ta.TaFollowActivity;
import com.rendalor.cn.module.userzone.UserZonePresenter;
import com.rendalor.cn.module.userzone.UserZoneView;
import com.rendalor.cn.user.YogaJumpHelper;
import com.rendalor.cn.utils.AnalyticsUtil;
import com.rendalor.cn.utils.AppPrefs;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.cn.utils.StartupConfigManager;
import com.rendalor.cn.utils.UiStyleUtils;
import com.rendalor.cn.widget.EditTextPre;
import com.rendalor.cn.widget.PagerSlidingTabStrip;
import com.rendalor.cn.widget.ViewClickHelper;
import com.rendalor.cn.widget.ViewPager.SafetyViewPager;
import com.rendalor.cn.widget.crop.ImageCropper;
import com.rendalor.cn.widget.dialog.ActionSheetDialog;
import com.rendalor.cn.widget.dialog.YogaCommonDialog;
import com.rendalor.cn.widget.loading.LoadingHelper;
import com.rendalor.h2.basic.BasicActivity;
import com.rendalor.h2.components.toast.ToastUtil;
import com.rendalor.h2.model.ClientConfig;
import com.rendalor.h2.model.UserBadgeInfo;
import com.rendalor.h2.permission.PermissionRequester;
import com.rendalor.h2.permission.PermissionResult;
import com.rendalor.h2.permission.PermissionsUtil;
import com.rendalor.h2.ui.badge.BadgeWallActivity;
import com.rendalor.h2.ui.badge.UserBadgeAdapter;
import com.rendalor.h2.util.BindPhoneHelper;
import com.rendalor.h2.util.UriUtils;
import com.rendalor.h2.util.UserUtil;
import com.rendalor.h2.util.sensor.VipSourceUtil;
import com.rendalor.h2.widget.MaxWidthRecyclerView;
import com.rendalor.h2.widget.OtherZoneAlphaOnOffsetChangedListener;
import com.rendalor.h2.widget.Toolbar;
import com.rendalor.ui.widget.AttributeTextView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.evvavo.http.exception.ApiException;
import com.evvavo.http.exception.YogaApiException;
import com.evvavo.http.model.HttpParams;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * Implements UserZoneView so the presenter can call back into the screen, and ClickConsumer so
 * ViewClickHelper sends every bound click to accept.
 */
public class OtherSpaceActivity extends BasicActivity implements UserZoneView, ViewClickHelper.ClickConsumer<View> {

    private ImageView backView;
    private SmartRefreshLayout refreshLayout;
    private ImageView cameraView;
    private SimpleDraweeView headBgView;
    private TextView signatureView;
    private ImageView signatureIcon;
    private ConstraintLayout badgeLayout;
    private TextView badgeTitleView;
    private MaxWidthRecyclerView badgeRecyclerView;
    private LinearLayout signatureLayout;
    private TextView followerView;
    private TextView fansView;
    private TextView userNameView;
    private TextView userTitleView;
    private SimpleDraweeView userIconView;
    private ImageView authIconView;
    private ImageView famousIconView;
    private ImageView vipIconView;
    private TextView levelView;
    private TextView levelNameView;
    private ViewFlipper levelFlipper;
    private ImageView moreView;
    private AttributeTextView fansButton;
    private AttributeTextView editInfoButton;
    private ImageView cameraHintView;
    private Toolbar toolbar;
    private CollapsingToolbarLayout collapsingToolbar;
    private PagerSlidingTabStrip tabStrip;
    private AppBarLayout appBarLayout;
    private SafetyViewPager viewPager;
    private EditTextPre signatureEditText;
    private TextView sendCountView;
    private TextView otherButton;
    private RelativeLayout inputLayout;

    private OtherSpacePagerAdapter pagerAdapter;
    private LoadingHelper loadingHelper;
    /**
     * Uid of the profile shown. Set to an empty string when the extra is missing, with double
     * quotes removed, and compared to UserUtil.getUid() throughout to tell the user's own space
     * from someone else's.
     */
    private String otherUid;
    /**
     * Optional extra, possibly null, passed to removeFromBlacklist unchanged.
     */
    private String tapersonPosition;
    /**
     * Follows the focus of signatureEditText so onLayoutChanged doesn't request the keyboard again
     * while the field already has focus.
     */
    private boolean inputFocused;
    /**
     * Set true when signature editing opens from the signature row; onLayoutChanged does nothing
     * while it is false.
     */
    private boolean editingSignature;
    /**
     * Last known signature, either from the server or a random placeholder chosen in bindTaInfo.
     * It is sent again when the background is reset and in showMessage.
     */
    private String signatureText;
    /**
     * Set true once TaInfo reports auth == 1 or artist == 1, and never set back in this class. It
     * skips the privilege dialog in checkAuthAndPrompt and lets server backgrounds through in
     * showUserZoneInfo.
     */
    private boolean hasAuth;
    /**
     * Privilege message read in loadData. An empty value lets the header background and the camera
     * hint through even without hasAuth.
     */
    private String cachePath;
    /**
     * One slot holding the only entry of the more menu. bindTaInfo and setBlackMenu rewrite slot 0
     * so the label follows blackState, and the same array is passed to the action sheet.
     */
    private String[] blackMenuItems;
    /**
     * Username from TaInfo. The follow button and the blacklist menu return early while it is null
     * or empty, that is, until the profile has loaded.
     */
    private String targetUsername;
    /**
     * Middle-size avatar URL. When it is empty, the picture viewer is given the default avatar
     * drawable instead.
     */
    private String logoPath;
    /**
     * 1 means the current user follows this profile. toggleFollow flips it as 1 - state, which
     * holds only for the values 0 and 1.
     */
    private int followState;
    /**
     * 1 means this profile is on the current user's blacklist; it decides both the menu label and
     * the action in onBlackMenu.
     */
    private int blackState;
    private UserZonePresenter presenter;
    private UserBadgeAdapter badgeAdapter;
    /**
     * Last profile received. The badge wall needs its create time, username and large logo, so
     * badge taps are ignored while it or its logo is null.
     */
    private TaInfo taInfo;
    /**
     * Null until a follow change succeeds or a follow screen returns. onBackPressed hands it to
     * setResult either way.
     */
    private Intent resultIntent;

    /**
     * parseIntent reads the uid back from the same "other_uid" extra.
     */
    public static Intent getStartIntent(Context context, String userId) {
        Intent intent = new Intent(context, OtherSpaceActivity.class);
        intent.putExtra("other_uid", userId);
        return intent;
    }

    public OtherSpaceActivity() {
        super();
        inputFocused = false;
        editingSignature = false;
        signatureText = "";
        hasAuth = false;
        cachePath = "";
        // Sized for the single entry of the more menu.
        blackMenuItems = new String[1];
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters. Every later step dereferences the fields set by bindViews. initViews
        // compares the otherUid that parseIntent sets. bindListeners needs the badgeAdapter that
        // initViews creates. loadData uses the presenter and loadingHelper, and builds its query
        // from the tab that initTabs selects.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_other_space);
        bindViews();
        parseIntent();
        initViews();
        bindListeners();
        initTabs();
        loadData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Records the VIP source and tracks the page view each time the screen comes to the front,
        // not only on creation.
        VipSourceUtil.getInstance().recordSource(30066, "");
        trackPageView();
        // The decor view's layout changes are how this screen notices the keyboard opening and
        // closing during signature editing.
        getWindow().getDecorView().addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> onLayoutChanged(v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom));
    }

    // Keeps the signature input panel above the soft keyboard while editing.
    private void onLayoutChanged(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        if (editingSignature) {
            Rect visibleFrame = new Rect();
            getWindow().getDecorView().getWindowVisibleDisplayFrame(visibleFrame);
            // The zero checks skip layout passes where bottom or oldBottom is 0. The panel is
            // hidden when the visible frame ends no more than a navigation bar height above the
            // decor bottom, meaning no keyboard covers the window. Example: bottom 2340, visible
            // bottom 2214 and a nav bar of 126 give 126 ≤ 126, so the panel is hidden.
            if (bottom != 0 && oldBottom != 0 && (bottom - visibleFrame.bottom <= CommonUtil.getNavigationBarHeight(context))) {
                inputLayout.setVisibility(View.GONE);
            } else {
                // Asks for the keyboard only when the field lacks focus, so repeated layout passes
                // don't keep reopening it.
                if (!inputFocused) {
                    showSoftInput(signatureEditText);
                }
                inputLayout.setVisibility(View.VISIBLE);
                CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) inputLayout.getLayoutParams();
                // Lifts the panel by the keyboard height, minus the nav bar height when a nav bar
                // exists. Example: keyboard 900 and nav bar 126 give a bottom margin of 774.
                if (CommonUtil.hasNavigationBar(context)) {
                    layoutParams.bottomMargin = CommonUtil.getKeyboardHeight(this) - CommonUtil.getNavigationBarHeight(context);
                } else {
                    layoutParams.bottomMargin = CommonUtil.getKeyboardHeight(this);
                }
                inputLayout.setLayoutParams(layoutParams);
            }
        }
    }

    private void parseIntent() {
        // Ends the screen when it has no intent, before any field is read.
        if (getIntent() == null) {
            finish();
            return;
        }
        otherUid = getIntent().getStringExtra("other_uid");
        // An empty string in place of null keeps the equals calls on otherUid from throwing later.
        if (otherUid == null) {
            otherUid = "";
        }
        // Strips every double-quote character, so a value of "123" wrapped in quotes becomes 123.
        otherUid = otherUid.replaceAll("\"", "");
        tapersonPosition = getIntent().getStringExtra("tapersonposition");
    }

    private void trackPageView() {
        // Page id "235" is used for the user's own space and "236" for others. Tab 0 uses the
        // first label and any other tab uses the second.
        if (currentTab() == 0) {
            AnalyticsUtil.trackPageViewLegacy(otherUid.equals(UserUtil.getUid()) ? "235" : "236", "练习历程");
        } else {
            AnalyticsUtil.trackPageViewLegacy(otherUid.equals(UserUtil.getUid()) ? "235" : "236", "帖子");
        }
    }

    private void initViews() {
        // Drives the toolbar and collapsing toolbar from the app bar's scroll offset, with tinting
        // turned off.
        OtherZoneAlphaOnOffsetChangedListener otherZoneAlphaOnOffsetChangedListener = new OtherZoneAlphaOnOffsetChangedListener(toolbar, collapsingToolbar).setTintEnabled(false);
        appBarLayout.addOnOffsetChangedListener(otherZoneAlphaOnOffsetChangedListener);
        presenter = new UserZonePresenter(this);
        // The anonymous subclass reloads the space, forcing a load and showing the loading
        // overlay, whenever the base check reports a logged-in user. It always returns true,
        // whatever that check says.
        loadingHelper = new LoadingHelper(this, R.id.coordinator_layout) {
            @Override
            public boolean isUserLoggedIn() {
                if (super.isUserLoggedIn() && loadingHelper != null) {
                    loadingHelper.showLoading();
                    presenter.loadUserSpace(otherUid, currentTab(), buildParams(), true);
                }
                return true;
            }
        };

        // Own space: shows the camera, signature and edit-profile controls and hides the follow
        // button. Another user's space does the reverse.
        if (otherUid.equals(UserUtil.getUid())) {
            toolbar.setSubtitle(R.string.cn_my_zone_title);
            badgeTitleView.setText(getString(R.string.my_badge));
            fansButton.setVisibility(View.GONE);
            cameraView.setVisibility(View.VISIBLE);
            signatureIcon.setVisibility(View.VISIBLE);
            signatureView.setVisibility(View.VISIBLE);
            editInfoButton.setVisibility(View.VISIBLE);
        } else {
            badgeTitleView.setText(getString(R.string.ta_badge));
            fansButton.setVisibility(View.VISIBLE);
            cameraView.setVisibility(View.GONE);
            signatureIcon.setVisibility(View.GONE);
            signatureView.setVisibility(View.GONE);
            editInfoButton.setVisibility(View.GONE);
        }

        badgeAdapter = new UserBadgeAdapter(2);
        // Caps the badge strip at the screen width minus 122dp. Example: a 1080 px screen at
        // density 3 gives 1080 - 366 = 714 px.
        int maxWidth = CommonUtil.getScreenWidth() - CommonUtil.dpToPx(getContext(), 122.0F);
        badgeRecyclerView.setMaxWidth(maxWidth);
        badgeRecyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        badgeRecyclerView.setAdapter(badgeAdapter);
        // The user's own space shows cached badges at once. Other users start from a new
        // UserBadgeInfo until loadBadges answers in showUserBadges.
        UserBadgeInfo userBadgeInfo = otherUid.equals(UserUtil.getUid()) ? UserBadgeInfo.getCache() : new UserBadgeInfo();
        badgeAdapter.setItems(userBadgeInfo.getUserBadgeList());

        // Pull to refresh only; load-more is turned off.
        refreshLayout.setOnRefreshListener(refreshLayout -> onRefresh(refreshLayout));
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadmore(false);

        // Sizes the header from the screen width: 300/768 of it when the sw600 flag is set,
        // otherwise 3/4. Multiplying before dividing keeps the integer result exact enough, for
        // example 1080 * 3 / 4 = 810 or 1536 * 300 / 768 = 600.
        ViewGroup.LayoutParams headLayoutParams = headBgView.getLayoutParams();
        boolean isPad = getResources().getBoolean(R.bool.isSw600);
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        if (isPad) {
            headLayoutParams.height = screenWidth * 300 / 768;
        } else {
            headLayoutParams.height = screenWidth * 3 / 4;
        }
        headBgView.setLayoutParams(headLayoutParams);
    }

    private void onRefresh(RefreshLayout refreshLayout) {
        // Same load as loadData, but with false where loadData passes true and without the loading
        // overlay. The spinner is stopped by showTaInfo, showError or showYogaError.
        presenter.loadUserSpace(otherUid, currentTab(), buildParams(), false);
        presenter.loadBadges(otherUid);
    }

    private void bindListeners() {
        // All of these views send their clicks to accept, which switches on the view id.
        ViewClickHelper.setClickListeners(this, vipIconView, editInfoButton, followerView, fansView,
            signatureLayout, fansButton, levelFlipper, otherButton, sendCountView, signatureEditText,
            userIconView, cameraView, backView, badgeLayout, famousIconView, moreView);

        // Tapping any badge opens the badge wall, the same as tapping the badge row.
        badgeAdapter.setItemClickListener(() -> openBadgeWall());

        signatureEditText.setOnFocusChangeListener((View v, boolean hasFocus) -> onSignatureFocusChanged(v, hasFocus));
        signatureEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows the current length against the 50-character cap that accept installs with
                // a LengthFilter.
                sendCountView.setText(String.format(Locale.CHINA, "%d/%d 使用", s.length(), 50));
            }
        });
    }

    private void openBadgeWall() {
        // The badge wall intent needs the profile's create time, username and large logo, so the
        // method returns early until showTaInfo has stored them.
        if (taInfo == null || taInfo.logo == null) {
            return;
        }
        AnalyticsUtil.trackClickSourceGeneral(347, 0, "", 0, "");
        // Request code 1003 makes onActivityResult reload badges, but only for another user's
        // space.
        startActivityForResult(BadgeWallActivity.intentForUser(getContext(), otherUid, taInfo.create_time, taInfo.username, taInfo.logo.big), 1003);
    }

    private void onSignatureFocusChanged(View v, boolean hasFocus) {
        // Read by onLayoutChanged.
        inputFocused = hasFocus;
    }


    /**
     * Tab 0 is practice history and tab 1 is posts. showSpaceTopics, showOtherZoneInfo, showUserSpaceError
     * and showTaInfo all cast fragments by these indexes.
     */
    private void initTabs() {
        List<Fragment> fragments = new ArrayList<>();
        List<String> titles = new ArrayList<>();
        fragments.add(OtherPracticeHistoryFragment.newInstance(otherUid));
        titles.add(getString(R.string.practice_history));
        fragments.add(OtherPostFragment.newInstance(otherUid));
        titles.add(getString(R.string.posts));
        pagerAdapter = new OtherSpacePagerAdapter(getSupportFragmentManager(), fragments, titles);
        viewPager.setAdapter(pagerAdapter);
        // Keeps both pages attached, so the fragments stay alive for the callbacks that call them
        // by index.
        viewPager.setOffscreenPageLimit(fragments.size());
        tabStrip.setViewPager(viewPager);
        // Opens on the posts page, so the first buildParams call builds the posts query and the
        // first page view is tracked as posts.
        viewPager.setCurrentItem(1);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Each page switch tracks the page view again with the label of the new tab.
                trackPageView();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    private void loadData() {
        // Read before loading so bindTaInfo and showUserZoneInfo can check it when the responses
        // arrive.
        cachePath = CommonUtil.getPrivilegeDialogMessage(this, 10);
        // The overlay is cleared in showTaInfo, or replaced in showYogaError.
        loadingHelper.showLoading();
        presenter.loadUserSpace(otherUid, currentTab(), buildParams(), true);
        presenter.loadBadges(otherUid);
    }

    private HttpParams buildParams() {
        HttpParams params = new HttpParams();
        // Posts page: a fixed query for the first page of 10 items with type 6 and order 1.
        // Otherwise the query carries the session id, plus the encrypted taid only when viewing
        // another user.
        if (currentTab() == 1) {
            params.put("type", 6);
            params.put("uid", otherUid);
            params.put("order", 1);
            params.put("page", 1);
            params.put("size", 10);
        } else {
            params.put("sid", UserUtil.getSid());
            if (!otherUid.equals(UserUtil.getUid())) {
                params.put("taid", CommonUtil.encryptTaId(otherUid));
            }
        }
        return params;
    }

    private int currentTab() {
        // Falls back to 1, the page the pager is set to when it opens.
        return viewPager == null ? 1 : viewPager.getCurrentItem();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Closes the keyboard whenever the screen leaves the foreground.
        hideSoftInput(signatureEditText);
    }

    @Override
    public void accept(View v) throws Exception {
        switch (v.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;

            case R.id.tv_other:
                hideSoftInput(signatureEditText);
                break;

            case R.id.iv_camera:
                // Ignores taps when logged out while the camera is fully transparent.
                if (!UserUtil.isLogin() && cameraView.getAlpha() == 0) {
                    return;
                }
                if (!checkAuthAndPrompt()) {
                    return;
                }
                // onCameraMenu treats a which value of 1 as picking a new image and 2 as resetting
                // to the default background.
                ActionSheetDialog.newBuilder(this)
                    .setItems(new String[]{getResources().getString(R.string.cn_my_zone_change_bg), getResources().getString(R.string.cn_my_zone_default_bg)})
                    .setOnItemClickListener(which -> onCameraMenu(which))
                    .addItems()
                    .show();
                break;

            case R.id.ll_signature:
                // The checks run in order: logged in, own space, privilege, phone bound.
                // showBindDialog returning true means a dialog was shown, and editing stops there.
                if (!UserUtil.requireLogin(context)) {
                    return;
                }
                if (!otherUid.equals(UserUtil.getUid())) {
                    return;
                }
                if (!checkAuthAndPrompt()) {
                    return;
                }
                if (BindPhoneHelper.showBindDialog(context)) {
                    return;
                }
                // Turns on the keyboard handling in onLayoutChanged, which then places inputLayout
                // above the keyboard.
                editingSignature = true;
                showSoftInput(signatureEditText);
                // Fills the field with the displayed signature and puts the cursor at its end.
                signatureEditText.setText(signatureView.getText().toString());
                signatureEditText.setSelection(signatureView.getText().toString().length());
                // Matches the 50 in the counter text.
                InputFilter[] filters = {new InputFilter.LengthFilter(50)};
                signatureEditText.setFilters(filters);
                sendCountView.setText(String.format(Locale.CHINA, "%d/%d 使用", signatureView.getText().toString().length(), 50));
                inputLayout.setVisibility(View.VISIBLE);
                break;

            case R.id.tv_edit_user_info:
                if (BindPhoneHelper.showBindDialog(context)) {
                    return;
                }
                // On return, request code 1000 makes onActivityResult reload the space with tab -1
                // and no params.
                startActivityForResult(new Intent(this, PersonalEditInfoActivity.class), 1000);
                break;

            case R.id.tv_follower:
                if (!UserUtil.requireLogin(context)) {
                    return;
                }
                Intent intent = new Intent();
                intent.putExtra("mkey", "TaFollowActivity");
                // parseIntSafe turns the string uid into the int that the list screen receives.
                intent.putExtra("userId", CommonUtil.parseIntSafe(otherUid));
                intent.setClass(context, TaFollowActivity.class);
                startActivity(intent);
                break;

            case R.id.tv_fans:
                if (!UserUtil.requireLogin(context)) {
                    return;
                }
                Intent fansIntent = new Intent();
                fansIntent.putExtra("mkey", "TaFansActivity");
                fansIntent.putExtra("userId", CommonUtil.parseIntSafe(otherUid));
                fansIntent.setClass(context, TaFansActivity.class);
                startActivity(fansIntent);
                break;

            case R.id.tv_fans_btn:
                if (!UserUtil.requireLogin(context)) {
                    return;
                }
                // Follow needs a loaded profile; the username is used as the sign that loading has
                // finished.
                if (targetUsername == null || targetUsername.equals("")) {
                    return;
                }
                HttpParams params = new HttpParams();
                // Sends the current follow state. The count and label are flipped only in
                // showSubmitResult, after the server accepts.
                params.put("type", followState == 1 ? "1" : "0");
                params.put("uid", otherUid);
                presenter.submitCommonRequest(params);
                break;

            case R.id.iv_more:
                if (!UserUtil.requireLogin(context)) {
                    return;
                }
                // Shows the shared one-entry array, whose label bindTaInfo or setBlackMenu last
                // wrote.
                ActionSheetDialog.newBuilder(this)
                    .setItems(blackMenuItems)
                    .setOnItemClickListener(which -> onBlackMenu(which))
                    .addItems()
                    .show();
                break;

            case R.id.tv_send:
                // Checks the text after invalid XML characters are removed, so a signature made
                // only of such characters is rejected as empty.
                if (TextUtils.isEmpty(CommonUtil.filterInvalidXmlChars(signatureEditText.getText().toString()))) {
                    ToastUtil.showToast(R.string.cn_my_zone_default_signature_error);
                    return;
                }
                hideSoftInput(signatureEditText);
                // Sends an empty first argument, the filtered signature and flag 0. The result
                // comes back through showUserZoneInfo.
                presenter.loadUserZone("", CommonUtil.filterInvalidXmlChars(signatureEditText.getText().toString()), 0);
                break;

            case R.id.cl_badge:
                // Same guards, analytics and request code as openBadgeWall, reached from the badge
                // row instead of a badge item.
                if (taInfo == null || taInfo.logo == null) {
                    return;
                }
                AnalyticsUtil.trackClickSourceGeneral(347, 0, "", 0, "");
                startActivityForResult(BadgeWallActivity.intentForUser(getContext(), otherUid, taInfo.create_time, taInfo.username, taInfo.logo.big), 1003);
                break;

            case R.id.user_icon:
                Intent showPictureIntent = new Intent();
                // With no avatar URL, the viewer gets the "res_id" extra holding the default
                // drawable id; otherwise it gets "piction_path" holding the URL. The Serializable
                // casts let one putExtra call carry either type.
                showPictureIntent.putExtra(TextUtils.isEmpty(logoPath) ? "res_id" : "piction_path", TextUtils.isEmpty(logoPath) ? (Serializable) Integer.valueOf(R.drawable.icon_user_default) : (Serializable) logoPath);
                showPictureIntent.putExtra("from", 1);
                showPictureIntent.setClass(context, ShowPictureActivity.class);
                startActivity(showPictureIntent);
                break;

            case R.id.iv_famous:
                ClientConfig.ConfigList configList = StartupConfigManager.getClientConfig().config_list;
                ClientConfig.TalentJumpConfig talentJumpConfig = null;
                if (configList != null) {
                    talentJumpConfig = configList.talentJumpConfig;
                }

                // With no talent jump config, or an empty link, the talent certification web page
                // opens. Otherwise the configured link type and content go through YogaJumpHelper.
                if (talentJumpConfig == null || talentJumpConfig.linkContent.isEmpty()) {
                    String url = CommonUtil.appendUrlParams(ApiUrls.getTalentCertificationUrl(), 1);
                    ActivityRouter.openWebBrowser(getContext(), url, false, getString(R.string.daren_rules), 0, 0, false);
                } else {
                    YogaJumpBean yogaJumpBean = new YogaJumpBean();
                    yogaJumpBean.mYogaJumpContent = new YogaJumpBean.YogaJumpContent();
                    yogaJumpBean.mYogaJumpSourceType = talentJumpConfig.linkType;
                    yogaJumpBean.mYogaJumpContent.mYogaJumpContentId = talentJumpConfig.linkContent;
                    yogaJumpBean.mYogaJumpContent.mYogaJumpContentLink = CommonUtil.appendUrlParams(ApiUrls.getH2PageUrl(talentJumpConfig.linkContent), 1);
                    YogaJumpHelper.getInstance().jump(getContext(), yogaJumpBean, 0, false);
                }
                break;

            case R.id.vf_level:
                String configUrl = CommonUtil.appendUrlParams(ApiUrls.getGrowthValueUrl(), 1);
                // Adds a further query flag after appendUrlParams; openLevelPage builds the same
                // URL.
                String growthUrl = configUrl + "&android_is_out=0";
                ActivityRouter.openWebBrowser(this, growthUrl, false, getString(R.string.cn_my_level), 0, 0, false);
                break;

            case R.id.iv_vip:
                // Records a different VIP source code than onResume before opening the VIP center
                // behind a login check.
                VipSourceUtil.getInstance().recordSource(30033, "");
                ActivityRouter.openVipCenterAfterLogin(context, 4, UserUtil.getUserType(), 0, false, 0);
                break;

            default:
                break;
        }
    }

    private void onCameraMenu(int which) {
        switch (which) {
            case 1:
                // When the storage permissions are missing, it requests them instead of opening
                // the picker. A picked image comes back with request code 9162.
                if (!PermissionRequester.hasPermissions(context, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    requestPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
                } else {
                    ImageCropper.pickImage(this);
                }
                break;

            case 2:
                // Resets the background by sending the current signature again with flag 1, so the
                // signature is not cleared.
                presenter.loadUserZone("", signatureText, 1);
                break;

            default:
                break;
        }
    }

    private void onBlackMenu(int which) {
        // The which value is not used because the menu has one entry. The username check waits for
        // the profile to load.
        if (targetUsername == null || targetUsername.equals("")) {
            return;
        }
        if (blackState == 1) {
            // Removing from the blacklist runs at once; adding one needs the confirmation dialog
            // below.
            presenter.removeFromBlacklist(context, 1, otherUid, tapersonPosition);
        } else {
            String blockMsg = "确定要将" + targetUsername + "移至黑名单吗？";
            SpannableStringBuilder builder = new SpannableStringBuilder(blockMsg);
            ForegroundColorSpan greenSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.yoga_base_color));
            // Colors the username, which starts after the four-character prefix of the message.
            // Example: a three-letter name is colored over indexes 4 to 7.
            builder.setSpan(greenSpan, 4, 4 + targetUsername.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            YogaCommonDialog.newBuilder(context).setMessageSpan(builder).setOnConfirmClickListener(() -> blockUser()).build().show();
        }
    }

    private void blockUser() {
        presenter.addToBlacklist(otherUid);
    }

    /**
     * Called from showTaInfo on every load or refresh, so it resets labels, counts, icons and menu
     * text from the latest profile.
     */
    private void bindTaInfo(TaInfo taInfo) {
        this.taInfo = taInfo;
        targetUsername = taInfo.username;
        // The middle-size logo feeds the avatar view and the picture viewer. showTaInfo also
        // passes it to the practice page.
        logoPath = taInfo.logo.middle;
        int fans = taInfo.fans;
        int follows = taInfo.follows;
        followState = taInfo.isFollow;
        blackState = taInfo.isBlack;

        if (!TextUtils.isEmpty(taInfo.authTitle)) {
            userTitleView.setText(taInfo.authTitle);
        }
        userNameView.setText(targetUsername);
        FrescoImageLoader2.setImageUri(userIconView, logoPath);

        int famous = taInfo.artist;
        // The auth and artist flags only turn hasAuth and their icons on; a later profile with
        // both at 0 leaves them as they are.
        if (taInfo.auth == 1) {
            authIconView.setVisibility(View.VISIBLE);
            hasAuth = true;
        }
        if (famous == 1) {
            famousIconView.setVisibility(View.VISIBLE);
            hasAuth = true;
        }
        // Shows the camera hint at most once per user. The per-uid preference defaults to true, is
        // written false on first display, and the hint fades out after 3 seconds. It appears only
        // in the user's own space, and only when authorized or when no privilege message is set.
        if ((hasAuth || TextUtils.isEmpty(cachePath)) && otherUid.equals(UserUtil.getUid()) && AppPrefs.getBooleanFromFile(context, "is_show_zone_camera_hint", UserUtil.getUid(), true)) {
            cameraHintView.setVisibility(View.VISIBLE);
            AppPrefs.putBooleanInFile(context, "is_show_zone_camera_hint", UserUtil.getUid(), false);
            AndroidSchedulers.mainThread().createWorker().schedule(() -> hideCameraHint(), 3000L, TimeUnit.MILLISECONDS);
        }

        vipIconView.setImageResource(UiStyleUtils.getSvipIcon(taInfo.member_level, false));
        vipIconView.setVisibility(View.VISIBLE);
        levelView.setText(String.format(Locale.CHINA, "Lv%d", taInfo.user_level_info.user_level));
        levelNameView.setText(taInfo.user_level_info.user_level_name);
        // Sets interval 0 and the slide animations, then starts flipping 2 seconds later through
        // startLevelFlipping. The isFlipping check stops the setup from running again once
        // flipping is under way.
        if (!levelFlipper.isFlipping()) {
            levelFlipper.setFlipInterval(0);
            levelFlipper.setInAnimation(context, R.anim.anim_translate_2);
            levelFlipper.setOutAnimation(context, R.anim.anim_translate_3);
            AndroidSchedulers.mainThread().createWorker().schedule(() -> startLevelFlipping(), 2000L, TimeUnit.MILLISECONDS);
        }
        setFollowText(followState);
        if (blackState == 1) {
            blackMenuItems[0] = getString(R.string.remove_black);
        } else {
            blackMenuItems[0] = getString(R.string.add_balck_title);
        }

        followerView.setText(String.format(Locale.CHINA, "%d关注   |", follows));
        fansView.setText(String.format(Locale.CHINA, "   %d粉丝", fans));
        // Another user's name becomes the subtitle; the own space keeps the title set in
        // initViews.
        if (!otherUid.equals(UserUtil.getUid())) {
            toolbar.setSubtitle(taInfo.username);
        }

        // Keeps the current header image when the profile has no background.
        if (!TextUtils.isEmpty(taInfo.user_zone.zone_background_image)) {
            FrescoImageLoader2.setImageUri(headBgView, taInfo.user_zone.zone_background_image);
        }
        signatureView.setVisibility(View.VISIBLE);
        if (otherUid.equals(UserUtil.getUid())) {
            signatureIcon.setVisibility(View.VISIBLE);
        }
        // An empty signature gets a random placeholder. nextInt(5) returns 0 to 4, and 0 falls to
        // the default branch, so each of the five strings is equally likely. It is stored in
        // signatureText so later updates send it again.
        if (!TextUtils.isEmpty(taInfo.user_zone.zone_signature)) {
            signatureView.setText(taInfo.user_zone.zone_signature);
        } else {
            int i = new Random().nextInt(5);
            switch (i) {
                case 1:
                    signatureText = getString(R.string.cn_my_zone_sign_2);
                    break;
                case 2:
                    signatureText = getString(R.string.cn_my_zone_sign_3);
                    break;
                case 3:
                    signatureText = getString(R.string.cn_my_zone_sign_4);
                    break;
                case 4:
                    signatureText = getString(R.string.cn_my_zone_sign_5);
                    break;
                default:
                    signatureText = getString(R.string.cn_my_zone_sign_1);
                    break;
            }
            signatureView.setText(signatureText);
        }
    }

    private void hideCameraHint() {
        // Fades the hint from opaque to clear over one second. fillAfter keeps it clear until the
        // end callback sets it to GONE.
        AlphaAnimation hideAnimation = new AlphaAnimation(1, 0);
        hideAnimation.setDuration(1000);
        hideAnimation.setFillAfter(true);
        cameraHintView.startAnimation(hideAnimation);
        hideAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                cameraHintView.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    private void startLevelFlipping() {
        // Switches to a 3-second interval and shows child 1 before flipping starts.
        levelFlipper.setFlipInterval(3000);
        levelFlipper.setDisplayedChild(1);
        levelFlipper.startFlipping();
    }

    public void setFollowText(int followState) {
        // 1 shows the followed label; any other value shows the follow label.
        if (followState == 1) {
            fansButton.setText(getString(R.string.text_recommented));
        } else {
            fansButton.setText(getString(R.string.follow));
        }
    }

    public void setBlackMenu(int blackState) {
        // Same mapping that bindTaInfo applies, used after the blacklist calls succeed.
        if (blackState == 1) {
            blackMenuItems[0] = getString(R.string.remove_black);
        } else {
            blackMenuItems[0] = getString(R.string.add_balck_title);
        }
    }

    @Override
    public void showUserZoneInfo(UserZoneInfo userZoneInfo) {
        // Reply to loadUserZone. The signature is replaced only when the server sends one; the
        // background is applied only when no privilege message is set or the user is authorized.
        if (userZoneInfo == null) {
            return;
        }
        if (!TextUtils.isEmpty(userZoneInfo.signature)) {
            signatureText = userZoneInfo.signature;
            signatureView.setText(signatureText);
        }
        if (!TextUtils.isEmpty(userZoneInfo.background_image)) {
            if (TextUtils.isEmpty(cachePath) || hasAuth) {
                FrescoImageLoader2.setImageUri(headBgView, userZoneInfo.background_image);
            }
        }
    }

    @Override
    public void showMessage(String sig) {
        // An empty value does nothing. Otherwise it is sent as the first argument of loadUserZone
        // together with the current signature and flag 0.
        if (!TextUtils.isEmpty(sig)) {
            presenter.loadUserZone(sig, signatureText, 0);
        }
    }

    @Override
    public void showTaInfo(TaInfo taInfo) {
        // Clears both the loading overlay and the pull spinner, whichever path started the load.
        loadingHelper.hideLoading();
        refreshLayout.finishRefresh();
        bindTaInfo(taInfo);
        // Index 0 is the practice page built in initTabs; it receives the same middle avatar URL
        // as the header.
        OtherPracticeHistoryFragment practiceHistoryFragment = (OtherPracticeHistoryFragment) pagerAdapter.getItem(0);
        practiceHistoryFragment.setAvatarUrl(taInfo.logo.middle);
    }

    @Override
    public void showSpaceTopics(OtherSpaceTopicBean topicBean) {
        if (pagerAdapter == null) {
            return;
        }
        // The count and instanceof checks guard the cast, so topics are delivered only when index
        // 1 holds the posts page.
        if (pagerAdapter.getCount() == 2 && pagerAdapter.getItem(1) instanceof OtherPostFragment) {
            OtherPostFragment postFragment = (OtherPostFragment) pagerAdapter.getItem(1);
            postFragment.showTopics(topicBean.list);
        }
    }

    @Override
    public void showOtherZoneInfo(OtherZoneInfo zoneInfo) {
        if (pagerAdapter == null) {
            return;
        }
        // Same guard as showSpaceTopics, for the practice page at index 0.
        if (pagerAdapter.getCount() == 2 && pagerAdapter.getItem(0) instanceof OtherPracticeHistoryFragment) {
            OtherPracticeHistoryFragment practiceHistoryFragment = (OtherPracticeHistoryFragment) pagerAdapter.getItem(0);
            practiceHistoryFragment.setAdapterData(zoneInfo);
        }
    }

    @Override
    public void showSubmitResult(String data) {
        // Reached after the follow request succeeds. It flips the local state and the current
        // user's follow count, records the new state for the caller and relabels the button. Any
        // exception is printed and ignored.
        try {
            toggleFollow();
            resultIntent = new Intent();
            resultIntent.putExtra("follow", followState);
            setFollowText(followState);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showUserBadges(UserBadgeInfo info) {
        // Ignored before initViews has created the adapter.
        if (badgeAdapter != null) {
            badgeAdapter.setItems(info.getUserBadgeList());
        }
    }

    @Override
    public void onRemoveBlacklistSuccess(String msg) {
        // Updates the state and the menu label only after the server confirms, so a failed call
        // leaves both unchanged.
        blackState = 0;
        setBlackMenu(blackState);
        ToastUtil.showToast(R.string.operation_suc);
    }

    @Override
    public void onAddBlacklistSuccess(String msg) {
        blackState = 1;
        setBlackMenu(blackState);
        ToastUtil.showToast(R.string.operation_suc);
    }

    @Override
    public void showError(ApiException ex) {
        // Stops the pull spinner and shows the server message; the loading overlay is left as it
        // is.
        refreshLayout.finishRefresh();
        ToastUtil.showMessage(ex.getMessage());
    }

    @Override
    public void showUserSpaceError(int tab, YogaApiException e) {
        // Tab indexes above 1 are ignored. Otherwise the error goes to the page at that index,
        // through whichever error method its type offers.
        if (tab <= 1 && pagerAdapter != null) {
            Fragment fragment = pagerAdapter.getItem(tab);
            if (fragment instanceof OtherPracticeHistoryFragment) {
                ((OtherPracticeHistoryFragment) fragment).showApiError(e);
            } else if (fragment instanceof OtherPostFragment) {
                ((OtherPostFragment) fragment).showError(e);
            }
        }
    }

    @Override
    public void showYogaError(YogaApiException ex) {
        // Null checks allow the call to arrive before initViews has run.
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
        }
        if (loadingHelper != null) {
            loadingHelper.showEmptyNetworkDefault();
        }
    }


    private boolean checkAuthAndPrompt() {
        // Reads the privilege message again rather than using the cachePath field. A non-empty
        // message without auth shows a dialog that links to the growth page, and returns false so
        // the caller stops.
        String cachePath = CommonUtil.getPrivilegeDialogMessage(this, 10);
        if (!hasAuth && !TextUtils.isEmpty(cachePath)) {
            YogaCommonDialog.newBuilder(this)
                .setMessage(cachePath)
                .setNegativeText(getString(R.string.cancel))
                .setPositiveText(getString(R.string.cn_look_grow_strategy_txt))
                .setOnConfirmClickListener(() -> openLevelPage())
                .build()
                .show();
            return false;
        }
        return true;
    }

    private void openLevelPage() {
        // Same growth URL and flag as the level flipper click.
        String growthUrl = CommonUtil.appendUrlParams(ApiUrls.getGrowthValueUrl(), 1);
        growthUrl = growthUrl + "&android_is_out=0";
        ActivityRouter.openWebBrowser(context, growthUrl, false, getString(R.string.cn_my_level), 0, 0, false);
    }

    private void requestPermissions(final String... permissions) {
        final PermissionRequester requester = new PermissionRequester(this);
        // The callback receives the permission list and subscribes to one result per permission.
        requester.request(this, (String[] perms) -> subscribePermissions(requester, perms), permissions);
    }

    private void subscribePermissions(final PermissionRequester requester, final String[] permissions) {
        requester.requestEach(permissions)
            .subscribe((PermissionResult permissionResult) -> handlePermissionResult(permissionResult), (Throwable throwable) -> ignoreError(throwable))
            .isDisposed();
    }

    // Permission request errors are deliberately ignored.
    private static void ignoreError(Throwable throwable) throws Exception {

    }

    private void handlePermissionResult(PermissionResult result) throws Exception {
        if (!result.granted) {
            // The name string is split on commas so each denied permission is listed on its own.
            PermissionsUtil.show(this, result.getName().split(","));
        }
    }

    public void toggleFollow() {
        // Adjusts the stored follow count before flipping the state. Following 1 → 0 decrements
        // only when the count is above 0; otherwise it increments. Example: count 5 with state 0
        // becomes 6 with state 1. With no current user the count starts from 0.
        int count = 0;
        if (UserUtil.getCurrentUser() != null) {
            count = UserUtil.getCurrentUser().follows;
        }

        if (followState == 1) {
            if (count > 0) {
                UserUtil.setFollows(count - 1);
            }
        } else {
            UserUtil.setFollows(count + 1);
        }
        followState = 1 - followState;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 9162 with RESULT_OK is the picked image, which goes to cropping; 6709 is the crop
        // result, handled for any result code. 1000 reloads the space after profile editing, 1001
        // with RESULT_OK applies a follow result, and 1003 reloads badges only for another user's
        // space. super runs for every request code.
        if (requestCode == 9162 && resultCode == RESULT_OK) {
            startCrop(data.getData());
        } else if (requestCode == 6709) {
            onCropResult(resultCode, data);
        } else if (requestCode == 1000) {
            if (loadingHelper != null) {
                loadingHelper.showLoading();
            }
            presenter.loadUserSpace(otherUid, -1, null, false);
        } else if (requestCode == 1001 && (resultCode == RESULT_OK)) {
            onFollowResult(data);
        } else if (requestCode == 1003
            && !TextUtils.isEmpty(otherUid) && !otherUid.equals(UserUtil.getUid())) {
            presenter.loadBadges(otherUid);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * When the returned "follow" value (0 if missing) differs from the current state, it is
     * adopted and the current user's follow count is raised by one. The result intent and the
     * label are refreshed whenever data is present.
     */
    public void onFollowResult(Intent data) {
        if (data != null) {
            if (followState != data.getIntExtra("follow", 0)) {
                followState = data.getIntExtra("follow", 0);
                int i = 0;
                if (UserUtil.getCurrentUser() != null) {
                    i = UserUtil.getCurrentUser().follows;
                }
                UserUtil.setFollows(i + 1);
            }
            resultIntent = new Intent();
            resultIntent.putExtra("follow", followState);
            setFollowText(followState);
        }
    }

    private void startCrop(Uri path) {
        Uri outputUri = UriUtils.getCroppedImageUri();
        // Crops to 4:3, the same ratio as the phone header height of 3/4 of the width.
        ImageCropper.of(path, outputUri)
            .withAspect(4, 3)
            .start(this);
    }

    private void onCropResult(int resultCode, Intent data) {
        // RESULT_OK with an output uri uploads the file; result code 404 shows the cropper's error
        // message; other codes do nothing.
        if (resultCode == RESULT_OK) {
            Uri resultUri = ImageCropper.getOutput(data);
            if (resultUri != null) {
                uploadAvatar(resultUri.getPath());
            }
        } else if (resultCode == 404) {
            ToastUtil.showMessage(ImageCropper.getError(data).getMessage());
        }
    }

    private void uploadAvatar(String path) {
        try {
            // The cropped file goes to presenter.uploadFile; any exception is printed and the
            // screen stays as it is.
            presenter.uploadFile(this, new File(path));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Public access to the same keyboard hiding that onPause and onBackPressed use.
     */
    public void hideInput() {
        hideSoftInput(signatureEditText);
    }

    @Override
    public void onBackPressed() {
        hideSoftInput(signatureEditText);
        // Always reports RESULT_OK, with resultIntent still null when no follow change happened.
        setResult(RESULT_OK, resultIntent);
        finish();
    }


    /**
     * Holds its own copies of the fragment and title lists. getItem returns the instances built in
     * initTabs instead of making new ones, which is why the activity can call methods on the pages
     * by index.
     */
    private static class OtherSpacePagerAdapter extends FragmentPagerAdapter {
        private List<Fragment> fragments = new ArrayList<>();
        private List<String> titles = new ArrayList<>();

        OtherSpacePagerAdapter(FragmentManager fm, List<Fragment> list, List<String> titles) {
            super(fm);
            this.fragments.clear();
            this.fragments.addAll(list);
            this.titles.clear();
            this.titles.addAll(titles);
        }

        @Override
        public Fragment getItem(int position) {
            return this.fragments.get(position);
        }

        @Override
        public int getCount() {
            return this.fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return this.titles.get(position);
        }
    }

    /**
     * Each cast must match the widget type of its id in act_other_space, and every later step uses
     * these fields, so this runs first in onCreate.
     */
    private void bindViews() {
        backView = (ImageView) findViewById(R.id.iv_back);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.smart_refresh);
        cameraView = (ImageView) findViewById(R.id.iv_camera);
        headBgView = (SimpleDraweeView) findViewById(R.id.head_bg);
        signatureView = (TextView) findViewById(R.id.tv_signature);
        signatureIcon = (ImageView) findViewById(R.id.iv_signature);
        badgeLayout = (ConstraintLayout) findViewById(R.id.cl_badge);
        badgeTitleView = (TextView) findViewById(R.id.tv_badge_title);
        badgeRecyclerView = (MaxWidthRecyclerView) findViewById(R.id.recycler_view);
        signatureLayout = (LinearLayout) findViewById(R.id.ll_signature);
        followerView = (TextView) findViewById(R.id.tv_follower);
        fansView = (TextView) findViewById(R.id.tv_fans);
        userNameView = (TextView) findViewById(R.id.tv_user_name);
        userTitleView = (TextView) findViewById(R.id.tv_user_title);
        userIconView = (SimpleDraweeView) findViewById(R.id.user_icon);
        authIconView = (ImageView) findViewById(R.id.iv_auth);
        famousIconView = (ImageView) findViewById(R.id.iv_famous);
        vipIconView = (ImageView) findViewById(R.id.iv_vip);
        levelView = (TextView) findViewById(R.id.tv_level);
        levelNameView = (TextView) findViewById(R.id.tv_level_name);
        levelFlipper = (ViewFlipper) findViewById(R.id.vf_level);
        moreView = (ImageView) findViewById(R.id.iv_more);
        fansButton = (AttributeTextView) findViewById(R.id.tv_fans_btn);
        editInfoButton = (AttributeTextView) findViewById(R.id.tv_edit_user_info);
        cameraHintView = (ImageView) findViewById(R.id.iv_camera_hint);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        collapsingToolbar = (CollapsingToolbarLayout) findViewById(R.id.collapsingToolbarLayout);
        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.psts_tab);
        appBarLayout = (AppBarLayout) findViewById(R.id.app_bar_layout);
        viewPager = (SafetyViewPager) findViewById(R.id.view_pager);
        signatureEditText = (EditTextPre) findViewById(R.id.et_send_content);
        sendCountView = (TextView) findViewById(R.id.tv_send);
        otherButton = (TextView) findViewById(R.id.tv_other);
        inputLayout = (RelativeLayout) findViewById(R.id.rl_content);
    }

}
