/*
 * Runs a screen where the user writes a post from text, picked or captured images, "#title# "
 * topics, a city, a public or private setting and an optional notebook sync, and sends it to
 * "yogacircle/createPost". The static createIntent factories pack extras; initViews reads them,
 * then builds views, loads notebook config, fills page data, wires listeners and adapts hints and
 * title to the link type. Topics are written into the text and also kept in selectedTopics, and
 * the delete key and selection hooks treat each topic as one unit. On send, images are stickered
 * when needed, uploaded, and turned into a JSON array that submitPost sends with the other fields.
 * Topic picking, camera capture and image editing return through onActivityResult on request codes
 * 9, 112 and 113, while photoFilePath is saved with the instance state.
 */
package com.rendalor.cn.module.topic;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import com.rendalor.cn.R;
import com.rendalor.cn.common.ActivityRouter;
import com.rendalor.cn.components.location.CityDbHelper;
import com.rendalor.cn.components.location.CityPicker;
import com.rendalor.cn.components.location.LocationListener2;
import com.rendalor.cn.components.titlebar.TitleBarActivity;
import com.rendalor.cn.components.yogahttp.HttpCallBack;
import com.rendalor.cn.model.bean.FeedBackTagEntity;
import com.rendalor.cn.model.bean.Folder;
import com.rendalor.cn.model.bean.HotTopicListResultBean;
import com.rendalor.cn.model.bean.LinkModel;
import com.rendalor.cn.model.bean.Topic;
import com.rendalor.cn.model.bean.TopicRequestBean;
import com.rendalor.cn.model.bean.location.CityBean;
import com.rendalor.cn.model.bean.location.LocationCityBean;
import com.rendalor.cn.model.bean.location.LocationModel;
import com.rendalor.cn.module.account.BindPhoneActivity;
import com.rendalor.cn.module.image.ShowPicturesActivity;
import com.rendalor.cn.module.subject.SubjectListActivity;
import com.rendalor.cn.user.MemberManager;
import com.rendalor.cn.utils.ActivityStackUtil;
import com.rendalor.cn.utils.AnalyticsUtil;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.cn.utils.ImageUtils;
import com.rendalor.cn.utils.StartupConfigManager;
import com.rendalor.cn.widget.CanListenerScrollView;
import com.rendalor.cn.widget.NoScrollGridView;
import com.rendalor.cn.widget.TopicContentEditText;
import com.rendalor.cn.widget.ViewClickHelper;
import com.rendalor.cn.widget.cardView.CardView;
import com.rendalor.cn.widget.dialog.ActionSheetDialog;
import com.rendalor.cn.widget.dialog.YogaCommonDialog;
import com.rendalor.h2.components.toast.ToastUtil;
import com.rendalor.h2.model.ClickSource;
import com.rendalor.h2.model.ClientConfig;
import com.rendalor.h2.model.NotebookBaseBean;
import com.rendalor.h2.permission.LocationCallback;
import com.rendalor.h2.permission.LocationFetcher;
import com.rendalor.h2.permission.PermissionRequester;
import com.rendalor.h2.permission.PermissionsUtil;
import com.rendalor.h2.ui.live.LiveDetailActivity;
import com.rendalor.h2.util.BindPhoneHelper;
import com.rendalor.h2.util.NetworkUtil;
import com.rendalor.h2.util.NotebookManager;
import com.rendalor.h2.util.PersistenceUtils;
import com.rendalor.h2.util.PldroidUtil;
import com.rendalor.h2.widget.SessionFeedbackInfoView;
import com.rendalor.ui.widget.AttributeConstraintLayout;
import com.rendalor.ui.widget.AttributeTextView;
import com.orhanobut.logger.Logger;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evvavo.http.YogaHttp;
import com.evvavo.http.exception.ApiException;
import com.evvavo.http.model.HttpParams;
import com.evvavo.http.scheduler.RxScheduler;
import com.evvavo.http.utils.GsonUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

import top.zibin.luban.OnCompressListener;

public class CreateTopicActivity extends TitleBarActivity {

    /**
     * Static and mutable, so every factory below reads its current value into the "columnId"
     * extra, and initPageData copies that extra into columnId unless isFromDetail is set.
     */
    public static String defaultColumnId = "18";
    private CanListenerScrollView scrollView;
    private ImageView floatingImage;
    private Group floatingGroup;
    private ImageView publicStatusIcon;
    private TextView sendButton;
    private View rootLayout3;
    private NoScrollGridView imageGrid;
    private ImageView guideIcon;
    private ConstraintLayout guideLayout;
    private TopicContentEditText contentEditText;
    private TextView addTopicText;
    private SessionFeedbackInfoView feedbackInfoView;
    private AttributeConstraintLayout bindLayout;
    private AttributeTextView bindText;
    private CardView feedbackCard;
    private TextView practiceCountText;
    private TextView feedbackDescText;
    private ImageView feedbackIcon;
    private TextView addNotebookText;
    private TextView locationText;
    private AttributeTextView publicStatusText;
    /**
     * Sent as "columnId" on every post. activityId is sent only when non-empty, and both are set
     * only on the non-detail path of initPageData.
     */
    private String columnId = "";
    private String activityId = "";
    /**
     * The same list object is handed to SelectedImageAdapter in initImageGrid, so each change here
     * is followed by notifyDataSetChanged and updatePostButton to keep the grid and send button
     * current.
     */
    private List<Folder.Image> imageList = new ArrayList<>();
    /**
     * Topics passed in by the caller. initPageData writes them into the text, and submitPost
     * appends again any whose id is no longer in selectedTopics.
     */
    private ArrayList<HotTopicListResultBean> topicList;
    private boolean needToDetail;
    private ClickSource clickSource;
    private SelectedImageAdapter imageAdapter;
    /**
     * Holds the cached or freshly fetched city plus the status codes read in the tv_location
     * click: 1 after a missing or denied permission, 2 after a failed fetch.
     */
    private LocationCityBean locationInfo = new LocationCityBean();
    private LocationFetcher locationPermissionHelper;
    private boolean submitting;   //正在提交帖子
    /**
     * When set, the grid shows this one file and opens it full size on tap instead of offering a
     * picker. The floating layer is hidden, and share analytics are tracked on send and on exit.
     */
    private String filePath;//单张图片路径
    private LinkModel linkModel;
    /**
     * Null on the first attempt. After a partly failed upload it holds that result, which the next
     * uploadImagesAndPost call passes back into PldroidUtil.uploadObservable.
     */
    private List<PldroidUtil.UploadImage> uploadItems;
    /**
     * Holds the camera/album action sheet that initImageGrid builds once and reuses.
     * requestContentFocus checks it so the keyboard does not open over that sheet.
     */
    private ActionSheetDialog publicStatusDialog;
    private NotebookBaseBean notebookConfig;
    private ClientConfig.FeedbackPostsGuideConfig feedbackGuideConfig;
    private int publicStatus = 1;// 1 公开，2 仅个人可见
    /**
     * Starts false and is set true when the loaded notebook config is open. The tv_add_notebook
     * click flips it, and submitPost maps it to "1" or "2".
     */
    private boolean syncNotebook = false;
    /**
     * Created lazily by addTopicToContent. Each entry stores the full inserted token "#title# "
     * (trailing space included) as its title, which is the exact string findTopicIndexes searches
     * for.
     */
    private List<TopicRequestBean> selectedTopics;
    /**
     * From the "from" extra, defaulting to 0. The value 1 together with filePath makes
     * initPageData prefill fixed text.
     */
    private int fromType;
    /**
     * The camera output path, set right after the capture intent is launched and read back in
     * request 112. It is also saved and restored with the instance state.
     */
    private String photoFilePath;

