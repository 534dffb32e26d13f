package com.rendalor.h2.basic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ViewPagerAdapterTest {

    private FragmentActivity activity;
    private ViewPager pager;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        pager = new ViewPager(activity);
        pager.setId(android.R.id.list);
        activity.setContentView(pager);
    }

    /** Lays the pager out, so that it builds its pages, and runs the fragment transactions. */
    private void settle() {
        int size = View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY);
        pager.measure(size, size);
        pager.layout(0, 0, 1000, 1000);
        activity.getSupportFragmentManager().executePendingTransactions();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aReplacedPageShowsItsNewFragment() {
        Fragment placeholder = new Fragment();
        Fragment community = new Fragment();
        ViewPagerAdapter adapter = new ViewPagerAdapter(activity.getSupportFragmentManager(),
                new ArrayList<>(Arrays.asList(placeholder, new Fragment())), Arrays.asList("a", "b"));
        pager.setAdapter(adapter);
        settle();
        assertTrue(placeholder.isAdded());

        adapter.replaceFragment(0, community);
        adapter.notifyDataSetChanged();
        settle();

        assertTrue(community.isAdded());
        assertFalse(placeholder.isAdded());
        assertEquals("a", adapter.getPageTitle(0));
    }

    @Test
    public void updatingFromAnIndexKeepsTheEarlierPages() {
        Fragment recommend = new Fragment();
        Fragment old = new Fragment();
        ViewPagerAdapter adapter = new ViewPagerAdapter(activity.getSupportFragmentManager(),
                new ArrayList<>(Arrays.asList(recommend, old)), Arrays.asList("all", "old"));
        adapter.setNeedsRefresh(true);
        pager.setAdapter(adapter);
        settle();

        Fragment first = new Fragment();
        Fragment second = new Fragment();
        List<Fragment> categories = Arrays.asList(new Fragment(), first, second);
        adapter.updateFragmentsFrom(categories, Arrays.asList("all", "yoga", "fit"), 1);
        adapter.notifyDataSetChanged();
        settle();

        assertEquals(3, adapter.getCount());
        assertSame(recommend, adapter.getItem(0));
        assertSame(first, adapter.getItem(1));
        assertTrue(recommend.isAdded());
        assertFalse(old.isAdded());
        assertEquals("yoga", adapter.getPageTitle(1));
    }
}
