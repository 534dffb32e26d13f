/*
 * Shows the current user's avatar and name, a formatted practice time and a count of practice
 * days, with the same optional dashed border as the data layout. bindViews must run first, because
 * it inflates the layout, binds the views and creates the paint that dispatchDraw uses. bindData
 * then fills the views. It takes the day count from a cached JSON record when one parses, and from
 * MemberManager otherwise.
 */
package com.rendalor.cn.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.rendalor.cn.R;
import com.rendalor.cn.components.fresco.FrescoImageLoader2;
import com.rendalor.cn.model.bean.ContinuesSignBean;
import com.rendalor.cn.model.bean.User;
import com.rendalor.cn.user.MemberManager;
import com.rendalor.cn.utils.CacheStore;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.h2.util.UserUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.evvavo.http.utils.GsonUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class UserPracticeInfoConstraintLayout extends ConstraintLayout {
    private Context context;

    private View contentView;

    private float viewWidth, viewHeight;

    private Paint strokePaint,bgPaint;

    private Path borderPath;

    /**
     * 组合每段绘制长度
     */
    private float[] dashIntervals;

    /**
     * 路径效果
     */
    private PathEffect dashEffect;

    private SimpleDraweeView avatarView;
    private TextView usernameView, timestampView, totalTimeView;

    /**
     * Formats as year/month/day hours:minutes in the device's default time zone.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.CHINESE);

    public UserPracticeInfoConstraintLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    public UserPracticeInfoConstraintLayout(Context context) {
        this(context, null);
    }

    public UserPracticeInfoConstraintLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Must run before bindData, before any draw and before the first layout, because onSizeChanged
     * reads contentView.
     */
    public void bindViews() {
        contentView = View.inflate(context, R.layout.view_share_user_practice_info, this);
        avatarView = contentView.findViewById(R.id.sdv_avatar);
        usernameView = contentView.findViewById(R.id.tv_username);
        timestampView = contentView.findViewById(R.id.tv_practice_timestamp);
        totalTimeView = contentView.findViewById(R.id.tv_total_practice_time);
        initPaints();
    }

    private void initPaints(){
        strokePaint = new Paint();
        //设置画笔为抗锯齿
        strokePaint.setAntiAlias(true);
        strokePaint.setFilterBitmap(true);     //设置位图Paint
        strokePaint.setStyle(Paint.Style.STROKE);//设置画笔为空心
        strokePaint.setStrokeWidth(2);
        strokePaint.setColor(Color.WHITE);

        bgPaint = new Paint();
        //设置画笔为抗锯齿
        bgPaint.setAntiAlias(true);
        bgPaint.setFilterBitmap(true);     //设置位图Paint

        dashIntervals= new float[]{16.0f,8.0f,16.0f,8.0f};
        dashEffect=new DashPathEffect(dashIntervals,0);

        viewWidth = 0;
        viewHeight = 0;
    }

    public void bindData(long timestamp) {
        User user = UserUtil.getCurrentUser();
        // With no current user, the name and avatar views keep whatever the layout file set.
        if (user != null){
            usernameView.setText(user.nickName);
            // An empty avatar URL falls back to the bundled default icon.
            if (TextUtils.isEmpty(user.getAvatar())) {
                FrescoImageLoader2.setResImage(avatarView, R.drawable.icon_user_default);
            } else {
                FrescoImageLoader2.setImageUri(avatarView, user.getAvatar());
            }
        }

        // timestamp is in epoch milliseconds.
        timestampView.setText(dateFormat.format(new Date(timestamp)));

        // The cache key is a fixed prefix plus the user's uid, so each user has a separate record.
        String cache = CacheStore.getInstance().getString("ContinuesSignCompleteFragment" + UserUtil.getUid());
        if(!TextUtils.isEmpty(cache)){
            ContinuesSignBean bean =GsonUtil.parseJson(cache,ContinuesSignBean.class);
            if (bean != null){
                // lastest_practice_date is in seconds; the 1000L factor makes the product a long
                // millisecond value.
                int day2Now = CommonUtil.getDayRelation(bean.lastest_practice_date * 1000L);
                // A relation of exactly 1 shows the stored total as it is; any other result adds
                // one. For example, a stored 9 shows as 9 or as 10.
                totalTimeView.setText(String.valueOf((day2Now == 1) ? bean.total_practice_day : (bean.total_practice_day + 1)));
            }else {
                // A cached string that parses to null falls back to the same source as a missing
                // cache.
                totalTimeView.setText(String.valueOf(MemberManager.getInstance().getPracticeDays(true)));
            }
        }else {
            totalTimeView.setText(String.valueOf(MemberManager.getInstance().getPracticeDays(true)));
        }
        this.postInvalidate();
    }

    @Override
    public void setFocusable(boolean focusable) {
        super.setFocusable(focusable);
        this.postInvalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (isFocusable()) {
            // A new Path is built on every draw from the size that onSizeChanged stored, inset 12
            // dp on each side, and drawn over the children.
            borderPath = new Path();
            borderPath.addRect(CommonUtil.dpToPx(getContext(), 12), CommonUtil.dpToPx(getContext(), 12), viewWidth - CommonUtil.dpToPx(getContext(), 12), viewHeight - CommonUtil.dpToPx(getContext(), 12), Path.Direction.CW);
            strokePaint.setPathEffect(dashEffect);
            canvas.drawPath(borderPath,strokePaint);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // contentView is this layout, as View.inflate returns it when a root is given, so these
        // values match the new size. It is null until bindViews runs, so bindViews must come
        // before layout.
        viewWidth = contentView.getWidth();
        viewHeight = contentView.getHeight();
        this.postInvalidate();
    }
}
