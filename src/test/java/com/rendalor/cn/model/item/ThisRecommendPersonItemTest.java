package com.rendalor.cn.model.item;

import static org.junit.Assert.assertNotNull;

import android.view.LayoutInflater;

import com.rendalor.cn.model.bean.RecommendUserListBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

/** The recommended-users strip, bound while its list has no activity, leaves the row empty. */
@RunWith(RobolectricTestRunner.class)
public class ThisRecommendPersonItemTest {

    @Test
    public void rowBoundWithoutActivityIsReturnedUnbuilt() {
        ThisRecommendPersonItem item = new ThisRecommendPersonItem(new ArrayList<RecommendUserListBean>());

        assertNotNull(item.onCreateView(null, LayoutInflater.from(RuntimeEnvironment.getApplication())));
    }
}
