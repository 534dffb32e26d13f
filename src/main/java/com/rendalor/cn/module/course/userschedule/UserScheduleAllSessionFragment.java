/*
 * Shows sessions from the local database, filtered by a category picked in a left popup and a
 * level picked in a right popup. onActivityCreated builds the views, fills the filter lists from
 * SessionCategoryRepository, sets an empty adapter and runs the first query. Each filter pick
 * stores its index and queries again. Queries run as a TaskDispatcher task, write the shared
 * sessions field and post back to the UI to update the empty view and the adapter. The filter
 * popup is dismissed when the fragment is destroyed.
 */
package com.rendalor.cn.module.course.userschedule;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.rendalor.cn.R;
import com.rendalor.cn.base.BaseFragment;
import com.rendalor.cn.components.taskdisptach.ProjShortTask;
import com.rendalor.cn.components.taskdisptach.TaskDispatcher;
import com.rendalor.cn.model.bean.Session;
import com.rendalor.cn.model.bean.SessionCategory;
import com.rendalor.cn.module.course.session.SessionCategoryRepository;
import com.rendalor.cn.widget.expandview.ExpandTabView;
import com.rendalor.cn.widget.expandview.LeftChoiceView;
import com.rendalor.cn.widget.expandview.RightChoiceView;
import com.rendalor.cn.widget.loading.LoadingHelper;
import com.rendalor.h2.database.YogaDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * 全部
 */
public class UserScheduleAllSessionFragment extends BaseFragment implements LeftChoiceView.OnSelectListener, RightChoiceView.OnSelectListener {

    private View rootView;//整体的View
    private ExpandTabView expandTabView;
    private ListView sessionListView;
    private Activity activity;
    private LayoutInflater inflater;

    private LoadingHelper loadingView;

    private LeftChoiceView leftChoiceView;//左侧筛选项
    private RightChoiceView rightChoiceView;//右侧筛选项

    private UserScheduleSessionAdapter adapter;

    /**
     * Index into sessionCategory.getCategory(); it starts at the first entry and is replaced by
     * the position picked in the left popup.
     */
    private int categoryIndex = 0;//左侧子项的位置
    /**
     * Index into sessionCategory.getLevel(), set from the position picked in the right popup.
     */
    private int levelIndex = 0;//右侧子项的位置

    private SessionCategory sessionCategory;//分类对象
    private List<Session> sessions;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fr_user_schedule_all_session, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The activity is captured here because each init step below returns early without it.
        activity = getActivity();

