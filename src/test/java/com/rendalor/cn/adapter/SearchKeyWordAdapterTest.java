package com.rendalor.cn.adapter;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.rendalor.cn.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

/** The keyword grid of the topic search shows the keywords it is handed, as they change. */
@RunWith(RobolectricTestRunner.class)
public class SearchKeyWordAdapterTest {

    @Test
    public void showsEachKeywordAndHandsBackTheTappedOne() {
        ArrayList<String> keywords = new ArrayList<>(Arrays.asList("yoga", "stretch"));
        SearchKeyWordAdapter adapter = new SearchKeyWordAdapter(RuntimeEnvironment.getApplication(), keywords);
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());

        View cell = adapter.getView(1, null, parent);

        assertEquals("stretch", ((TextView) cell.findViewById(R.id.tv_keyword)).getText().toString());
        assertEquals("stretch", adapter.getItem(1));

        // the search replaces the list's contents when new keywords arrive
        keywords.clear();
        keywords.add("breath");
        assertEquals(1, adapter.getCount());
        assertEquals("breath", ((TextView) adapter.getView(0, cell, parent).findViewById(R.id.tv_keyword)).getText().toString());
    }
}
