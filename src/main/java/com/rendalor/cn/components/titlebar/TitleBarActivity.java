package com.rendalor.cn.components.titlebar;

import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rendalor.cn.R;
import com.rendalor.cn.base.BaseActivity;

/**
 * A page with the app's title bar: a back icon, a left and a middle title, and the page's own
 * views at the right. The page gives its content layout and fills it in initViews, initData and
 * bindListeners, which run in that order once the page is laid out.
 */
public class TitleBarActivity extends BaseActivity {

    /** The content lies below the title bar. */
    public static final int CONTENT_BELOW_TITLE_BAR = 1;
    /** The content fills the page and the title bar lies over its top. */
    public static final int CONTENT_UNDER_TITLE_BAR = 2;

    private RelativeLayout titleBarLayout;
    private ImageView backIcon;
    private TextView leftTitleView;
    private TextView middleTitleView;
    private View rootView;
    private View floatingLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isStatusBarFullScreenEnabled()) {
            StatusBarUtil.makeStatusBarTransparent(this);
        }
        rootView = createPage();
        setContentView(rootView);
        initViews();
        initData();
        bindListeners();
    }

    /** The page's content layout. */
    protected int getContentLayout() {
        return getLayoutId();
    }

    /** The content layout under the name that some pages give it. */
    protected int getLayoutId() {
        return 0;
    }

    /** A layout of the page's own views at the right of the title bar (one as wide as its parent fills the bar), or 0. */
    protected int getRightCustomLayoutId() {
        return 0;
    }

    /** A layout of the page's own views beside the right one (or alone at the right), or 0. */
    protected int getSingleCustomLayoutId() {
        return 0;
    }

    /** A layout that floats over the whole page (such as a bottom bar), or 0. */
    protected int getFloatingLayoutId() {
        return 0;
    }

    /** Whether the title bar keeps clear of a transparent status bar. */
    protected boolean useStatusBarPadding() {
        return true;
    }

    /** Where the content lies: {@link #CONTENT_BELOW_TITLE_BAR} or {@link #CONTENT_UNDER_TITLE_BAR}. */
    protected int getContentPosition() {
        return CONTENT_BELOW_TITLE_BAR;
    }

    /** Whether the page draws under a transparent status bar. */
    protected boolean isStatusBarFullScreenEnabled() {
        return false;
    }

    /** The title bar's back icon was clicked. */
    protected void onBackClick(View v) {
        onBackPressed();
    }

    protected void initViews() {
    }

    protected void initData() {
    }

    protected void bindListeners() {
    }

    private View createPage() {
        int barHeight = StatusBarUtil.getActionBarHeight(this);
        int statusHeight = isStatusBarFullScreenEnabled() && useStatusBarPadding() ? StatusBarUtil.getStatusBarHeight(this) : 0;
        titleBarLayout = new RelativeLayout(this);
        titleBarLayout.setBackground(new ColorDrawable(Color.WHITE));
        titleBarLayout.setPadding(0, statusHeight, 0, 0);

        backIcon = new ImageView(this);
        backIcon.setId(View.generateViewId());
        backIcon.setImageResource(R.drawable.icon_menu_back_black);
        backIcon.setScaleType(ImageView.ScaleType.CENTER);
        backIcon.setOnClickListener(this::onBackClick);
        RelativeLayout.LayoutParams backLp = new RelativeLayout.LayoutParams(barHeight, barHeight);
        titleBarLayout.addView(backIcon, backLp);

        leftTitleView = titleText(17, false);
        RelativeLayout.LayoutParams leftLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, barHeight);
        leftLp.addRule(RelativeLayout.RIGHT_OF, backIcon.getId());
        titleBarLayout.addView(leftTitleView, leftLp);

        middleTitleView = titleText(18, true);
        middleTitleView.setMaxWidth(getResources().getDisplayMetrics().widthPixels * 3 / 5);
        RelativeLayout.LayoutParams middleLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, barHeight);
        middleLp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        titleBarLayout.addView(middleTitleView, middleLp);

        View right = null;
        if (getRightCustomLayoutId() != 0) {
            right = LayoutInflater.from(this).inflate(getRightCustomLayoutId(), titleBarLayout, false);
            right.setId(View.generateViewId());
            int rightWidth = right.getLayoutParams().width;
            RelativeLayout.LayoutParams rightLp = new RelativeLayout.LayoutParams(rightWidth, barHeight);
            rightLp.addRule(RelativeLayout.ALIGN_PARENT_END);
            titleBarLayout.addView(right, rightLp);
            // A right layout as wide as the bar brings its own back button in place of the bar's.
            if (rightWidth == ViewGroup.LayoutParams.MATCH_PARENT) backIcon.setVisibility(View.GONE);
        }
        if (getSingleCustomLayoutId() != 0) {
            View single = LayoutInflater.from(this).inflate(getSingleCustomLayoutId(), titleBarLayout, false);
            RelativeLayout.LayoutParams singleLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, barHeight);
            if (right != null) singleLp.addRule(RelativeLayout.START_OF, right.getId());
            else singleLp.addRule(RelativeLayout.ALIGN_PARENT_END);
            titleBarLayout.addView(single, singleLp);
        }

        ViewGroup page;
        ViewGroup.LayoutParams barLp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, barHeight + statusHeight);
        if (getContentPosition() == CONTENT_UNDER_TITLE_BAR) {
            page = new FrameLayout(this);
            addContent(page, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            page.addView(titleBarLayout, barLp);
        } else {
            LinearLayout column = new LinearLayout(this);
            column.setOrientation(LinearLayout.VERTICAL);
            column.addView(titleBarLayout, barLp);
            addContent(column, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
            page = column;
        }
        if (getFloatingLayoutId() != 0) {
            FrameLayout frame = new FrameLayout(this);
            frame.addView(page, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            floatingLayout = LayoutInflater.from(this).inflate(getFloatingLayoutId(), frame, false);
            floatingLayout.setOnClickListener(this::onFloatingClose);
            frame.addView(floatingLayout);
            page = frame;
        }
        return page;
    }

    private void addContent(ViewGroup page, ViewGroup.LayoutParams lp) {
        View content = onCreateContentView(page);
        if (content != null) page.addView(content, lp);
    }

    /** The page's content: its content layout, inflated. */
    protected View onCreateContentView(ViewGroup page) {
        return getContentLayout() == 0 ? null : LayoutInflater.from(this).inflate(getContentLayout(), page, false);
    }

    private TextView titleText(int sp, boolean bold) {
        TextView view = new TextView(this);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        view.setTextColor(Color.rgb(0x33, 0x33, 0x33));
        view.setGravity(Gravity.CENTER_VERTICAL);
        view.setSingleLine(true);
        view.setEllipsize(TextUtils.TruncateAt.END);
        if (bold) view.setTypeface(Typeface.DEFAULT_BOLD);
        return view;
    }

    public ViewGroup getTitleBarLayout() {
        return titleBarLayout;
    }

    public ViewGroup getTitleBar() {
        return titleBarLayout;
    }

    public ImageView getBackIcon() {
        return backIcon;
    }

    public ImageView getBackButton() {
        return backIcon;
    }

    public TextView getMiddleTitleView() {
        return middleTitleView;
    }

    public TextView getTitleView() {
        return middleTitleView;
    }

    public TextView getLeftTitleView() {
        return leftTitleView;
    }

    /** The title: a string resource's id or the text itself. */
    public void setMiddleTitle(Object title) {
        setTitleOf(middleTitleView, title);
    }

    public void setMiddleTitleRes(Integer titleRes) {
        setMiddleTitle(titleRes);
    }

    public void setTitleText(String title) {
        setMiddleTitle(title);
    }

    public void setLeftTitle(Object title) {
        setTitleOf(leftTitleView, title);
    }

    private static void setTitleOf(TextView view, Object title) {
        if (title instanceof Integer) {
            view.setText((Integer) title);
        } else {
            view.setText(title == null ? "" : String.valueOf(title));
        }
    }

    public void setTitleBarTitle(int titleRes) {
        setMiddleTitle(titleRes);
    }

    public void setMiddleTitleColor(int colorRes) {
        middleTitleView.setTextColor(getResources().getColor(colorRes));
    }

    public void setLeftTitleColor(int colorRes) {
        leftTitleView.setTextColor(getResources().getColor(colorRes));
    }

    /** One colour for the back icon and both titles. */
    public void setTitleTintColor(int colorRes) {
        int color = getResources().getColor(colorRes);
        backIcon.setColorFilter(color);
        middleTitleView.setTextColor(color);
        leftTitleView.setTextColor(color);
    }

    public void setTitleBarBackgroundColor(int colorRes) {
        titleBarLayout.setBackgroundColor(getResources().getColor(colorRes));
    }

    public void setBackIconRes(int iconRes) {
        backIcon.setImageResource(iconRes);
    }

    public void hideTitleBar() {
        titleBarLayout.setVisibility(View.GONE);
    }

    public void showTitleBar() {
        titleBarLayout.setVisibility(View.VISIBLE);
    }

    /** For a full-screen video: no title bar and no status bar. */
    public void enterFullScreen() {
        hideTitleBar();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    public void exitFullScreen() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        showTitleBar();
    }

    public void hideBackIcon() {
        backIcon.setVisibility(View.GONE);
    }

    public void setLoading(boolean loading) {
        setLoadingVisible(loading);
    }

    public void showLoading() {
        setLoadingVisible(true);
    }

    public void showLoading(boolean show) {
        setLoadingVisible(show);
    }

    public void hideLoading() {
        setLoadingVisible(false);
    }

    public void showProgress(boolean show) {
        setLoadingVisible(show);
    }

    public void showProgressDialog(boolean show) {
        setLoadingVisible(show);
    }

    public void showLoadingDialog(boolean show) {
        setLoadingVisible(show);
    }

    public void showLoadingDialog(boolean show, boolean cancelable) {
        setLoading(show, cancelable);
    }

    /** The page's background, under its title bar and content. */
    public void setRootBackgroundRes(int resId) {
        rootView.setBackgroundResource(resId);
    }

    /** The layout of getFloatingLayoutId over the page, or null. */
    public View getFloatingLayout() {
        return floatingLayout;
    }

    public void showFloatingLayout() {
        if (floatingLayout != null) floatingLayout.setVisibility(View.VISIBLE);
    }

    public void hideFloatingLayout() {
        if (floatingLayout != null) floatingLayout.setVisibility(View.GONE);
    }

    /** The floating layout was tapped: it closes. */
    protected void onFloatingClose(View v) {
        hideFloatingLayout();
    }
}
