/*
 * Binds one swipe-to-delete session row. bind2 fills the cover, level, VIP and XM badges,
 * duration, new tag, practice count and download mark from a Session, and wires the swipe menu,
 * the discard button and the content click. Swipe state is kept on the Session itself in swipeShow
 * and written back into the data list, so a rebind restores the menu as open or closed. Tapping
 * discard closes the menu and shows a dialog whose confirm-labelled button calls the listener's
 * onSessionItemClick. Tapping the content reports a block click and opens the session detail,
 * using pageId and blockId, which callers can change through the setters.
 */
package com.rendalor.h2.ui.practice.holder;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.rendalor.cn.R;
import com.rendalor.cn.common.ActivityRouter;
import com.rendalor.cn.components.fresco.FrescoImageLoader2;
import com.rendalor.cn.model.bean.Session;
import com.rendalor.cn.module.course.session.SessionHelper;
import com.rendalor.cn.utils.UiStyleUtils;
import com.rendalor.cn.widget.ViewClickHelper;
import com.rendalor.cn.widget.dialog.YogaCommonDialog;
import com.rendalor.cn.widget.swipemenu.SwipeHorizontalMenuLayout;
import com.rendalor.cn.widget.swipemenu.SwipeMenuLayout;
import com.rendalor.cn.widget.swipemenu.listener.SwipeMenuListener;
import com.rendalor.h2.basic.BasicAdapter;
import com.rendalor.h2.components.download.DownloadManager;
import com.rendalor.h2.model.sensor.BlockClick;
import com.rendalor.h2.ui.practice.PracticeView;
import com.rendalor.h2.util.AbTestManager;
import com.rendalor.h2.util.sensor.SourceIndex;
import com.rendalor.ui.widget.AttributeTextView;
import com.facebook.drawee.view.SimpleDraweeView;

public class SessionViewHolder extends BasicAdapter.BasicViewHolder<Object> {
    private Session session;
    private SwipeHorizontalMenuLayout swipeLayout;
    private ImageView discardView;
    private SimpleDraweeView coverView;
    private ImageView vipIcon;
    private ImageView xmIcon;
    private ImageView controlIcon;
    private TextView descView;
    private TextView durationView;
    private ImageView tagIcon;
    private TextView completedCountView;
    private TextView levelView;
    private PracticeView.PracticeListView listener;

    /**
     * Default analytics page and block ids; setPageId and setBlockId override them, and blockId is
     * also recorded through SourceIndex.setSource on a content click.
     */
    private int pageId = 10000;
    private int blockId = 10;
    private View spaceView;
    private AttributeTextView downloadView;
    private BasicAdapter adapter;

    public SessionViewHolder(View itemView, BasicAdapter adapter, PracticeView.PracticeListView listener) {
        super(itemView);
        this.adapter = adapter;
        this.listener = listener;
        swipeLayout = itemView.findViewById(R.id.sml_root);
        discardView = itemView.findViewById(R.id.iv_discard);
        coverView = itemView.findViewById(R.id.sdv_session_cover);
        vipIcon = itemView.findViewById(R.id.iv_session_vip);
        xmIcon = itemView.findViewById(R.id.iv_session_xm);
        controlIcon = itemView.findViewById(R.id.iv_course_control);
        descView = itemView.findViewById(R.id.tv_session_desc);
        levelView = itemView.findViewById(R.id.tv_level);
        durationView = itemView.findViewById(R.id.tv_session_duration);
        tagIcon = itemView.findViewById(R.id.iv_session_tag);
        completedCountView = itemView.findViewById(R.id.tv_session_completed_count);
        spaceView = itemView.findViewById(R.id.spaceView);
        downloadView = itemView.findViewById(R.id.tv_download);
    }

