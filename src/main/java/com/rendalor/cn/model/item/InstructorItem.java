/*
 * Grid row of instructors that ends with a see-more cell. The constructor copies the given list
 * and appends a placeholder instructor that carries the marker id "10000". onCreateView binds a
 * new adapter to the grid on every call. A tap picks a URL (the list page for the marker cell,
 * otherwise the instructor's own URL), records a stat, appends session and signing query
 * parameters, and opens the result in a web browser.
 */
package com.rendalor.cn.model.item;

import android.view.LayoutInflater;
import android.view.View;

import com.rendalor.cn.R;
import com.rendalor.cn.Yoga;
import com.rendalor.cn.base.BaseItem;
import com.rendalor.cn.manager.MemberManager;
import com.rendalor.cn.stat.Stat;
import com.rendalor.cn.widget.GridLayout;
import com.rendalor.modle.Dispatch;
import com.ixnetro.fragment.Instructor;
import com.ixnetro.fragment.InstructorAdapter;
import com.ixnetro.fragment.InstructorItemClickListner;
import com.rendalor.cn.common.ViewHolder;
import com.rendalor.cn.utils.CommonUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class InstructorItem extends BaseItem {

	private GridLayout mGrid_instructor;
	
	private ArrayList<Instructor> mBoutiquesDatas;
	private InstructorAdapter mInstructorAdapter;

	@SuppressWarnings("unchecked")
	public InstructorItem(ArrayList<Instructor> arrayList) {
		// The shallow copy keeps the appended see-more entry out of the caller's list; arrayList
		// must not be null.
		this.mBoutiquesDatas = (ArrayList<Instructor>) arrayList.clone();
		Instructor boutique = new Instructor();
		boutique.setInstructor_id("10000"); // 随便注一个数
		boutique.setTitle(Yoga.getInstance().getString(R.string.see_more));
		mBoutiquesDatas.add(boutique);
	}

	@Override
	public View onCreateView(View convertView, LayoutInflater inflater) {
		if (convertView == null)
			convertView = inflater.inflate(R.layout.instructor_layout, null);
		mGrid_instructor = ViewHolder.get(convertView, R.id.grid_instructor);
		mInstructorAdapter = new InstructorAdapter(getActivity(), mBoutiquesDatas);
		mGrid_instructor.setAdapter(mInstructorAdapter, new InstructorItemClickListner() {
			@Override
			public void instructorItemClick(int postion, Instructor instructor) {
				if (instructor == null) return;
				
				String url = "";
				// The marker id set in the constructor is the only thing that tells the see-more
				// cell apart from real instructors.
				if (instructor.getInstructor_id().equals("10000")) {
					url = "http://web.studio.example//essence/instructors/list.html?";
					Stat.statMap(getActivity(),"120","whichclick","more_button"); // 更多老师功能
				} else {
					url = instructor.getInstructor_url();
					Stat.statMap(getActivity(),"120","whichclick","teacher_pic"); // 老师头像
				}
				
				CommonUtil.log(1, "url", url);
	
				MemberManager manager = MemberManager.getInstance();
				// Time is sent in whole seconds, so 5,250 ms becomes 5.
				long timeDate = System.currentTimeMillis() / 1000;
				String timeZone = CommonUtil.getTimeZoneText();
				String version = CommonUtil.getVersionName();

				String sid = manager.getSid();
				
				// A LinkedHashMap keeps the insertion order sid, time, timezone, version when the
				// map is turned into the sign string.
				LinkedHashMap<String, String> mMap = new LinkedHashMap<String, String>();
				mMap.put("sid", sid);
				mMap.put("time", timeDate + "");
				mMap.put("timezone", timeZone);
				mMap.put("version", version);
				String sign = CommonUtil.post4linkedHashMap2String(mMap);

				String text = "";
				try {
					text = "&sid=" + sid + "&time=" + timeDate + "&timezone=" + timeZone + "&version=" + version
							+ "&sign=" + sign;
				} catch (Exception e) {
					e.printStackTrace();
				}
	
				// The parameters, which begin with "&", are appended unchanged to whichever base
				// URL was chosen.
				url += text;
				Dispatch.enterWebBrowser(getActivity(), url);
			}
		});
		mInstructorAdapter.notifyDataSetChanged();
		
		return convertView;
	}

}
