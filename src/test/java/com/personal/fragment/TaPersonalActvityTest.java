package com.personal.fragment;

import static org.junit.Assert.assertNotNull;

import android.content.Intent;

import com.rendalor.cn.R;
import com.rendalor.cn.module.Backend;

import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The older page of another user opens with its posts list and bottom bar. */
@RunWith(RobolectricTestRunner.class)
public class TaPersonalActvityTest {

    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = new Backend(Collections.emptyMap());
    }

    @After
    public void tearDown() throws Exception {
        backend.shutdown();
    }

    @Test
    public void anotherUsersPageOpens() {
        Intent intent = new Intent().putExtra("tauid", "5").setClassName("com.rendalor.cn", TaPersonalActvity.class.getName());
        TaPersonalActvity page = Robolectric.buildActivity(TaPersonalActvity.class, intent).setup().get();

        assertNotNull(page.findViewById(R.id.add_fans_ll));
    }
}
