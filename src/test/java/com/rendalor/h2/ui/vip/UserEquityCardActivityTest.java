package com.rendalor.h2.ui.vip;

import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import com.rendalor.cn.R;
import com.rendalor.cn.host.AppHost;
import com.rendalor.cn.utils.CacheStore;
import com.rendalor.h2.model.UserCardInfo;
import com.rendalor.h2.ui.ScreenBackend;
import com.rendalor.h2.ui.ScreenWait;
import com.rendalor.h2.util.UserUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

/** My VIP cards: the member cards in the server's order, each later one starting when the one before ends, then the equity cards. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class UserEquityCardActivityTest {

    private ScreenBackend backend;

    @Before
    public void setUp() throws Exception {
        backend = new ScreenBackend()
                .answer("/620/User/User/getUserEquityList", "{\"user_member_list\":{\"list\":["
                        + "{\"name\":\"Yearly VIP\",\"valid_days\":\"200\",\"end_text\":\"Ends 2027-06-30\"},"
                        + "{\"name\":\"Monthly VIP\",\"valid_days\":\"30\",\"end_text\":\"Ends 2027-07-30\"}]},"
                        + "\"equity_list\":[{\"name\":\"Teacher Card\",\"equity_type\":1,\"remainder_days\":\"12\","
                        + "\"end_text\":\"Ends 2027-01-12\",\"list\":[{}]}]}")
                .start();
    }

    @After
    public void tearDown() throws Exception {
        backend.stop();
    }

    @Test
    public void cardsShowInTurnWithTheEquityCardsAfterThem() throws Exception {
        AppHost.start(UserEquityCardActivity.class.getName(), UserEquityCardActivity.newIntent(AppHost.application()));
        ScreenWait.forText("Yearly VIP");
        assertTrue(AppHost.visibleTexts().toString(), AppHost.visibleTexts().contains("Ends 2027-06-30"));
        RecyclerView list = (RecyclerView) AppHost.find("recycler_view");

        list.scrollToPosition(2);
        AppHost.idle();
        assertTrue(AppHost.visibleTexts().toString(), AppHost.visibleTexts().contains("Yearly VIP到期后即可生效"));
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        AppHost.idle();
        assertTrue(AppHost.visibleTexts().toString(), AppHost.visibleTexts().contains("Teacher Card"));
    }

    @Test
    public void aFailedLoadOverCachedInfoWithNoCardShowsTheErrorNotTheSpinner() throws Exception {
        AppHost.application();
        CacheStore.getInstance().putValue(UserCardInfo.KEY + UserUtil.getUid(), new UserCardInfo());
        backend.stop();
        backend = new ScreenBackend().start();
        try {
            AppHost.start(UserEquityCardActivity.class.getName(), UserEquityCardActivity.newIntent(AppHost.application()));
            String retry = AppHost.application().getString(R.string.click_refresh);
            ScreenWait.forText(retry);
            assertTrue(AppHost.visibleTexts().toString(), AppHost.visibleTexts().contains(retry));
        } finally {
            CacheStore.getInstance().putValue(UserCardInfo.KEY + UserUtil.getUid(), null);
        }
    }
}
