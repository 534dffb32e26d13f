/*
 * Binds one list row holding up to two session cards side by side. onCreateView inflates or reuses
 * the row view and derives the card width and cover height from the screen width. initSession then
 * fills each card with its title, cover image, delete button and badge icons, plus a click that
 * opens the session's detail page and logs a stat. The delete button reports its session through
 * callParent, which the owning list overrides.
 */
package com.rendalor.cn.model.item;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rendalor.cn.R;
import com.rendalor.cn.Yoga;
import com.rendalor.cn.base.BaseItem;
import com.rendalor.cn.imageloader.ImageLoaderOptions;
import com.rendalor.cn.manager.MemberManager;
import com.rendalor.cn.stat.Stat;
import com.rendalor.modle.Dispatch;
import com.rendalor.cn.common.ViewHolder;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.session.model.Session;
import com.rendalor.cn.utils.CommonUtil;

public class DownLoadSessionItem extends BaseItem {
	/**
	 * Cover height in pixels, set in onCreateView before initSession reads it.
	 */
	private int height;
	/**
	 * Half the screen width less 30 dp; used only to derive height.
	 */
	private int width;

	private Session mLeftSession;
	private Session mRightSession;
	private boolean mShowDelete = false;

	public DownLoadSessionItem(Session leftsession, Session rightsession, boolean showDelete) {
		mLeftSession = leftsession;
		mRightSession = rightsession;
		mShowDelete = showDelete;
	}

	private void initSession(View child, final Session session) {
		// A missing session hides its card with INVISIBLE rather than GONE, so the card still
		// takes its space in the row.
		if (session == null) {
			child.setVisibility(View.INVISIBLE);
		} else {
			child.setVisibility(View.VISIBLE);
			ImageView cover = (ImageView) child.findViewById(R.id.cover);
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) cover.getLayoutParams();
			lp.height = height;
			cover.setLayoutParams(lp);
			ImageView new_tag = (ImageView) child.findViewById(R.id.new_product_tag);
			ImageView new_product_xm = (ImageView) child.findViewById(R.id.new_product_xm);
			TextView desc = (TextView) child.findViewById(R.id.desc);
			TextView state = (TextView) child.findViewById(R.id.state_text);
			desc.setText(session.title);
			View del = child.findViewById(R.id.program_del);
			// Set both ways on each bind, since a reused row keeps the last session's visibility.
			if (mShowDelete) {
				del.setVisibility(View.VISIBLE);
			} else {
				del.setVisibility(View.GONE);
			}
			del.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Passes this card's session rather than the whole row, so the owner knows
					// which of the two cards to act on.
					callParent(session, mPosition);
				}
			});
			ImageView new_product_vip = (ImageView) child.findViewById(R.id.new_product_vip);
			ImageLoader.getInstance().displayImage(session.logo, cover, ImageLoaderOptions.getDefaultOption());
			state.setVisibility(View.GONE);
			String tags = session.getTags();
			// When tags are present, only new_tag is decided here; new_product_xm is left to the
			// VIP block below.
			if (!CommonUtil.isEmpty(tags)) {
				// 显示隐藏了new
				if (tags.contains("2")) {
					new_tag.setVisibility(View.VISIBLE);
				} else {
					new_tag.setVisibility(View.GONE);
				}
			} else {
				new_product_xm.setVisibility(View.GONE);
				new_tag.setVisibility(View.GONE);
			}
			int userType = MemberManager.getInstance().getUserType();
			// A VIP session tagged "3" shows new_product_xm unless userType is 2, in which case it
			// shows the VIP icon instead. A VIP session without "3" shows the VIP icon, and a
			// non-VIP session shows neither.
			if (session.getIsVip() == 1) {
				if (tags != null && tags.contains("3")) {
					if (userType != 2) {
						new_product_vip.setVisibility(View.GONE);
						new_product_xm.setVisibility(View.VISIBLE);
					} else {
						new_product_vip.setVisibility(View.VISIBLE);
						new_product_xm.setVisibility(View.GONE);
					}
				} else {
					// Without tag "3", new_product_xm is hidden explicitly, which matters
					// because row views are reused.
					new_product_vip.setVisibility(View.VISIBLE);
					new_product_xm.setVisibility(View.GONE);
				}
			} else {
				new_product_vip.setVisibility(View.GONE);
				new_product_xm.setVisibility(View.GONE);
			}

			child.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Dispatch.enterSessionDetailNew(getActivity(), session.sessionId + "",
							session.session_package, session.links, session.targetversion, 0);
					// status is the value set when the list was loaded, and it picks which label
					// the stat gets.
					if (session.status > 0) {
						Stat.statMap(Yoga.getInstance(), "091", "clickwhichclass", "downloaded");
					} else {
						Stat.statMap(Yoga.getInstance(), "091", "clickwhichclass", "download");
					}
				}
			});
		}
	}

	@Override
	public View onCreateView(View convertView, LayoutInflater inflater) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.mysessionitem_layout, null);
		}
		View leftsessionview = ViewHolder.get(convertView, R.id.left_session);
		View rightsessionview = ViewHolder.get(convertView, R.id.right_session);
		// For example, on a 1080 px wide screen where dip2px gives 90 px for 30 dp, width is (1080
		// - 90) / 2 = 495 and height is 495 * 3 / 4 = 371, as integer division drops the
		// remainder.
		width = getActivity().getResources().getDisplayMetrics().widthPixels - CommonUtil.dip2px(Yoga.getInstance(), 30);
		width /= 2;
		height = width * 3 / 4;

		// Runs after height is set, because initSession applies it to each cover.
		initSession(leftsessionview, mLeftSession);
		initSession(rightsessionview, mRightSession);
		return convertView;
	}
}
