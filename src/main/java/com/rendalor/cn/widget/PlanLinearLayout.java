/*
 * Builds a watermark overlay card. setupWaterMark inflates a fixed layout into this LinearLayout,
 * caches its text views and icon, and prepares the paints and sticker bitmap, so it must run
 * before any setText, setColor or touch. The three setText overloads fill in either a training
 * summary (nickname, minutes, optional pose count, calories) or a weight, body-fat and BMI
 * summary, then recolour every label through updateColors. While the view is focusable, onDraw
 * outlines it with a dashed white border and a corner sticker, and tapping that sticker flips the
 * text between white and the theme colour. textColor is the shared state that sets both the label
 * colour and which sticker and training icons are shown.
 */
package com.rendalor.cn.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rendalor.cn.R;

public class PlanLinearLayout extends LinearLayout{

    /**
     * Set from View.inflate with this layout as root, which attaches the inflated children and
     * returns that root, so this refers to the layout itself; dispatchTouchEvent reads its size.
     */
    private View rootView;
    private Paint borderPaint;
    private Paint bitmapPaint;
    /**
     * Corner sticker drawn in onDraw. Its size sets both the border inset and the touch hit box,
     * and updateColors swaps it between the black and white variants.
     */
    private Bitmap stickerBitmap;
    private Path borderPath;

    /**
     * Dash pattern passed to DashPathEffect: 16 px dashes separated by 8 px gaps, with the second
     * pair repeating the first.
     */
    private float[] dashInterval;

    //边框虚线PathEffect
    private PathEffect mDashEffect;

    //字体颜色
    private int textColor = Color.WHITE;

    private float bitmapWidth;//图标宽度
    private float bitmapHeight;//图标高度
    private float viewWidth = 0;
    private float viewHeight = 0;

    private TextView nickNameView;
    private TextView minutesView;
    private TextView poseView;
    private TextView calorieView;
    private TextView bottomMinView;
    private TextView bottomPoseView;
    private TextView bottomCalView;
    private LinearLayout topLayout;

    private ImageView mYogaIcon;

    private Context mContext;

    public PlanLinearLayout(Context context) {
        this(context, null);
    }

