package com.rendalor.h2.util;

import android.text.TextUtils;

import com.rendalor.cn.model.bean.TaInfo;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.h2.model.NotebookBaseBean;
import com.rendalor.h2.model.NotebookDateBean;
import com.rendalor.h2.model.NotebookGuideBean;
import com.rendalor.h2.model.NotebookTopicBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the notebook page's list: the head (base info), the calendar (date bean), the guide when
 * there is one, then the notes, each note marking where a new month (and year) starts. It keeps
 * the list, so that later pages of notes are appended to it.
 */
public class NotebookListBuilder {
    public NotebookBaseBean header;
    /** The time (seconds) of the last note in the list: the cursor for the next page. */
    public long lastNotebookTime;
    private final List<Object> items = new ArrayList<>();
    private String lastMonth = "";
    private String lastYear = "";

    public List<Object> buildItems(TaInfo taInfo, NotebookBaseBean baseBean, NotebookDateBean dateBean,
                                   NotebookTopicBean topicBean, NotebookGuideBean guideBean) {
        items.clear();
        lastMonth = "";
        lastYear = "";
        lastNotebookTime = 0;
        header = baseBean;
        // Without the other user's info the page is the user's own notebook.
        baseBean.mIsMain = taInfo == null;
        items.add(baseBean);
        dateBean.initDate(taInfo);
        items.add(dateBean);
        if (guideBean != null) {
            items.add(guideBean);
        }
        return appendTopicItems(topicBean, "");
    }

    /**
     * Appends a page of notes; lastMonth ("yyyyMM") is the month of the note before them, empty for
     * the last note already in the list.
     */
    public List<Object> appendTopicItems(NotebookTopicBean topicBean, String lastMonth) {
        if (!TextUtils.isEmpty(lastMonth)) {
            this.lastMonth = lastMonth;
        }
        if (topicBean != null && topicBean.list != null) {
            for (NotebookTopicBean.NotebookHotTopicBean topic : topicBean.list) {
                if (topic == null) {
                    continue;
                }
                String month = CommonUtil.formatTimestamp(topic.created, "yyyyMM");
                String year = month.length() >= 4 ? month.substring(0, 4) : "";
                topic.isFirst = items.isEmpty() || !(items.get(items.size() - 1) instanceof NotebookTopicBean.NotebookHotTopicBean);
                topic.mIsShowMonth = !month.equals(this.lastMonth);
                topic.mIsShowYear = topic.mIsShowMonth && !year.equals(lastYear);
                topic.mTitleMonth = CommonUtil.formatTimestamp(topic.created, "M月");
                topic.mTitleYear = year + "年";
                this.lastMonth = month;
                lastYear = year;
                lastNotebookTime = topic.created;
                items.add(topic);
            }
        }
        return new ArrayList<>(items);
    }
}
