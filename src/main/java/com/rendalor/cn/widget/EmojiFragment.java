/*
 * Shows three pages of emoji grids in a ViewPager and inserts picked items into an EditText
 * supplied through bindInput. It also drives the dot row of a keyboard passed to bindInput so the
 * dots follow the page. Each grid takes its list from TextHelper.getEmojiList by page index, and
 * its click handler looks the item up again using the pager's current page. A "delete" entry acts
 * as backspace: it removes a whole [..] tag, or two characters flagged by
 * TextHelper.containsInvalidChar, as one unit. Until bindInput is called, clicks are only tracked
 * and page changes leave the dots alone.
 */
package com.rendalor.cn.widget;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.rendalor.cn.R;
import com.rendalor.cn.utils.TextHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.autotrack.aop.FragmentTrackHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 初始化表情
 */
public class EmojiFragment extends Fragment{
    private ViewPager viewPager; // 用来放置表情页面
    private EditText inputEditText;//跟布局MyKeyBoard一起使用
    private MyKeyBoard keyBoard;//跟布局MyKeyBoard一起使用

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fr_emoji, container, false);
        viewPager = view.findViewById(R.id.viewPager);
        // getArguments() is dereferenced here, so the fragment must be created with an arguments
        // bundle.
        getArguments().getInt("type");
        // 创建页卡视图
        List<View> views = new ArrayList<>();
        // There are exactly three pages, indices 0 to 2, each a 7-column grid with a transparent
        // selector.
        for (int i = 0; i < 3; i++) {
            View gridView = View.inflate(getActivity(), R.layout.item_gridview, null);
            GridView emojiGrid = (GridView) gridView.findViewById(R.id.emojiGridView);
            emojiGrid.setSelector(new ColorDrawable(Color.TRANSPARENT));
            emojiGrid.setNumColumns(7);
            emojiGrid.setGravity(Gravity.CENTER);
            EmojiAdapter emojiAdapter = new EmojiAdapter(getActivity(), TextHelper.getEmojiList(i));
            emojiGrid.setAdapter(emojiAdapter);
            views.add(gridView);
//            表情设置
            emojiGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
//                        根据选中文字插入文字
                    String wordTextStr;
                    String sourceStr;
                    // The item is looked up by the pager's current page, not the grid's own index;
                    // the two agree while the clicked grid is the visible page.
                    wordTextStr = TextHelper.getEmojiList(viewPager.getCurrentItem()).get(position);
                    if (inputEditText == null){
                        SensorsDataAutoTrackHelper.trackListView(parent, view, position);
                        return;
                    }
                    if (!wordTextStr.equals("delete")){
                        inputEditText.append(wordTextStr);
                    }else {
                        // The selection start serves as the cursor. An empty field or a cursor at
                        // 0 deletes nothing.
                        int iCursorEnd = inputEditText.getSelectionStart();
                        sourceStr = inputEditText.getText().toString();
                        if (sourceStr.equals("") || iCursorEnd == 0){
                            SensorsDataAutoTrackHelper.trackListView(parent, view, position);
                            return;
                        }
                        // With only one character before the cursor, the else branch at the end
                        // removes just that character.
                        if (iCursorEnd > 1){
                            int twoBefore=iCursorEnd-2;
                            String twoCharsBefore=sourceStr.substring(twoBefore,iCursorEnd);//获取光标前两个字符
                            // Two characters flagged by containsInvalidChar are deleted together
                            // instead of one at a time.
                            if (TextHelper.containsInvalidChar(twoCharsBefore)){
                                inputEditText.getText().delete(twoBefore,iCursorEnd); //利用编辑框的内容的删除功能
                            }else {
                                int oneBefore=iCursorEnd-1;
                                String charBefore=sourceStr.substring(oneBefore,iCursorEnd);//获取光标前一个字符
                                // A closing bracket right before the cursor removes the whole [..]
                                // tag, from the last "[" before the cursor, or only the bracket
                                // if there is none.
                                if (charBefore.equals("]")){
                                    // Example: in "hi[smile]" with the cursor at 9, index 8 is "]"
                                    // and lastIndexOf("[", 8) is 2, so delete(2, 9) leaves "hi".
                                    int iStart =sourceStr.lastIndexOf("[", oneBefore);//截取最后一个[所在的位置
                                    inputEditText.getText().delete(iStart < 0 ? oneBefore : iStart, iCursorEnd); //利用编辑框的内容的删除功能
                                }else {
                                    String textBeforeCursor = sourceStr.substring(0, iCursorEnd);
                                    String[] star= textBeforeCursor.split("\\[");
                                    String[] end = textBeforeCursor.split("]");
                                    // Differing split counts are taken to mean the cursor sits
                                    // inside an open bracket, so the text from the last "[" up to
                                    // and including the next "]" after the cursor is removed. If
                                    // there is no such "]", indexOf returns -1 and the end becomes
                                    // iCursorEnd. With no "[" before the cursor one character is
                                    // removed.
                                    if (star.length != end.length && textBeforeCursor.lastIndexOf("[") >= 0){
                                        String textAfterCursor = sourceStr.substring(iCursorEnd, sourceStr.length());
                                        int iStart =textBeforeCursor.lastIndexOf("[");//截取最后一个[所在的位置
                                        int iStart1 =textAfterCursor.indexOf("]");//光标后第一个]所在的位置
                                        // Example: in "a[smile]b" with the cursor at 4, the text
                                        // before is "a[sm" and the text after is "ile]b". Its "]"
                                        // is at 3, so delete(1, 3+1+4) removes "[smile]" and
                                        // leaves "ab".
                                        inputEditText.getText().delete(iStart, iStart1+1+textBeforeCursor.length()); //利用编辑框的内容的删除功能
                                    }else {
                                        inputEditText.getText().delete(oneBefore,iCursorEnd); //利用编辑框的内容的删除功能
                                    }
                                }
                            }
                        } else {
                            // With the cursor at 1, the single preceding character is removed.
                            inputEditText.getText().delete(iCursorEnd-1,iCursorEnd); //利用编辑框的内容的删除功能
                        }
                    }
                    // Every path out of this handler, the early returns included, reports the
                    // click to analytics.
                    SensorsDataAutoTrackHelper.trackListView(parent, view, position);

                }

            });
        }
        // The adapter holds the three grid views created above; paging adds and removes them
        // rather than rebuilding them.
        ExpressionAdapter adapter = new ExpressionAdapter(views, getActivity());
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(0);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if (keyBoard == null){
                    return;
                }
                LinearLayout layout = keyBoard.getLayout();
                // Each child of the keyboard layout must be an ImageView. All dots are reset, then
                // the dot at position is selected, clamped to the last dot if there are fewer dots
                // than pages.
                for (int i = 0; i < layout.getChildCount(); i++) {//设置点变化
                    ((ImageView) layout.getChildAt(i)).setImageResource(R.drawable.icon_point_normal);
                }
                ((ImageView) layout.getChildAt(position >= layout.getChildCount() ? layout.getChildCount() - 1 : position)).setImageResource(R.drawable.icon_point_select);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        return view;
    }

    /**
     * 获取当前页
     */
    public int getCurrentPage() {
        // Valid only after onCreateView has assigned viewPager.
        return viewPager.getCurrentItem();
    }

    /**
     * 跟布局MyKeyBoard一起使用
     * 相关初始化
     */
    public void bindInput(EditText inputEditText, MyKeyBoard keyBoard) {
        // Both listeners read these fields on every event, so binding after the view exists takes
        // effect immediately.
        this.inputEditText = inputEditText;
        this.keyBoard = keyBoard;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Each lifecycle override calls super first and then reports the event to the analytics
        // tracker.
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    public void onPause() {
        super.onPause();
        FragmentTrackHelper.trackFragmentPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        FragmentTrackHelper.trackFragmentResume(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }

}
