/*
 * Holds a recommended-practice payload made of an ordering list, plan entries and two practice
 * groups, kol and o2. It is cached per class id through ObjectCache. save fills yogaPlanIds from
 * the plans before storing, and get reads the bean back under the same key. formatData turns a
 * bean into an ordered list of mixed row objects, and every row depends on hasRecommendPractice
 * passing.
 */
package com.rendalor.cn.model.bean;

import com.rendalor.cn.module.course.plan.PlanHeightCalculator;
import com.rendalor.cn.utils.ObjectCache;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RecommendPracticeBean implements Serializable {

    private static final long serialVersionUID = 7279699967962707186L;

    public List<String> sort;
    public List<YogaPlanData> program;
    public RecommendPractice kol;
    public RecommendPractice o2;
    /**
     * Starts empty and is refilled only by mergeYogaPlan, so it can lag behind program after merge
     * until save runs again.
     */
    public int[] yogaPlanIds = new int[0];

    public boolean hasRecommendPractice() {
        // A bean with plans but a null or empty sort still returns false, which makes formatData
        // return an empty list.
        return hasSort() && (hasPlan() || hasKol() || hasO2());
    }

    public boolean hasSort() {
        return sort != null && !sort.isEmpty();
    }

    public boolean hasPlan() {
        return program != null && !program.isEmpty();
    }

    public boolean hasO2() {
        return o2 != null && o2.list != null && !o2.list.isEmpty();
    }

    public boolean hasKol() {
        return kol != null && kol.list != null && !kol.list.isEmpty();
    }

    private void mergeYogaPlan() {
        if (program == null) {
            return;
        }
        // Rebuilt at the size of program on each call, so three plans with ids 5, 8 and 9 give {5,
        // 8, 9}; a null program leaves the old array as it is.
        yogaPlanIds = new int[program.size()];
        for (int i = 0; i < program.size(); i++) {
            yogaPlanIds[i] = program.get(i).programId;
        }
    }

    public void merge(RecommendPracticeBean bean) {
        if (bean == null) return;
        // A block is replaced only when the incoming one has entries, so null or empty blocks
        // never clear data already held; sort is never merged.
        if (bean.hasPlan()) {
            this.program = bean.program;
        }
        if (bean.hasKol()) {
            this.kol = bean.kol;
        }
        if (bean.hasO2()) {
            this.o2 = bean.o2;
        }
    }

    public class RecommendPractice implements Serializable {
        private static final long serialVersionUID = 5681395800854212717L;
        public int type;
        public int height;//计算后的高度
        public String title;
        public String description;
        public List<RecommendPracticeDetail> list;
    }

    public class RecommendPracticeDetail implements Serializable {
        private static final long serialVersionUID = 5109540564866481163L;
        public boolean first;//是否是第一项
        public String title;
        public int type;//练习类型 2是o2
        @SerializedName(value = "cover", alternate = "image")
        public String cover;
        public int program_id;
        public int session_count;
        public int practice_times;

        public int index;
        public String test_version_id = "-1";

        //是否是o2
        public boolean isO2() {
            return type == 2;
        }
    }

    public static class RecommendPracticeHead implements Serializable {
        private static final long serialVersionUID = 5278300064456010071L;
    }

    public static RecommendPracticeBean get(int classId) {
        // The key is the class name followed by classId; the same key is written by save.
        return (RecommendPracticeBean) ObjectCache.getInstance().get(RecommendPracticeBean.class.getName() + classId, RecommendPracticeBean.class);
    }

    public static void save(int classId, RecommendPracticeBean o2) {
        // A null bean is skipped, so nothing already cached under this key is overwritten.
        if (o2 == null) {
            return;
        }
        //合并一下计划id
        o2.mergeYogaPlan();
        ObjectCache.getInstance().put(RecommendPracticeBean.class.getName() + classId, o2);
    }

    /**
     * @param bean      RecommendPracticeBean
     * @param programId 当前的 programId
     * @param maxNum    用于计算高度
     * @return 数据源
     */
    public static List<Object> formatData(RecommendPracticeBean bean, int programId, int maxNum) {
        List<Object> list = new ArrayList<>();
        if (bean == null || !bean.hasRecommendPractice()) {
            return list;
        }
        // Once the guard passes, the title row is always first.
        PlanRelatedExercises.RelateExercisesTitle title = new PlanRelatedExercises.RelateExercisesTitle();
        title.mProgramId = programId;
        list.add(title);
        if (bean.hasPlan()) {
            // Only the first two plans become rows; any further plans are left out.
            YogaPlanData yogaPlanData1 = bean.program.get(0);
            YogaPlanData yogaPlanData2 = null;
            if (bean.program.size() >= 2) {
                yogaPlanData2 = bean.program.get(1);
            }
            list.add(yogaPlanData1);
            if (yogaPlanData2 != null) {
                list.add(yogaPlanData2);
            }
            PlanRelatedExercises.RelateExercisesAdd add = new PlanRelatedExercises.RelateExercisesAdd();
            // True only when every shown plan is joined, so one joined plan and one unjoined plan
            // give false.
            if (yogaPlanData2 != null) {
                add.mHasAdd = yogaPlanData1.isJoined() && yogaPlanData2.isJoined();
            } else {
                add.mHasAdd = yogaPlanData1.isJoined();
            }
            list.add(add);
        }

        if (bean.hasO2() || bean.hasKol()) {
            // A single head row comes before both groups. o2 always precedes kol here, whatever
            // sort holds. One plan with o2 only yields title, plan, add, head, o2.
            list.add(new RecommendPracticeBean.RecommendPracticeHead());

            if (bean.hasO2()) {
                // The height is written onto the bean's own group object, so the passed-in bean is
                // changed as a side effect.
                bean.o2.height = PlanHeightCalculator.calculateHeight(bean.o2, maxNum);
                list.add(bean.o2);
            }

            if (bean.hasKol()) {
                bean.kol.height = PlanHeightCalculator.calculateHeight(bean.kol, maxNum);
                list.add(bean.kol);
            }
        }

        return list;
    }
}