    public PlanLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlanLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
    }


    /**
     * Any non-zero iswaterMark shows the training icon, and zero hides it with GONE so it takes no
     * space. updateColors only swaps that icon's image while it is visible.
     */
    public void setupWaterMark(int iswaterMark){

        rootView = View.inflate(mContext, R.layout.view_water_mark_plan, this);

        topLayout = rootView.findViewById(R.id.ll_top);
        nickNameView = rootView.findViewById(R.id.nickName);
        minutesView = rootView.findViewById(R.id.minutes);
        poseView = rootView.findViewById(R.id.pose);
        calorieView = rootView.findViewById(R.id.calorie);
        bottomMinView = rootView.findViewById(R.id.bottom_min);
        bottomPoseView = rootView.findViewById(R.id.bottom_pose);
        bottomCalView = rootView.findViewById(R.id.bottom_cal);
        mYogaIcon = rootView.findViewById(R.id.yoga_icon);
        if (iswaterMark != 0) {
            mYogaIcon.setVisibility(VISIBLE);
        } else {
            mYogaIcon.setVisibility(GONE);
        }

        initPaints();
    }

    private void initPaints() {
        borderPaint = new Paint();
        borderPaint.setAntiAlias(true);
        borderPaint.setFilterBitmap(true);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2);
        borderPaint.setColor(Color.WHITE);

        bitmapPaint = new Paint();
        bitmapPaint.setAntiAlias(true);
        bitmapPaint.setFilterBitmap(true);

        dashInterval = new float[]{16, 8, 16, 8};

        mDashEffect = new DashPathEffect(dashInterval, 0);

        // White is the starting text colour, so the black sticker is loaded here to match what
        // updateColors picks for Color.WHITE.
        stickerBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_sticker_txt_black);
        bitmapWidth = stickerBitmap.getWidth();
        bitmapHeight = stickerBitmap.getHeight();

        // The view size stays zero until onDraw or the first touch reads it from the view.
        viewWidth = 0;
        viewHeight = 0;
    }


    /**
     * 设置文字
     */
    public void setText(String yp, String nickNameText, String minutesText, int poseText, String calText, int color, int type) {
        // If any of the four strings is empty, nothing changes, not even the colour. The nickname
        // is wrapped in square brackets, so abc is shown as [abc].
        if (!TextUtils.isEmpty(yp) && !TextUtils.isEmpty(nickNameText) && !TextUtils.isEmpty(minutesText) && !TextUtils.isEmpty(calText)) {
            nickNameText = "[" + nickNameText + "]";
            textColor = color;
            nickNameView.setText(nickNameText);
            minutesView.setText(minutesText);
            // Only type 1 sets the minutes label; any other type keeps whatever the label already
            // shows.
            if (type == 1) {
                bottomMinView.setText("分钟");
            }
            if (poseView != null) {
                // A pose count of zero or less hides both the number and its label with INVISIBLE,
                // which keeps their space so the other columns do not shift.
                if (poseText <= 0) {
                    bottomPoseView.setVisibility(View.INVISIBLE);
                    poseView.setVisibility(View.INVISIBLE);
                } else {
                    bottomPoseView.setText("动作");
                    bottomPoseView.setVisibility(View.VISIBLE);
                    poseView.setVisibility(View.VISIBLE);
                    poseView.setText(String.valueOf(poseText));
                }
            }
            if (calorieView != null) {
                calorieView.setText(calText);
            }
            updateColors();
            postInvalidate();
        }
    }

    /**
     * 设置体重、体脂、BMI水印文字
     */
    public void setText(Context context, String number, String percent, String bmi, int color) {
        // The nickname row is hidden for body data. Each empty value falls back to the publishPost
        // string rather than showing a blank.
        topLayout.setVisibility(View.GONE);
        if (TextUtils.isEmpty(number)){
            minutesView.setText(context.getString(R.string.publishPost));
        }else {
            minutesView.setText(number);
        }
        bottomMinView.setText("体重(KG)");
        if (TextUtils.isEmpty(percent)){
            poseView.setText(context.getString(R.string.publishPost));
        }else {
            poseView.setText(percent);
        }
        bottomPoseView.setText("体脂(%)");
        if (TextUtils.isEmpty(bmi)){
            calorieView.setText(context.getString(R.string.publishPost));
        }else {
            calorieView.setText(bmi);
        }
        bottomCalView.setText("BMI");
        textColor = color;
        // The pose column is made visible again because the training overload may have hidden it
        // for a zero pose count.
        bottomPoseView.setVisibility(View.VISIBLE);
        poseView.setVisibility(View.VISIBLE);
        updateColors();
        postInvalidate();
    }


    /**
     * 设置文字
     */
    public void setText(String yp, String nickNameText, String minutesText, int color, int type) {
        // Same guard as the overload above, minus the calorie string. The pose and calorie views
        // are left as they were.
        if (!TextUtils.isEmpty(yp) && !TextUtils.isEmpty(nickNameText) && !TextUtils.isEmpty(minutesText)) {
            nickNameText = "[" + nickNameText + "]";
            textColor = color;
            nickNameView.setText(nickNameText);
            minutesView.setText(minutesText);
            if (type == 1) {
                bottomMinView.setText("分钟");
            }
            updateColors();
            postInvalidate();
        }
    }

    /**
     * Unlike setText, this does not call postInvalidate, so the sticker drawn by onDraw only
     * changes when this layout is next redrawn.
     */
    public void setColor(int color) {
        textColor = color;
        updateColors();
    }

    private void updateColors() {
        nickNameView.setTextColor(textColor);
        minutesView.setTextColor(textColor);
        if (poseView != null) {
            poseView.setTextColor(textColor);
        }
        if (calorieView != null) {
            calorieView.setTextColor(textColor);
        }
        if (bottomMinView != null) {
            bottomMinView.setTextColor(textColor);
        }
        if (bottomPoseView != null) {
            bottomPoseView.setTextColor(textColor);
        }
        if (bottomCalView != null) {
            bottomCalView.setTextColor(textColor);
        }

        // The sticker contrasts with the text while the training icon matches it: white text gets
        // the black sticker and the white training icon, and any other colour gets the white
        // sticker and the black training icon.
        if (textColor == Color.WHITE) {
            stickerBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_sticker_txt_black);
            bitmapWidth = stickerBitmap.getWidth();
            bitmapHeight = stickerBitmap.getHeight();
            if (mYogaIcon != null && mYogaIcon.getVisibility() == View.VISIBLE) {
                mYogaIcon.setImageResource(R.drawable.icon_training_white);
            }
        } else {
            stickerBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_sticker_txt_white);
            bitmapWidth = stickerBitmap.getWidth();
            bitmapHeight = stickerBitmap.getHeight();
            if (mYogaIcon != null && mYogaIcon.getVisibility() == View.VISIBLE) {
                mYogaIcon.setImageResource(R.drawable.icon_training_black);
            }
        }
    }

    /**
     * Focusable doubles as the selected state, since onDraw draws the border and sticker only
     * while it is set; a change therefore schedules a redraw.
     */
    @Override
    public void setFocusable(boolean focusable) {
        super.setFocusable(focusable);
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Example: a 40x40 sticker on a 300x200 view gives the border rect (20, 20, 280, 180) and
        // puts the sticker at x 260, y 0, so the sticker's centre (280, 20) sits on the border's
        // top-right corner.
        if (isFocusable()) {
            borderPath = new Path();
            viewWidth = getWidth();
            viewHeight = getHeight();
            // Insetting by half the sticker size keeps the dashed border inside the view and
            // places its top-right corner under the sticker centre.
            borderPath.addRect(bitmapWidth / 2, bitmapHeight / 2, viewWidth - bitmapWidth / 2, viewHeight - bitmapHeight / 2, Path.Direction.CW);

            borderPaint.setPathEffect(mDashEffect);

            canvas.drawPath(borderPath, borderPaint);
            canvas.drawBitmap(stickerBitmap, viewWidth - this.bitmapWidth, 0, bitmapPaint);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {

        // The view size is refreshed on every touch, because the sticker hit box uses it.
        viewWidth = rootView.getWidth();
        viewHeight = rootView.getHeight();

        RectF contains = new RectF();
        // The hit box is the top-right bitmapWidth by bitmapHeight rectangle, the same place
        // onDraw draws the sticker. This check does not look at isFocusable.
        contains.set(viewWidth - bitmapWidth, 0, viewWidth, 0 + bitmapHeight);
        // A touch on the sticker toggles between white and the theme colour. Only the DOWN action
        // counts, so a tap flips the colour once.
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN && contains.contains(event.getX(), event.getY())) {
            if (textColor == Color.WHITE) {
                textColor = getResources().getColor(R.color.cn_textview_theme_color);
            } else {
                textColor = Color.WHITE;
            }
            updateColors();
        }

        // The event is always passed on, so child views still receive touches in the sticker area.
        return super.dispatchTouchEvent(event);
    }
}
