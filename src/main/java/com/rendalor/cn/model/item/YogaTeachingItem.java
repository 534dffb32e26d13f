/*
 * Renders one teaching category as a list row: a clickable title header, a divider, and a
 * container filled with one inflated child per plan, then one per session, then a trailing "more"
 * view. The constructor copies the category data into fields. onCreateView stores the views of the
 * current row in fields and calls initFillData, which empties the container before rebuilding it,
 * so rebinding a reused row never stacks old children. The header and the "more" view both open
 * the category screen through Dispatch, while each plan or session child opens its own detail
 * screen.
 */
package com.rendalor.cn.model.item;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rendalor.cn.R;
import com.rendalor.cn.base.BaseItem;
import com.rendalor.cn.common.Dispatch;
import com.rendalor.cn.common.ViewHolder;
import com.rendalor.cn.components.fresco.FrescoUtil;
import com.rendalor.cn.components.stat.Stat;
import com.rendalor.cn.manager.MemberManager;
import com.rendalor.cn.model.bean.YogaTeachingBean;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;

public class YogaTeachingItem extends BaseItem
{
	/**
	 * Plans and sessions come straight from the category bean; either may be null or empty, and
	 * then its loop adds nothing.
	 */
	private ArrayList<YogaTeachingBean.TeachingCategoryPlanBean> mTeachingCategoryPlanList;
	private ArrayList<YogaTeachingBean.TeachingCategorySessionBean> mTeachingCategorySessionList;
	private MemberManager mMemberManager;
	/**
	 * Set only when the constructor gets a non-null bean; with a null bean it stays false, so the
	 * divider is shown.
	 */
	private boolean mIsLastItem = false;
	private String mCategoryName;
	private int mCategoryId;
	private int mSelectedType;
	/**
	 * These view fields are overwritten on every onCreateView call and so always point at the row
	 * bound most recently.
	 */
	private RelativeLayout mRLCategory;
	private TextView mTvCategoryTitle;
	private LinearLayout mLLViewDivider;
	private LinearLayout mLLTeachingCategory;
	private LayoutInflater mLayoutInflater;

	/**
	 * With a null bean every field keeps its default, including a null mMemberManager, so the plan
	 * and session loops are skipped and only the header and "more" view are built.
	 */
	public YogaTeachingItem(YogaTeachingBean.YogaTeachingCategoryBean mYogaTeachingCategoryBean, boolean mIsLastItem)
	{
		if (mYogaTeachingCategoryBean != null)
		{
			mCategoryName = mYogaTeachingCategoryBean.name;
			mCategoryId = mYogaTeachingCategoryBean.category_id;
			mSelectedType = mYogaTeachingCategoryBean.selected_type;
			mTeachingCategoryPlanList = mYogaTeachingCategoryBean.program_list;
			mTeachingCategorySessionList = mYogaTeachingCategoryBean.session_list;
			this.mIsLastItem = mIsLastItem;
			mMemberManager = MemberManager.getInstance();
		}
	}

	@Override
	public View onCreateView(View convertView, LayoutInflater inflater)
	{
		if (convertView == null)
		{
			convertView = inflater.inflate(R.layout.cn_selected_session_layout, null);
		}
		if (getActivity() != null)
		{
			// Child views are inflated with an inflater taken from the activity, not the one
			// passed in, and the init methods check it for null before use.
			mLayoutInflater = LayoutInflater.from(getActivity());
			mRLCategory = ViewHolder.get(convertView, R.id.rl_category);
			mTvCategoryTitle = ViewHolder.get(convertView, R.id.tv_category_title);
			mLLViewDivider = ViewHolder.get(convertView, R.id.ll_view_divider);
			mLLTeachingCategory = ViewHolder.get(convertView, R.id.ll_teaching_category);
			initFillData();
		}
		return convertView;
	}

