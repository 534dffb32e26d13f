/*
 * One page of an emoticon keyboard for a single package. The arguments supply the package, its
 * image paths and a type that picks which chat screen's EditText receives input. The images are
 * split into ViewPager pages of GridViews: 6 columns with 17 images per page, where cell 17 acts
 * as a delete key, or 4 columns with 8 images per page. In a 6-column grid, a tap appends a
 * "[key_name:file]" token to the EditText; in a 4-column grid, it passes the path to
 * onGifListener. When getUserType is below 2 and the package flags match, an upgrade dialog opens
 * instead. Both the grid's delete cell and the hardware delete key remove whole bracket tokens,
 * and page changes update the dot indicators held by MyKeyBoard.myKeyBoard.
 */
package com.rendalor.cn.fragment;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.rendalor.cn.R;
import com.rendalor.cn.activity.ChatActivity;
import com.rendalor.cn.module.partner.partnerchat.PartnerChatActivity;
import com.rendalor.cn.activity.TopicDetailsActivity;
import com.rendalor.cn.activity.YogaSchoolChatActivity;
import com.rendalor.cn.adapter.YoMiAdapter;
import com.rendalor.cn.adapter.YomiPageAdapter;
import com.rendalor.cn.common.Dispatch;
import com.rendalor.cn.components.stat.Stat;
import com.rendalor.cn.manager.MemberManager;
import com.rendalor.cn.model.bean.ExpressionBean;
import com.rendalor.cn.utils.EmojiUtil;
import com.rendalor.cn.utils.ImageUtil;
import com.rendalor.cn.widget.MyKeyBoard;

import java.util.ArrayList;
import java.util.List;

/**
 * 表情的fragmeng
 */


public class YoMiFragment extends Fragment {

    /**
     * Borrowed from the static instance of the chat screen chosen by type; it stays null for any
     * type other than 0 to 3.
     */
    private EditText et;
    public OnGifListener onGifListener;
    private ViewPager viewPager;
    /**
     * Number of grid pages, computed in initGridView and returned by getPageCount.
     */
    private int page;
    /**
     * The full image list; a tapped cell maps back to it through the current page times the page
     * size plus the cell position.
     */
    private ArrayList<String> imgList;
    private ExpressionBean.Emoticon emoticon;

    public interface OnGifListener {
        void onGif(String imgPath,String keyName,String version);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.emoji_fragment_layout, container, false);
        // Assumes arguments are present with "emoticon", "img" and "type" keys.
        emoticon = (ExpressionBean.Emoticon) getArguments().getSerializable("emoticon");
        imgList = getArguments().getStringArrayList("img");
        int type = getArguments().getInt("type");
        viewPager = view.findViewById(R.id.viewPager);
        //is_gif为"1"时每页6列，否则每页4列
        initGridView(emoticon.is_gif.equals("1")?6:4);
        if (type == 0){
            et = PartnerChatActivity.instance.getEditView();
        }else if (type == 1){
            et = TopicDetailsActivity.instance.getEditView();
        }else if (type == 2){
            et = YogaSchoolChatActivity.mActivity.getEditText();
        }else if (type == 3){
            et = ChatActivity.mActivity.getEditText();
        }

