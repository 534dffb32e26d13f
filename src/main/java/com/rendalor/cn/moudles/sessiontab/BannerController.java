/*
 * Drives a looping, auto-scrolling banner carousel inside an activity. The constructor inflates
 * the layout, styles the page indicator and wires the touch and page-change listeners, and setData
 * fills an inner PagerAdapter with a copy of the banner list. A Handler message advances one page
 * every five seconds; touching the pager cancels the pending message, and lifting or cancelling
 * the touch restarts it. Page selection and clicks send statistics, and clicks route by source
 * type to a view intent or a Dispatch screen.
 */
package com.rendalor.cn.moudles.sessiontab;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import androidx.viewpager.widget.PagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.telnenor.mobile.sdk.config.LoopImageController;
import com.telnenor.mobile.sdk.config.MMPromoter;
import com.rendalor.cn.R;
import com.rendalor.cn.Yoga;
import com.rendalor.cn.activity.SessionActivity;
import com.rendalor.cn.netrequest.GetYiDongAdTask;
import com.rendalor.cn.stat.Stat;
import com.rendalor.cn.widget.FlowIndicator;
import com.rendalor.cn.widget.XCCycleViewPager;
import com.rendalor.modle.Dispatch;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ixnetro.fragment.Banner;
import com.fensario.net.ordinal.ProjJSONNetTaskListener;
import com.fensario.net.ordinal.ProjProtocolTask;
import com.fensario.net.projtask.ProjTaskHandler;
import com.fensario.net.utils.Logger;
import com.rendalor.cn.utils.CommonUtil;

import java.util.ArrayList;
import java.util.List;

public class BannerController {
	private final static String tag = "BannerController";
	/**
	 * Delay between automatic page moves, in milliseconds (five seconds).
	 */
	private static final int NORMAL_SKIP_TIME = 5000;
	public static final int RECOMMEND_BANNER = 1;
	public static final int FORUMCIRCLE_BANNER = 3;
	public static final int MONGO_ADV = 10;
	private static final int MESSAGE_CODE_NORMAL_SKIP_IMAGE = 123;

	private Activity mActivity;

	private View mRootView;
	private XCCycleViewPager mCircledViewPager;
	private FlowIndicator mFlowIndicator;
	private Adapter mAdapter;
	/**
	 * Holds the index last requested by next or setPosition. next recomputes it from the pager's
	 * current item, so this field does not drive paging by itself.
	 */
	private int mCurrentIndex = 0;

	private LoopImageController<?> mController;

