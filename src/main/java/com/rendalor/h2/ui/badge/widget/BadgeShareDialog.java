/*
 * Full-screen dialog that shows the current user's badge timeline as a card and shares a picture
 * of that card, either to the in-app topic composer or to social platforms through ShareSDK. Badge
 * data comes from the fragment arguments or, when those are absent, from one request for the first
 * 30 badges. Both paths end in populateViews, which fills the header and list and wires the click
 * handlers. Every share first draws the whole scroll content into an image file, with corner
 * rounding removed for the capture. Platform results come back through platformSubject to
 * onPlatformSelected, and in-app topic results come back through onActivityResult.
 */
package com.rendalor.h2.ui.badge.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.rendalor.cn.R;
import com.rendalor.cn.components.fresco.FrescoImageLoader2;
import com.rendalor.cn.components.onekeyshare.ShareHelper;
import com.rendalor.cn.components.yogahttp.ApiUrls;
import com.rendalor.cn.model.bean.LinkModel;
import com.rendalor.cn.model.bean.SharePlatform;
import com.rendalor.cn.model.bean.Topic;
import com.rendalor.cn.module.topic.CreateTopicActivity;
import com.rendalor.cn.utils.AnalyticsUtil;
import com.rendalor.cn.utils.ImageUtils;
import com.rendalor.cn.utils.SharePlatformBase2;
import com.rendalor.cn.widget.ViewClickHelper;
import com.rendalor.h2.basic.BasicAdapter;
import com.rendalor.h2.basic.BasicDialogFragment;
import com.rendalor.h2.components.observer.ApiObserver;
import com.rendalor.h2.components.toast.ToastUtil;
import com.rendalor.h2.model.BadgeInfo;
import com.rendalor.h2.model.BadgeListForm;
import com.rendalor.h2.model.ClickSource;
import com.rendalor.h2.util.PersistenceUtils;
import com.rendalor.h2.util.TopicOpenHelper;
import com.rendalor.h2.util.UserUtil;
import com.rendalor.h2.widget.Toolbar;
import com.rendalor.ui.widget.AttributeConstraintLayout;
import com.rendalor.ui.widget.AttributeTextView;
import com.rendalor.ui.widget.AttributeView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evvavo.http.YogaHttp;
import com.evvavo.http.exception.YogaApiException;
import com.evvavo.http.model.HttpParams;
import com.evvavo.http.scheduler.RxScheduler;

