/*
 * Shows the signed-in user's own posts in a paged, pull-to-refresh list, with a notebook summary
 * card as the first row. Each load fetches the notebook data first and then requests the first
 * page of posts, so the header always has a notebook object to read. The post list is shared
 * between loading and the adapter: a placeholder string at index 0 marks the header and post beans
 * follow. A manage mode adds a checkbox to each post, shrinks the images to leave room for it, and
 * lets the user batch-delete the checked posts. Results from the post detail and notebook screens
 * update or reload the rows in place.
 */
package com.rendalor.cn.module.topic.main;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rendalor.cn.R;
import com.rendalor.cn.components.fresco.FrescoImageLoader2;
import com.rendalor.cn.components.titlebar.TitleBarActivity;
import com.rendalor.cn.components.yogahttp.HttpCallBack;
import com.rendalor.cn.components.yogahttp.YogaHttpCommonRequest;
import com.rendalor.cn.model.bean.DeletePostBean;
import com.rendalor.cn.model.bean.HotTopicBean;
import com.rendalor.cn.module.topic.TopicDetailsActivity;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.cn.utils.UiStyleUtils;
import com.rendalor.cn.widget.ThumbView;
import com.rendalor.cn.widget.ViewClickHelper;
import com.rendalor.cn.widget.cardView.CardView;
import com.rendalor.cn.widget.dialog.YogaCommonDialog;
import com.rendalor.cn.widget.loading.LoadingHelper;
import com.rendalor.h2.basic.BasicAdapter;
import com.rendalor.h2.components.observer.ApiObserver;
import com.rendalor.h2.components.toast.ToastUtil;
import com.rendalor.h2.model.BottomTabConfig;
import com.rendalor.h2.model.NotebookBaseBean;
import com.rendalor.h2.ui.FrameworkActivity;
import com.rendalor.h2.ui.notebook.NotebookDetailActivity;
import com.rendalor.h2.ui.notebook.NotebookOpenActivity;
import com.rendalor.h2.ui.notebook.NotebookRankActivity;
import com.rendalor.h2.ui.user.OtherSpaceActivity;
import com.rendalor.h2.util.NotebookManager;
import com.rendalor.h2.util.UserUtil;
import com.rendalor.h2.util.sensor.SourceCache;
import com.rendalor.ui.widget.AttributeTextView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.evvavo.http.YogaHttp;
import com.evvavo.http.exception.ApiException;
import com.evvavo.http.exception.YogaApiException;
import com.evvavo.http.model.HttpParams;
import com.evvavo.http.scheduler.RxScheduler;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import io.reactivex.disposables.Disposable;

/**
 * Holds the list, paging, manage-mode and notebook state; the inner adapter reads the image sizes,
 * manageMode and notebook fields directly while binding rows.
 */
public class MyTopicActivity extends TitleBarActivity {
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    /**
     * Backing list handed to the adapter. On page 1 it is rebuilt as the placeholder string
     * followed by the posts, so a size below 2 means there are no posts.
     */
    private final List<Object> topicItems = new ArrayList<>();
    private ImageView emptyNetworkImage;
    private LoadingHelper loadingView;
    private LinearLayout emptyNetworkLayout;
    private TextView emptyNetworkText;
    private TextView emptyNetworkAction;
    private TextView emptyNetworkDesc;
    /**
     * Number of the next page to request. Reset to 1 before a full reload and incremented after
     * each successful page, so load-more asks for the following page.
     */
    private int pageIndex;
    private InnerAdapter adapter;
    private RelativeLayout titleLayout;
    /**
     * Pinned copies of the manage and cancel toggles in the activity layout; each post holder also
     * finds its own views with the same ids inside its item.
     */
    private AttributeTextView manageText,cancelText;
    /**
     * True while posts can be checked for deletion. Holders read it on every bind, so it only
     * takes effect on screen after a notifyDataSetChanged.
     */
    private boolean manageMode;
    private TextView deleteButton;
    /**
     * Pixel edge lengths of post images, computed by calculateImageSizes and read in
     * TopicHolder.bind2. They stay 0 until calculateImageSizes first runs.
     */
    private int singleImageSize;
    private int doubleImageSize;
    private int tripleImageSize;
    /**
     * Post last opened in the detail screen, kept so onActivityResult can find its row to remove
     * or update.
     */
    private HotTopicBean selectedTopic;
    private int tripleSmallImageSize;
    /**
     * Notebook data that drives the header row; fetchNotebook replaces it and substitutes an empty
     * object if the request yields nothing.
     */
    private NotebookBaseBean notebook;


