/*
 * Builds an emoticon keyboard from a pager of pages, two grid strips of page tabs, a row of dot
 * indicators and a send button. setup must run first, because it inflates the layout and assigns
 * every view field. It places the emoji page first and adds one YoMiFragment page per package that
 * has images. Clicking either grid moves the pager. Selecting a page updates both grids' selection
 * and rebuilds the dots from that page's own page count. The static myKeyBoard lets the pages
 * reach the dot row through getLayout.
 */
package com.rendalor.cn.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.rendalor.cn.R;
import com.rendalor.cn.model.bean.ExpressionBean;
import com.rendalor.cn.module.systemnotice.YoMiFragment;
import com.rendalor.cn.utils.ExpressionUtils;
import com.rendalor.h2.util.EmoticonCache;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MyKeyBoard extends LinearLayout implements AdapterView.OnItemClickListener{

    private ControllerViewPager viewPager;
    private TextView sendButton;
    private GridView titleGridView;
    private GridView bottomGridView;
    // 侧边表情面板
    private TitleAdapter titleGridAdapter;
    // 底部表情包
    private ExpressionAdapter2 bottomGridAdapter;
    private LinearLayout guideLayout;

    private Context context;
    private View rootView;

    /**
     * Called when the send button is clicked; it receives no text, so the listener reads the input
     * itself.
     */
    public interface SendClickListener{
        void onSendClick();
    }
    private SendClickListener keyBoardListener;
    /** The keyboard set up last; its pages mark their position in its dots. */
    public static MyKeyBoard myKeyBoard;

    public MyKeyBoard(Context context) {
        this(context,null);
    }

    public MyKeyBoard(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public MyKeyBoard(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    /**
     * Each call inflates view_keyboard into this layout again and makes this instance the static
     * myKeyBoard, so it is meant to be called once per keyboard.
     */
    public void setup(FragmentActivity activity, EditText editText, YoMiFragment.OnEmoticonSelectListener listener,int type) {
        // Maps each package's key_name to the list of its images; it is compared against the
        // cached emoticon list below.
        Map<String, ArrayList<String>> map = ExpressionUtils.loadEmoticonPackages(type);
        List<ExpressionBean.Emoticon> emoticons = EmoticonCache.getEmoticonsByType(type);
        myKeyBoard = this;
        rootView = View.inflate(context, R.layout.view_keyboard,this);

        viewPager = rootView.findViewById(R.id.controllerViewPager);
        sendButton = rootView.findViewById(R.id.send);
        titleGridView = rootView.findViewById(R.id.title_gridView);
        bottomGridView = rootView.findViewById(R.id.bottom_gridView);
        guideLayout = rootView.findViewById(R.id.guide_layout);
        guideLayout.setGravity(Gravity.CENTER);

        // Draws three dots with the first one selected, matching the fixed count of three that
        // onPageSelected uses for the emoji page.
        addIndicators(context, 3, 0);

        List<Fragment> fragmentList = new ArrayList<>();

        EmojiFragment emojiFragment = new EmojiFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type",type);
        emojiFragment.setArguments(bundle);
        emojiFragment.bindInput(editText,this);
        fragmentList.add(emojiFragment);
        // When the package map is missing or its size differs from the cached list, only the emoji
        // page is shown. Both grids get empty adapters, and the stored expression files and the
        // emoticon cache are cleared.
        if (map == null || map.size() != emoticons.size()) {
            //没有缩略图显示
            int pageCount = 1;
            setGridView(pageCount, activity);
            titleGridAdapter = new TitleAdapter(activity, new ArrayList<>());
            bottomGridAdapter = new ExpressionAdapter2(activity, new ArrayList<>());
            titleGridAdapter.setSelectedPosition(0);
            bottomGridAdapter.setSelectedPosition(0);
            File file = EmoticonCache.getExpressionDir();
            //如果目录存在，就清除目录下的文件和目录
            if (file.exists()){
                deleteRecursively(file);
            }
            EmoticonCache.clearEmoticons();
        }else{
            List<ExpressionBean.Emoticon> shown = new ArrayList<>();
            for (ExpressionBean.Emoticon emoticon : emoticons) {
                if(map.get(emoticon.key_name)!=null){ shown.add(emoticon);}
            }
            // One column for the emoji page plus one per package shown. For example, two packages
            // with images give three columns and three pager pages.
            int pageCount = 1 + shown.size();
            setGridView(pageCount, activity);
            titleGridAdapter = new TitleAdapter(activity, shown);
            bottomGridAdapter = new ExpressionAdapter2(activity, shown);
            titleGridAdapter.setSelectedPosition(0);
            bottomGridAdapter.setSelectedPosition(0);
            for (ExpressionBean.Emoticon emoticon : shown) {
                // Packages with no images were left out above, so they get neither a page nor a
                // grid column, and the page and column indexes stay in line.

                YoMiFragment fragment = new YoMiFragment();
                fragment.setListener(listener);
                fragment.bindInput(editText,this);
                Bundle yomi = new Bundle();
                yomi.putSerializable("emoticon", emoticon);
                yomi.putInt("type", type);
                yomi.putStringArrayList("img", map.get(emoticon.key_name));
                fragment.setArguments(yomi);
                fragmentList.add(fragment);
            }
        }
        titleGridView.setAdapter(titleGridAdapter);
        bottomGridView.setAdapter(bottomGridAdapter);
        titleGridView.setOnItemClickListener(this);
        bottomGridView.setOnItemClickListener(this);

        // Pages are served from the activity's fragment manager, so the pages belong to the
        // activity rather than to this view.
        KeyBoardFragmentAdapter adapter = new KeyBoardFragmentAdapter(activity.getSupportFragmentManager(), fragmentList);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(0);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Keeps both grids' highlight on the same index as the page.
                titleGridAdapter.setSelectedPosition(position);
                titleGridAdapter.notifyDataSetChanged();
                bottomGridAdapter.setSelectedPosition(position);
                bottomGridAdapter.notifyDataSetChanged();
                // The old dots are removed first because addIndicators only appends.
                guideLayout.removeAllViews();
                int count,pageCount;
                if (adapter.getItem(position) instanceof YoMiFragment){
                    count = ((YoMiFragment)adapter.getItem(position)).getPageCount();
                    pageCount = ((YoMiFragment)adapter.getItem(position)).getCurrentPage();
                }else {
                    // The emoji page always shows three dots; only its selected dot comes from the
                    // fragment.
                    count = 3;
                    pageCount = ((EmojiFragment)adapter.getItem(position)).getCurrentPage();
                }
                addIndicators(context, count, pageCount);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Clicks on the send button go to notifySend.
        ViewClickHelper.with(sendButton).onClick(this::notifySend);
    }

    private void notifySend(View view) throws Exception {
        if(keyBoardListener!=null){
            keyBoardListener.onSendClick();
        }
    }

    public void setOnKeyBoardListener(SendClickListener listener){
        this.keyBoardListener = listener;
    }

    /**
     * 根据表情数量设置GridView的宽度及列数
     */
    public  void setGridView(int count, FragmentActivity activity) {
        // 设置GridView的选择器，使其在点击时不显示任何效果
        titleGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        bottomGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        int gridViewWidth = 0;

        final float MIN_ITEM_WIDTH_DP = 67f;
        final float PADDING_VALUE_DP = 6f;
        // 获取屏幕的实际大小
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        float density = metrics.density;

        // 将MIN_ITEM_WIDTH_DP换算为像素
        int itemWidth = (int) (MIN_ITEM_WIDTH_DP * density);
        gridViewWidth = (int) ((MIN_ITEM_WIDTH_DP + PADDING_VALUE_DP) * count * density);

        // 设置LinearLayout的布局参数
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(gridViewWidth,
                LayoutParams.MATCH_PARENT);
        titleGridView.setLayoutParams(params);
        titleGridView.setColumnWidth(itemWidth);
        titleGridView.setStretchMode(GridView.NO_STRETCH);
        titleGridView.setNumColumns(count);

        bottomGridView.setLayoutParams(params);
        bottomGridView.setColumnWidth(itemWidth);
        bottomGridView.setStretchMode(GridView.NO_STRETCH);
        bottomGridView.setNumColumns(count);

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Both grids use this handler, so a click in either one selects the same index in both and
        // shows the page at that index.
        titleGridAdapter.setSelectedPosition(position);
        titleGridAdapter.notifyDataSetChanged();
        bottomGridAdapter.setSelectedPosition(position);
        bottomGridAdapter.notifyDataSetChanged();
        viewPager.setCurrentItem(position);
        SensorsDataAutoTrackHelper.trackListView(parent,view,position);//sensor 统计
    }

    /**
     * Appends count dots and marks the one at index pageCount; a pageCount outside 0 to count - 1
     * leaves every dot unselected.
     */
    private  void addIndicators(Context context, int count, int pageCount) {
        for (int i = 0; i < count; i++) {
            ImageView imageView = new ImageView(context);
            if (i == pageCount) {
                imageView.setImageResource(R.drawable.icon_point_select);
            } else {
                imageView.setImageResource(R.drawable.icon_point_normal);
            }
            guideLayout.addView(imageView);
            // The cast is to LinearLayout.LayoutParams, which addView has already given the dot
            // because guideLayout is a LinearLayout; the margins are in raw pixels.
            LayoutParams params = (LayoutParams) imageView.getLayoutParams();
            params.setMargins(20, 0, 0, 10);
            imageView.setLayoutParams(params);
        }
    }

    public LinearLayout getLayout() {
        return guideLayout;
    }

    /**
     * Deletes depth-first and stops at the first child that cannot be deleted, returning false and
     * leaving the rest in place; a plain file is simply deleted.
     */
    private boolean deleteRecursively(File dir) {
        if (dir.isDirectory()) {
            String[] children = dir.list();
            if (children != null && children.length > 0) {
                for (String aChildren : children) {
                    boolean success = deleteRecursively(new File(dir, aChildren));
                    if (!success) {
                        return false;
                    }
                }
            }
        }
        return dir.delete();
    }

}
