/*
 * Binds a list of post-session recommendation entries into a list adapter with two row layouts:
 * single-image rows for SessionReccomendSingleBean and two- or three-image rows for
 * SessionReccomendTwoThreeBean. The constructor works out every image width and height once from
 * the screen width, so getView only has to pick a size by recommend_type and by whether the
 * isSw600 boolean resource marks a tablet. getView inflates or recycles a row, keeps its views in
 * a holder stored as a view tag, then rebinds text, image size, image controller and visibility.
 * It also reattaches click listeners that capture the current bean. Clicks go to Dispatch,
 * PageJump or the login screen depending on link_type or recommend_type, record Stat events first,
 * and all pass the same request code.
 */
package com.rendalor.cn.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rendalor.cn.R;
import com.rendalor.cn.Yoga;
import com.rendalor.cn.activity.NewLogInActivity;
import com.rendalor.cn.activity.SessionCompletedActivity;
import com.rendalor.cn.common.Dispatch;
import com.rendalor.cn.components.fresco.FrescoUtil;
import com.rendalor.cn.components.stat.Stat;
import com.rendalor.cn.manager.MemberManager;
import com.rendalor.cn.model.bean.SessionReccomendSingleBean;
import com.rendalor.cn.model.bean.SessionReccomendTwoThreeBean;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.cn.utils.PageJump;
import com.rendalor.cn.widget.YogaScaleDialog;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;

/**
 * 课程训练完成页推荐位
 *
 */
public class SessionCompletedAdapter extends BaseAdapter {

    private static final String TAG = SessionCompletedAdapter.class.getSimpleName();
    /**
     * Mixed list of SessionReccomendSingleBean and SessionReccomendTwoThreeBean objects; each
     * element's class decides its row layout. It may be null, and getCount then reports 0.
     * updateAdapterData replaces this reference.
     */
    private ArrayList<Object> mDataList;
    /**
     * Taken from MemberManager.getInstance() once; getView binds nothing when it is null, and the
     * VIP jumps read the user type from it.
     */
    private MemberManager mMemberManager;
    /**
     * Built from the activity in the constructor; getView also checks it for null before
     * inflating.
     */
    private LayoutInflater mLayoutInflater;
    /**
     * Host activity, used for resources, for every launched screen, and for the
     * SessionCompletedActivity share-state check that picks which Stat event to send.
     */
    private Activity mActivity;

    /**
     * Returned by getItemViewType for single-image beans; it also equals BaseAdapter's default
     * type 0, so items of any other class fall into this slot.
     */
    private static final int TYPE_SINGLE = 0;    //单图
    /**
     * Returned for two/three-image beans; with TYPE_SINGLE it fills the two slots reported by
     * getViewTypeCount.
     */
    private static final int TYPE_TWO_THREE = 1;  //双图,三图

    /**
     * Passed as the request-code argument to every Dispatch and PageJump call in this adapter, and
     * exposed through getmRequestCode.
     */
    private final int mRequestCode = 17;

    //单图
    private int mSingleImageWidth;      //课程、瑜伽、专题宽度
    /**
     * Same full-row width as the other single images: the screen width minus 21dp.
     */
    private int mSingleVipImageWidth;   //vip卡通图宽度
    /**
     * Also the screen width minus 21dp. Only its derived height differs, because it uses its own
     * ratio.
     */
    private int mSingleQuestionImageWidth;   //问卷卡通图宽度

    /**
     * Row height for single images whose recommend_type is neither 13 nor 100. It is also the
     * height given to the online-play panel, and the height passed when the remote image URL is
     * sized.
     */
    private int mSingleImageHeight;     //课程、瑜伽、专题高度
    /**
     * Used as the image height when recommend_type is 13.
     */
    private int mSingleVipImageHeight;  //vip卡通图高度
    /**
     * Used as the image height when recommend_type is 100. It gets the same 378/1476 ratio on
     * phone and tablet.
     */
    private int mSingleQuestionImageHeight;  //问卷卡通图高度

    //双图
    private int mYzTwoImageWidth;       //有赞商品宽度
    /**
     * Half of the screen width minus 32dp. Used with its height for recommend_type 2 on phones.
     */
    private int mSessionTwoImageWidth;  //体式课宽度
    /**
     * Half of the screen width minus 32dp. Used for recommend_type 25 on phones, where the topic
     * caption is also sized to this column's height.
     */
    private int mTopicTwoImageWidth;    //专题课宽度

    //三图
    private int mYzThreeImageWidth;     //有赞商品宽度
    /**
     * A third of the screen width minus 43dp. Used for recommend_type 2 on tablets.
     */
    private int mSessionThreeImageWidth;//体式课宽度
    /**
     * A third of the screen width minus 43dp. Used for recommend_type 25 on tablets.
     */
    private int mTopicThreeImageWidth;  //专题课宽度

    //双图
    private int mYzTwoImageHeight;       //有赞商品高度
    /**
     * Three quarters of mSessionTwoImageWidth.
     */
    private int mSessionTwoImageHeight;  //体式课高度
    /**
     * Three fifths of mTopicTwoImageWidth. It also sizes the left and right topic captions when
     * recommend_type is 25.
     */
    private int mTopicTwoImageHeight;    //专题课高度

    //三图
    private int mYzThreeImageHeight;     //有赞商品高度
    /**
     * Three quarters of mSessionThreeImageWidth.
     */
    private int mSessionThreeImageHeight;//体式课高度
    /**
     * Three fifths of mTopicThreeImageWidth, also applied to all three topic captions on tablets.
     */
    private int mTopicThreeImageHeight;  //专题课高度

