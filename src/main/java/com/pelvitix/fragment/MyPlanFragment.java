/*
 * Fragment that lists the plans the local DAO reports as joined, sorted by start time, and shows
 * an empty-state child of a loading frame when there are none. onCreateView inflates the layout
 * and finds the frame; onActivityCreated then prepares the image loader and calls updateView,
 * which builds the adapter and does a first load. bindDataByDb reloads from the database and
 * refills datas in place. It runs again on each resume, on a tap of the frame's second child, and
 * when PlanDetailActivity returns RESULT_OK. Tapping a row opens that plan's detail screen unless
 * the tap counts as a fast double click.
 */
package com.pelvitix.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.rendalor.cn.R;
import com.rendalor.cn.dao.Dao;
import com.rendalor.cn.imageloader.ImageLoaderOptions;
import com.rendalor.cn.BasicTrackFragment;
import com.fensario.net.utils.Logger;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.prinevia.mode.Programe;
import com.rendalor.cn.model.bean.YogaPlanData;
import com.session.fragment.PlanDetailActivity;
import com.session.fragment.PlanListAdapter;
import com.rendalor.cn.utils.CommonUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class MyPlanFragment extends BasicTrackFragment{

    /**
     * Request code for PlanDetailActivity; onActivityResult reloads only for this code.
     */
    private static final int RESULT_TAG = 1;

    ViewGroup mLoadGroup;

    Programe mPrograme;
    PlanListAdapter adapter;
    ViewGroup _rootView;
    Context mContext;
    /**
     * Handed to PlanListAdapter in updateView; bindDataByDb clears and refills this same list
     * instead of assigning a new one.
     */
    ArrayList<YogaPlanData> datas = new ArrayList<YogaPlanData>();
    Activity mSessionFrameActivity;

    public ImageLoader imageLoader; //load library
    public DisplayImageOptions options; //load library

    private void updateView(){

        adapter = new PlanListAdapter(mContext, datas, options, imageLoader);

        ListView listview = (ListView) _rootView.findViewById(R.id.planListView);
        listview.setAdapter(adapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener(){

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Filters rapid repeat taps so one intended click does not open the detail screen
                // twice.
                if(!CommonUtil.isFastDoubleClick()){
                    YogaPlanData plan = (YogaPlanData) adapter.getItem(position);
                    if(plan !=null){
                        Intent intent = new Intent(mContext,PlanDetailActivity.class);
                        intent.putExtra("id", plan.getProgramId());
                        startActivityForResult(intent,RESULT_TAG);
                    }
                }

            }

        });
        // Child 1 of the loading frame acts as a reload trigger.
        mLoadGroup.getChildAt(1).setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                bindDataByDb();
            }

        });

        bindDataByDb();
    }

    public void bindDataByDb(){
        ArrayList<YogaPlanData> yogaPlanDatas = Dao.getYogaPlanDao().getAllJoined();
        for (YogaPlanData data:yogaPlanDatas){
            Logger.d("myplan"," getStartTime  "+data.getStartTime());
        }
        // Sorts ascending by start time. A value that is empty or not all digits counts as 0, so
        // such plans come first: "1700" against "" compares 1700 with 0 and returns 1. A digit
        // string beyond the long range makes Long.valueOf throw NumberFormatException.
        Collections.sort(yogaPlanDatas, new Comparator<YogaPlanData>() {
            @Override
            public int compare(YogaPlanData lhs, YogaPlanData rhs) {
                long leftStartTime = 0;
                if(!TextUtils.isEmpty(lhs.getStartTime())&&TextUtils.isDigitsOnly(lhs.getStartTime())){
                    leftStartTime = Long.valueOf(lhs.getStartTime());
                }
                long rightStartTime = 0;
                if(!TextUtils.isEmpty(rhs.getStartTime())&&TextUtils.isDigitsOnly(rhs.getStartTime())){
                    rightStartTime = Long.valueOf(rhs.getStartTime());
                }

                if(leftStartTime > rightStartTime){
                    return 1;
                }else if(leftStartTime < rightStartTime){
                    return -1;
                }
                return 0;
            }
        });
        // With plans present the whole loading frame is hidden; otherwise the frame is shown with
        // only child 2 visible as the empty state.
        if(yogaPlanDatas.size()>0){
            datas.clear();
            datas.addAll(yogaPlanDatas);
            adapter.notifyDataSetChanged();
            mLoadGroup.setVisibility(View.GONE);
        }else{
            datas.clear();
            adapter.notifyDataSetChanged();
            mLoadGroup.setVisibility(View.VISIBLE);
            mLoadGroup.getChildAt(0).setVisibility(View.GONE);
            mLoadGroup.getChildAt(1).setVisibility(View.GONE);
            mLoadGroup.getChildAt(2).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed returns leave the list as it was.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case RESULT_TAG:
                    bindDataByDb();
                    break;

                default:
                    break;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resume follows onActivityCreated in the fragment lifecycle, so adapter and mLoadGroup
        // are already set when this reload runs.
        bindDataByDb();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent; the caller attaches the returned view.
        ViewGroup group = (ViewGroup) inflater.inflate(R.layout.programfragmentplan, null);
        _rootView = group;
        mLoadGroup = (ViewGroup) group.findViewById(R.id.loading_frame);
        return group;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mSessionFrameActivity = getActivity();
        // The application context, not the activity, is passed to the adapter and to the detail
        // Intent.
        mContext = getActivity().getApplicationContext();
        initImageLoader(mContext);
        updateView();
    }
    /**
     * Each field is set only while still null, so a second call keeps the existing loader and
     * options.
     */
    private void initImageLoader(Context context) {
        if (imageLoader == null) {
            this.imageLoader = ImageLoader.getInstance();
            imageLoader.init(ImageLoaderConfiguration
                    .createDefault(context));
        }
        if (options == null) {
            options = ImageLoaderOptions.getDefaultNoMemOption();
        }
    }
}
