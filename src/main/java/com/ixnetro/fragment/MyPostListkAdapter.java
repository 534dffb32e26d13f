/*
 * Renders each HotTopic post as one row of a ListView, working on a list it shares with the caller
 * by reference. getView inflates or reuses a row and its CollectHolder, then fillData binds author
 * details, badges, title and content, up to four thumbnails sized from the screen width, like and
 * comment counts, and the selection checkbox. Taps on like, avatar and comment views go to the
 * DealHotTopicListner with the row position and the item. update, remove, clearTaskList and
 * refresh change the data or checkbox mode and then call notifyDataSetChanged. removeIndex changes
 * the list without notifying, so the caller must notify afterwards. Images load through Fresco
 * controllers built in initDraweeController.
 */
package com.ixnetro.fragment;
import com.rendalor.cn.inter.DealHotTopicListner;
import com.rendalor.cn.model.bean.HotTopic;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rendalor.cn.R;
import com.rendalor.cn.Yoga;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;
import com.rendalor.cn.utils.CommonUtil;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Because views are recycled, fillData must set every visibility, text and listener on each bind,
 * both ways, or a reused row keeps state from an earlier post.
 */
@SuppressLint("UseSparseArrays") public class MyPostListkAdapter extends BaseAdapter {
    Context mContext;
    DealHotTopicListner listener;
    /**
     * Set only through refresh; fillData reads it to show or hide the select_post checkbox on
     * every row.
     */
    boolean canShowCheckBox=false;
    private ArrayList<HotTopic> mTaskList;
    private LayoutInflater mInflater;
    /**
     * Chosen in the constructor. When true, cells are sized for four columns instead of three, and
     * the fourth thumbnail slot can be shown.
     */
    boolean is600=false;
    /**
     * The 340 defaults are always replaced in the constructor. fillData uses the replaced values
     * for cell size and image request size.
     */
    int vieww=340;
    int viewh=340;
    public HashMap<Integer, Boolean> isSelected = new HashMap<Integer, Boolean>();

    /**
     * Returns the live map rather than a copy, so edits by the caller are shared with the adapter.
     */
    public HashMap<Integer, Boolean> getIsSelected() {
        return isSelected;
    }
    public void setIsSelected(
            HashMap<Integer, Boolean> isSelected) {
        this.isSelected = isSelected;
    }

    /**
     * The list reference is kept, not copied, so later edits by the caller show up after the next
     * notify. Cell width is screen width divided by the column count, minus 15dp; height is set
     * equal to width, so cells are square.
     */
    public MyPostListkAdapter(DealHotTopicListner mListner, Context mContext, ArrayList<HotTopic> mTaskList, boolean isfromyulequan,boolean is600) {
        this.listener=mListner;
        this.mContext = mContext;
        this.mTaskList = mTaskList;
        this.is600=is600;
        mInflater = LayoutInflater.from(mContext);

        if (!is600) {
            // Worked example: on a 1080px-wide screen where 15dp is 45px, 1080/3 - 45 = 315, so
            // each cell is 315 by 315 pixels.
            vieww =  mContext.getResources().getDisplayMetrics().widthPixels/3 - CommonUtil.dip2px(Yoga.getInstance(), 15);
            viewh=vieww;
        } else {
            // With the same screen, four columns give 1080/4 - 45 = 225 pixels per side.
            vieww =  mContext.getResources().getDisplayMetrics().widthPixels/4 - CommonUtil.dip2px(Yoga.getInstance(), 15);
            viewh=vieww;
        }

    }

    /**
     * 刷新UI
     *
     * @param dataSet
     */
    public void update(ArrayList<HotTopic> dataSet) {
        // A null argument is ignored: the old list stays in place and no refresh happens.
        if (dataSet != null) {
            this.mTaskList = dataSet;
            notifyDataSetChanged();
        }
    }

    public ArrayList<HotTopic> getListData() {
        return mTaskList;
    }

    /**
     * 刷新UI
     *
     * @param dataSet
     */
    public void update(int postion, HotTopic dataSet) {

        // Replaces the element at that index; it does not insert. ArrayList.set throws
        // IndexOutOfBoundsException if the index is outside 0..size-1.
        mTaskList.set(postion, dataSet);
        notifyDataSetChanged();
    }

