/*
 * Builds the practice screen: a gift icon whose image and visibility follow BoxManager state, an
 * icon that opens PartnerMainActivity, a partner floating layer, a red dot, and a
 * MySessionAndPlanFragment placed in the fl_fragment container. onCreate binds views before
 * initData runs, because initBox reads mIvBomb and mIvPartnerFloatingLayer. Two broadcast
 * receivers set boolean flags in the "notification" preferences and then call setPartnerRedShow,
 * which shows the red dot while either flag is true. A shared ProjectManager flag is set whenever
 * the box dialog or the floating layer is shown automatically, and later passes check it before
 * prompting again. onDestroy unregisters both receivers.
 */
package com.rendalor.cn.activity;

import com.rendalor.cn.module.partner.PartnerMainActivity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;

import com.rendalor.h2.ui.FrameworkActivity;
import com.rendalor.cn.R;
import com.rendalor.cn.Yoga;
import com.rendalor.cn.base.BasicActivity;
import com.rendalor.cn.components.stat.Stat;
import com.rendalor.cn.module.course.practice.MySessionAndPlanFragment;
import com.rendalor.cn.manager.BoxManager;
import com.rendalor.cn.manager.MemberManager;
import com.rendalor.cn.manager.NetManager;
import com.rendalor.cn.manager.ProjectManager;
import com.rendalor.cn.model.bean.BoxInfo;
import com.rendalor.cn.receiver.YogaMessageReceiver;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.cn.utils.PreferenceUitl;
import com.facebook.drawee.view.SimpleDraweeView;
import com.hyphenate.chat.EMMessage;

import org.json.JSONObject;

