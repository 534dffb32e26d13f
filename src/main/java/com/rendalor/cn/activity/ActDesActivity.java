/*
 * Shows the detail page for one action: it reads launch extras, loads the action's title,
 * description, image and share URL from the session manager, and separately parses the session's
 * act_library.xml to find a matching Act entry. The attributes collected from that entry are
 * copied into the intent that starts ActPlayActivity when the play area is tapped. onCreate must
 * run initView, initData and initListener in that order, since initData writes into the views and
 * initXml depends on fields set by initIntent. Sharing opens a share dialog, and a value of 1
 * passed to shareCommon sends a server request whose returned points are added to MemberManager.
 * When the play screen returns result 100, this screen returns 100 to its own caller and closes.
 */
package com.rendalor.cn.activity;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.util.Xml;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rendalor.cn.R;
import com.rendalor.cn.base.BasicActivity;
import com.rendalor.cn.common.ResSecurity;
import com.rendalor.cn.components.fresco.FrescoUtil;
import com.rendalor.cn.components.onekeyshare.YogaShareDialog;
import com.rendalor.cn.download.SessionStateController;
import com.rendalor.cn.manager.MemberManager;
import com.session.data.SessionManageNew;
import com.rendalor.cn.model.bean.Action;
import com.rendalor.cn.netrequest.UploadUserActionTask;
import com.rendalor.cn.utils.CommonUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.fensario.net.ordinal.ProjJSONNetTaskListener;
import com.fensario.net.ordinal.ProjProtocolTask;
import com.fensario.net.projtask.ProjTaskHandler;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.InputStream;

import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;

public class ActDesActivity extends BasicActivity implements View.OnClickListener {

