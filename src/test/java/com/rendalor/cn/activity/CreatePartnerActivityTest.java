package com.rendalor.cn.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcel;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.rendalor.cn.R;
import com.rendalor.cn.components.yogahttp.ApiUrls;
import com.rendalor.cn.host.AppHost;
import com.rendalor.cn.model.bean.PartnerInfo;
import com.rendalor.cn.module.Backend;

import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

/** The create-partner screen lists the rules for creating a partner team, and keeps the last ones it got; the created team's page takes a share before its team is found. */
@RunWith(RobolectricTestRunner.class)
public class CreatePartnerActivityTest {

    private final MockWebServer server = new MockWebServer();

    @Before
    public void setUp() throws Exception {
        server.start();
        ApiUrls.o2oBaseUrl = server.url("").toString().replaceAll("/$", "");
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void showsTheRulesAndKeepsThemForAFailedFetch() throws Exception {
        server.enqueue(new MockResponse().setBody(
                "{\"status\":1,\"error_code\":0,\"result\":{\"create_partner\":[\"Practised 30 days\",\"Level 2\"]}}"));
        CreatePartnerActivity first = Robolectric.buildActivity(CreatePartnerActivity.class).setup().get();
        assertEquals("/620/Partner/index/getPartnerRole", server.takeRequest().getRequestUrl().encodedPath());
        assertEquals("[Practised 30 days, Level 2]", rows(first, 2));

        server.enqueue(new MockResponse().setResponseCode(500));
        CreatePartnerActivity second = Robolectric.buildActivity(CreatePartnerActivity.class).setup().get();
        server.takeRequest();
        assertEquals("[Practised 30 days, Level 2]", rows(second, 2));
    }

    @Test
    public void theCreatedTeamsPageStaysOpenForAShareWhileItsTeamIsNotFound() throws Exception {
        Backend backend = new Backend(Collections.singletonMap("Partner/index/searchPartnerInfo",
                "{\"status\":0,\"error_code\":0,\"error_desc\":\"\",\"result\":[]}"));
        Parcel parcel = Parcel.obtain();
        parcel.writeString("5");
        parcel.writeString("88");
        parcel.setDataPosition(0);
        Intent intent = new Intent().putExtra("partnerInfo", PartnerInfo.CREATOR.createFromParcel(parcel))
                .putExtra("team_name", "Morning flow").putExtra("team_logo", "");
        Activity page = AppHost.start(CompleteCreatePartnerActivity.class.getName(), intent);

        page.findViewById(R.id.share_qq).performClick();
        assertFalse(page.isFinishing());
        backend.shutdown();
    }

    /** The texts of the list's rows, once it holds the given number of them. */
    private static String rows(CreatePartnerActivity activity, int count) throws InterruptedException {
        ListView list = activity.findViewById(R.id.listView);
        for (int i = 0; i < 50 && (list.getAdapter() == null || list.getAdapter().getCount() < count); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        ListAdapter adapter = list.getAdapter();
        StringBuilder texts = new StringBuilder("[");
        for (int i = 0; i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, list);
            texts.append(i > 0 ? ", " : "").append(((TextView) row.findViewById(R.id.condition)).getText());
        }
        return texts.append(']').toString();
    }
}