    /**
     * Returns the same shared list as getListData.
     */
    public ArrayList<HotTopic> getTask() {

        return mTaskList;
    }

    @Override
    public int getCount() {
        return mTaskList.size();
    }

    /**
     * Only delegates; all data-changing methods here go through this to make the ListView call
     * getView again.
     */
    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();

    }

    /**
     * Turns checkbox mode on or off for all rows at once by rebinding every visible row.
     */
    public void refresh(boolean canShowCheckBox) {

        this.canShowCheckBox = canShowCheckBox;
        notifyDataSetChanged();
    }

    @Override
    public Object getItem(int position) {
        return mTaskList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so ids shift after any removal and can't identify a post over
        // time.
        return position;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    public void remove(int id){

        // An out-of-range index is ignored, but the notify below still runs.
        if(id >= 0 && id < getCount()){
            mTaskList.remove(id);
        }
        notifyDataSetChanged();
    }
    int mItemCount=0;
    /**
     * Does not notify. The caller must call notifyDataSetChanged before the ListView lays out
     * again, since getCount has already changed. Each removal shifts later indices down by one, so
     * remove several original indices from highest to lowest.
     */
    public void removeIndex(int id){


        if(id >= 0 && id < getCount()){
            mTaskList.remove(id);
        }

    }
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        CollectHolder holder = null;
        // A new row is inflated only when there is no view to recycle; the holder is stored as the
        // view's tag so later reuse skips the findViewById lookups.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.adapter_mypost_item, null);
            holder = new CollectHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (CollectHolder) convertView.getTag();
        }
        fillData(listener,holder, position);
        return convertView;
    }

    @SuppressLint("NewApi") private void fillData(final DealHotTopicListner listener,final CollectHolder holder, final int position) {
        // The item is captured as final, so the click listeners below act on the post bound at
        // this moment.
        final HotTopic item = (HotTopic) getItem(position);
        Uri uIconuri = Uri.parse(item.getUserLogo());


        initDraweeController(holder.yulequan_uicon,uIconuri);
        holder.yulequan_uname.setText(item.getUsername());

        // An isVip value below 1 hides the VIP mark; any value of 1 or more shows it.
        if (item.getIsVip()<1) {
            holder.yulequan_u_vip.setVisibility(View.GONE);
        } else {
            holder.yulequan_u_vip.setVisibility(View.VISIBLE);
        }

        holder.yulequan_send_time.setText(item.getCreateTime());
          if(item.getTag() == 1){
              holder.yulequan_title_icon.setVisibility(View.VISIBLE);
          }else {
              holder.yulequan_title_icon.setVisibility(View.GONE);
          }
        // An auth of exactly 1 shows both verification marks together; any other value hides both.
        if (item.getAuth() == 1) {
            holder.yulequan_isvip.setVisibility(View.VISIBLE);
            holder.person_vip_tag.setVisibility(View.VISIBLE);
        } else {
            holder.yulequan_isvip.setVisibility(View.GONE);
            holder.person_vip_tag.setVisibility(View.GONE);
        }
        int artist = item.getArtist();
        if (artist > 0) {
            holder.person_artist.setVisibility(View.VISIBLE);
        } else {
            holder.person_artist.setVisibility(View.GONE);
        }
        // The three tag icons are reset before the tag == 1 branch decides which one to show. This
        // also overrides the title icon set a few lines above.
        holder.yulequan_title_icon.setVisibility(View.GONE);
        holder.yulequan_content_tag_icon.setVisibility(View.GONE);
        holder.yulequan_tag_icon.setVisibility(View.GONE);
        /* 圈子:1:  处理是否显示tag空间的标记view*/
        if (item.getTag() == 1) {
            String title = item.getTitle().trim();
            String content = item.getContent();
            if (CommonUtil.isEmpty(title) && CommonUtil.isEmpty(content)) {/* title and content is empyt */
                holder.yulequan_title_icon.setVisibility(View.GONE);
                holder.yulequan_content_tag_icon.setVisibility(View.GONE);
                holder.yulequan_tag_icon.setVisibility(View.VISIBLE);
            } else {
                holder.yulequan_tag_icon.setVisibility(View.GONE);

                if (CommonUtil.isEmpty(title) && !CommonUtil.isEmpty(content)) {
                    holder.yulequan_title.setVisibility(View.GONE);
                    holder.yulequan_content_tag_icon.setVisibility(View.VISIBLE);
                } else if (!CommonUtil.isEmpty(title) && CommonUtil.isEmpty(content)) {
                    holder.yulequan_title_icon.setVisibility(View.VISIBLE);
                    holder.yulequan_content_tag_icon.setVisibility(View.GONE);
                } else {
                    holder.yulequan_title_icon.setVisibility(View.VISIBLE);
                    holder.yulequan_content_tag_icon.setVisibility(View.GONE);
                }

            }
        }

        //处理标题
        String title = item.getTitle().trim();
        if (CommonUtil.isEmpty(title)) {
            holder.yulequan_title.setVisibility(View.GONE);
        } else {
            // Tag posts get one leading space, the same case in which a tag icon is shown beside
            // the text.
            if (item.getTag() ==  1) {
                title = " " + title;
            }
            holder.yulequan_title.setText(title);
            holder.yulequan_title.setVisibility(View.VISIBLE);
        }

        //处理内容
        String content = item.getContent();
        if (CommonUtil.isEmpty(content)) {
            holder.yulequan_content.setVisibility(View.GONE);
        } else {
            if (item.getTag() == 1) {
                content = " " + content;
            }
            holder.yulequan_content.setText(content);
            holder.yulequan_content.setVisibility(View.VISIBLE);
        }
        //处理图片
        int imageCount = item.getTotal();
        if (imageCount > 0) {

            // The label appears only above three images. For example, a total of 7 is formatted
            // into the yulequan_image_total_hint string.
            if (imageCount > 3) {
                String imageCountStr = String.format(
                        mContext.getString(R.string.yulequan_image_total_hint), imageCount);
                holder.yulequan_image_count.setText(imageCountStr);
                holder.yulequan_image_count.setVisibility(View.VISIBLE);
            } else {
                holder.yulequan_image_count.setVisibility(View.GONE);
            }

            holder.yulequan_attch_image.setVisibility(View.VISIBLE);
            // The four cells all get the same weight, so LinearLayout splits the row width evenly
            // among cells that are VISIBLE or INVISIBLE; GONE cells take no space. Height is fixed
            // to viewh, e.g. 315px.
            int weight = vieww;

            LinearLayout.LayoutParams p1 = (LinearLayout.LayoutParams) holder.yulequan_attch_image1.getLayoutParams();
            p1.weight = weight;
            p1.height = viewh;
            LinearLayout.LayoutParams p2 = (LinearLayout.LayoutParams) holder.yulequan_attch_image2.getLayoutParams();
            p2.weight = weight;
            p2.height = viewh;
            LinearLayout.LayoutParams p3 = (LinearLayout.LayoutParams) holder.yulequan_attch_image3.getLayoutParams();
            p3.weight = weight;
            p3.height = viewh;
            LinearLayout.LayoutParams p4 = (LinearLayout.LayoutParams) holder.yulequan_attch_image4.getLayoutParams();
            p4.weight = weight;
            p4.height = viewh;

            holder.yulequan_attch_image1.setLayoutParams(p1);
            holder.yulequan_attch_image2.setLayoutParams(p2);
            holder.yulequan_attch_image3.setLayoutParams(p3);
            holder.yulequan_attch_image4.setLayoutParams(p4);
            holder.yulequan_attch_image1.setScaleType(ImageView.ScaleType.CENTER_CROP);
            holder.yulequan_attch_image2.setScaleType(ImageView.ScaleType.CENTER_CROP);
            holder.yulequan_attch_image3.setScaleType(ImageView.ScaleType.CENTER_CROP);
            holder.yulequan_attch_image4.setScaleType(ImageView.ScaleType.CENTER_CROP);
            ArrayList<String> strings = item.getArrayList();
            // Each case loads one URL and sets slots 1 to 3 cumulatively, so the last pass
            // decides. One URL leaves slot 1 visible and slots 2 and 3 invisible but still holding
            // space; two URLs show slots 1 and 2; three or more show all three. Indexes above 3
            // match no case and load nothing.
            for (int i = 0; i < strings.size(); i++) {
                switch (i) {
                    case 0:

                        // The URL is passed to CommonUtil with the cell size before parsing, so
                        // the requested image matches the drawn cell.
                        String pic0 = CommonUtil.getSpeicalImageBywh(strings.get(0), vieww, viewh);
                        Uri uri = Uri.parse(pic0);
                        initDraweeController(holder.yulequan_attch_image1, uri);
                        holder.yulequan_attch_image1.setVisibility(View.VISIBLE);
                        holder.yulequan_attch_image2.setVisibility(View.INVISIBLE);
                        holder.yulequan_attch_image3.setVisibility(View.INVISIBLE);
                        break;
                    case 1:
                        String pic1 = CommonUtil.getSpeicalImageBywh(strings.get(1), vieww, viewh);
                        Uri uri1 = Uri.parse(pic1);
                        initDraweeController(holder.yulequan_attch_image2, uri1);
                        holder.yulequan_attch_image1.setVisibility(View.VISIBLE);
                        holder.yulequan_attch_image2.setVisibility(View.VISIBLE);
                        holder.yulequan_attch_image3.setVisibility(View.INVISIBLE);
                        break;
                    case 2:
                        String pic2 = CommonUtil.getSpeicalImageBywh(strings.get(2), vieww, viewh);
                        Uri uri2 = Uri.parse(pic2);
                        initDraweeController(holder.yulequan_attch_image3, uri2);
                        holder.yulequan_attch_image1.setVisibility(View.VISIBLE);
                        holder.yulequan_attch_image2.setVisibility(View.VISIBLE);
                        holder.yulequan_attch_image3.setVisibility(View.VISIBLE);
                        break;
                    case 3:
                        String pic3 = CommonUtil.getSpeicalImageBywh(strings.get(3), vieww, viewh);
                        Uri uri3 = Uri.parse(pic3);
                        initDraweeController(holder.yulequan_attch_image4, uri3);
                        holder.yulequan_attch_image1.setVisibility(View.VISIBLE);
                        holder.yulequan_attch_image2.setVisibility(View.VISIBLE);
                        holder.yulequan_attch_image3.setVisibility(View.VISIBLE);
                        break;
                }
                // The fourth slot runs after the switch on every pass. On the four-column layout
                // it is visible when the total exceeds 3; otherwise it is INVISIBLE, which keeps
                // four equal columns. On the three-column layout it is always GONE.
                if (imageCount > 3) {
                    if (is600) {/* 600px*/
                        holder.yulequan_attch_image4.setVisibility(View.VISIBLE);
                    } else {
                        holder.yulequan_attch_image4.setVisibility(View.GONE);
                    }
                } else {
                    if (is600) {/* 600px*/
                        holder.yulequan_attch_image4.setVisibility(View.INVISIBLE);
                    } else {
                        holder.yulequan_attch_image4.setVisibility(View.GONE);
                    }

                }

            }

        } else {
            // With no images, both the image block and the count label are hidden so a reused row
            // shows no stale thumbnails.
            holder.yulequan_attch_image.setVisibility(View.GONE);
            holder.yulequan_image_count.setVisibility(View.GONE);
        }
        //处理类型 like 和 不 like
        holder.yulequan_like.setText(item.getLiked() + "");
        holder.yulequan_comment.setText(item.getReply() + "");
        Resources resources = mContext.getResources();
        ColorStateList Like=resources.getColorStateList(R.color.yulequan_item_like);
        ColorStateList unlike=resources.getColorStateList(R.color.empty_text_color);

        // Only 0 and 1 are handled. Any other value leaves both indicators and the text color as
        // the reused row had them.
        switch (item.getIsLike()) {
            case 0:
                holder.yulequan_unlike_pre.setVisibility(View.VISIBLE);
                holder.yulequan_liked_pre.setVisibility(View.GONE);
                holder.yulequan_like.setTextColor(unlike);
                break;
            case 1:
                holder.yulequan_liked_pre.setVisibility(View.VISIBLE);
                holder.yulequan_unlike_pre.setVisibility(View.GONE);
                holder.yulequan_like.setTextColor(Like);
                break;
        }
        // Tapping the like count acts on the current state. If isLike is above 0, setLike gets 1,
        // as the liked indicator does; otherwise it gets 0, as the not-liked indicator does.
        holder.yulequan_like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isLike is read at tap time from the captured item, so a change the listener
                // makes to the item before the next bind is seen here.
                int like = item.getIsLike();
                if (like > 0) {/*  已经Like   -->unlike*/
                    // The indicator is made unclickable to stop repeat taps. It becomes clickable
                    // again only when fillData next binds this row.
                    holder.yulequan_liked_pre.setClickable(false);
                    CommonUtil.startAddAnimation(mContext, holder.yulequan_like);
                    listener.setLike(1, position, item);
                } else {
                    /* 添加点击效果 */
                    holder.yulequan_unlike_pre.setClickable(false);
                    CommonUtil.startAddAnimation(mContext, holder.yulequan_unlike);
                    /* 已经unlike  like*/
                    listener.setLike(0, position, item);
                }
            }
        });
        // Clickability is restored on each bind; this undoes the setClickable(false) done by an
        // earlier tap on this recycled view.
        holder.yulequan_unlike_pre.setClickable(true);
        holder.yulequan_unlike_pre.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                /* 添加点击效果 */
                holder.yulequan_unlike_pre.setClickable(false);
                CommonUtil.startAddAnimation(mContext, holder.yulequan_unlike);
				/* 已经unlike   */
                listener.setLike(0, position, item);
            }
        });
        holder.yulequan_liked_pre.setClickable(true);
        holder.yulequan_liked_pre.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                holder.yulequan_liked_pre.setClickable(false);
				/* 添加点击效果 */
                CommonUtil.startAddAnimation(mContext, holder.yulequan_like);
				/* 已经“取消”   */
                listener.setLike(1, position, item);
            }
        });
        // Tapping the avatar passes the position and post to the listener to open that user's
        // page.
        holder.yulequan_uicon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                listener.intoOtherUserPage(position, item);
            }
        });
        holder.yulequan_from.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
            }

        });
        // The checkbox is bound from the item's own isSelected flag, not from the isSelected map.
        // Nothing here writes a changed check state back to the item.
        holder.select_post.setChecked(item.isSelected());

        if (canShowCheckBox) {
            holder.select_post.setVisibility(View.VISIBLE);
        } else {
            holder.select_post.setVisibility(View.GONE);
        }
        // The comment count and the comment area both lead to the same sendReply call.
        holder.yulequan_comment.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                listener.sendReply(position,item);
            }
        });
        holder.yulequan_comment_dl.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                listener.sendReply(position,item);
            }
        });
    }
    /**
     * Clears the shared list in place, so the caller's list is emptied too.
     */
    public void clearTaskList() {
        mTaskList.clear();
        notifyDataSetChanged();
    }
    /**
     * Holds the row's child views, looked up once per inflated row and reused on each rebind.
     */
    class CollectHolder {
        TextView yulequan_comment;
        ImageView yulequan_isvip;
        ImageView person_vip_tag;
        ImageView person_artist;
        SimpleDraweeView yulequan_uicon;
        ImageView yulequan_tag_icon;
        ImageView yulequan_content_tag_icon;
        TextView yulequan_uname;

        TextView yulequan_send_time;

        ImageView yulequan_title_icon;

        TextView yulequan_title;
        TextView yulequan_content;
        RelativeLayout yulequan_attch_image;
        RelativeLayout yulequan_unlike_pre;
        RelativeLayout yulequan_liked_pre;
        SimpleDraweeView yulequan_attch_image1;
        SimpleDraweeView yulequan_attch_image2;
        SimpleDraweeView yulequan_attch_image3;
        SimpleDraweeView yulequan_attch_image4;
        TextView yulequan_image_count;


        TextView yulequan_from;

        TextView yulequan_like;
        View yulequan_comment_dl;
        /* 没有喜欢 */
        View yulequan_unlike;
        /* 已经喜欢 */
        View yulequan_liked;

        ImageView yulequan_u_vip;
        CheckBox select_post;
        /**
         * Each cast must match the widget type in adapter_mypost_item, or a ClassCastException is
         * thrown. findViewById returns null for an id the layout lacks, and fillData would then
         * fail on that field.
         */
        public CollectHolder(View root) {
            yulequan_isvip = (ImageView) root.findViewById(R.id.yulequan_isvip);
            person_vip_tag = (ImageView) root.findViewById(R.id.person_vip_tag);
            person_artist = (ImageView) root.findViewById(R.id.person_artist);
            yulequan_uicon = (SimpleDraweeView) root.findViewById(R.id.yulequan_uicon);
            yulequan_tag_icon = (ImageView) root.findViewById(R.id.yulequan_tag_icon);
            yulequan_content_tag_icon = (ImageView) root.findViewById(R.id.yulequan_content_tag_icon);
            yulequan_uname = (TextView) root.findViewById(R.id.yulequan_uname);
            yulequan_send_time = (TextView) root.findViewById(R.id.yulequan_send_time);
            yulequan_title_icon = (ImageView) root.findViewById(R.id.yulequan_title_icon);
            yulequan_title = (TextView) root.findViewById(R.id.yulequan_title);
            yulequan_content = (TextView) root.findViewById(R.id.yulequan_content);
            yulequan_attch_image = (RelativeLayout) root.findViewById(R.id.yulequan_attch_image);
            yulequan_unlike_pre = (RelativeLayout) root.findViewById(R.id.yulequan_unlike_pre);
            yulequan_liked_pre = (RelativeLayout) root.findViewById(R.id.yulequan_liked_pre);
            yulequan_attch_image1 = (SimpleDraweeView) root.findViewById(R.id.yulequan_attch_image1);
            yulequan_attch_image2 = (SimpleDraweeView) root.findViewById(R.id.yulequan_attch_image2);
            yulequan_attch_image3 = (SimpleDraweeView) root.findViewById(R.id.yulequan_attch_image3);
            yulequan_attch_image4 = (SimpleDraweeView) root.findViewById(R.id.yulequan_attch_image4);
            yulequan_image_count = (TextView) root.findViewById(R.id.yulequan_image_count);
            yulequan_from = (TextView) root.findViewById(R.id.yulequan_from);
            yulequan_like = (TextView) root.findViewById(R.id.yulequan_like);
            yulequan_comment = (TextView) root.findViewById(R.id.yulequan_comment);
            yulequan_comment_dl = root.findViewById(R.id.yulequan_comment_dl);
            yulequan_like = (TextView) root.findViewById(R.id.yulequan_like);
            yulequan_unlike = root.findViewById(R.id.yulequan_unlike);
            yulequan_liked = root.findViewById(R.id.yulequan_liked);
            yulequan_u_vip = (ImageView) root.findViewById(R.id.yulequan_u_vip);
            select_post=(CheckBox) root.findViewById(R.id.select_post);


        }
    }

    /**
     * 创建Fresco的DraweeController
     *
     * @param mUri
     */
    private void initDraweeController(SimpleDraweeView mSimpleDraweeView, Uri mUri) {

        // A null view or URI returns without a new controller, so a recycled view keeps whatever
        // image it last showed.
        if (mSimpleDraweeView == null) {
            return;
        }
        if (mUri == null) {
            return;
        }

        DraweeController mDraweeController;
        // Animations autoplay, so animated images start as soon as they load; setController swaps
        // the view's previous request for this one.
        mDraweeController = Fresco.newDraweeControllerBuilder().setAutoPlayAnimations(true)
        .setUri(mUri).build();
        mSimpleDraweeView.setController(mDraweeController);
    }


    /**
     * A Universal Image Loader displayer that crops each loaded bitmap to the w by h given at
     * construction before setting it on the target.
     */
    class CutBitmapDisplayer implements BitmapDisplayer {
        int h = 0;
        int w = 0;

        public CutBitmapDisplayer(int w, int h) {
            this.h = h;
            this.w = w;
        }

        @Override
        public void display(Bitmap bitmap, ImageAware imageAware, LoadedFrom loadedFrom) {
            // If cropping or setting throws, the trace is printed and the target is left unchanged
            // instead of getting the uncropped bitmap.
            try {
                bitmap = CommonUtil.ImageCrop(bitmap, w, h);
                imageAware.setImageBitmap(bitmap);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }

}