    @Override
    public void bindListeners() {
        super.bindListeners();
        // Both refresh and load-more end by calling finishRefresh and finishLoadmore in
        // loadTopics' observer, which closes the indicator however the request ends.
        refreshLayout.setOnRefreshListener(this::handleRefresh);
        refreshLayout.setOnLoadmoreListener(this::handleLoadMore);
        ViewClickHelper.bindClicks(this::onEmptyActionClick,emptyNetworkAction);
        ViewClickHelper.bindClicks(this::onDeleteClick,deleteButton);
        // Shows the pinned title bar once the header row has scrolled off (first visible position
        // above 0). While the header is visible, the title bar inside the first post row takes its
        // place.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recycleView, int dx, int dy) {
                super.onScrolled(recycleView, dx, dy);
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recycleView.getLayoutManager();
                if (linearLayoutManager == null) {
                    return;
                }
                if (linearLayoutManager.findFirstVisibleItemPosition() > 0 ) {
                    titleLayout.setVisibility(View.VISIBLE);
                } else {
                    titleLayout.setVisibility(View.GONE);
                }
            }
        });
        // Cancel leaves manage mode and manage enters it; the same handling is bound again in
        // every TopicHolder for the in-row copies of these views.
        ViewClickHelper.bindClicks(this::onManageClick, manageText, cancelText);
    }

    @Override
    public int getContentLayout() {
        return R.layout.act_my_topic;
    }

    @Override
    public void initViews() {
        bindViews();
        notebook = NotebookManager.getInstance().getBaseBean();
        // Loading overlay attached to the main container; initData shows it, so it must exist
        // before initData runs.
        loadingView=new LoadingHelper(this,R.id.cl_main);

    }
    /**
     * Sets up the adapter before the first request so the response can hand it the list, then
     * shows the loading overlay and starts the notebook-then-topics chain.
     */
    @Override
    public void initData() {
        super.initData();
        adapter = new MyTopicActivity.InnerAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);
        loadingView.showLoading();
        getSearchGroups();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Passes true, so the reply only refreshes the notebook and rebinds the rows; onComplete
        // returns early and the post list is not reloaded when the screen comes back.
        fetchNotebook(true);
    }

    /**
     * Full reload entry point used by first load, pull-to-refresh and the retry button: fetch the
     * notebook, then page 1 of posts.
     */
    private void getSearchGroups() {
        fetchNotebook(false);
    }

    /**
     * Requests the notebook summary. With refresh false, the chain continues into reloadTopics
     * from onComplete; with refresh true it only updates the header.
     */
    private void fetchNotebook(boolean refresh) {
        YogaHttpCommonRequest.requestNotebookBase(new ApiObserver<NotebookBaseBean>() {
            @Override
            public void onNext(@NonNull NotebookBaseBean value) {
                super.onNext(value);
                notebook = value;
                // adapter can still be null if this reply arrives before initData has created it,
                // so the rebind is skipped in that case.
                if (refresh && adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onComplete() {
                if (refresh) {
                    return;
                }
                // TopicHeader.bind2 calls methods on notebook without a null check, so an empty
                // bean is put in place before any rows are bound.
                if (notebook == null) {
                    notebook = new NotebookBaseBean();
                }
                reloadTopics();
            }

            @Override
            public void onError(@NonNull YogaApiException e) {
                // An error is treated like completion, so the post list still loads when the
                // notebook request fails; the header then shows whatever notebook is held or an
                // empty one.
                onComplete();
            }
        });
    }

    /**
     * Restarts paging from page 1, which makes loadTopics clear the list and re-add the header
     * placeholder.
     */
    private void reloadTopics() {
        pageIndex = 1;
        loadTopics(pageIndex);
    }

    private void handleRefresh(RefreshLayout refreshLayout) {
        getSearchGroups();
    }

    /**
     * Requests pageIndex, which the last successful load already moved past the pages shown.
     */
    private void handleLoadMore(RefreshLayout refreshLayout) {
        loadTopics(pageIndex);
    }
    /**
     * The action button has two roles set by loadTopics: with the no-posts label it opens the
     * community tab, and after a load error it retries the full reload.
     */
    private void onEmptyActionClick(View view) throws Exception {
        // Compares against the exact label that loadTopics writes in the no-posts branch, so the
        // two strings must be kept the same.
        if(emptyNetworkAction.getText().toString().equals("分享心得")){
            openCommunity();
        }else {
            loadingView.showLoading();
            getSearchGroups();
        }
    }

    /**
     * Collects every checked post into a comma-joined id string. For example, checked posts 11 and
     * 42 give "11,42," and count 2; the trailing comma is removed before the confirmation dialog.
     */
    private void onDeleteClick(View view) throws Exception {
            int count = 0;
            boolean recommend = false;
            final StringBuilder builder = new StringBuilder();
            // Only HotTopicBean entries are considered, which skips the header placeholder string.
            for (Object object:adapter.getItems()){
                if(object instanceof HotTopicBean){
                    final HotTopicBean topicBean = ((HotTopicBean)object);
                    if(topicBean.isSelected){
                        builder.append(topicBean.getPostId());
                        builder.append(",");
                        count += 1;
                        // One recommended post among the selection is enough to switch the dialog
                        // to the recommended-post warning text.
                        if(topicBean.isRecommend==1){
                            recommend = true;
                        }
                    }
                }
            }
            // With nothing checked, deleteCharAt would be called on an empty builder, so a toast
            // is shown instead.
            if(count>0){
                confirmDelete(recommend,builder.deleteCharAt(builder.length() - 1).toString(), count);
            }else {
                ToastUtil.show(R.string.err_delete_post);
            }
    }

    /**
     * Same dispatch as TopicHolder.onToggleClick, used for the pinned toggles in the activity
     * layout.
     */
    private void onManageClick(View view) throws Exception {
        switch (view.getId()) {
            case R.id.tv_cancel:
                getPageSource();
                break;
            case R.id.tv_manager:
                enterManageMode();
                break;
            default:
                break;
        }
    }

    private void confirmDelete(boolean recommend,String postId, int selectedCount) {
        // Both message templates receive the selected count as their format argument.
        String content = recommend?String.format(getString(R.string.delete_recommend_myposts), selectedCount) : String.format(getString(R.string.delete_myposts), selectedCount);
        YogaCommonDialog.newBuilder(context)
                .setMessage(content)
                .setSubmitListener(() -> requestDelete(postId))
                .build()
                .show();
    }

    private void requestDelete(String postId) {
        deletePosts(postId);
    }

    /**
     * The loading indicator is shown when the request subscribes and hidden on success or failure.
     */
    private void deletePosts(String postId) {
        YogaHttpCommonRequest.deleteTopicPosts(getLifecycleTransformer(), postId, new HttpCallBack<DeletePostBean>() {
           @Override
            public void onSuccess(DeletePostBean deletePostBean) {
               setLoadingVisible(false);
               ToastUtil.show(R.string.delete_post_succ);
               // After a delete, manage mode is left and image sizes reset, then page 1 is fetched
               // again, which rebuilds the list with the placeholder at the front.
               pageIndex = 1;
               getPageSource();
               loadTopics(pageIndex);
            }

            @Override
            public void onFail(ApiException e) {
                setLoadingVisible(false);
            }

            @Override
            public void doOnSubscribe(Disposable d) {
               setLoadingVisible(true);
            }
        });
    }

    /**
     * Fetches one page of 20 posts. Page 1 replaces the list, other pages append to it, and the
     * empty or error state is chosen from how many rows remain.
     */
    private void loadTopics(final int page) {
        HttpParams params=new HttpParams();
        // Fixed query values: type 5, 20 posts per page, order 1; only page changes between calls.
        params.put("type","5");
        params.put("page",""+page);
        params.put("size","20");
        params.put("order","1");
        YogaHttp.get("yogacircle/getPostsListByType")
                .params(params)
                .<List<HotTopicBean>>generateObservable(new TypeToken<List<HotTopicBean>>(){}.getType())
                .compose(RxScheduler.applyGlobalSchedulers(getLifecycleTransformer()))
                .subscribe(new ApiObserver<List<HotTopicBean>>() {
                    @Override
                    public void onNext(@NonNull List<HotTopicBean> value) {
                        // refreshLayout is checked before use and the reply is dropped if it is
                        // null.
                        if (refreshLayout == null) {
                            return;
                        }
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadmore();
                        if (value == null) {
                            return;
                        }
                        // A new first page throws away earlier pages, so a pull-to-refresh never
                        // keeps stale posts.
                        if (page == 1) {
                            topicItems.clear();
                            // 列表首项为头部占位
                            topicItems.add("1");
                            topicItems.addAll(value);
                        } else {
                            topicItems.addAll(value);
                        }
                        adapter.setItems(topicItems);
                        // An empty page marks the list as fully loaded and stops further
                        // load-more; a page with any posts, even fewer than 20, leaves load-more
                        // on.
                        refreshLayout.setLoadmoreFinished(value.isEmpty());
                        // Advances only on success, so a failed load-more retries the same page.
                        pageIndex++;
                        // Fewer than 2 items means only the header placeholder is present, for
                        // example a first page with no posts: the no-posts image, text and share
                        // action are shown.
                        if(topicItems.size() < 2) {
                            emptyNetworkLayout.setVisibility(View.VISIBLE);
                            emptyNetworkDesc.setVisibility(View.VISIBLE);
                            emptyNetworkImage.setImageResource(R.drawable.img_no_post);
                            emptyNetworkText.setText("你还没有发布帖子");
                            emptyNetworkAction.setText("分享心得");
                        }else {
                            // When posts exist this also leaves manage mode and recomputes image
                            // sizes at full width, so any successful load, load-more included,
                            // clears manage mode.
                            getPageSource();
                            emptyNetworkLayout.setVisibility(View.GONE);
                        }
                        loadingView.hideLoading();
                        setLoadingVisible(false);

                    }

                    // On failure the list keeps any rows already shown; the error view appears
                    // only when nothing but the header is left.
                    @Override
                    public void onError(@NonNull YogaApiException e) {
                        if (refreshLayout == null) {
                            return;
                        }
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadmore();
                        refreshLayout.setLoadmoreFinished(false);
                        // An adapter that was never filled gets the placeholder so the header row
                        // still shows above the error view.
                        if (adapter.getItemCount() == 0) {
                            topicItems.clear();
                            topicItems.add("1");
                            adapter.setItems(topicItems);
                        }
                        // The error text comes from the exception message and the action gets the
                        // retry label, which onEmptyActionClick treats as retry.
                        if(adapter.getItemCount() < 2){
                            emptyNetworkLayout.setVisibility(View.VISIBLE);
                            emptyNetworkDesc.setVisibility(View.GONE);
                            emptyNetworkImage.setImageResource(R.drawable.img_no_net);
                            emptyNetworkText.setText(e.getMessage());
                            emptyNetworkAction.setText(getString(R.string.click_refresh));
                        }
                        loadingView.hideLoading();
                        setLoadingVisible(false);
                    }

                });
    }

    /**
     * Opens the community tab only when requireLogin returns true; otherwise nothing else happens
     * here.
     */
    private void openCommunity() {
        if (UserUtil.requireLogin(context)) {
            startActivity(FrameworkActivity.createTabIntent(context, BottomTabConfig.create("community")));
        }
    }

    /**
     * Opens the post detail with request code 101; onActivityResult uses selectedTopic to find the
     * row to change when the detail screen returns.
     */
    public void openTopicDetail(HotTopicBean bean) {
        selectedTopic = bean;
        // Records source code 20 in the shared SourceCache before the detail screen starts;
        // onCommentClick does the same.
        SourceCache.getInstance().setSourceCode(20);
        Intent intent = new Intent(context, TopicDetailsActivity.class);
        intent.putExtra("topictype",3);
        intent.putExtra("postId", bean.getPostId() + "");
        intent.putExtra("topictype", 5);
        startActivityForResult(intent,101);
    }

    /**
     * While in manage mode, back leaves manage mode instead of closing the screen.
     */
    @Override
    public void onBackPressed() {
        if(manageMode){
            getPageSource();
        }else {
            super.onBackPressed();
        }
    }

    /**
     * Code 101 comes from the post detail screen and 102 from the notebook detail card in the
     * header.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == 101){
            // Result code -102 removes the opened post's row; indexOf is by the stored bean, so
            // the row is found only while that same object is still in the list.
            if (resultCode == -102 && adapter!=null  && selectedTopic !=null){
                final int position = adapter.getItems().indexOf(selectedTopic);
                if (position >= 0) {
                    adapter.getItems().remove(position);
                    adapter.notifyItemRemoved(position);
                }
            }else if (resultCode == -101 && data!=null){
                final boolean isThumb = data.getBooleanExtra("thumb_status",false);
                final int thumbCount = data.getIntExtra("thumb_count",0);
                if(adapter!=null && selectedTopic !=null){
                    selectedTopic.processThumb(isThumb?1:0,thumbCount);
                    adapter.notifyItemChanged(adapter.getItems().indexOf(selectedTopic));
                }
            }
        }else if(requestCode == 102
                && resultCode == Activity.RESULT_OK){
            setLoadingVisible(true);
            fetchNotebook(false);
        }
    }

    /**
     * itemWidth is extra horizontal space taken from each row: 0 in normal mode, dp_38 in manage
     * mode for the checkbox.
     */
    public void calculateImageSizes(int itemWidth) {
        final DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        final int padding = getResources().getDimensionPixelOffset(R.dimen.dp_10);
        final int gap = getResources().getDimensionPixelOffset(R.dimen.dp_2);

        // Worked example, with a 1080 px screen, itemWidth 0, padding 30 and gap 6: single is 1080
        // - 60 = 1020.
        singleImageSize = displayMetrics.widthPixels-itemWidth - padding*2;
        // Two images share the width minus one gap: (1080 - 60 - 6) / 2 = 507 each.
        doubleImageSize=(displayMetrics.widthPixels-itemWidth - padding*2-gap)/2;
        // The large image of three takes two thirds of that width; integer division happens before
        // the multiply: 1014 / 3 * 2 = 676.
        tripleImageSize=(displayMetrics.widthPixels-itemWidth - padding*2-gap)/3*2;
        // The two small images stack beside the large one, split by one gap: (676 - 6) / 2 = 335.
        tripleSmallImageSize=(tripleImageSize-gap)/2;
    }

    /**
     * Two row types: header (101) for the String placeholder and post (102) for everything else.
     * Holders reach the activity's fields and methods directly.
     */
    public class InnerAdapter extends BasicAdapter {

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return (RecyclerView.ViewHolder) createHolder(parent, viewType);
        }

        /**
         * Any String entry is taken as the header, which is why loadTopics inserts a placeholder
         * string at index 0.
         */
        @Override
        public int getItemViewType(int position) {
            if(getItems().get(position) instanceof String){
                return 101;
            }
            return 102;
        }

        /**
         * Any view type other than 102 produces a header holder.
         */
        public BasicAdapter.BasicViewHolder<Object> createHolder(@NonNull ViewGroup parent, int viewType) {
            if(viewType == 102){
                return new TopicHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_topic, parent, false));
            }else {
                return new TopicHeader(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_topic_head, parent, false));
            }
        }

        /**
         * Binds one post: author, level, verify state, hot marker, up to three images with a count
         * badge, likes and comments. Checkboxes and clicks follow the activity's manageMode.
         */
        public class TopicHolder extends BasicAdapter.BasicViewHolder<Object> {
            private SimpleDraweeView avatar;
            private TextView nameText;
            private TextView levelText;
            private ImageView recommendIcon;
            private TextView timeText;
            private TextView titleText;
            private TextView contentText;
            private SimpleDraweeView singleImage;
            private LinearLayout twoImageLayout;
            private SimpleDraweeView twoImage2;
            private SimpleDraweeView twoImage1;
            private LinearLayout threeImageLayout;
            private SimpleDraweeView threeImage1;
            private SimpleDraweeView threeImage2;
            private SimpleDraweeView threeImage3;
            private TextView imageCountText;
            private ThumbView thumbView;
            private TextView likeText;
            private ImageView commentIcon;
            private TextView commentText;
            private int avatarSize;
            private ImageView statusIcon;
            private CheckBox selectCheckBox;
            RelativeLayout titleLayout;
            AttributeTextView manageText,cancelText;
            private TextView verifyText;
            /**
             * Verify badge drawables are loaded once per holder and reused on every bind.
             */
            private Drawable passDrawable;
            private Drawable underDrawable;
            private TextView privateStatusText;

            public TopicHolder(@NonNull View itemView) {
                super(itemView);
                passDrawable=itemView.getResources().getDrawable(R.drawable.icon_topic_verify_pass);
                underDrawable=itemView.getResources().getDrawable(R.drawable.icon_topic_verify_under);
                avatar = itemView.findViewById(R.id.sdv_avatar);
                statusIcon = itemView.findViewById(R.id.iv_status);
                nameText = itemView.findViewById(R.id.tv_name);
                levelText = itemView.findViewById(R.id.tv_user_level);
                recommendIcon = itemView.findViewById(R.id.iv_recommend);
                timeText = itemView.findViewById(R.id.tv_send_time);
                selectCheckBox = itemView.findViewById(R.id.select_post);
                titleText = itemView.findViewById(R.id.tv_title);
                contentText = itemView.findViewById(R.id.tv_content);
                singleImage = itemView.findViewById(R.id.sdv_single);
                twoImageLayout = itemView.findViewById(R.id.ll_sdv_two);
                twoImage1 = itemView.findViewById(R.id.sdv_two1);
                twoImage2 = itemView.findViewById(R.id.sdv_two2);
                threeImageLayout = itemView.findViewById(R.id.ll_sdv_three);
                threeImage1 = itemView.findViewById(R.id.sdv_three1);
                threeImage2 = itemView.findViewById(R.id.sdv_three2);
                threeImage3 = itemView.findViewById(R.id.sdv_three3);
                imageCountText = itemView.findViewById(R.id.tv_image_count);
                thumbView = itemView.findViewById(R.id.thumbView);
                likeText = itemView.findViewById(R.id.tv_like);
                commentIcon = itemView.findViewById(R.id.iv_comment);
                commentText = itemView.findViewById(R.id.tv_comment);
                privateStatusText = itemView.findViewById(R.id.tv_private_status);

                titleLayout=itemView.findViewById(R.id.rl_post_title);
                manageText=itemView.findViewById(R.id.tv_manager);
                cancelText=itemView.findViewById(R.id.tv_cancel);
                verifyText=itemView.findViewById(R.id.tv_verify);

                avatarSize = itemView.getResources().getDimensionPixelOffset(R.dimen.dp_40);
            }
            @SuppressLint("SetTextI18n")
            @Override
            public void bind2(Object data, int position) {
                if (data instanceof HotTopicBean) {
                    // Position 1 is the first post below the header, so only that row shows its
                    // own title bar with the manage and cancel toggles, and it also sets the
                    // activity's delete button.
                    if(position==1){
                        if(!manageMode){
                            manageText.setVisibility(View.VISIBLE);
                            cancelText.setVisibility(View.GONE);
                            deleteButton.setVisibility(View.GONE);
                        }else{
                            manageText.setVisibility(View.GONE);
                            cancelText.setVisibility(View.VISIBLE);
                            deleteButton.setVisibility(View.VISIBLE);
                        }
                        titleLayout.setVisibility(View.VISIBLE);
                    }else{
                        titleLayout.setVisibility(View.GONE);
                    }
                    final HotTopicBean bean = (HotTopicBean) data;
                    FrescoImageLoader2.setImageUriResized(avatar,bean.getUserLogo(),avatarSize,avatarSize);
                    if(bean.public_status==2){
                        privateStatusText.setVisibility(View.VISIBLE);
                    }else{
                        privateStatusText.setVisibility(View.GONE);
                    }
                    // Listeners are rebound on every bind so each lambda captures the bean now
                    // shown in this row.
                    ViewClickHelper.clicks(avatar).onClick(o-> openUserSpace(bean,o));
                    nameText.setText(bean.getUsername());
                    levelText.setText(String.format(Locale.CHINA,"Lv%d",bean.getUser_level_info().user_level));
                    String createTime = bean.getCreateTime();
                    timeText.setText(createTime);
                    // The checkbox mirrors isSelected, which onItemClick toggles and onDeleteClick
                    // later reads.
                    selectCheckBox.setChecked(bean.isSelected);
                    if(manageMode){
                        selectCheckBox.setVisibility(View.VISIBLE);
                    }else {
                        selectCheckBox.setVisibility(View.GONE);
                    }
                    String title = bean.getTitle() == null?"":bean.getTitle().trim();
                    String content = bean.getContent() == null?"":bean.getContent();
                    titleText.setText(title);
                    contentText.setText(content);
                    titleText.setVisibility(CommonUtil.isEmptyString(title)?View.GONE:View.VISIBLE);
                    contentText.setVisibility(CommonUtil.isEmptyString(content)?View.GONE:View.VISIBLE);
                    // Pass and under-review each get their own icon, text and color; any other
                    // state hides the badge.
                    if(bean.isVerifyPass()){
                        verifyText.setVisibility(View.VISIBLE);
                        verifyText.setCompoundDrawablesWithIntrinsicBounds(passDrawable,null,null,null);
                        verifyText.setText(itemView.getResources().getString(R.string.verify_pass));
                        verifyText.setTextColor(itemView.getResources().getColor(R.color.yoga_base_color));
                    }else if(bean.isVerifyUnder()){
                        verifyText.setVisibility(View.VISIBLE);
                        verifyText.setCompoundDrawablesWithIntrinsicBounds(underDrawable,null,null,null);
                        verifyText.setText(itemView.getResources().getString(R.string.verify_under));
                        verifyText.setTextColor(itemView.getResources().getColor(R.color.yoga_sub_color));
                    }else{
                        verifyText.setVisibility(View.GONE);
                    }
                    // 1 代表热帖
                    if(bean.getTag() == 1){
                        // When both title and content have text the hot icon is put before the
                        // content; otherwise the title is made visible to carry it, even if it is
                        // empty.
                        if(!CommonUtil.isEmptyString(title) && !CommonUtil.isEmptyString(content)) {
                            if (!CommonUtil.isEmptyString(content)) {
                                contentText.setVisibility(View.VISIBLE);
                                contentText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.img_yulequan_ishot, 0, 0, 0);
                            } else {
                                titleText.setVisibility(View.VISIBLE);
                                titleText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.img_yulequan_ishot, 0, 0, 0);
                            }
                        }else {
                            titleText.setVisibility(View.VISIBLE);
                            titleText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.img_yulequan_ishot, 0, 0, 0);
                        }
                    }else {
                        // Clears hot icons a recycled row may still show from an earlier post.
                        titleText.setCompoundDrawables(null,null, null,null);
                        contentText.setCompoundDrawables(null,null, null,null);
                    }

                    statusIcon.setVisibility(View.VISIBLE);
                    // Picks the badge from the auth flag, artist flag and member level.
                    statusIcon.setImageResource(UiStyleUtils.getPersonVipIcon(bean.getAuth() == 1, bean.getArtist() == 1,bean.getMember_level()));
                    // Image layout depends on how many images the post has: one large square, two
                    // side by side, or one large with two small; zero hides every image container.
                    final int imageSize = bean.getFigure().getList().length;
                    if(imageSize == 1){
                        singleImage.setVisibility(View.VISIBLE);
                        twoImageLayout.setVisibility(View.GONE);
                        threeImageLayout.setVisibility(View.GONE);
                        FrescoImageLoader2.setImageUriResized(singleImage,bean.getFigure().getList()[0],singleImageSize,singleImageSize);
                        // The container height is set in code to the computed size so rows stay
                        // square at the width set by calculateImageSizes.
                        singleImage.getLayoutParams().height=singleImageSize;
                        singleImage.requestLayout();
                    }else if(imageSize == 2){
                        singleImage.setVisibility(View.GONE);
                        twoImageLayout.setVisibility(View.VISIBLE);
                        threeImageLayout.setVisibility(View.GONE);
                        FrescoImageLoader2.setImageUriResized(twoImage1,bean.getFigure().getList()[0],doubleImageSize,doubleImageSize);
                        FrescoImageLoader2.setImageUriResized(twoImage2,bean.getFigure().getList()[1],doubleImageSize,doubleImageSize);
                        twoImageLayout.getLayoutParams().height=doubleImageSize;
                        twoImageLayout.requestLayout();
                    }else if(imageSize >= 3){
                        singleImage.setVisibility(View.GONE);
                        twoImageLayout.setVisibility(View.GONE);
                        threeImageLayout.setVisibility(View.VISIBLE);
                        FrescoImageLoader2.setImageUriResized(threeImage1,bean.getFigure().getList()[0],tripleImageSize,tripleImageSize);
                        FrescoImageLoader2.setImageUriResized(threeImage2,bean.getFigure().getList()[1],tripleSmallImageSize,tripleSmallImageSize);
                        FrescoImageLoader2.setImageUriResized(threeImage3,bean.getFigure().getList()[2],tripleSmallImageSize,tripleSmallImageSize);
                        // With more than three images only three are drawn and a hint formatted
                        // with the total count is shown, for example 5 for a five-image post.
                        if(imageSize > 3){
                            String format = String.format(itemView.getContext().getString(R.string.yulequan_image_total_hint), imageSize);
                            imageCountText.setText(format);
                            imageCountText.setVisibility(View.VISIBLE);
                        }else {
                            imageCountText.setVisibility(View.GONE);
                        }
                        threeImageLayout.getLayoutParams().height=tripleImageSize;
                        threeImageLayout.requestLayout();
                    }else {
                        singleImage.setVisibility(View.GONE);
                        twoImageLayout.setVisibility(View.GONE);
                        threeImageLayout.setVisibility(View.GONE);
                    }
                    recommendIcon.setVisibility(bean.isRecommend == 1?View.VISIBLE:View.GONE);
                    likeText.setText(String.valueOf(bean.getLiked()));
                    commentText.setText(String.valueOf(bean.getReply()));
                    thumbView.setThumbResource(bean.getIsLike() == 1);
                    // Throttled to 200 ms so quick taps do not send repeated like requests.
                    ViewClickHelper.clicks(thumbView).throttle(200,TimeUnit.MILLISECONDS).onClick(o-> onThumbClick(bean,o));
                    ViewClickHelper.clicks(commentIcon).onClick(o-> onCommentClick(bean,o));
                    // A tap on the whole row opens the detail normally, or toggles selection in
                    // manage mode.
                    ViewClickHelper.clicks(itemView).onClick(o-> onItemClick(bean,o));
                    ViewClickHelper.bindClicks(this::onToggleClick,manageText,cancelText);
                }
            }

            private void openUserSpace(HotTopicBean bean, View view) throws Exception {
                if(manageMode){
                    return;
                }
                startActivitySafely(OtherSpaceActivity.getStartIntent(context, bean.getUserId()));
            }

            /**
             * Updates the like optimistically: the request gets the state before the tap, then
             * processThumb flips it locally and the view is redrawn from the bean.
             */
            private void onThumbClick(HotTopicBean bean, View view) throws Exception {
                if(manageMode){
                    return;
                }
                if(!UserUtil.requireLogin(itemView.getContext())){
                    return;
                }
                // Plays the like animation when the post was not yet liked (isLike 0) and the
                // other animation when it was.
                thumbView.startAnimation(bean.getIsLike() == 0);
                YogaHttpCommonRequest.thumbUp(3,String.valueOf(bean.getPostId()),bean.getIsLike());
                bean.processThumb();
                thumbView.setThumbResource(bean.getIsLike() == 1);
                likeText.setText(String.valueOf(bean.getLiked()));
            }

            /**
             * Opens the same detail screen as a row tap, also with "isshowedit" set to true, and
             * records the post in selectedTopic for the result.
             */
            private void onCommentClick(HotTopicBean data, View view) throws Exception {
                if(manageMode){
                    return;
                }
                selectedTopic=data;
                SourceCache.getInstance().setSourceCode(20);
                Intent intent = new Intent(context, TopicDetailsActivity.class);
                intent.putExtra("postId", data.getPostId() + "");
                intent.putExtra("topictype",3);
                intent.putExtra("topictype", 5);
                intent.putExtra("isshowedit", true);
                startActivityForResult(intent,101);
            }

            /**
             * In manage mode a tap only flips the post's selection and checkbox; nothing opens.
             */
            private void onItemClick(HotTopicBean data, View view) throws Exception {
                if(manageMode){
                    data.isSelected = !data.isSelected;
                    selectCheckBox.setChecked(data.isSelected);
                }else {
                    openTopicDetail(data);
                }
            }

            /**
             * Handles the in-row manage and cancel views found in the first post row.
             */
            private void onToggleClick(View view) throws Exception {
                switch (view.getId()) {
                    case R.id.tv_cancel:
                        getPageSource();
                        break;
                    case R.id.tv_manager:
                        enterManageMode();
                        break;
                    default:
                        break;
                }
            }
        }

        /**
         * Binds the notebook card from the activity's notebook field: a prompt to open one, or the
         * started card with date, day count and rank link.
         */
        public class TopicHeader extends BasicAdapter.BasicViewHolder<Object> {
            ConstraintLayout noNotebookLayout;
            CardView hasNotebookLayout;
            View noBottomView;
            View hasBottomView;
            SimpleDraweeView headerAvatar;
            TextView startText;
            TextView timeText;
            SimpleDraweeView gradeIcon;
            AttributeTextView rankText;

            public TopicHeader(@NonNull View itemView) {
                super(itemView);
                noNotebookLayout = itemView.findViewById(R.id.cl_no_notebook);
                hasNotebookLayout = itemView.findViewById(R.id.cl_has_notebook);
                noBottomView = itemView.findViewById(R.id.view_no_bottom);
                hasBottomView = itemView.findViewById(R.id.view_has_bottom);
                headerAvatar = itemView.findViewById(R.id.sdv_avatar);
                startText = itemView.findViewById(R.id.tv_notebook_start);
                timeText = itemView.findViewById(R.id.tv_notebook_time);
                gradeIcon = itemView.findViewById(R.id.iv_grade);
                rankText = itemView.findViewById(R.id.tv_notebook_rank);
            }

            @SuppressLint("SetTextI18n")
            @Override
            public void bind2(Object data, int position) {
                // notebook is read without a null check; fetchNotebook puts an empty bean in place
                // before the topics load.
                if (MyTopicActivity.this.notebook.isOpen()) {
                    noNotebookLayout.setVisibility(View.GONE);
                    hasNotebookLayout.setVisibility(View.VISIBLE);
                    FrescoImageLoader2.setImageUri(headerAvatar, UserUtil.getCurrentUser().logo.small);
                    // The label wording depends on isDayNotZero; the join time is formatted as
                    // year.month.day without zero padding.
                    startText.setText(String.format(MyTopicActivity.this.notebook.isDayNotZero() ?"%s开始":"%s开始记录", CommonUtil.formatTimestamp(MyTopicActivity.this.notebook.join_time,"yyyy.M.d")));
                    if (MyTopicActivity.this.notebook.isDayNotZero()) {
                        // The day count sits after a four-character prefix (three characters and a
                        // space).
                        SpannableStringBuilder dayCountText = new SpannableStringBuilder("已记录 " + MyTopicActivity.this.notebook.total_record_day_num + " 天");
                        // Enlarges just the number to dp_16: for "12" the span covers characters 4
                        // to 6.
                        dayCountText.setSpan(new AbsoluteSizeSpan(getResources2().getDimensionPixelSize(R.dimen.dp_16)), 4, 4 + MyTopicActivity.this.notebook.total_record_day_num.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        timeText.setText(dayCountText);
                    } else {
                        timeText.setText("");
                    }
                    // The bottom spacer is shown only when the rank link is hidden.
                    hasBottomView.setVisibility(MyTopicActivity.this.notebook.isRankShow() ? View.GONE : View.VISIBLE);
                    FrescoImageLoader2.setResImage(gradeIcon, R.drawable.bg_notebook_grade);
                } else {
                    noNotebookLayout.setVisibility(View.VISIBLE);
                    hasNotebookLayout.setVisibility(View.GONE);
                    noBottomView.setVisibility(MyTopicActivity.this.notebook.isRankShow() ? View.GONE : View.VISIBLE);
                }
                rankText.setVisibility(MyTopicActivity.this.notebook.isRankShow() ? View.VISIBLE : View.GONE);

                // Rebound on each bind; the three views lead to opening a notebook, its detail, or
                // the rank list.
                ViewClickHelper.bindClicks(this::onHeaderClick, noNotebookLayout, hasNotebookLayout, rankText);
            }

            private void onHeaderClick(View view) throws Exception {
                switch (view.getId()) {
                    case R.id.cl_no_notebook:
                        startActivitySafely(NotebookOpenActivity.createIntent(context));
                        break;
                    case R.id.cl_has_notebook:
                        // Started for result 102 so a return with RESULT_OK reloads the notebook
                        // and the posts.
                        startActivityForResult(NotebookDetailActivity.createIntent(MyTopicActivity.this.context), 102);
                        break;
                    case R.id.tv_notebook_rank:
                        startActivitySafely(NotebookRankActivity.newIntent(MyTopicActivity.this.context));
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Turns on selection: shrinks images by dp_38 for the checkbox column, rebinds every row so
     * checkboxes show, and swaps the pinned toggles for cancel and delete.
     */
    public void enterManageMode(){
        manageMode=true;
        calculateImageSizes(getResources().getDimensionPixelOffset(R.dimen.dp_38));
        adapter.notifyDataSetChanged();
        manageText.setVisibility(View.GONE);
        cancelText.setVisibility(View.VISIBLE);
        deleteButton.setVisibility(View.VISIBLE);
    }
    /**
     * Leaves manage mode, restores full-width image sizes, and rebinds every row; it runs from
     * cancel, back, after a delete and after each load that has posts.
     */
    public void getPageSource(){
        manageMode=false;
        calculateImageSizes(0);
        adapter.notifyDataSetChanged();
        manageText.setVisibility(View.VISIBLE);
        cancelText.setVisibility(View.GONE);
        deleteButton.setVisibility(View.GONE);
    }
    /**
     * Looks up views by id; runs from initViews, before initData and bindListeners use these
     * fields.
     */
    private void bindViews() {
        recyclerView = findViewById(R.id.recycler_view);
        refreshLayout = findViewById(R.id.smartRefreshLayout);
        emptyNetworkLayout = findViewById(R.id.ll_empty_network);
        emptyNetworkImage = findViewById(R.id.iv_empty_network);
        emptyNetworkText = findViewById(R.id.tv_empty_network);
        emptyNetworkDesc = findViewById(R.id.tv_empty_network_desc);
        emptyNetworkAction = findViewById(R.id.tv_empty_network_extra);
        deleteButton = findViewById(R.id.tv_delete);

        // Pinned title bar and toggles in the activity layout; the scroll listener shows the bar
        // once the header row leaves the screen.
        titleLayout = findViewById(R.id.rl_post_title);
        manageText=findViewById(R.id.tv_manager);
        cancelText=findViewById(R.id.tv_cancel);
    }

    /**
     * Custom right-side view for the title bar.
     */
    @Override
    public int getRightCustomLayoutId() {
        return R.layout.menu_question_more_right_title;
    }

}
