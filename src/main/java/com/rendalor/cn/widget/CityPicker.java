/*
 * Shows a two-wheel province and city picker filled from assets/area.json. The constructor parses
 * the file into province_list and city_map, keyed by province id. onFinishInflate builds the
 * wheels and resets the city wheel whenever the province selection changes. Each finished
 * selection on either wheel posts REFRESH_VIEW to the handler, which calls the
 * OnSelectingListener. Ids are read by mapping the selected wheel index into CitycodeUtil's code
 * lists, so wheel order must match those lists.
 */
package com.rendalor.cn.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.rendalor.cn.R;
import com.rendalor.cn.model.bean.City;
import com.rendalor.cn.model.bean.Province;
import com.rendalor.cn.utils.CitycodeUtil;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.cn.utils.FileUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CityPicker extends LinearLayout{
	private ArrayList<Province> province_list = new ArrayList<Province>();
	private HashMap<String, List<City>> city_map = new HashMap<String, List<City>>();
	private String city_code_string;
	private String city_string;
	private CitycodeUtil citycodeUtil;
	private ScrollerNumberPicker provincePicker;
	private ScrollerNumberPicker cityPicker;
	private String p_String;
	private OnSelectingListener onSelectingListener;
	private static final int REFRESH_VIEW = 0x001;
	private Context context;
	/**
	 * Holds the last handled wheel index, starting at -1, so the first selection always counts as
	 * a change.
	 */
	private int tempProvinceIndex = -1;// 前一个省份ID
	private int temCityIndex = -1;// 前一个市ID

	public CityPicker(Context context) {
		super(context);
		this.context=context;
		getaddressinfo();
	}

	public CityPicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context=context;
		getaddressinfo();
	}

	/**
	 * 读取本地配置文件
	 */
	private void getaddressinfo(){
			// Runs in both constructors, so the data exists before onFinishInflate fills the
			// wheels. A JSONException leaves the lists empty.
			String area_str=FileUtil.readAssets(context, "area.json");
			try {
				JSONObject object=new JSONObject(area_str);
				if (object.has("data")) {
		            Object obj = object.get("data");
		            province_list=Province.parseIfArrays(obj);
		            HashMap<String, List<City>> hashMap=new HashMap<String, List<City>>();
		            for (int i = 0; i < province_list.size(); i++) {
		            	Province province=province_list.get(i);
		            	// A duplicate pid keeps only the city list of the last province with that
		            	// id.
		            	hashMap.put(province.getPid(), province.getCityList()); 
					}
		            city_map=hashMap;
		        }
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	
	
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		LayoutInflater.from(getContext()).inflate(R.layout.city_picker, this);
		citycodeUtil=CitycodeUtil.getSingleton();
		provincePicker = (ScrollerNumberPicker) findViewById(R.id.province);
		cityPicker = (ScrollerNumberPicker) findViewById(R.id.city);
		// The province wheel is set before the province code list is read on the next lines. The
		// city wheel starts with the cities of the first province code.
		provincePicker.setData(citycodeUtil.getProvinceData(province_list));
		provincePicker.setDefault(0);
		
		cityPicker.setData(citycodeUtil.getCityData(city_map, citycodeUtil.getProvince_list_code().get(0)));
		cityPicker.setDefault(0);
		
		provincePicker.setOnSelectListener(new ScrollerNumberPicker.OnSelectListener() {
			@Override
			public void endSelect(int id, String text) {
				// 如果没有滚轮没有选中值，则返回
				if (text.equals("") || text == null)
					return;
				// 避免重复加载数据
				if (tempProvinceIndex != id) {
					System.out.println("endselect");
					String selectDay = cityPicker.getSelectedText();
					if (selectDay == null || selectDay.equals(""))
						return;
					// The city wheel is reloaded for the province at wheel position id and reset
					// to its first city.
					cityPicker.setData(citycodeUtil.getCityData(city_map, citycodeUtil.getProvince_list_code().get(id)));
					cityPicker.setDefault(0);
					int lastDay = Integer.valueOf(provincePicker.getListSize());
					if (id > lastDay) {
						provincePicker.setDefault(lastDay - 1);
					}
					
				}
				tempProvinceIndex=id;
				Message message = new Message();
				message.what = REFRESH_VIEW;
				// Sent even when the index did not change, so the listener hears about every
				// finished scroll.
				handler.sendMessage(message);
			}
			
			@Override
			public void selecting(int id, String text) {
				
			}
		});
		
		cityPicker.setOnSelectListener(new ScrollerNumberPicker.OnSelectListener() {
			
			@Override
			public void endSelect(int id, String text) {
				// 如果没有滚轮没有选中值，则返回
				if (text.equals("") || text == null)
					return;
				// 避免重复加载数据
				if (temCityIndex != id) {
					String selectDay = provincePicker.getSelectedText();
					if (selectDay == null || selectDay.equals(""))
						return;
					int lastDay = Integer.valueOf(cityPicker.getListSize());
					if (id > lastDay) {
						cityPicker.setDefault(lastDay - 1);
					}
					
				}
				temCityIndex=id;
				Message message = new Message();
				message.what = REFRESH_VIEW;
				message.arg1=temCityIndex;
				handler.sendMessage(message);
			}
			
			@Override
			public void selecting(int id, String text) {
				
				
			}
		});
	}
	/**
	 * 选中地址后，较正地址json对应的ID
	 * @param pid 传过来的省ID
	 * @param cid 传过来的市ID
	 */
	public void updatePC(String pid, String cid) {
		try {
			CommonUtil.log(1, "pid = ", "" + pid);
			CommonUtil.log(1, "cid = ", "" + cid);
			int P = 0;
			int C = 0;
			// Ids that are not found fall back to index 0 for both the province and the city.
			for (int i = 0; i < province_list.size(); i++) {
				Province province = province_list.get(i);
				if (province.getPid().equals(pid)) {
					P = i;
					break;
				}
			}
			List<City> clist = city_map.get(pid);
			if (null != clist && clist.size() > 0) {
				for (int i = 0; i < clist.size(); i++) {
					City ccc = clist.get(i);
					if (ccc.getCid().equals(cid)) {
						C = i;
						break;
					}
				}
			}
			CommonUtil.log(1, "P = ", "" + P);
			CommonUtil.log(1, "C = ", "" + C);
			provincePicker.setDefault(P);
			// The city data is reloaded for province P before setDefault(C), since C indexes that
			// province's list.
			cityPicker.setData(citycodeUtil.getCityData(city_map, citycodeUtil.getProvince_list_code().get(P)));
			cityPicker.setDefault(C);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case REFRESH_VIEW:
				if (onSelectingListener != null)
					onSelectingListener.selected(true);
				break;
			default:
				break;
			}
		}

	};
	
	/**
	 * 选择地址的接口
	 */
	public interface OnSelectingListener {
		
		public void selected(boolean selected);
	}

	public void setOnSelectingListener(OnSelectingListener onSelectingListener) {
		this.onSelectingListener = onSelectingListener;
	}
	public String getCity_code_string() {
		return city_code_string;
	}
	
	public String getP_String() {
		// Returns the displayed province name and also stores it in p_String.
		p_String=provincePicker.getSelectedText();
		int ids=provincePicker.getSelectedId();
		String s= citycodeUtil.getProvince_list_code().get(ids);
		return p_String;
	}
	public String getP_Id() {
		int ids=provincePicker.getSelectedId();
		// Maps the selected wheel position to the code at the same index.
		return citycodeUtil.getProvince_list_code().get(ids);
	}
	public String getCity_string() {
		city_string=cityPicker.getSelectedText();
		int ids=cityPicker.getSelectedId();
		String s= citycodeUtil.getCity_list_code().get(ids);
		return city_string;
	}
	public String getCity_Id() {
		int ids=cityPicker.getSelectedId();
		return citycodeUtil.getCity_list_code().get(ids);
	}
	
	
	
}
