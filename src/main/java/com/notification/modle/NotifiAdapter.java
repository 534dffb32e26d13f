/*
 * Binds a list of NotiInfo items to rows inflated from massage_item_normal. getView reuses
 * recycled rows through a ViewHolder stored as the view tag. It then fills in the name, the user
 * name, a fixed icon chosen by user id, a relative time, the trimmed content, badge icons and an
 * unread count. The list is kept by reference, not copied, so the adapter shows whatever the
 * caller's list holds when the view is drawn.
 */
package com.notification.modle;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.rendalor.cn.R;
import com.notification.data.NotiInfo;
import com.rendalor.cn.utils.CommonUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class NotifiAdapter extends BaseAdapter {
    LayoutInflater mLayoutInflater;
    Context mContext;
    ArrayList<NotiInfo> mList;

    public NotifiAdapter(Context context, ArrayList<NotiInfo> list) {
        mList = list;
        mContext = context;
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        // Count and items come straight from the shared list, so a null list throws here.
        return mList.size();
    }

    @Override
    public NotiInfo getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are simply positions, so they change when items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewholder;
        // A new row is inflated only when no recycled view is supplied. Its views are looked up
        // once and cached in a ViewHolder tag, so later reuse skips findViewById.
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.massage_item_normal, null);
            viewholder = new ViewHolder();
            viewholder.name = (TextView) convertView.findViewById(R.id.name);
            viewholder.content = (TextView) convertView.findViewById(R.id.body);
            viewholder.time = (TextView) convertView.findViewById(R.id.time);
            viewholder.username = (TextView) convertView.findViewById(R.id.username);
            viewholder.number = (TextView) convertView.findViewById(R.id.unreadCount);
            viewholder.vipIcon = (ImageView) convertView.findViewById(R.id.vip_iv);
            viewholder.user_icon=(ImageView)convertView.findViewById(R.id.user_icon);
            viewholder.person_vip_tag=(ImageView)convertView.findViewById(R.id.person_vip_tag);
            viewholder.person_artist=(ImageView)convertView.findViewById(R.id.person_artist);
            convertView.setTag(viewholder);
        } else {
            viewholder = (ViewHolder) convertView.getTag();
        }
        // The first row's content uses the theme color and all other rows use gray. Both branches
        // set the color because a recycled view keeps the color of the row it last showed.
        if (position == 0) {
            ColorStateList textColor = mContext.getResources().getColorStateList(R.color.cn_yoga_theme_color);
            viewholder.content.setTextColor(textColor);
        } else {
            ColorStateList textColor = mContext.getResources().getColorStateList(R.color.user_text_color_gray);
            viewholder.content.setTextColor(textColor);
        }
        NotiInfo info = mList.get(position);
        if (info != null) {
            viewholder.name.setText(info.getName());
            viewholder.username.setText(info.getuserName());
            // Only user ids 1 to 4 set an icon; for any other id the ImageView keeps whatever it
            // showed before.
            switch (info.getUserId()){
                case 1:
                    viewholder.user_icon.setImageResource(R.drawable.yxm_u_icon);
                    break;
                case 2:
                    viewholder.user_icon.setImageResource(R.drawable.notification_reply);
                    break;
                case 3:
                    viewholder.user_icon.setImageResource(R.drawable.notification_fans);
                    break;
                case 4:
                    viewholder.user_icon.setImageResource(R.drawable.notification_messages);
                    break;
            }

			 // messagetime is treated as milliseconds, formatted as "yyyy-MM-dd HH:mm:ss" in the
			 // default time zone, and turned into interval text by CommonUtil.getIntervals. When
			 // that text contains "1970", the time is left blank.
			 SimpleDateFormat f = new SimpleDateFormat(
                     "yyyy-MM-dd HH:mm:ss");
             String date = f.format(new Date(info.getMessagetime()));
             if(CommonUtil.getIntervals(date).contains("1970")){
            	 viewholder.time.setText("");
             }else{
            	 viewholder.time.setText(CommonUtil.getIntervals(date));
             }
            // content must be non-null here, because trim and startsWith are called on it. One
            // leading space is dropped here, and getNoNullStr then strips any further leading
            // spaces and tabs.
            String content=info.getContent();
            CommonUtil.log(1,"content", info.getContent());
            CommonUtil.log(1,"content1", info.getContent().trim());
            if(content.startsWith(" ")){
                content=info.getContent().replaceFirst(" ","");
            }
            CommonUtil.log(1,"content2", getNoNullStr(content));
            viewholder.content.setText(getNoNullStr(content));


            // Each badge is explicitly shown or hidden so a recycled row never keeps the previous
            // item's state. vip shows when isVip is 1, the auth tag when auth is exactly 1, and
            // the artist badge for any artist value above 0.
            if (info.isVip() == 1) {
                viewholder.vipIcon.setVisibility(View.VISIBLE);
                viewholder.vipIcon.setImageResource(R.drawable.vip_icon);
            } else {
                viewholder.vipIcon.setVisibility(View.GONE);
            }

            if (info.getAuth()==1 ){
                viewholder.person_vip_tag.setVisibility(View.VISIBLE);
            }else{
                viewholder.person_vip_tag.setVisibility(View.GONE);

            }

            int i=info.getArtist();
            if (i>0){
                viewholder.person_artist.setVisibility(View.VISIBLE);
            }else{
                viewholder.person_artist.setVisibility(View.GONE);
            }

            // The unread badge is hidden for null, "" or "0". Otherwise it shows the string
            // exactly as given, so "12" displays as 12 and non-numeric text appears unchanged.
            boolean isValid="".equals(info.getUnread());
            if (info.getUnread() == null || isValid || info.getUnread().equals("0")) {
                viewholder.number.setVisibility(View.GONE);
            } else {
                viewholder.number.setVisibility(View.VISIBLE);
                viewholder.number.setText(info.getUnread());
            }

        }
        return convertView;
    }
//去除开头的空格和制表符
    private String getNoNullStr(String str){
    	// Removes leading spaces and tabs one at a time, recursing after each removal. For
    	// example, "\t  hi" loses the tab, then both spaces, and returns "hi"; the recursion depth
    	// equals the number of leading whitespace characters. replaceFirst takes a regex, but " "
    	// and "\t" match themselves, and the string starts with that character, so the first
    	// character is the one removed.
    	if(str.startsWith(" ")){
    		str=str.replaceFirst(" ","");
    	    str=getNoNullStr(str);
         }
    	if(str.startsWith("\t")){
    		str=str.replaceFirst("\t","");
    	    str=getNoNullStr(str);
         }

    	return str;
    }

    /**
     * Holds a row's views so getView looks them up only once per inflated row.
     */
    public static class ViewHolder {
        public TextView username;
        public TextView name;
        public TextView content;
        public TextView time;
        public TextView number;
        public ImageView vipIcon;
        public ImageView user_icon;
        public ImageView person_artist;
        public ImageView person_vip_tag;

    }
}