    /**
     * Precomputes every size once, so the activity must already have its display metrics when the
     * adapter is built. Sizes don't follow later width changes unless a new adapter is created.
     * The list is stored as given, not copied.
     */
    public SessionCompletedAdapter(Activity mActivity, ArrayList<Object> mDataList){
        this.mActivity = mActivity;
        this.mMemberManager = MemberManager.getInstance();
        this.mLayoutInflater = LayoutInflater.from(mActivity);
        this.mDataList = mDataList;

        // Example: with a 1080px-wide screen and dip2px(21) returning 63, all three single widths
        // are 1017px.
        this.mSingleImageWidth = mActivity.getResources().getDisplayMetrics().widthPixels - CommonUtil.dip2px(mActivity,21);
        this.mSingleVipImageWidth = mActivity.getResources().getDisplayMetrics().widthPixels - CommonUtil.dip2px(mActivity,21);
        this.mSingleQuestionImageWidth = mActivity.getResources().getDisplayMetrics().widthPixels - CommonUtil.dip2px(mActivity,21);
        // Multiplying before dividing keeps integer precision. Example: 1017*633/1125 =
        // 643761/1125, which truncates to 572. The vip ratio gives 1017*378/1020 = 376, and the
        // question ratio gives 260.
        this.mSingleImageHeight = mSingleImageWidth*633/1125;
        this.mSingleVipImageHeight = mSingleVipImageWidth*378/1020;
        this.mSingleQuestionImageHeight = mSingleQuestionImageWidth*378/1476;
        // On sw600 devices the phone heights are overwritten with wider ratios. Example: a 1536px
        // screen with dip2px(21) = 42 gives width 1494 and height 1494*520/1536 = 505.
        if(mActivity.getResources().getBoolean(R.bool.isSw600)){//平板
            this.mSingleImageHeight = mSingleImageWidth*520/1536;
            this.mSingleVipImageHeight = mSingleVipImageWidth*384/1482;
            this.mSingleQuestionImageHeight = mSingleQuestionImageWidth*378/1476;
        }

        // Subtracts 32dp of horizontal spacing before splitting the row into two columns. Example:
        // 1080 - 96 = 984, and each column is 492px.
        this.mYzTwoImageWidth = mActivity.getResources().getDisplayMetrics().widthPixels- CommonUtil.dip2px(mActivity,32);
        this.mSessionTwoImageWidth = mActivity.getResources().getDisplayMetrics().widthPixels - CommonUtil.dip2px(mActivity,32);
        this.mTopicTwoImageWidth = mActivity.getResources().getDisplayMetrics().widthPixels - CommonUtil.dip2px(mActivity,32);
        // Integer halving truncates, so an odd remainder pixel is dropped from each column.
        this.mYzTwoImageWidth = mYzTwoImageWidth / 2;
        this.mSessionTwoImageWidth = mSessionTwoImageWidth / 2;
        this.mTopicTwoImageWidth = mTopicTwoImageWidth / 2;

        // Subtracts 43dp of spacing before splitting into three columns. Example on a 1536px
        // tablet with dip2px(43) = 86: (1536 - 86) / 3 = 483.
        this.mYzThreeImageWidth = mActivity.getResources().getDisplayMetrics().widthPixels - CommonUtil.dip2px(mActivity,43);
        this.mSessionThreeImageWidth = mActivity.getResources().getDisplayMetrics().widthPixels - CommonUtil.dip2px(mActivity,43);
        this.mTopicThreeImageWidth = mActivity.getResources().getDisplayMetrics().widthPixels - CommonUtil.dip2px(mActivity,43);
        this.mYzThreeImageWidth = mYzThreeImageWidth / 3;
        this.mSessionThreeImageWidth = mSessionThreeImageWidth / 3;
        this.mTopicThreeImageWidth = mTopicThreeImageWidth / 3;

        // The Yz heights equal their widths, so those images are square. These sizes are also the
        // default for any recommend_type other than 2, 23 or 25.
        this.mYzTwoImageHeight = mYzTwoImageWidth;
        this.mYzThreeImageHeight = mYzThreeImageWidth;
        // Example: a 492px phone column gives 492*3/4 = 369. A 483px tablet column gives 362.
        this.mSessionTwoImageHeight = mSessionTwoImageWidth*3/4;
        this.mSessionThreeImageHeight = mSessionThreeImageWidth*3/4;
        // Example: 492*3/5 = 1476/5, which truncates to 295. A 483px tablet column gives 289.
        this.mTopicTwoImageHeight = mTopicTwoImageWidth * 3 / 5;
        this.mTopicThreeImageHeight = mTopicThreeImageWidth * 3 / 5;
    }

    /**
     * Row count follows the list size, so a null list shows an empty list instead of failing.
     */
    @Override
    public int getCount() {

        return mDataList != null ? mDataList.size() : 0;
    }

    /**
     * Returns the element at position; an index outside the list throws from ArrayList.get.
     */
    @Override
    public Object getItem(int position) {

        return mDataList != null ? mDataList.get(position) : 0;
    }

    /**
     * Uses the position as the id, so ids are only stable until the list changes.
     */
    @Override
    public long getItemId(int position) {

        return position;
    }

    /**
     * Chooses the row layout from the element's runtime class. Example: for the list [SingleBean,
     * TwoThreeBean] it returns 0 then 1. Any other object gets super's value, which is 0 in
     * BaseAdapter.
     */
    @Override
    public int getItemViewType(int position) {
        // The size check keeps the empty-list case off ArrayList.get. A non-empty list still
        // requires position to be within range.
        return mDataList != null && mDataList.size() > 0 ?
                ((mDataList.get(position) instanceof SessionReccomendSingleBean) ?
                        TYPE_SINGLE :
                        ((mDataList.get(position) instanceof SessionReccomendTwoThreeBean) ? TYPE_TWO_THREE : super.getItemViewType(position)))
                : super.getItemViewType(position);
    }

    /**
     * Must cover every value getItemViewType returns. Otherwise the list could hand a recycled row
     * of the wrong layout to getView, and its holder tag lookup would return null.
     */
    @Override
    public int getViewTypeCount() {
        //两种布局
        return 2;
    }

