/*
 * Builds a three-page emoji keyboard and sends taps to the input box of the chat screen chosen by
 * the "type" argument. Each page is a seven-column grid filled from EmojiUtil.getEmoji(page).
 * Tapping an emoji appends it to the box, and tapping "delete" removes the character before the
 * cursor, or both chars of a pair that EmojiUtil.containsEmoji matches. Changing pages updates the
 * indicator dots in MyKeyBoard's layout. The arguments must contain "type", and the static
 * instance of the target activity must be set before a tap.
 */
package com.rendalor.cn.fragment;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.rendalor.cn.widget.EmojiAdapter;
import com.rendalor.cn.adapter.ExpressionAdapter;
import com.rendalor.cn.utils.EmojiUtil;
import com.rendalor.cn.widget.MyKeyBoard;

import java.util.ArrayList;
import java.util.List;

public class EmojiFragment extends Fragment {

    private ViewPager viewPager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.emoji_fragment_layout, container, false);
        viewPager = (ViewPager) view.findViewById(R.id.viewPager);
        // The values 0 to 3 each pick a chat screen; any other value leaves the target null, so
        // taps do nothing.
        final int type = getArguments().getInt("type");

        List<View> viewList = new ArrayList<>();
        // The loop index is the page number, and EmojiUtil.getEmoji uses it to fill that page.
        for (int i = 0; i < 3; i++) {
            View layout = View.inflate(getActivity(),R.layout.item_gridview,null);
            GridView gridView = (GridView) layout.findViewById(R.id.emojiGridView);
            // A transparent selector removes the grid's press highlight.
            gridView.setSelector(new ColorDrawable(0));
            gridView.setNumColumns(7);
            gridView.setGravity(Gravity.CENTER);
            EmojiAdapter emojiAdapter = new EmojiAdapter(getActivity(), EmojiUtil.getEmoji(i));
            gridView.setAdapter(emojiAdapter);
            viewList.add(layout);
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The emoji is looked up by the pager's current page, which is the grid the
                    // user can see and tap.
                    String str = EmojiUtil.getEmoji(viewPager.getCurrentItem()).get(position);
                    EditText et = null;
                    if (type == 0) {
                        et = PartnerChatActivity.instance.getEditView();
                    } else if (type == 1) {
                        et = TopicDetailsActivity.instance.getEditView();
                    }else if (type == 2){
                        et = YogaSchoolChatActivity.mActivity.getEditText();
                    }else if (type == 3){
                        et = ChatActivity.mActivity.getEditText();
                    }
                    // Both the "delete" entry and a missing target enter this branch; a missing
                    // target returns at once.
                    if (str.equals("delete") || et == null) {
                        if (et == null)
                            return;
                        int index = et.getSelectionStart();
                        String content = et.getText().toString();
                        // There is nothing to delete when the box is empty or the cursor is at the
                        // start.
                        if (content.equals("") || index == 0)
                            return;
                        if (index > 1) {
                            // With the text "ab😀" and the cursor at 4, substring(2,4) is tested
                            // with containsEmoji. If it matches, both chars are deleted; if not,
                            // only one is.
                            if (EmojiUtil.containsEmoji(content.substring(index - 2, index))) {
                                et.getText().delete(index - 2, index);
                            } else {
                                et.getText().delete(index - 1, index);
                            }
                        } else {
                            // With the cursor at 1, only one char comes before it.
                            et.getText().delete(index - 1, index);
                        }
                    } else {
                        et.append(str);
                    }
                }
            });
        }
        ExpressionAdapter adapter = new ExpressionAdapter(viewList, getActivity());
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(0);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Every dot is reset, then the selected page's dot is marked. The position is
                // capped at the last dot, so with 3 pages and 2 dots, page 2 marks dot 1.
                LinearLayout guide_layout = MyKeyBoard.myKeyBoard.getLayout();
                for (int i = 0; i < guide_layout.getChildCount(); i++) {
                    ((ImageView) guide_layout.getChildAt(i)).setImageResource(R.drawable.icon_point_normal);
                }
                ((ImageView) guide_layout.getChildAt(position>=guide_layout.getChildCount()?guide_layout.getChildCount()-1:position)).setImageResource(R.drawable.icon_point_select);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        return view;
    }

    /**
     * Returns the index of the emoji page now shown.
     */
    public int getCurrentItem() {
        return viewPager.getCurrentItem();
    }
}
