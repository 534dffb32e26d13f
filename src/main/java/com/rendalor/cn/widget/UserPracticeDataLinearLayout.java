/*
 * A LinearLayout that inflates one of two child layouts and fills its text fields with practice
 * figures. While focusable, it also draws a white dashed rectangle over its children, inset 12 dp
 * from its edges. Callers must pick a layout with bindDataLayout or bindWaterMarkLayout before any
 * setText, setType or draw, because those methods bind the text views and create the paints and
 * the border path. The watermark layout binds only the nickname, minutes and minutes-label views,
 * so the methods that touch the pose and calorie views check them for null. Changing setFocusable
 * redraws the view, which shows or hides the border.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rendalor.cn.R;
import com.rendalor.cn.utils.CommonUtil;

/**
 * 加了虚线边框和用户名的View
 */
public class UserPracticeDataLinearLayout extends LinearLayout{

    /**
     * Set by the bind methods; the child views are looked up through it.
     */
    private View contentView;

    /**
     * The last size from onSizeChanged, used for the border rectangle; both stay 0 until
     * onSizeChanged runs.
     */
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

    private TextView nickNameView,minutesView,poseView,calorieView,bottomMinView,bottomPoseView,bottomCalView;
    private Context context;
    /**
     * Bound only by bindDataLayout; the height, weight and BMI overload of setText hides it.
     */
    private LinearLayout topLayout;

    public UserPracticeDataLinearLayout(Context context) {
        this(context, null);
    }

    public UserPracticeDataLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UserPracticeDataLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    public void bindDataLayout() {
        // Inflates with this layout as root, so the inflated views become its children; every id
        // looked up below must exist in this layout file.
        contentView = View.inflate(context, R.layout.view_user_practice_data, this);
        topLayout = contentView.findViewById(R.id.ll_top);
        nickNameView = contentView.findViewById(R.id.nickName);
        minutesView = contentView.findViewById(R.id.minutes);
        poseView=contentView.findViewById(R.id.pose);
        calorieView=contentView.findViewById(R.id.calorie);
        bottomMinView=contentView.findViewById(R.id.bottom_min);
        bottomPoseView=contentView.findViewById(R.id.bottom_pose);
        bottomCalView=contentView.findViewById(R.id.bottom_cal);
        initPaints();
    }

    public void bindWaterMarkLayout() {
        View view = View.inflate(context, R.layout.view_water_mark_meditation, this);
        contentView=view;
        nickNameView = view.findViewById(R.id.nickName);
        minutesView = view.findViewById(R.id.minutes);
        bottomMinView=view.findViewById(R.id.bottom_min);
        initPaints();
    }

    private void initPaints(){
        borderPath=new Path();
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

        // 16 px drawn, then 8 px skipped, repeating; a phase of 0 starts the pattern with a dash
        // at the rectangle's first corner.
        dashIntervals = new float[]{16.0f, 8.0f, 16.0f, 8.0f};
        dashEffect = new DashPathEffect(dashIntervals, 0);

        viewWidth = 0;
        viewHeight = 0;
    }

    public void setText(String title,String nickName, String minutes,int poseCount,String calorie,int type) {
        // Returns without touching any view if any of the four strings is null or empty; title is
        // only checked here and never shown.
        if (TextUtils.isEmpty(title) || TextUtils.isEmpty(nickName) || TextUtils.isEmpty(minutes) ||TextUtils.isEmpty(calorie)) return;
        nickNameView.setText(nickName);
        minutesView.setText(minutes);
        // Only type 1 sets the minutes label; other types keep the text from the layout file.
        if (type == 1) {
            bottomMinView.setText("分钟");
        }

        if (poseView != null){
           // A count of zero or below makes the value and its label INVISIBLE, which keeps their
           // space in the row.
           if (poseCount <=0){
               bottomPoseView.setVisibility(View.INVISIBLE);
               poseView.setVisibility(View.INVISIBLE);
           }else{
               bottomPoseView.setText("动作");
               bottomPoseView.setVisibility(View.VISIBLE);
               poseView.setVisibility(View.VISIBLE);
               poseView.setText(String.valueOf(poseCount));
           }
        }

        if (calorieView != null){
            calorieView.setText(calorie);
        }

        this.postInvalidate();
    }

