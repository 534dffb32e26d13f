/*
 * Holds the category list for a paged question feed and tracks the selected category, the source
 * type taken from it, the current page, and whether only the first few categories are shown.
 * Selecting a category resets the page to 1, and nextPage advances it for each load-more request.
 * showAllCategories clears the trimmed state for good, so later calls to getVisibleCategories
 * return the full list.
 */
package com.rendalor.h2.ui.custom;

import com.rendalor.cn.R;
import com.rendalor.cn.YogaApp;
import com.rendalor.h2.model.CustomSerInfoBean;

import java.util.ArrayList;
import java.util.List;

public class CategoryPager {
    private List<CustomSerInfoBean.CategoryInfo> categories;
    private int page = 1;
    private int pageSize = 20;
    private int sourceType;
    private boolean hasMore;
    private CustomSerInfoBean.CategoryInfo selectedCategory;

    public CategoryPager(int type) {
        this.sourceType = type;
    }

    public void setCategories(List<CustomSerInfoBean.CategoryInfo> categories) {
        this.categories = new ArrayList<>();
        this.categories.addAll(categories);
        selectCategory(0);
        // Wide screens (isSw600) show 12 categories and others show 8. For example, 10 categories
        // on a phone sets hasMore, so only the first 8 are visible.
        int navCount = YogaApp.getContext().getResources().getBoolean(R.bool.isSw600) ? 12 : 8;
        hasMore = this.categories.size() > navCount;
    }

    public void selectCategory(int index) {
        // An unset list or an index past the end leaves everything untouched. A negative index
        // deselects every item and resets the page, but keeps the old selectedCategory.
        if (categories == null || categories.size() <= index) return;
        for (int i = 0; i < categories.size(); i++) {
            CustomSerInfoBean.CategoryInfo category = categories.get(i);
            if (i == index) {
                selectedCategory = category;
                // The selected category's source type replaces the one passed to the constructor.
                sourceType = category.source_type;
                category.select = true;
            } else {
                category.select = false;
            }
        }
        page = 1;
    }

    public String getSelectedId() {
        return selectedCategory == null ? "" : selectedCategory.id;
    }

    public int getPage() {
        return page;
    }

    public int getPageSize() {
        return pageSize;
    }

    public int getSourceType() {
        return sourceType;
    }

    public void nextPage() {
        page++;
    }

    public boolean hasMore() {
        return hasMore;
    }

    public List<CustomSerInfoBean.CategoryInfo> getVisibleCategories() {
        if (hasMore) {
            int navCount = YogaApp.getContext().getResources().getBoolean(R.bool.isSw600) ? 12 : 8;
            // subList is a view backed by categories, so flag changes made through it show up in
            // the full list.
            return categories.subList(0, navCount);
        }
        return categories;
    }

    public List<CustomSerInfoBean.CategoryInfo> getAllCategories() {
        return categories == null ? new ArrayList<>() : categories;
    }

    public List<CustomSerInfoBean.CategoryInfo> showAllCategories() {
        hasMore = false;
        return categories;
    }
}
