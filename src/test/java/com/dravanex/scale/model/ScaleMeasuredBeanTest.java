package com.dravanex.scale.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Application;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The body-figure calculation's rules: what it needs, and what a weight without resistance gives. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ScaleMeasuredBeanTest {

    @Test
    public void withoutAUserThereAreNoFiguresAndWithoutResistanceOnlyTheBmi() {
        ScaleMeasuredBean bean = new ScaleMeasuredBean();
        BleScaleData data = new BleScaleData();
        data.setWeight(58);
        bean.setData(data);
        assertNull(bean.generate());

        BleUser woman = new BleUser();
        woman.setHeight(160);
        woman.setGender(0);
        Calendar birthday = Calendar.getInstance();
        birthday.add(Calendar.YEAR, -25);
        woman.setBirthday(birthday.getTime());
        woman.setClothesWeight(1);
        bean.setUser(woman);
        assertSame(bean, bean.generate());
        // 57 kg without the clothes over 1.6 m squared
        assertEquals(22.3, data.getBmi(), 1e-9);
        assertEquals(0, data.getBodyfat(), 1e-9);
        assertEquals(0, data.getBmr());

        data.setResistance50(600);
        bean.generate();
        // fat-free mass -9.53 + 0.69 * 160² / 600 + 0.17 * 57 + 0.02 * 600 = 41.60 kg of 57 kg
        assertEquals(27.0, data.getBodyfat(), 1e-9);
        assertEquals(53.4, data.getWater(), 1e-9);
    }
}
