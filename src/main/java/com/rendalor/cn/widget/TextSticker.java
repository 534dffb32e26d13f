/*
 * Custom View that draws a block of text as a sticker that can be moved and rotated, inside a
 * dashed outline with corner icons for delete, color switching, rotation and editing, plus a
 * watermark bitmap. setText measures the text against maxTextWidth, builds a local box from five
 * anchor points (four corners and the center), and creates one Matrix for the box and one for each
 * icon, all starting at originX/originY. onDraw maps the anchor points and text rectangle through
 * rotateMatrix into view coordinates. The hit tests in dispatchTouchEvent read those mapped
 * values, and each gesture applies the same rotation or translation to every matrix so the icons
 * stay on their corners. setText must run with non-empty text before updateText, touch handling or
 * importNode, because they read the points and matrices it creates. exportNode copies the color,
 * angle, text and matrices into a TextNode, and importNode restores the angle and matrices.
 */
package com.rendalor.cn.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.RectF;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.rendalor.cn.R;
import com.rendalor.cn.model.bean.TextNode;

/**
 * 自定义文本输入结果View
 */
public class TextSticker extends View {
    //左右间隔
    private float paddingLeft = 20;
    private float paddingRight = 20;
    //上方间隔
    private float paddingTop = 20 + 50;
    //下方间隔
    private float paddingBottom = 10;
    //允许文本所占用的最大宽度
    private float maxTextWidth;
    //当前绘制的文本
    private String text;
    /**
     * textPaint both measures the box (width and line height) and draws the text, so its 24dp size
     * sets every layout size below.
     */
    private TextPaint textPaint;
    private TextPaint secondaryTextPaint;
    /**
     * Stroke paint used for the dashed outline and also passed when drawing every icon bitmap.
     */
    private Paint borderPaint;
    private int textColor = Color.WHITE;
    /**
     * Accumulator for the recursive countLines; callers reset it to 0 before counting, or the
     * count adds to the old value.
     */
    private int lineCount = 0;
    /**
     * Total rotation of the text in degrees, applied by canvas.rotate in onDraw; the matrices hold
     * the same rotation, and setText resets it to 0.
     */
    private float rotationDegrees = 0;
    private OnTextEditListener editListener;
    private int deleteWidth;
    private int deleteHeight;
    /**
     * deletePressed, switchPressed and editPressed are set on ACTION_DOWN and checked on
     * ACTION_UP, so an icon acts only when the press both starts and ends on it.
     */
    private boolean deletePressed;
    private boolean showDelete;
    private boolean canSwitchColor = true;

    public void setCanSwitchColor(boolean canSwitchColor) {
        this.canSwitchColor = canSwitchColor;
    }

    private Bitmap deleteBitmap;

    /**
     * 绘制选中后边框绘制
     */
    private float[] anchorPoints;
    /**
     * Top-left corner of the text inside the local box; once mapped, it is the origin the
     * StaticLayout is drawn from.
     */
    private float[] touchPoint;
    /**
     * View-space copies of anchorPoints, refreshed in each onDraw; hit tests and rotation pivots
     * read these, so they lag until the next draw after a matrix change.
     */
    private float[] mappedAnchorPoints;
    private float[] mappedTouchPoint;
    private RectF textRect;
    private RectF mappedTextRect;
    /**
     * Area the box center may be dragged within, built lazily on the first focused touch and never
     * rebuilt afterwards.
     */
    private RectF dragBounds;
    /**
     * Maps the local box (origin at its top-left) into view coordinates; it carries the origin
     * translation plus every drag and rotation.
     */
    private Matrix rotateMatrix;
    /**
     * One matrix per icon; each receives the same post-rotations and post-translations as
     * rotateMatrix so the icon follows its corner.
     */
    private Matrix watermarkMatrix;
    private Matrix deleteMatrix;
    private Matrix switchMatrix;
    private Matrix adjustMatrix;
    private Matrix editMatrix;
    private Path outlinePath;
    private PathEffect dashEffect;
    private boolean switchPressed;
    private boolean editPressed;
    private boolean rotatePressed;
    private boolean dragPressed;
    /**
     * Last accepted touch position, used as the reference for the rotation angle and for drag
     * deltas.
     */
    private float lastTouchX;
    private float lastTouchY;
    /**
     * Size of the text area alone, without padding; the box is layoutWidth + 40 wide and
     * layoutHeight + paddingTop + paddingBottom tall.
     */
    private float layoutWidth;
    private float layoutHeight;
    private Bitmap adjustBitmap;
    private Bitmap switchBitmap;
    private Bitmap editBitmap;
    private Bitmap watermarkBitmap;
    private float adjustWidth;
    private float adjustHeight;
    private float switchWidth;
    private float switchHeight;
    private float editWidth;
    private float editHeight;
    private float watermarkWidth;
    private float watermarkHeight;
    /**
     * Top-left position of the box in the view when setText builds the matrices; originY may be
     * replaced using offsetY.
     */
    private float originX;
    private float originY;
    /**
     * Bottom edge requested through setOffsetY; 0 means keep the default originY.
     */
    private float offsetY;
    private StaticLayout staticLayout;

