package com.rendalor.cn.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.widget.TextView;

import com.rendalor.cn.R;
import com.rendalor.cn.components.yogahttp.ApiUrls;
import com.rendalor.cn.host.AppHost;
import com.rendalor.h2.util.AppInitializer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** A yoga-school class chat, opened from the class's page, shows its team and teacher and the emoji keyboard. */
@RunWith(RobolectricTestRunner.class)
public class YogaSchoolChatActivityTest {

    private final MockWebServer server = new MockWebServer();

    @Before
    public void setUp() throws Exception {
        server.start();
        ApiUrls.o2oBaseUrl = server.url("").toString().replaceAll("/$", "");
        // As the launcher does once the user has agreed to the privacy policy.
        AppInitializer.init();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void showsTheClassTeamAndItsTeacher() throws Exception {
        final String info = "{\"status\":1,\"error_code\":0,\"result\":{\"partner_info\":{"
                + "\"o2_session_info\":{\"is_online\":1,\"pass_days\":3},"
                + "\"partner_team\":{\"team_name\":\"Morning Flow\",\"groupid\":\"g34\",\"days\":21,\"coach_info\":{\"nickname\":\"Coach Lin\"}},"
                + "\"partner_team_mamber\":[]}}}";
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // The class's info, for the class and team that the chat was opened with; the member list has none.
                boolean asked = request.getPath().startsWith("/620/Yogao2School/Partner/info")
                        && (request.getPath() + "&" + request.getBody().readUtf8()).contains("team_id=34");
                return new MockResponse().setBody(asked ? info : "{\"status\":0,\"error_code\":0,\"error_desc\":\"\",\"result\":{}}");
            }
        });
        Intent intent = new Intent().putExtra("o2_session_id", "12").putExtra("team_id", "34");
        YogaSchoolChatActivity chat = Robolectric.buildActivity(YogaSchoolChatActivity.class, intent).setup().get();

        TextView title = chat.findViewById(R.id.title);
        for (int i = 0; i < 50 && !"Morning Flow".contentEquals(title.getText()); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        assertEquals("Morning Flow", title.getText().toString());
        assertEquals("Coach Lin", ((TextView) chat.findViewById(R.id.teacher_name)).getText().toString());
        assertEquals(chat.getString(R.string.keyboard_send), ((TextView) chat.findViewById(R.id.send)).getText().toString());
    }

    @Test
    public void theEmojiButtonKeepsTheInputWithinReach() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return new MockResponse().setBody("{\"status\":0,\"error_code\":0,\"error_desc\":\"\",\"result\":{}}");
            }
        });
        Robolectric.buildActivity(YogaSchoolChatActivity.class,
                new Intent().putExtra("o2_session_id", "12").putExtra("team_id", "34")).setup();
        ShadowLooper.idleMainLooper();

        AppHost.find("add_emoji").performClick();
        ShadowLooper.idleMainLooper();
        assertNotNull(AppHost.find("chat_txt"));
    }
}