	private void initFillData()
	{
		// The null checks let initFillData do nothing if the layout lacks any of the four expected
		// views.
		if (getActivity() != null && mRLCategory != null && mTvCategoryTitle != null
				&& mLLViewDivider != null && mLLTeachingCategory != null)
		{
			mRLCategory.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					jump2CategoryActivity();
				}
			});
			mTvCategoryTitle.setText(mCategoryName);
			if (mIsLastItem)
			{
				mLLViewDivider.setVisibility(View.GONE);
			} else
			{
				mLLViewDivider.setVisibility(View.VISIBLE);
			}
			// Clearing first is what keeps a reused row from showing its previous category's
			// children; the three calls below then fix the child order as plans, sessions, then
			// "more".
			mLLTeachingCategory.removeAllViews();
			initTeachingPlan();
			initTeachingSession();
			initMoreView();
		}
	}

	private void initTeachingPlan()
	{
		// Every input this loop uses is checked here once, so a missing inflater, manager or
		// container skips all plans instead of failing mid-loop.
		if (mTeachingCategoryPlanList != null && mTeachingCategoryPlanList.size() > 0&&null!=mLayoutInflater&&null!=mMemberManager&&null!=mLLTeachingCategory)
		{
			for (int i = 0; i < mTeachingCategoryPlanList.size(); i++)
			{
				final YogaTeachingBean.TeachingCategoryPlanBean mTeachingCategoryPlanBean = mTeachingCategoryPlanList.get(i);
				if(null!=mTeachingCategoryPlanBean)
				{
					View mItemCategoryPlanView = mLayoutInflater.inflate(R.layout.cn_item_selected_plan_layout, mLLTeachingCategory, false);
					if (null != mItemCategoryPlanView)
					{
						SimpleDraweeView mSdvItemSelectedPlan = mItemCategoryPlanView.findViewById(R.id.sdv_item_selected_plan);
						ImageView mIvPlanNewProductVip = mItemCategoryPlanView.findViewById(R.id.iv_plan_new_product_vip);
						ImageView mIvPlanNewProductXm = mItemCategoryPlanView.findViewById(R.id.iv_plan_new_product_xm);
						TextView mTvPlanTitle = mItemCategoryPlanView.findViewById(R.id.tv_plan_title);
						ImageView mIvPlanNewProductTag = mItemCategoryPlanView.findViewById(R.id.iv_plan_new_product_tag);
						TextView mTvPlanCount = mItemCategoryPlanView.findViewById(R.id.tv_plan_count);
						TextView mTvPlanCalories = mItemCategoryPlanView.findViewById(R.id.tv_plan_calories);
						TextView mTvPlanPractiseCount = mItemCategoryPlanView.findViewById(R.id.tv_plan_practise_count);

						// This ratio is set first, and the sw600 branch below replaces it, so the
						// last call wins.
						mSdvItemSelectedPlan.setAspectRatio(1.7772512F);
						// wider cover on sw600 layouts
						if (getActivity().getResources().getBoolean(R.bool.isSw600))
						{
							mSdvItemSelectedPlan.setAspectRatio(2.9538462F);
						}
						mSdvItemSelectedPlan.setController(FrescoUtil.getInstance().getDeafultDraweeController(mSdvItemSelectedPlan, mTeachingCategoryPlanBean.logo_cover));
						ArrayList<String> mPlanTags = mTeachingCategoryPlanBean.tags;

						int mUserType = mMemberManager.getUserType();

						// The VIP badge depends only on member_level: 0, 1 and any unlisted value
						// hide it; 2 and 3 show cn_session_normal_vip; 4 and 5 show
						// cn_session_upgrade_vip. For example, member_level 3 gives the normal
						// drawable.
						switch (mTeachingCategoryPlanBean.member_level)
						{
							case 0:
							case 1:
								mIvPlanNewProductVip.setVisibility(View.GONE);
								break;
							case 2:
							case 3:
								mIvPlanNewProductVip.setVisibility(View.VISIBLE);
								mIvPlanNewProductVip.setImageResource(R.drawable.cn_session_normal_vip);
								break;
							case 4:
							case 5:
								mIvPlanNewProductVip.setVisibility(View.VISIBLE);
								mIvPlanNewProductVip.setImageResource(R.drawable.cn_session_upgrade_vip);
								break;
							default:
								mIvPlanNewProductVip.setVisibility(View.GONE);
								break;
						}

						// Tags are compared as strings, so only the exact entry "3" counts. With
						// that tag the badge always shows for a logged-out user. A logged-in user
						// sees it only when member_level_low <= user type < member_level: with low
						// 2 and level 4, user type 3 shows it and user type 4 hides it.
						if (null != mPlanTags && mPlanTags.contains("3"))
						{
							if(!mMemberManager.isLogin())
							{
								mIvPlanNewProductXm.setVisibility(View.VISIBLE);
							}else
							{
								if(mUserType >= mTeachingCategoryPlanBean.member_level_low&&mUserType<mTeachingCategoryPlanBean.member_level)
								{
									mIvPlanNewProductXm.setVisibility(View.VISIBLE);
								}else
								{
									mIvPlanNewProductXm.setVisibility(View.GONE);
								}
							}
						} else
						{
							mIvPlanNewProductXm.setVisibility(View.GONE);
						}

						// Series type 2 hides the title, the "2" tag badge and all three counts,
						// leaving only the cover and badges; any other type shows them and sets
						// each one again, so a reused child never keeps stale visibility.
						if (mTeachingCategoryPlanBean.series_type != 2)
						{
							mTvPlanTitle.setVisibility(View.VISIBLE);
							mTvPlanTitle.setText(mTeachingCategoryPlanBean.title);
							if (null != mPlanTags && mPlanTags.contains("2"))
							{
								mIvPlanNewProductTag.setVisibility(View.VISIBLE);
							} else
							{
								mIvPlanNewProductTag.setVisibility(View.GONE);
							}
							mTvPlanCount.setVisibility(View.VISIBLE);
							// Each count is the number concatenated with a resource string, so
							// session_count 21 gives "21" followed by the signin_day text.
							mTvPlanCount.setText(mTeachingCategoryPlanBean.session_count + getActivity().getResources().getString(R.string.signin_day));
							mTvPlanCalories.setVisibility(View.VISIBLE);
							mTvPlanCalories.setText(mTeachingCategoryPlanBean.calorie + getActivity().getResources().getString(R.string.cn_session_detail_calorie));
							mTvPlanPractiseCount.setVisibility(View.VISIBLE);
							mTvPlanPractiseCount.setText(mTeachingCategoryPlanBean.downloads + getActivity().getResources().getString(R.string.exercise_persons_item));
						} else
						{
							mTvPlanTitle.setVisibility(View.GONE);
							mIvPlanNewProductTag.setVisibility(View.GONE);
							mTvPlanCount.setVisibility(View.GONE);
							mTvPlanCalories.setVisibility(View.GONE);
							mTvPlanPractiseCount.setVisibility(View.GONE);
						}
						// The listener captures the final bean of this iteration, so each child
						// opens its own plan.
						mItemCategoryPlanView.setOnClickListener(new View.OnClickListener()
						{
							@Override
							public void onClick(View v)
							{
								jump2PlanDetailActivity(mTeachingCategoryPlanBean);
							}
						});
						mLLTeachingCategory.addView(mItemCategoryPlanView);
					}
				}
			}

		}
	}

	private void initTeachingSession()
	{
		// Same guard as the plan loop, checked once for all sessions.
		if(null!=mLLTeachingCategory&&null!=mLayoutInflater&&null!=mTeachingCategorySessionList&&mTeachingCategorySessionList.size()>0&&null!=mMemberManager)
		{
			for (int i = 0; i < mTeachingCategorySessionList.size(); i++)
			{
				final YogaTeachingBean.TeachingCategorySessionBean mTeachingCategorySessionBean = mTeachingCategorySessionList.get(i);
				if(null!=mTeachingCategorySessionBean)
				{
					View mItemCategorySessionView = mLayoutInflater.inflate(R.layout.cn_item_selected_session_layout, mLLTeachingCategory, false);
					if (null != mItemCategorySessionView)
					{
						SimpleDraweeView mSdvItemSelectedSession = mItemCategorySessionView.findViewById(R.id.sdv_item_selected_session);
						ImageView mIvSessionNewProductVip = mItemCategorySessionView.findViewById(R.id.iv_session_new_product_vip);
						ImageView mIvSessionNewProductXm = mItemCategorySessionView.findViewById(R.id.iv_session_new_product_xm);
						TextView mTvSessionDescTitle = mItemCategorySessionView.findViewById(R.id.tv_session_desc_text);

						// Session covers use one fixed ratio with no sw600 override, unlike plan
						// covers.
						mSdvItemSelectedSession.setAspectRatio(1.3306452F);
						mSdvItemSelectedSession.setController(FrescoUtil.getInstance().getDeafultDraweeController(mSdvItemSelectedSession, mTeachingCategorySessionBean.logo_cover));
						ArrayList<String> mPlanTags = mTeachingCategorySessionBean.tags;

						int mUserType = mMemberManager.getUserType();

						// The badge rules repeat the plan ones exactly, including the "3" tag test
						// against member_level_low and member_level, so a change to one should be
						// mirrored in the other.
						switch (mTeachingCategorySessionBean.member_level)
						{
							case 0:
							case 1:
								mIvSessionNewProductVip.setVisibility(View.GONE);
								break;
							case 2:
							case 3:
								mIvSessionNewProductVip.setVisibility(View.VISIBLE);
								mIvSessionNewProductVip.setImageResource(R.drawable.cn_session_normal_vip);
								break;
							case 4:
							case 5:
								mIvSessionNewProductVip.setVisibility(View.VISIBLE);
								mIvSessionNewProductVip.setImageResource(R.drawable.cn_session_upgrade_vip);
								break;
							default:
								mIvSessionNewProductVip.setVisibility(View.GONE);
								break;
						}

						if (null != mPlanTags && mPlanTags.contains("3"))
						{
							if(!mMemberManager.isLogin())
							{
								mIvSessionNewProductXm.setVisibility(View.VISIBLE);
							}else
							{
								if(mUserType >= mTeachingCategorySessionBean.member_level_low&&mUserType<mTeachingCategorySessionBean.member_level)
								{
									mIvSessionNewProductXm.setVisibility(View.VISIBLE);
								}else
								{
									mIvSessionNewProductXm.setVisibility(View.GONE);
								}
							}
						} else
						{
							mIvSessionNewProductXm.setVisibility(View.GONE);
						}
						mTvSessionDescTitle.setText(mTeachingCategorySessionBean.title);
						mItemCategorySessionView.setOnClickListener(new View.OnClickListener()
						{
							@Override
							public void onClick(View v)
							{
								jump2SessionDetailActivity(mTeachingCategorySessionBean);
							}
						});
						mLLTeachingCategory.addView(mItemCategorySessionView);
					}
				}
			}
		}
	}

	private void initMoreView()
	{
		// The "more" view is added even when both lists are empty, so every bound row ends with
		// it.
		if(null!=mLLTeachingCategory&&null!=mLayoutInflater)
		{
			View mMoreView=mLayoutInflater.inflate(R.layout.cn_item_selected_session_more_layout,mLLTeachingCategory,false);
			if(null!=mMoreView)
			{
				mMoreView.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						jump2CategoryActivity();
					}
				});
				mLLTeachingCategory.addView(mMoreView);
			}
		}
	}

	private void jump2CategoryActivity()
	{
		if(null!=getActivity())
		{
			// Category id 148 also records a stat event before the same navigation every category
			// uses.
			if (mCategoryId == 148)
			{
				Stat.stat(getActivity(), "kolprogram_list_enter", "exercise_kolviewmore_click");
			}
			Dispatch.enterAllCategoryPractice(getActivity(), mCategoryId, mCategoryName, mSelectedType, 0, false);
		}
	}

	private void jump2PlanDetailActivity(YogaTeachingBean.TeachingCategoryPlanBean mTeachingCategoryPlanBean)
	{
		if(null!=getActivity()&&null!=mTeachingCategoryPlanBean)
		{
			// programId is turned into a string by concatenation, and series_type is forwarded so
			// the detail screen receives the same type that chose the layout above.
			Dispatch.enterPlanDetail(getActivity(), mTeachingCategoryPlanBean.programId + "", mTeachingCategoryPlanBean.series_type, 0, false);
		}
	}

	private void jump2SessionDetailActivity(YogaTeachingBean.TeachingCategorySessionBean mTeachingCategorySessionBean)
	{
		if(null!=getActivity()&&null!=mTeachingCategorySessionBean)
		{
			// sessionId is likewise turned into a string, and vc is passed through unchanged.
			Dispatch.enterSessionDetail(getActivity(), mTeachingCategorySessionBean.sessionId + "", mTeachingCategorySessionBean.vc, 0, false);
		}
	}
}
