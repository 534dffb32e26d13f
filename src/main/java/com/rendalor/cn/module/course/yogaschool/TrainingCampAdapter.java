/*
 * Turns training-camp content objects into typed rows and keeps hold of every video row so the
 * hosting fragment can control playback. getItemViewType maps each item's class to a number, and
 * createHolder inflates the matching holder for that number. Each video holder's interaction item
 * is recorded in videoHolders, which findHolder, getHolders and setItems use. The video and play
 * listeners are passed into holders when the holders are built, so they must be set before the
 * list is first laid out. When a row attaches, the adapter reports its exposure once per page.
 */
package com.rendalor.cn.module.course.yogaschool;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.rendalor.cn.R;
import com.rendalor.cn.components.analytics.FirstShowFilter;
import com.rendalor.cn.model.bean.CampBannerBean;
import com.rendalor.cn.model.bean.CampMasterTeachBean;
import com.rendalor.cn.model.bean.CampVideoBean;
import com.rendalor.cn.model.bean.FloatIconBean;
import com.rendalor.cn.model.bean.GoodStuffBean;
import com.rendalor.cn.model.bean.StudentCaseBean;
import com.rendalor.cn.module.course.yogaschool.campholder.CampBannerHolder;
import com.rendalor.cn.module.course.yogaschool.campholder.CampVideoHolder;
import com.rendalor.cn.module.course.yogaschool.campholder.GoodStuffHolder;
import com.rendalor.cn.module.course.yogaschool.campholder.MasterTeachHolder;
import com.rendalor.cn.module.course.yogaschool.campholder.SelectableCampItem;
import com.rendalor.cn.module.course.yogaschool.campholder.SeriesCoursesHolder;
import com.rendalor.cn.module.course.yogaschool.campholder.StudentCaseHolder;
import com.rendalor.h2.basic.BasicAdapter;
import com.rendalor.h2.basic.DefaultViewHolder;
import com.rendalor.h2.model.TCCourseContent;
import com.rendalor.h2.model.TCSingleImage;
import com.rendalor.h2.model.TcCardContent;
import com.rendalor.h2.model.TcImageTextContent;
import com.rendalor.h2.model.sensor.BlockView;
import com.rendalor.h2.ui.course.trainingcamp.adapter.CardViewHolder;
import com.rendalor.h2.ui.course.trainingcamp.adapter.ImageTextViewHolder;
import com.rendalor.h2.ui.course.trainingcamp.adapter.SingleImageViewHolder;
import com.rendalor.h2.ui.course.trainingcamp.adapter.TagCoursesViewHolder;
import com.rendalor.h2.widget.ActionHandler;
import com.rendalor.h2.widget.CallbackAdapter;

import java.util.ArrayList;
import java.util.List;

public class TrainingCampAdapter extends BasicAdapter {
    /**
     * Passed to every holder. Zero selects page 10005 and video block 54 in exposure reports; any
     * other value selects page 10021 and block 60.
     */
    private int sourceId;
    private CallbackAdapter videoListener;
    private ActionHandler playListener;
    /**
     * Entries are added only in createHolder, one per video holder built, and are kept when
     * setItems replaces the list.
     */
    private List<SelectableCampItem> videoHolders = new ArrayList<>();

