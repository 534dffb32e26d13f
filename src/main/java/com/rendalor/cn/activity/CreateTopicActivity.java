/*
 * Runs a screen for composing a post from a title, body text with coloured "#topic#" tags, and a
 * grid of chosen images, then sends it to the server. Images come from the camera or album pickers
 * through onActivityResult into mImageList, which the grid adapter displays. Tags are recorded in
 * topicRequestBeanList, and that list drives tag deletion, cursor snapping and the request
 * payload. Sending runs createPost, then startCreateTopic, which either uploads each image on its
 * own UpLoadImgThread or sends at once. Upload results come back through mHandler to
 * dealUploadPicSuccess, which calls sendCreateTopic once every image has a server path. The server
 * reply is handled by delpublishSuccess, which returns share data to the caller and finishes.
 */
package com.rendalor.cn.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.rendalor.cn.R;
import com.rendalor.cn.adapter.SelectedImageAdapter;
import com.rendalor.cn.base.BasicActivity;
import com.rendalor.cn.components.stat.Stat;
import com.rendalor.cn.components.window.SelectImageWindow;
import com.rendalor.cn.dao.ConstServer;
import com.rendalor.cn.download.UpLoadImgThread;
import com.rendalor.cn.manager.MemberManager;
import com.rendalor.cn.manager.ProjectManager;
import com.rendalor.cn.model.bean.Folder;
import com.rendalor.cn.model.bean.HotTopicListBean;
import com.rendalor.cn.model.bean.TopicRequestBean;
import com.rendalor.cn.module.topic.BeautifyImageActivity;
import com.rendalor.cn.module.topic.SelectImageActivity;
import com.rendalor.cn.netrequest.CreateTopicTask;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.cn.utils.ImageUtil;
import com.rendalor.cn.widget.NoScrollGridView;
import com.rendalor.cn.widget.TopicContentEditText;
import com.rendalor.cn.widget.YogaCommonDialog;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.fensario.net.ordinal.ProjJSONNetTaskListener;
import com.fensario.net.ordinal.ProjProtocolTask;
import com.fensario.net.projtask.ProjTaskHandler;
import com.orhanobut.logger.Logger;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import top.zibin.luban.OnCompressListener;

/**
 * 创建帖子
 */
public class CreateTopicActivity extends BasicActivity implements View.OnClickListener {
    /**
     * Request code for the topic picker started from tvAddTopic; its result carries one chosen
     * topic to insert as a tag.
     */
    public static final int REQUEST_CODE_ADDTOPIC = 9;
    TextView mActionBarTitle;

    NoScrollGridView grid_instructor;

