package com.rendalor.cn.module.ranking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.rendalor.cn.components.yogahttp.ApiUrls;
import com.rendalor.cn.components.yogahttp.HttpCallBack;
import com.rendalor.cn.model.bean.RankingForm;
import com.evvavo.http.YogaHttp;
import com.evvavo.http.exception.ApiException;
import com.evvavo.http.model.HttpHeaders;
import com.evvavo.http.model.HttpParams;

import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The practice page's ranking card: the user's place in this week's ranking of friends. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RankingHelperTest {
    private MockWebServer server;

    @Before
    public void setUp() throws Exception {
        server = new MockWebServer();
        server.start();
        ApiUrls.apiBaseUrl = server.url("").toString().replaceAll("/$", "");
        YogaHttp.init(RuntimeEnvironment.getApplication(), ApiUrls.apiBaseUrl, new HttpHeaders(), new HttpParams(), null);
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void theCardAsksForTheWeeksFriendRankingAndGetsTheUsersPlace() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"status\":1,\"error_code\":0,\"result\":"
                + "{\"user_top_info\":{\"ranking\":3,\"count_value\":42},\"top_list\":[{\"uid\":7},{\"uid\":8}]}}"));
        RankingForm[] form = new RankingForm[1];
        ApiException[] error = new ApiException[1];

        new RankingHelper(null).loadRanking(new HttpCallBack<RankingForm>() {
            @Override public void doOnSubscribe(Disposable d) { }
            @Override public void onSuccess(RankingForm value) { form[0] = value; }
            @Override public void onFail(ApiException e) { error[0] = e; }
        });
        long end = System.currentTimeMillis() + 10000;
        while (form[0] == null && error[0] == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }

        assertNull(error[0]);
        assertEquals(3, form[0].getUser_top_info().ranking);
        assertEquals(2, form[0].getTop_list().size());
        HttpUrl url = server.takeRequest(1, TimeUnit.SECONDS).getRequestUrl();
        assertTrue(url.encodedPath(), url.encodedPath().endsWith("/user/top_list/UserTopInfo"));
        assertEquals("2", url.queryParameter("duration_type"));
        assertEquals("2", url.queryParameter("part_type"));
        assertEquals("1", url.queryParameter("category_type"));
        assertTrue(url.queryParameter("sign") != null);
    }
}
