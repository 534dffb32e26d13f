/*
 * Turns a list of ExtendDesc entries into a flat list of small holder objects (titles, text lines,
 * image groups, actions, practices) in input order, so a list can render each entry by its class.
 * buildItems switches on desc_type and hands each entry to private add helpers, all of which
 * append to the one items list that buildItems creates and returns. No state is kept between
 * calls, and entries whose desc_type is outside 1–8 add nothing.
 */
package com.rendalor.cn.module.course.action;

import com.rendalor.cn.model.bean.ActionDetailBean;
import com.rendalor.cn.model.bean.SearchForm;
import com.rendalor.cn.model.bean.YogasanasBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 动作拓展板块 ItemBuilder
 * 将 ActionDetailBean.ExtendDesc 转换为 items 列表
 */
public class ExtendItemBuilder {

    public static class TitleItem {
        public String title;
    }

    public static class TextItem {
        public String text;
    }

    /**
     * Carries a section's whole image list as one item, so a section's images make one row rather
     * than one row per image; the field holds the caller's list reference.
     */
    public static class ImageListItem {
        public List<String> images;
    }

    public static class ActionListItem {
        public List<YogasanasBean.ActionBean> actions;
    }

    /**
     * Used when actionStyle is 2, with one item for each action; ActionListItem at style 1 instead
     * holds the whole list in one item.
     */
    public static class ActionItem2 {
        public YogasanasBean.ActionBean action;
    }

    public static class PracticeItem {
        public SearchForm.SearchPractice practice;
    }

    /**
     * Carries the same payload type as PracticeItem but is a separate class, so a renderer can
     * tell session_list entries from kol_list and program_list entries.
     */
    public static class SessionItem {
        public SearchForm.SearchPractice practice;
    }

    /**
     * Produced only by desc_type 6 when keepImages is false, and holds just the first text of that
     * entry.
     */
    public static class SubtitleItem {
        public String text;
    }

    /**
     * 将 ExtendDesc 列表转换为 items
     *
     * @param descList    拓展数据
     * @param actionStyle 子动作展示风格 (1=合并为一个列表项, 2=每个动作一项)
     * @param keepImages  desc_type=6 是否按完整图文展示
     */
    public static List<Object> buildItems(List<ActionDetailBean.ExtendDesc> descList, int actionStyle, boolean keepImages) {
        // descList must be non-null, and so must each entry, or the loop or the switch throws
        // NullPointerException.
        List<Object> items = new ArrayList<>();
        for (ActionDetailBean.ExtendDesc extend : descList) {
            switch (extend.desc_type) {
                case 1:
                case 2:
                case 3:
                case 4:
                case 5:
                    // The title goes in once, before the images if there are any, otherwise before
                    // the texts; an entry with neither adds nothing, not even a title. Example: 3
                    // images and 2 texts give Title, ImageList, Text, Text, which is 4 items.
                    boolean hasTitleAndImage = false;
                    if (extend.image_list != null && extend.image_list.size() > 0) {
                        addTitle(extend, items);
                        addImageList(extend.image_list, items);
                        hasTitleAndImage = true;
                    }
                    if (extend.text_list != null && extend.text_list.size() > 0) {
                        if (!hasTitleAndImage) {
                            addTitle(extend, items);
                        }
                        addTexts(extend.text_list, items);
                    }
                    break;
                case 6:
                    // With keepImages true, type 6 is handled exactly like types 1–5; when it is
                    // false, images are dropped and only the first text is kept, as a
                    // SubtitleItem.
                    if (keepImages) {
                        boolean hasImg = false;
                        if (extend.image_list != null && extend.image_list.size() > 0) {
                            addTitle(extend, items);
                            addImageList(extend.image_list, items);
                            hasImg = true;
                        }
                        if (extend.text_list != null && extend.text_list.size() > 0) {
                            if (!hasImg) {
                                addTitle(extend, items);
                            }
                            addTexts(extend.text_list, items);
                        }
                    } else {
                        if (extend.text_list != null && extend.text_list.size() > 0) {
                            addTitle(extend, items);
                            SubtitleItem item = new SubtitleItem();
                            item.text = extend.text_list.get(0);
                            items.add(item);
                        }
                    }
                    break;
                case 7:
                    boolean hasTitleDone = false;
                    // Only the first text is used here, as a plain TextItem after the title, and
                    // any further texts are ignored. Example: texts ["a","b"] and 3 actions at
                    // style 2 give Title, Text("a") and 3 ActionItem2, which is 5 items.
                    if (extend.text_list != null && extend.text_list.size() > 0) {
                        addTitle(extend, items);
                        TextItem titleText = new TextItem();
                        titleText.text = extend.text_list.get(0);
                        items.add(titleText);
                        hasTitleDone = true;
                    }
                    if (extend.action_list != null && extend.action_list.size() > 0) {
                        if (!hasTitleDone) {
                            addTitle(extend, items);
                        }
                        addActionItems(extend.action_list, items, actionStyle);
                    }
                    break;
                case 8:
                    addPractices(extend, items);
                    break;
            }
        }
        return items;
    }

    private static void addTitle(ActionDetailBean.ExtendDesc extend, List<Object> items) {
        TitleItem title = new TitleItem();
        title.title = extend.title;
        items.add(title);
    }

    private static void addTexts(List<String> textList, List<Object> items) {
        for (int i = 0; i < textList.size(); i++) {
            TextItem item = new TextItem();
            item.text = textList.get(i);
            items.add(item);
        }
    }

    private static void addImageList(List<String> imageList, List<Object> items) {
        ImageListItem item = new ImageListItem();
        item.images = imageList;
        items.add(item);
    }

    private static void addActionItems(List<YogasanasBean.ActionBean> actionList, List<Object> items, int actionStyle) {
        // Any actionStyle other than 1 or 2 adds no action items, while the title added by the
        // caller stays.
        if (actionStyle == 1) {
            ActionListItem item = new ActionListItem();
            item.actions = actionList;
            items.add(item);
        } else if (actionStyle == 2) {
            for (YogasanasBean.ActionBean action : actionList) {
                ActionItem2 item = new ActionItem2();
                item.action = action;
                items.add(item);
            }
        }
    }

    /**
     * A list that is non-null but empty still counts toward showing the title, so an entry with
     * three empty lists yields a lone TitleItem. Items follow in the order kol, program, session.
     */
    private static void addPractices(ActionDetailBean.ExtendDesc extend, List<Object> items) {
        // 任一列表存在时显示标题
        boolean hasData = extend.kol_list != null
                || extend.program_list != null
                || extend.session_list != null;
        if (hasData) {
            addTitle(extend, items);
        }
        if (extend.kol_list != null && extend.kol_list.size() > 0) {
            for (SearchForm.SearchPractice practice : extend.kol_list) {
                PracticeItem item = new PracticeItem();
                item.practice = practice;
                items.add(item);
            }
        }
        if (extend.program_list != null && extend.program_list.size() > 0) {
            for (SearchForm.SearchPractice practice : extend.program_list) {
                PracticeItem item = new PracticeItem();
                item.practice = practice;
                items.add(item);
            }
        }
        if (extend.session_list != null && extend.session_list.size() > 0) {
            for (SearchForm.SearchPractice practice : extend.session_list) {
                SessionItem item = new SessionItem();
                item.practice = practice;
                items.add(item);
            }
        }
    }
}