    /**
     * Same as the six-argument factory with needToDetail false.
     */
    public static Intent createIntent(Context context, int from, String filePath, LinkModel linkModel, ArrayList<HotTopicListResultBean> topicList) {
        return createIntent(context, from, filePath, linkModel, topicList, false);
    }

    /**
     * topicList is stored through the Bundle even when null. filePath and linkModel are added only
     * when non-null, so initViews reads them back as null otherwise.
     */
    public static Intent createIntent(Context context, int from, String filePath, LinkModel linkModel, ArrayList<HotTopicListResultBean> topicList, boolean needToDetail) {
        Bundle bundle = new Bundle();
        Intent intent = new Intent(context, CreateTopicActivity.class);
        intent.putExtra("need_to_detail", needToDetail);
        intent.putExtra("columnId", defaultColumnId);
        intent.putExtra("from", from);
        if (filePath != null) intent.putExtra("filePath", filePath);
        if (linkModel != null) {
            intent.putExtra(LinkModel.class.getSimpleName(), linkModel);
        }
        bundle.putSerializable("topicList", topicList);
        intent.putExtras(bundle);
        return intent;
    }

    /**
     * Sets no "from", "need_to_detail" or topicList, so initViews falls back to fromType 0,
     * needToDetail false and no preset topics. The Bundle added here is empty.
     */
    public static Intent createIntent(Context context, LinkModel linkModel) {
        Bundle bundle = new Bundle();
        Intent intent = new Intent(context, CreateTopicActivity.class);
        intent.putExtra("columnId", defaultColumnId);
        if (linkModel != null) {
            intent.putExtra(LinkModel.class.getSimpleName(), linkModel);
        }

        intent.putExtras(bundle);
        return intent;
    }

    /**
     * Like the six-argument factory but without "from" or "filePath". fromType stays 0 and the
     * grid works as a picker.
     */
    public static Intent createIntent(Context context, LinkModel link_model, ArrayList<HotTopicListResultBean> topic_list, boolean needToDetail) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("topicList", topic_list);
        Intent intent = new Intent(context, CreateTopicActivity.class);
        intent.putExtra("columnId", defaultColumnId);
        intent.putExtra("need_to_detail", needToDetail);
        if (link_model != null) {
            intent.putExtra(LinkModel.class.getSimpleName(), link_model);
        }

