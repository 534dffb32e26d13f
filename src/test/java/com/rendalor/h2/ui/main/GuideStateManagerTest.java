package com.rendalor.h2.ui.main;

import static org.junit.Assert.assertEquals;

import com.rendalor.h2.util.PersistenceUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Which guide the main frame lays over its tabs: the register guide first, the main guide once. */
@RunWith(RobolectricTestRunner.class)
public class GuideStateManagerTest {

    @Before
    public void setUp() {
        GuideStateManager.guideDecided = false;
        PersistenceUtils.getPrefs().edit().clear().commit();
    }

    @Test
    public void theRegisterGuideWinsAndIsUsedUp() {
        PersistenceUtils.putBoolean("show_9_version_register_guide", true);

        assertEquals(2, GuideStateManager.resolveGuideStep());
        // Showing it also counts as the main guide, so nothing follows.
        assertEquals(-1, GuideStateManager.resolveGuideStep());
    }

    @Test
    public void aNewUserSeesTheMainGuideOnce() {
        assertEquals(1, GuideStateManager.resolveGuideStep());
        assertEquals(-1, GuideStateManager.resolveGuideStep());
    }

    @Test
    public void noMainGuideOnceAScheduleWasCreated() {
        PersistenceUtils.putBoolean("first_create_intelligence_schedule_v9", true);

        assertEquals(-1, GuideStateManager.resolveGuideStep());
    }
}
