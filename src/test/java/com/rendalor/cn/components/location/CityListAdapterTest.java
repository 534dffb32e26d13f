package com.rendalor.cn.components.location;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rendalor.cn.R;
import com.rendalor.cn.model.bean.location.CityBean;
import com.rendalor.cn.model.bean.location.DefaultCityBean;
import com.rendalor.cn.model.bean.location.LocationCityBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The city picker's location row shows the fix that arrived while it was scrolled away. */
@RunWith(RobolectricTestRunner.class)
public class CityListAdapterTest {

    @Test
    public void locationRowScrolledAwayShowsTheNewFixOnReturn() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        list.setLayoutManager(layoutManager);
        CityListAdapter adapter = new CityListAdapter(activity, 1, layoutManager, null);
        list.setAdapter(adapter);
        List<List<CityBean>> groups = new ArrayList<>();
        groups.add(Collections.singletonList(new LocationCityBean()));
        groups.add(Collections.singletonList(new DefaultCityBean("热")));
        List<CityBean> cities = new ArrayList<>();
        for (int i = 0; i < 40; i++) {
            cities.add(new CityBean("", "", "" + i, "City " + i, "c"));
        }
        groups.add(cities);
        adapter.setData(groups, new ArrayList<>());
        list.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 320, 400);
        int rowHeight = layoutManager.findViewByPosition(0).getHeight();

        list.scrollBy(0, rowHeight + 1);
        LocationCityBean fix = new LocationCityBean();
        fix.resetLocationSuccess("1", "Hangzhou", "30", "120");
        adapter.updateLocation(fix);
        list.scrollBy(0, -rowHeight - 1);

        TextView status = layoutManager.findViewByPosition(0).findViewById(R.id.tv_location_first);
        assertEquals("Located: Hangzhou", status.getText().toString());
    }
}