	/**
	 * Each handled message moves one page forward and queues the next move, so one message keeps
	 * the loop running until the activity finishes.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MESSAGE_CODE_NORMAL_SKIP_IMAGE:
				next(NORMAL_SKIP_TIME);
				break;

			default:
				break;
			}
		}

	};

	public BannerController(Activity ac, LoopImageController controller) {
		mActivity = ac;

		mController = controller;

		// The layout is inflated with a null parent; getView detaches it from any earlier parent
		// before handing it out.
		mRootView = LayoutInflater.from(mActivity).inflate(
				R.layout.banner_layout, null);
		mFlowIndicator = (FlowIndicator) mRootView
				.findViewById(R.id.flowindicator);

		mFlowIndicator.setCurrent(0);
		mFlowIndicator.setSelectedColor(Color.parseColor("#ffffffff"));
		// Colors are ARGB: selected dots are opaque white, and unselected dots are white at alpha
		// 0x7f (127 of 255, about half).
		mFlowIndicator.setUnSelectedColor(Color.parseColor("#7fffffff"));
		// The dot radius of 3 dp and the gap of 5 dp are converted to pixels for the current
		// screen density.
		int radius = CommonUtil.dip2px(Yoga.getInstance(), 3.0F);
		int space = CommonUtil.dip2px(Yoga.getInstance(), 5.0F);
		mFlowIndicator.setRadius(radius);
		mFlowIndicator.setSpace(space);

		mCircledViewPager = (XCCycleViewPager) mRootView
				.findViewById(R.id.viewpager);
		mCircledViewPager.setCurrentItem(0);
		mCircledViewPager.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int action = event.getAction();
				switch (action) {
				case MotionEvent.ACTION_DOWN:
					// A finger on the pager stops the timer, so the carousel does not move while
					// the user is dragging.
					mHandler.removeMessages(MESSAGE_CODE_NORMAL_SKIP_IMAGE);
					break;
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
					startAutoRun();
					break;
				}
				// Returning false leaves the event to the pager, so swiping still works.
				return false;
			}

		});

		mAdapter = new Adapter();
		mCircledViewPager.setAdapter(mAdapter);
		mCircledViewPager
				.setOnPageChangeListener(new XCCycleViewPager.OnPageChangeListener() {
					public void onPageSelected(int position) {

						// Any exception from reporting or statistics is caught and printed, so it
						// never reaches the pager. An exception thrown during the ad report also
						// skips the indicator update below.
						try {
							final int newPosition = position;

							/** 上报广告 */
							if (mAdapter.getItemType(position) == MONGO_ADV) {
								// Only the first promoter of the current product gets an
								// impression report; a missing product or an empty promoter list
								// reports nothing.
								LoopImageController.MMLargeImage largeImage = mController
										.getProduct();
								if (largeImage != null) {
									List<MMPromoter> list = largeImage
											.getPromoters();
									if (list != null && list.size() > 0) {
										MMPromoter promoter = list.get(0);
										largeImage.reportImpression(mActivity,
												promoter);
										Stat.stat(Yoga.getInstance(), "060");
									}
								}
							}

