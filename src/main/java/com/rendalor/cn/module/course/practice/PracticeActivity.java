package com.rendalor.cn.module.course.practice;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.rendalor.cn.R;
import com.rendalor.cn.base.BasicActivity;
import com.rendalor.cn.components.fresco.FrescoLoader;
import com.rendalor.cn.model.bean.UserMemberFreeTipResultBean;
import com.rendalor.cn.user.YogaJumpHelper;
import com.trello.rxlifecycle2.LifecycleTransformer;

/**
 * The practice page's host: its layout shows MyPracticeFragment, and the page and its
 * PracticeAdapter call back here for the root layout (the new-user gift animation), the collapsed
 * gift entry, scrolling, the request lifecycle, the loading state and the session picker.
 */
public class PracticeActivity extends BasicActivity {
    private RelativeLayout rootLayout;
    private SimpleDraweeView newUserGiftView;
    private UserMemberFreeTipResultBean.NewUserGift newUserGift;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_course_practice);
        rootLayout = findViewById(R.id.rl_practice_root);
        newUserGiftView = findViewById(R.id.iv_new_user_gift);
        newUserGiftView.setOnClickListener(v -> onNewUserGiftClick());
    }

    public RelativeLayout getRootLayout() {
        return rootLayout;
    }

    public <T> LifecycleTransformer<T> getRequestLifecycle() {
        return getLifecycleTransformer();
    }

    /** The gift entry shows the collapsed gift, or goes away for null. */
    public void showCollapsedNewUserGift(UserMemberFreeTipResultBean.NewUserGift gift) {
        newUserGift = gift;
        if (gift == null) {
            newUserGiftView.setVisibility(View.GONE);
            return;
        }
        newUserGiftView.setVisibility(View.VISIBLE);
        FrescoLoader.load(newUserGiftView, gift.image);
    }

    /** The gift entry steps aside while the list scrolls down and comes back when it scrolls up. */
    public void onPracticeScrolled(int dy) {
        if (newUserGift == null || dy == 0) {
            return;
        }
        newUserGiftView.setVisibility(dy > 0 ? View.GONE : View.VISIBLE);
    }

    /** With no session picked, the practice list is where one is chosen. */
    public void selectSession() {
        startActivity(AllPracticeActivity.createIntent(this));
    }

    private void onNewUserGiftClick() {
        UserMemberFreeTipResultBean.NewUserGift gift = newUserGift;
        if (gift == null) {
            return;
        }
        YogaJumpHelper.jump(this, gift.transformYogaJumpBean(), 0, false);
    }
}