        intent.putExtras(bundle);
        return intent;
    }

    /**
     * Uses the "singleFile" key, not "filePath". initViews adds the image to imageList directly
     * while filePath stays null, so the grid still offers adding and editing images.
     */
    public static Intent createIntent(Context context, String singleFilePath) {
        Bundle bundle = new Bundle();
        Intent intent = new Intent(context, CreateTopicActivity.class);
        intent.putExtra("columnId", defaultColumnId);
        intent.putExtra("singleFile", singleFilePath);
        intent.putExtras(bundle);
        return intent;
    }

    /**
     * filePath has to be read before initView, because initImageGrid chooses the adapter mode and
     * the tap behaviour from whether filePath is null.
     */
    @Override
    public void initViews() {
        // None of the factories here put this extra, so it is null unless the caller adds it;
        // submitPost sends the click source fields only when it is non-null.
        clickSource = (ClickSource) getIntent().getSerializableExtra(ClickSource.class.getName());
        filePath = getIntent().getStringExtra("filePath");
        linkModel = (LinkModel) getIntent().getSerializableExtra(LinkModel.class.getSimpleName());
        topicList = (ArrayList<HotTopicListResultBean>) getIntent().getSerializableExtra("topicList");
        needToDetail = getIntent().getBooleanExtra("need_to_detail", false);
        String singleFilePath = getIntent().getStringExtra("singleFile");
        // The single image gets both margePath and compressPath set to the same file, so later
        // steps that read either path find it.
        if (!TextUtils.isEmpty(singleFilePath)) {
            Folder.Image img = new Folder.Image(singleFilePath);
            img.margePath = singleFilePath;
            img.compressPath = singleFilePath;
            imageList.add(img);
        }
        // Order matters: views must exist before initPageData writes topics into the text, and
        // listeners are wired only after the initial content is in place.
        initView();
        loadNotebookConfig();
        initPageData();
        initListeners();
        // Sets the initial send-button state, since the TextWatcher fires only on later edits and
        // images may already be present.
        updatePostButton();
        // Everything below depends on linkModel, so a plain post keeps the defaults from initView.
        if (linkModel == null) {
            return;
        }
        // A feedback link shows the card and a hint chosen from the feedback value. A link with
        // only feedback text shows the card with the icon hidden unless available() holds. Any
        // other link hides the card.
        if (linkModel.hasFeedback()) {
            showFeedbackCard();//反馈感受
            contentEditText.setHint(FeedBackTagEntity.getFeelCreateTopicHintRes(linkModel.mFeedback.feedback));
        } else if (linkModel.mFeedback != null && !TextUtils.isEmpty(linkModel.mFeedback.text)) {
            showFeedbackCard();
            feedbackIcon.setVisibility(linkModel.mFeedback.available() ? View.VISIBLE : View.GONE);
        } else {
            feedbackCard.setVisibility(View.GONE);
        }
        // These link types share the feedback-guide treatment: optional guide from the startup
        // config, the "recording feelings" title, a specific floating image and, unless is_session
        // is 2, the feedback info view.
        switch (linkModel.link_type) {
            case 2:
            case 3:
            case 21:
            case 30:
            case 32:
            case 115:
            case 116:
                ClientConfig.ConfigList configList = StartupConfigManager.getClientConfig().config_list;
                if (configList != null && configList.feedback_posts_guide_config != null) {
                    // The guide config is kept only if available() holds. Otherwise it stays null,
                    // which also makes the global layout listener keep guideIcon hidden.
                    feedbackGuideConfig = configList.feedback_posts_guide_config.available() ? configList.feedback_posts_guide_config : null;
                }
                if (feedbackGuideConfig != null) {
                    // The guide stays visible until the user taps the icon or the guide, which
                    // stores "create_topic_guide" as false. The default read here is true.
                    guideLayout.setVisibility(PersistenceUtils.getBoolean3("create_topic_guide", true) ? View.VISIBLE : View.GONE);
                    guideIcon.setVisibility(View.VISIBLE);
                    if (!linkModel.hasFeedback()) {
                        contentEditText.setHint(feedbackGuideConfig.tip_content);
                    }
                } else if (!linkModel.hasFeedback()) {
                    contentEditText.setHint(R.string.session_feedback_create_topic_hint);
                }
                setMiddleTitle(getString(R.string.recording_feelings));
                floatingImage.setImageResource(R.drawable.img_floating_topic_create_content_session_feesback);
                // is_session equal to 2 hides the feedback info view. Any other value shows it,
                // filled from linkModel.
                if (linkModel.getInfo().is_session == 2) {
                    feedbackInfoView.setVisibility(View.GONE);
                } else {
                    feedbackInfoView.setVisibility(View.VISIBLE);
                    feedbackInfoView.setFeedbackInfo(linkModel, false, null);
                }
                break;
            case 23://商品分享
                if (!linkModel.hasFeedback()) {
                    contentEditText.setHint(R.string.mall_order_create_topic_hint);
                }
                break;
            // Link type 129 uses the same guide config but hides guideIcon and replaces the hint
            // even when feedback exists. notifyLiveDetail also reloads an open live detail page
            // for this type after posting.
            case 129:
                setMiddleTitle(getString(R.string.recording_feelings));
                ClientConfig.ConfigList configList2 = StartupConfigManager.getClientConfig().config_list;
                if (configList2 != null && configList2.feedback_posts_guide_config != null) {
                    feedbackGuideConfig = configList2.feedback_posts_guide_config.available() ? configList2.feedback_posts_guide_config : null;
                }
                if (feedbackGuideConfig != null) {
                    guideLayout.setVisibility(PersistenceUtils.getBoolean3("create_topic_guide", true) ? View.VISIBLE : View.GONE);
                    guideIcon.setVisibility(View.GONE);
                    contentEditText.setHint(feedbackGuideConfig.tip_content);
                } else {
                    contentEditText.setHint(R.string.session_feedback_create_topic_hint);
                }
                break;
            default:
                // Other link types only prefill topicContent. append puts it after any topics
                // initPageData already wrote, and an empty topicContent returns without changes.
                if (TextUtils.isEmpty(linkModel.topicContent)) {
                    return;
                }
                contentEditText.append(linkModel.topicContent);
                break;
        }
    }

    /**
     * Reads the notebook base bean inside an Observable, and the subscriber shows the "add to
     * notebook" toggle pre-checked when it is open. submitPost later reads notebookConfig to
     * choose the sync_notebook value.
     */
    private void loadNotebookConfig() {
        Observable.create((ObservableEmitter<Integer> emitter) -> {
            notebookConfig = NotebookManager.getInstance().getBaseBean();
            emitter.onNext(1);
        }).compose(RxScheduler.applySchedulers())
                .subscribe((Integer i) -> {
                    if (notebookConfig.isOpen()) {
                        syncNotebook = true;
                        addNotebookText.setVisibility(View.VISIBLE);
                    }
                }).isDisposed();
    }

    /**
     * Finds every view, builds the grid, and installs the text, key, click and layout hooks that
     * keep topics atomic and react to the keyboard.
     */
    private void initView() {
        setBackIconRes(R.drawable.icon_menu_close_black);
        scrollView = findViewById(R.id.scroll_view);
        floatingImage = findViewById(R.id.iv_floating_topic_create_content);
        floatingGroup = findViewById(R.id.group_flayer);
        publicStatusIcon = findViewById(R.id.iv_public_status_2);
        sendButton = findViewById(R.id.tv_send);
        rootLayout3 = findViewById(R.id.root_layout);
        imageGrid = findViewById(R.id.grid_instructor);
        // Called right after imageGrid is found, because initImageGrid sets the adapter and click
        // listener on it.
        initImageGrid();
        guideIcon = findViewById(R.id.iv_icon);
        guideLayout = findViewById(R.id.cl_guide);
        contentEditText = findViewById(R.id.post_content);
        addTopicText = findViewById(R.id.tvAddTopic);
        feedbackInfoView = findViewById(R.id.sessionFeedbackInfoView);
        bindLayout = findViewById(R.id.cl_bind);
        bindText = findViewById(R.id.tv_bind);
        setMiddleTitle(Integer.valueOf(R.string.topic_create));
        feedbackCard = findViewById(R.id.cv_feedback);
        practiceCountText = findViewById(R.id.tv_practice_count);
        feedbackDescText = findViewById(R.id.tv_feedback_desc);
        feedbackIcon = findViewById(R.id.iv_feedback);
        addNotebookText = findViewById(R.id.tv_add_notebook);
        publicStatusText = findViewById(R.id.tv_public_status);
        locationText = findViewById(R.id.tv_location);

        // First-run hints: while the first flag is still true the floating group shows. Once it is
        // false, a still-true second flag shows only the public-status icon. When both are false,
        // neither view is changed.
        if (PersistenceUtils.getBoolean3("create_topic_floating_layer", true)) {
            floatingGroup.setVisibility(View.VISIBLE);
            publicStatusIcon.setVisibility(View.GONE);
        } else if (PersistenceUtils.getBoolean3("create_topic_public_status_floating_layer", true)) {
            floatingGroup.setVisibility(View.GONE);
            publicStatusIcon.setVisibility(View.VISIBLE);
        }
        // Each selection change runs refreshTopicHighlight, which moves a cursor placed inside a
        // topic to that topic's end.
        contentEditText.setEditContentSelectionChanged(() -> {
            refreshTopicHighlight();
        });
        contentEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updatePostButton();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Makes delete remove a whole topic. Example: text "hi #yoga# x" with stored title "#yoga#
        // " (7 chars) and the cursor at 10; beforeContent "hi #yoga# " finds the topic at 3, end
        // 3+7=10, and 10 lies in (3,10], so chars 3..10 are deleted, the topic is dropped and the
        // cursor moves to 3.
        contentEditText.setOnKeyListener((v, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_DEL) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    // Without stored topics, or on empty text, returning false lets the normal
                    // delete run.
                    if (selectedTopics == null || selectedTopics.size() < 1) {
                        return false;
                    }
                    if (TextUtils.isEmpty(contentEditText.getText())) {
                        return false;
                    }
                    int selectStartIndex = contentEditText.getSelectionStart();
                    String beforeContent = contentEditText.getText().toString().substring(0, selectStartIndex);
                    for (int i = 0; i < selectedTopics.size(); i++) {
                        List<Integer> indexList = findTopicIndexes(beforeContent, selectedTopics.get(i).getTopic_title());
                        if (indexList.size() > 0) {
                            // Only the last match before the cursor is checked per topic, since
                            // that is the only one the cursor can sit just after or inside.
                            int topicStartIndex = indexList.get(indexList.size() - 1);
                            int topicEndIndex;
                            if (topicStartIndex != -1) {
                                topicEndIndex = topicStartIndex + selectedTopics.get(i).getTopic_title().length();
                                if (selectStartIndex > topicStartIndex && selectStartIndex <= topicEndIndex) {
                                    contentEditText.getEditableText().delete(topicStartIndex, topicEndIndex);
                                    // Returning right after the remove keeps the loop index from
                                    // skipping an entry, and true consumes the key so the default
                                    // delete does not remove another character.
                                    selectedTopics.remove(i);
                                    //将删除后的光标移到正确的位置
                                    contentEditText.setSelection(topicStartIndex);
                                    return true;
                                }
                            } else {
                                topicEndIndex = topicStartIndex + selectedTopics.get(i).getTopic_title().length();
                            }
                        }
                    }
                }
            }
            return false;
        });
        contentEditText.setOnClickListener(v -> {
            refreshTopicHighlight();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);

        });
        // Infers whether the keyboard is open from the visible frame. Example: root height 2400
        // and r.bottom 2280 give 120, which with a 120 navigation bar counts as closed; r.bottom
        // 1400 gives 1000 and counts as open.
        rootLayout3.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            Rect r = new Rect();
            rootLayout3.getWindowVisibleDisplayFrame(r);
            int screenHeight = rootLayout3.getRootView().getHeight();
            // r.bottom is the position above soft keypad or device button.
            // if keypad is shown, the r.bottom is smaller than that before.
            int keypadHeight = screenHeight - r.bottom;
            int navigationBarHeight = CommonUtil.getNavigationBarHeight(context);
            // Keyboard closed: guideIcon shows only when a guide config exists, and the guide
            // panel shows only if not yet dismissed. Keyboard open: both are hidden.
            if (keypadHeight <= navigationBarHeight) {
                if (feedbackGuideConfig == null) {
                    guideIcon.setVisibility(View.GONE);
                } else {
                    guideIcon.setVisibility(View.VISIBLE);
                    guideLayout.setVisibility(PersistenceUtils.getBoolean3("create_topic_guide", true) ? View.VISIBLE : View.GONE);
                }
                guideIcon.setSelected(false);
            } else {
                guideLayout.setVisibility(View.GONE);
                guideIcon.setVisibility(View.GONE);
            }
        });
    }

    /**
     * initLocation and initFloatingLayer run first, so the location text and hint layer are ready
     * before topics and images are written.
     */
    private void initPageData() {
        initLocation();
        initFloatingLayer();
        Intent intent = getIntent();
        fromType = getIntent().getIntExtra("from", 0);
        boolean isFromDetail = intent.getBooleanExtra("isFromDetail", false);
        if (!isFromDetail) {
            columnId = intent.getStringExtra("columnId");
            activityId = intent.getStringExtra("activity_id");
        } else {
            // On the detail path, each topic is copied into a new bean with only id and title
            // before being written into the text, and columnId and activityId are left at "".
            ArrayList<HotTopicListResultBean> detail_list = (ArrayList<HotTopicListResultBean>) intent.getSerializableExtra("detail");
            if (detail_list != null) {
                for (HotTopicListResultBean bean : detail_list) {
                    HotTopicListResultBean model = new HotTopicListResultBean();
                    model.setTopic_id(bean.getTopic_id());
                    model.setTopic_title(bean.getTopic_title());
                    addTopicToContent(model);
                }
            }
        }
        // The shared file becomes the first image. Only fromType 1 also prefills fixed text and
        // puts the cursor at its end.
        if (filePath != null) {
            Folder.Image img = new Folder.Image(filePath);
            img.margePath = filePath;
            imageList.add(img);
            if (fromType == 1) {
                contentEditText.setText("完成了1次结伴，下次继续努力～");
                contentEditText.setSelection(contentEditText.getText().length());
            }
        }
        // Each preset topic is inserted at the cursor, so they appear in list order after any text
        // already present.
        if (topicList != null) {
            for (HotTopicListResultBean resultBean : topicList) {
                addTopicToContent(resultBean);
            }
        }
    }

    /**
     * One click handler serves the eight views listed at its end and dispatches on the view id.
     */
    private void initListeners() {
        ViewClickHelper.setOnClickListener(v -> {
            switch (v.getId()) {
                case R.id.iv_icon:
                    // Needs both a guide config and a link. It hides the guide, marks it dismissed
                    // so it stays hidden on later visits, then opens the guide's web link.
                    if (feedbackGuideConfig == null || linkModel == null) return;
                    guideLayout.setVisibility(View.GONE);
                    PersistenceUtils.putBoolean("create_topic_guide", false);
                    ActivityRouter.openWebBrowser(this, feedbackGuideConfig.h5_link, false, null, 0, 0, false);
                    break;
                case R.id.cl_guide:
                    guideLayout.setVisibility(View.GONE);
                    PersistenceUtils.putBoolean("create_topic_guide", false);
                    break;
                case R.id.tvAddTopic://添加话题
                    hideSoftInput(contentEditText);
                    AnalyticsUtil.trackClickGeneral("26", 54, 0, "", 0);
                    // Request code 9 is handled in onActivityResult, which inserts the returned
                    // topic at the cursor.
                    startActivityForResult(SubjectListActivity.createIntent(context, true), 9);
                    break;
                case R.id.tv_public_status:
                    hideSoftInput(contentEditText);
                    // setPublicStatus maps positions 1 and 2 to public and private, in the same
                    // order as this array, and ignores any other position.
                    String[] data = {getString(R.string.the_public), getString(R.string.the_private)};
                    ActionSheetDialog.newBuilder(context)
                            .setItems(data)
                            .setOnItemClickListener((position) -> setPublicStatus(position))
                            .build().show();
                    break;
                case R.id.tv_location:
                    hideSoftInput(contentEditText);
                    // Statuses 0 and 2 open the city picker. Status 1, a missing or denied
                    // permission, asks for location permission again.
                    switch (locationInfo.getLocationStatus()) {
                        case 0:
                        case 2:
                            showCityPicker();
                            break;
                        case 1:
                            requestLocationPermission();
                            break;
                    }
                    break;
                case R.id.tv_send:
                    hideSoftInput(contentEditText);
                    // Stops here while the phone-binding dialog is shown.
                    if (BindPhoneHelper.showBindDialog(context)) return;
                    if (!NetworkUtil.isConnected()) {
                        ToastUtil.show(R.string.err_net_toast);
                        return;
                    }
                    String textContent = contentEditText.getText().toString();
                    // Repeats the send-button rule as a guard: with no images, text that
                    // CommonUtil treats as empty is rejected.
                    if (imageList.isEmpty() && CommonUtil.isEmptyString(textContent)) {
                        ToastUtil.show(R.string.c_topic_not_null);
                        return;
                    }
                    // With images, the post is sent only after every upload succeeds, through
                    // buildImageArray. Without images it is sent at once with no image fields.
                    if (imageList.size() > 0) {
                        uploadImagesAndPost();
                    } else {
                        submitPost(null);
                    }
                    break;
                case R.id.tv_add_notebook:
                    // Toggles the checkbox icon before flipping the flag. setCompoundDrawables
                    // uses the drawable's own bounds, so they are set to 16dp first.
                    if (syncNotebook) {
                        addNotebookText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_check_nomal, 0, 0, 0);
                    } else {
                        Drawable checkedDrawable = getResources().getDrawable(R.drawable.icon_fill_checked);
                        checkedDrawable.setBounds(0, 0, CommonUtil.dpToPx(context, 16.0F), CommonUtil.dpToPx(context, 16.0F));
                        addNotebookText.setCompoundDrawables(checkedDrawable, null, null, null);
                    }
                    syncNotebook = !syncNotebook;
                    break;
                case R.id.tv_bind:
                    startActivity(BindPhoneActivity.createIntent(context));
                    break;
            }
        }, locationText, sendButton, guideIcon, addTopicText, guideLayout, publicStatusText, addNotebookText, bindText);
        // Any scroll of the page closes the keyboard.
        scrollView.setOnScrollListener((scrollX, scrollY, oldX, oldY) -> {
            hideSoftInput(contentEditText);
        });
    }

    private void setPublicStatus(int position) {
        if (position == 1) {
            publicStatus = 1;
            publicStatusText.setText(getString(R.string.the_public));
        } else if (position == 2) {
            publicStatus = 2;
            publicStatusText.setText(getString(R.string.the_private));
        }
    }

    /**
     * Reads linkModel.mFeedback directly. Both callers in initViews check it is non-null first.
     */
    private void showFeedbackCard() {
        feedbackCard.setVisibility(View.VISIBLE);
        practiceCountText.setText(linkModel.mFeedback.text);
        feedbackDescText.setText(linkModel.mFeedback.feedbackDesc);
        feedbackIcon.setImageResource(FeedBackTagEntity.getFeelIconRes(linkModel.mFeedback.feedback));
    }

    /**
     * Focus and keyboard come after a 500 ms delay, while the cursor is corrected at once.
     */
    private void scheduleContentFocus() {
        contentEditText.postDelayed(this::requestContentFocus, 500);
        refreshTopicHighlight();
    }

    /**
     * Returns early while the photo-source sheet is showing, so the keyboard does not open over
     * it.
     */
    private void requestContentFocus() {
        if (publicStatusDialog != null && publicStatusDialog.isShowing()) {
            return;
        }
        // showSoftInput is overridden below and does nothing while the floating layout is visible.
        showSoftInput(contentEditText);
        contentEditText.findFocus();
        contentEditText.setFocusable(true);// 设置focusable
        contentEditText.setFocusableInTouchMode(true);
    }

    /**
     * Inserts "#title# " at the cursor and colours only "#title#". Example: title "yoga" at cursor
     * 0 inserts 7 chars, colours 0..6 (title length + 2) and moves the cursor to 7. With a
     * negative selection start, nothing is inserted or recorded.
     */
    private void addTopicToContent(HotTopicListResultBean resultBean) {
        if (selectedTopics == null) {
            selectedTopics = new ArrayList<>();
        }
        int selectionStart = contentEditText.getSelectionStart();
        Editable editableText = contentEditText.getText();
        if (selectionStart >= 0) {
            // The stored title keeps the "#" marks and trailing space so later searches match the
            // exact inserted token. The id is stored as a string.
            TopicRequestBean requestBean = new TopicRequestBean("#" + resultBean.getTopic_title() + "# ", resultBean.getTopic_id() + "");
            selectedTopics.add(requestBean);
            editableText.insert(selectionStart, "#" + resultBean.getTopic_title() + "# ");
            editableText.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.yoga_base_color)), selectionStart, selectionStart + resultBean.getTopic_title().length() + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // 定位光标位置
            contentEditText.setSelection(selectionStart + ("#" + resultBean.getTopic_title() + "# ").length());
        }
        scheduleContentFocus();
    }

    /**
     * Adapter mode is 1 when a shared filePath exists and 0 otherwise. Deleting removes the image
     * at that position and refreshes the grid and send button.
     */
    private void initImageGrid() {
        imageAdapter = new SelectedImageAdapter(this, imageList, filePath != null ? 1 : 0);
        imageAdapter.setOnDeleteImgListener((position, data) -> {
            imageList.remove(position);
            imageAdapter.notifyDataSetChanged();
            updatePostButton();
        });
        imageGrid.setSelector(new ColorDrawable(Color.TRANSPARENT));
        imageGrid.setOnItemClickListener((AdapterView<?> parent, View v, int position, long id) -> {
            hideSoftInput(contentEditText);
            // With a shared file, any tap opens it full size and no picker or editor is offered.
            if (filePath != null) {
                String[] piction_path = new String[]{filePath};
                Intent intence = new Intent(context, ShowPicturesActivity.class);//跳转到显示原图页面的Activity
                intence.putExtra("piction_path", piction_path);
                intence.putExtra("isFile", true);
                startActivity(intence);
            } else {
                // A position equal to the image count is the extra cell after the images, which
                // opens the camera/album sheet. Any lower position opens the editor on that image.
                if (position == imageList.size()) {
                    if (publicStatusDialog == null) {
                        String[] data = {getString(R.string.take_photos), getString(R.string.from_the_album_to_choose)};
                        publicStatusDialog = ActionSheetDialog.newBuilder(context)
                                .setItems(data)
                                .setOnItemClickListener((btnPosition) -> {
                                    // Camera: without the permission the request is made and the
                                    // tap ends, so the user must choose again. If no capture
                                    // intent can be built, a toast shows and photoFilePath is left
                                    // unchanged.
                                    if (btnPosition == 1) { //拍照
                                        if (!PermissionRequester.hasPermissions(context, android.Manifest.permission.CAMERA)) {
                                            requestStoragePermissions(android.Manifest.permission.CAMERA);
                                            return;
                                        }
                                        File file = ImageUtils.createCameraFile(context);
                                        Intent captureIntent = ImageUtils.buildCaptureIntent(file, context);
                                        if (captureIntent == null) {
                                            ToastUtil.show(R.string.camera_unavailable);
                                            return;
                                        } else {
                                            startActivityForResult(captureIntent, 112);
                                        }
                                        // The path is stored after launching so request 112 can
                                        // find the file. It is also saved in instance state.
                                        photoFilePath = file.getAbsolutePath();
                                    } else if (btnPosition == 2) { //从相册选择
                                        // The album needs both storage permissions. The picker
                                        // gets the current list, and its result comes back as
                                        // request 113, replacing imageList.
                                        if (!PermissionRequester.hasPermissions(context, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                                            requestStoragePermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
                                            return;
                                        }
                                        Intent intent = SelectImageActivity.createIntent(context, imageList);
                                        startActivityForResult(intent, 113);
                                        overridePendingTransition(0, 0);
                                    }
                                }).build();
                    }
                    if (!publicStatusDialog.isShowing()) {
                        publicStatusDialog.show();
                    }
                } else {
                    // The editor gets the whole list and the tapped position. Its result replaces
                    // imageList under request 113.
                    startActivityForResult(BeautifyImageActivity.createIntent(context, imageList, position), 113);
                    overridePendingTransition(0, 0);
                }
            }
            SensorsDataAutoTrackHelper.trackListView(parent, v, position);
        });
        imageGrid.setAdapter(imageAdapter);
    }

    /**
     * Checked on every resume, so after returning from BindPhoneActivity the bind banner
     * disappears once binding is no longer needed.
     */
    @Override
    protected void onResume() {
        super.onResume();
        bindLayout.setVisibility(BindPhoneHelper.needsBind() ? View.VISIBLE : View.GONE);
    }

    /**
     * Requests the permissions with an explanation. A denial opens PermissionsUtil's dialog, and
     * nothing retries the camera or album action.
     */
    private void requestStoragePermissions(String... permissions) {
        PermissionRequester permissionRequester = new PermissionRequester(this);
        permissionRequester.requestWithTips(this, (permissionsSets) -> {
            permissionRequester.requestEach(permissionsSets).subscribe((permissionResult) -> {
                if (!permissionResult.granted) {
                    PermissionsUtil.show(this, permissionResult.getNameParts());
                }
            }, throwable -> {
            }).isDisposed();
        }, permissions);
    }


    /**
     * outState gets the photo path here so that onRestoreInstanceState can read it back.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("PhotoFilePath", photoFilePath);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState != null) {
            photoFilePath = savedInstanceState.getString("PhotoFilePath");
        }
    }

    /**
     * Request 9 inserts a picked topic, 113 replaces the image list with the editor's result, and
     * 112 compresses a new photo and sends it to the editor.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 9://添加话题
                // Even on cancel, case 9 refreshes the grid and send button as long as the adapter
                // exists.
                if (resultCode == RESULT_OK && data != null) {
                    HotTopicListResultBean result = data.getParcelableExtra("result");
                    if (!TextUtils.isEmpty(result.getTopic_title())) {
                        addTopicToContent(result);
                    }
                }
                if (imageAdapter == null) return;
                imageAdapter.notifyDataSetChanged();
                updatePostButton();
                break;
            case 113://美化图片
                if (resultCode == RESULT_OK && data != null && imageList != null) {
                    ArrayList<Folder.Image> imageList_temp = data.getParcelableArrayListExtra("imageList");
                    // The returned list fully replaces the old one, so edits and deletions made in
                    // the editor carry back.
                    imageList.clear();
                    imageList.addAll(imageList_temp);
                    imageAdapter.notifyDataSetChanged();
                    updatePostButton();
                }
                break;
            case 112:
                // Needs RESULT_OK and a remembered photo path. The file is scanned so the media
                // store sees it, then compressed in the background.
                if (resultCode != RESULT_OK || photoFilePath == null) return;
                File photoFile = new File(photoFilePath);
                ImageUtils.scanMediaFile(context, photoFile);
                setLoading(true, false);
                ImageUtils.compressImage(context, photoFile, new OnCompressListener() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(File file) {
                        Logger.d(photoFilePath);//打印信息
                        Folder.Image img = new Folder.Image(photoFilePath);
                        img.compressPath = file.getAbsolutePath();
                        // The new photo goes into a copy, so imageList changes only when the
                        // editor returns through 113. Example: with 2 images the copy holds 3, and
                        // the editor opens at index 2.
                        List<Folder.Image> temp = new ArrayList<>(imageList);
                        temp.add(img);
                        Intent intent = BeautifyImageActivity.createIntent(context, temp, temp.indexOf(img));
                        startActivityForResult(intent, 113);
                        overridePendingTransition(0, 0);
                        setLoadingVisible(false);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        Logger.d("onError()");
                        ToastUtil.show(R.string.file_unavailable);
                        setLoadingVisible(false);
                    }
                });
                // Runs right after compression starts, before onSuccess, so the grid shows
                // imageList as it was.
                imageAdapter.notifyDataSetChanged();
                updatePostButton();
                break;
        }

    }

    @Override
    protected void onPause() {
        //去掉Activity切换过程的动画。
        overridePendingTransition(0, 0);
        // Closes the keyboard whenever the screen leaves the foreground.
        hideSoftInput(contentEditText);
        super.onPause();
    }

    /**
     * Starts from the city cached in CityDbHelper, then creates the fetcher whose callbacks set
     * the status, refresh CityPicker and relabel tv_location.
     */
    private void initLocation() {
        LocationModel locationModel = CityDbHelper.getInstance().getLocation();
        if (locationModel != null) {
            locationInfo.resetLocation(locationModel.cityCode, locationModel.city, locationModel.latitude, locationModel.longitude);
        }
        locationPermissionHelper = new LocationFetcher(new LocationCallback() {
            @Override
            public void onLocationUnavailable() {//定位失败
                locationInfo.resetLocationStatus(2);
                CityPicker.getInstance().setLocation(locationInfo).refreshLocation();
                updateLocationText(2);
            }

            @Override
            public void onLocationReceived(LocationModel locationModel) {
                // A successful fetch is stored in locationInfo, pushed to CityPicker and saved to
                // the database on the disk scheduler before the label updates.
                if (locationModel == null) return;
                locationInfo.resetLocationSuccess(locationModel.cityCode, locationModel.city, locationModel.latitude, locationModel.longitude);
                CityPicker.getInstance().setLocation(locationInfo).refreshLocation();
                RxScheduler.ioDisk(() -> CityDbHelper.getInstance().saveLocation(locationModel));
                updateLocationText(0);
            }

            @Override
            public void onPermissionDenied() {//授权被拒绝
                locationInfo.resetLocationStatus(1);
                CityPicker.getInstance().setLocation(locationInfo).refreshLocation();
                updateLocationText(1);
            }
        });
        // The location flow starts on its own only when permission is already granted. Otherwise
        // status 1 is set and no prompt shows until the user taps the location text.
        if (PermissionRequester.hasPermissions(this, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)) {
            requestLocationPermission();
        } else {
            locationInfo.resetLocationStatus(1);
            CityPicker.getInstance().setLocation(locationInfo).refreshLocation();
            updateLocationText(1);
        }
    }

    /**
     * Requests both location permissions. When granted, fetching starts. When denied, the
     * permission dialog's callback either records status 1 or, if granted there, runs this method
     * again.
     */
    private void requestLocationPermission() {
        if (locationPermissionHelper == null || locationInfo == null) return;
        PermissionRequester permissionRequester = new PermissionRequester(this);
        permissionRequester.requestWithTips(this, (permissions) -> {
            permissionRequester.requestEach(permissions).subscribe((permissionResult) -> {
                if (!permissionResult.granted) {
                    PermissionsUtil.show(this, permissionResult.getNameParts()).setCallback((permission) -> {
                        if (!permission.granted) {
                            locationInfo.resetLocationStatus(1);
                            CityPicker.getInstance().setLocation(locationInfo).refreshLocation();
                            updateLocationText(1);
                        } else {
                            requestLocationPermission();
                        }
                    });
                } else {
                    locationPermissionHelper.startLocation();
                }
            }, throwable -> {
            }).isDisposed();
        }, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /**
     * Shows the floating hint layout while either first-run flag is still true, unless the screen
     * opened with a shared file.
     */
    private void initFloatingLayer() {
        if (PersistenceUtils.getBoolean3("create_topic_floating_layer", true) || PersistenceUtils.getBoolean3("create_topic_public_status_floating_layer", true)) {
            if (filePath != null) {
                hideFloatingLayout();
            } else {
                showFloatingLayout();
            }
        } else {
            hideFloatingLayout();
        }
    }

    /**
     * Keeps the cursor out of topic tokens. Example: "#yoga# " at 3 ends at 10, so a cursor at 6
     * jumps to 10. A cursor at 3 stays, because the check needs it strictly after the start.
     */
    private void refreshTopicHighlight() {
        if (selectedTopics == null || selectedTopics.size() < 1) {
            return;
        }
        for (int i = 0; i < selectedTopics.size(); i++) {
            String topic = selectedTopics.get(i).getTopic_title();
            List<Integer> indexList = findTopicIndexes(contentEditText.getText().toString(), topic);
            if (indexList.size() > 0) {
                for (int j = 0; j < indexList.size(); j++) {
                    int topicStartIndex = indexList.get(j);
                    int topicEndIndex = topicStartIndex + topic.length();
                    if (topicStartIndex != -1) {
                        if (contentEditText.getSelectionStart() > topicStartIndex && contentEditText.getSelectionStart() <= topicEndIndex) {
                            contentEditText.setSelection(topicEndIndex);
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns the start of each non-overlapping match in order. The loop runs
     * content.length()/target.length() times, the most that could fit. Example: "#a# #a# " with
     * "#a# " runs twice and gives [0, 4].
     */
    private List<Integer> findTopicIndexes(String content, String target) {
        List<Integer> indexList = new ArrayList<>();
        int count = content.length() / target.length();
        for (int i = 0; i < count; i++) {
            int startIndex = 0;
            if (indexList.size() > 0) {
                // Each later search starts just past the previous match, so matches never overlap.
                startIndex = content.indexOf(target, indexList.get(indexList.size() - 1) + target.length());
            } else {
                startIndex = content.indexOf(target);
            }
            if (startIndex != -1) {
                indexList.add(startIndex);
            }
        }
        return indexList;
    }

    /**
     * Images with a sticker upload their margePath. Others go through createStickerFile, and a
     * null result (undecodable image) is dropped from the upload.
     */
    private void uploadImagesAndPost() {
        List<File> files = new ArrayList<>();
        for (int i = 0; i < imageList.size(); i++) {
            Folder.Image img = imageList.get(i);
            File file = null;
            if (img.sticker != null) {
                file = new File(img.margePath);
            } else {
                file = createStickerFile(img);
            }
            if (file == null) continue;
            files.add(file);
        }
        setLoading(true, false);
        PldroidUtil.uploadObservable(uploadItems, files.toArray(new File[0]))
                .flatMap(uploadImages -> {
                    // Only a fully uploaded result moves on to buildImageArray and submitPost. A
                    // partial one is kept for the retry, the loading state ends, the retry dialog
                    // shows and nothing is emitted.
                    if (PldroidUtil.UploadImage.allUploaded(uploadImages)) {
                        return Observable.just(uploadImages);
                    } else {
                        uploadItems = uploadImages;
                        setLoading(false, false);
                        showUploadErrorDialog();
                        return Observable.empty();
                    }
                })
                .subscribe(this::buildImageArray, this::onUploadError)
                .isDisposed();
    }

    /**
     * Each entry is "url|WxH", with the size read from the local file's bitmap bounds, for example
     * "url|1080x1440". Entries without a local file keep the bare URL.
     */
    private void buildImageArray(List<PldroidUtil.UploadImage> uploadImages) throws Exception {
        JSONArray images = new JSONArray();
        for (int i = 0; i < uploadImages.size(); i++) {
            PldroidUtil.UploadImage uploadImage = uploadImages.get(i);
            if (uploadImage.file != null) {
                BitmapFactory.Options options = ImageUtils.getBitmapOptions(uploadImage.file.getAbsolutePath());
                images.put(uploadImage.url + "|" + options.outWidth + "x" + options.outHeight);
            } else {
                images.put(uploadImage.url);
            }
        }
        submitPost(images);
    }

    /**
     * Stream errors end the loading state and show the throwable's message.
     */
    private void onUploadError(Throwable throwable) throws Exception {
        setLoading(false, false);
        throwable.printStackTrace();
        ToastUtil.show(throwable.getMessage());
    }

    /**
     * Confirming the dialog runs retryUpload. The dialog itself does not re-send anything.
     */
    private void showUploadErrorDialog() {
        new YogaCommonDialog.Builder(context)
                .setMessage(getString(R.string.upload_img_exception_hint))
                .setSubmitListener(this::retryUpload)
                .build().show();
    }

    /**
     * A retry rebuilds the file list, so stickers are applied again, and passes the kept
     * uploadItems to the next upload.
     */
    private void retryUpload() {
        if (!NetworkUtil.isConnected()) {
            ToastUtil.show(R.string.err_net_toast);
        } else {
            uploadImagesAndPost();
        }
    }

    /**
     * Draws a default sticker near the top-right corner. Both sticker sides are 15% of the image
     * width; for width 1000 that is 150x150 at x = 1000-150-20 = 830, y = 20. The merged bitmap is
     * written to a file, recycled, and that file compressed again.
     */
    private File createStickerFile(Folder.Image imgPath) {
        try {
            Bitmap bitmap_text = BitmapFactory.decodeFile(imgPath.margePath);
            // An undecodable image returns null, and uploadImagesAndPost skips it.
            if (bitmap_text == null) {
                return null;
            }
            Bitmap bitmap_sticker = BitmapFactory.decodeResource(context.getResources(), R.drawable.img_def_stc);
            double width_sticker = bitmap_text.getWidth() * 0.15;
            double height_sticker = bitmap_text.getWidth() * 0.15;
            bitmap_sticker = ImageUtils.scaleBitmap(bitmap_sticker, width_sticker, height_sticker);
            int x = (int) (bitmap_text.getWidth() - width_sticker - 20);
            int y = 20;
            Bitmap bitmap = ImageUtils.overlayBitmap(bitmap_text, bitmap_sticker, x, y);
            File file = ImageUtils.compressBitmapToFile(context, bitmap, 1000);
            if (!bitmap.isRecycled()) {
                bitmap.recycle();
            }
            return ImageUtils.compressFile(context, file);
        } catch (Exception e) {
            e.printStackTrace();
            //贴纸失败时直接使用原图
            return new File(imgPath.margePath);
        }
    }

    /**
     * The submitting flag blocks double sends until onFail or onPostSuccess clears it. The cover
     * image is a one-element JSON array holding the first image string.
     */
    public void submitPost(JSONArray images) {
        if (submitting) return;
        submitting = true;
        setLoading(true, false);
        String textContent = contentEditText.getText().toString();
        HttpParams params = new HttpParams();
        params.put("columnId", columnId);
        if (!CommonUtil.isEmptyString(activityId)) {
            params.put("activity_id", activityId);
        }
        if (images != null) {
            params.put("images", images.toString());
            JSONArray coverImageArray = new JSONArray();
            coverImageArray.put(images.optString(0));
            params.put("cover_image", coverImageArray.toString());
        }
        // Works on a copy so selectedTopics is not changed. Preset topics whose id is no longer
        // present, for example after the user deleted them, are added back here and their "#title#
        // " is appended to the content.
        List<TopicRequestBean> tempTopicList = new ArrayList<>(selectedTopics == null ? new ArrayList<>() : selectedTopics);
        if (topicList != null) {
            StringBuilder sb = new StringBuilder(textContent);
            for (HotTopicListResultBean bean : topicList) {
                if (!isTopicAdded(String.valueOf(bean.getTopic_id()))) {
                    TopicRequestBean requestBean = new TopicRequestBean();
                    requestBean.setTopic_id(String.valueOf(bean.getTopic_id()));
                    requestBean.setTopic_title(bean.getTopic_title());
                    tempTopicList.add(requestBean);
                    sb.append("#");
                    sb.append(bean.getTopic_title());
                    sb.append("# ");
                }
            }
            textContent = sb.toString();
        }
        if (!TextUtils.isEmpty(GsonUtil.toJson(tempTopicList))) {
            params.put("topic_list", GsonUtil.toJson(tempTopicList));
        }
        params.put("content", textContent);
        if (linkModel != null) {
            params.put("link_title", linkModel.link_title);
            params.put("link_content", linkModel.link_content);
            params.put("link_type", linkModel.link_type);
            params.put("session_id", linkModel.live_id);
            if (linkModel.hasFeedback()) {
                params.put(linkModel.mFeedback.mHttpParams);
            }
        }
        if (clickSource != null) {
            params.put("click_source_type", clickSource.click_source_type);
            params.put("click_source_id", clickSource.click_source_id);
            params.put("click_source_url", clickSource.click_source_url);
        }
        // The city code is blank while the hide-location flag is set or the picker has not marked
        // it shown (show/hide type 1). The real city code and coordinates are sent in every case.
        if (PersistenceUtils.getBoolean2("create_topic_hide_location")) {
            params.put("city_code", "");
        } else {
            if (locationInfo.getShowHideType() == 1) {
                params.put("city_code", locationInfo.getCity_code());
            } else {
                params.put("city_code", "");
            }
        }
        params.put("real_city_code", locationInfo.getRealCityCode());
        params.put("latitude", locationInfo.getRealLatitude());
        params.put("longitude", locationInfo.getRealLongitude());
        params.put("public_status", publicStatus);
        // "0" when the notebook is not open, otherwise "1" or "2" for the checked or unchecked
        // toggle.
        params.put("sync_notebook", notebookConfig.isOpen() ? (syncNotebook ? "1" : "2") : "0");

        YogaHttp.post("yogacircle/createPost")
                .params(params)
                .execute(getLifecycleTransformer(), new HttpCallBack<Topic>() {
                    @Override
                    public void onFail(ApiException e) {
                        // Clears the flag so the user can send again after the error toast.
                        submitting = false;
                        ToastUtil.show(e.getMessage());
                        setLoadingVisible(false);
                    }

                    @Override
                    public void onSuccess(Topic o) {
                        onPostSuccess(o);
                    }

                    private void buildImageDateString() {
                        if (linkModel == null || imageList.isEmpty()) return;
                        switch (linkModel.link_type) {
                            case 2:
                            case 3:
                            case 30:
                            case 32: {
                                StringBuilder stringBuilder = new StringBuilder();
                                for (Folder.Image image : imageList) {
                                    stringBuilder.append(image.getDatetime()).append(";");
                                }
                                stringBuilder.delete(stringBuilder.length() - 1, stringBuilder.length());
                                break;
                            }
                        }
                    }

                    // The flag is cleared before the null check. On success, points are added to
                    // the member's local total and a toast shows them, an open live page may
                    // reload, the detail page may open, and the topic returns with RESULT_OK
                    // before the screen finishes.
                    public void onPostSuccess(Topic topic) {
                        submitting = false;
                        if (null == topic) return;
                        buildImageDateString();
                        notifyLiveDetail();
                        setLoadingVisible(false);
                        if (topic.points > 0) {
                            int currentPoint = MemberManager.getInstance().getPoints();
                            MemberManager.getInstance().setPoints(currentPoint + topic.points);
                            CommonUtil.showHighlightToast("发布成功！", "+" + topic.points);
                        } else {
                            ToastUtil.show("发布成功！");
                        }
                        if (filePath != null) {
                            AnalyticsUtil.trackShareResult("26", "", "rendalor", 0);
                        }
                        hideSoftInput(contentEditText);
                        openTopicDetail(topic);
                        Intent intent = new Intent();
                        intent.putExtra(Topic.class.getName(), topic);
                        setResult(RESULT_OK, intent);
                        finish();
                    }

                    @Override
                    public void doOnSubscribe(Disposable d) {

                    }
                });
    }

    /**
     * Only link type 129 does anything: it finds a LiveDetailActivity in the activity stack and
     * calls reload() on it.
     */
    private void notifyLiveDetail() {
        if (linkModel == null) return;
        switch (linkModel.link_type) {
            case 129:
                Activity liveDetail = ActivityStackUtil.findActivity(LiveDetailActivity.class.getName());
                if (liveDetail instanceof LiveDetailActivity)
                    ((LiveDetailActivity) liveDetail).reload();
                break;
        }
    }

    /**
     * Runs only when the caller asked with need_to_detail. It passes the new post's id and the
     * user level from the returned topic.
     */
    private void openTopicDetail(Topic topic) {
        if (needToDetail) {
            Intent intent = new Intent(context, TopicDetailsActivity.class);
            intent.putExtra("EXTRA_USER_LEVEL", topic.getUserLevelInfo().user_level);
            intent.putExtra("postId", topic.postId);
            startActivity(intent);

        }
    }

    /**
     * Ids are compared as strings. addTopicToContent stores them with getTopic_id()+"", and
     * submitPost passes String.valueOf of the same getter.
     */
    private boolean isTopicAdded(String topicId) {
        if (TextUtils.isEmpty(topicId)) return false;
        // selectedTopics must be non-null here. submitPost calls this only when topicList is
        // non-null, and initPageData has then already run addTopicToContent, which creates the list.
        for (TopicRequestBean requestBean : selectedTopics) {
            if (topicId.equals(requestBean.getTopic_id())) return true;
        }
        return false;
    }

    /**
     * Does not call super, so back never closes the screen directly. Only the dialog's cancel
     * ("give up") button runs exitPage, and no submit listener is set here.
     */
    @Override
    public void onBackPressed() {
        YogaCommonDialog.newBuilder(this)
                .setMessage(getString(R.string.back_create_msg))
                .setCancelText(getString(R.string.give_up))
                .setSubmitText(getString(R.string.cn_topic_send_ok))
                .setCancelListener(this::exitPage)
                .build().show();

    }

    /**
     * Result code 1 sets this exit apart from a successful post, which returns RESULT_OK.
     */
    private void exitPage() {
        hideSoftInput(contentEditText);
        if (filePath != null) {
            AnalyticsUtil.trackShareResult("26", "", "rendalor", 0);
        }
        setResult(1);
        finish();
    }

    /**
     * Clears both first-run flags, so neither the floating group nor the public-status hint shows
     * on later visits.
     */
    @Override
    protected void onFloatingClose(View v) {
        super.onFloatingClose(v);
        PersistenceUtils.putBoolean("create_topic_floating_layer", false);
        PersistenceUtils.putBoolean("create_topic_public_status_floating_layer", false);
    }

    /**
     * Keeps the keyboard closed while the floating hint layout is visible, including the delayed
     * focus from scheduleContentFocus.
     */
    @Override
    public void showSoftInput(EditText editText) {
        if (getFloatingLayout().getVisibility() != View.VISIBLE) {
            super.showSoftInput(editText);
        }
    }

    /**
     * Sending is enabled by any image or by text that is not blank after trim(); whitespace alone
     * without images disables it. The shape background is recoloured only when it is a
     * GradientDrawable.
     */
    private void updatePostButton() {
        boolean hasText = !TextUtils.isEmpty(contentEditText.getText().toString().trim());
        boolean enable = imageList.size() > 0 ? true : hasText;
        Drawable myGrad = sendButton.getBackground();
        if (enable) {
            sendButton.setClickable(true);
            sendButton.setEnabled(true);
            if (myGrad instanceof GradientDrawable) {
                ((GradientDrawable) myGrad).setColor(getResources().getColor(R.color.yoga_base_color));
            }
        } else {
            sendButton.setClickable(false);
            sendButton.setEnabled(false);
            if (myGrad instanceof GradientDrawable) {
                ((GradientDrawable) myGrad).setColor(getResources().getColor(R.color.yoga_base_40_color));
            }
        }
    }

    /**
     * Opens the city picker on locationInfo. Its callbacks either hide the location, show the
     * located city or a picked city, or re-request permission on failure.
     */
    private void showCityPicker() {
        CityPicker.getInstance().setFragmentManager(getSupportFragmentManager())
                .setDialogType(0)
                .setLocationStyle(2)
                .setLocation(locationInfo)
                .setCallback(new LocationListener2() {
                    @Override
                    public void onLocationStart() {
                        if (locationText == null) return;
                        // Choosing to hide the location stores "create_topic_hide_location" as
                        // true. submitPost and updateLocationText then blank the city until a city
                        // is shown again.
                        locationInfo.resetShowHide(2);
                        locationText.setText(R.string.cp_location_dismiss);
                        PersistenceUtils.putBoolean("create_topic_hide_location", true);
                    }

                    @Override
                    public void onLocationSuccess() {
                        if (locationText == null) return;
                        locationInfo.resetShowHide(1);
                        locationText.setText(locationInfo.getCity_name());
                        PersistenceUtils.putBoolean("create_topic_hide_location", false);
                    }

                    @Override
                    public void onCitySelected(int selectedType, CityBean city) {
                        if (locationText == null || city == null) return;
                        locationInfo.resetShowHide(1);
                        // A picked city replaces the code and name but not the real coordinates,
                        // which submitPost still sends as latitude and longitude.
                        locationInfo.resetCityCodeAndName(city.getCity_code(), city.getCity_name());
                        locationText.setText(locationInfo.getCity_name());
                        PersistenceUtils.putBoolean("create_topic_hide_location", false);
                    }

                    @Override
                    public void onLocationFailed() {
                        requestLocationPermission();
                    }
                })
                .show();
    }

    /**
     * The stored hide flag takes priority over the status. Otherwise 0 shows the city, 1 a
     * permission message, 2 an error, 3 a locating message, and any other value leaves the text
     * unchanged.
     */
    private void updateLocationText(int locationStatus) {
        if (locationText == null || locationInfo == null) return;
        if (PersistenceUtils.getBoolean2("create_topic_hide_location")) {
            locationText.setText(R.string.cp_location_dismiss);
        } else {
            switch (locationStatus) {
                case 0:
                    locationText.setText(locationInfo.getCity_name());
                    break;
                case 1:
                    locationText.setText(R.string.location_permission_closed);
                    break;
                case 2:
                    locationText.setText(R.string.location_get_error);
                    break;
                case 3:
                    locationText.setText(R.string.cp_location_doing_content);
                    break;
            }
        }
    }

    @Override
    public int getFloatingLayoutId() {
        // Layout inflated as the floating hint layer. Its visibility is what showSoftInput checks.
        return R.layout.include_floating_topic_create;
    }

    @Override
    public int getContentLayout() {
        return R.layout.act_create_topic;
    }

    @Override
    public int getRightCustomLayoutId() {
        return R.layout.menu_icon_topic;
    }
}