    /**
     * Builds or recycles one row and rebinds every visible field, because a recycled row still
     * carries the previous item's text, visibility, layout params and listener. It returns
     * convertView unchanged, possibly null, if the inflater or member manager is missing.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Guards the whole bind. Both fields are set in the constructor, so normally it passes.
        if (mLayoutInflater != null && mMemberManager != null) {

            // Computed first so both the inflate branch and the recycle branch pick the same
            // holder type.
            int mType = getItemViewType(position);
            SingleViewHolder mSingleViewHolder = null;
            TwoThreeViewHolder mTwoThreeViewHolder = null;

            // A fresh row: inflate the layout for this type, look up its child views once, and
            // store the holder under a type-specific tag key so later binds can skip findViewById.
            if (convertView == null) {

                switch (mType) {

                    case TYPE_SINGLE:
                        mSingleViewHolder = new SingleViewHolder();
                        // Inflated without a parent, so the list's own layout params apply when
                        // the row is attached.
                        convertView = mLayoutInflater.inflate(R.layout.cn_recommend_single_item_layout, null);
                        mSingleViewHolder.mTvSingleReccomendName = convertView.findViewById(R.id.tv_single_reccomend_name);
                        mSingleViewHolder.mSdvSingleReccomend = convertView.findViewById(R.id.sdv_single_reccomend);
                        //线上教学
                        mSingleViewHolder.mLLSingleOnlinePlay = convertView.findViewById(R.id.ll_single_online_play);
                        mSingleViewHolder.mTvOnlinePlayTitle = convertView.findViewById(R.id.tv_online_play_title);
                        //训练计划
                        mSingleViewHolder.mLLSinglePlan = convertView.findViewById(R.id.ll_single_plan);
                        mSingleViewHolder.mTvPlanTitle = convertView.findViewById(R.id.tv_plan_title);
                        mSingleViewHolder.mTvPlanCount = convertView.findViewById(R.id.tv_plan_count);
                        mSingleViewHolder.mTvPlanCalories = convertView.findViewById(R.id.tv_plan_calories);
                        mSingleViewHolder.mTvPlanPractiseCount = convertView.findViewById(R.id.tv_plan_practise_count);
                        // Uses a keyed tag instead of setTag(Object), so the single and two/three
                        // holders are stored under separate ids.
                        convertView.setTag(R.id.TAG_SESSION_RECCOMEND_SINGLE, mSingleViewHolder);
                        break;

                    case TYPE_TWO_THREE:
                        mTwoThreeViewHolder = new TwoThreeViewHolder();
                        // One layout serves both the two-image and three-image cases; the middle
                        // column is hidden on phones further down.
                        convertView = mLayoutInflater.inflate(R.layout.cn_recommend_two_three_item_layout, null);
                        mTwoThreeViewHolder.mTvTwoThreeReccomendName = convertView.findViewById(R.id.tv_two_three_reccomend_name);
                        //左边
                        mTwoThreeViewHolder.mLLTwoThreeLeft = convertView.findViewById(R.id.ll_two_three_left);
                        mTwoThreeViewHolder.mSdvTwoThreeLeftReccomend = convertView.findViewById(R.id.sdv_two_three_left_reccomend);
                        mTwoThreeViewHolder.mTvTopicTwoThreeLeftDesc = convertView.findViewById(R.id.tv_topic_two_three_left_desc);
                        mTwoThreeViewHolder.mTvTwoThreeLeftDesc = convertView.findViewById(R.id.tv_two_three_left_desc);
                        //中间
                        mTwoThreeViewHolder.mLLTwoThreeMid = convertView.findViewById(R.id.ll_two_three_mid);
                        mTwoThreeViewHolder.mSdvTwoThreeMidReccomend = convertView.findViewById(R.id.sdv_two_three_mid_reccomend);
                        mTwoThreeViewHolder.mTvTopicTwoThreeMidDesc = convertView.findViewById(R.id.tv_topic_two_three_mid_desc);
                        mTwoThreeViewHolder.mTvTwoThreeMidDesc = convertView.findViewById(R.id.tv_two_three_mid_desc);
                        //右边
                        mTwoThreeViewHolder.mLLTwoThreeRight = convertView.findViewById(R.id.ll_two_three_right);
                        mTwoThreeViewHolder.mSdvTwoThreeRightReccomend = convertView.findViewById(R.id.sdv_two_three_right_reccomend);
                        mTwoThreeViewHolder.mTvTopicTwoThreeRightDesc = convertView.findViewById(R.id.tv_topic_two_three_right_desc);
                        mTwoThreeViewHolder.mTvTwoThreeRightDesc = convertView.findViewById(R.id.tv_two_three_right_desc);
                        // The recycle branch reads this same key for TYPE_TWO_THREE rows.
                        convertView.setTag(R.id.TAG_SESSION_RECCOMEND_TWO_THREE, mTwoThreeViewHolder);
                        break;
                }

            } else {

                //有可复用resultView逻辑
                switch (mType) {

                    case TYPE_SINGLE:
                        // Relies on the list handing back only rows of the same view type. A row
                        // with no holder under this key yields null, and the null check below then
                        // skips binding.
                        mSingleViewHolder = (SingleViewHolder) convertView.getTag(R.id.TAG_SESSION_RECCOMEND_SINGLE);
                        break;

                    case TYPE_TWO_THREE:
                        // Same lookup for two/three rows; a missing tag leaves the holder null and
                        // the bind is skipped.
                        mTwoThreeViewHolder = (TwoThreeViewHolder) convertView.getTag(R.id.TAG_SESSION_RECCOMEND_TWO_THREE);
                        break;
                }

            }

            // Binds only when there is data. The element is read again here rather than through
            // getItem.
            if (mDataList != null && mDataList.size() > 0) {

                Object mObject = mDataList.get(position);
                switch (mType) {

                    case TYPE_SINGLE:
                        // This check can fail for an element of an unknown class, which also maps
                        // to TYPE_SINGLE. Such a row is inflated but left unbound.
                        if (mObject instanceof SessionReccomendSingleBean) {
                            final SessionReccomendSingleBean mSessionReccomendSingleBean = (SessionReccomendSingleBean) mObject;
                            if (mSessionReccomendSingleBean != null && mSingleViewHolder != null && mActivity != null) {

                                // The text is set, with 『』 around it, before visibility is
                                // decided. An empty title therefore still produces just the
                                // bracket pair, but that view is then hidden.
                                mSingleViewHolder.mTvSingleReccomendName.setText("『"+mSessionReccomendSingleBean.display_title+"』");
                                // The title shows only when mIsDisplayTitle is true and
                                // display_title is non-empty; every other case hides it.
                                if(mSessionReccomendSingleBean.mIsDisplayTitle){
                                    if(TextUtils.isEmpty(mSessionReccomendSingleBean.display_title)){
                                        mSingleViewHolder.mTvSingleReccomendName.setVisibility(View.GONE);
                                    }else{
                                        mSingleViewHolder.mTvSingleReccomendName.setVisibility(View.VISIBLE);
                                    }
                                }else{
                                    mSingleViewHolder.mTvSingleReccomendName.setVisibility(View.GONE);
                                }

                                try {
                                    // The cast assumes the image's parent in the layout is a
                                    // RelativeLayout. A mismatch throws ClassCastException, which
                                    // the catch logs, and the old height is kept.
                                    RelativeLayout.LayoutParams mRLLayoutParams = (RelativeLayout.LayoutParams) mSingleViewHolder.mSdvSingleReccomend.getLayoutParams();
                                    // Example: recommend_type 13 gets mSingleVipImageHeight, 100
                                    // gets mSingleQuestionImageHeight, and anything else, such as
                                    // 3 or 12, gets mSingleImageHeight.
                                    if(mSessionReccomendSingleBean.recommend_type == 13){
                                        mRLLayoutParams.height = mSingleVipImageHeight;
                                    }else if(mSessionReccomendSingleBean.recommend_type == 100){
                                        mRLLayoutParams.height = mSingleQuestionImageHeight;
                                    }else{
                                        mRLLayoutParams.height = mSingleImageHeight;
                                    }

                                    // Reapplied on every bind, so a recycled row doesn't keep the
                                    // previous item's height.
                                    mSingleViewHolder.mSdvSingleReccomend.setLayoutParams(mRLLayoutParams);
                                } catch (Exception e){
                                    e.printStackTrace();
                                }
                                // A non-empty image URL is always requested at mSingleImageWidth
                                // by mSingleImageHeight, whatever height the view was given above.
                                if(!TextUtils.isEmpty(mSessionReccomendSingleBean.image)){
                                    mSingleViewHolder.mSdvSingleReccomend.setController(FrescoUtil.getInstance().getDeafultDraweeController(mSingleViewHolder.mSdvSingleReccomend,CommonUtil.getSpeicalImageBywh(mSessionReccomendSingleBean.image,mSingleImageWidth,mSingleImageHeight)));
                                }else{
                                    // Without a URL, types 13 and 100 fall back to bundled
                                    // drawables. For other types the controller is not replaced
                                    // here.
                                    if(mSessionReccomendSingleBean.recommend_type == 13){
                                        mSingleViewHolder.mSdvSingleReccomend.setController(FrescoUtil.getInstance().getDeafultDraweeController(mSingleViewHolder.mSdvSingleReccomend,R.drawable.cn_session_reccomend_vip));
                                    }else if(mSessionReccomendSingleBean.recommend_type == 100){
                                        // This Stat event fires on every bind of a type-100 row
                                        // without an image URL, so scrolling it back into view
                                        // records it again.
                                        Stat.stat(Yoga.getInstance(),"yogastudio_feedbackgift_show");
                                        mSingleViewHolder.mSdvSingleReccomend.setController(FrescoUtil.getInstance().getDeafultDraweeController(mSingleViewHolder.mSdvSingleReccomend,R.drawable.cn_session_completed_gift));
                                    }
                                }

                                //重置上次数据
                                mSingleViewHolder.mLLSinglePlan.setVisibility(View.GONE);
                                // Both panels are hidden first, so only the switch below can
                                // reveal one. This stops a recycled row from showing the last
                                // item's panel.
                                mSingleViewHolder.mLLSingleOnlinePlay.setVisibility(View.GONE);

                                // Picks the overlay panel by recommend_type: 3 may show the plan
                                // panel, 12 shows the online-play panel, and other values leave
                                // both hidden.
                                switch (mSessionReccomendSingleBean.recommend_type){

                                    case 3:

                                        //线上教学
                                        mSingleViewHolder.mLLSingleOnlinePlay.setVisibility(View.GONE);
                                        // Only link_type 3 fills the plan panel; link_type 30 and
                                        // any other link_type keep it hidden.
                                        if(mSessionReccomendSingleBean.link_type == 3){

                                            //训练计划
                                            mSingleViewHolder.mLLSinglePlan.setVisibility(View.VISIBLE);

                                            if(!TextUtils.isEmpty(mSessionReccomendSingleBean.title)){
                                                mSingleViewHolder.mTvPlanTitle.setText(mSessionReccomendSingleBean.title);
                                            }else{
                                                mSingleViewHolder.mTvPlanTitle.setText("");
                                            }

                                            // Each value is a number followed by a localized
                                            // suffix string. Example: a session_count of 7 shows 7
                                            // followed by cn_plan_session_count_text.
                                            mSingleViewHolder.mTvPlanCount.setText(mSessionReccomendSingleBean.session_count + mActivity.getResources().getString(R.string.cn_plan_session_count_text));
                                            mSingleViewHolder.mTvPlanCalories.setText(mSessionReccomendSingleBean.calorie + mActivity.getResources().getString(R.string.cn_session_detail_calorie));
                                            mSingleViewHolder.mTvPlanPractiseCount.setText(mSessionReccomendSingleBean.downloads + mActivity.getResources().getString(R.string.exercise_persons_item));

                                        }else if(mSessionReccomendSingleBean.link_type == 30){

                                            //训练处方
                                            mSingleViewHolder.mLLSinglePlan.setVisibility(View.GONE);
                                        }

                                        break;

                                    // Shows the online-play panel and sizes it to the standard
                                    // single-image height.
                                    case 12:

                                        //线上教学
                                        mSingleViewHolder.mLLSinglePlan.setVisibility(View.GONE);
                                        // Shown after the reset above hid it, and the plan panel
                                        // is kept hidden for this type.
                                        mSingleViewHolder.mLLSingleOnlinePlay.setVisibility(View.VISIBLE);

                                        try {
                                            // Same RelativeLayout cast assumption as the image. A
                                            // failure only loses the resize, and the panel stays
                                            // visible.
                                            RelativeLayout.LayoutParams mRLLayoutParams = (RelativeLayout.LayoutParams) mSingleViewHolder.mLLSingleOnlinePlay.getLayoutParams();
                                            mRLLayoutParams.height = mSingleImageHeight;
                                            mSingleViewHolder.mLLSingleOnlinePlay.setLayoutParams(mRLLayoutParams);
                                        } catch (Exception e){
                                            e.printStackTrace();
                                        }
                                        if(!TextUtils.isEmpty(mSessionReccomendSingleBean.title)){
                                            mSingleViewHolder.mTvOnlinePlayTitle.setText(mSessionReccomendSingleBean.title);
                                        }else{
                                            mSingleViewHolder.mTvOnlinePlayTitle.setText("");
                                        }

                                        break;

                                }

                                // A new listener is attached on every bind. The final bean it
                                // captures makes a recycled row open the item it now shows, not an
                                // earlier one.
                                mSingleViewHolder.mSdvSingleReccomend.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {

                                        try{

                                            // The click route depends on link_type, not
                                            // recommend_type. A link_type not listed does nothing.
                                            if(mSessionReccomendSingleBean != null && mActivity != null){
                                                // Any exception in a branch, including a failed
                                                // launch or a bad number parse, is caught below and
                                                // only printed.
                                                switch (mSessionReccomendSingleBean.link_type){

                                                    case 3:

                                                        //训练计划
                                                        Dispatch.enterPlanDetail(mActivity,mSessionReccomendSingleBean.link_content, 1,mRequestCode,true);
                                                        break;

                                                    case 30:

                                                        //训练处方
                                                        Dispatch.enterPlanDetail(mActivity,mSessionReccomendSingleBean.link_content, 2,mRequestCode,true);
                                                        break;

                                                    case 13:
                                                        // When hosted by SessionCompletedActivity, the event
                                                        // name depends on isShareSuccessful(). Other hosts
                                                        // record nothing.
                                                        if(mActivity instanceof SessionCompletedActivity){
                                                            if(((SessionCompletedActivity) mActivity).isShareSuccessful()){
                                                                Stat.stat(mActivity, "finishworkout_recommen_click","finishworkout_recommen_click_pro");
                                                            }else{
                                                                Stat.stat(mActivity, "shareworkout_recommend_click","PRO");
                                                            }
                                                        }
                                                        // The user type is read at click time, so it
                                                        // reflects any change since the row was bound.
                                                        PageJump.jumpToVip(mActivity,43,mMemberManager.getUserType(),mRequestCode,true);
                                                        break;

                                                    case 12:

                                                        //我的教室
                                                        if(mActivity instanceof SessionCompletedActivity){
                                                            if(((SessionCompletedActivity) mActivity).isShareSuccessful()){
                                                                Stat.stat(mActivity, "finishworkout_recommen_click","coachstudio");
                                                            }else{
                                                                Stat.stat(mActivity, "shareworkout_recommend_click","coachstudio");
                                                            }
                                                        }
                                                        // An empty session id means the user is not logged
                                                        // in, so the login screen opens instead of the
                                                        // content. This happens without a request code.
                                                        String mSid = MemberManager.getInstance().getSid();
                                                        if(TextUtils.isEmpty(mSid)){
                                                            //未登录
                                                            Intent mLoginIntent = new Intent(mActivity, NewLogInActivity.class);
                                                            mActivity.startActivity(mLoginIntent);
                                                        }else{
                                                            //已经登录
                                                            int mUserType = MemberManager.getInstance().getUserType();
                                                            // Example: with is_vip 1 and a user type of 0 or 1,
                                                            // the guide dialog opens. A user type of 2 or more,
                                                            // or is_vip other than 1, opens the media directly.
                                                            if(mSessionReccomendSingleBean.is_vip == 1 && mUserType< 2){
                                                                //vip课程且用户类型不够,弹窗引导开通
                                                                String mIKnowText = mActivity.getString(R.string.hint_ok);
                                                                // The builder may return null, which is checked
                                                                // before showing the dialog. Its positive button
                                                                // opens the VIP page with 40 as the second argument.
                                                                YogaScaleDialog mYogaScaleDialog = new YogaScaleDialog.Builder(mActivity)
                                                                        .setDialogBg(R.drawable.vip_guide_bg)
                                                                        .setSubmitText(mIKnowText)
                                                                        .setPositiveListener(new YogaScaleDialog.OnPositiveClickListener() {
                                                                            @Override
                                                                            public void onClick() {
                                                                                if(mActivity != null && mMemberManager!=null){
                                                                                    PageJump.jumpToVip(mActivity, 40, mMemberManager.getUserType(),mRequestCode,true);
                                                                                }
                                                                            }
                                                                        }).builder();
                                                                if(mYogaScaleDialog != null){
                                                                    // Neither back nor an outside touch closes the
                                                                    // dialog, so its button is the only way out defined
                                                                    // here.
                                                                    mYogaScaleDialog.setCancelable(false);
                                                                    mYogaScaleDialog.setCanceledOnTouchOutside(false);
                                                                    mYogaScaleDialog.show();
                                                                }
                                                            }else{
                                                                // Opens online media using the bean's link_title and
                                                                // link_content, with the remaining arguments fixed.
                                                                Dispatch.enterOnLineMedia(mActivity, mSessionReccomendSingleBean.link_title, mSessionReccomendSingleBean.link_content, 1,
                                                                        null, null,0,0,0,false, mRequestCode, true);
                                                            }
                                                        }

                                                        break;

                                                    case 21:

                                                        //瑜伽塾
                                                        Stat.stat(mActivity, "yogastudio_pay_from", "popwindow");
                                                        // link_content must parse as an int. Example: "123"
                                                        // opens item 123, while "abc" throws
                                                        // NumberFormatException, which the outer catch
                                                        // prints, and nothing opens.
                                                        Dispatch.enterYogaSchoolDetail(mActivity, Integer.parseInt(mSessionReccomendSingleBean.link_content), "", mRequestCode, true,2);
                                                        break;

                                                    case 100:

                                                        //当做H5页面处理
                                                        Stat.stat(Yoga.getInstance(), "yogastudio_feedbackgift_click");
                                                        // link_type 100 opens link_content in the in-app
                                                        // browser, titled with link_title.
                                                        Dispatch.enterCocahWebBrowser(mActivity, mSessionReccomendSingleBean.link_content, false, mSessionReccomendSingleBean.link_title, 0, 0, false);
                                                        break;
                                                }
                                            }
                                        } catch (Exception e){
                                            e.printStackTrace();
                                        }
                                    }
                                });
                            }
                        }
                        // Rows whose element has the wrong class for this type leave the switch
                        // unbound.
                        break;

                    case TYPE_TWO_THREE:
                        // The same class check as the single case, guarding the cast below.
                        if (mObject instanceof SessionReccomendTwoThreeBean) {
                            final SessionReccomendTwoThreeBean mSessionReccomendTwoThreeBean = (SessionReccomendTwoThreeBean) mObject;
                            if (mSessionReccomendTwoThreeBean != null && mTwoThreeViewHolder != null) {

                                // The title needs both a non-empty display_title and
                                // mIsDisplayTitle to show. Unlike the single row, the text is only
                                // set when display_title is non-empty.
                                if(!TextUtils.isEmpty(mSessionReccomendTwoThreeBean.display_title)){
                                    mTwoThreeViewHolder.mTvTwoThreeReccomendName.setText("『"+mSessionReccomendTwoThreeBean.display_title+"』");
                                    if(mSessionReccomendTwoThreeBean.mIsDisplayTitle){
                                        mTwoThreeViewHolder.mTvTwoThreeReccomendName.setVisibility(View.VISIBLE);
                                    }else{
                                        mTwoThreeViewHolder.mTvTwoThreeReccomendName.setVisibility(View.GONE);
                                    }
                                }else{
                                    mTwoThreeViewHolder.mTvTwoThreeReccomendName.setVisibility(View.GONE);
                                }

                                // Layout params are fetched once, changed in the branches below,
                                // then written back. They must be reset on every bind because
                                // recycled rows keep earlier heights.
                                RelativeLayout.LayoutParams mRLLeftLayoutParams = (RelativeLayout.LayoutParams) mTwoThreeViewHolder.mSdvTwoThreeLeftReccomend.getLayoutParams();
                                RelativeLayout.LayoutParams mRLMidLayoutParams = (RelativeLayout.LayoutParams) mTwoThreeViewHolder.mSdvTwoThreeMidReccomend.getLayoutParams();
                                RelativeLayout.LayoutParams mRLRightLayoutParams = (RelativeLayout.LayoutParams) mTwoThreeViewHolder.mSdvTwoThreeRightReccomend.getLayoutParams();

                                // Topic caption params are changed only when recommend_type is 25.
                                // Other types leave them as they are.
                                RelativeLayout.LayoutParams mRLTopicLeftLayoutParams = (RelativeLayout.LayoutParams) mTwoThreeViewHolder.mTvTopicTwoThreeLeftDesc.getLayoutParams();
                                RelativeLayout.LayoutParams mRLTopicMidLayoutParams = (RelativeLayout.LayoutParams) mTwoThreeViewHolder.mTvTopicTwoThreeMidDesc.getLayoutParams();
                                RelativeLayout.LayoutParams mRLTopicRightLayoutParams = (RelativeLayout.LayoutParams) mTwoThreeViewHolder.mTvTopicTwoThreeRightDesc.getLayoutParams();

                                // These stay null unless the matching image field is non-empty.
                                // mMidImage is only ever filled on tablets, so the middle column
                                // collapses on phones.
                                String mLeftImage = null;
                                String mMidImage = null;
                                String mRightImage = null;

                                // The isSw600 resource decides the column count: three on tablets,
                                // two on phones.
                                if(mActivity.getResources().getBoolean(R.bool.isSw600)){//平板三图

                                    // Square Yz sizes are the default, so a recommend_type other
                                    // than 2, 23 or 25 still gets a usable height.
                                    mRLLeftLayoutParams.height = mYzThreeImageHeight;
                                    mRLMidLayoutParams.height = mYzThreeImageHeight;
                                    mRLRightLayoutParams.height = mYzThreeImageHeight;

                                    // These values are passed to getSpeicalImageBywh, so the
                                    // requested image size matches the column's type.
                                    int mTempWidth = mYzThreeImageWidth;
                                    int mTempHeight = mYzThreeImageHeight;

                                    // Example on a 1536px tablet: type 2 gives 483x362, type 23
                                    // gives 483x483, and type 25 gives 483x289.
                                    if(mSessionReccomendTwoThreeBean.recommend_type == 2){//课程
                                        mRLLeftLayoutParams.height = mSessionThreeImageHeight;
                                        mRLMidLayoutParams.height = mSessionThreeImageHeight;
                                        mRLRightLayoutParams.height = mSessionThreeImageHeight;

                                        mTempWidth = mSessionThreeImageWidth;
                                        mTempHeight = mSessionThreeImageHeight;
                                    }else if(mSessionReccomendTwoThreeBean.recommend_type == 23){//有赞商品
                                        mRLLeftLayoutParams.height = mYzThreeImageHeight;
                                        mRLMidLayoutParams.height = mYzThreeImageHeight;
                                        mRLRightLayoutParams.height = mYzThreeImageHeight;

                                        mTempWidth = mYzThreeImageWidth;
                                        mTempHeight = mYzThreeImageHeight;
                                    }else if(mSessionReccomendTwoThreeBean.recommend_type == 25){//专区
                                        mRLLeftLayoutParams.height = mTopicThreeImageHeight;
                                        mRLMidLayoutParams.height = mTopicThreeImageHeight;
                                        mRLRightLayoutParams.height = mTopicThreeImageHeight;

                                        // Only type 25 sizes the topic captions to match the image
                                        // height.
                                        mRLTopicLeftLayoutParams.height = mTopicThreeImageHeight;
                                        mRLTopicMidLayoutParams.height = mTopicThreeImageHeight;
                                        mRLTopicRightLayoutParams.height = mTopicThreeImageHeight;

                                        mTempWidth = mTopicThreeImageWidth;
                                        mTempHeight = mTopicThreeImageHeight;
                                    }


                                    // Each URL is sized only if present. An empty field leaves its
                                    // variable null, and that column is hidden below.
                                    if(!TextUtils.isEmpty(mSessionReccomendTwoThreeBean.left_image)){
                                        mLeftImage = CommonUtil.getSpeicalImageBywh(mSessionReccomendTwoThreeBean.left_image,mTempWidth,mTempHeight);
                                    }
                                    if(!TextUtils.isEmpty(mSessionReccomendTwoThreeBean.mid_image)){
                                        mMidImage = CommonUtil.getSpeicalImageBywh(mSessionReccomendTwoThreeBean.mid_image,mTempWidth,mTempHeight);
                                    }
                                    if(!TextUtils.isEmpty(mSessionReccomendTwoThreeBean.right_image)){
                                        mRightImage = CommonUtil.getSpeicalImageBywh(mSessionReccomendTwoThreeBean.right_image,mTempWidth,mTempHeight);
                                    }
                                    // The middle params are written only on tablets, since the
                                    // phone branch never changes them.
                                    mTwoThreeViewHolder.mSdvTwoThreeMidReccomend.setLayoutParams(mRLMidLayoutParams);
                                    mTwoThreeViewHolder.mTvTopicTwoThreeMidDesc.setLayoutParams(mRLTopicMidLayoutParams);

                                }else{

                                    // The phone branch changes only the left and right columns;
                                    // the middle one is hidden below.
                                    mRLLeftLayoutParams.height = mYzTwoImageHeight;
                                    mRLRightLayoutParams.height = mYzTwoImageHeight;

                                    // Example on a 1080px phone: type 2 gives 492x369, type 23
                                    // gives 492x492, and type 25 gives 492x295.
                                    int mTempWidth = mYzTwoImageWidth;
                                    int mTempHeight = mYzTwoImageHeight;

                                    if(mSessionReccomendTwoThreeBean.recommend_type == 2){//课程
                                        mRLLeftLayoutParams.height = mSessionTwoImageHeight;
                                        mRLRightLayoutParams.height = mSessionTwoImageHeight;

                                        mTempWidth = mSessionTwoImageWidth;
                                        mTempHeight = mSessionTwoImageHeight;
                                    }else if(mSessionReccomendTwoThreeBean.recommend_type == 23){//有赞商品
                                        mRLLeftLayoutParams.height = mYzTwoImageHeight;
                                        mRLRightLayoutParams.height = mYzTwoImageHeight;

                                        mTempWidth = mYzTwoImageWidth;
                                        mTempHeight = mYzTwoImageHeight;
                                    }else if(mSessionReccomendTwoThreeBean.recommend_type == 25){//专题课
                                        // Topic columns also need their captions resized to the
                                        // same height.
                                        mRLLeftLayoutParams.height = mTopicTwoImageHeight;
                                        mRLRightLayoutParams.height = mTopicTwoImageHeight;

                                        // Only left and right captions exist on phones.
                                        mRLTopicLeftLayoutParams.height = mTopicTwoImageHeight;
                                        mRLTopicRightLayoutParams.height = mTopicTwoImageHeight;

                                        mTempWidth = mTopicTwoImageWidth;
                                        mTempHeight = mTopicTwoImageHeight;
                                    }

                                    // mid_image is not read here, so a bean's middle entry is
                                    // ignored on phones.
                                    if(!TextUtils.isEmpty(mSessionReccomendTwoThreeBean.left_image)){
                                        mLeftImage = CommonUtil.getSpeicalImageBywh(mSessionReccomendTwoThreeBean.left_image,mTempWidth,mTempHeight);
                                    }

                                    if(!TextUtils.isEmpty(mSessionReccomendTwoThreeBean.right_image)){
                                        mRightImage = CommonUtil.getSpeicalImageBywh(mSessionReccomendTwoThreeBean.right_image,mTempWidth,mTempHeight);
                                    }
                                }
                                // Written back for both device branches, because left and right
                                // columns exist in both.
                                mTwoThreeViewHolder.mSdvTwoThreeLeftReccomend.setLayoutParams(mRLLeftLayoutParams);
                                mTwoThreeViewHolder.mSdvTwoThreeRightReccomend.setLayoutParams(mRLRightLayoutParams);
                                mTwoThreeViewHolder.mTvTopicTwoThreeLeftDesc.setLayoutParams(mRLTopicLeftLayoutParams);
                                mTwoThreeViewHolder.mTvTopicTwoThreeRightDesc.setLayoutParams(mRLTopicRightLayoutParams);


                                //-----------左--------------
                                if(!TextUtils.isEmpty(mSessionReccomendTwoThreeBean.left_image)){

                                    // Each column shows only when its raw image field is
                                    // non-empty. Otherwise it becomes INVISIBLE, which keeps its
                                    // width so the other columns don't move.
                                    mTwoThreeViewHolder.mLLTwoThreeLeft.setVisibility(View.VISIBLE);
                                    mTwoThreeViewHolder.mSdvTwoThreeLeftReccomend.setController(FrescoUtil.getInstance().getDeafultDraweeController(mTwoThreeViewHolder.mSdvTwoThreeLeftReccomend,mLeftImage));

                                    // Type 25 shows the topic caption and hides the plain one;
                                    // every other type does the opposite. Both captions get the
                                    // same text, so switching needs no rebind.
                                    if(mSessionReccomendTwoThreeBean.recommend_type == 25){
                                        mTwoThreeViewHolder.mTvTwoThreeLeftDesc.setVisibility(View.GONE);
                                        mTwoThreeViewHolder.mTvTopicTwoThreeLeftDesc.setVisibility(View.VISIBLE);
                                    }else{
                                        mTwoThreeViewHolder.mTvTwoThreeLeftDesc.setVisibility(View.VISIBLE);
                                        mTwoThreeViewHolder.mTvTopicTwoThreeLeftDesc.setVisibility(View.GONE);
                                    }
                                    // An empty title is written as "" so a recycled row doesn't
                                    // keep old text.
                                    if(!TextUtils.isEmpty(mSessionReccomendTwoThreeBean.left_title)){
                                        mTwoThreeViewHolder.mTvTwoThreeLeftDesc.setText(mSessionReccomendTwoThreeBean.left_title);
                                        mTwoThreeViewHolder.mTvTopicTwoThreeLeftDesc.setText(mSessionReccomendTwoThreeBean.left_title);
                                    }else{
                                        mTwoThreeViewHolder.mTvTwoThreeLeftDesc.setText("");
                                        mTwoThreeViewHolder.mTvTopicTwoThreeLeftDesc.setText("");
                                    }
                                }else{
                                    // INVISIBLE, not GONE, so an empty left slot still takes up
                                    // its column.
                                    mTwoThreeViewHolder.mLLTwoThreeLeft.setVisibility(View.INVISIBLE);
                                }

                                //-----------中--------------
                                if(!TextUtils.isEmpty(mMidImage)){

                                    // This tests mMidImage rather than mid_image. On phones
                                    // mMidImage is always null, so this block runs only on
                                    // tablets.
                                    mTwoThreeViewHolder.mLLTwoThreeMid.setVisibility(View.VISIBLE);
                                    mTwoThreeViewHolder.mSdvTwoThreeMidReccomend.setController(FrescoUtil.getInstance().getDeafultDraweeController(mTwoThreeViewHolder.mSdvTwoThreeMidReccomend,mMidImage));

                                    if(mSessionReccomendTwoThreeBean.recommend_type == 25){
                                        mTwoThreeViewHolder.mTvTwoThreeMidDesc.setVisibility(View.GONE);
                                        mTwoThreeViewHolder.mTvTopicTwoThreeMidDesc.setVisibility(View.VISIBLE);
                                    }else{
                                        mTwoThreeViewHolder.mTvTwoThreeMidDesc.setVisibility(View.VISIBLE);
                                        mTwoThreeViewHolder.mTvTopicTwoThreeMidDesc.setVisibility(View.GONE);
                                    }
                                    if(!TextUtils.isEmpty(mSessionReccomendTwoThreeBean.mid_title)){
                                        mTwoThreeViewHolder.mTvTwoThreeMidDesc.setText(mSessionReccomendTwoThreeBean.mid_title);
                                        mTwoThreeViewHolder.mTvTopicTwoThreeMidDesc.setText(mSessionReccomendTwoThreeBean.mid_title);
                                    }else{
                                        mTwoThreeViewHolder.mTvTwoThreeMidDesc.setText("");
                                        mTwoThreeViewHolder.mTvTopicTwoThreeMidDesc.setText("");
                                    }
                                }else{
                                    // Tablets keep the empty middle slot's width so the
                                    // three-column grid stays aligned. Phones use GONE so left and
                                    // right split the row.
                                    if(mActivity.getResources().getBoolean(R.bool.isSw600)){//平板保留中间占位
                                        mTwoThreeViewHolder.mLLTwoThreeMid.setVisibility(View.INVISIBLE);
                                    }else{
                                        // Used on every phone bind, since mMidImage is always null
                                        // there.
                                        mTwoThreeViewHolder.mLLTwoThreeMid.setVisibility(View.GONE);
                                    }
                                }


                                //-----------右--------------
                                if(!TextUtils.isEmpty(mSessionReccomendTwoThreeBean.right_image)){

                                    // Same pattern as the left column, using the right-hand
                                    // fields.
                                    mTwoThreeViewHolder.mLLTwoThreeRight.setVisibility(View.VISIBLE);
                                    mTwoThreeViewHolder.mSdvTwoThreeRightReccomend.setController(FrescoUtil.getInstance().getDeafultDraweeController(mTwoThreeViewHolder.mSdvTwoThreeRightReccomend,mRightImage));

                                    if(mSessionReccomendTwoThreeBean.recommend_type == 25){
                                        mTwoThreeViewHolder.mTvTwoThreeRightDesc.setVisibility(View.GONE);
                                        mTwoThreeViewHolder.mTvTopicTwoThreeRightDesc.setVisibility(View.VISIBLE);
                                    }else{
                                        mTwoThreeViewHolder.mTvTwoThreeRightDesc.setVisibility(View.VISIBLE);
                                        mTwoThreeViewHolder.mTvTopicTwoThreeRightDesc.setVisibility(View.GONE);
                                    }
                                    if(!TextUtils.isEmpty(mSessionReccomendTwoThreeBean.right_title)){
                                        mTwoThreeViewHolder.mTvTwoThreeRightDesc.setText(mSessionReccomendTwoThreeBean.right_title);
                                        mTwoThreeViewHolder.mTvTopicTwoThreeRightDesc.setText(mSessionReccomendTwoThreeBean.right_title);
                                    }else{
                                        mTwoThreeViewHolder.mTvTwoThreeRightDesc.setText("");
                                        mTwoThreeViewHolder.mTvTopicTwoThreeRightDesc.setText("");
                                    }
                                }else{
                                    // Keeps the right column's space, so a row with only a left
                                    // image doesn't stretch it.
                                    mTwoThreeViewHolder.mLLTwoThreeRight.setVisibility(View.INVISIBLE);
                                }

                                // The numbers 1, 2 and 3 select left, middle and right link
                                // content in clickTwoThreeItem. Listeners are reattached each bind
                                // to capture the current bean.
                                mTwoThreeViewHolder.mSdvTwoThreeLeftReccomend.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        clickTwoThreeItem(mSessionReccomendTwoThreeBean, 1);
                                    }
                                });
                                // On phones the middle column is GONE, so this listener can't be
                                // reached there.
                                mTwoThreeViewHolder.mSdvTwoThreeMidReccomend.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        clickTwoThreeItem(mSessionReccomendTwoThreeBean, 2);
                                    }
                                });
                                mTwoThreeViewHolder.mSdvTwoThreeRightReccomend.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        clickTwoThreeItem(mSessionReccomendTwoThreeBean, 3);
                                    }
                                });
                            }
                        }
                        break;
                }
            }
        }
        return convertView;

    }

    /**
     * 双图,三图点击事件
     */
    private void clickTwoThreeItem(SessionReccomendTwoThreeBean mSessionReccomendTwoThreeBean, int mClickType) {
        // Routes a click on column 1, 2 or 3 by recommend_type: 2 opens session detail, 23 opens
        // the Dispatch.enterYouZanSpecial screen, and 25 opens topic detail, each with the
        // matching link content. Any other recommend_type or column number does nothing.
        // Exceptions are caught and only printed.
        try{

            if(mSessionReccomendTwoThreeBean != null && mActivity != null){
                // Unlike the single row, this switch uses recommend_type, the same value that
                // chose the image sizes.
                switch (mSessionReccomendTwoThreeBean.recommend_type){

                    // A Stat event is recorded before the screen opens, chosen by share state when
                    // hosted by SessionCompletedActivity.
                    case 2:
                        if(mActivity instanceof SessionCompletedActivity){
                            if(((SessionCompletedActivity) mActivity).isShareSuccessful()){
                                Stat.stat(mActivity, "finishworkout_recommen_click","yogastudio");
                            }else{
                                Stat.stat(mActivity, "shareworkout_recommend_click","yogastudio");
                            }
                        }
                        // Example: a click on the right image passes 3, so right_link_content is
                        // sent to enterSessionDetail.
                        if(mClickType == 1){
                            Dispatch.enterSessionDetail(mActivity,mSessionReccomendTwoThreeBean.left_link_content, 0,mRequestCode,true);
                        }else if(mClickType == 2){
                            Dispatch.enterSessionDetail(mActivity,mSessionReccomendTwoThreeBean.mid_link_content, 0,mRequestCode,true);
                        }else if(mClickType == 3){
                            Dispatch.enterSessionDetail(mActivity,mSessionReccomendTwoThreeBean.right_link_content, 0,mRequestCode,true);
                        }
                        break;

                    // Same three-way choice of link content, sent to the enterYouZanSpecial
                    // screen.
                    case 23:
                        if(mActivity instanceof SessionCompletedActivity){
                            if(((SessionCompletedActivity) mActivity).isShareSuccessful()){
                                Stat.stat(mActivity, "finishworkout_recommen_click","mallproduct");
                            }else{
                                Stat.stat(mActivity, "shareworkout_recommend_click","mallproduct");
                            }
                        }
                        if(mClickType == 1){
                            Dispatch.enterYouZanSpecial(mActivity, mSessionReccomendTwoThreeBean.left_link_content,mRequestCode,true);
                        }else if(mClickType == 2){
                            Dispatch.enterYouZanSpecial(mActivity, mSessionReccomendTwoThreeBean.mid_link_content,mRequestCode,true);
                        }else if(mClickType == 3){
                            Dispatch.enterYouZanSpecial(mActivity, mSessionReccomendTwoThreeBean.right_link_content,mRequestCode,true);
                        }
                        break;

                    // Type 25 entries open topic details with the link content of the clicked
                    // column.
                    case 25:
                        if(mActivity instanceof SessionCompletedActivity){
                            if(((SessionCompletedActivity) mActivity).isShareSuccessful()){
                                Stat.stat(mActivity, "finishworkout_recommen_click","post");
                            }else{
                                Stat.stat(mActivity, "shareworkout_recommend_click","post");
                            }
                        }
                        if(mClickType == 1){
                            Dispatch.enterTopicDetail(mActivity,mSessionReccomendTwoThreeBean.left_link_content, mRequestCode, true);
                        }else if(mClickType == 2){
                            Dispatch.enterTopicDetail(mActivity,mSessionReccomendTwoThreeBean.mid_link_content, mRequestCode, true);
                        }else if(mClickType == 3){
                            Dispatch.enterTopicDetail(mActivity,mSessionReccomendTwoThreeBean.right_link_content, mRequestCode, true);
                        }
                        break;
                }
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 更新适配器数据
     * @param mDataList
     */
    public void updateAdapterData(ArrayList<Object> mDataList){
        // Stores the caller's list reference, so later changes the caller makes to it are visible
        // here. Callers should notify again after such changes.
        this.mDataList = mDataList;
        // Tells the attached list to call getCount and getView again with the new data.
        SessionCompletedAdapter.this.notifyDataSetChanged();
    }

    /**
     * 单图ViewHolder
     */
    private static class SingleViewHolder {

        /**
         * Title line above the single image; shown only if allowed and non-empty.
         */
        TextView mTvSingleReccomendName;
        SimpleDraweeView mSdvSingleReccomend;

        /**
         * Online-play panel, shown only for recommend_type 12 and sized to the single-image
         * height.
         */
        LinearLayout mLLSingleOnlinePlay;
        TextView mTvOnlinePlayTitle;

        /**
         * Plan panel, shown only when recommend_type is 3 and link_type is 3.
         */
        LinearLayout mLLSinglePlan;
        TextView mTvPlanCalories;
        TextView mTvPlanCount;
        TextView mTvPlanTitle;
        TextView mTvPlanPractiseCount;
    }

    /**
     * 两图三图共用ViewHolder
     */
    private static class TwoThreeViewHolder {

        /**
         * Shared title line for two/three rows.
         */
        TextView mTvTwoThreeReccomendName;

        /**
         * Left column: the container's visibility, the image, and two captions, of which type 25
         * shows the topic one and other types the plain one.
         */
        LinearLayout mLLTwoThreeLeft;
        SimpleDraweeView mSdvTwoThreeLeftReccomend;
        TextView mTvTopicTwoThreeLeftDesc;
        TextView mTvTwoThreeLeftDesc;

        /**
         * Middle column, used only on tablets and hidden with GONE on phones.
         */
        LinearLayout mLLTwoThreeMid;
        SimpleDraweeView mSdvTwoThreeMidReccomend;
        TextView mTvTopicTwoThreeMidDesc;
        TextView mTvTwoThreeMidDesc;

        /**
         * Right column, laid out like the left one.
         */
        LinearLayout mLLTwoThreeRight;
        SimpleDraweeView mSdvTwoThreeRightReccomend;
        TextView mTvTopicTwoThreeRightDesc;
        TextView mTvTwoThreeRightDesc;
    }
    /**
     * Returns the fixed request code that every launch from this adapter passes.
     */
    public int getmRequestCode(){
        return mRequestCode;
    }
}