        if (et != null) et.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Hardware delete removes a whole "[...]" token. If the caret is right after "]",
                // it deletes back to the last "[" before it, if any. If the counts of "[" and "]" splits
                // before the caret differ, the caret is inside a token, so it deletes from that
                // "[" through the next "]".
                if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN){
                    int index = et.getSelectionStart();
                    String content = et.getText().toString();
                    // Requires content.length() > index, so when the caret is at the very end of
                    // the text this branch is skipped and the bracket-count check below handles
                    // it.
                    if (index > 0 && content.length() > index && content.substring(index - 1,index).equals("]") && content.lastIndexOf("[", index - 1) >= 0){
                        et.getText().delete(content.lastIndexOf("[", index - 1),index);
                        return true;
                    }
                    String sub = content.substring(0,index);
                    String[] beforeNum = sub.split("\\[");
                    String[] lastNum = sub.split("]");
                    // Example: content "a[x:y]" with the caret at 6. Splitting on "[" gives 2
                    // parts, while splitting on "]" gives 1 because the trailing empty part is
                    // dropped. lastSub is "", so indexOf gives -1 and the call deletes from 1 to
                    // 6+(-1)+1=6, removing "[x:y]".
                    if (beforeNum.length != lastNum.length){
                        String lastSub = content.substring(index,content.length());
                        et.getText().delete(sub.lastIndexOf("["),sub.length() + lastSub.indexOf("]") + 1);
                        return true;
                    }
                }
                // Returning false lets the EditText apply its normal handling to every other key
                // and to deletes not handled above.
                return false;
            }
        });
        return view;

    }

    /**获取分页数据*/
    private void initGridView(int columns){
        // Page count is a ceiling division. With 40 images, 6 columns gives 40/17=2 with remainder
        // 6, so 3 pages; 4 columns gives 40/8=5 with no remainder, so 5 pages.
        if (columns == 6){
            page = imgList.size() / (columns * 3 - 1);
            if (imgList.size() % (columns * 3 - 1) != 0){
                page++;
            }
        }else {
            page = imgList.size() / (columns * 2 );
            if (imgList.size() % (columns * 2) != 0){
                page++;
            }
        }
        List<View> viewList = new ArrayList<>();
        for (int i = 0;i < page;i++){
            View layout = View.inflate(getActivity(), R.layout.item_gridview, null);
            GridView gridView = layout.findViewById(R.id.emojiGridView);
            // Extra dp padding is applied only to the 4-column layout.
            if (columns == 4 && getActivity() != null){
                gridView.setPadding(ImageUtil.dp2px(getActivity(),36), ImageUtil.dp2px(getActivity(),7),
                        ImageUtil.dp2px(getActivity(),27), ImageUtil.dp2px(getActivity(),7));
            }
            gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
            gridView.setNumColumns(columns);

            // Each page gets its own slice of imgList, taken from getData.
            ArrayList<String> data = getData(i,columns, page);
            YoMiAdapter adapter = new YoMiAdapter(getActivity(), data,columns);
            gridView.setAdapter(adapter);
            viewList.add(layout);
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Positions below adapter.getLength() are treated as image taps; anything else
                    // is checked against the delete cell.
                    if (adapter.getLength() > position){//点击到表情
                        String img_path;
                        if (columns == 4){//4列时每页8个，否则每页17个
                            // Uses the pager's current page at tap time, not the loop index. With
                            // 6 columns, page 1 and position 3 give 1*17+3=20.
                            img_path = imgList.get(getCurrentItem() * (columns * 2) + position );
                        }else {
                            img_path = imgList.get(getCurrentItem() * (columns * 3 - 1) + position );
                        }
                        if (MemberManager.getInstance().getUserType() < 2 && //非会员点击受限表情包
                                emoticon.package_type.equals("2") && emoticon.activity_type.equals("1")){
                            final Dialog dialog = new Dialog(getActivity(), R.style.sign_in_dialog);
                            View window_view = LayoutInflater.from(getActivity()).inflate(R.layout.no_vip_yomi,null);
                            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                            lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
                            lp.gravity = Gravity.CENTER;
                            lp.format = PixelFormat.TRANSLUCENT;
                            dialog.getWindow().setAttributes(lp);
                            dialog.setContentView(window_view,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                                    ViewGroup.LayoutParams.WRAP_CONTENT));
                            dialog.show();

                            window_view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Stat.stat(getActivity(), "together_emoticon_goproclose_click");
                                    dialog.cancel();
                                }
                            });

                            window_view.findViewById(R.id.create).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Stat.stat(getActivity(), "together_emoticon_gopro_click");
                                    dialog.cancel();
                                    Dispatch.enterVipPage(getActivity(),15,0,0,false,0);
                                }
                            });
                        }else {
                            // The grid's column count decides whether the tap goes to
                            // onGifListener or becomes a text token.
                            if (gridView.getNumColumns() == 4){
                                if (onGifListener != null) onGifListener.onGif(img_path,emoticon.key_name,emoticon.package_version);
                            }else {
                                // Takes the file name between the last "/" and the last "." of the
                                // path, so "a/b/smile.png" gives "smile" and the token
                                // "[key_name:smile]".
                                String img_name = img_path.substring(img_path.lastIndexOf("/") + 1, img_path.lastIndexOf("."));
                                String show_txt = "[" + emoticon.key_name + ":" + img_name + "]";
                                if(position != imgList.size() ) et.append(show_txt);
                            }

                        }
                    }else if (position == 17){//点击到删除键
                        if(et == null) return;
                        int index = et.getSelectionStart();
                        String content = et.getText().toString();
                        // Nothing is deleted when the text is empty or the caret is at the start.
                        if (content.equals("") || index == 0) return;
                        if (index > 1) {
                            // Checks the two characters before the caret, so an emoji made of two
                            // chars is removed in one press.
                            if (EmojiUtil.containsEmoji(content.substring(index - 2,index))){
                                et.getText().delete(index - 2,index);
                            }else if (content.substring(index - 1,index).equals("]")){

                                int start = content.lastIndexOf("[", index - 1);
                                // If no "[" exists before the caret, only the "]" itself is
                                // deleted.
                                et.getText().delete(start >= 0 ? start : index - 1,index);

                            }else {
                                String sub = content.substring(0,index);
                                String[] beforeNum = sub.split("\\[");
                                String[] lastNum = sub.split("]");
                                if (beforeNum.length != lastNum.length){
                                    String lastSub = content.substring(index,content.length());
                                    et.getText().delete(sub.lastIndexOf("["),sub.length() + lastSub.indexOf("]") + 1);
                                }else {
                                    et.getText().delete(index - 1,index);
                                }
                            }

                        }else {
                            // With the caret at position 1, only the single character before it
                            // can be removed.
                            et.getText().delete(index - 1,index);
                        }
                    }
                }
            });
        }

        YomiPageAdapter adapter = new YomiPageAdapter(viewList,getActivity());
        viewPager.setAdapter(adapter);
        // The pager always opens on the first page.
        viewPager.setCurrentItem(0);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                //revise the image of points
                LinearLayout guide_layout = MyKeyBoard.myKeyBoard.getLayout();
                for (int i = 0;i < guide_layout.getChildCount();i++) {
                    ImageView imageView = ((ImageView)guide_layout.getChildAt(i));
                    imageView.setImageResource(R.drawable.icon_point_normal);
                }
                ImageView imageView = ((ImageView)guide_layout.getChildAt(position < guide_layout.getChildCount() ? position : guide_layout.getChildCount() - 1));
                imageView.setImageResource(R.drawable.icon_point_select);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Returns the images for page index. Example: 40 images with 6 columns and total 3. Page 0
     * covers 0 to 17, and the last page, 2, runs from 34 to 40, giving 6 items.
     */
    private ArrayList<String> getData(int index,int columns,int total) {
        int start;
        int end;
        ArrayList<String> list = new ArrayList<>();
        if (columns != 4){
            start = index * (columns * 3 - 1);
            if (index == total - 1) {
                end = imgList.size();
            } else {
                end =  (columns * 3 - 1) * (index + 1);
            }
        }else {
            start = index * columns * 2;
            if (index == total - 1) {
                end = imgList.size();
            } else {
                end =  columns * 2 * (index + 1);
            }
        }

        for (int i = start; i < end; i++) {
            list.add(imgList.get(i));
        }
        return list;
    }

    public void setOnGifListener(OnGifListener onGifListener) {
        this.onGifListener = onGifListener;
    }

    /**
     * Valid only after onCreateView has run initGridView; before that it is 0.
     */
    public int getPageCount() {
        return page;
    }

    /**
     * Reads the ViewPager directly, so it needs onCreateView to have run first.
     */
    public int getCurrentItem() {
        return viewPager.getCurrentItem();
    }
}
