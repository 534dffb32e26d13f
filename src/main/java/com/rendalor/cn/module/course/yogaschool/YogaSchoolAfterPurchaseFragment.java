/*
 * Shows a purchased yoga session's detail: a cover image, title, start time, enroll count and a
 * list of introduction videos. The detail bean and source type arrive through the arguments from
 * newInstance, or later through updateDetail. They are read, and the list and scroll listener are
 * set up, each time the fragment becomes visible. The hosting context must implement ScrollHost.
 * It is told when the views exist and receives each scroll offset, together with the offset at
 * which the cover has scrolled under the title bar. Video playback on preview or item tap first
 * requires storage permissions.
 */
package com.rendalor.cn.module.course.yogaschool;

import android.Manifest;
import android.content.Context;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.rendalor.cn.R;
import com.rendalor.cn.activity.YogaSchoolDetailActivity;
import com.rendalor.cn.base.BaseAdapter;
import com.rendalor.cn.base.BaseScrollableFragment;
import com.rendalor.cn.base.BaseViewHolder;
import com.rendalor.cn.common.CourseLauncher;
import com.rendalor.cn.components.image.ImageLoader;
import com.rendalor.cn.components.titlebar.TitleBarUtil;
import com.rendalor.cn.model.bean.YogaSchoolDetailResultBean;
import com.rendalor.cn.utils.AnalyticsUtil;
import com.rendalor.cn.utils.AppUtil;
import com.rendalor.cn.widget.ClickBinder;
import com.rendalor.cn.widget.scrollablelayout.ScrollableLayout;
import com.rendalor.h2.permission.PermissionChecker;
import com.rendalor.h2.permission.PermissionResult;
import com.rendalor.h2.permission.PermissionsUtil;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.Locale;

public class YogaSchoolAfterPurchaseFragment extends BaseScrollableFragment implements ClickBinder.ClickConsumer {

    private SimpleDraweeView coverView;
    private TextView titleView;
    private ImageView infoIcon;
    private TextView timeView;
    private TextView countView;
    private ImageView previewIcon;
    private ImageView previewAnimIcon;
    private RecyclerView recyclerView;
    /**
     * The attached context cast to ScrollHost in onAttach. A context that does not implement it
     * throws ClassCastException there.
     */
    private ScrollHost host;
    private InnerAdapter adapter;
    private ScrollableLayout scrollableLayout;
    /**
     * Expected on-screen cover height, derived in renderDetail. It stays 0 until a detail has been
     * rendered, and while it is 0 no scroll is dispatched.
     */
    private int coverHeight;
    /**
     * Reused buffer for getLocationOnScreen so each scroll event does not allocate an array.
     */
    private int[] location = new int[2];

    private YogaSchoolDetailResultBean detailBean;
    private int sourceType;

    @Override
    public void accept(Object clicked) throws Exception {
        onClick((View) clicked);
    }

