/*
 * Shows one emoticon package as pages of GridViews in a ViewPager, built from the "emoticon" and
 * "img" arguments. Packages whose is_gif is "1" use 6 columns with 17 images per page, and all
 * others use 4 columns with 8. Tapping a 6-column image appends a "[key_name:file]" token to the
 * bound EditText, while tapping a 4-column image goes to the OnEmoticonSelectListener. Some
 * packages first show VIP dialogs to non-VIP users. bindInput must be called to supply the
 * EditText and the indicator dots; it also makes the delete key remove whole bracket tokens.
 */
package com.rendalor.cn.module.systemnotice;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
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
import com.rendalor.cn.common.ActivityRouter;
import com.rendalor.cn.model.bean.ExpressionBean;
import com.rendalor.cn.user.MemberManager;
import com.rendalor.cn.utils.ImageUtils;
import com.rendalor.cn.utils.TextHelper;
import com.rendalor.cn.widget.MyKeyBoard;
import com.rendalor.cn.widget.dialog.YogaCommonDialog;
import com.rendalor.cn.widget.dialog.YogaScaleDialog;
import com.rendalor.h2.util.sensor.VipSourceUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.autotrack.aop.FragmentTrackHelper;

import java.util.ArrayList;
import java.util.List;

public class YoMiFragment extends Fragment {
    private ViewPager viewPager;
    private int pageCount;
    /**
     * Set directly or through setListener; only 4-column taps use it.
     */
    public OnEmoticonSelectListener listener;
    private EditText editText;
    private ArrayList<String> images;
    private ExpressionBean.Emoticon emoticon;
    private MyKeyBoard keyBoard;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fr_emoji, container, false);
        // The fragment needs arguments holding a serializable "emoticon" and a string list "img".
        emoticon = (ExpressionBean.Emoticon) getArguments().getSerializable("emoticon");
        images = getArguments().getStringArrayList("img");
        getArguments().getInt("type");
        viewPager = view.findViewById(R.id.viewPager);

        // is_gif "1" selects the 6-column layout; any other value selects 4 columns.
        int columns = emoticon.is_gif.equals("1") ? 6 : 4;
        buildPages(columns);
        return view;
    }

    /**
     * The page count is a ceiling division: 17 images per 6-column page (3 rows minus one cell) or
     * 8 per 4-column page (2 rows). For example, 40 images give 40/17 = 2 with a remainder of 6,
     * so 3 pages, and 16 images give exactly 2 pages. An empty list gives 0 pages.
     */
    private void buildPages(final int columns) {
        //计算页数
        if (columns == 6) {
            if (images.size() % (columns * 3 - 1) == 0) {
                pageCount = images.size() / (columns * 3 - 1);
            } else {
                pageCount = images.size() / (columns * 3 - 1) + 1;
            }
        } else {
            if (images.size() % (columns * 2) == 0) {
                pageCount = images.size() / (columns * 2);
            } else {
                pageCount = images.size() / (columns * 2) + 1;
            }
        }
        List<View> pages = new ArrayList<>();
        for (int i = 0; i < pageCount; i++) {
            View view = View.inflate(getActivity(), R.layout.item_gridview, null);
            final GridView gridView = view.findViewById(R.id.emojiGridView);
            // Only the 4-column grid gets its 36/7/27/7 dp padding, and only while the fragment is
            // attached.
            if (columns == 4) {
                if (getActivity() != null)
                    gridView.setPadding(ImageUtils.dp2px(getActivity(), 36), ImageUtils.dp2px(getActivity(), 7), ImageUtils.dp2px(getActivity(), 27), ImageUtils.dp2px(getActivity(), 7));
            }
            gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
            gridView.setNumColumns(columns);
            final ArrayList<String> item = getPageImages(i, columns, pageCount);
            final ImageGridAdapter imageGridAdapter = new ImageGridAdapter(getActivity(), item, columns);
            gridView.setAdapter(imageGridAdapter);
            pages.add(view);
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (viewPager == null) {
                        SensorsDataAutoTrackHelper.trackListView(parent, view, position);
                        return;
                    }
                    // A position below the page's image count is an image tap; any other cell is
                    // handled as the delete key further down.
                    if (imageGridAdapter.getImageCount() > position) {
                        MemberManager.getInstance();
                        String image = "";
                        // The index into the full list is the pager's current page times the page
                        // size plus the position. For example, page 2, position 3 in 6 columns
                        // gives 2*17+3 = 37.
                        if (columns == 4) {
                            int index = getCurrentPage() * 8 + position;
                            image = images.get(index);
                        } else {
                            int index = getCurrentPage() * 17 + position;
                            image = images.get(index);
                        }
                        // Non-VIP users tapping a package with package_type "2" and activity_type
                        // "1" get a dialog instead of the emoticon. Paused members are offered a
                        // recover dialog, and others a scale dialog. Both dialogs record source
                        // 30051 and open the VIP center.
                        if (!MemberManager.getInstance().isVip() && emoticon.package_type.equals("2") && emoticon.activity_type.equals("1")) {
                            if (MemberManager.getInstance().isPaused()) {
                                YogaCommonDialog.newBuilder(getActivity()).setMessage(getActivity().getString(R.string.recover_vip_dialog_msg_2)).setCancelText(getActivity().getString(R.string.cancel))
                                        .setSubmitText(getActivity().getString(R.string.recover)).setSubmitListener(new YogaCommonDialog.SubmitListener() {
                                    @Override
                                    public void onClick() {
                                        VipSourceUtil.getInstance().recordSource(30051,"");
                                        ActivityRouter.openVipCenterAfterLogin(getActivity(), 15, 0, 0,false, 0);
                                    }
                                }).build().show();
                            } else {
                                YogaScaleDialog.create(getActivity()).setType(6).setConfirmListener(new YogaScaleDialog.ConfirmListener() {
                                    @Override
                                    public void onClick() {
                                        VipSourceUtil.getInstance().recordSource(30051,"");
                                        ActivityRouter.openVipCenterAfterLogin(getActivity(), 15, 0, 0,false, 1);
                                    }
                                }).build().show();
                            }
                        } else {
                            if (gridView.getNumColumns() != 4) {
                                // The token uses the file name without its extension. For example,
                                // ".../smile.gif" with key_name "k" gives "[k:smile]".
                                String emotionName = image.substring(image.lastIndexOf("/") + 1, image.lastIndexOf("."));
                                String content = "[" + YoMiFragment.this.emoticon.key_name + ":" + emotionName + "]";
                                if (position != images.size()) {
                                    editText.append(content);
                                }
                            } else {
                                // 4-column images are reported with the package key and version
                                // instead of being typed into the text.
                                if (listener != null) {
                                    listener.onEmoticonSelected(image, YoMiFragment.this.emoticon.key_name, emoticon.package_version);
                                }
                            }
                        }
                    } else {
                        // On 6-column pages, cell 17 past the images acts as backspace at the
                        // cursor. It does nothing when the text is empty or the cursor is at 0.
                        if (position == 17) {
                            if (editText != null) {
                                int index = YoMiFragment.this.editText.getSelectionStart();
                                String content = editText.getText().toString();
                                if (!content.equals("") && index != 0) {
                                    if (index > 1) {
                                        // When TextHelper flags the two characters before the
                                        // cursor, both are deleted together.
                                        if (TextHelper.containsInvalidChar(content.substring(index - 2, index))) {
                                            editText.getText().delete(index - 2, index);
                                        } else {
                                            // If the cursor follows "]", the last "[" before the
                                            // cursor through the cursor is deleted as one token;
                                            // with no "[" before it, only the "]" goes.
                                            if (content.substring(index - 1, index).equals("]")) {
                                                int start = content.lastIndexOf("[", index - 1);
                                                editText.getText().delete(start >= 0 ? start : index - 1, index);
                                            } else {
                                                // Different piece counts from splitting on "[" and
                                                // on "]" mean the cursor sits inside an unclosed
                                                // token. The deletion then runs from the last "["
                                                // before the cursor through the first "]" after it.
                                                // For example, "ab[k:x|y]" splits into 2 and 1
                                                // pieces, so 2..8 is deleted, removing "[k:xy]".
                                                String foreStr = content.substring(0, index);
                                                String[] rightBrackets = foreStr.split("\\[");
                                                String[] leftBrackets = foreStr.split("]");

                                                if (rightBrackets.length != leftBrackets.length) {
                                                    String postStr = content.substring(index, content.length());
                                                    editText.getText().delete(foreStr.lastIndexOf("["), (postStr.indexOf("]") + 1) + foreStr.length());
                                                } else {
                                                    editText.getText().delete(index - 1, index);
                                                }
                                            }

                                        }
                                    } else {
                                        // With the cursor at 1, only the one character is deleted.
                                        editText.getText().delete(index - 1, index);
                                    }
                                }
                            }
                        }
                    }
                    SensorsDataAutoTrackHelper.trackListView(parent, view, position);
                }
            });
        }
        // All pages are built up front and handed to the adapter, with the first page selected.
        YomiPageAdapter pageAdapter = new YomiPageAdapter(pages, getActivity());
        viewPager.setAdapter(pageAdapter);
        viewPager.setCurrentItem(0);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Every indicator dot is reset before the selected one is marked. The position is
                // clamped to the last dot when there are more pages than dots.
                if (keyBoard == null) return;
                LinearLayout layout = keyBoard.getLayout();
                for (int i = 0; i < layout.getChildCount(); i++) {
                    ImageView view = (ImageView) layout.getChildAt(i);
                    view.setImageResource(R.drawable.icon_point_normal);
                }
                int current = position >= layout.getChildCount() ? layout.getChildCount() - 1 : position;
                ((ImageView) layout.getChildAt(current)).setImageResource(R.drawable.icon_point_select);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Returns the images from the page's start up to an end index (held in length). The last page
     * runs to the end of the list, e.g. 40 images, 6 columns, page 2 gives 34..39, which is 6
     * images.
     */
    private ArrayList<String> getPageImages(int current, int columns, int pageCount) {
        int start;
        int length;
        if (columns != 4) {
            start = current * (columns * 3 - 1);
            length = current == pageCount - 1 ? images.size() : (current + 1) * (columns * 3 - 1);
        } else {
            start = current * (columns * 2);
            length = current == pageCount - 1 ? images.size() : columns * 2 * (current + 1);
        }

        ArrayList<String> arrayList = new ArrayList<String>();
        for (int i = start; i < length; i++) {
            arrayList.add(images.get(i));
        }
        return arrayList;
    }

    public void setListener(OnEmoticonSelectListener listener) {
        this.listener = listener;
    }

    public interface OnEmoticonSelectListener {
        void onEmoticonSelected(String emotionImage, String keyName, String packageVersion);
    }

    public int getPageCount() {
        return pageCount;
    }

    /**
     * Returns 0 when no pager exists.
     */
    public int getCurrentPage() {
        if (viewPager==null)
            return 0;
        return viewPager.getCurrentItem();
    }

    /**
     * Both inputs are stored even when editText is null; the key listener is only attached when it
     * is not null.
     */
    public void bindInput(EditText editText, MyKeyBoard keyBoard) {
        this.keyBoard = keyBoard;
        this.editText = editText;
        if(null==editText)
            return;
        editText.setOnKeyListener(new View.OnKeyListener() {
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_DEL) {
                    // Only ACTION_DOWN of the delete key is handled. A cursor at 0 is consumed, so
                    // nothing is deleted.
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        int index = YoMiFragment.this.editText.getSelectionStart();

                        if (index == 0) {
                            return true;
                        }

                        String content = YoMiFragment.this.editText.getText().toString();

                        if (content.length() > index) {
                            //判断是否为右括号
                            if (content.substring(index - 1, index).equals("]") && content.lastIndexOf("[", index - 1) >= 0) {
                                YoMiFragment.this.editText.getText().delete(content.lastIndexOf("[", index - 1), index);
                                return true;
                            }
                        }

                        String foreStr = content.substring(0, index);
                        String[] rightBrackets = foreStr.split("\\[");
                        String[] leftBrackets = foreStr.split("]");

                        // The same unclosed-token test as the grid's delete cell: it removes from
                        // the last "[" before the cursor through the first "]" after it.
                        if (rightBrackets.length != leftBrackets.length) {
                            String postStr = content.substring(index, content.length());
                            YoMiFragment.this.editText.getText().delete(foreStr.lastIndexOf("["), (postStr.indexOf("]") + 1) + foreStr.length());
                            return true;
                        }

                    }
                }
                // Returning false lets the EditText perform its normal single-character delete.
                return false;
            }
        });
    }

    /**
     * This and the following lifecycle overrides call super first, then report the event to the
     * Sensors Data fragment tracker.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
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
