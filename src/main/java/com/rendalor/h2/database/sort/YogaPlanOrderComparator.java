/*
 * Orders yoga plans by where their program id appears in a list of ids passed to the constructor.
 * Ids listed earlier sort first.
 */
package com.rendalor.h2.database.sort;

import com.rendalor.cn.model.bean.YogaPlanData;

import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/**
 * YogaPlanData asc comparator for order
 */
public class YogaPlanOrderComparator implements Comparator<YogaPlanData> {
    private List<Integer> order;

    public YogaPlanOrderComparator(int... args) {
        // Each int is boxed by hand, because Arrays.asList on an int[] would give a one-element
        // list holding the array, and no program id would then match.
        Integer[] array = new Integer[args.length];
        for (int i = 0; i < args.length; i++) {
            array[i] = args[i];
        }
        order = Arrays.asList(array);
    }

    public int compareByProgramId(YogaPlanData plan1, YogaPlanData plan2) {
        // indexOf returns -1 for a program id not in the list, so unlisted plans sort first. With
        // ids (5, 2), plan 2 has index 1 and plan 5 has index 0, so the result is 1 and plan 5
        // comes first. Both plans must be non-null.
        return order.indexOf(plan1.programId) - order.indexOf(plan2.programId);
    }

    @Override
    public int compare(YogaPlanData o1, YogaPlanData o2) {
        return compareByProgramId(o1, o2);
    }
}