    @Override
    public void bind2(Object item, int position) {
        this.session = (Session) item;
        // Opens or closes immediately, without animation, so a recycled row matches the session's
        // stored swipe state.
        if (session.swipeShow) {
            swipeLayout.openMenuImmediately();
        } else {
            swipeLayout.closeMenuImmediately();
        }
        // Swiping is enabled only when the session supports swipe deletion and its status is 1.
        swipeLayout.setSwipeEnable(session.isSupportSwipeDelete && session.status == 1);

        // getSessionBackground returning 0 means no placeholder; otherwise the resource is loaded
        // and given its intrinsic bounds before it is passed to Fresco.
        Drawable myIcon = UiStyleUtils.getSessionBackground(session.sessionId) == 0
                ? null : (getResources2().getDrawable(UiStyleUtils.getSessionBackground(session.sessionId)));
        if (myIcon != null) {
            myIcon.setBounds(0, 0, myIcon.getIntrinsicWidth(), myIcon.getIntrinsicHeight());
        }

        FrescoImageLoader2.setImageUriWithPlaceholder(coverView, session.logo_cover, myIcon);
        String levelTitle = session.getLevelTitle();
        if (TextUtils.isEmpty(levelTitle)) {
            levelView.setVisibility(View.GONE);
        } else {
            levelView.setText(levelTitle);
            levelView.setVisibility(View.VISIBLE);
        }

        // The VIP badge follows the member level, but it is hidden again whenever the XM badge
        // shows, so the two never appear together.
        boolean isVip = SessionHelper.isAdvancedLevel(session.member_level);
        vipIcon.setVisibility(isVip ? View.VISIBLE : View.GONE);

        boolean isXm = session.showXmIcon();
        xmIcon.setVisibility(isXm ? View.VISIBLE : View.GONE);

        if (isXm) {
            vipIcon.setVisibility(View.GONE);
        }
        // The A/B value picks the VIP badge image: only the exact string "0" selects
        // ic_vip_session_tag, and any other value selects the teaching VIP image.
        if ((AbTestManager.getInstance().getSessionPayContentDefine()).equals("0")) {
            vipIcon.setImageResource(R.drawable.ic_vip_session_tag);
        } else {
            vipIcon.setImageResource(R.drawable.img_teaching_vip_right);
        }

        controlIcon.setVisibility(session.isControl ? View.VISIBLE : View.GONE);
        descView.setText(session.title);
        durationView.setText(session.getDisplayDuration());
        if (session.isNew()) {
            tagIcon.setVisibility(View.VISIBLE);
        } else {
            tagIcon.setVisibility(View.GONE);
        }

        // The count line appears only for one or more practices; the number is passed as a string
        // into the practice_circle format, e.g. 3 becomes "3".
        if (session.practice_times > 0) {
            String time =String.format(itemView.getContext().getString(R.string.practice_circle),session.practice_times+"");
            completedCountView.setText(time);
            completedCountView.setVisibility(View.VISIBLE);
        } else {
            completedCountView.setVisibility(View.GONE);
        }

        // A new listener is set on every bind so that it captures this bind's session and
        // position; the two begin callbacks do nothing.
        swipeLayout.setSwipeListener(new SwipeMenuListener() {
            public void beginMenuClose(SwipeMenuLayout layout) {

            }

            public void beginMenuOpen(SwipeMenuLayout layout) {

            }

            @Override
            public void onMenuClosed(SwipeMenuLayout layout) {
                // Writes the flag back into the list from getDataList at the captured position, so
                // a later rebind keeps the menu closed.
                session.swipeShow = false;
                getDataList().set(position,session);
            }

            @Override
            public void onMenuOpened(SwipeMenuLayout layout) {
                session.swipeShow = true;
                getDataList().set(position,session);
                // Opening the menu also calls onItemSwipeDelete on the listener, when a listener
                // was supplied.
                if (listener != null) {
                    listener.onItemSwipeDelete(session);
                }
            }
        });
        // Both click lambdas capture this bind's position and read the session field when clicked.
        ViewClickHelper.with(discardView).click(v->onDiscardClick(position,v));
        ViewClickHelper.with(itemView.findViewById(R.id.smContentView)).click(v->onContentClick(v));
        boolean downloaded = DownloadManager.isDownloaded(String.valueOf(session.sessionId));
        downloadView.setVisibility(downloaded ? View.VISIBLE : View.GONE);
    }

    private void onDiscardClick(int position, View view) throws Exception {
        // The menu is animated closed before the confirmation dialog is shown.
        swipeLayout.smoothCloseMenu();
        showConfirmDialog(session,position);
    }

    private void onContentClick(View v) throws Exception {
        // list_index is sent as the position string, and blockId is recorded as the source before
        // the detail screen opens.
        BlockClick.pageBlockDetailIdType(pageId, blockId, "" + session.list_index, session.sessionId, 2);
        SourceIndex.setSource(blockId);
        ActivityRouter.openSessionDetail(itemView.getContext(), "" + session.sessionId, session.vc, 0, false);
    }

    private void showConfirmDialog(Session session,int position) {
        if (session == null)
            return;

        // The labels are set crosswise: the submit button reads cancel and the cancel button reads
        // confirm, so removeSession, set through setCancelListener, runs from the button labelled
        // confirm.
        YogaCommonDialog mDeleteDialog = new YogaCommonDialog.CommonDialogBuilder(itemView.getContext())
            .setMessage(itemView.getContext().getString(R.string.cn_session_leave_text))
            .setSubmitText(itemView.getContext().getString(R.string.cancel))
            .setCancelText(itemView.getContext().getString(R.string.confirm))
            .setCancelListener(() -> removeSession(session,position))
            .build();

        if (mDeleteDialog != null){
            mDeleteDialog.show();
        }
    }

    /**
     * 删除个性化课程练习
     */
    private void removeSession(Session session,int position) {
        // Skips the callback when the item view has no context.
        if (itemView.getContext() == null)
            return;
        // The deletion itself is left to the listener, which receives the session and the position
        // captured at bind time.
        if (listener != null){
            listener.onSessionItemClick(session,position);
        }
    }

    public Session getSession() {
        return session;
    }

    public void setPageId(int pageId) {
        this.pageId = pageId;
    }

    public void setBlockId(int blockId) {
        this.blockId = blockId;
    }
}
