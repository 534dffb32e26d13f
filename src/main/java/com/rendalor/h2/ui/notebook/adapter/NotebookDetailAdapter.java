/*
 * Builds the notebook detail page as one list of mixed items, choosing a holder from the class of
 * each item: a head card, the month calendar, a guide card, or a topic card for anything else. The
 * click listener is handed to the head, guide and topic holders when they are created, so
 * setItemClickListener must be called before the holders are made. Scroll settings are forwarded
 * to the calendar holder once it exists.
 */
package com.rendalor.h2.ui.notebook.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rendalor.cn.R;
import com.rendalor.h2.basic.BasicAdapter;
import com.rendalor.h2.model.NotebookBaseBean;
import com.rendalor.h2.model.NotebookDateBean;
import com.rendalor.h2.model.NotebookGuideBean;
import com.rendalor.h2.model.NotebookTopicBean;

public class NotebookDetailAdapter extends BasicAdapter {
    private NotebookDetailAdapter.OnItemClickListener listener;
    /**
     * The most recently created calendar holder, kept so that scroll calls can reach it.
     */
    private NotebookCalendarHolder calendarHolder;
    /**
     * Used only until the calendar holder exists. After that, setNeedScroll writes straight to the
     * holder and this value stays as it was.
     */
    private boolean needScroll;

    public interface OnItemClickListener {
        void onBaseClick(NotebookBaseBean data);

        void onGuideClick(NotebookGuideBean guideBean);

        void onTopicClick(NotebookTopicBean.NotebookHotTopicBean hotTopicBean);
    }

    public void setItemClickListener(NotebookDetailAdapter.OnItemClickListener listener) {
        this.listener = listener;
    }

    public void setNeedScroll(boolean needScroll) {
        if (calendarHolder != null) {
            calendarHolder.setNeedScroll(needScroll);
        } else {
            this.needScroll = needScroll;
        }
    }

    /**
     * Does nothing before a calendar holder has been created.
     */
    public void resetCalendarScroll(int status) {
        if (calendarHolder != null) {
            calendarHolder.resetScroll(status);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public int getItemViewType(int position) {
        // Type codes 1001 to 1003 match head, calendar and guide beans. Every other item,
        // including null, falls to 1004 and gets a topic holder.
        Object bean = getItems().get(position);
        if (bean instanceof NotebookBaseBean) {
            return 1001;
        } else if (bean instanceof NotebookDateBean) {
            return 1002;
        } else if (bean instanceof NotebookGuideBean) {
            return 1003;
        }
        return 1004;
    }

    public BasicViewHolder<Object> createHolder(ViewGroup parent, int viewType) {
        View view = null;
        switch (viewType) {
            case 1001:
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_notebook_head, parent, false);
                return new NotebookHeadHolder(view, listener);
            case 1002:
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_notebook_calendar, parent, false);
                // needScroll is passed in here, so a value set before creation takes effect on the
                // first bind.
                calendarHolder = new NotebookCalendarHolder(view, needScroll);
                return calendarHolder;
            case 1003:
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_notebook_guide, parent, false);
                return new NotebookGuideHolder(view, listener);
            default:
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_notebook_topic, parent, false);
                return new NotebookTopicHolder(view, listener);
        }
    }


}