							mFlowIndicator.setCurrent(newPosition);
							/********************** 统计滑动事件 **********************/
							Stat.statMap(Yoga.getInstance(), "277",
									"whichslide", newPosition + "");
							/********************** end **********************/

						} catch (Exception ex) {
							ex.printStackTrace();
						}

					}

					public void onPageScrolled(int arg0, float arg1, int arg2) {
					}

					public void onPageScrollStateChanged(int arg0) {
					}
				});
	}

	private void next(int t) {
		// Once the activity is finishing or destroyed, there is no page move and no new message,
		// which ends the loop.
		if (null != mActivity && (mActivity.isFinishing() || mActivity.isDestroyed())) return;
		mCurrentIndex = mCircledViewPager.getCurrentItem() + 1;
		// Wraps past the last page: with 3 pages and current item 2, 2 + 1 = 3 >= 3, so the index
		// becomes 0. With no pages the index is also 0.
		if (mCurrentIndex >= mAdapter.getCount()) {
			mCurrentIndex = 0;
		}
		mCircledViewPager.setCurrentItem(mCurrentIndex, true);
		// Queues the next move, which keeps the loop running.
		mHandler.sendMessageDelayed(
				mHandler.obtainMessage(MESSAGE_CODE_NORMAL_SKIP_IMAGE), t);
	}

	/**
	 * The list must not be null, because the adapter clones it. This method does not start the
	 * timer; startAutoRun or setPosition does.
	 */
	public void setData(ArrayList<Banner> list) {
		mAdapter.setData(list);
		mAdapter.notifyDataSetChanged();
		mFlowIndicator.setSize(mAdapter.getCount());
		// The indicator is shown only when there are at least two pages.
		if (mAdapter.getCount() > 1) {
			mFlowIndicator.setVisibility(View.VISIBLE);
		} else {
			mFlowIndicator.setVisibility(View.GONE);
		}
	}

	public void setPosition(int position) {
		mCurrentIndex = position;
		mCircledViewPager.setCurrentItem(mCurrentIndex, true);
		startAutoRun();
	}

	public void startAutoRun() {
		// Clearing pending messages first keeps at most one move queued, so repeated calls restart
		// the five-second wait instead of stacking extra loops.
		mHandler.removeMessages(MESSAGE_CODE_NORMAL_SKIP_IMAGE);
		mHandler.sendMessageDelayed(
				mHandler.obtainMessage(MESSAGE_CODE_NORMAL_SKIP_IMAGE),
				NORMAL_SKIP_TIME);
	}

	public View getView() {
		View view = mRootView.findViewById(R.id.bannerview);

		// If the root is still attached, every child of its old parent is removed, not just the
		// root, so the root can be added somewhere else.
		if (mRootView.getParent() != null) {
			ViewGroup vp = (ViewGroup) mRootView.getParent();
			vp.removeAllViews();
		}

		return mRootView;
	}

	/**
	 * Each page is a SimpleDraweeView that instantiateItem also returns as the page's key object,
	 * which is what isViewFromObject relies on.
	 */
	private class Adapter extends PagerAdapter {
		private ArrayList<Banner> mList = new ArrayList<Banner>();

		public Adapter() {
		}

		public void setData(ArrayList<Banner> list) {
			// clone makes a shallow copy: later changes to the caller's list do not affect the
			// pages, but the Banner objects themselves are shared.
			mList = (ArrayList<Banner>) list.clone();
		}

		@Override
		public int getCount() {
			return mList != null ? mList.size() : 0;
		}

		public int getItemType(int position) {
			// 0 is returned for an out-of-range position or for any failure while reading the
			// banner.
			int sourceType = 0;
			try {
				Banner data = mList.get(position);
				sourceType = data.getSourceType();
			} catch (Exception ex) {
				ex.printStackTrace();
			}

			return sourceType;
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			Banner banner = mList.get(position);
			SimpleDraweeView image = (SimpleDraweeView) LayoutInflater.from(
					mActivity).inflate(R.layout.banner_item, null);

			Uri uIconuri = Uri.parse(banner.getImage());

			// Fresco loads the image URI and plays animated images automatically.
			initDraweeController(image, uIconuri);

			Logger.d(tag, "instantiateItem  " + banner.getImage());

			if (banner.getSourceType() == MONGO_ADV) {
			}

			container.addView(image);
			// position is captured per page, and the click handler reads mList again, so it acts
			// on whatever list the adapter holds at click time.
			image.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					/********************** 统计点击事件 **********************/
					Stat.statMap(Yoga.getInstance(), "150", "whichslide",
							position + "");
					if (mActivity != null
							&& mActivity instanceof SessionActivity) {
						Stat.stat(Yoga.getInstance(), "215");
					}
					/********************** end **********************/
					Banner banner = mList.get(position);
					if (banner != null) {
						// Tracking URLs are requested before the network check, so they are queued
						// even when the device is offline.
						canUploadYIDONGAD(banner);

						if (!CommonUtil.checkNet(mActivity)) {
							CommonUtil.showToast(mActivity,
									R.string.err_net_toast);
						} else {
							switch (banner.getSourceType()) {
							// Opens the link with a generic view intent; failures such as no app
							// being able to handle the URI are caught and printed.
							case RECOMMEND_BANNER:
								try {
									Intent intent = new Intent();
									intent.setAction("android.intent.action.VIEW");
									Uri content_url = Uri.parse(banner
											.getLink());
									intent.setData(content_url);
									mActivity.startActivity(intent);
								} catch (Exception e) {
									e.printStackTrace();
								}
								break;
							case 2:
								try {
									Dispatch.enterSessionDetailNew(mActivity,
											banner.getId(), "", "");
								} catch (Exception e) {
									e.printStackTrace();
								}
								break;

							case 3:
								try {
									Dispatch.enterPragramDet(mActivity,
											banner.getId());
								} catch (Exception e) {
									e.printStackTrace();
								}
								break;

							case 4:
								try {
									Dispatch.enterPostDet(mActivity, 0,
											banner.getId(), 1);
								} catch (Exception e) {
									e.printStackTrace();
								}
								break;

							case 6:
								try {
									Dispatch.enterUserSpace(mActivity,
											banner.getId());
								} catch (Exception e) {
									e.printStackTrace();
								}
								break;

							case 8:
								try {
									Dispatch.enterWebSpace(mActivity,
											banner.getLink());
								} catch (Exception e) {
									e.printStackTrace();
								}
								break;

							// The click goes to the first promoter of the controller's current
							// product, the same promoter that onPageSelected reports impressions
							// for.
							case MONGO_ADV:
								try {
									LoopImageController.MMLargeImage largeImage = mController
											.getProduct();
									if (largeImage != null) {
										List<MMPromoter> list = largeImage
												.getPromoters();
										if (list != null && list.size() > 0) {
											MMPromoter promoter = list.get(0);
											largeImage.clickOnPromoter(
													mActivity, promoter);
											Stat.stat(Yoga.getInstance(), "063");
										}
									}
								} catch (Exception ex) {
									ex.printStackTrace();
								}
								break;
							case 11: {
								/** 兑吧 */
								try {
									// An empty link, or a link that does not start with the
									// accepted prefix, falls back to a fixed login URL; only links
									// with that prefix are passed on, and they are trimmed first.
									if (TextUtils.isEmpty(banner.getLink())) {
										Dispatch.enterDuiba(
												mActivity,
												"http://o2o.app.example/620/duiba/getloginurl");
									} else {
										if (banner
												.getLink()
												.startsWith(
														"http://o2o.app.example/")) {
											Dispatch.enterDuiba(
													mActivity,
													banner.getLink().trim());
										} else {
											Dispatch.enterDuiba(
													mActivity,
													"http://o2o.app.example/620/duiba/getloginurl");
										}
									}
								} catch (Exception ex) {
									ex.printStackTrace();
								}
							}
								break;
							case 13:
								try {
									Dispatch.enterVipPage(mActivity);
								} catch (Exception ex) {
									ex.printStackTrace();
								}
								break;
							case 14:
								try {
									String mYouZanUrl = banner.getLink();
									Dispatch.enterYouZan(mActivity, mYouZanUrl);
								} catch (Exception ex) {
									ex.printStackTrace();
								}
								break;
							case 100:
								try {
									// A need_login value above 0 is passed as true.
									Dispatch.enterCocahWebBrowser(mActivity,
											banner.getLink(),
											banner.getNeed_login() > 0);
								} catch (Exception ex) {
									ex.printStackTrace();
								}
								break;
							// Source types not listed here do nothing when clicked.
							default:
								break;
							}
						}
					}
				}

			});
			return image;
		}

		private void caseAdvItem(Banner banner, SimpleDraweeView image) {
		}
	}

	/**
	 * 上报移动广告的所有统计地址
	 */
	private void canUploadYIDONGAD(Banner data) {
		if (data != null) {
			// Sends one request per URL, in list order; a null or empty list sends nothing.
			ArrayList<String> thclurls = data.getThclurls();
			if (thclurls != null && thclurls.size() > 0) {
				for (int j = 0; j < thclurls.size(); j++) {
					String uploadPath = thclurls.get(j);
					uploadYIDONGAD(uploadPath);
				}
			}
		}
	}

	/**
	 * 发送http请求
	 */
	private void uploadYIDONGAD(String uploadPath) {
		// Both callbacks are empty, so responses and errors are ignored; the task is only queued
		// on the shared ProjTaskHandler.
		GetYiDongAdTask task = new GetYiDongAdTask(
				new ProjJSONNetTaskListener() {

					@Override
					public void onConnectionRecieveData(ProjProtocolTask arg0,
							String arg1, long arg2) {

					}

					@Override
					public void onConnectionError(ProjProtocolTask arg0,
							Exception arg1) {

					}

				}, uploadPath);
		ProjTaskHandler.getInstance().addTask(task);
	}

	/**
	 * 图片加载
	 */
	private void initDraweeController(SimpleDraweeView mSimpleDraweeView,
			Uri mUri) {
		// A null view or a null URI leaves the view without a controller.
		if (mSimpleDraweeView != null && mUri != null) {
			DraweeController draweeController = Fresco.newDraweeControllerBuilder()
					.setAutoPlayAnimations(true).setUri(mUri).build();
			mSimpleDraweeView.setController(draweeController);
		}

	}

}
