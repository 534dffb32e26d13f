/*
 * Contract for a lifecycle-aware view that receives a loaded list with its float icon, loaded tag
 * ids and tracking session, plus later item selections by type.
 */
package com.rendalor.cn.module.course.yogaschool;

import com.rendalor.cn.model.bean.FloatIconBean;
import com.rendalor.h2.basic.LifecycleView;

import java.util.List;

public interface YogaSchoolDataListener extends LifecycleView {
     /**
      * 数据加载成功
      */
     void onListLoaded(List<Object> items, FloatIconBean floatIconBean, List<Integer> loadedTagIds,
                       String trackSession);

     void onItemSelected(int type, String trackSession);

}