    private ImageView mIvBack;
    private ImageView mIvShare;
    private TextView mActDesc;
    private TextView mActTitle;
    private TextView mTitleName;
    private LinearLayout mLLActPlay;
    /**
     * mKey is compared against each Act's id attribute in the XML; mShareKey starts from the
     * "sharekey" extra but is replaced by the action's share URL once the action detail loads.
     */
    private String mKey, mSessionId, mActId, mSessionPkg, mShareKey;
    private SimpleDraweeView mSdvActThumb;
    /**
     * Attribute map of the Act entry picked from act_library.xml; it stays null when the file
     * check fails or both parse attempts throw, and then the play intent carries no extras taken
     * from the XML.
     */
    private ContentValues mContentValues;
    /**
     * Request code for ActPlayActivity, checked again in onActivityResult.
     */
    private static final int TAG_ACT_DESC = 3;
    private MemberManager mMemberManager;
    /**
     * These defaults match the ones used in initIntent, so a missing intent or missing extra
     * leaves the same values: scale type 1, width 4, height 3.
     */
    private int mScaleType = 1;
    private int mWidth = 4;
    private int mHeight = 3;
    private Action mAction;
    private YogaShareDialog mYogaShareDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.actdes_layout);
        // initView must come first because initData sets the title text and initXml fills the
        // views found there.
        initView();
        initData();
        initListener();
    }

    private void initView() {
        mTitleName = (TextView) findViewById(R.id.title);
        mActTitle = (TextView) findViewById(R.id.act_title);
        mActDesc = (TextView) findViewById(R.id.act_des);
        mSdvActThumb = (SimpleDraweeView) findViewById(R.id.sdv_act_thumb);
        mIvBack = (ImageView) findViewById(R.id.back);
        mIvShare = (ImageView) findViewById(R.id.share);
        mLLActPlay = (LinearLayout) findViewById(R.id.actplay);
    }

    private void initData() {
        mTitleName.setText(R.string.action_detail_title);
        mMemberManager = MemberManager.getInstance();
        // 初始化数据
        initIntent();
        // 从XML中读取数据
        initXml();
    }

    private void initListener() {
        mIvBack.setOnClickListener(this);
        mIvShare.setOnClickListener(this);
        mLLActPlay.setOnClickListener(this);
    }

    private void initIntent() {
        // 拿到Intent中的数据
        Intent mGetIntent = getIntent();
        // When there is no intent every field keeps its declared default and the string fields,
        // including mSessionId and mActId, stay null.
        if (mGetIntent != null) {
            // 此次项目的KEY
            mKey = mGetIntent.getStringExtra("key");
            // 动作分享出来的KEY
            mShareKey = mGetIntent.getStringExtra("sharekey");
            // 动作ID
            mActId = mGetIntent.getStringExtra("id");
            mSessionPkg = mGetIntent.getStringExtra("pkg");
            mScaleType = mGetIntent.getIntExtra("scale_type", 1);
            mSessionId = mGetIntent.getStringExtra("sessionId");
            mWidth = mGetIntent.getIntExtra("width", 4);
            mHeight = mGetIntent.getIntExtra("height", 3);
        }
    }

    private void initXml() {
        try {
            // The local XML is parsed only when SessionStateController.checkFilefast reports true
            // for the session; the action detail below is fetched either way.
            if (SessionStateController.checkFilefast(mSessionId)) {
                laodXmlLocal(mSessionId);
            }
            mAction = getMyActionDetail(mActId);
            // Each view is null-checked before use, and any exception anywhere in this method is
            // printed and swallowed, leaving the page without the action's content.
            if (mAction != null && mActTitle != null && mActDesc != null&&mSdvActThumb!=null) {
                // Overwrites the share key from the intent, so the intent value is used for
                // sharing only when no action detail is found.
                mShareKey = mAction.getShareUrl();
                mActTitle.setText(mAction.getTitle());
                mActDesc.setText(mAction.getDesc());
                mSdvActThumb.setController(FrescoUtil.getInstance().getDeafultDraweeController(mSdvActThumb,mAction.getImage()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //xml解析
    private void laodXmlLocal(String mLocalSessionId) {
        // The path is the session's resource directory followed by /assets/act_library.xml.
        String mActLibraryPath = SessionStateController.getResourcePath(mLocalSessionId) + "/assets/act_library.xml";
        InputStream mInputStream = null;
        try {
            mInputStream = new FileInputStream(mActLibraryPath);
            XmlPullParser mXmlPullParser = Xml.newPullParser();
            mXmlPullParser.setInput(mInputStream, "utf-8");  //为Pull解析器设置要解析的XML数据
            mContentValues = getContentValues(mXmlPullParser);
            mInputStream.close();
            System.gc();
        } catch (Exception e) {
            e.printStackTrace();
            // The first parse attempt threw, so the stream is closed and the file is read again
            // whole, passed through ResSecurity.decrypt, and the returned bytes are parsed with
            // the same routine; a second failure is only printed, leaving mContentValues as it
            // was.
            try {
                if (mInputStream != null) {
                    mInputStream.close();
                }
                InputStream mInputStream1 = new FileInputStream(mActLibraryPath);
                // The buffer is sized by available() on the freshly opened file stream and filled
                // with one read call.
                byte[] mBytedata = new byte[mInputStream1.available()];
                mInputStream1.read(mBytedata);
                mBytedata = ResSecurity.decrypt(this, mBytedata);
                ByteArrayInputStream mByteArrayInputStream = new ByteArrayInputStream(mBytedata);
                XmlPullParser mXmlPullParser = Xml.newPullParser();
                mXmlPullParser.setInput(mByteArrayInputStream, "utf-8");  //为Pull解析器设置要解析的XML数据
                mContentValues = getContentValues(mXmlPullParser);
                mInputStream1.close();
                mByteArrayInputStream.close();
                System.gc();
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
    }

    /**
     * 获取数据
     *
     * @param mActionId id
     * @return action详情
     */
    private Action getMyActionDetail(String mActionId) {
        // Delegates to the SessionManageNew singleton; a null result makes initXml skip the view
        // setup and onClick skip sharing.
        return SessionManageNew.getInstence(this).getActionDetail(mActionId);
    }

    /**
     * @param mXmlPullParser xml解析
     * @return value
     * @throws Exception 异常
     */
    private ContentValues getContentValues(XmlPullParser mXmlPullParser) throws Exception {
        // Walks the pull events once: each Act start tag begins a fresh map from its attributes,
        // while Icon, Promp and Audio tags append every attribute as name immediately followed by
        // value, with no separator, to running strings. Closing Icons, PrinciplePrompt and Audios
        // tags store those strings under icons, PrinciplePrompt and Audios and reset them. The
        // first Act whose id equals mKey is returned at its end tag; if none matches, the last
        // Act's map is returned, or null when the document had no Act.
        ContentValues mContentValues = null;
        int eventType = 0;
        String mIcons = "", mPromps = "", mAudios = "";
        if (mXmlPullParser != null) {
            eventType = mXmlPullParser.getEventType();                          //获得事件类型
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        if (mXmlPullParser.getName().equals("Act")) {       //判断当前的标签
                            mContentValues = new ContentValues();
                            for (int i = 0; i < mXmlPullParser.getAttributeCount(); i++) {
                                mContentValues.put(mXmlPullParser.getAttributeName(i), mXmlPullParser.getAttributeValue(i));
                            }
                        } else if (mXmlPullParser.getName().equals("Icon")) {
                            for (int i = 0; i < mXmlPullParser.getAttributeCount(); i++) {
                                // Example: an Icon tag with src="a.png" and size="2" adds
                                // "srca.pngsize2", and a second Icon in the same Icons block
                                // appends its pairs right after that.
                                mIcons = mIcons + mXmlPullParser.getAttributeName(i) + mXmlPullParser.getAttributeValue(i);
                            }
                        } else if (mXmlPullParser.getName().equals("Promp")) {
                            for (int i = 0; i < mXmlPullParser.getAttributeCount(); i++) {
                                mPromps = mPromps + mXmlPullParser.getAttributeName(i) + mXmlPullParser.getAttributeValue(i);
                            }
                        } else if (mXmlPullParser.getName().equals("Audio")) {
                            for (int i = 0; i < mXmlPullParser.getAttributeCount(); i++) {
                                mAudios = mAudios + mXmlPullParser.getAttributeName(i) + mXmlPullParser.getAttributeValue(i);
                            }
                        }
                        break;

                    case XmlPullParser.END_TAG:
                        if (mXmlPullParser.getName().equals("Act")) {
                            // Matched against mKey from the "key" extra; a non-matching Act is
                            // passed over and the next Act start tag replaces the map.
                            if (mContentValues.getAsString("id").equals(mKey))
                                return mContentValues;
                        } else if (mXmlPullParser.getName().equals("Icons")) {
                            mContentValues.put("icons", mIcons);
                            mIcons = "";
                        } else if (mXmlPullParser.getName().equals("PrinciplePrompt")) {
                            mContentValues.put("PrinciplePrompt", mPromps);
                            mPromps = "";
                        } else if (mXmlPullParser.getName().equals("Audios")) {
                            mContentValues.put("Audios", mAudios);
                            mAudios = "";
                        }
                        break;
                }
                // next() moves to the following parse event; the loop stops once END_DOCUMENT is
                // reached.
                eventType = mXmlPullParser.next();
            }
        }
        return mContentValues;
    }

    /**
     * 点击事件
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.actplay:
                try {
                    // Only keys present in the matched Act map are copied, so absent attributes
                    // simply leave those extras out; the stored key Audios is sent under the
                    // lowercase extra name audios.
                    Intent mActionIntent = new Intent(this, ActPlayActivity.class);
                    mActionIntent.putExtra("sessionid", mSessionId);
                    if (mContentValues != null) {
                        if (mContentValues.containsKey("titleString"))
                            mActionIntent.putExtra("titleString", mContentValues.getAsString("titleString"));
                        if (mContentValues.containsKey("playFile"))
                            mActionIntent.putExtra("playFile", mContentValues.getAsString("playFile"));
                        if (mContentValues.containsKey("playTime"))
                            mActionIntent.putExtra("playTime", mContentValues.getAsString("playTime"));
                        if (mContentValues.containsKey("playCount"))
                            mActionIntent.putExtra("playCount", mContentValues.getAsString("playCount"));
                        if (mContentValues.containsKey("Audios"))
                            mActionIntent.putExtra("audios", mContentValues.getAsString("Audios"));
                    }
                    mActionIntent.putExtra("pkg", mSessionPkg);
                    mActionIntent.putExtra("scale_type", mScaleType);
                    mActionIntent.putExtra("width", mWidth);
                    mActionIntent.putExtra("height", mHeight);
                    // Started for a result with TAG_ACT_DESC so onActivityResult can recognise
                    // this play screen's return.
                    startActivityForResult(mActionIntent, TAG_ACT_DESC);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.back:
                finish();
                break;
            case R.id.share:
                //分享时的数据
                if(mAction!=null) {
                    mYogaShareDialog = new YogaShareDialog(this, mAction.getTitle(), mAction.getDesc(), mAction.getImage(),
                            mShareKey, false);
                    mYogaShareDialog.showYogaShare();
                }
                break;
        }
    }

    /**
     * Hides the keyboard, then on the UI thread sends the point request only when i is 1; any
     * other value does nothing further.
     */
    public void shareCommon(final int i) {
        hideKeyboard();
        this.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                if (i == 1) {
                    // 调用分享后的积分获得的服务器请求
                    sharedEndGetScore();
                }
            }
        });
    }

    /**
     * 分享成功后调用服务器请求
     */
    private void sharedEndGetScore() {
        // The task is built with mSessionId and the number 3 and queued on the ProjTaskHandler
        // singleton; connection errors are ignored with no feedback.
        UploadUserActionTask mUploadUserActionTask = new UploadUserActionTask(new ProjJSONNetTaskListener() {

            @Override
            public void onConnectionError(ProjProtocolTask task, Exception e) {

            }

            @Override
            public void onConnectionRecieveData(ProjProtocolTask task, final String data, long dataLength) {
                ActDesActivity.this.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        // The outer status must be 1, then the result field is itself a JSON
                        // string that is parsed again, and its status must be success. Example:
                        // points 5 with a stored total of 20 stores 25 and shows a point toast
                        // with error_desc and "+5"; points 0 stores 20 again and shows a plain
                        // toast with error_desc.
                        try {
                            JSONObject mResponseJSONObject = new JSONObject(data);
                            if (mResponseJSONObject != null && mResponseJSONObject.optInt("status") == 1) {
                                JSONObject mResultJSONObject = new JSONObject(mResponseJSONObject.optString("result"));
                                String mErrorDesc = mResponseJSONObject.optString("error_desc");
                                if (mResultJSONObject.optString("status").equals("success") && mMemberManager != null) {
                                    int mPoints = mResultJSONObject.optInt("points");
                                    mMemberManager.setMyPoint(mMemberManager.getMyPoint() + mPoints);
                                    if (mPoints > 0) {
                                        CommonUtil.showPointToast(ActDesActivity.this, mErrorDesc, "+" + mPoints);
                                    } else {
                                        CommonUtil.showToast(ActDesActivity.this, mErrorDesc);
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

        }, mSessionId, 3);
        ProjTaskHandler.getInstance().addTask(mUploadUserActionTask);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result 100 from the play screen is passed up as this activity's own result 100 before
        // finishing, so the caller also sees the practice end.
        if (resultCode == 100 && requestCode == TAG_ACT_DESC) {
            //在此处结束练习
            try {
                setResult(100);
                finish();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
