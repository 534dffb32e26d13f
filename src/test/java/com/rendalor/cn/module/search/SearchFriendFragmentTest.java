package com.rendalor.cn.module.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.rendalor.cn.R;

import com.rendalor.cn.host.AppHost;
import com.rendalor.cn.module.Backend;

import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

/** The user search: a keyword asks the backend for users and lists those found. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class SearchFriendFragmentTest {

    private Backend backend;

    @After
    public void tearDown() throws Exception {
        backend.shutdown();
    }

    @Test
    public void aKeywordListsTheUsersFound() throws Exception {
        backend = new Backend(Collections.singletonMap("yogacircle/searchmore",
                Backend.ok("{\"list\":[{\"id\":\"9\",\"firstname\":\"Ann Lee\",\"authArray\":{}}]}")));
        AppHost.start(YogaSearchActivity.class.getName(), YogaSearchActivity.newIntent(AppHost.application(), 5));
        // The field spans the bar with its hint, beside the search icon and the worded cancel.
        EditText field = (EditText) AppHost.find("et_input");
        assertEquals(AppHost.application().getString(R.string.search_friend_hint), String.valueOf(field.getHint()));
        assertTrue(field.getWidth() > field.getRootView().getWidth() / 2);
        assertEquals(AppHost.application().getString(R.string.cancel), ((TextView) AppHost.find("tv_cancel")).getText().toString());
        for (String id : new String[] {"iv_search", "tv_cancel"}) {
            assertNotNull(id, AppHost.find(id));
        }

        List<String> texts = search("Ann", "Ann Lee");
        assertTrue(texts.toString(), texts.contains("Ann Lee"));
        // The results hide the history with its keyword chips; the clear icon shows for the typed word.
        assertTrue(AppHost.find("tagView") == null && AppHost.find("iv_clear") != null);
        // An emptied field brings the history back: the searched keyword and the delete icon.
        field.setText("");
        AppHost.idle();
        assertTrue(AppHost.find("tagView") != null && AppHost.find("iv_delete_history") != null);
        assertTrue(AppHost.visibleTexts().contains("Ann"));
        assertEquals("Ann", backend.request("yogacircle/searchmore").queryParameter("keyword"));
        assertEquals("2", backend.request("yogacircle/searchmore").queryParameter("type"));
    }

    @Test
    public void onlyConfirmClearsTheHistory() throws Exception {
        backend = new Backend(Collections.emptyMap());
        SharedPreferences history = AppHost.application().getSharedPreferences("MemberManager", Context.MODE_PRIVATE);
        String key = SearchFriendFragment.class.getName() + ".TAG_LIST";
        history.edit().putString(key, "[{\"title\":\"Ann\"}]").commit();
        AppHost.start(YogaSearchActivity.class.getName(), YogaSearchActivity.newIntent(AppHost.application(), 5));
        AppHost.find("iv_delete_history").performClick();
        AppHost.idle();
        AppHost.find("tv_cancel").performClick();
        AppHost.idle();
        assertTrue(AppHost.visibleTexts().contains("Ann"));
        // A second tap of one view counts only a second later.
        Thread.sleep(1100);
        AppHost.find("iv_delete_history").performClick();
        AppHost.idle();
        AppHost.find("tv_submit").performClick();
        AppHost.idle();
        assertEquals("[]", history.getString(key, ""));
    }

    private static List<String> search(String keyword, String awaited) throws Exception {
        EditText input = (EditText) AppHost.find("et_input");
        input.setText(keyword);
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        return Backend.textsOnceShown(awaited);
    }
}