    /**
     * The bean goes in as a Serializable under its class simple name, which is the same key
     * onVisibleChanged reads it back with.
     */
    public static YogaSchoolAfterPurchaseFragment newInstance(YogaSchoolDetailResultBean bean, int sourceType) {
        YogaSchoolAfterPurchaseFragment fragment = new YogaSchoolAfterPurchaseFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("source_type", sourceType);
        bundle.putSerializable(YogaSchoolDetailResultBean.class.getSimpleName(), bean);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        host = (ScrollHost) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fr_yoga_school_after_purchase, container, false);
        initViews(view);
        return view;
    }

    private void initViews(View view) {
        coverView = view.findViewById(R.id.sdv_cover);
        titleView = view.findViewById(R.id.tv_title);
        infoIcon = view.findViewById(R.id.iv_info);
        timeView = view.findViewById(R.id.tv_time);
        countView = view.findViewById(R.id.tv_count);
        previewIcon = view.findViewById(R.id.iv_preview);
        previewAnimIcon = view.findViewById(R.id.iv_preview_anim);
        recyclerView = view.findViewById(R.id.recyclerView);
        scrollableLayout = view.findViewById(R.id.scrollableLayout);

        // Lets the host know the views are in place. This happens during onCreateView, before any
        // data is bound.
        if (host != null) {
            host.onHostReady();
        }

        ClickBinder.bindClicks(this, infoIcon, previewIcon);
    }

    @Override
    public void onVisibleChanged(boolean visible) {
        super.onVisibleChanged(visible);
        if (visible) {
            Bundle bundle = getArguments();
            if (bundle == null) {
                return;
            }
            // Arguments are read again on every visible event, so values set earlier through
            // updateDetail are replaced by the original arguments.
            sourceType = bundle.getInt("source_type", 0);
            detailBean = (YogaSchoolDetailResultBean) bundle.getSerializable(YogaSchoolDetailResultBean.class.getSimpleName());

            // A fresh layout manager and adapter are created each time the fragment becomes
            // visible.
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            adapter = new InnerAdapter();
            recyclerView.setAdapter(adapter);
            renderDetail();

            // The layout's own scrolling is turned off, and this fragment's RecyclerView is
            // registered as the inner scroll container.
            scrollableLayout.setScrollEnabled(false);
            scrollableLayout.getHelper().setCurrentScrollableContainer(this);
            scrollableLayout.setOnScrollListener(new ScrollableLayout.OnScrollListener() {
                @Override
                public void onScroll(int dy, int maxY) {
                    // Dispatches only when the cover's measured height equals the computed height,
                    // so no offset is reported while the cover is laid out at another height.
                    if (coverView.getHeight() != coverHeight) {
                        return;
                    }
                    dispatchScroll();
                }

                @Override
                public void dispatchScroll() {
                    if (coverHeight == 0) {
                        return;
                    }

                    float alpha = 0f;
                    if (location != null && location.length == 2) {
                        coverView.getLocationOnScreen(location);
                        // The cover's screen y as a positive number is how far the header has
                        // moved. It is passed to the host under the name alpha.
                        alpha = Math.abs(location[1]);
                    }
                    // The end of the scroll range is where the cover's bottom reaches the title
                    // bar. For example, a 600 px cover and a 150 px title bar give 450.
                    float maxY = coverHeight - TitleBarUtil.getTitleBarHeight(getContext());
                    if (host != null) {
                        host.onScroll(alpha, maxY);
                    }
                }
            });
        }
    }

    /**
     * Stores the values even when the views are not ready. Rendering happens only once both the
     * list and its adapter exist.
     */
    public void updateDetail(YogaSchoolDetailResultBean detailBean, int sourceType) {
        this.sourceType = sourceType;
        this.detailBean = detailBean;

        if (recyclerView == null || adapter == null) {
            return;
        }
        // renderDetail uses the adapter, which onVisibleChanged creates. Before the first
        // visible event the values are only stored.
        renderDetail();
    }

    /**
     * Requires the adapter and views from onVisibleChanged; updateDetail guards this, and
     * onVisibleChanged creates the adapter first.
     */
    private void renderDetail() {
        if (detailBean == null) {
            return;
        }
        titleView.setText(detailBean.session_name);
        countView.setText(String.format("累计%s人报名", detailBean.addon_enroll_num));
        adapter.setItems(detailBean.getIntroduction_video_list());

        float width = getResources().getInteger(R.integer.plan_list_cover_width);
        float height = getResources().getInteger(R.integer.plan_list_cover_height);
        coverView.setAspectRatio(width / height);
        // Scales the screen width by the height-to-width resource ratio. For example, with a 1080
        // px wide screen and values 16 and 9, the cover height is 607 px.
        coverHeight = (int) (getResources().getDisplayMetrics().widthPixels * height / width);
        // Registers the cover as the view the layout stretches, leaving the title bar height at
        // the top.
        scrollableLayout.setStrechLayout(coverView, TitleBarUtil.getTitleBarHeight(getContext()));
        ImageLoader.loadImage(coverView, AppUtil.buildImageUrl(detailBean.image_phone, (int) width, (int) height));

        timeView.setText(String.format("%s%s", getResources().getString(R.string.cn_yoga_school_start_time_text),
                AppUtil.formatTime(detailBean.session_start_time)));
    }

    /**
     * Asks for the given permissions; a denial shows a dialog through onPermissionResult.
     */
    private void requestPermissions(String... permissions) {
        new PermissionChecker(this)
                .request(permissions)
                .subscribe(this::onPermissionResult, YogaSchoolAfterPurchaseFragment::handleError)
                .isDisposed();
    }

    private static void handleError(Throwable throwable) throws Exception {

    }

    private void onPermissionResult(PermissionResult result) throws Exception {
        if (!result.granted) {
            PermissionsUtil.showDeniedDialog(this, result.getName());
        }
    }

    public void onClick(View v) throws Exception {
        switch (v.getId()) {
            case R.id.iv_info: {
                if (detailBean == null) {
                    return;
                }
                startActivity(YogaSchoolDetailActivity.createIntent(getContext(), detailBean, sourceType));
                break;
            }

            // The click is tracked before the permission check, so it is recorded even when
            // playback does not start.
            case R.id.iv_preview: {
                // 预览
                AnalyticsUtil.trackClick("125", 140, 0, detailBean != null ? detailBean.short_video : null, 49);
                // Without both storage permissions the tap only asks for them and returns. The
                // user must tap again after granting to start the preview.
                if (!PermissionChecker.hasPermissions(getContext(),
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    requestPermissions(new String[]{
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE});
                    return;
                }
                if (detailBean == null || TextUtils.isEmpty(detailBean.short_video)) {
                    return;
                }
                CourseLauncher.playVideo(getContext(), "", detailBean.short_video, "", "", 2, null, null, 8, 0, 0, "", null, 0, false);
                break;
            }
        }
    }

    /**
     * Returned to the ScrollableLayout helper after this fragment is registered as its current
     * scrollable container.
     */
    @Override
    public View getScrollableView() {
        return recyclerView;
    }

    /**
     * Uses the items list inherited from BaseAdapter, which renderDetail fills with the detail's
     * introduction videos.
     */
    public class InnerAdapter extends BaseAdapter {
        @Override
        public void bindItem(BaseViewHolder holder, int position) {
            holder.bind(position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createItemHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindItem((BaseViewHolder) holder, position);
        }

        public BaseViewHolder createItemHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_yoga_school_after_purchase,
                    parent, false);
            return new ItemViewHolder(itemView);
        }

        public class ItemViewHolder extends BaseViewHolder {
            private TextView titleText;
            private TextView timeText;

            ItemViewHolder(View itemView) {
                super(itemView);
                titleText = itemView.findViewById(R.id.tv_title);
                timeText = itemView.findViewById(R.id.tv_time);
            }

            @Override
            public void bind(int position) {
                // Each item is cast to IntroductionVideo, so the list set on this adapter must
                // hold only that type.
                YogaSchoolDetailResultBean.IntroductionVideo video = (YogaSchoolDetailResultBean.IntroductionVideo) InnerAdapter.this.items.get(position);
                titleText.setText(video.introduction_video_name);
                // Uses a fixed locale so the minute count is formatted the same way on every
                // device.
                timeText.setText(String.format(Locale.CHINA, "练习时长: %d分钟", video.introduction_video_time));

                // A new click consumer is bound on each bind, so a recycled row plays the video of
                // its latest position.
                ClickBinder.of(itemView).onClick(new ClickBinder.ClickConsumer() {
                    @Override
                    public void accept(Object clicked) throws Exception {
                        handleClick((View) clicked);
                    }

                    public void handleClick(View view) throws Exception {
                        // A video without a URL ignores the tap before any permission request is
                        // made.
                        if (TextUtils.isEmpty(video.introduction_video_url)) {
                            return;
                        }
                        if (!PermissionChecker.hasPermissions(getContext(),
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.READ_EXTERNAL_STORAGE)) {
                            requestPermissions(new String[]{
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                    Manifest.permission.READ_EXTERNAL_STORAGE});
                            return;
                        }
                        CourseLauncher.playVideo(getContext(), "", video.introduction_video_url, "", "", 2, null, null, 8, 0, 0, "", null, 0, false);
                    }
                });
            }
        }
    }
}
