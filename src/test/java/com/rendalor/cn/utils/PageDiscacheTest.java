package com.rendalor.cn.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PageDiscacheTest {

    public static class Page {
        public String title;
        public List<Integer> ids;
    }

    @Test
    public void keepsTextAsItIsAndObjectsAsJson() {
        PageDiscache cache = PageDiscache.getInstance();
        cache.save("notice", "{\"n\":1}");
        assertEquals("{\"n\":1}", cache.get("notice"));

        Page page = new Page();
        page.title = "home";
        page.ids = Arrays.asList(3, 5);
        CacheManager.getInstance().put("page", page);
        Page read = DataCache.getInstance().get("page", Page.class);
        assertEquals("home", read.title);
        assertEquals(Arrays.asList(3, 5), read.ids);

        cache.put("page", null);
        assertNull(cache.get("page", Page.class));
    }
}
