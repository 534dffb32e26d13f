/*
 * Builds a self-advancing image carousel: a cycling pager, fed by an inner adapter, shows one
 * Fresco image per Banner, and a dot indicator follows the selected page. A Handler message loop
 * moves the pager forward every five seconds. Touching the pager removes the pending message, and
 * lifting or cancelling the touch queues it again. Callers pass banners through setData, attach
 * the root view from getView, and start the loop with startAutoRun or setPosition. When a page is
 * built or tapped, a banner that carries tracking URL lists starts a list request; the result is
 * matched by banner id, and each matched URL is sent as its own request.
 */
package com.rendalor.cn.model.item;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import androidx.viewpager.widget.PagerAdapter;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.rendalor.cn.R;
import com.rendalor.cn.Yoga;
import com.rendalor.cn.activity.TeachingActivity;
import com.rendalor.cn.activity.TopicActivity;
import com.rendalor.cn.components.fresco.FrescoUtil;
import com.rendalor.cn.components.stat.Stat;
import com.rendalor.cn.manager.BoxManager;
import com.rendalor.cn.model.bean.Banner;
import com.rendalor.cn.model.bean.YogaJumpBean;
import com.rendalor.cn.netrequest.GetYiDongAdTask;
import com.rendalor.cn.netrequest.GetYiDongListTask;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.cn.widget.FlowIndicator;
import com.rendalor.cn.widget.XCCycleViewPager;
import com.facebook.drawee.view.SimpleDraweeView;
import com.fensario.net.ordinal.ProjJSONNetTaskListener;
import com.fensario.net.ordinal.ProjProtocolTask;
import com.fensario.net.projtask.ProjTaskHandler;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class BannerController {
    /**
     * Used for the first delay queued by startAutoRun, and again for every later delay, because
     * the handler passes it back into next.
     */
    private static final int NORMAL_SKIP_TIME = 5 * 1000;//毫秒
    /**
     * The message `what` code for skip messages; removeMessages targets this code, so only skip
     * messages are cancelled.
     */
    private static final int MESSAGE_CODE_NORMAL_SKIP_IMAGE = 123;
    private Activity mActivity;
    /**
     * Written by next and setPosition only as the target page; next recomputes it from the pager's
     * current item each time and never reads the stored value back.
     */
    private int mCurrentIndex = 0;
    private Adapter mAdapter;
    private FlowIndicator mFlowIndicator;
    private XCCycleViewPager mCircledViewPager;
    private View mRootView;
    /**
     * Each delivered skip message calls next, which queues the following one, so one message keeps
     * the loop alive until it is removed or the activity finishes.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case MESSAGE_CODE_NORMAL_SKIP_IMAGE:
                    next(NORMAL_SKIP_TIME);
                    break;
            }
        }

        ;
    };

    /**
     * Sets the indicator's first page and its selected and unselected colors, and converts the dot
     * radius (3dp) and spacing (5dp) to pixels for the screen density before applying them.
     */
    public BannerController(Activity activity) {
        this.mActivity = activity;
        // Inflated without a parent, so the root gets layout params only when a caller adds it to
        // a container.
        mRootView = LayoutInflater.from(mActivity).inflate(R.layout.banner_layout, null);
        mFlowIndicator = (FlowIndicator) mRootView.findViewById(R.id.flowindicator);
        mFlowIndicator.setCurrent(0);
        mFlowIndicator.setSelectedColor(Yoga.getInstance().getResources().getColor(R.color.cn_white_100_color));
        mFlowIndicator.setUnSelectedColor(Yoga.getInstance().getResources().getColor(R.color.cn_white_50_color));
        int radius = CommonUtil.dip2px(Yoga.getInstance(), 3);
        int space = CommonUtil.dip2px(Yoga.getInstance(), 5);
        mFlowIndicator.setRadius(radius);
        mFlowIndicator.setSpace(space);
        mCircledViewPager = (XCCycleViewPager) mRootView.findViewById(R.id.viewpager);
        mCircledViewPager.setCurrentItem(0);
        mCircledViewPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // ACTION_DOWN removes the pending skip so the carousel does not move under the
                // user's finger; UP or CANCEL restarts a full five-second countdown through
                // startAutoRun.
                int action = event.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        mHandler.removeMessages(MESSAGE_CODE_NORMAL_SKIP_IMAGE);
                        break;

                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        startAutoRun();
                        break;
                }
                // Returning false leaves the event unconsumed, so the pager still handles the
                // swipe itself.
                return false;
            }
        });
        mAdapter = new Adapter();
        mCircledViewPager.setAdapter(mAdapter);
        // Only a TopicActivity host gets the zero limit and an offscreen page limit of 0; any
        // exception from these calls is printed and construction goes on.
        try {
            if (null != mActivity && mActivity instanceof TopicActivity) {
                mCircledViewPager.setIsLimitZero(true);
                mCircledViewPager.setOffscreenPageLimit(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        mCircledViewPager.setOnPageChangeListener(new XCCycleViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                try {
                    if (null != mFlowIndicator) {
                        mFlowIndicator.setCurrent(position);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Moves forward one page with animation, then queues the next skip after delay. With 4 banners
     * on item 3, the target is 3 + 1 = 4, and 4 >= 4 wraps it to 0. With no banners, 1 >= 0 gives
     * 0.
     */
    private void next(int delay) {
        // A finishing activity returns before anything is queued, which ends the loop. A null
        // activity does not stop it.
        if (null != mActivity && mActivity.isFinishing()) return;
        this.mCurrentIndex = this.mCircledViewPager.getCurrentItem() + 1;
        if (this.mCurrentIndex >= this.mAdapter.getCount()) {
            this.mCurrentIndex = 0;
        }
        this.mCircledViewPager.setCurrentItem(this.mCurrentIndex, true);
        this.mHandler.sendMessageDelayed(this.mHandler.obtainMessage(MESSAGE_CODE_NORMAL_SKIP_IMAGE), delay);
    }

    /**
     * The list must be non-null because the adapter clones it; the shallow copy means later
     * changes to the caller's list do not reach the pages until the next setData call. The method
     * does not start the auto-advance loop.
     */
    public void setData(ArrayList<Banner> list) {
        this.mAdapter.setData(list);
        this.mAdapter.notifyDataSetChanged();
        this.mFlowIndicator.setSize(mAdapter.getCount());
        // With zero or one banner there is nothing to page through, so the indicator is hidden.
        if (mAdapter.getCount() > 1) {
            this.mFlowIndicator.setVisibility(View.VISIBLE);
        } else {
            this.mFlowIndicator.setVisibility(View.GONE);
        }
    }

    /**
     * Jumps with animation and restarts the countdown, so the next automatic move comes a full
     * five seconds after the jump.
     */
    public void setPosition(int position) {
        this.mCurrentIndex = position;
        this.mCircledViewPager.setCurrentItem(this.mCurrentIndex, true);
        startAutoRun();
    }

    /**
     * Clearing first leaves exactly one skip message pending, so repeated calls, such as on every
     * touch release, do not stack parallel loops.
     */
    public void startAutoRun() {
        this.mHandler.removeMessages(MESSAGE_CODE_NORMAL_SKIP_IMAGE);
        this.mHandler.sendMessageDelayed(this.mHandler.obtainMessage(MESSAGE_CODE_NORMAL_SKIP_IMAGE),
                NORMAL_SKIP_TIME);
    }

    /**
     * If the root is still attached, every child of the old parent is removed, siblings included,
     * so the same view can be added to a new container.
     */
    public View getView() {
        if (null != mRootView.getParent()) {
            // 防止重复添加
            ((ViewGroup) mRootView.getParent()).removeAllViews();
        }
        return mRootView;
    }

    /**
     * Each page's view is its own key: instantiateItem returns the view, and isViewFromObject
     * compares by identity.
     */
    private class Adapter extends PagerAdapter {
        private ArrayList<Banner> mList = new ArrayList<Banner>();

        @SuppressWarnings("unchecked")
        public void setData(ArrayList<Banner> list) {
            this.mList = (ArrayList<Banner>) list.clone();
        }

        @Override
        public int getCount() {
            // Reports 0 when the list is null, so next and setData's indicator sizing never
            // dereference it.
            return mList != null ? mList.size() : 0;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return (view == object);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            SimpleDraweeView image = null;
            if (null != mActivity && null != mList && mList.size() > 0 && position < mList.size()) {
                Banner banner = mList.get(position);
                image = (SimpleDraweeView) LayoutInflater.from(mActivity).inflate(R.layout.banner_item, null);
                image.setController(FrescoUtil.getInstance().getDeafultDraweeController(image, banner.getImage()));
                Stat.statMap(Yoga.getInstance(), "277", "whichslide", position + "");
                // The extra show stat is sent only for a TopicActivity host.
                if (mActivity instanceof TopicActivity) {
                    Stat.stat(Yoga.getInstance(), "community_banner_show", position + "");
                }
                // 如果是一动广告，统计一动广告的展示
                try {
                    Banner mYiDongBanner = mList.get(position);
                    if (mYiDongBanner != null && mYiDongBanner.getImgtrackings() != null && mYiDongBanner.getImgtrackings().size() > 0) {
                        canUploadYiDongAdImgtrackings(mYiDongBanner);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                container.addView(image);

                // Sends a stat chosen by host type, then reads the banner again at click time and
                // sends its click tracking. It builds a jump bean from the banner's source type,
                // id, link and login flag, plus an empty title, a VIP source type of 8 and a VIP
                // source id of 0, and hands the bean to BoxManager.doJump.
                image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (null != mActivity && mActivity instanceof TeachingActivity) {
                            Stat.stat(Yoga.getInstance(), "215");
                        } else if (null != mActivity && mActivity instanceof TopicActivity) {
                            Stat.statMap(Yoga.getInstance(), "150", "whichslide", position + "");
                        }

                        // The position was captured when the page was created; this bounds check
                        // protects against a list that a later setData made shorter.
                        if (null != mList && mList.size() > 0 && mList.size() > position) {
                            Banner banner = mList.get(position);
                            if (null != banner && null != mActivity) {
                                canUploadYiDongAdThclurl(banner);
                                YogaJumpBean mBoxYogaJumpBean = new YogaJumpBean();
                                mBoxYogaJumpBean.mYogaJumpContent = new YogaJumpBean.YogaJumpContent();
                                mBoxYogaJumpBean.mYogaJumpSourceType = banner.getSourceType();
                                mBoxYogaJumpBean.mYogaJumpContent.mYogaJumpContentId = banner.getId();
                                mBoxYogaJumpBean.mYogaJumpContent.mYogaJumpContentLink = banner.getLink();
                                mBoxYogaJumpBean.mYogaJumpContent.mYogaJumpContentNeedLogin = banner.getNeed_login();
                                mBoxYogaJumpBean.mYogaJumpContent.mYogaJumpConetntTitle = "";
                                mBoxYogaJumpBean.mYogaJumpContent.mYogaJumpContentVipSourceType = 8;
                                mBoxYogaJumpBean.mYogaJumpContent.mYogaJumpContentVipSourceId = 0;
                                BoxManager.getInstance().doJump(mActivity,
                                        mBoxYogaJumpBean, 0, false);

                            }
                        }
                    }
                });
            }
            return image;
        }
    }

    /**
     * 展示数统计（也就是包含目标url的统计链条url）
     */
    private void canUploadYiDongAdImgtrackings(Banner banner) {
        if (null != banner) {
            List<String> imgtracks = banner.getImgtrackings();
            if (null != imgtracks && imgtracks.size() > 0) {
                GetYiDongListTask mGetYiDongListTask = new GetYiDongListTask(new ProjJSONNetTaskListener() {
                    @Override
                    public void onConnectionRecieveData(ProjProtocolTask projTask, final String responseData, long code) {
                        // With no activity the response is dropped, since parsing runs only
                        // through runOnUiThread.
                        if (mActivity != null)
                            mActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        JSONObject mJsonObject = new JSONObject(responseData);
                                        Object mObject = mJsonObject.opt("result");
                                        if (mObject != null) {
                                            //二次解析，得到ArrayList<Banner>
                                            ArrayList<Banner> mTempList = Banner.parseBannerDatas(mObject, 1);
                                            if (null != mTempList && mTempList.size() > 0) {
                                                for (int i = 0; i < mTempList.size(); i++) {
                                                    Banner mTempBanner = mTempList.get(i);
                                                    if (null != mTempBanner&&null!=banner) {
                                                        if (mTempBanner.getmBannerId() == banner.getmBannerId()) {
                                                            List<String> mImageTrackingList = mTempBanner.getImgtrackings();
                                                            if (null != mImageTrackingList && mImageTrackingList.size() > 0) {
                                                                for (int j = 0; j < mImageTrackingList.size(); j++) {
                                                                    String uploadPath = mImageTrackingList.get(j);
                                                                    uploadYiDongAd(uploadPath);
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                    }

                    @Override
                    public void onConnectionError(ProjProtocolTask projTask, Exception e) {
                    }
                }, "3");
                ProjTaskHandler.getInstance().addTask(mGetYiDongListTask);
            }
        }
    }

    /**
     * 点击数统计
     */
    private void canUploadYiDongAdThclurl(Banner banner) {
        if (null != banner) {
            List<String> thclurls = banner.getThclurls();
            if (null != thclurls && thclurls.size() > 0) {
                GetYiDongListTask mGetYiDongListTask = new GetYiDongListTask(new ProjJSONNetTaskListener() {
                    @Override
                    public void onConnectionRecieveData(ProjProtocolTask projTask, final String responseData, long code) {
                        if (mActivity != null)
                            mActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        JSONObject mJsonObject = new JSONObject(responseData);
                                        Object mObject = mJsonObject.opt("result");
                                        if (mObject != null) {
                                            //二次解析，得到ArrayList<Banner>
                                            ArrayList<Banner> mTempList = Banner.parseBannerDatas(mObject, 1);
                                            if (null != mTempList && mTempList.size() > 0) {
                                                for (int i = 0; i < mTempList.size(); i++) {
                                                    Banner mTempBanner = mTempList.get(i);
                                                    if (null != mTempBanner&&null!=banner) {
                                                        if (mTempBanner.getmBannerId() == banner.getmBannerId()) {
                                                            List<String> mThclurlList = mTempBanner.getThclurls();
                                                            if (null != mThclurlList && mThclurlList.size() > 0) {
                                                                for (int j = 0; j < mThclurlList.size(); j++) {
                                                                    String uploadPath = mThclurlList.get(j);
                                                                    uploadYiDongAd(uploadPath);
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                    }

                    @Override
                    public void onConnectionError(ProjProtocolTask projTask, Exception e) {
                    }
                }, "3");
                ProjTaskHandler.getInstance().addTask(mGetYiDongListTask);
            }
        }
    }

    /***
     * 上传一动广告链接
     */
    private void uploadYiDongAd(String uploadPath) {
        GetYiDongAdTask getYiDongAdTask = new GetYiDongAdTask(new ProjJSONNetTaskListener() {
            @Override
            public void onConnectionRecieveData(ProjProtocolTask projTask, String responseData, long code) {
            }

            @Override
            public void onConnectionError(ProjProtocolTask projTask, Exception e) {
            }
        }, uploadPath);
        if (null != getYiDongAdTask) {
            ProjTaskHandler.getInstance().addTask(getYiDongAdTask);
        }
    }
}
