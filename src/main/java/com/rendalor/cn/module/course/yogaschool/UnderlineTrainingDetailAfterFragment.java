/*
 * Shows a session for an enrolled user: the cover, title, enroll count, start time and a list of
 * introduction videos. The detail bean travels in the fragment arguments, and lazyLoad reads it
 * the first time the fragment becomes visible, builds the list and binds the views. A scroll
 * listener converts the cover's screen offset into a distance and passes it to the host activity's
 * onScrolled, which drives the title-bar fade. The activity can push a newer bean through
 * updateDetail. The info icon reopens the detail activity with the bean, and tapping a video
 * starts playback through ActivityRouter.
 */
package com.rendalor.cn.module.course.yogaschool;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rendalor.cn.R;
import com.rendalor.cn.base.BaseAdapter;
import com.rendalor.cn.base.BaseScrollableFragment;
import com.rendalor.cn.base.BaseViewHolder;
import com.rendalor.cn.common.ActivityRouter;
import com.rendalor.cn.components.fresco.FrescoImageLoader2;
import com.rendalor.cn.components.titlebar.StatusBarUtil;
import com.rendalor.cn.model.bean.TrainingToPlayBean;
import com.rendalor.cn.model.bean.YogaPlanData;
import com.rendalor.cn.model.bean.YogaPlanDetailData;
import com.rendalor.cn.model.bean.YogaSchoolDetailResultBean;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.cn.widget.ViewClickHelper;
import com.rendalor.cn.widget.scrollablelayout.ScrollableLayout;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.Locale;