    /**
     * Reuses the three value slots for height, weight and bmi, puts the publishPost string in any
     * slot whose value is empty, and hides the top row. It reads topLayout and the pose and
     * calorie views without null checks, so it needs bindDataLayout to have run first.
     */
    public void setText(Context context,String height,String weight,String bmi,int type) {
            topLayout.setVisibility(GONE);
            if (TextUtils.isEmpty(height)) {
                minutesView.setText(context.getString(R.string.publishPost));
            }else {
                minutesView.setText(height);
            }
            bottomMinView.setText("体重(KG)");
            if (TextUtils.isEmpty(weight)) {
                poseView.setText(context.getString(R.string.publishPost));
            }else {
                poseView.setText(weight);
            }
            bottomPoseView.setText("体脂(%)");
            if (TextUtils.isEmpty(bmi)) {
                calorieView.setText(context.getString(R.string.publishPost));
            }else {
                calorieView.setText(bmi);
            }
            bottomCalView.setText("BMI");
            bottomPoseView.setVisibility(View.VISIBLE);
            poseView.setVisibility(View.VISIBLE);
        this.postInvalidate();
    }

    public void setText(String title,String nickName, String minutes,int type){
        if (TextUtils.isEmpty(title) || TextUtils.isEmpty(nickName) || TextUtils.isEmpty(minutes)) return;
        // Same early return as the calorie overload; the nickname is wrapped in square brackets,
        // so abc becomes [abc].
        nickName = "[" + nickName + "]";
        nickNameView.setText(nickName);
        minutesView.setText(minutes);
        if (type == 1) {
            bottomMinView.setText("分钟");
        }
        this.postInvalidate();
    }
    /**
     * Type 3 uses the larger sizes (24, 26 and 12) and any other type uses the smaller ones (18,
     * 20 and 10); setTextSize without a unit takes sp.
     */
    public void setType(int type){
        if(type==3){
            nickNameView.setTextSize(24);
            minutesView.setTextSize(26);
            bottomMinView.setTextSize(12);
            if (poseView != null){
                poseView.setTextSize(26);
            }
            if (calorieView != null){
                calorieView.setTextSize(26);
            }
            if (bottomPoseView != null){
                bottomPoseView.setTextSize(12);
            }
            if (bottomCalView != null){
                bottomCalView.setTextSize(12);
            }
        }else{
            nickNameView.setTextSize(18);
            minutesView.setTextSize(20);
            bottomMinView.setTextSize(10);
            if (poseView != null){
                poseView.setTextSize(20);
            }
            if (calorieView != null){
                calorieView.setTextSize(20);
            }
            if (bottomPoseView != null){
                bottomPoseView.setTextSize(10);
            }
            if (bottomCalView != null){
                bottomCalView.setTextSize(10);
            }
        }

        this.postInvalidate();
    }

    @Override
    public void setFocusable(boolean focusable) {
        super.setFocusable(focusable);
        // The focusable flag also switches the dashed border on or off, so any change triggers a
        // redraw.
        this.postInvalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Drawing after super puts the border on top of the children.
        super.dispatchDraw(canvas);
        if (isFocusable()) {
            borderPath.reset();
            // The inset is 12 dp on every side, converted by CommonUtil.dpToPx. If that gives 24
            // px, a 400x300 view gets a rectangle from (24,24) to (376,276). The path is reset and
            // rebuilt on every draw.
            borderPath.addRect(CommonUtil.dpToPx(getContext(), 12), CommonUtil.dpToPx(getContext(), 12), viewWidth - CommonUtil.dpToPx(getContext(), 12), viewHeight - CommonUtil.dpToPx(getContext(), 12), Path.Direction.CW);
            strokePaint.setPathEffect(dashEffect);
            canvas.drawPath(borderPath,strokePaint);
        }
    }


    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        viewHeight = h;
    }
}