public class PracticeActivity extends BasicActivity implements View.OnClickListener {
    private ImageView mIvJoinPartner;
    private ImageView mIvBomb;
    private BoxManager mBoxManager;
    private NetManager mNetManager;
    private MemberManager mMemberManager;
    private SimpleDraweeView mIvPartnerFloatingLayer;
    /**
     * Kept so that onActivityResult can forward results to the fragment.
     */
    private Fragment mFrMySessionAndPlan;
    private BroadcastReceiver mMiPushReceiver;
    private ImageView mRedPoint;
    /**
     * Both receivers are held in fields so onDestroy can unregister the same instances.
     */
    private BroadcastReceiver mHuanXinReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cn_my_practice_layout);
        // initView must run first: initData and initListener both use the views it binds.
        initView();
        initData();
        initListener();
        // The receivers live from onCreate to onDestroy, so flag changes reach the red dot while
        // the activity exists.
        registHuanXinReceiver();
        registMiPushReceiver();
    }

    private void initView() {
        Stat.stat(this, "004");
        mIvJoinPartner = (ImageView) findViewById(R.id.iv_join_partner);
        mIvBomb = (ImageView) findViewById(R.id.iv_bomb);
        mRedPoint = (ImageView) findViewById(R.id.red_point);
        mIvPartnerFloatingLayer = (SimpleDraweeView) findViewById(R.id.iv_partner_floating_layer);
        // The layer starts hidden, and only initPartnerFloatingPlayer can make it visible.
        mIvPartnerFloatingLayer.setVisibility(View.GONE);
    }

    private void initData() {
        mBoxManager = BoxManager.getInstance();
        mNetManager = NetManager.getInstance();
        mMemberManager = MemberManager.getInstance();
        initBox();
        initFragment();
    }

    private void initListener() {
        mIvJoinPartner.setOnClickListener(this);
        mIvBomb.setOnClickListener(this);
    }

    /**
     * Picks the gift image from the current box: gift_no once mClickTimes is above zero, otherwise
     * gift_dot (for example, 0 clicks gives gift_dot). When the box is not ready the icon becomes
     * INVISIBLE, not GONE, so it keeps its layout space.
     */
    private void initBox() {
        if (mIvBomb != null) {
            if (mBoxManager != null && mBoxManager.mIsBoxReady()) {
                BoxInfo.BoxInfoResult mCuBoxInfoResult = mBoxManager.getCurrentEnableBox();
                if (mCuBoxInfoResult.mClickTimes > 0) {
                    mIvBomb.setImageResource(R.drawable.gift_no);
                } else {
                    mIvBomb.setImageResource(R.drawable.gift_dot);
                }
                mIvBomb.setVisibility(View.VISIBLE);
            } else {
                mIvBomb.setVisibility(View.INVISIBLE);
            }
        }
        if (FrameworkActivity.mFrameInstance != null) {
            // Automatic prompts happen only when the framework's entry tab index is 0 and the
            // shared show flag is still unset. If there is no FrameworkActivity instance, nothing
            // is shown automatically.
            if (FrameworkActivity.mFrameInstance.getmEnterFrameIndex() == 0 && !ProjectManager.getInstance().getIsShowDialogOrFloatingLayer()) {
                checkBox();
            }
        }
    }

    /**
     * Either shows the box dialog anchored on mIvBomb, or records a check with
     * updateBoxCheckTimes(false) and moves on to the partner floating layer, so at most one of the
     * two appears in a single pass.
     */
    private void checkBox() {
        if (mBoxManager != null) {
            if (mBoxManager.mIsNeedShowCurrentBox() && mIvBomb != null) {
                Stat.statMap(Yoga.getInstance(), "122", "windowauto", "auto");
                // The flag is set before the dialog opens, so later initBox calls skip checkBox.
                ProjectManager.getInstance().setIsShowDialogOrFloatingLayer();
                mBoxManager.showFirstTabBoxDialog(PracticeActivity.this, mIvBomb);
            } else {
                mBoxManager.updateBoxCheckTimes(false);
                initPartnerFloatingPlayer();
            }
        }
    }

    /**
     * Shows the layer only when ProjectManager allows it for the current uid and the entry tab
     * index is 0; in every other case it is hidden. Its click listener is attached here rather
     * than in initListener, so clicks are handled only after it has been shown.
     */
    private void initPartnerFloatingPlayer() {
        if (mMemberManager != null && mIvPartnerFloatingLayer != null) {
            String mUid = mMemberManager.getUid();
            boolean mIsShowPartnerFloatingLayer = ProjectManager.getInstance().getIsShowParnterFloatingLayer(mUid);
            if (mIsShowPartnerFloatingLayer && FrameworkActivity.mFrameInstance != null) {
                if (FrameworkActivity.mFrameInstance.getmEnterFrameIndex() == 0) {
                    ProjectManager.getInstance().setIsShowDialogOrFloatingLayer();
                    mIvPartnerFloatingLayer.setVisibility(View.VISIBLE);
                    mIvPartnerFloatingLayer.setOnClickListener(this);
                } else {
                    mIvPartnerFloatingLayer.setVisibility(View.GONE);
                }
            } else {
                mIvPartnerFloatingLayer.setVisibility(View.GONE);
            }
        }
    }

    private void initFragment() {
        FragmentManager mFragmentManager = getSupportFragmentManager();
        FragmentTransaction mFragmentTransaction = mFragmentManager.beginTransaction();
        mFrMySessionAndPlan = new MySessionAndPlanFragment();
        mFragmentTransaction.replace(R.id.fl_fragment, mFrMySessionAndPlan);
        // commitAllowingStateLoss does not throw if the activity state was already saved, but the
        // transaction can then be lost on restore.
        mFragmentTransaction.commitAllowingStateLoss();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On resume only the visibility is refreshed; the image is set in initBox and onClick.
        if (mIvBomb != null) {
            if (mBoxManager != null && mBoxManager.mIsBoxReady()) {
                mIvBomb.setVisibility(View.VISIBLE);
            } else {
                mIvBomb.setVisibility(View.INVISIBLE);
            }
        }
        // The enter-partner flag is cleared before the launch, so coming back to this screen does
        // not open the partner screen a second time.
        if (mMemberManager != null && mMemberManager.getIsEnterPartner()) {
            mMemberManager.setIsEnterPartner(false);
            Intent mTogetherIntent = new Intent(this, PartnerMainActivity.class);
            startActivity(mTogetherIntent);
        }
        setPartnerRedShow();
    }

    /**
     * Switches the framework to tab 1. It does nothing when there is no framework instance, and
     * any exception is printed and ignored.
     */
    public void switchToTeachingTab() {
        try {
            if (FrameworkActivity.mFrameInstance != null) {
                FrameworkActivity.mFrameInstance.setCurrentTab(1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_join_partner://进入瑜伽伙伴
                Stat.stat(this, "practice_together_entrance");
                Intent mTogetherIntent = new Intent(this, PartnerMainActivity.class);
                startActivity(mTogetherIntent);
                break;
            case R.id.iv_bomb:
                // With no open network it shows a toast and skips the dialog. A null mNetManager
                // falls through to the box branch.
                if (mNetManager != null && !mNetManager.isOpenNetWork()) {
                    CommonUtil.showToast(this, R.string.err_net_toast);
                } else {
                    if (mBoxManager != null && mBoxManager.mIsBoxReady() && mIvBomb != null) {
                        Stat.statMap(Yoga.getInstance(), "122", "windowauto", "click");
                        mBoxManager.showFirstTabBoxDialog(this, mIvBomb);
                        // Raises the stored click count by one and switches to gift_no, matching
                        // initBox's rule for counts above zero.
                        mBoxManager.updateBoxClickTimes(mBoxManager.getBoxClickTimes() + 1);
                        mIvBomb.setImageResource(R.drawable.gift_no);
                    }
                }
                break;
            case R.id.iv_partner_floating_layer:
                if (mMemberManager != null && mIvPartnerFloatingLayer != null) {
                    String mUid = mMemberManager.getUid();
                    // Hides the layer and reports the dismissal to ProjectManager under the
                    // current uid.
                    mIvPartnerFloatingLayer.setVisibility(View.GONE);
                    ProjectManager.getInstance().setIsShowParnterFloatingLayer(mUid);
                }
                break;
        }
    }


    private void registHuanXinReceiver() {
        mHuanXinReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                try {
                    // If the intent has no extras, the call throws and the catch below swallows
                    // it. Only group chat messages set the "practice" flag.
                    EMMessage message = intent.getExtras().getParcelable("msg");
                    if (message != null) {
                        if (message.getChatType() == EMMessage.ChatType.GroupChat) {
                            PreferenceUitl.setSharedPreBoolean(context, "notification",
                                    "practice",
                                    true);
                            setPartnerRedShow();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        registerReceiver(mHuanXinReceiver, new IntentFilter(YogaMessageReceiver.PUSHREECIVER));
    }


    private void registMiPushReceiver() {
        mMiPushReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent != null) {
                    try {
                        String mContent = intent.getStringExtra("content");
                        // Content that fails to parse as JSON throws and is caught, leaving both
                        // flags unchanged.
                        JSONObject mJSONObject = new JSONObject(mContent);
                        if (mJSONObject != null) {
                            // optInt returns 0 when "message_type" is missing, so only an explicit
                            // 7 sets the partner flag.
                            if (mJSONObject.optInt("message_type") == 7) {
                                PreferenceUitl.setSharedPreBoolean(context, "notification",
                                        "is_show_red_partner",
                                        true);
                                setPartnerRedShow();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        };
        registerReceiver(mMiPushReceiver, new IntentFilter("updatenotification"));
    }

    public void setPartnerRedShow() {
        // The dot is visible if either flag is true; for example, practice=true with
        // is_show_red_partner=false gives VISIBLE. Nothing in this class resets either flag to
        // false.
        boolean isShowPartnerNotice = PreferenceUitl.getSharedPreBoolean(this, "notification", "is_show_red_partner", false);
        boolean isShow = PreferenceUitl.getSharedPreBoolean(this, "notification", "practice", false);
        if (!isShow && !isShowPartnerNotice)
            mRedPoint.setVisibility(View.GONE);
        else
            mRedPoint.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results are passed on to the fragment, and any exception from it is printed instead of
        // propagating.
        super.onActivityResult(requestCode, resultCode, data);
        try {
            if (mFrMySessionAndPlan != null) {
                mFrMySessionAndPlan.onActivityResult(requestCode, resultCode, data);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        // The null checks skip unregistering when a receiver was never created, and both are
        // removed before super.onDestroy.
        if (mMiPushReceiver != null) unregisterReceiver(mMiPushReceiver);
        if (mHuanXinReceiver != null) unregisterReceiver(mHuanXinReceiver);
        super.onDestroy();
    }
}
