package com.rendalor.cn.widget.crop;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.rendalor.cn.R;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The crop screen: the picture fitted to the screen under a frame of the asked aspect, which a drag moves and a
 * pinch resizes; "Confirm" writes the framed part (scaled down to the largest size asked) as a JPEG to the
 * output and answers RESULT_OK, "Cancel" answers RESULT_CANCELED, a failure answers RESULT_ERROR.
 */
public class CropImageActivity extends Activity {

    private static final int MAX_DECODE_SIZE = 2048;

    private Bitmap bitmap;
    private CropView cropView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        try {
            bitmap = decode(intent.getData());
        } catch (Exception e) {
            finishWithError(e);
            return;
        }
        cropView = new CropView(this, bitmap, intent.getIntExtra(ImageCropper.EXTRA_ASPECT_X, 0),
                intent.getIntExtra(ImageCropper.EXTRA_ASPECT_Y, 0));

        Button cancel = new Button(this);
        cancel.setText(R.string.cancel);
        cancel.setOnClickListener(v -> {
            setResult(RESULT_CANCELED);
            finish();
        });
        Button done = new Button(this);
        done.setText(R.string.confirm);
        done.setOnClickListener(v -> save());
        LinearLayout buttons = new LinearLayout(this);
        buttons.setGravity(Gravity.CENTER);
        buttons.addView(cancel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        buttons.addView(done, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));