        initViews();
        initContent();
        bindListeners();
    }

    private void initViews() {
        if (rootView == null || activity == null) {
            return;
        }

        inflater = LayoutInflater.from(activity);
        expandTabView = rootView.findViewById(R.id.etv_schedule_all_session);
        sessionListView = rootView.findViewById(R.id.lv_schedule_all_session);
    }

    private void initContent() {
        if (activity != null) {
            initLoadingView();
            initFilterViews();
            initListAdapter();
            loadSessions();
        }
    }

    private void bindListeners() {
        // leftChoiceView and rightChoiceView are only created when initFilterViews finds a
        // category object.
        leftChoiceView.setOnSelectListener(this);
        rightChoiceView.setOnSelectListener(this);
    }

    //布局LoadingView
    private void initLoadingView() {
        if (rootView == null || activity == null) {
            return;
        }

        // The LoadingHelper is tied to the list view's id and shows the loading or empty state in
        // its place.
        loadingView = new LoadingHelper(rootView, R.id.lv_schedule_all_session);
    }

    //布局筛选项pop
    private void initFilterViews() {
        //从数据库中获取分类的数据
        sessionCategory = SessionCategoryRepository.getCategory();

        if (activity == null || sessionCategory == null) {
            return;
        }

        //构造左侧数据
        List<String> categoryList = new ArrayList<>();
        // Left entries keep the order of getCategory(), so a picked position is the same index
        // used in categoryIndex.
        for (int i = 0; i < sessionCategory.getCategory().size(); i++) {
            categoryList.add(sessionCategory.getCategory().get(i).name);
        }

        //构造右侧数据
        List<String> levelList = new ArrayList<>();
        for (int i = 0; i < sessionCategory.getLevel().size(); i++) {
            levelList.add(sessionCategory.getLevel().get(i).name);
        }

        leftChoiceView = new LeftChoiceView(activity, categoryList, 1);
        rightChoiceView = new RightChoiceView(activity, levelList, 1);
        // The left popup is slot 0 and the right popup is slot 1, matching the setItemTitle
        // indexes in the select callbacks.
        expandTabView.setChoiceViews(leftChoiceView, rightChoiceView, 1);
    }

    //布局课程搜索结果
    private void initListAdapter() {
        if (activity == null || inflater == null) {
            return;
        }

        // The divider header is added before setAdapter below.
        View headerview = inflater.inflate(R.layout.item_user_schedule_divider_header, null);
        if (headerview != null) {
            sessionListView.addHeaderView(headerview);
        }

        sessions = new ArrayList<>();
        // The adapter starts empty; loadSessions fills it.
        adapter = new UserScheduleSessionAdapter(activity, sessions);
        sessionListView.setAdapter(adapter);
    }

    /**
     * 从数据库中根据左侧和右侧筛选规则获取数据
     */
    private void loadSessions() {
        TaskDispatcher.getInstance().dispatch(new ProjShortTask() {
            @Override
            public void run() {
                super.run();
                // Returns quietly if a view or adapter is missing, or if either stored index is
                // out of range for the category data.
                if (loadingView == null || adapter == null || sessionCategory == null || (categoryIndex < 0 || categoryIndex >= sessionCategory.getCategory().size()) || (levelIndex < 0 || levelIndex >= sessionCategory.getLevel().size())) {
                    return;
                }

                // The category id is wrapped in commas, e.g. id 5 gives ",5,". Id 0 becomes an
                // empty string instead.
                String categoryStr = "," + sessionCategory.getCategory().get(categoryIndex).id + ",";
                if (",0,".equals(categoryStr)) {
                    categoryStr = "";
                }

                //等级id为0时查询全部等级
                int[] levels;
                // Level id 0 expands to every level id in the list, e.g. ids [0,1,2] give {0,1,2};
                // any other id is queried alone, e.g. {2}.
                if (sessionCategory.getLevel().get(levelIndex).id == 0) {
                    levels = new int[sessionCategory.getLevel().size()];
                    for (int index = 0; index < sessionCategory.getLevel().size(); index++) {
                        levels[index] = sessionCategory.getLevel().get(index).id;
                    }
                } else {
                    levels = new int[]{sessionCategory.getLevel().get(levelIndex).id};
                }

                // Runs on the dispatcher's thread and replaces the sessions field, which refreshUi
                // then reads after postToUi.
                sessions = YogaDatabase.getInstance().yogaPlanSessionDao().getSessionsByGroupAndIds(categoryStr, levels);
                postToUi(this::refreshUi);
            }

            private void refreshUi() {
                // A null or empty result shows the no-match image and text. The adapter still
                // receives the result, so old rows are cleared.
                if (sessions == null || sessions.size() <= 0) {
                    loadingView.showEmptyNetworkWithImageAndText(R.drawable.img_no_search, getString(R.string.cn_user_schedule_no_fit_session_text));
                } else {//不为空
                    loadingView.hideLoading();
                }

                adapter.setSessions(sessions);
            }
        });
    }

    @Override
    public void onSelect(int position, String show_text) {
        //先进行非空判断
        if (expandTabView == null || leftChoiceView == null) {
            return;
        }

        //收缩popwindow
        expandTabView.closePopupIfShowing();
        //更新title
        expandTabView.setItemTitle(show_text, 0);
        // The new index is stored before the query, so loadSessions reads the updated
        // categoryIndex.
        categoryIndex = position;
        //重新查询
        loadSessions();
    }

    @Override
    public void onRightChoiceSelected(int position, String show_text) {
        //先进行非空判断
        if (expandTabView == null || rightChoiceView == null) {
            return;
        }

        //收缩popwindow
        expandTabView.closePopupIfShowing();
        //更新title
        expandTabView.setItemTitle(show_text, 1);
        // Mirrors the left side, using title slot 1 and levelIndex.
        levelIndex = position;
        //重新查询
        loadSessions();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes the filter popup on destroy; any exception is printed and swallowed.
        try {
            if (expandTabView != null) {
                expandTabView.dismissPopup();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
