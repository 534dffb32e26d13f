/*
 * List row that shows up to three hot topics side by side as square tiles. The constructor stores
 * three topics, and any of them may be null. onCreateView inflates or reuses the row, looks up the
 * three tile views and passes each topic with its tile to init. init sizes the tile, shows either
 * the topic's first image or its text, and sets a click that opens the topic's detail screen with
 * a column title found among the boutique tabs. getDataList returns the topics that are not null,
 * in slot order.
 */
package com.rendalor.cn.model.item;

import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rendalor.cn.R;
import com.rendalor.cn.Yoga;
import com.rendalor.cn.base.BaseItem;
import com.rendalor.cn.stat.Stat;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.rendalor.cn.model.bean.Boutique;
import com.rendalor.cn.model.bean.HotTopic;
import com.ixnetro.fragment.TopicDetailsActivity;
import com.rendalor.cn.common.ViewHolder;
import com.rendalor.cn.utils.CommonUtil;

import java.util.ArrayList;

public class HotRecommendItem extends BaseItem {

	private LinearLayout.LayoutParams mLayoutParams = null;
	private HotTopic mHotTopic1 = null;
	private HotTopic mHotTopic2 = null;
	private HotTopic mHotTopic3 = null;
	
	private View layout_1;
	private View layout_2;
	private View layout_3;

	public HotRecommendItem(HotTopic hotTopic1, HotTopic hotTopic2, HotTopic hotTopic3) {
		this.mHotTopic1 = hotTopic1;
		this.mHotTopic2 = hotTopic2;
		this.mHotTopic3 = hotTopic3;
	}
	
	/**
	 * Slot order is kept and nulls are skipped, so the topics (a, null, c) give the two-element
	 * list [a, c].
	 */
	public ArrayList<HotTopic> getDataList(){
		ArrayList<HotTopic> dataList = new ArrayList<HotTopic>();
		if (mHotTopic1 != null) dataList.add(mHotTopic1);
		if (mHotTopic2 != null) dataList.add(mHotTopic2);
		if (mHotTopic3 != null) dataList.add(mHotTopic3);
		return dataList;
	}

	@Override
	public View onCreateView(View convertView, LayoutInflater inflater) {
		if (convertView == null)
			convertView = inflater.inflate(R.layout.recommend_topic_layout, null);
		
		layout_1 = ViewHolder.get(convertView, R.id.layout_1);
		layout_2 = ViewHolder.get(convertView, R.id.layout_2);
		layout_3 = ViewHolder.get(convertView, R.id.layout_3);
		
		init(mHotTopic1, layout_1);
		init(mHotTopic2, layout_2);
		init(mHotTopic3, layout_3);
		return convertView;
	}

	/**
	 * A null topic hides its tile with INVISIBLE rather than GONE, so the tile still holds its
	 * slot and the other tiles keep their width.
	 */
	private void init(final HotTopic t, View root) {
		if (t == null) {
			root.setVisibility(View.INVISIBLE);
		} else {
			root.setVisibility(View.VISIBLE);
			
			int width = Yoga.getInstance().getResources().getDisplayMetrics().widthPixels;
			// Three equal squares share the screen width minus 42dp. If dip2px returns 126 on a
			// 1080-pixel screen, each tile is (1080 - 126) / 3 = 318 pixels wide and high.
			int prewidth = (width - CommonUtil.dip2px(Yoga.getInstance(), 42))/3;
			
			// The cast assumes LinearLayout params, so the tile's parent must be a LinearLayout.
			// mLayoutParams is a shared field and is overwritten for each tile.
			mLayoutParams = (LinearLayout.LayoutParams) root.getLayoutParams();
			mLayoutParams.width = prewidth;
			mLayoutParams.height = prewidth;
			root.setLayoutParams(mLayoutParams);
			
			SimpleDraweeView pic = ViewHolder.get(root, R.id.pic);
			TextView content = ViewHolder.get(root, R.id.content);
			
			ArrayList<String> list = t.getArrayList();
			// When an image list exists, only its first image is loaded, at tile size. When there
			// is none, the text view shows the content, or the title if the content is empty.
			if (list != null && list.size() > 0) {
				Uri uri = Uri.parse(CommonUtil.getSpeicalImageBywh(list.get(0),prewidth,prewidth));
				initDraweeController(pic, uri);
				content.setVisibility(View.GONE);
				pic.setVisibility(View.VISIBLE);
			} else {
				pic.setVisibility(View.GONE);
				content.setVisibility(View.VISIBLE);
				content.setText(CommonUtil.isEmpty(t.getContent()) ? t.getTitle() : t.getContent());
			}
			
			root.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (t != null) {
						String columnTitle = "";
						int cid = t.getColumnId();
						ArrayList<Boutique> boutiques = CommonUtil.getBoutiqueTabs();
						// Every tab is checked, and a later match overwrites an earlier one. With
						// no match, the title stays empty. Each tab's column id must parse as an
						// integer.
						for (Boutique boutique : boutiques) {
							String columnId = boutique.getColumnId();
							int hcid = Integer.valueOf(columnId).intValue();
							if (cid == hcid) {
								columnTitle = boutique.getTitle();
							}
						}

						// The detail screen receives the post id as a string, the column title,
						// editing turned off and topic type 1.
						Intent intent = new Intent(getActivity(),TopicDetailsActivity.class);
						intent.putExtra("postId", t.getPostId() + "");
						intent.putExtra("columnTitle", columnTitle);
						intent.putExtra("isshowedit", false);
						intent.putExtra("topictype", 1);
						getActivity().startActivity(intent);
						Stat.statSign(getActivity(),"121");
					}
				}
			});
		}
	}

	private void initDraweeController(SimpleDraweeView mSimpleDraweeView,
			Uri mUri) {
		// Nothing is set when either the view or the URI is null.
		if (mSimpleDraweeView != null && mUri != null) {
			DraweeController draweeController = Fresco.newDraweeControllerBuilder()
					.setAutoPlayAnimations(true) // 自动播放gif animation
					.setUri(mUri).build();
			mSimpleDraweeView.setController(draweeController);
		}
	}

}