public class UnderlineTrainingDetailAfterFragment extends BaseScrollableFragment
    implements ViewClickHelper.ClickConsumer {

    private SimpleDraweeView coverImage;
    private TextView titleText;
    private ImageView infoIcon;
    private TextView timeText;
    private TextView countText;
    private RecyclerView videoList;
    private ScrollableLayout scrollableLayout;
    private InnerAdapter adapter;
    /**
     * A buffer reused by each scroll callback for getLocationOnScreen, so nothing is allocated per
     * scroll.
     */
    private int[] location = new int[2];
    /**
     * Stays 0 until bindData computes it. Scroll reports are dropped while it is 0.
     */
    private int coverHeight;
    private int sourceType;

    /**
     * Assigned in onAttach by casting the context. An activity that does not implement
     * YogaSchoolHeaderCallback makes that cast throw ClassCastException.
     */
    private YogaSchoolHeaderCallback host;
    private YogaSchoolDetailResultBean detailBean;

    /**
     * The keys match those read in lazyLoad and rewritten by updateDetail.
     */
    public static UnderlineTrainingDetailAfterFragment newInstance(YogaSchoolDetailResultBean detailBean,
        int sourceType) {
        UnderlineTrainingDetailAfterFragment fragment = new UnderlineTrainingDetailAfterFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("source_type", sourceType);
        bundle.putSerializable(YogaSchoolDetailResultBean.class.getSimpleName(), detailBean);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.host = (YogaSchoolHeaderCallback) context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
        @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fr_underline_training_detail_after, container, false);
        initViews(rootView);
        return rootView;
    }

    private void initViews(View rootView) {
        coverImage = rootView.findViewById(R.id.sdv_cover);
        titleText = rootView.findViewById(R.id.tv_title);
        infoIcon = rootView.findViewById(R.id.iv_info);
        timeText = rootView.findViewById(R.id.tv_time);
        countText = rootView.findViewById(R.id.tv_count);
        videoList = rootView.findViewById(R.id.recyclerView);
        scrollableLayout = rootView.findViewById(R.id.scrollableLayout);
        // The view is built, so the host's loading view can go.
        if (host != null) {
            host.onHide();
        }
        ViewClickHelper.bindClicks(this, infoIcon);
    }

    @Override
    public void lazyLoad(boolean isFragmentVisible) {
        super.lazyLoad(isFragmentVisible);
        if (!isFragmentVisible) {
            return;
        }
        Bundle bundle = getArguments();
        if (bundle == null) {
            return;
        }
        sourceType = bundle.getInt("source_type", 0);
        detailBean = (YogaSchoolDetailResultBean) bundle.getSerializable(YogaSchoolDetailResultBean.class.getSimpleName());
        videoList.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new InnerAdapter();
        videoList.setAdapter(adapter);
        bindData();
        scrollableLayout.setScrollable(false);
        // Registers this fragment with the layout, and getScrollableView hands it the video list.
        scrollableLayout.getHelper().setCurrentScrollableContainer(this);
        scrollableLayout.setOnScrollListener(new ScrollableLayout.OnScrollListener() {
            @Override
            public void onScroll(int dx, int dy) {
                // A scroll is reported only while the cover's laid-out height equals coverHeight.
                if (coverImage.getHeight() == coverHeight) {
                    onHeaderScroll();
                }
            }

            public void onHeaderScroll() {
                if (coverHeight == 0) {
                    return;
                }
                // 封面在屏幕上的 Y 坐标的绝对值即已滚动的距离
                float distance = 0;
                if (location != null && location.length == 2) {
                    coverImage.getLocationOnScreen(location);
                    distance = Math.abs(location[1]);
                }
                // This uses the same formula as the activity's initViews, so both sides agree on
                // maxY. For example, a 720 px cover minus a 100 px bar gives 620.
                float maxY = coverHeight
                    - StatusBarUtil.getTotalBarHeight(UnderlineTrainingDetailAfterFragment.this.getContext());
                if (host != null) {
                    host.onScrolled(distance, maxY);
                }
            }
        });
    }

    /**
     * Only the fields are updated if the views are not built yet. Binding happens only once the
     * list view and its adapter exist.
     */
    public void updateDetail(YogaSchoolDetailResultBean bean, int sourceType) {
        this.sourceType = sourceType;
        this.detailBean = bean;
        // Rewriting the arguments makes a later lazyLoad read this bean instead of the one given
        // to newInstance.
        Bundle args = getArguments();
        if (args != null) {
            args.putInt("source_type", sourceType);
            args.putSerializable(YogaSchoolDetailResultBean.class.getSimpleName(), bean);
        }
        if (videoList == null || adapter == null) {
            return;
        }
        bindData();
    }

    /**
     * Requires the views and adapter to exist. lazyLoad creates the adapter first, and
     * updateDetail checks for it.
     */
    private void bindData() {
        if (detailBean == null) {
            return;
        }
        titleText.setText(detailBean.session_name);
        // The enroll count is formatted with %s, so it is shown exactly as its string form.
        countText.setText(String.format("累计%s人报名", detailBean.addon_enroll_num));
        adapter.setItems(detailBean.getIntroduction_video_list());
        float weight = getResources().getInteger(R.integer.plan_list_cover_width);
        float height = getResources().getInteger(R.integer.plan_list_cover_height);
        // The aspect ratio is width over height. coverHeight repeats the activity's calculation,
        // screen width times height/width, which is what the scroll check compares against.
        coverImage.setAspectRatio(weight / height);
        coverHeight = (int) (getResources().getDisplayMetrics().widthPixels * height / weight);
        scrollableLayout.setStrechLayout(coverImage, StatusBarUtil.getTotalBarHeight(getContext()));
        // The cover URL is requested at the two ratio integers used as width and height.
        FrescoImageLoader2.setImageUri(coverImage, CommonUtil.resizeImageUrl(detailBean.image_phone,
            (int) weight, (int) height));

        timeText.setText(String.format("%s%s", getResources().getString(
            R.string.cn_yoga_school_start_time_text), CommonUtil.formatDateSeconds(detailBean.session_start_time)));
    }

    @Override
    public void accept(Object view) throws Exception {
        // Opening the activity from the bean shows the before-fragment with this same detail and
        // makes no network request.
        if (((View) view).getId() == R.id.iv_info) {
            if (detailBean == null) {
                return;
            }
            startActivity(UnderlineTrainingDetailActivity.createIntentFromBean(getContext(), detailBean));
        }
    }

    @Override
    public View getScrollableView() {
        return videoList;
    }

    /**
     * Items are the session's introduction videos. Each row casts its item to IntroductionVideo.
     */
    public class InnerAdapter extends BaseAdapter {

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return createItemViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            bindItem((BaseViewHolder) holder, position);
        }

        public BaseViewHolder createItemViewHolder(final ViewGroup viewGroup, int i) {
            View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_yoga_school_after_purchase, viewGroup, false);
            return new ItemViewHolder(view);
        }

        @Override
        public void bindItem(@NonNull BaseViewHolder holder, int position) {
            holder.bind(position);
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
            public void bind(final int i) {
                YogaSchoolDetailResultBean.IntroductionVideo video =
                    (YogaSchoolDetailResultBean.IntroductionVideo) InnerAdapter.this.items.get(i);
                titleText.setText(video.introduction_video_name);
                // Locale.CHINA fixes how the integer minute count is formatted.
                timeText.setText(String.format(Locale.CHINA,
                    "练习时长: %d分钟", video.introduction_video_time));
                // Each bind sets a new consumer, so a recycled row plays the video it currently
                // shows.
                ViewClickHelper.clicks(itemView).setConsumer(new ViewClickHelper.ClickConsumer() {
                    @Override
                    public void accept(Object view) throws Exception {
                        // Rows without a video URL ignore taps.
                        if (TextUtils.isEmpty(video.introduction_video_url)) {
                            return;
                        }
                        ActivityRouter.playYogaPlan(UnderlineTrainingDetailAfterFragment.this.getContext(),
                            video.introduction_video_name, video.introduction_video_url, "", "", 7,
                            (YogaPlanData) null, (YogaPlanDetailData) null, 8, 0, 0, 0,
                            "", (TrainingToPlayBean) null, 0, false);
                    }
                });
            }

        }
    }
}