import java.io.File;
import java.io.IOException;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class BadgeShareDialog extends BasicDialogFragment {

    /**
     * Null until it is read from the arguments or loaded. populateViews and the click handlers
     * dereference it, so they only run after it is set.
     */
    private BadgeListForm badgeForm;

    private SimpleDraweeView avatarView;
    private AttributeTextView badgeText;
    private TextView nicknameText;
    private TextView countText;
    private RecyclerView recyclerView;

    private ImageView qrImage;
    private TextView shareTipsText;
    private TextView shareTextView;

    private NestedScrollView viewBg;
    private TextView shareTitleText;
    private ImageView rendalorShareIcon;
    private ImageView wechatMomentsIcon;
    private ImageView wechatIcon;
    private ImageView sinaIcon;
    private ImageView qqIcon;
    private Toolbar toolbar;
    private SimpleDraweeView topImage;
    private AttributeConstraintLayout backgroundLayout;
    private AttributeView leftLine;
    private AttributeView rightLine;

    private InnerAdapter adapter;
    /**
     * Starts collapsed. It chooses the list length through getBadgeList(expanded) and the
     * expanded/default tag sent with every share analytics event.
     */
    private boolean expanded;

    /**
     * Stores the form under the class-name key that onCreate reads back. A null form leads to the
     * network load in onActivityCreated.
     */
    public static BadgeShareDialog newInstance(BadgeListForm badgeForm) {
        BadgeShareDialog dialog = new BadgeShareDialog();
        final Bundle bundle = new Bundle();
        bundle.putSerializable(BadgeListForm.class.getName(), badgeForm);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style must be set here, before the dialog and view are created, for the non-floating
        // transparent theme to apply.
        setStyle(STYLE_NORMAL, R.style.TransDialogIsNotFloatingStyle);
        final Bundle bundle = getArguments();
        // Without arguments, badgeForm stays null, which later selects the network load.
        if (bundle == null) {
            return;
        }
        //获取徽章数据
        badgeForm = (BadgeListForm) bundle.getSerializable(BadgeListForm.class.getName());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View root = inflater.inflate(R.layout.fr_badge_share, container, false);
        bindViews(root);
        return root;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        final Dialog dialog = getDialog();
        // The dialog closes with back but not with a touch outside the content.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);

        AnalyticsUtil.trackPageViewLegacy("245", "");

        // Request parameters: page 1, 30 items, and the current user's uid as visitor. The loading
        // state stays on until onNext or onError clears it.
        boolean isLoadData = badgeForm == null;
        if (isLoadData) {
            setLoading(true);
            final HttpParams params = new HttpParams();
            params.put("page", 1);
            params.put("page_size", 30);
            params.put("visitor_uid", UserUtil.getUid());
            YogaHttp.get("user/badge/list")
                    .params(params)
                    .baseUrl(ApiUrls.getApiUrl())
                    .generateObservable(BadgeListForm.class)
                    .compose(RxScheduler.<BadgeListForm>applyGlobalSchedulers(getLifecycleTransformer()))
                    .subscribe(new ApiObserver<BadgeListForm>() {
                        @Override
                        public void onNext(BadgeListForm badgeForm) {
                            super.onNext(badgeForm);
                            // Assigns the outer field; the callback parameter shadows it.
                            BadgeShareDialog.this.badgeForm = badgeForm;
                            setLoading(false);
                            populateViews();
                        }

                        @Override
                        public void onError(YogaApiException ex) {
                            super.onError(ex);
                            setLoading(false);
                            // With no data to show, the dialog closes instead of staying empty.
                            dismissAllowingStateLoss();
                        }
                    });
        } else {
            populateViews();
        }
    }

    private void populateViews() {
        //处理日期
        BadgeInfo.dealMonthDayReceiveTime(badgeForm.getBadgeList());
        //左右分割线
        leftLine.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        rightLine.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        //初始化轨迹列表
        adapter = new InnerAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        // The list starts collapsed; onShareClick swaps the items when the toggle is tapped.
        adapter.setItems(badgeForm.getBadgeList(expanded));

        //更新用户信息
        nicknameText.setText(UserUtil.getCurrentUser().nickName);
        FrescoImageLoader2.setImageUri(avatarView, UserUtil.getCurrentUser().getAvatar());

        // Builds the count line so that only the number is enlarged to 20dp. start is captured
        // before the number is appended, so the span covers exactly its digits; for a total of 12
        // only "12" is enlarged.
        final SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append("累计获得");
        final int start = builder.length();
        builder.append(String.valueOf(badgeForm.total));
        builder.setSpan(new AbsoluteSizeSpan(getResources().getDimensionPixelSize(R.dimen.dp_20)), start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.append("枚徽章");
        countText.setText(builder);

        // A total above 30, the request's page size, makes the label offer the 30 most recent
        // badges; otherwise it offers all of them. The same text is restored when the list
        // collapses.
        final String shareText = badgeForm.total > 30 ? "展开显示近30个" : "展开显示全部";
        badgeText.setText(shareText);
        // The toggle appears only when the full list has more than 3 badges, matching the
        // collapsed label's three items.
        badgeText.setVisibility(badgeForm.getBadgeList().size() > 3 ? View.VISIBLE : View.GONE);

        toolbar.setSubtitleTextColor(getResources().getColor(R.color.cn_white_base_color));

        //关闭按钮
        toolbar.setNavigationOnClickListener(this::onCloseClick);
        //分享按钮、展开按钮
        ViewClickHelper.setClickListener(view -> {
                    onShareClick(shareText, view);
                },
                new View[]{badgeText, rendalorShareIcon, wechatMomentsIcon, wechatIcon, sinaIcon, qqIcon});

        // Results that ShareHelper pushes into platformSubject are handled on the main thread.
        // Each call of populateViews adds another subscription.
        platformSubject.observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onPlatformSelected)
                .isDisposed();
    }

    private void onCloseClick(View view) {
        dismissAllowingStateLoss();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Dispatches by view id. The in-app branch captures the card, then opens the topic composer
     * with the image path, a profile link model, the form's topic list and click source 92. Its
     * result returns under request code 112.
     */
    private void onShareClick(String shareText, View view) throws Exception {
        final int id = view.getId();
        if (id == R.id.iv_share_rendalor) {
            final File imageFile = captureScreenshot();
            // A failed capture shows a toast and skips both tracking and navigation.
            if (null == imageFile) {
                ToastUtil.show(R.string.share_faild);
                return;
            }
            AnalyticsUtil.trackShare("245", expanded ? "展开" : "默认", SharePlatformBase2.platformTag);
            final LinkModel linkModel = new LinkModel(91, "看看Ta的徽章墙>", UserUtil.getUid());
            final Intent intent = CreateTopicActivity.createIntent(getContext(), 2, imageFile.getAbsolutePath(), linkModel, badgeForm.getTopicList());
            ClickSource clickSource = new ClickSource(92);
            intent.putExtra(ClickSource.class.getName(), clickSource);
            startActivityForResult(intent, 112);
        } else if (id == R.id.tv_badge) {
            //展开或收起
            expanded = !expanded;
            adapter.setItems(badgeForm.getBadgeList(expanded));
            badgeText.setText(expanded ? "收起显示近3个" : shareText);

            final boolean cacheScroll = PersistenceUtils.getBoolean3("show_badge_scroll", true);
            if (expanded && cacheScroll) {
                // Scrolls the card down by 200dp, delayed by 200 ms, to reveal the expanded rows.
                viewBg.postDelayed(this::scrollListDown, 200);
                PersistenceUtils.putBoolean("show_badge_scroll", false);
            }
        } else if (id == R.id.iv_share_wechat_m) {
            final Platform platform = ShareSDK.getPlatform(WechatMoments.NAME);
            shareToPlatform(platform, "");
        } else if (id == R.id.iv_share_wechat) {
            final Platform platform = ShareSDK.getPlatform(Wechat.NAME);
            shareToPlatform(platform, "");
        } else if (id == R.id.iv_share_sina) {
            // Only Weibo receives text, which includes the badge total; the other platforms get an
            // empty string.
            String content = "我在示例应用累计获得了" + badgeForm.total + "枚徽章，你也来看看吧~#示例应用exampleapp#";
            final Platform platform = ShareSDK.getPlatform(SinaWeibo.NAME);
            shareToPlatform(platform, content);
        } else if (id == R.id.iv_share_qq) {
            final Platform platform = ShareSDK.getPlatform(QQ.NAME);
            shareToPlatform(platform, "");
        }
    }

    private void scrollListDown() {
        viewBg.scrollBy(0, (int) getResources().getDimension(R.dimen.dp_200));
    }

    /**
     * Forwards the platform outcome to ShareHelper's result consumer, then records it with the
     * platform code and action.
     */
    private void onPlatformSelected(SharePlatform platform) throws Exception {
        //通知分享结果
        ShareHelper.resultConsumer().accept(platform);
        //分享后数据监控
        AnalyticsUtil.trackShareResult("245", expanded ? "展开" : "默认", ShareHelper.getPlatformCode(platform.platform), platform.action);
    }

    /**
     * Captures the card before sharing. A null file shows a failure toast, and nothing is shared
     * or tracked. platformSubject is passed in so the outcome returns to onPlatformSelected.
     */
    private void shareToPlatform(Platform platform, String shareContent) {
        final File imageFile = captureScreenshot();
        if (null == imageFile) {
            ToastUtil.show(R.string.share_faild);
            return;
        }
        ShareHelper.share(platform, "", shareContent, "", "", imageFile.getAbsolutePath(), platformSubject);
        //分享数据监控
        AnalyticsUtil.trackShare("245", expanded ? "展开" : "默认", ShareHelper.getPlatformCode(platform));
    }

    /**
     * A PublishSubject replays nothing, so only results emitted after the subscription in
     * populateViews are received.
     */
    private io.reactivex.subjects.PublishSubject<SharePlatform> platformSubject = io.reactivex.subjects.PublishSubject.create();

    /**
     * Flattens the rounded corners, then sizes the bitmap from the summed child heights rather
     * than the visible height, so the whole scroll content is drawn. Example: children 800 and 400
     * high give a bitmap of viewBg's width by 1200. Rounding is restored right after drawing,
     * before the file is saved. Returns the prepared share file, or null on IOException.
     */
    public File captureScreenshot() {
        applyCaptureStyle(true);

        int scrollViewHeight = 0;
        for (int i = 0; i < viewBg.getChildCount(); i++) {
            scrollViewHeight += viewBg.getChildAt(i).getHeight();
        }
        final Bitmap bitmap = Bitmap.createBitmap(viewBg.getWidth(), scrollViewHeight, Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(bitmap);
        viewBg.draw(canvas);
        try {
            applyCaptureStyle(false);

            final File rawFile = ImageUtils.saveBitmap(getContext(), bitmap, 1000);
            final File result = ImageUtils.prepareShareFile(getContext(), rawFile);
            bitmap.recycle();
            return result;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * With true, the background's corner radius is set to 0 when it is a GradientDrawable and the
     * top image's rounding is cleared, so the capture has square corners. With false, a 6dp radius
     * is applied to both, with a transparent, zero-width border on the image.
     */
    private void applyCaptureStyle(boolean synthesizing) {
        final Drawable background = backgroundLayout.getBackground();
        final float cornerRadius = getResources().getDimension(R.dimen.dp_6);
        if (background instanceof GradientDrawable) {
            ((GradientDrawable) background).setCornerRadius(synthesizing ? 0 : cornerRadius);
        }
        if (synthesizing) {
            FrescoImageLoader2.clearRoundingParams(topImage);
        } else {
            FrescoImageLoader2.setRoundedBorder(topImage, cornerRadius, getResources().getColor(R.color.transparent), getResources().getDimensionPixelOffset(R.dimen.dp_0));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 112 matches the request code used for the topic composer. Tracking records 1 for success
        // and 2 for anything else. Only a successful result that carries a Topic opens the
        // notebook guide.
        if (requestCode == 112) {
            int result = resultCode == Activity.RESULT_OK ? 1 : 2;
            AnalyticsUtil.trackShareResult("245", expanded ? "展开" : "默认", "rendalor", result);

            if (resultCode == Activity.RESULT_OK && data != null) {
                final Topic topic = data.getParcelableExtra(Topic.class.getName());
                if (topic != null) {
                    TopicOpenHelper.openNotebookGuide(getContext(), topic);
                }
            }
        }
    }

    /**
     * Looks up every view by id. It runs in onCreateView, so all fields are set before
     * populateViews uses them.
     */
    private void bindViews(View root) {
        avatarView = (SimpleDraweeView) root.findViewById(R.id.sdv_avatar);
        badgeText = (AttributeTextView) root.findViewById(R.id.tv_badge);
        nicknameText = (TextView) root.findViewById(R.id.tv_nickname);
        countText = (TextView) root.findViewById(R.id.tv_count);
        recyclerView = (RecyclerView) root.findViewById(R.id.recyclerView);
        qrImage = (ImageView) root.findViewById(R.id.iv_qr);
        shareTipsText = (TextView) root.findViewById(R.id.tv_share_tips);
        shareTextView = (TextView) root.findViewById(R.id.tv_share_text);
        viewBg = (NestedScrollView) root.findViewById(R.id.view_bg);
        shareTitleText = (TextView) root.findViewById(R.id.tv_1);
        rendalorShareIcon = (ImageView) root.findViewById(R.id.iv_share_rendalor);
        wechatMomentsIcon = (ImageView) root.findViewById(R.id.iv_share_wechat_m);
        wechatIcon = (ImageView) root.findViewById(R.id.iv_share_wechat);
        sinaIcon = (ImageView) root.findViewById(R.id.iv_share_sina);
        qqIcon = (ImageView) root.findViewById(R.id.iv_share_qq);
        toolbar = (Toolbar) root.findViewById(R.id.toolbar);
        topImage = (SimpleDraweeView) root.findViewById(R.id.sdv_top);
        backgroundLayout = (AttributeConstraintLayout) root.findViewById(R.id.cl_bg);
        leftLine = (AttributeView) root.findViewById(R.id.left_line);
        rightLine = (AttributeView) root.findViewById(R.id.right_line);
    }

    /**
     * Rows are inflated from item_badge_share and wrapped in ViewHolder; the items come from
     * setItems in populateViews and from the toggle.
     */
    public class InnerAdapter extends BasicAdapter {

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return createItemView(parent, viewType);
        }

        public BasicAdapter.BasicViewHolder<BadgeInfo> createItemView(@NonNull ViewGroup parent, int viewType) {
            final View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_badge_share, parent, false);
            return new ViewHolder(root);
        }
    }

    /**
     * One timeline row: badge image, receive date split into year and month-day, name and share
     * text, with connector lines above and below.
     */
    public class ViewHolder extends BasicAdapter.BasicViewHolder<BadgeInfo> {
        SimpleDraweeView imageView;
        View topLine;
        View bottomLine;
        TextView yearText;
        TextView monthDayText;
        TextView titleText;
        TextView messageText;
        View bottomView;

        public ViewHolder(View root) {
            super(root);
            imageView = (SimpleDraweeView) root.findViewById(R.id.sdv);
            topLine = root.findViewById(R.id.line_top);
            bottomLine = root.findViewById(R.id.line_bottom);
            yearText = (TextView) root.findViewById(R.id.tv_year);
            monthDayText = (TextView) root.findViewById(R.id.tv_month_day);
            titleText = (TextView) root.findViewById(R.id.tv_title);
            messageText = (TextView) root.findViewById(R.id.tv_message);
            bottomView = root.findViewById(R.id.view_bottom);
        }

        @Override
        public void bind2(BadgeInfo badgeInfo, int position) {
            // Connector lines are hidden above the first row and below a badge flagged isLast, so
            // the timeline line only joins rows. With three rows, row 0 has no top line, and the
            // row marked last has no bottom line.
            topLine.setBackgroundColor(getResources2().getColor(position == 0 ? R.color.transparent : R.color.yoga_base_color));
            bottomLine.setBackgroundColor(getResources2().getColor(badgeInfo.isLast ? R.color.transparent : R.color.yoga_base_color));

            FrescoImageLoader2.setImageUri(imageView, badgeInfo.getHighImg());
            yearText.setText(badgeInfo.yearReceiveTime);

            monthDayText.setText(badgeInfo.monthDayReceiveTime);
            titleText.setText(badgeInfo.badge_name);
            messageText.setText(badgeInfo.share_desc);
        }
    }

}