    /**
     * Builds the image grid. Deleting an image refreshes the send button from the remaining count,
     * and a click on a position equal to the image count opens the camera/album chooser. A click
     * on any other cell opens the beautify screen at that index.
     */
    private void initSelectedGridView() {
        selectedImageAdapter = new SelectedImageAdapter(this, mImageList);
        selectedImageAdapter.setDeleteSelectImgListener(new SelectedImageAdapter.OnDeleteSelectImgListener() {
            @Override
            public void OnDeleteImg(int position, Object object) {
                // Removing the item shifts later indexes down, so the adapter must be refreshed
                // straight after to keep positions in step.
                mImageList.remove(position);
                selectedImageAdapter.notifyDataSetChanged();
                if (mImageList.size() > 0) {
                    mSendTopic.setClickable(true);
                    mSendTopic.setEnabled(true);
                    mSendTopic.setBackgroundResource(R.drawable.button_selector);
                } else {
                    mSendTopic.setClickable(false);
                    mSendTopic.setEnabled(false);
                    mSendTopic.setBackgroundResource(R.color.cn_textview_low_remind_color);
                }
                canSendPost();
            }
        });
        // A fully transparent selector hides the default pressed highlight on grid cells.
        grid_instructor.setSelector(new ColorDrawable(0));
        grid_instructor.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                hideSoft(mContent);
                // Positions 0 to size-1 are images, so a position equal to the size is the add
                // cell, e.g. with 2 images, position 2.
                if (position == mImageList.size()) {
                    // The popup window and its callbacks are created lazily once and then reused
                    // on later clicks.
                    if (mImageWindow == null) {
                        mImageWindow = new SelectImageWindow(mContext, getWindow(),
                                new SelectImageWindow.SelectImageCallback() {
                                    @Override
                                    public void openCamera() {
                                        File photoFile = ImageUtil.openCamera(CreateTopicActivity.this, REQ_CAMERA);
                                        if (photoFile == null) {
                                            ShowToast(getResources().getString(R.string.camera_unavailable));
                                        } else {
                                            // The photo path is kept because the camera result
                                            // intent is not read for it; onActivityResult rebuilds
                                            // the File from this field, and onSaveInstanceState
                                            // preserves it if the activity is recreated while the
                                            // camera is open.
                                            mPhotoFilePath = photoFile.getAbsolutePath();
                                        }
                                    }

                                    @Override
                                    public void openAlbum() {
                                        // The current list is handed to the picker, and its
                                        // REQ_ALBUM result replaces mImageList as a whole.
                                        Intent intent = SelectImageActivity.createIntent(mContext, mImageList);
                                        startActivityForResult(intent, REQ_ALBUM);
                                        overridePendingTransition(0, 0);
                                    }
                                });
                    }
                    // The showing check stops the popup from being shown twice on repeated taps.
                    if (!mImageWindow.isShowing()) {
                        mImageWindow.show(getWindow().getDecorView(), getWindow());
                    }
                } else {
                    // Editing an existing image also returns through REQ_ALBUM with the full
                    // updated list.
                    Intent intent = BeautifyImageActivity.createIntent(mContext, mImageList, position);
                    startActivityForResult(intent, REQ_ALBUM);
                    overridePendingTransition(0, 0);
                }
            }
        });
        grid_instructor.setAdapter(selectedImageAdapter);
    }

    ImageView mPost;
    TopicContentEditText mContent;
    EditText mTitlt;
    private ImageView mBack;
    private Button mSendTopic;
    TextView tvAddTopic;
    //获取根布局
    private View activityRootView;
    private String columnId;
    private SimpleDraweeView mIvCreateTopicFloatingLayer;
    private MemberManager mMemberManager;

    //上传图片的线程
    ArrayList<UpLoadImgThread> imgThreads = new ArrayList<UpLoadImgThread>();
    /**
     * Topics inserted as tags, each holding the tag text with its '#' marks and the topic id. Null
     * until the first tag is inserted, so every reader checks for null first.
     */
    private List<TopicRequestBean> topicRequestBeanList;
    /**
     * One entry per image queued for upload, in queue order: first the local file path, then
     * replaced by "imageName|imagesSize" when that upload succeeds. The post is sent only once
     * every entry has been replaced.
     */
    private ArrayList<String> tempPaths = new ArrayList<String>();

    /**
     * Message codes read by mHandler for upload results posted by UpLoadImgThread.
     */
    public static final int UPLOAD_FAILED = 2;
    public static final int UPLOAD_SUCCESS = 1;

    public static final int CREATE_TOPIC_SUCCESS = 6;
    public static final int CREATE_TOPIC_FAILED = 7;
    /**
     * Default share texts, overwritten by the typed title and content when those are not empty.
     */
    String shareTitle = "每日瑜伽";
    String shareContent = "我在每日瑜伽发现了一篇很赞的帖子，分享给你";
    String shareImage = "";
    private SelectedImageAdapter selectedImageAdapter;
    private String mPhotoFilePath;
    private SelectImageWindow mImageWindow;
    private static final int REQ_CAMERA = 112;
    private static final int REQ_ALBUM = 113;
    /**
     * Set while a create request is in flight, so sendCreateTopic ignores further calls until a
     * reply or an error clears it.
     */
    private boolean hasSendTopic = false;
    /**
     * When greater than 0, customTitle is wrapped in 【】 and put before the typed title on send.
     */
    int fix_title = 0;
    private String customTitle = "";
    private String activity_id = "";
    /**
     * Read from the intent but not used by the other shown methods.
     */
    int selectColumnId = 0;
    private YogaCommonDialog mUploadImageErrorDialog;

    private boolean isFromDetail = false;
    /**
     * Tracks whether the title field has focus, so the keyboard is hidden from the right field;
     * isEditContent is its inverse after the first focus change.
     */
    private boolean ismTitltFocusable = false;
    private boolean isEditContent = false;

    /**
     * Images shown in the grid and uploaded on send; the adapter is built on this same list
     * instance, so it is changed in place rather than reassigned.
     */
    private List<Folder.Image> mImageList = new ArrayList<>();

    /**
     * Built without an explicit Looper, so it handles messages on the thread that creates the
     * activity; upload threads post their results here, and canUploadImage posts its work here
     * too.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case UPLOAD_SUCCESS:
                    dealUploadPicSuccess(msg);
                    break;
                case UPLOAD_FAILED:
                    dealUploadErr();
                    break;
                default:
                    break;
            }
            return false;
        }
    });

    /**
     * initView must run before initData, because initData reads mIvCreateTopicFloatingLayer and
     * may insert a tag into mContent. canSendPost runs last so the post icon reflects any inserted
     * tag.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_topic);
        initView();
        initData();
        canSendPost();
    }

    /**
     * Reads the launch extras. Coming from a post detail inserts that detail's topic as a tag
     * straight away; otherwise column, title prefix and activity ids are stored for the request.
     */
    private void initData() {
        mMemberManager = MemberManager.getInstance();
        initCreateTopicFloatingPlayer();
        Intent intent = getIntent();
        if (intent != null) {
            // Missing extras give the defaults passed to the getters: false for the flag and 0 for
            // the ints.
            isFromDetail = intent.getBooleanExtra("isFromDetail", false);
            //来自帖子详情插入特定话题
            if (!isFromDetail) {
                columnId = intent.getStringExtra("columnId");
                selectColumnId = intent.getIntExtra("selectColumnId", 0);
                try {
                    fix_title = intent.getIntExtra("fix_title", 0);
                    customTitle = intent.getStringExtra("title");
                    activity_id = intent.getStringExtra("activity_id");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // The detail topic arrives as a Serializable extra, while the picker result in
                // onActivityResult is read as a Parcelable.
                HotTopicListBean.ResultBean resultBean = (HotTopicListBean.ResultBean) intent.getSerializableExtra("detail");
                if (!TextUtils.isEmpty(resultBean.getTopic_title())) {
                    appendContentEditText(resultBean);
                }
            }

        }
    }


    /**
     * Opens the keyboard on the content field after a 500 ms delay, skipped if the image chooser
     * is showing. It then snaps the cursor out of any tag.
     */
    private void showContent() {
        mContent.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mImageWindow == null || !mImageWindow.isShowing()) {
                    showSoft(mContent);
                    mContent.findFocus();
                    mContent.setFocusable(true);
                    mContent.setFocusableInTouchMode(true);
                }
            }
        }, 500);

        initContentSelection();
    }

    /**
     * Inserts "#title#" at the cursor, records it for the request and for later deletion, colours
     * it, and moves the cursor past it. For example, with the cursor at 4 and title "yoga", it
     * inserts 6 characters, colours range 4 to 10 and places the cursor at 10.
     */
    private void appendContentEditText(HotTopicListBean.ResultBean resultBean) {
        if (topicRequestBeanList == null) {
            topicRequestBeanList = new ArrayList<>();
        }
        int selectionStart = mContent.getSelectionStart(); // 获取光标所在位置
        Editable editable = mContent.getText();

        // getSelectionStart gives -1 when the field has no selection, and then nothing is inserted
        // or recorded.
        if (selectionStart >= 0) {
            topicRequestBeanList.add(new TopicRequestBean("#" + resultBean.getTopic_title() + "#", resultBean.getTopic_id() + ""));
            editable.insert(selectionStart, "#" + resultBean.getTopic_title() + "#");
            ForegroundColorSpan  colorSpan  =   new    ForegroundColorSpan (getResources().getColor(R.color.cn_yoga_base_normal_color));
            // The span length adds 2 for the two '#' marks. SPAN_EXCLUSIVE_EXCLUSIVE keeps text
            // typed at either edge from taking the tag colour.
            editable.setSpan(colorSpan, selectionStart, selectionStart + resultBean.getTopic_title().length() + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mContent.setSelection(selectionStart + ("#" + resultBean.getTopic_title() + "#").length());
        }
        showContent();
    }

    /**
     * Saves the camera photo path so a camera result can still find the file after the activity is
     * recreated.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("PhotoFilePath", mPhotoFilePath);
        Logger.d("onSaveInstanceState()-->" + mPhotoFilePath);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState != null) mPhotoFilePath = savedInstanceState.getString("PhotoFilePath");
        Logger.d("onRestoreInstanceState()-->" + mPhotoFilePath);
    }

    /**
     * Handles the topic picker, camera and image picker results. The shared tail after the switch
     * refreshes the grid and sets the send button from the image count. Camera and album cancels
     * return early, so the tail is skipped for them.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE_ADDTOPIC:
                // A cancelled topic pick still breaks to the shared tail, so the grid and buttons
                // are refreshed anyway.
                if (resultCode == RESULT_OK && data != null) {
                    HotTopicListBean.ResultBean resultBean = data.getParcelableExtra("result");
                    if (!TextUtils.isEmpty(resultBean.getTopic_title())) {
                        appendContentEditText(resultBean);
                    }
                }
                break;
            case REQ_CAMERA: {
                if (resultCode == RESULT_OK) {
                    // The media-scan broadcast makes the new photo visible to the gallery.
                    final Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    final File f = new File(mPhotoFilePath);
                    final Uri contentUri = Uri.fromFile(f);
                    mediaScanIntent.setData(contentUri);
                    sendBroadcast(mediaScanIntent);
                    showOrHideLoadingDialog(true, false);
                    // Compression runs asynchronously with the loading dialog shown. On success
                    // the new image is not added to mImageList directly; a copy of the list with
                    // it appended goes to the beautify screen, whose REQ_ALBUM result then
                    // replaces mImageList.
                    ImageUtil.compressFileAsync(mContext, f, new OnCompressListener() {
                        @Override
                        public void onStart() {
                        }

                        @Override
                        public void onSuccess(File file) {
                            Logger.d(mPhotoFilePath);
                            // The image keeps the original camera path and records the compressed
                            // file separately in compressPath.
                            Folder.Image image = new Folder.Image(mPhotoFilePath);
                            image.compressPath = file.getAbsolutePath();
                            List<Folder.Image> newList = new ArrayList<>(mImageList);
                            newList.add(image);
                            // indexOf on the fresh copy returns the last index, e.g. 2 when two
                            // images were already selected.
                            Intent intent = BeautifyImageActivity.createIntent(mContext, newList, newList.indexOf(image));
                            startActivityForResult(intent, REQ_ALBUM);
                            overridePendingTransition(0, 0);
                            showOrHideLoadingDialog(false);
                        }

                        @Override
                        public void onError(Throwable e) {
                            Logger.d("onError()");
                            CommonUtil.showToast(mContext, getResources().getString(R.string.file_unavailable));
                            showOrHideLoadingDialog(false);
                        }
                    });
                } else {
                    return;
                }
                break;
            }
            case REQ_ALBUM:
                if (resultCode == RESULT_OK && data != null) {
                    List<Folder.Image> imageList = data.getParcelableArrayListExtra("imageList");
                    // Clear then addAll, instead of assigning the new list, keeps the same
                    // instance the adapter holds.
                    mImageList.clear();
                    mImageList.addAll(imageList);
                } else {
                    return;
                }
                break;
            default:
                break;
        }
        selectedImageAdapter.notifyDataSetChanged();
        if (mImageList.size() > 0) {
            mSendTopic.setClickable(true);
            mSendTopic.setEnabled(true);
            mSendTopic.setBackgroundResource(R.drawable.button_selector);
        } else {
            mSendTopic.setClickable(false);
            mSendTopic.setEnabled(false);
            mSendTopic.setBackgroundResource(R.color.cn_textview_low_remind_color);
        }
        canSendPost();
    }


    /**
     * Passing 0,0 turns off the pause transition animation, matching the 0,0 transitions used when
     * starting the pickers.
     */
    @Override
    protected void onPause() {
        overridePendingTransition(0, 0);
        super.onPause();
    }


    /**
     * Finds the views and wires the listeners: focus tracking, tag-aware cursor and delete
     * handling, send button state from text, and keyboard detection that swaps the toolbar
     * buttons.
     */
    private void initView() {
        // The send button starts disabled until text or images exist.
        mSendTopic = findViewById(R.id.mSendTopic);
        mSendTopic.setClickable(false);
        mSendTopic.setEnabled(false);
        activityRootView = findViewById(R.id.root_layout);
        grid_instructor = findViewById(R.id.grid_instructor);
        // The grid is set up before mContent and the other fields are found. Its listeners only
        // read them later, at click time.
        initSelectedGridView();
        mPost = findViewById(R.id.post);
        mActionBarTitle = findViewById(R.id.titleName);
        mTitlt = findViewById(R.id.post_title);
        mContent = findViewById(R.id.post_content);
        tvAddTopic = findViewById(R.id.tvAddTopic);

        mBack = findViewById(R.id.back);
        mActionBarTitle.setText(R.string.topic_create);
        mTitlt.setVisibility(View.VISIBLE);
        mBack.setOnClickListener(this);
        mSendTopic.setOnClickListener(this);
        mPost.setOnClickListener(this);
        tvAddTopic.setOnClickListener(this);
        mIvCreateTopicFloatingLayer = findViewById(R.id.iv_create_topic_floating_layer);
        mIvCreateTopicFloatingLayer.setVisibility(View.GONE);

        mTitlt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                ismTitltFocusable = hasFocus;
                isEditContent = !hasFocus;
            }
        });
        // Selection changes snap the cursor out of tags only while isEditContent is false, that
        // is, before any title focus change or while the title holds focus.
        mContent.setEditContentSelectionChanged(new TopicContentEditText.OnEditContentSelectionChanged() {
            @Override
            public void onSelectionChanged() {
                if (!isEditContent) {
                    initContentSelection();
                }
            }
        });
        // The title gets the keyboard after 1 second, unless the screen came from a post detail
        // (where showContent targets the body instead) or the image chooser is open.
        mTitlt.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isFromDetail && (mImageWindow == null || !mImageWindow.isShowing())) {
                    showSoft(mTitlt);
                    mTitlt.findFocus();
                    mTitlt.setFocusable(true);
                    mTitlt.setFocusableInTouchMode(true);
                }
            }
        }, 1000);


        mContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The send button state depends only on body text here; the title alone does not
                // enable it.
                if (!TextUtils.isEmpty(s.toString())) {
                    mSendTopic.setClickable(true);
                    mSendTopic.setEnabled(true);
                    mSendTopic.setBackgroundResource(R.drawable.button_selector);
                } else {
                    mSendTopic.setClickable(false);
                    mSendTopic.setEnabled(false);
                    mSendTopic.setBackgroundResource(R.color.cn_textview_low_remind_color);
                }

                canSendPost();
            }
        });


        // Makes Delete remove a whole tag when the cursor sits inside it or right after it,
        // instead of one character. Returning true consumes the key; false lets normal deletion
        // run.
        mContent.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (topicRequestBeanList == null || topicRequestBeanList.size() < 1) {
                        return false;
                    }
                    if (TextUtils.isEmpty(mContent.getText())) {
                        return false;
                    }
                    int selectionStart = mContent.getSelectionStart();
                    // Only text before the cursor is searched, so the last match found is the tag
                    // nearest to the left of the cursor.
                    String substring = mContent.getText().toString().substring(0, selectionStart);

                    for (int i = 0; i < topicRequestBeanList.size(); i++) {
                        int start = 0;
                        List<Integer> indexs = getTopicIndex(substring, topicRequestBeanList.get(i).getTopic_title());
                        if (indexs.size() > 0) {
                            start = indexs.get(indexs.size() - 1);
                            if (start != -1) {
                                // The cursor must be in (start, start+length]. For example, with
                                // "#yoga#" at 3 and the cursor at 9, 9 is within (3, 9], so the
                                // tag at 3 to 9 is deleted and the cursor moves to 3.
                                if (selectionStart <= start || selectionStart > start + topicRequestBeanList.get(i).getTopic_title().length()) {

                                } else {
                                    mContent.getEditableText().delete(start, start + topicRequestBeanList.get(i).getTopic_title().length());
                                    // Only the first matching tag is handled; returning right
                                    // after removal avoids the index shift the removal causes in
                                    // this loop.
                                    topicRequestBeanList.remove(i);
                                    //重置光标位置
                                    mContent.setSelection(start);
                                    return true;
                                }
                            } else {
                                start = start + topicRequestBeanList.get(i).getTopic_title().length();
                            }
                        }

                    }

                    return false;
                }
                return false;
            }
        });

        // Tapping the body may place the cursor inside a tag, so it is snapped out.
        mContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initContentSelection();
            }
        });

        // Detects the soft keyboard by how much of the root view lies below the visible frame. For
        // example, a root height of 1920 and a visible bottom of 1100 give 820, which counts as
        // the keyboard showing: back and send are hidden and the post icon, which hides the
        // keyboard, is shown.
        activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                @SuppressWarnings("unused")
                ColorStateList textColor = mContext.getResources().getColorStateList(R.color.cn_textview_normal_color);
                Rect r = new Rect();
                activityRootView.getWindowVisibleDisplayFrame(r);

                int heightDiff = activityRootView.getRootView().getHeight() - r.bottom;
                if (heightDiff <= 100) {// hide
                    mBack.setVisibility(View.VISIBLE);
                    mPost.setVisibility(View.GONE);
                    mSendTopic.setVisibility(View.VISIBLE);
                } else {
                    mBack.setVisibility(View.GONE);
                    mPost.setVisibility(View.VISIBLE);
                    mPost.setClickable(true);
                    mSendTopic.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Shows the floating guide layer only when ProjectManager says it is still due for this user
     * id. Tapping it hides it and records that through onClick.
     */
    private void initCreateTopicFloatingPlayer() {
        if (mMemberManager != null && mIvCreateTopicFloatingLayer != null) {
            String mUid = mMemberManager.getUid();
            boolean mIsShowCreateTopicFloatingLayer = ProjectManager.getInstance().getIsShowCreateTopicFloatingLayer(mUid);
            if (mIsShowCreateTopicFloatingLayer) {
                mIvCreateTopicFloatingLayer.setVisibility(View.VISIBLE);
                mIvCreateTopicFloatingLayer.setOnClickListener(this);
            } else {
                mIvCreateTopicFloatingLayer.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Moves the cursor to the end of any tag it lies strictly inside or at the end of, so typing
     * never splits a tag. For example, with tag "#yoga#" at 3 and the cursor at 5, the cursor
     * moves to 9.
     */
    private void initContentSelection() {
        if (topicRequestBeanList == null || topicRequestBeanList.size() < 1) {
            return;
        }
        for (int i = 0; i < topicRequestBeanList.size(); i++) {
            String objectText = topicRequestBeanList.get(i).getTopic_title();
            List<Integer> indexs = getTopicIndex(mContent.getText().toString(), objectText);
            if (indexs.size() > 0) {
                for (int j = 0; j < indexs.size(); j ++) {
                    int startPosition = indexs.get(j);
                    int endPosition = startPosition + objectText.length();
                    if (startPosition != -1) {
                        if (mContent.getSelectionStart() > startPosition && mContent.getSelectionStart() <= endPosition) {
                            mContent.setSelection(endPosition);
                        }
                    }
                }
            }

        }
    }


    /**
     *  获取 当前内容包含的话题 index
     * @param content
     * @param text
     * @return
     */
    private List<Integer> getTopicIndex(String content, String text) {
        // Returns the start indexes of non-overlapping occurrences of text in content, left to
        // right; an empty list if none.
        List<Integer> indexes = new ArrayList<>();
        // The number of occurrences cannot exceed content length divided by text length, so this
        // bounds the search. For example, "#a# hi #a#" (10 chars) with "#a#" allows 3 tries and
        // finds 0 and 7.
        int count = content.length() / text.length();
        for (int i = 0 ; i < count; i ++) {
            int index;
            if (indexes.size() > 0) {
                // Each search starts after the previous match, so overlapping occurrences are
                // skipped. A failed search is not recorded, so the remaining tries repeat the same
                // search.
                index = content.indexOf(text, indexes.get(indexes.size() - 1) + text.length());
            } else {
                index = content.indexOf(text);
            }
            if (index != -1) {
                indexes.add(index);
            }
        }
        return indexes;
    }


    /**
     * The post icon is clickable when any of body, title (ignoring whitespace) or images is
     * present.
     */
    private void canSendPost() {
        if (mContent.getText().toString().trim().length() == 0 && mTitlt.getText().toString().trim().length() == 0
                && mImageList.isEmpty()) {
            mPost.setClickable(false);
        } else {
            mPost.setClickable(true);
        }
    }

    /*
     * 没有贴纸的图片先加水印，再逐张上传
     */
    private void canUploadImage(final List<Folder.Image> imageItems) {
        // Prepares each image for upload and starts one upload thread per file. The thread
        // receives the image's list index i, which dealUploadPicSuccess uses to place the returned
        // path.
        CommonUtil.log(1, "start", System.currentTimeMillis() + "");
        // Clearing first lets a retry from the error dialog rebuild the list from scratch.
        tempPaths.clear();
        // The work is posted to mHandler with a 1 ms delay, so it runs in a later message on that
        // handler's thread instead of inside the caller.
        mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                for (int i = 0; i < imageItems.size(); i++) {
                    File uploadFile = null;
                    Folder.Image image = imageItems.get(i);
                    // Images without a sticker get a watermark icon drawn at their top right;
                    // images with a sticker are uploaded from margePath as they are.
                    if (image.sticker == null) {
                        Bitmap bitmap = adjustImage(image.margePath);
                        if (bitmap != null) {
                            Bitmap mBitmapTop = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.def_stc_icon);
                            // The icon is scaled to a square 15% of the image width on both sides,
                            // e.g. 162 x 162 for a 1080-wide bitmap. The 20, 20 arguments are
                            // passed to createWaterMaskRightTop along with it.
                            double mTopWidth = bitmap.getWidth() * 0.15;
                            double mTopHeight = bitmap.getWidth() * 0.15;
                            try {
                                // The watermarked bitmap is saved under LOCAL_IMAGE_PATH with the
                                // current time in milliseconds as its name. If saving throws
                                // IOException, uploadFile stays null and that image is skipped.
                                String saveBitmap = CommonUtil.saveBitmap(ImageUtil.createWaterMaskRightTop(mContext, bitmap,
                                        ImageUtil.zoomImage(mBitmapTop, mTopWidth, mTopHeight), 20, 20), ConstServer.LOCAL_IMAGE_PATH, System.currentTimeMillis() + "");
                                uploadFile = new File(saveBitmap);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        uploadFile = new File(image.margePath);
                    }
                    if (uploadFile != null) {
                        tempPaths.add(uploadFile.getAbsolutePath());
                        Map<String, String> params = new HashMap<String, String>();
                        // Every upload carries the user's uid and pageType "2".
                        params.put("uid", MemberManager.getInstance().getUid());
                        params.put("pageType", 2 + "");
                        UpLoadImgThread imgThread = new UpLoadImgThread(mHandler, params, uploadFile,
                                ConstServer.getBaseUploadImageUrl(), i);
                        imgThread.start();
                        // The loading dialog is shown for each started thread; it is dismissed in
                        // the result handlers.
                        showOrHideLoadingDialog(true, false);
                        imgThreads.add(imgThread);
                    }
                }
            }
        }, 1);

    }

    /**
     * 断开仍在进行的图片上传连接
     */
    public void cancelAllThread() {
        // Aborts uploads by disconnecting the HttpURLConnection of each thread still alive.
        // Threads stay in imgThreads, and any exception is caught and printed.
        try {
            for (int i = 0; i < imgThreads.size(); i++) {
                UpLoadImgThread mImgThread = imgThreads.get(i);
                if (mImgThread != null) {
                    if (mImgThread.isAlive()) {
                        HttpURLConnection conn = mImgThread.conn;
                        if (conn != null) {
                            conn.disconnect();
                            conn = null;
                        }
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 将图片调整的合适的宽高
     *
     * @param mUrl
     * @return
     */
    private Bitmap adjustImage(String mUrl) {
        // Decodes the file scaled down so its longer side roughly fits the screen. Returns null if
        // the file cannot be decoded.
        Bitmap mBitmap = null;
        BitmapFactory.Options opt = null;
        try {
            opt = new BitmapFactory.Options();
            // With inJustDecodeBounds set, the first decode only fills outWidth and outHeight and
            // does not load pixels.
            opt.inJustDecodeBounds = true;
            mBitmap = BitmapFactory.decodeFile(mUrl, opt);
            int picWidth = opt.outWidth;
            int picHeight = opt.outHeight;
            @SuppressWarnings("deprecation")
            WindowManager windowManager = getWindowManager();
            @SuppressWarnings("deprecation")
            Display display = windowManager.getDefaultDisplay();
            int screenWidth = display.getWidth();
            int screenHeight = display.getHeight();
            // The sample size is the integer ratio of the longer side to the matching screen
            // dimension, or 1 if it already fits. For example, 4000 x 3000 on a 1080-wide screen
            // gives 4000 / 1080 = 3.
            opt.inSampleSize = 1;
            if (picWidth > picHeight) {
                if (picWidth > screenWidth)
                    opt.inSampleSize = picWidth / screenWidth;
            } else {
                if (picHeight > screenHeight)
                    opt.inSampleSize = picHeight / screenHeight;
            }
            // The bounds flag must be cleared, or the second decode would again return no pixels.
            opt.inJustDecodeBounds = false;
            mBitmap = BitmapFactory.decodeFile(mUrl, opt);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mBitmap;
    }

    /**
     * 处理上传图片成功结果
     *
     * @param msg
     */
    private synchronized void dealUploadPicSuccess(Message msg) {
        // Runs on mHandler for each finished upload; the bundle carries the raw server reply under
        // "data" and the image's position under "index".
        String info = msg.getData().getString("data");
        int index = msg.getData().getInt("index");
        CommonUtil.log(1, "path1", index + ",");
        // "fail" is the reply value for an upload that could not complete; it goes to the same
        // error path as UPLOAD_FAILED.
        if ("fail".equals(info)) {
            dealUploadErr();
        } else {
            try {
                JSONObject obj = new JSONObject(info);
                int status = obj.optInt("status");
                switch (status) {
                    // Status 0 is a server-side rejection: its error_desc is shown and, once the
                    // loading dialog is dismissed, the remaining uploads are disconnected.
                    case 0:
                        String error_desc = obj.optString("error_desc");
                        CommonUtil.showToast(mContext, error_desc);

                        showOrHideLoadingDialog(false, new YogaLoadingDialogDismissListener() {
                            @Override
                            public void onYogaLoadingDialogDismiss() {
                                cancelAllThread();
                            }
                        });
                        break;

                    case 1:
                        JSONObject data = obj.optJSONObject("result");
                        String imageName = data.optString("imageName");
                        String imagesSize = data.optString("imagesSize");
                        // Each image is stored as "imageName|imagesSize", the format the create
                        // request expects inside its JSON array.
                        String httpPath = imageName + "|" + imagesSize;
                        CommonUtil.log(1, "path", httpPath);
                        tempPaths.set(index, httpPath);
                        String sharePath = "";
                        JSONArray array = new JSONArray();
                        // Sends only when every entry has become a server path. The first entry
                        // that does not start with "http" (or that starts with "https") returns
                        // early, so a later upload result triggers the check again. For example,
                        // with 3 images, the reply that fills the last entry is the one that
                        // sends.
                        for (int i = 0; i < tempPaths.size(); i++) {
                            String imagePath = tempPaths.get(i).toString();
                            if (imagePath.startsWith("http") && !imagePath.startsWith("https")) {
                                // The share image is the name part of the first image's entry, the
                                // text before '|'.
                                if (i == 0 && imagePath.contains("|"))
                                    sharePath = imagePath.substring(0, imagePath.indexOf("|"));
                                array.put(i, imagePath);
                            } else {
                                return;
                            }
                        }
                        // hasSendTopic inside sendCreateTopic stops a second send while one is
                        // under way.
                        sendCreateTopic(true, array.toString(), sharePath);
                        break;
                }
            } catch (Exception e) {
                // A reply that fails to parse, or any other exception here, dismisses the loading
                // dialog and disconnects the other uploads.
                showOrHideLoadingDialog(false, new YogaLoadingDialogDismissListener() {
                    @Override
                    public void onYogaLoadingDialogDismiss() {
                        cancelAllThread();
                    }
                });
                e.printStackTrace();
            }
        }


    }

    /**
     * 处理上传失败
     */
    private void dealUploadErr() {
        // Dismisses loading and, on dismissal, disconnects the remaining uploads, then shows a
        // non-cancellable retry dialog.
        showOrHideLoadingDialog(false, new YogaLoadingDialogDismissListener() {
            @Override
            public void onYogaLoadingDialogDismiss() {
                cancelAllThread();
            }
        });
        // The dialog is built once and reused. Its right button aborts the uploads and restarts
        // the whole upload from startCreateTopic when the network is available.
        if (mUploadImageErrorDialog == null) {
            mUploadImageErrorDialog = new YogaCommonDialog.Builder(mContext).setMessage(getString(R.string.upload_img_exception_hint))
                    .setRightListener(new YogaCommonDialog.OnRightClickListener() {
                        @Override
                        public void onClick() {
                            cancelAllThread();
                            if (!checkNet()) {
                                CommonUtil.showToast(mContext, R.string.err_net_toast);
                            } else {
                                startCreateTopic();
                            }
                        }
                    }).builder();
        }
        if ((mUploadImageErrorDialog != null) && !mUploadImageErrorDialog.isShowing()) {
            mUploadImageErrorDialog.setCancelable(false);
            mUploadImageErrorDialog.setCanceledOnTouchOutside(false);
            mUploadImageErrorDialog.show();
        }
    }

    /**
     * With images, the post is sent only after the uploads finish; without images, it is sent at
     * once with an empty image string.
     */
    private void startCreateTopic() {
        if (!mImageList.isEmpty()) {
            canUploadImage(mImageList);
        } else {
            sendCreateTopic(false, "", "");
        }
    }

    /**
     * hasSendTopic lets one create request go out at a time; it is cleared when the request is
     * answered or fails, so a post that was turned down can be sent again.
     */
    private void sendCreateTopic(boolean hasImage, String imaegs, String sharPath) {
        // Hides the keyboard from both fields, since either may hold focus.
        hideSoft(mTitlt);
        hideSoft(mContent);
        // Without this guard, repeated calls would send duplicate posts; the flag is cleared in
        // both request callbacks.
        if (!hasSendTopic) {
            hasSendTopic = true;
            String postTitle = mTitlt.getText().toString();
            String postContent = mContent.getText().toString();
            // For example, fix_title 1, customTitle "A" and typed title "B" give the title "【A】B".
            if (fix_title > 0) {
                SendCreatePostRequest("【" + customTitle + "】" + postTitle, postContent, imaegs, hasImage, sharPath);
            } else {
                SendCreatePostRequest(postTitle, postContent, imaegs, hasImage, sharPath);
            }
            showOrHideLoadingDialog(true, false);

        }
    }

    /**
     * Stores a marker value and the isFromDetail flag in the "msg_topic" preferences after each
     * create reply.
     */
    public void setTopicMsg(Context context, String values) {
        SharedPreferences settings = context.getSharedPreferences("msg_topic", Context.MODE_PRIVATE);
        settings.edit().putString("save_msg", values).commit();
        settings.edit().putBoolean("isFromDetail", isFromDetail).commit();
    }

    /**
     * 发起创建帖子请求，图片以 JSON 数组字符串传递，每项为“图片名|图片尺寸”
     */
    public void SendCreatePostRequest(String postTitle, String postContent, String imaegs, boolean hasImage, String sharPath) {
        // Empty title or content keeps the default share text.
        if (!CommonUtil.isEmpty(postTitle))
            shareTitle = postTitle;
        if (!CommonUtil.isEmpty(postContent))
            shareContent = postContent;
        shareImage = sharPath;
        // Both callbacks switch to the UI thread with runOnUiThread before touching views or
        // hasSendTopic. Each clears the send guard and dismisses loading, and on dismissal
        // disconnects any remaining uploads.
        CreateTopicTask task = new CreateTopicTask(new ProjJSONNetTaskListener() {
            @Override
            public void onConnectionRecieveData(ProjProtocolTask pTask, String jsonData, long contentLength) {
                final String reVal = jsonData;
                // A non-empty reply is parsed by delpublishSuccess, which may finish the activity
                // on success; otherwise the user stays on the screen.
                runOnUiThread(new Runnable() {
                    public void run() {
                        Logger.d("onConnectionRecieveData");
                        Logger.json(reVal);
                        if (!TextUtils.isEmpty(reVal)) {
                            try {
                                delpublishSuccess(reVal);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        hasSendTopic = false;
                        setTopicMsg(CreateTopicActivity.this, "CreateTopicActivity");
                        showOrHideLoadingDialog(false, new YogaLoadingDialogDismissListener() {
                            @Override
                            public void onYogaLoadingDialogDismiss() {
                                cancelAllThread();
                            }
                        });
                    }
                });
            }

            @Override
            public void onConnectionError(ProjProtocolTask pTask, final Exception err) {
                err.printStackTrace();
                Logger.d("onConnectionError");
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A connection error shows a network toast and leaves the draft in place
                        // so it can be sent again.
                        hasSendTopic = false;
                        ShowToast(getString(R.string.no_network_connection_toast));
                        showOrHideLoadingDialog(false, new YogaLoadingDialogDismissListener() {
                            @Override
                            public void onYogaLoadingDialogDismiss() {
                                cancelAllThread();
                            }
                        });
                    }
                });
            }
        }, hasImage, imaegs, postTitle, postContent, columnId, activity_id, new Gson().toJson(topicRequestBeanList));
        // The task is queued on the shared ProjTaskHandler instead of being run here.
        ProjTaskHandler.getInstance().addTask(task);

    }

    /**
     * 创建发贴成功
     *
     * @param jsonData
     */
    private void delpublishSuccess(String jsonData) {
        // Status greater than 0 means the post was created: awarded points are added to the
        // member's stored total, a toast shows error_desc, and the activity returns the share
        // data. Any other status only shows error_desc.
        try {
            JSONObject response = new JSONObject(jsonData);
            int status = response.optInt("status");
            String error_desc = response.optString("error_desc");
            if (status > 0) {
                JSONObject jsonObject = response.optJSONObject("result");
                @SuppressWarnings("unused")
                String postId = jsonObject.optString("postId");
                String share_url = jsonObject.optString("share_url");
                int points = jsonObject.optInt("points");
                // For example, an old total of 50 and 10 awarded points store 60 and show "+10" in
                // the point toast.
                if (points > 0) {
                    int oldPoint = MemberManager.getInstance().getMyPoint();
                    MemberManager.getInstance().setMyPoint(points + oldPoint);
                    String contentStr = String.format(getString(R.string.score_add_count), points);
                    CommonUtil.showPointToast(mContext, error_desc, "+" + points);
                } else {
                    CommonUtil.showToast(mContext, error_desc);
                }

                // Finishing happens here, so a rejected post leaves the user on the screen with
                // the draft.
                shareSnsOpretion(share_url);
            } else {
                CommonUtil.showToast(this, error_desc);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 将分享信息作为结果返回并关闭页面
     *
     * @param share_url
     */
    private void shareSnsOpretion(String share_url) {
        // Returns RESULT_OK with the share title, content, image, link and whether the screen came
        // from a post detail, then finishes.
        hideKeyboard();
        Intent intent = new Intent();
        intent.putExtra("shareTitle", shareTitle);
        intent.putExtra("shareContent", shareContent);
        intent.putExtra("shareImage", shareImage);
        intent.putExtra("share_url", share_url);
        intent.putExtra("isFromTopicDetail", isFromDetail);
        setResult(RESULT_OK, intent);
        finish();

    }

    /**
     * Back asks for confirmation, send starts posting, the add-topic label opens the topic picker
     * for a tag, the floating layer is dismissed for good, and the post icon only hides the
     * keyboard.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                goBack();
                break;
            case R.id.mSendTopic:
                createPost();
                break;
            case R.id.tvAddTopic:
                // The keyboard is hidden from whichever field last had focus, based on the title's
                // focus flag.
                if (ismTitltFocusable) {
                    hideSoft(mTitlt);
                } else {
                    hideSoft(mContent);
                }
                Stat.stat(this, "post_addtopic_click");
                Bundle bundle = new Bundle();
                bundle.putBoolean("TopicList.from", true);
                Intent intent = new Intent(this, TopicListActivity.class);
                intent.putExtras(bundle);
                startActivityForResult(intent, REQUEST_CODE_ADDTOPIC);
                break;
            // Dismissal is saved per user id, so initCreateTopicFloatingPlayer hides the layer on
            // later visits.
            case R.id.iv_create_topic_floating_layer:
                if (mMemberManager != null && mIvCreateTopicFloatingLayer != null) {
                    String mUid = mMemberManager.getUid();
                    mIvCreateTopicFloatingLayer.setVisibility(View.GONE);
                    ProjectManager.getInstance().setIsShowCreateTopicFloatingLayer(mUid);
                }
                break;
            case R.id.post:
                if (ismTitltFocusable) {
                    hideSoft(mTitlt);
                } else {
                    hideSoft(mContent);
                }
                break;
            default:
                break;
        }
    }

    /**
     * The hardware back press is consumed and routed to the confirmation dialog, so leaving always
     * goes through dialogShow.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            goBack();
            return true;
        }

        return super.dispatchKeyEvent(event);
    }

    private void goBack() {
        dialogShow();
    }

    /**
     * Records the tag-count stat, then requires network and rejects a quick double tap before
     * checking for content. A post needs at least one image, a non-blank title or non-empty body.
     */
    public void createPost() {
        Stat.stat(this, "post_topicnumber", getTopicCount());
        hideKeyboard();
        if (!checkNet()) {
            CommonUtil.showToast(mContext, R.string.err_net_toast);
            return;
        }
        if (CommonUtil.isFastDoubleClick()) {
            return;
        }
        String postTitle = mTitlt.getText().toString().trim();
        String postContent = mContent.getText().toString();

        if (!mImageList.isEmpty() || !CommonUtil.isEmpty(postTitle) || !CommonUtil.isEmpty(postContent)) {
            startCreateTopic();
        } else {
            CommonUtil.showToast(this, R.string.c_topic_not_null);
        }
    }

    /**
     * Buckets the tag count for the stat: "0", "1" to "3", or "more" above three.
     */
    private String getTopicCount() {

        if (topicRequestBeanList == null || topicRequestBeanList.size() < 1) {
            return "0";
        }

        if (topicRequestBeanList.size() <= 3) {
            return "" + topicRequestBeanList.size();
        } else {
            return "more";
        }
    }

    private void uploadColunmText(int id) {
    }

    /**
     * Shows a non-cancellable leave prompt. Its left button hides the keyboard and finishes with
     * result code 1; no right-button listener is set here.
     */
    private void dialogShow() {

        YogaCommonDialog dialog = new YogaCommonDialog.Builder(this).setMessage(getString(R.string.back_create_msg))
                // 离开吧
                .setLeftText(getString(R.string.ok)).setRightText(getString(R.string.cn_topic_send_ok))
                .setLeftListener(new YogaCommonDialog.OnLeftClickListener() {
                    @Override
                    public void onClick() {
                        hideSoft(mTitlt);
                        setResult(1);
                        finish();
                    }
                }).builder();
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }


    /**
     * Opens the keyboard on the given field only while the floating guide layer exists and is not
     * visible, so the guide is not covered. Exceptions are caught and printed.
     */
    @Override
    public void showSoft(EditText edittext) {
        try {
            if (mIvCreateTopicFloatingLayer != null && mIvCreateTopicFloatingLayer.getVisibility() != View.VISIBLE) {
                if (edittext == null) {
                    return;
                }
                edittext.requestFocus();
                InputMethodManager imm = (InputMethodManager) getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(edittext, InputMethodManager.SHOW_FORCED);
                // The forced toggle follows showSoftInput to raise the keyboard when the first
                // call alone did not open it.
                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The retry dialog is dismissed and released when the activity is destroyed, so it does not
     * outlive its window.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            if (mUploadImageErrorDialog != null) {
                mUploadImageErrorDialog.dismiss();
                mUploadImageErrorDialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
