/*
 * Shows an ArrayList of Session objects as rows of the session layout. Each row gets a title, a
 * category, a fan count, an icon and a badge chosen by the session's tag. Its action area starts a
 * download item that is kept as the row view's tag. The four-argument constructor also creates the
 * BownloadUpdate that the click handler needs to build a new download item.
 */
package com.session.model;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.rendalor.cn.R;
import com.rendalor.cn.imageloader.ImageLoaderOptions;
import com.rendalor.cn.download.BownloadUpdate;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.session.fragment.DownLoadListner;

import java.util.ArrayList;

public class SessionAdapter extends BaseAdapter {

	private Context context;

	/**
	 * Holds the row being built; each getView call replaces it, so it only carries widget
	 * references while one row is filled.
	 */
	private ViewHolder viewHolder;

	private ArrayList<Session> sessionList;
    private LayoutInflater layoutInflater;
    
    /**
     * Set only by the four-argument constructor; with the two-argument one it stays null.
     */
    DownLoadListner loadListner;
    Activity mActivity;
    /**
     * Created from mActivity by the four-argument constructor and used by click handlers to create
     * download items bound to a row view.
     */
    BownloadUpdate mBownloadUpdate;
    
	public SessionAdapter(Context context, ArrayList<Session> sessionList) {
		this.context = context;
		layoutInflater = LayoutInflater.from(context);
		this.sessionList = sessionList;
	}
	public SessionAdapter(Context context, ArrayList<Session> sessionList,DownLoadListner listner,Activity mActivity) {
		this.context = context;
		layoutInflater = LayoutInflater.from(context);
		this.sessionList = sessionList;
		this.loadListner = listner;
		this.mActivity = mActivity;
		this.mBownloadUpdate = new BownloadUpdate(mActivity);
	}
	/**
	 * A null list counts as empty.
	 */
	public int getCount() {
		if (sessionList != null)
			return sessionList.size();
		else
			return 0;
	}

	/**
	 * ArrayList.get throws for a position outside the list, so callers must keep within getCount.
	 */
	public Object getItem(int position) {
		return sessionList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}
	/**
	 * Plain set of a row's widget references; getView never stores it on the view as a tag.
	 */
	public static class ViewHolder {
		public TextView title;
		public TextView categera;
		public TextView fans;
		public ImageView headImage;
		public ImageView isVip;
		public FrameLayout  actionFrame;
	}
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		// Inflates a new row on every call and ignores convertView, so nothing carries over from a
		// recycled view, including a download item tagged on it.
		convertView = layoutInflater.inflate(R.layout.session, null);
		viewHolder = new ViewHolder();
		
		viewHolder.title = (TextView) convertView.findViewById(R.id.session_title);
		viewHolder.categera = (TextView) convertView.findViewById(R.id.session_priod);
		viewHolder.fans = (TextView)convertView.findViewById(R.id.fans_text);
		viewHolder.headImage = (ImageView) convertView.findViewById(R.id.session_icon);
		viewHolder.isVip = (ImageView) convertView.findViewById(R.id.now_free_icon);
		viewHolder.actionFrame = (FrameLayout) convertView.findViewById(R.id.action);
		
		 // Final copy so the click listener can reach this row's view.
		 final View loadView  = convertView;
		final Session session = (Session) getItem(position);
		viewHolder.title.setText(session.getTitle());
		viewHolder.categera.setText(sessionList.get(position).getCategary());
		// Appending an empty string hands setText text, so a numeric count is shown and not taken
		// as a resource id.
		viewHolder.fans.setText(sessionList.get(position).getFans()+"");
		updateSessionIcon(viewHolder.headImage,sessionList.get(position).getLogo());
		// A tag of 1 or 2 picks a badge background; any other value leaves the layout's default.
		int tags = sessionList.get(position).getTag();
		if (tags == 1) {
			// 最热
			viewHolder.isVip.setBackgroundResource(R.drawable.is_very_hot);
		} else if (tags == 2) {
			// 最新
			viewHolder.isVip.setBackgroundResource(R.drawable.is_very_new);
		}
		// The row view's tag holds its download item: the first tap creates one for this view and
		// stores it, and later taps reuse it. Each tap calls reset with the session id as text and
		// the logo URL.
		viewHolder.actionFrame.setOnClickListener(new android.view.View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				 BownloadUpdate.DownLoadItem dli = (BownloadUpdate.DownLoadItem) loadView.getTag();
				 if (dli == null) {
						dli = mBownloadUpdate.new DownLoadItem(loadView);
						
					}
					loadView.setTag(dli);
				dli.reset(sessionList.get(position).getSessionId()+"", sessionList.get(position).getLogo());
			}
		});
	
		return convertView;
	}
	/**
	 * 更新课程图标
	 */
	private void updateSessionIcon(ImageView sessionIcon, String mURl) {
		// Loads asynchronously with the avatar display options.
		ImageLoader.getInstance().displayImage(mURl, sessionIcon,ImageLoaderOptions.getAvatorOption());
	}

}