    /**
     * Set by the hosting fragment so its first-resume step runs only once per adapter.
     */
    private boolean started = false;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        // The cast relies on createHolder returning a BasicViewHolder for every view type,
        // including the fallback.
        onViewAttached((BasicViewHolder<?>) holder);
    }

    public TrainingCampAdapter(int sourceId) {
        this.sourceId = sourceId;
    }

    /**
     * Type numbers must match getItemViewType. Type 7 and any unknown number fall through to an
     * empty plain View holder.
     */
    public BasicViewHolder<Object> createHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 1://新版训练营banner
                 return new CampBannerHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_banner_camp, parent, false), sourceId);
            case 2://新版训练营视频
                // The video holder gets both listeners as they stand now; setting them later does
                // not reach holders already built.
                CampVideoHolder videoHolder = new CampVideoHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_video_camp, parent, false),sourceId,videoListener,playListener,this);
                // Records the holder's interaction item so pause, resume and result handling can
                // reach it by position.
                videoHolders.add(videoHolder.getInteractionListener());
                return videoHolder;
            case 3://新版训练营-名师教学
                return new MasterTeachHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_master_teach, parent, false),sourceId);
            case 4://新版训练营-系列课程
                return new SeriesCoursesHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_series_courses,parent,false),sourceId);
            case 5://新版训练营-学员情况
                return new StudentCaseHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_student_case,parent,false),sourceId);

            case 6://新版训练营-好物推荐
                return new GoodStuffHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_good_stuff,parent,false),sourceId);
            case 8://新版训练营-单图
                return new SingleImageViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_trainingcamp_single_image, parent, false), sourceId);
            case 9://新版训练营-标签切换课程列表
                return new TagCoursesViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_trainingcamp_tag_courses, parent, false), sourceId);
            case 10:
                return new ImageTextViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_trainingcamp_image_text, parent, false), sourceId);
            case 11:
                return new CardViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_trainingcamp_card, parent, false), sourceId);
        }

        return new DefaultViewHolder<>(new View(parent.getContext()));
    }

    @Override
    public int getItemViewType(int position) {
        // items is the list held by the base adapter and replaced through setItems.
        Object item = items.get(position);

        if (item instanceof CampBannerBean) {
            return 1;
        }else if(item instanceof CampVideoBean){
            return 2;
        }else if(item instanceof CampMasterTeachBean){
            return 3;
        }else if(item instanceof TCCourseContent) {
            TCCourseContent tcCourseContent = (TCCourseContent)item;
            // A course item flagged as a tag list uses the tab-switching layout (9); otherwise it
            // uses the series layout (4).
            return tcCourseContent.isTag() ? 9 : 4;
        }else if(item instanceof StudentCaseBean.ContentBean.CaseBean){
            return 5;
        }else if(item instanceof GoodStuffBean.ContentBean.HighlightBean){
            return 6;
        }else if(item instanceof TCSingleImage){
            return 8;
        }else if(item instanceof TcImageTextContent){
            return 10;
        }else if(item instanceof TcCardContent){
            return 11;
        }else{
            // Classes not listed defer to the base adapter. createHolder turns any type number it
            // does not handle into an empty row.
            return super.getItemViewType(position);
        }
    }

    @Override
    public int getItemCount() {
        // One position is dropped as soon as any FloatIconBean is found, so the final list entry
        // is the one left unbound. For example, 6 items with one FloatIconBean give 5 rows,
        // positions 0–4.
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i) instanceof FloatIconBean) {
                return items.size() - 1;
            }
        }
        return super.getItemCount();
    }

    public void setVideoListener(CallbackAdapter videoListener) {
        this.videoListener = videoListener;
    }

    public void setPlayListener(ActionHandler playListener) {
        this.playListener = playListener;
    }

    /**
     * Linear search in insertion order that returns the first holder reporting this adapter
     * position, or null if none does.
     */
    public SelectableCampItem findHolder(int position) {
        for (SelectableCampItem holder : videoHolders) {
            if (holder.getPosition() == position) {
                return holder;
            }
        }

        return null;
    }

    public List<SelectableCampItem> getHolders() {
        return videoHolders;
    }

    @Override
    public void setItems(List items) {
        // Before the list is replaced, every recorded video holder gets state 1, the same state
        // the fragment sends on pause and when a video scrolls out of view.
        for (SelectableCampItem holder : getHolders()) {
            holder.onPositionSelected(1);
        }
        super.setItems(items);
    }

    public void setStarted(boolean started) {
        this.started = started;
    }

    public boolean isStarted() {
        return started;
    }

    @Override
    public void onViewAttached(BasicViewHolder beforeHolder) {
        super.onViewAttached(beforeHolder);
        reportExposure(beforeHolder);
    }

    private void reportExposure(BasicViewHolder<Object> holder) {
        // The page id follows sourceId: zero gives 10005 and anything else gives 10021.
        int pageId = sourceId == 0 ? 10005 : 10021;
        if (holder instanceof CampVideoHolder) {
            // Video blocks are deduplicated by page and toggle text. markFirstShown returns true
            // only the first time a pair is seen, so each toggle is reported once.
            String toggleText = ((CampVideoHolder) holder).getToggleText();
            // 视频块曝光
            if (FirstShowFilter.markFirstShown(pageId, toggleText)) {
                BlockView.pageBlockDetail(pageId, sourceId == 0 ? 54 : 60, toggleText);
            }
        } else if (holder instanceof StudentCaseHolder) {
            ((StudentCaseHolder) holder).reportExposure();
        } else if (holder instanceof GoodStuffHolder) {
            ((GoodStuffHolder) holder).reportExposure();
        }
    }
}
