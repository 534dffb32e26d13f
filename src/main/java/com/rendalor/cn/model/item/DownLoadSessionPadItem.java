/*
 * Binds one list row holding up to three session cards. onCreateView inflates or reuses the row
 * and sets the cover height from a third of the screen width less 30 dp. initSession then fills
 * the left, middle and right cards in turn. Each card shows its title, cover and badges, exposes a
 * delete button that reports its session through callParent, and on click opens the session's
 * detail page and logs a stat.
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

public class DownLoadSessionPadItem extends BaseItem {
	/**
	 * Cover height in pixels for all three cards, recomputed on each bind.
	 */
	private int height;
	/**
	 * A third of the screen width less 30 dp; used only to derive height.
	 */
	private int width;

	private Session mLeftSession;
	private Session mRightSession;
	private Session mMidSession;
	private boolean mShowDelete = false;

	/**
	 * Arguments come in left, middle, right order, which differs from the field order, and any of
	 * them may be null.
	 */
	public DownLoadSessionPadItem(Session leftsession, Session midsession, Session rightsession, boolean showDelete) {
		mLeftSession = leftsession;
		mRightSession = rightsession;
		mMidSession = midsession;
		mShowDelete = showDelete;
	}

	private void initSession(View child, final Session session) {
		// A null session leaves its card INVISIBLE, so the card keeps its place in the row.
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
			// Decided on each bind so that a reused row view does not keep the previous flag.
			if (mShowDelete) {
				del.setVisibility(View.VISIBLE);
			} else {
				del.setVisibility(View.GONE);
			}
			del.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					callParent(session, mPosition);
				}
			});
			// Loads the cover with getDefaultNoMemOption rather than getDefaultOption.
			ImageLoader.getInstance().displayImage(session.logo, cover, ImageLoaderOptions.getDefaultNoMemOption());
			state.setVisibility(View.GONE);
			String tags = session.getTags();
			// Empty or null tags hide both new_tag and new_product_xm; otherwise only new_tag is
			// set, according to whether the tags contain "2".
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
			// Looked up through ViewHolder.get on the card view rather than through findViewById.
			ImageView new_product_vip = (ImageView) ViewHolder.get(child, R.id.new_product_vip);
			// A VIP session shows the VIP icon unless it is tagged "3" and userType is not 2, in
			// which case new_product_xm replaces it. A non-VIP session shows neither icon.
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
					// After starting the detail page, logs "downloaded" for a positive status and
					// "download" otherwise.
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
			convertView = inflater.inflate(R.layout.mysessionpaditem_layout, null);
		}
		View leftsessionview = ViewHolder.get(convertView, R.id.left_session);
		View midsessionview = ViewHolder.get(convertView, R.id.mid_session);
		View rightsessionview = ViewHolder.get(convertView, R.id.right_session);
		// For example, with a 1600 px screen and dip2px giving 60 px for 30 dp, width is (1600 -
		// 60) / 3 = 513 and height is 513 * 3 / 4 = 384.
		width = getActivity().getResources().getDisplayMetrics().widthPixels - CommonUtil.dip2px(Yoga.getInstance(), 30);
		width /= 3;
		height = width * 3 / 4;

		// The cards are filled after height is computed, since each cover takes that value.
		initSession(leftsessionview, mLeftSession);
		initSession(midsessionview, mMidSession);
		initSession(rightsessionview, mRightSession);
		return convertView;
	}
}