        LinearLayout page = new LinearLayout(this);
        page.setOrientation(LinearLayout.VERTICAL);
        page.setBackgroundColor(Color.BLACK);
        page.addView(cropView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        page.addView(buttons, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(page, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private Bitmap decode(Uri source) throws Exception {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        try (InputStream in = getContentResolver().openInputStream(source)) {
            BitmapFactory.decodeStream(in, null, bounds);
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        while (Math.max(bounds.outWidth, bounds.outHeight) / options.inSampleSize > MAX_DECODE_SIZE) {
            options.inSampleSize *= 2;
        }
        try (InputStream in = getContentResolver().openInputStream(source)) {
            Bitmap decoded = BitmapFactory.decodeStream(in, null, options);
            if (decoded == null) throw new IllegalArgumentException("Not a picture: " + source);
            return decoded;
        }
    }

    private void save() {
        Intent intent = getIntent();
        Uri output = intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try {
            Rect area = cropView.getCropArea();
            Bitmap cropped = Bitmap.createBitmap(bitmap, area.left, area.top, area.width(), area.height());
            int maxX = intent.getIntExtra(ImageCropper.EXTRA_MAX_X, 0);
            int maxY = intent.getIntExtra(ImageCropper.EXTRA_MAX_Y, 0);
            if (maxX > 0 && maxY > 0 && (cropped.getWidth() > maxX || cropped.getHeight() > maxY)) {
                float scale = Math.min((float) maxX / cropped.getWidth(), (float) maxY / cropped.getHeight());
                cropped = Bitmap.createScaledBitmap(cropped, Math.max(1, Math.round(cropped.getWidth() * scale)),
                        Math.max(1, Math.round(cropped.getHeight() * scale)), true);
            }
            // The callers' outputs are mostly files of the app's, written directly.
            try (OutputStream out = "file".equals(output.getScheme()) ? new FileOutputStream(output.getPath())
                    : getContentResolver().openOutputStream(output)) {
                cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            setResult(RESULT_OK, new Intent().putExtra(MediaStore.EXTRA_OUTPUT, output));
            finish();
        } catch (Exception e) {
            finishWithError(e);
        }
    }

    private void finishWithError(Exception e) {
        setResult(ImageCropper.RESULT_ERROR, new Intent().putExtra(ImageCropper.EXTRA_ERROR, e));
        finish();
    }

    /** The picture fitted into the view, with the crop frame over it. */
    static class CropView extends View {

        private final Bitmap bitmap;
        private final float aspect;
        private final RectF imageRect = new RectF();
        private final RectF frame = new RectF();
        private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint shadePaint = new Paint();
        private final ScaleGestureDetector scaleDetector;
        private float lastX, lastY;

        CropView(Context context, Bitmap bitmap, int aspectX, int aspectY) {
            super(context);
            this.bitmap = bitmap;
            this.aspect = aspectX > 0 && aspectY > 0 ? (float) aspectX / aspectY : 0;
            framePaint.setStyle(Paint.Style.STROKE);
            framePaint.setColor(Color.WHITE);
            framePaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
            shadePaint.setColor(0x99000000);
            scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
                @Override
                public boolean onScale(ScaleGestureDetector detector) {
                    resizeFrame(detector.getScaleFactor());
                    return true;
                }
            });
        }

        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            float scale = Math.min((float) w / bitmap.getWidth(), (float) h / bitmap.getHeight());
            float iw = bitmap.getWidth() * scale, ih = bitmap.getHeight() * scale;
            imageRect.set((w - iw) / 2, (h - ih) / 2, (w + iw) / 2, (h + ih) / 2);
            float fw = imageRect.width() * 0.8f, fh = imageRect.height() * 0.8f;
            if (aspect > 0) {
                if (fw / fh > aspect) fw = fh * aspect;
                else fh = fw / aspect;
            }
            frame.set(imageRect.centerX() - fw / 2, imageRect.centerY() - fh / 2, imageRect.centerX() + fw / 2, imageRect.centerY() + fh / 2);
        }

        private void resizeFrame(float factor) {
            float w = frame.width() * factor, h = frame.height() * factor;
            float fit = Math.min(1f, Math.min(imageRect.width() / w, imageRect.height() / h));
            w *= fit;
            h *= fit;
            float min = 48 * getResources().getDisplayMetrics().density;
            if (w < min || h < min) return;
            frame.set(frame.centerX() - w / 2, frame.centerY() - h / 2, frame.centerX() + w / 2, frame.centerY() + h / 2);
            moveFrame(0, 0);
        }

        private void moveFrame(float dx, float dy) {
            dx = Math.max(imageRect.left - frame.left, Math.min(imageRect.right - frame.right, dx));
            dy = Math.max(imageRect.top - frame.top, Math.min(imageRect.bottom - frame.bottom, dy));
            frame.offset(dx, dy);
            invalidate();
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            scaleDetector.onTouchEvent(event);
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                lastX = event.getX();
                lastY = event.getY();
            } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && !scaleDetector.isInProgress() && event.getPointerCount() == 1) {
                moveFrame(event.getX() - lastX, event.getY() - lastY);
                lastX = event.getX();
                lastY = event.getY();
            }
            return true;
        }

        /** The frame in the picture's pixels. */
        Rect getCropArea() {
            float scale = bitmap.getWidth() / imageRect.width();
            int left = Math.max(0, Math.round((frame.left - imageRect.left) * scale));
            int top = Math.max(0, Math.round((frame.top - imageRect.top) * scale));
            int right = Math.min(bitmap.getWidth(), Math.max(left + 1, Math.round((frame.right - imageRect.left) * scale)));
            int bottom = Math.min(bitmap.getHeight(), Math.max(top + 1, Math.round((frame.bottom - imageRect.top) * scale)));
            return new Rect(left, top, right, bottom);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            canvas.drawBitmap(bitmap, null, imageRect, null);
            canvas.drawRect(imageRect.left, imageRect.top, imageRect.right, frame.top, shadePaint);
            canvas.drawRect(imageRect.left, frame.bottom, imageRect.right, imageRect.bottom, shadePaint);
            canvas.drawRect(imageRect.left, frame.top, frame.left, frame.bottom, shadePaint);
            canvas.drawRect(frame.right, frame.top, imageRect.right, frame.bottom, shadePaint);
            canvas.drawRect(frame, framePaint);
        }
    }
}
