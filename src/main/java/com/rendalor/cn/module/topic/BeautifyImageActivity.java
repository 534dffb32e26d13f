/*
 * Runs an image editor over a list of images: each image gets its own BeautifyFragment page in a
 * ViewPager, a horizontal thumbnail strip selects or removes pages, and three bottom tabs (filter,
 * text, sticker) swap tool fragments in a shared container. Tool callbacks always act on the page
 * at the pager's current item, and `position` plus `selectedTab` let a page change re-run the
 * chosen tab so its tool gets the new page's image. A floating text panel tracks the soft keyboard
 * through layout changes. Submit merges the pages one at a time and returns the whole edited list
 * with RESULT_OK.
 */
package com.rendalor.cn.module.topic;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.rendalor.cn.R;
import com.rendalor.cn.base.BaseActivity;
import com.rendalor.cn.model.bean.FilterNode;
import com.rendalor.cn.model.bean.Folder;
import com.rendalor.cn.model.bean.StickerForm;
import com.rendalor.cn.model.bean.TextNode;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.cn.components.banner.BannerViewPager;
import com.rendalor.cn.widget.NoScrollViewPager;
import com.rendalor.cn.widget.ViewClickHelper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * 修图
 */
public class BeautifyImageActivity extends BaseActivity implements BeautifyFragment.EditCallback, FilterFragment.FilterCallback,
        StickerFragment.StickerSelectListener, TextFragment.TextSelectListener, ViewClickHelper.ClickCallback<View> {
    private static final String KEY_IMAGE_LIST = "imageList";
    private static final String KEY_POSITION = "position";
    /**
     * Request code used when opening the image picker from the add button; onActivityResult only
     * reacts to this code with RESULT_OK.
     */
    private static final int REQUEST_CODE_ADD_IMAGE = 0x79;
    /**
     * Returned by onBackPressed, so every back exit reports this code rather than RESULT_CANCELED.
     */
    private static final int RESULT_CODE_UPDATE = 0x66;
    /**
     * Returned when the user removes the last remaining image from the thumbnail strip.
     */
    private static final int RESULT_CODE_BACK = 0x65;

    private ImageView backButton, addButton;
    private TextView submitButton;
    private RecyclerView topRecyclerView;
    private NoScrollViewPager viewPager;
    private FrameLayout filterLayout;
    private View filterLine;
    private TextView filterText;
    private FrameLayout textLayout;
    private View textLine;
    private TextView textLabel;
    private FrameLayout stickerLayout;
    private View stickerLine;
    private TextView stickerText;
    private LinearLayout editLayout;
    private EditText inputEditText;
    private TextView sendButton;

    private BeautifyPagerAdapter pagerAdapter;
    private TopImageAdapter topAdapter;
    /**
     * Tool fragment now shown in the container; switchFragment compares against it and hides it
     * before showing another.
     */
    private Fragment currentFragment;
    /**
     * Last tapped tab view, re-applied on each page change so the filter or sticker tool is
     * refreshed with the new page's image.
     */
    private View selectedTab;
    private List<Folder.Image> images;
    /**
     * Index of the page being edited, kept in step with the pager by onPageSelected and read by
     * selectTab to pick the image for the tool.
     */
    private int position;

    private FilterFragment filterFragment;
    private TextFragment textFragment;
    private StickerFragment stickerFragment;

    /**
     * The list is cast to ArrayList before being stored, so callers must pass an ArrayList or the
     * cast throws ClassCastException.
     */
    @SuppressWarnings("all")
    public static Intent createIntent(Context context, List<Folder.Image> images, int position) {
        Intent intent = new Intent(context, BeautifyImageActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList(KEY_IMAGE_LIST, (ArrayList) images);
        intent.putExtra(KEY_POSITION, position);
        intent.putExtras(bundle);
        return intent;
    }
    /**
     * Opens the editor on the first image.
     */
    public static Intent createIntent(Context context, List<Folder.Image> images) {
        return createIntent(context, images, 0);
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.act_beautify_image);

        // Views and listeners are wired before the image list is read, so an empty list still
        // finishes with every field set.
        initViews();
        initListeners();

        images = getIntent().getParcelableArrayListExtra(KEY_IMAGE_LIST);
        // Nothing to edit: closes at once without setting a result.
        if (images == null || images.isEmpty()) {
            finish();
            return;
        }

        // The add button is hidden once the list holds nine images and shown again below that
        // count.
        addButton.setVisibility(images.size() == 9 ? View.GONE : View.VISIBLE);
        position = getIntent().getIntExtra(KEY_POSITION, 0);

        List<BeautifyFragment> fragments = new ArrayList<>();
        for (Folder.Image image : images) {
            // One page fragment per image, in list order, so pager index, image index and
            // thumbnail index stay the same.
            fragments.add(BeautifyFragment.newInstance(image, getResources().getDimensionPixelOffset(R.dimen.dp_90)));
        }
        // The scroller is swapped before the adapter is set, so page changes from here on use the
        // fixed-duration scroller.
        setViewPagerScroller(viewPager);
        pagerAdapter = new BeautifyPagerAdapter(getSupportFragmentManager(), fragments);
        // Keeps up to nine pages on each side of the current one alive, so switching pages doesn't
        // destroy a page's views.
        viewPager.setOffscreenPageLimit(9);
        viewPager.setAdapter(pagerAdapter);

        topAdapter = new TopImageAdapter(images, new TopImageAdapter.OnImageActionListener() {
            @Override public void onImageSelected(int index) {
                // Clears focus on the page being left before the pager moves to the tapped
                // thumbnail.
                pagerAdapter.getFragment(viewPager.getCurrentItem()).clearFocus();
                position = index;
                viewPager.setCurrentItem(position);
            }
            @Override public void onImageRemoved(int index) {
                // The image, its thumbnail and its page fragment are removed at the same index so
                // the three lists stay aligned.
                images.remove(index);
                topAdapter.notifyItemRemoved(index);
                pagerAdapter.removeFragment(index);

                if (images.isEmpty()) {
                    setResult(RESULT_CODE_BACK);
                    finish();
                } else {
                    // Selects the neighbour before the removed one, or the new first page;
                    // removing index 2 selects 1, removing index 0 selects 0, which is the former
                    // index 1.
                    onImageSelected(Math.max(index - 1, 0));
                }
                addButton.setVisibility(images.size() == 9 ? View.GONE : View.VISIBLE);
            }
        });
        topRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        topRecyclerView.setAdapter(topAdapter);

        // The filter tool is added and shown at once as the starting tab; the text and sticker
        // tools are only created here and are added to the container on their first
        // switchFragment.
        filterFragment = FilterFragment.newInstance(images.get(position));
        currentFragment = filterFragment;
        getSupportFragmentManager()
                .beginTransaction()
                .add(R.id.fragment_container, filterFragment, "FilterFragment")
                .show(filterFragment)
                .commit();

        textFragment = TextFragment.newInstance(getResources());
        stickerFragment = StickerFragment.newInstance(images.get(position));

        selectedTab = filterLayout;
        // Jumps to the requested start page without a scroll animation.
        viewPager.setCurrentItem(position, false);
    }

    /**
     * Replaces ViewPager's private mScroller field with a fixed-duration scroller through
     * reflection. If the field cannot be found or set, the error is only logged and the pager
     * keeps its default scroller.
     */
    private static void setViewPagerScroller(ViewPager viewPager ) {
        try {
            Field mScroller = ViewPager.class.getDeclaredField("mScroller");
            mScroller.setAccessible(true);
            mScroller.set(viewPager, new BannerViewPager.DurationScroller(viewPager.getContext(), null));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initViews() {
        backButton = findViewById(R.id.iv_back);
        topRecyclerView = findViewById(R.id.horizontalListView);
        submitButton = findViewById(R.id.tv_submit);
        addButton = findViewById(R.id.iv_add);
        viewPager = findViewById(R.id.viewPager);
        // On the first layout with a nonzero height, the pager's height is pinned to that measured
        // value and its weight removed, so later window resizes such as the keyboard opening don't
        // change the pager's height through the weight; keyboard listening starts only after this.
        viewPager.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            int lastHeight;
            @Override public void onGlobalLayout() {
                // lastHeight stays 0 until the first real measure, so the pinning runs once.
                if (lastHeight != 0) return;
                if (viewPager == null) return;

                lastHeight = viewPager.getHeight();
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) viewPager.getLayoutParams();
                params.weight = 0;
                params.height = lastHeight;
                viewPager.requestLayout();

                listenKeyboard();
            }
        });
        filterLayout = findViewById(R.id.fl_filter);
        filterLine = findViewById(R.id.line_filter);
        filterText = findViewById(R.id.tv_filter);
        textLayout = findViewById(R.id.fl_text);
        textLine = findViewById(R.id.line_text);
        textLabel = findViewById(R.id.tv_text);
        stickerLayout = findViewById(R.id.fl_sticker);
        stickerLine = findViewById(R.id.line_sticker);
        stickerText = findViewById(R.id.tv_sticker);
        editLayout = findViewById(R.id.ll_edit);
        inputEditText = findViewById(R.id.et_input);
        sendButton = findViewById(R.id.tv_send);
    }

    private void initListeners() {
        // All clicks go through accept(View), which dispatches on the view id.
        ViewClickHelper.of(backButton).setCallback(this);
        ViewClickHelper.of(submitButton).setCallback(this);
        ViewClickHelper.of(addButton).setCallback(this);
        ViewClickHelper.of(filterLayout).setCallback(this);
        ViewClickHelper.of(textLayout).setCallback(this);
        ViewClickHelper.of(stickerLayout).setCallback(this);
        ViewClickHelper.of(sendButton).setCallback(this);

        inputEditText.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) { }
            @Override public void afterTextChanged(Editable s) {
                // Shows how many characters are typed out of 30 on the send button, e.g. "12/30
                // 使用".
                sendButton.setText(s.length() + "/30 使用");
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) { }
            @Override public void onPageSelected(int position) {
                BeautifyImageActivity.this.position = position;
                // Moves the thumbnail highlight, then re-applies the current tab so the filter or
                // sticker tool is given the newly visible image.
                topAdapter.selectPosition(topRecyclerView, position);
                selectTab(selectedTab);
            }
            @Override public void onPageScrollStateChanged(int state) { }
        });
    }

    private void listenKeyboard() {
        // Decides whether the keyboard is up by comparing the decor view's bottom with the bottom
        // of the visible window frame on each layout change.
        getWindow().getDecorView().addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                Rect rect = new Rect();
                getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);

                // Both bottoms are nonzero only for a layout after the first one; a difference
                // bigger than the navigation bar counts as the keyboard, e.g. bottom 2000, frame
                // bottom 1200 gives 800, which is more than a 120 px bar, so the text panel is
                // shown.
                if (bottom != 0 && oldBottom != 0) {
                    int heightDiff = bottom - rect.bottom;
                    boolean isKeyboard = heightDiff > CommonUtil.getNavigationBarHeight(context);
                    if (!isKeyboard) {
                        editLayout.setVisibility(View.GONE);
                    } else {
                        editLayout.setVisibility(View.VISIBLE);
                    }
                } else {
                    editLayout.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @SuppressWarnings("all")
    @Override public void accept(View view) throws Exception {
        int id = view.getId();
        if (id == R.id.iv_back) {
            onBackPressed();

        } else if (id == R.id.iv_add) {
            // Collects each page's current edited image, in page order, so the picker starts from
            // the edited set.
            ArrayList<Folder.Image> docImages = new ArrayList<>();
            for (int i = 0; i < pagerAdapter.getCount(); i++) {
                docImages.add(pagerAdapter.getFragment(i).getEditedImage());
            }
            startActivityForResult(SelectImageActivity.createIntent(context, docImages, true), REQUEST_CODE_ADD_IMAGE);

        } else if (id == R.id.tv_submit) {
            // Clears focus on the visible page, then after 200 ms shows the loading state and
            // starts merging from page 0.
            pagerAdapter.getFragment(viewPager.getCurrentItem()).clearFocus();
            getWindow().getDecorView().postDelayed(new Runnable() {
                @Override public void run() {
                    setLoading(true, false);

                    ArrayList<Folder.Image> results = new ArrayList<>();
                    BeautifyFragment fragment = pagerAdapter.getFragment(0);
                    processImageAt(0, fragment, results);
                }
            }, 200);

        } else if (id == R.id.fl_filter) {
            selectTab(view);

        } else if (id == R.id.fl_text) {
            selectTab(view);

        } else if (id == R.id.fl_sticker) {
            selectTab(view);

        } else if (id == R.id.tv_send) {
            // Hides the keyboard and panel, then hands the typed text to the visible page.
            hideSoftInput(inputEditText);
            editLayout.setVisibility(View.GONE);
            pagerAdapter.getFragment(viewPager.getCurrentItem())
                    .setTextContent(inputEditText.getText().toString());
        }
    }

    /**
     * Resets all three tabs to the normal icon and white text, then highlights only the chosen
     * one; an id other than the three tabs leaves all of them unhighlighted but still becomes
     * selectedTab.
     */
    private void selectTab(View view) {
        selectedTab = view;

        filterLine.setVisibility(View.INVISIBLE);
        filterText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.img_water_mark_filter_normal, 0, 0, 0);
        filterText.setTextColor(getResources().getColor(R.color.cn_white_base_color));

        textLine.setVisibility(View.INVISIBLE);
        textLabel.setCompoundDrawablesWithIntrinsicBounds(R.drawable.img_water_mark_txt_normal, 0, 0, 0);
        textLabel.setTextColor(getResources().getColor(R.color.cn_white_base_color));

        stickerLine.setVisibility(View.INVISIBLE);
        stickerText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.img_water_mark_sticker_normal, 0, 0, 0);
        stickerText.setTextColor(getResources().getColor(R.color.cn_white_base_color));

        switch (view.getId()) {
            case R.id.fl_filter:
                // Filter and sticker tools receive the current page's image before being shown;
                // the text tool needs no image.
                filterFragment.setImage(images.get(position));
                switchFragment(currentFragment, filterFragment, "FilterFragment");

                filterLine.setVisibility(View.VISIBLE);
                filterText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.img_water_mark_filter_press, 0, 0, 0);
                filterText.setTextColor(getResources().getColor(R.color.yoga_base_color));
                break;
            case R.id.fl_text:
                switchFragment(currentFragment, textFragment, "TextFragment");

                textLine.setVisibility(View.VISIBLE);
                textLabel.setCompoundDrawablesWithIntrinsicBounds(R.drawable.img_water_mark_txt_press, 0, 0, 0);
                textLabel.setTextColor(getResources().getColor(R.color.yoga_base_color));
                break;
            case R.id.fl_sticker:
                stickerFragment.setImage(images.get(position));
                switchFragment(currentFragment, stickerFragment, "StickerFragment");

                stickerLine.setVisibility(View.VISIBLE);
                stickerText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.img_water_mark_sticker_press, 0, 0, 0);
                stickerText.setTextColor(getResources().getColor(R.color.yoga_base_color));
                break;
            default:
                break;
        }
    }
    /**
     * Gives the visible page first say on every touch; when its handleTouch returns true, pager
     * swiping is turned off for this event, otherwise it is turned back on. An empty adapter skips
     * this, since there is no page to ask.
     */
    @Override public boolean dispatchTouchEvent(MotionEvent ev) {
        if (pagerAdapter.getCount() == 0) {
            return super.dispatchTouchEvent(ev);
        }
        boolean intercept = pagerAdapter.getFragment(viewPager.getCurrentItem())
                .handleTouch(ev);
        viewPager.setNoScroll(intercept);
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Filter, text and sticker picks all apply to the page at the pager's current item, not to
     * `position`.
     */
    @Override public void onFilterSelected(FilterNode filterNode) {
        BeautifyFragment fragment = pagerAdapter.getFragment(viewPager.getCurrentItem());
        fragment.applyFilter(filterNode);
    }

    /**
     * A null text is treated as empty; the editor is filled with it, the cursor is placed at the
     * end and the counter is updated before the panel is shown.
     */
    @Override public void onTextChanged2(String txt) {
        txt = txt == null ? "" : txt;

        showSoftInput(inputEditText);

        inputEditText.setText(txt);
        inputEditText.setSelection(txt.length());

        sendButton.setText(txt.length() + "/30 使用");

        editLayout.setVisibility(View.VISIBLE);
        // Focus is requested 200 ms after the panel is made visible rather than right away.
        editLayout.postDelayed(new Runnable() {
            @Override public void run() {
                inputEditText.setFocusable(true);
                inputEditText.requestFocus();
            }
        }, 200);
    }

    @Override public void onTextSelected(TextNode textNode) {
        BeautifyFragment fragment = pagerAdapter.getFragment(viewPager.getCurrentItem());
        fragment.setTextNode(textNode, true);
    }

    @Override public void onStickerSelected(StickerForm.Sticker sticker) {
        BeautifyFragment fragment = pagerAdapter.getFragment(viewPager.getCurrentItem());
        fragment.setSticker(sticker, true);
    }

    @Override public void onOffsetChanged(float dx, float dy) { }

    @Override public void getPageSource() {}

    @Override public void getSearchGroups() {}

    /**
     * Does nothing when the target is already current; otherwise it hides `from` and adds `to` on
     * first use or shows it after that. currentFragment is updated before the transaction commits.
     */
    private void switchFragment(Fragment from, Fragment to, String tag) {
        if (currentFragment != to) {
            currentFragment = to;
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction transaction = fm.beginTransaction();
            if (!to.isAdded()) {
                transaction.hide(from).add(R.id.fragment_container, to, tag).commit();
            } else {
                transaction.hide(from).show(to).commit();
            }
        }
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes, a non-OK result or a null intent leave the editor unchanged.
        if (requestCode == REQUEST_CODE_ADD_IMAGE && resultCode == RESULT_OK) {
            if (data != null) {
                ArrayList<Folder.Image> newImages = data.getParcelableArrayListExtra(KEY_IMAGE_LIST);
                // The list is refilled in place, so anything holding this same list object sees
                // the new images.
                images.clear();
                images.addAll(newImages);

                addButton.setVisibility(images.size() == 9 ? View.GONE : View.VISIBLE);
                // All pages are rebuilt from the returned images, replacing every previous page
                // fragment.
                List<BeautifyFragment> fragments = new ArrayList<>();
                for (Folder.Image image : images) {
                    fragments.add(BeautifyFragment.newInstance(image, getResources().getDimensionPixelOffset(R.dimen.dp_90)));
                }
                pagerAdapter.setFragments(fragments);

                // Jumps to the last image without animation and refreshes every thumbnail.
                position = images.size() - 1;
                viewPager.setCurrentItem(position, false);
                topAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override public List<FilterNode> getFilterNodes() {
        // Hands the filter tool's node list to whoever asks through the edit callback.
        return filterFragment.getFilterNodes();
    }

    @Override public void onBackPressed() {
        setResult(RESULT_CODE_UPDATE);
        super.onBackPressed();
    }

    @Override protected void onPause() {
        // Turns off the window transition animation when the activity pauses.
        overridePendingTransition(0, 0);
        super.onPause();
    }

    // Merges the images one after another; each finished merge starts the next one
    private void processImageAt(final int index, final BeautifyFragment targetFragment, final ArrayList<Folder.Image> results) {
        // The page's hideLoading is given a callback whose argument is cast to String as the
        // merged path; the chain runs page 0, then 1, and so on. With three pages, the third
        // finished merge makes results hold 3, which equals the page count, so the list is
        // returned and the activity finishes.
        targetFragment.hideLoading(new ViewClickHelper.ClickCallback() {
            @Override public void accept(Object o) throws Exception {
                onMergeFinished((String) o);
            }
            public void onMergeFinished(String path) throws Exception {
                // The merged path is stored on the page's edited image before that image is added
                // to the results.
                Folder.Image image = targetFragment.getEditedImage();
                image.margePath = path;
                results.add(image);

                if (results.size() == pagerAdapter.getCount()) {
                    setLoadingVisible(false);
                    Intent intent = new Intent();
                    intent.putParcelableArrayListExtra(KEY_IMAGE_LIST, results);
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    int next = index + 1;
                    BeautifyFragment fragment = pagerAdapter.getFragment(next);
                    processImageAt(next, fragment, results);
                }
            }
        });
    }

    /**
     * Adapter over a mutable list of page fragments that can also remove those fragments from the
     * FragmentManager when pages are dropped or replaced.
     */
    private static class BeautifyPagerAdapter extends FragmentPagerAdapter {
        private List<BeautifyFragment> fragments;
        private FragmentManager fragmentManager;

        private BeautifyPagerAdapter(FragmentManager fm, List<BeautifyFragment> fragments) {
            super(fm);
            this.fragments = fragments;
            this.fragmentManager = fm;
        }

        @Override public Fragment getItem(int position) {
            return fragments.get(position);
        }
        /**
         * A fragment no longer in the list reports POSITION_NONE, so notifyDataSetChanged drops
         * its page; a kept fragment reports its current index.
         */
        @Override public int getItemPosition(Object object) {
            int index = fragments.indexOf(object);
            if (index == -1) {
                index = POSITION_NONE;
            }
            return index;
        }
        @Override public int getCount() {
            return fragments.size();
        }

        BeautifyFragment getFragment(int position) {
            return fragments.get(position);
        }
        /**
         * Old fragments are removed and the removal is run right away, before the list is swapped;
         * FragmentPagerAdapter finds an existing fragment by a tag built from the position, so
         * without this it would reattach an old page at the same index instead of the new
         * fragment.
         */
        void setFragments(List<BeautifyFragment> newFragments) {
            FragmentTransaction ft = fragmentManager.beginTransaction();
            for (Fragment f : fragments) {
                ft.remove(f);
            }
            ft.commit();
            fragmentManager.executePendingTransactions();

            fragments.clear();
            fragments.addAll(newFragments);
            notifyDataSetChanged();
        }
        /**
         * Removes the fragment from the manager and then from the list, then asks the pager to
         * rebuild its pages; unlike setFragments, the removal is committed but not run right away.
         */
        void removeFragment(int index) {
            FragmentTransaction ft = fragmentManager.beginTransaction();
            ft.remove(fragments.get(index));
            ft.commit();

            fragments.remove(index);
            notifyDataSetChanged();
        }
    }
}