    public TextSticker(Context context) {
        this(context, null);
    }

    public TextSticker(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TextSticker(Context context, AttributeSet attrs,
                       int defStyle) {
        super(context, attrs, defStyle);
        initPaintsAndBitmaps();
    }


    /**
     * Creates the paints and decodes every icon once, caching their pixel sizes for placement and
     * hit tests.
     */
    private void initPaintsAndBitmaps() {
        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        secondaryTextPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(dpToPx(24));
        secondaryTextPaint.setTextSize(dpToPx(26));
        textPaint.setColor(textColor);
        secondaryTextPaint.setColor(textColor);
        borderPaint = new Paint();
        borderPaint.setAntiAlias(true);
        borderPaint.setFilterBitmap(true);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2);
        borderPaint.setColor(Color.WHITE);
        adjustBitmap = BitmapFactory.decodeResource(getResources(),
                R.drawable.icon_sticker_txt_adjust);
        adjustWidth = adjustBitmap.getWidth();
        adjustHeight = adjustBitmap.getHeight();
        switchBitmap = BitmapFactory.decodeResource(getResources(),
                R.drawable.icon_sticker_txt_black);
        switchWidth = switchBitmap.getWidth();
        switchHeight = switchBitmap.getHeight();
        editBitmap = BitmapFactory.decodeResource(getResources(),
                R.drawable.icon_sticker_txt_edit);
        editWidth = editBitmap.getWidth();
        editHeight = editBitmap.getHeight();
        deleteBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_delete_8a8d99_circle);
        deleteWidth = deleteBitmap.getWidth();
        deleteHeight = deleteBitmap.getHeight();
        watermarkBitmap = BitmapFactory.decodeResource(getResources(),
                R.drawable.icon_water_mark_black);
        watermarkWidth = watermarkBitmap.getWidth();
        watermarkHeight = watermarkBitmap.getHeight();
        // Adds room above the text so the watermark, drawn near the top of the box, does not
        // overlap it; with a 30 px watermark, paddingTop becomes 100.
        paddingTop = paddingTop + watermarkHeight;
        originX = dpToPx(24);
        // Puts the box below the status bar; getSystemDimen yields 0 if the platform has no such
        // dimension.
        originY = dpToPx(6) + getSystemDimen(getResources(), "status_bar_height");
        // Dash pattern of 16 px on and 8 px off, repeated.
        float[] lineParams = new float[]{16, 8, 16, 8};
        dashEffect = new DashPathEffect(lineParams, 0);
    }

    /**
     * Measurements divide by maxTextWidth, so this should run before setText.
     */
    public void setTextWidth(float textWidth) {
        if (textWidth != 0) {
            maxTextWidth = textWidth;
        } else {
            // int arithmetic: a measured width of 1080 gives 1080 * 3 / 5 = 648; before the view
            // is measured this yields 0.
            maxTextWidth = getMeasuredWidth() * 3 / 5;
        }
    }


    /**
     * Changes only the colors and the icon bitmaps (white text gets the white watermark and the
     * black switch icon); the layout is not measured again.
     */
    public void setTextColor(int textColor) {
        this.textColor = textColor;
        textPaint.setColor(textColor);
        secondaryTextPaint.setColor(this.textColor);
        if (this.textColor == Color.WHITE) {
            watermarkBitmap = BitmapFactory.decodeResource(getResources(),
                    R.drawable.icon_water_mark_white);
            switchBitmap = BitmapFactory.decodeResource(getResources(),
                    R.drawable.icon_sticker_txt_black);
        } else {
            watermarkBitmap = BitmapFactory.decodeResource(getResources(),
                    R.drawable.icon_water_mark_black);
            switchBitmap = BitmapFactory.decodeResource(getResources(),
                    R.drawable.icon_sticker_txt_white);
        }
        postInvalidate();

    }

    /**
     * Re-measures new text while keeping the current position and rotation, shifting the icons to
     * the new corners; it needs a prior setText with text, since it reads anchorPoints and the
     * matrices.
     */
    public void updateText(String str, boolean showDelete) {
        this.showDelete = showDelete;
        text = str;
        if (!TextUtils.isEmpty(text)) {
            //换行自适应宽度与高度
            layoutWidth =
                    measureTextWidth(textPaint, text) < maxTextWidth ? measureTextWidth(textPaint, text) :
                            maxTextWidth;

            // Width is the whole string measured as one run plus 20, capped at maxTextWidth; e.g.
            // 180 + 20 = 200 under a cap of 648 gives 200.
            if (text.contains("\n")) {
                lineCount = 0;
                lineCount = countLines(text);
                String[] contentLines = text.split("\n");
                float tempLayoutHeight = 0;
                for (String line : contentLines) {
                    tempLayoutHeight += measureWrappedHeight(line);
                }
                // The extra term adds one line height for each newline that split drops, which is
                // only trailing ones: "ab\n" counts 1 newline but splits into 1 part, so (1 - 0)
                // adds a line, while "a\n\nb" gives (2 - 2) = 0.
                layoutHeight = tempLayoutHeight + (lineCount - (contentLines.length - 1)) *
                        lineHeight(textPaint);

            } else {
                layoutHeight = measureTextHeight(text);
            }


            // The text area sits inside the box, offset by the left and top padding.
            textRect = new RectF(paddingLeft, paddingTop,
                    paddingLeft + layoutWidth, paddingTop + layoutHeight);
            // Layout is x,y pairs: 0-1 top-left, 2-3 top-right, 4-5 bottom-right, 6-7 bottom-left,
            // 8-9 center.
            float[] points = new float[10];
            points[0] = 0; //左上边点X
            points[1] = 0; //左上边点Y
            points[2] = layoutWidth + paddingLeft + paddingRight; //右上边点X
            points[3] = 0; //右上边点Y
            points[4] = layoutWidth + paddingLeft + paddingRight; //右下边点X
            points[5] = layoutHeight + paddingTop + paddingBottom; //右下边点Y
            points[6] = 0; //左下边点X
            points[7] = layoutHeight + paddingTop + paddingBottom; //左下边点Y
            points[8] = (layoutWidth + paddingLeft + paddingRight) / 2; //中心点X
            points[9] = (layoutHeight + paddingTop + paddingBottom) / 2; //中心点Y
            // Corner shifts in local space between the old and new box; the top-left stays at
            // (0,0), so the delete icon and watermark need no shift.
            float[] deltas = new float[]{points[2] - anchorPoints[2], points[3] - anchorPoints[3],
                    points[4] - anchorPoints[4], points[5] - anchorPoints[5],
                    points[6] - anchorPoints[6], points[7] - anchorPoints[7]};
            // mapVectors applies only the rotation part, so a local shift follows the box's angle:
            // after a 90° turn, a width growth of (40,0) becomes (0,40) on screen.
            rotateMatrix.mapVectors(deltas);
            switchMatrix.postTranslate(deltas[0], deltas[1]);
            adjustMatrix.postTranslate(deltas[2], deltas[3]);
            editMatrix.postTranslate(deltas[4], deltas[5]);
            // Replacing the points only after the deltas are taken is what lets them be measured
            // against the old box.
            anchorPoints = points;
        }
        postInvalidate();


    }


    public void setText(String str, int textColorId) {
        setText(str, textColorId, false);
    }

    /**
     * 设置文本内容
     */
    public void setText(String str, int textColorId, boolean showDelete) {
        // Unlike updateText, this resets rotation and rebuilds every matrix from originX/originY,
        // so any earlier drag or rotation is discarded; null or empty text skips all of it and
        // only redraws.
        this.showDelete = showDelete;
        text = str;
        if (!TextUtils.isEmpty(text)) {
            lineCount = 0;
            if (textColorId != -100) {
                textColor = textColorId; //若setText textColorId为-100，则不修改文字颜色
            }

            rotationDegrees = 0;
            textPaint.setColor(textColor);
            secondaryTextPaint.setColor(textColor);

            // Icon choice depends on the text color; the switch icon size is cached again because
            // hit tests use it.
            if (this.textColor == Color.WHITE) {
                watermarkBitmap = BitmapFactory.decodeResource(getResources(),
                        R.drawable.icon_water_mark_white);
                switchBitmap = BitmapFactory.decodeResource(getResources(),
                        R.drawable.icon_sticker_txt_black);
                switchWidth = switchBitmap.getWidth();
                switchHeight = switchBitmap.getHeight();
            } else {
                watermarkBitmap = BitmapFactory.decodeResource(getResources(),
                        R.drawable.icon_water_mark_black);
                switchBitmap = BitmapFactory.decodeResource(getResources(),
                        R.drawable.icon_sticker_txt_white);
                switchWidth = switchBitmap.getWidth();
                switchHeight = switchBitmap.getHeight();
            }

            //换行自适应宽度与高度
            layoutWidth =
                    measureTextWidth(textPaint, text) < maxTextWidth ? measureTextWidth(textPaint, text) :
                            maxTextWidth;

            // Same height rule as in updateText: the wrapped height of each line plus one line per
            // trailing newline.
            if (text.contains("\n")) {
                lineCount = countLines(text);
                String[] contentLines = text.split("\n");
                float tempLayoutHeight = 0;
                for (String line : contentLines) {
                    tempLayoutHeight += measureWrappedHeight(line);
                }
                layoutHeight = tempLayoutHeight + (lineCount - (contentLines.length - 1)) *
                        lineHeight(textPaint);

            } else {
                layoutHeight = measureTextHeight(text);
            }

            float[] points = new float[10];
            points[0] = 0; //左上边点X
            points[1] = 0; //左上边点Y
            points[2] = layoutWidth + paddingLeft + paddingRight; //右上边点X
            points[3] = 0; //右上边点Y
            points[4] = layoutWidth + paddingLeft + paddingRight; //右下边点X
            points[5] = layoutHeight + paddingTop + paddingBottom; //右下边点Y
            points[6] = 0; //左下边点X
            points[7] = layoutHeight + paddingTop + paddingBottom; //左下边点Y
            points[8] = (layoutWidth + paddingLeft + paddingRight) / 2; //中心点X
            points[9] = (layoutHeight + paddingTop + paddingBottom) / 2; //中心点Y
            // Fresh point arrays are allocated on every non-empty call; onDraw fills the mapped
            // ones.
            anchorPoints = points;
            mappedAnchorPoints = new float[10];
            // The text rectangle and touchPoint both start at (paddingLeft, paddingTop) in local
            // coordinates.
            textRect =
                    new RectF(paddingLeft, paddingTop, paddingLeft + layoutWidth, paddingTop + layoutHeight);
            mappedTextRect = new RectF();
            touchPoint =
                    new float[]{paddingLeft + 0, paddingTop + 0
                    };
            mappedTouchPoint = new float[2];
            //如果当前偏移量是可用值，覆盖默认值
            if (offsetY != 0) {
                // Places the box so its bottom sits at offsetY: e.g. 1500 - 57 - 100 - 10 = 1333.
                originY = offsetY - layoutHeight - paddingTop - paddingBottom;
            }

            // The box matrix starts as a pure translation to the origin; gestures post further
            // operations onto it.
            rotateMatrix = new Matrix();
            rotateMatrix.postTranslate(originX, originY);
            watermarkMatrix = new Matrix();
            // Watermark goes 10 px right of the box's left edge and one watermark height down from
            // its top.
            watermarkMatrix.postTranslate(originX + 10, originY + watermarkHeight);
            deleteMatrix = new Matrix();
            // Delete icon is centered on the top-left corner (anchorPoints[6] and [3] are both 0);
            // deleteWidth / 2 is integer division and is used for both axes.
            deleteMatrix.postTranslate(originX + anchorPoints[6] - deleteWidth / 2,
                    originY + anchorPoints[3] - deleteWidth / 2);
            switchMatrix = new Matrix();
            // Switch icon centered on the top-right corner.
            switchMatrix.postTranslate(originX + anchorPoints[2] - switchWidth / 2,
                    originY + anchorPoints[3] - switchHeight / 2);
            adjustMatrix = new Matrix();
            // Rotation handle centered on the bottom-right corner.
            adjustMatrix.postTranslate(originX + anchorPoints[4] - adjustWidth / 2,
                    originY + anchorPoints[5] - adjustHeight / 2);
            editMatrix = new Matrix();
            // Edit icon centered on the bottom-left corner.
            editMatrix.postTranslate(originX + anchorPoints[6] - editWidth / 2,
                    originY + anchorPoints[7] - editHeight / 2);

        }
        postInvalidate();
    }

    public String getText() {
        return text;
    }

    public int getTextColor() {
        return textColor;
    }

    /**
     * Each frame maps the local geometry into view space first, because both drawing and the next
     * touch's hit tests use the mapped values.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //绘制边框
        if (!TextUtils.isEmpty(text)) {
            // rotateMatrix has no scale, so mappedTextRect is the axis-aligned bounds of the
            // rotated text area.
            rotateMatrix.mapPoints(mappedAnchorPoints, anchorPoints);
            rotateMatrix.mapRect(mappedTextRect, textRect);
            rotateMatrix.mapPoints(mappedTouchPoint, touchPoint);

            // The outline and icons appear only while focused; an unfocused sticker shows just its
            // text and watermark.
            if (isFocusable()) {
                // Four edges are added to one path, and each drawPath strokes everything
                // accumulated so far.
                outlinePath = new Path();
                outlinePath.moveTo(mappedAnchorPoints[0], mappedAnchorPoints[1]);
                outlinePath.lineTo(mappedAnchorPoints[2], mappedAnchorPoints[3]);
                borderPaint.setPathEffect(dashEffect);
                canvas.drawPath(outlinePath, borderPaint);

                outlinePath.moveTo(mappedAnchorPoints[2], mappedAnchorPoints[3]);
                outlinePath.lineTo(mappedAnchorPoints[4], mappedAnchorPoints[5]);
                borderPaint.setPathEffect(dashEffect);
                canvas.drawPath(outlinePath, borderPaint);

                outlinePath.moveTo(mappedAnchorPoints[4], mappedAnchorPoints[5]);
                outlinePath.lineTo(mappedAnchorPoints[6], mappedAnchorPoints[7]);
                borderPaint.setPathEffect(dashEffect);
                canvas.drawPath(outlinePath, borderPaint);

                outlinePath.moveTo(mappedAnchorPoints[6], mappedAnchorPoints[7]);
                outlinePath.lineTo(mappedAnchorPoints[0], mappedAnchorPoints[1]);
                borderPaint.setPathEffect(dashEffect);
                canvas.drawPath(outlinePath, borderPaint);
                if (showDelete) {
                    canvas.drawBitmap(deleteBitmap, deleteMatrix, borderPaint);
                }
                if (canSwitchColor) {
                    canvas.drawBitmap(switchBitmap, switchMatrix, borderPaint);
                }
                canvas.drawBitmap(adjustBitmap, adjustMatrix, borderPaint);
                canvas.drawBitmap(editBitmap, editMatrix, borderPaint);
            }
            if (text.length() > 0) {
                // Wraps at 3/5 of the view's width with normal alignment, line spacing multiplier
                // 1 and no extra spacing.
                staticLayout = new StaticLayout(
                        text,
                        textPaint,
                        getWidth() * 3 / 5,
                        Layout.Alignment.ALIGN_NORMAL,
                        1,
                        0,
                        true);
                canvas.save();
                // The canvas is rotated about the mapped top-left and then translated there, so
                // the layout's (0,0) lands on that corner and its lines follow the box angle.
                canvas.rotate(rotationDegrees, mappedTouchPoint[0], mappedTouchPoint[1]);
                canvas.translate(mappedTouchPoint[0], mappedTouchPoint[1]);
                staticLayout.draw(canvas);
                canvas.restore();
                canvas.save();
                // Shifts the watermark 5dp right of where watermarkMatrix alone would put it; the
                // matrix already includes the rotation.
                canvas.translate(dpToPx(5), 0);
                canvas.drawBitmap(watermarkBitmap, watermarkMatrix, borderPaint);
                canvas.restore();
            }

        }
    }


    /**
     * Bounding rectangle as of the last onDraw; null until setText has run with text.
     */
    public RectF getRectF() {
        return mappedTextRect;
    }

    /**
     * Redraws because focus decides whether the outline and icons are drawn.
     */
    @Override
    public void setFocusable(boolean focusable) {
        super.setFocusable(focusable);
        postInvalidate();
    }

    /**
     * Consumes every event while focused; ignores touches entirely until setText has built
     * geometry and onDraw has mapped it.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (mappedAnchorPoints == null) {
            return false;
        }
        if (!isFocusable()) {
            return super.dispatchTouchEvent(event);
        }

        // Allows the center anywhere within twice the text width horizontally and the full
        // measured height; e.g. maxTextWidth 600 gives x from 0 to 1200.
        if (dragBounds == null) {
            dragBounds = new RectF(0, 0, maxTextWidth * 2, getMeasuredHeight());
        }

        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            // Targets are checked in a fixed priority, delete, switch, edit, rotation handle, then
            // text body, so an icon overlapping the text wins.
            case MotionEvent.ACTION_DOWN:
                if (showDelete && hitDeleteButton(x, y)) {
                    deletePressed = true;
                } else if (hitSwitchButton(x, y)) {
                    switchPressed = true;
                } else if (hitEditButton(x, y)) {
                    editPressed = true;
                } else if (hitAdjustButton(x, y)) {
                    rotatePressed = true;
                    lastTouchX = x;
                    lastTouchY = y;
                } else if (mappedTextRect.contains(x, y)) {
                    dragPressed = true;
                    lastTouchX = x;
                    lastTouchY = y;
                } else {
                    // A press outside the sticker drops focus, hiding the controls; later events
                    // in this gesture go to the default dispatch.
                    setFocusable(false);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Every matrix is rotated by the same angle about the mapped center; rotating
                // about the center leaves the center in place, so the pivot stays valid.
                if (rotatePressed) {
                    //旋转文本及各图标
                    rotateMatrix.postRotate(getRotationDelta(event), mappedAnchorPoints[8],
                            mappedAnchorPoints[9]);
                    watermarkMatrix.postRotate(getRotationDelta(event), mappedAnchorPoints[8],
                            mappedAnchorPoints[9]);
                    if (showDelete) {
                        deleteMatrix.postRotate(getRotationDelta(event), mappedAnchorPoints[8],
                                mappedAnchorPoints[9]);
                    }

                    switchMatrix.postRotate(getRotationDelta(event), mappedAnchorPoints[8],
                            mappedAnchorPoints[9]);
                    adjustMatrix.postRotate(getRotationDelta(event), mappedAnchorPoints[8],
                            mappedAnchorPoints[9]);
                    editMatrix.postRotate(getRotationDelta(event), mappedAnchorPoints[8],
                            mappedAnchorPoints[9]);
                    // Keeps the canvas rotation of the text in step with the matrix rotation
                    // applied above.
                    rotationDegrees += getRotationDelta(event);
                    invalidate();
                    // lastTouch is updated only after all getRotationDelta calls; updating it
                    // earlier would make the remaining calls return 0.
                    lastTouchX = x;
                    lastTouchY = y;
                } else if (dragPressed) {
                    // Deltas come from the last accepted position, so movements below the
                    // threshold add up: three 1 px moves give 2 px (not enough) and then 3 px
                    // (moves).
                    float dx = x - lastTouchX;
                    float dy = y - lastTouchY;
                    rotatePressed = false;

                    // Moves only past 2 px and only when the new center stays inside dragBounds; a
                    // refused move keeps lastTouch, so the next delta still counts from there.
                    if (Math.sqrt((dx * dx) + (dy * dy)) > 2) {
                        if (canDragTo(dx, dy)) {
                            rotateMatrix.postTranslate(dx, dy);
                            if (showDelete) {
                                deleteMatrix.postTranslate(dx, dy);
                            }
                            watermarkMatrix.postTranslate(dx, dy);
                            switchMatrix.postTranslate(dx, dy);
                            adjustMatrix.postTranslate(dx, dy);
                            editMatrix.postTranslate(dx, dy);
                            postInvalidate();
                            lastTouchX = x;
                            lastTouchY = y;
                        }
                    }
                }
                break;
            // Actions fire only when the release lands on the same icon that was pressed.
            case MotionEvent.ACTION_UP:
                if (hitSwitchButton(x, y) && switchPressed) {
                    toggleColorSwitch();
                }
                if (hitEditButton(x, y) && editPressed) {
                    notifyEdit();
                }
                if (showDelete && hitDeleteButton(x, y) && deletePressed) {
                    //清除操作
                    clearText();
                }
                dragPressed = false;
                rotatePressed = false;
                break;
            // Clears every press flag so a cancelled gesture cannot trigger an icon action or keep
            // dragging.
            case MotionEvent.ACTION_CANCEL:
                lastTouchX = 0;
                lastTouchY = 0;
                deletePressed = false;
                rotatePressed = false;
                switchPressed = false;
                editPressed = false;
                dragPressed = false;
            default:
                break;
        }
        return true;
    }

    /**
     * Passes null text so setText skips all layout work; onDraw then draws nothing, while the old
     * mapped points stay in place.
     */
    private void clearText() {
        setText(null, textColor, true);
    }

    /**
     * Hit box is the delete icon's size, centered on the mapped top-left corner (x from point 6, y
     * from point 3).
     */
    private boolean hitDeleteButton(float x, float y) {
        if (mappedAnchorPoints == null) {
            return false;
        }
        float centerX = mappedAnchorPoints[6];
        float centerY = mappedAnchorPoints[3];
        RectF deleteRect = new RectF(centerX - deleteWidth / 2, centerY - deleteHeight / 2,
                centerX + deleteWidth / 2, centerY + deleteHeight / 2);
        return deleteRect.contains(x, y);
    }

    /**
     * Returns false when color switching is off, so a touch there falls through to the later
     * checks.
     */
    private boolean hitSwitchButton(float x, float y) {
        if (!canSwitchColor) {
            return false;
        }
        if (mappedAnchorPoints == null) {
            return false;
        }
        float centerX = mappedAnchorPoints[2];
        float centerY = mappedAnchorPoints[3];
        RectF switchRect = new RectF(centerX - switchWidth / 2, centerY - switchHeight / 2,
                centerX + switchWidth / 2, centerY + switchHeight / 2);
        return switchRect.contains(x, y);
    }

    /**
     * Hit box is centered on the mapped bottom-left corner.
     */
    private boolean hitEditButton(float x, float y) {
        if (mappedAnchorPoints == null) {
            return false;
        }
        float centerX = mappedAnchorPoints[6];
        float centerY = mappedAnchorPoints[7];
        RectF editRect = new RectF(centerX - editWidth / 2, centerY - editHeight / 2,
                centerX + editHeight / 2, centerY + editHeight / 2);
        return editRect.contains(x, y);
    }

    /**
     * Rotation handle hit box is enlarged by 5 px on each side to make it easier to grab.
     */
    private boolean hitAdjustButton(float x, float y) {
        if (mappedAnchorPoints == null) {
            return false;
        }
        float centerX = mappedAnchorPoints[4];
        float centerY = mappedAnchorPoints[5];
        RectF adjustRect = new RectF(centerX - adjustWidth / 2 - 5, centerY - adjustHeight / 2 - 5,
                centerX + adjustWidth / 2 + 5, centerY + adjustHeight / 2 + 5);
        return adjustRect.contains(x, y);
    }

    /**
     * Tests where the center would land after the move, not where the finger is.
     */
    private boolean canDragTo(float dx, float dy) {
        if (mappedAnchorPoints == null) {
            return false;
        }
        float centerX = dx + mappedAnchorPoints[8];
        float centerY = dy + mappedAnchorPoints[9];
        return dragBounds.contains(centerX, centerY);
    }

    /**
     * 获取旋转角度
     *
     * @param event 触摸事件
     * @return 旋转角度
     */
    private float getRotationDelta(MotionEvent event) {
        // Angle swept around the box center between the last and current touch; e.g. center
        // (100,100), last (200,100) at 0° and now (100,200) at 90° gives +90.
        float centerX = angleOf(lastTouchX, lastTouchY);
        float endX = angleOf(event.getX(), event.getY());
        return endX - centerX;
    }

    /**
     * 获取触摸点相对中心点的角度
     */
    private float angleOf(float x, float y) {
        if (mappedAnchorPoints == null) {
            return 0;
        }
        // atan2 yields -180..180 degrees, so crossing that boundary gives a delta near ±360, which
        // leaves the orientation unchanged.
        return (float) Math.toDegrees(Math.atan2(y - mappedAnchorPoints[9], x - mappedAnchorPoints[8]));
    }

    /**
     * 切换文字颜色
     */
    private void toggleColorSwitch() {
        // Toggles between white and the theme color: only the theme color turns white, and any
        // other color, including white, turns to the theme color.
        switchPressed = false;
        if (textPaint.getColor()
                == getResources().getColor(R.color.cn_textview_theme_color)) {
            watermarkBitmap = BitmapFactory.decodeResource(getResources(),
                    R.drawable.icon_water_mark_white);
            switchBitmap = BitmapFactory.decodeResource(getResources(),
                    R.drawable.icon_sticker_txt_black);
            textPaint.setColor(Color.WHITE);
            secondaryTextPaint.setColor(Color.WHITE);
            textColor = Color.WHITE;
        } else {
            watermarkBitmap = BitmapFactory.decodeResource(getResources(),
                    R.drawable.icon_water_mark_black);
            switchBitmap = BitmapFactory.decodeResource(getResources(),
                    R.drawable.icon_sticker_txt_white);
            textPaint.setColor(getResources().getColor(R.color.cn_textview_theme_color));
            secondaryTextPaint.setColor(getResources().getColor(R.color.cn_textview_theme_color));
            textColor = getResources().getColor(R.color.cn_textview_theme_color);
        }
        // The new switch bitmap's size is cached because hit tests use it.
        switchWidth = switchBitmap.getWidth();
        switchHeight = switchBitmap.getHeight();
        postInvalidate();
    }

    private void notifyEdit() {
        if (editListener != null) {
            editListener.onTextEdit(text);
        }
    }

    /**
     * Rounds by adding 0.5 but keeps the fraction: 24dp at density 3 gives 72.5.
     */
    public float dpToPx(float dp) {
        float scale = getResources().getDisplayMetrics().density;
        return (dp * scale + 0.5f);
    }

    /**
     * One line's height is ceil(descent - ascent); e.g. ascent -66.8 and descent 17.6 give 84.4,
     * then 85.
     */
    public float lineHeight(Paint textPaint) {
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        return Float.parseFloat(String.valueOf(Math.ceil(fm.descent - fm.ascent)));
    }

    /**
     * 测量文字宽度
     *
     * @param text 文字内容
     * @return 所占宽度
     */
    public float measureTextWidth(TextPaint paint, String text) {
        // Adds 20 px of slack to every width, so text counts as one line only while its raw width
        // is at least 20 px under the limit.
        return paint.measureText(text) + 20;//获取可绘制宽度
    }

    /**
     * Looks up an Android platform dimension by name and returns its pixel size, or 0 if no such
     * resource exists.
     */
    private int getSystemDimen(Resources res, String name) {
        int resourceId = res.getIdentifier(name, "dimen", "android");
        if (resourceId > 0) {
            return res.getDimensionPixelSize(resourceId);
        } else {
            return 0;
        }
    }

    /**
     * Read only by the next setText, which places the box's bottom at this y.
     */
    public void setOffsetY(int offsetY) {
        this.offsetY = offsetY;
    }

    public void setOnTextEditListener(OnTextEditListener editListener) {
        this.editListener = editListener;
    }

    public interface OnTextEditListener {
        void onTextEdit(String text);
    }


    /**
     * Adds one to lineCount for each newline, recursing on the text after it; "a\nb\nc" from 0
     * gives 2. The result depends on lineCount's starting value.
     */
    private int countLines(String content) {
        if (content.contains("\n")) {
            lineCount++;
            String strNew = content.substring(content.indexOf("\n") + 1);
            countLines(strNew);
        }

        return lineCount;
    }

    /**
     * Estimates wrapped height as whole widths per line, then one more line for any remainder; it
     * also writes layoutHeight as a side effect.
     */
    private float measureTextHeight(String text) {

        if (measureTextWidth(textPaint, text) < maxTextWidth) {
            layoutHeight = lineHeight(textPaint);
        } else if (measureTextWidth(textPaint, text) % maxTextWidth == 0) {
            layoutHeight = (int) (measureTextWidth(textPaint, text) / maxTextWidth) * lineHeight(textPaint);
        } else {
            layoutHeight = (int) (measureTextWidth(textPaint, text) / maxTextWidth)
                    * lineHeight(textPaint) + lineHeight(textPaint);
        }
        return layoutHeight;
    }

    /**
     * Same estimate as measureTextHeight, applied to one line of a multi-line text; it also
     * overwrites layoutHeight, which the caller then replaces.
     */
    private float measureWrappedHeight(String text) {
        if (measureTextWidth(textPaint, text) < maxTextWidth) {
            layoutHeight = lineHeight(textPaint);
        } else if (measureTextWidth(textPaint, text) % maxTextWidth == 0) {
            layoutHeight = (int) (measureTextWidth(textPaint, text) / maxTextWidth) * lineHeight(textPaint);
        } else {
            layoutHeight = (int) (measureTextWidth(textPaint, text) / maxTextWidth) * lineHeight(textPaint)
                    + lineHeight(textPaint);
        }
        return layoutHeight;

    }

    /**
     * Color, angle and text are always copied; the matrices are added only when setText has built
     * all six, each as a 9-value array.
     */
    public TextNode exportNode() {
        TextNode node = new TextNode();
        node.color = textColor;
        node.degrees = rotationDegrees;
        node.text = text;
        if (rotateMatrix == null || watermarkMatrix == null || deleteMatrix == null ||
                switchMatrix == null || adjustMatrix == null || editMatrix == null) {
            return node;
        }
        float[] matrixArray = new float[9];
        rotateMatrix.getValues(matrixArray);
        node.matrix = matrixArray;

        matrixArray = new float[9];
        watermarkMatrix.getValues(matrixArray);
        node.bitmapMatrix = matrixArray;

        matrixArray = new float[9];
        deleteMatrix.getValues(matrixArray);
        node.deleteMatrix = matrixArray;

        matrixArray = new float[9];
        switchMatrix.getValues(matrixArray);
        node.colorMatrix = matrixArray;

        matrixArray = new float[9];
        adjustMatrix.getValues(matrixArray);
        node.controllerMatrix = matrixArray;

        matrixArray = new float[9];
        editMatrix.getValues(matrixArray);
        node.editMatrix = matrixArray;

        return node;

    }

    /**
     * Does nothing until setText has built the matrices; if the node has no box matrix, only the
     * angle is restored, and otherwise all six icon arrays are expected to be present.
     */
    public void importNode(TextNode node) {
        if (rotateMatrix == null || watermarkMatrix == null || deleteMatrix == null ||
                switchMatrix == null || adjustMatrix == null || editMatrix == null) {
            return;
        }
        rotationDegrees = node.degrees;
        if (node.matrix != null) {
            rotateMatrix.setValues(node.matrix);
            watermarkMatrix.setValues(node.bitmapMatrix);
            deleteMatrix.setValues(node.deleteMatrix);
            switchMatrix.setValues(node.colorMatrix);
            adjustMatrix.setValues(node.controllerMatrix);
            editMatrix.setValues(node.editMatrix);

        }

        postInvalidate();
    }

}
