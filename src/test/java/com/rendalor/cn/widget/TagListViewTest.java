package com.rendalor.cn.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.rendalor.cn.model.bean.Tag;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TagListViewTest {

    @Test
    public void tagsWrapAndHandTheirTagOnClick() {
        TagListView view = new TagListView(RuntimeEnvironment.getApplication());
        List<String> clicked = new ArrayList<>();
        view.setTags(Arrays.asList(new Tag("yoga"), new Tag("pilates"), new Tag("meditation")), tag -> clicked.add(tag.getTitle()));
        assertEquals(3, view.getChildCount());

        view.measure(View.MeasureSpec.makeMeasureSpec(150, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, 150, view.getMeasuredHeight());
        View last = view.getChildAt(2);
        assertTrue("the third tag wraps to a line below the first", last.getTop() > view.getChildAt(0).getTop());
        assertTrue(last.getRight() <= 150);

        last.performClick();
        assertEquals(Arrays.asList("meditation"), clicked);
    }
}
