/*
 * Shows one picked image fitted inside a container, with a text sticker and an image sticker laid
 * over it, and renders them into a single bitmap on request. Options travel from newInstance
 * through the arguments Bundle and are read in onCreate and onActivityCreated. The first global
 * layout sizes the image, the mask and both sticker views to the fitted size and reports the
 * centring offset to the host activity, which must implement EditCallback. applyFilter,
 * setTextNode and setSticker write into the shared Folder.Image and set the edited flag. That flag
 * decides in hideLoading whether a ComposeTask renders a new file or the compressed path is
 * returned as is.
 */
package com.rendalor.cn.module.topic;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.rendalor.cn.R;
import com.rendalor.cn.base.BaseFragment;
import com.rendalor.cn.components.fresco.FrescoImageLoader2;
import com.rendalor.cn.model.bean.FilterNode;
import com.rendalor.cn.model.bean.Folder;
import com.rendalor.cn.model.bean.StickerForm;
import com.rendalor.cn.model.bean.TextNode;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.cn.utils.ImageUtils;
import com.rendalor.cn.utils.UiStyleUtils;
import com.rendalor.cn.widget.StickerView;
import com.rendalor.cn.widget.TextSticker;
import com.rendalor.cn.widget.ViewClickHelper;
import com.rendalor.h2.components.toast.ToastUtil;

import java.io.File;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImage;

public class BeautifyFragment extends BaseFragment {
    private EditCallback editCallback;

    private ImageView imageView;
    private View maskView;
    private StickerView stickerView;
    private TextSticker textSticker;
    private FrameLayout imageContainer;
    /**
     * Read from the arguments only when the text sticker is shown; when true, the first layout
     * moves the text sticker near the image's bottom edge.
     */
    private boolean textStickerBottom;

    public static BeautifyFragment newInstance(Folder.Image image, int marginTop) {
        return newInstance(image, marginTop, Color.WHITE);
    }

    /**
     * Defaults to a text sticker that can switch colour, sits at its default position and is
     * shown.
     */
    public static BeautifyFragment newInstance(Folder.Image image, int marginTop, int color) {
        return newInstance(image, marginTop, color, true, false, false);
    }

    /**
     * All options go into the arguments Bundle, which Android keeps across fragment re-creation;
     * the keys here must match the reads in onCreate and onActivityCreated.
     */
    public static BeautifyFragment newInstance(Folder.Image image, int marginTop,
                                               int color, boolean textStickerCanSwitchColor, boolean textStickerBottom, boolean hideTextSticker) {
        BeautifyFragment fragment = new BeautifyFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(Folder.Image.class.getSimpleName(), image);
        bundle.putInt("marginTop", marginTop);
        bundle.putInt("color", color);
        bundle.putBoolean("textStickerCanSwitchColor", textStickerCanSwitchColor);
        bundle.putBoolean("textStickerBottom", textStickerBottom);
        bundle.putBoolean("hideTextSticker", hideTextSticker);
        fragment.setArguments(bundle);
        return fragment;
    }

    //1.初始化接口
    public interface EditCallback {
        /**
         * Receives the left and top gap between the container and the fitted image, in pixels,
         * once the image has been measured.
         */
        void onOffsetChanged(float offsetX, float offsetY);

        void onTextChanged2(String text);

        /**
         * Supplies the list that matchFilter searches by name to restore a saved filter's filter
         * object.
         */
        List<FilterNode> getFilterNodes();

        /**
         * Called when an ACTION_DOWN lands on the text sticker.
         */
        void getPageSource();

        /**
         * Called when an ACTION_DOWN lands on the image sticker.
         */
        void getSearchGroups();
    }

    private Folder.Image image;
    /**
     * Centring gaps, subtracted in handleTouch to turn host touch coordinates into image
     * coordinates.
     */
    private float offsetY;
    private float offsetX;
    /**
     * Fitted image size in pixels; 0 until a layout measures it, and the size of every composed
     * bitmap.
     */
    private int imageWidth, imageHeight;
    private int marginTop;

    /**
     * Set by every filter, text or sticker change; hideLoading renders a new file only when this
     * is true.
     */
    private boolean edited;
    private GPUImage gpuImage;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the host activity does not implement EditCallback.
        editCallback = (EditCallback) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read once here; updateImage may replace this image later.
        image = getArguments().getParcelable(Folder.Image.class.getSimpleName());
        marginTop = getArguments().getInt("marginTop");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fr_beautify, container, false);
        bindViews(view);
        return view;
    }

    private void bindViews(View view) {
        imageContainer = (FrameLayout) view.findViewById(R.id.image_container);
        imageView = (ImageView) view.findViewById(R.id.imageView);
        maskView = view.findViewById(R.id.view_image_mask);
        stickerView = (StickerView) view.findViewById(R.id.stickerView);
        textSticker = (TextSticker) view.findViewById(R.id.textSticker);
        // Provisional width of three fifths of the screen; the first layout replaces it with three
        // fifths of the fitted image width.
        textSticker.setTextWidth(getResources().getDisplayMetrics().widthPixels * 3 / 5);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        //2.初始化全局属性
        if (getArguments().getBoolean("hideTextSticker", false)) {
            textSticker.setVisibility(View.GONE);
            textSticker.setCanSwitchColor(false);
        } else {
            textSticker.setVisibility(View.VISIBLE);
            textSticker.setTextColor(getArguments().getInt("color"));
            textSticker.setCanSwitchColor(getArguments().getBoolean("textStickerCanSwitchColor", true));
            textStickerBottom = getArguments().getBoolean("textStickerBottom", false);
        }
        gpuImage = new GPUImage(getContext());

        //3.计算内部图片的宽高
        imageContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener stays registered, so this guard limits measuring to one successful
                // pass; if the fitted size comes out 0, later layouts run it again.
                if (imageWidth == 0) {
                    // outWidth and outHeight give the source image's pixel size used for the fit.
                    BitmapFactory.Options options = ImageUtils.getBitmapOptions(image.compressPath);
                    float containerWidth = imageContainer.getWidth();
                    float containerHeight = imageContainer.getHeight();
                    float widthRatio = containerWidth / options.outWidth;
                    float heightRatio = containerHeight / options.outHeight;
                    // The smaller ratio makes the whole image fit: a 1080x720 container and a
                    // 4000x3000 source give 0.27 and 0.24, so 0.24 yields a 960x720 image.
                    float finalRatio = Math.min(widthRatio, heightRatio);
                    imageWidth = (int) (options.outWidth * finalRatio);
                    imageHeight = (int) (options.outHeight * finalRatio);
                    maskView.getLayoutParams().width = imageWidth;
                    maskView.getLayoutParams().height = imageHeight;
                    if(imageWidth != 0 && imageHeight != 0) {
                        // Centres the image: with the example above, offsetX = (1080 - 960) / 2 =
                        // 60 and offsetY = 0.
                        offsetX = (containerWidth - imageWidth) / 2f;
                        offsetY = (containerHeight - imageHeight) / 2f;
                        editCallback.onOffsetChanged(offsetX, offsetY);

                        // Both sticker views take the image size, not the container size, so their
                        // drawing caches line up with the composed bitmap at (0,0).
                        stickerView.getLayoutParams().width = imageWidth;
                        stickerView.getLayoutParams().height = imageHeight;
                        stickerView.requestLayout();

                        textSticker.getLayoutParams().width = imageWidth;
                        textSticker.getLayoutParams().height = imageHeight;
                        textSticker.setTextWidth(imageWidth * 3 / 5);
                        if (textStickerBottom) {
                            // Sets the text sticker's vertical offset to the image height minus
                            // 92dp.
                            textSticker.setOffsetY(imageHeight - CommonUtil.dpToPx(getContext(), 92));
                        }
                        textSticker.requestLayout();
                        // Decoded at the fitted size; this displayed bitmap is the base layer that
                        // the compose methods scale and draw.
                        imageView.setImageBitmap(ImageUtils.decodeSampledBitmap(image.compressPath, imageWidth, imageHeight));

                        // Restores saved edits without focus; setTextNode and setSticker also set
                        // edited, so a restored image is recomposed in hideLoading even with no
                        // new change.
                        if (image.textNode != null) {
                            setTextNode(image.textNode, false);
                            textSticker.importNode(image.textNode);
                        }
                        if (image.sticker != null) {
                            setSticker(image.sticker, false);
                            stickerView.importSticker(image.sticker);
                        }

                        if (image.filterNode != null) {
                            // re-apply the saved filter shortly after layout
                            imageContainer.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // Skips the work if imageView is null when the delayed task
                                    // runs.
                                    if (imageView == null) {
                                        return;
                                    }
                                    // matchFilter copies the filter object of the same-named node
                                    // from the host's list into the saved node, which applyFilter
                                    // then uses.
                                    matchFilter(editCallback.getFilterNodes(), image.filterNode);
                                    applyFilter(image.filterNode);
                                }
                            }, 200);
                        }
                    }else{
                        // Shown when the fitted width or height is zero, which leaves the stickers
                        // unsized and no image set.
                        ToastUtil.show("图片异常");
                    }
                }
            }
        });

        // Forwards each text edit to the host.
        textSticker.setOnTextEditListener(new TextSticker.OnTextEditListener() {
            @Override
            public void onTextEdit(String text) {
                editCallback.onTextChanged2(text);
            }
        });
    }

    /**
     * Only reveals the sticker; its colour and switch settings stay as onActivityCreated left
     * them.
     */
    public void showTextSticker() {
        if (textSticker != null && textSticker.getVisibility() == View.GONE) {
            textSticker.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Writes live sticker state back only for edits that already exist, so a text node or sticker
     * never added stays null; the image sticker takes only scale and matrix from the view.
     */
    public Folder.Image getEditedImage() {
        if (image.textNode != null) {
            image.textNode = textSticker.exportNode();
        }
        if (image.sticker != null) {
            StickerForm.Sticker local = stickerView.exportSticker();
            image.sticker.stickerScaleSize = local.stickerScaleSize;
            image.sticker.matrix = local.matrix;
        }
        return image;
    }

    /**
     * Calls back with a freshly composed file path when edited, otherwise the compressed path; if
     * rendering yields no file, it shows a toast and still calls back with the compressed path.
     * The unedited branch calls back at once, the edited one from onPostExecute on the main
     * thread.
     */
    public void hideLoading(final ViewClickHelper.ClickConsumer<String> callback) {
        if (edited) {
            new ComposeTask(new ViewClickHelper.ClickConsumer<File>() {
                @Override
                public void accept(File file) throws Exception {
                    if (file == null) {
                        ToastUtil.show("保存图片失败");
                    }
                    callback.accept(file == null ? image.compressPath : file.getAbsolutePath());
                }
            }).execute();
        } else {
            try {
                callback.accept(image.compressPath);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Renders the base image and overlays on a background thread and hands the file, or null after
     * any exception, to the callback.
     */
    private class ComposeTask extends AsyncTask<Void, Void, File> {
        private ViewClickHelper.ClickConsumer<File> callback;

        public ComposeTask(ViewClickHelper.ClickConsumer<File> callback) {
            this.callback = callback;
        }

        @Override
        protected File doInBackground(Void... voids) {
            return renderImage(voids);
        }

        protected File renderImage(Void... voids) {
            File file = null;
            try {
                // RGB_565 stores no alpha; the scaled base image fills the whole canvas first.
                Bitmap bitmap = Bitmap.createBitmap(imageWidth, imageHeight, Bitmap.Config.RGB_565);
                Canvas canvas = new Canvas(bitmap);

                // Uses the bitmap currently displayed, so a filter set by applyFilter is part of
                // the result.
                Bitmap imageBackup = ((BitmapDrawable) imageView.getDrawable()).getBitmap();
                canvas.drawBitmap(Bitmap.createScaledBitmap(imageBackup, imageWidth, imageHeight, true), 0, 0, null);

                // Overlays go at (0,0) because both sticker views were sized to the image; the
                // text is drawn first and the image sticker on top of it.
                if (textSticker.getVisibility() == View.VISIBLE) {
                    textSticker.buildDrawingCache();
                    Bitmap textBitmap = textSticker.getDrawingCache();
                    canvas.drawBitmap(textBitmap, 0, 0, null);
                }

                stickerView.buildDrawingCache();
                Bitmap stickerBitmap = stickerView.getDrawingCache();
                canvas.drawBitmap(stickerBitmap, 0, 0, null);
                // Any exception before this assignment, or in it, leaves file null.
                file = ImageUtils.compressBitmapToFile(getContext(), bitmap);
                // This recycles only the composed bitmap and drops the view drawing caches, so
                // the ImageView keeps its displayed bitmap.
                bitmap.recycle();
                textSticker.destroyDrawingCache();
                stickerView.destroyDrawingCache();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return file;
        }

        @Override
        protected void onPostExecute(File file) {
            notifyResult(file);
        }

        /**
         * Exceptions thrown by the consumer are printed and not rethrown.
         */
        protected void notifyResult(File file) {
            super.onPostExecute(file);
            try {
                callback.accept(file);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Builds a dimmed preview: the base image, a full cn_black_40_color layer, the stickers, then
     * bottomBitmap at (x1,y1) and an optional topBitmap at (x2,y2). bottomBitmap must be non-null,
     * and the returned bitmap is new, so recycling it is the caller's job.
     */
    public Bitmap composeBitmap(Bitmap bottomBitmap, Bitmap topBitmap, float x1, float y1, float x2, float y2) {
        Bitmap bitmap = Bitmap.createBitmap(imageWidth, imageHeight, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);

        // NaN offsets fall back to 0
        x2 = Float.isNaN(x2) ? 0f : x2;
        x1 = Float.isNaN(x1) ? 0f : x1;
        y2 = Float.isNaN(y2) ? 0f : y2;
        y1 = Float.isNaN(y1) ? 0f : y1;

        Bitmap imageBackup = ((BitmapDrawable) imageView.getDrawable()).getBitmap();
        canvas.drawBitmap(Bitmap.createScaledBitmap(imageBackup, imageWidth, imageHeight, true), 0, 0, null);

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(getResources().getColor(R.color.cn_black_40_color));
        canvas.drawRect(0, 0, imageWidth, imageHeight, paint);

        if (textSticker.getVisibility() == View.VISIBLE) {
            // The cache is destroyed first so the snapshot shows the sticker's current state
            // instead of an older cache.
            textSticker.destroyDrawingCache();
            textSticker.buildDrawingCache();
            canvas.drawBitmap(textSticker.getDrawingCache(), 0f, 0f, null);
        }
        stickerView.destroyDrawingCache();
        stickerView.buildDrawingCache();
        canvas.drawBitmap(stickerView.getDrawingCache(), 0f, 0f, null);
        // bottomBitmap is drawn above the stickers; only topBitmap may be null.
        canvas.drawBitmap(bottomBitmap, x1, y1, null);
        if (topBitmap != null) {
            canvas.drawBitmap(topBitmap, x2, y2, null);
        }
        return bitmap;
    }

    /**
     * Unlike composeBitmap, this draws no dim layer and no text sticker; topBitmap goes directly
     * over the base image and under the image sticker, and bottomBitmap is drawn last, on top.
     */
    public Bitmap composeBitmapWithOverlay(Bitmap bottomBitmap, float x1, float y1, Bitmap topBitmap, float x2, float y2) {
        Bitmap bitmap = Bitmap.createBitmap(imageWidth, imageHeight, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);

        x1 = Float.isNaN(x1) ? 0f : x1;
        y1 = Float.isNaN(y1) ? 0f : y1;
        x2 = Float.isNaN(x2) ? 0f : x2;
        y2 = Float.isNaN(y2) ? 0f : y2;

        Bitmap imageBackup = ((BitmapDrawable) imageView.getDrawable()).getBitmap();
        canvas.drawBitmap(Bitmap.createScaledBitmap(imageBackup, imageWidth, imageHeight, true), 0, 0, null);
        drawClamped(canvas, topBitmap, x2, y2, null);

        stickerView.destroyDrawingCache();
        stickerView.buildDrawingCache();
        canvas.drawBitmap(stickerView.getDrawingCache(), 0f, 0f, null);
        canvas.drawBitmap(bottomBitmap, x1, y1, null);
        return bitmap;
    }

    /**
     * Replaces NaN coordinates with 0 and otherwise draws at the given position as is.
     */
    public void drawClamped(Canvas canvas, Bitmap bitmap, float x, float y, Paint paint) {
        x = Float.isNaN(x) ? 0f : x;
        y = Float.isNaN(y) ? 0f : y;
        canvas.drawBitmap(bitmap, x, y, paint);
    }


    /**
     * Always decodes again from compressPath, so filters never stack; a null node, or a node whose
     * filter is null, shows the plain image. edited is set even when going back to the original.
     */
    public void applyFilter(FilterNode filterNode) {
        edited = true;
        image.filterNode = filterNode;

        if (image.filterNode != null && image.filterNode.filter != null) {
            gpuImage.setFilter(filterNode.filter);
            Bitmap original = ImageUtils.decodeSampledBitmap(image.compressPath, imageWidth, imageHeight);
            Bitmap bitmap = gpuImage.getBitmapWithFilterApplied(original);
            imageView.setImageBitmap(bitmap);
        } else {
            imageView.setImageBitmap(ImageUtils.decodeSampledBitmap(image.compressPath, imageWidth, imageHeight));
        }
    }

    /**
     * Brings the text sticker in front of the image sticker and moves focus to it only if
     * requestFocus is true.
     */
    public void setTextNode(TextNode textNode, boolean requestFocus) {
        edited = true;
        if (image != null) {
            image.textNode = textNode;
        }
        stickerView.setFocusable(false);
        imageView.getParent().bringChildToFront(textSticker);
        // A node colour of 0 keeps the sticker's current colour.
        textSticker.setText(textNode.text, textNode.color == 0 ? textSticker.getTextColor() : textNode.color, true);
        imageView.getParent().bringChildToFront(textSticker);
        stickerView.setFocusable(false);
        textSticker.setFocusable(requestFocus);
    }

    /**
     * Loads from resId when images is null, otherwise decodes the images URI at the fitted size.
     * If no bitmap results, the view is unchanged, but image.sticker and edited are already
     * updated.
     */
    public void setSticker(StickerForm.Sticker sticker, boolean requestFocus) {
        edited = true;
        image.sticker = sticker;
        Bitmap bitmap = null;
        if (sticker.images == null) {
            bitmap = ImageUtils.decodeResource(getResources(), sticker.resId);
        } else {
            bitmap = FrescoImageLoader2.decodeUri(Uri.parse(sticker.images), imageWidth, imageHeight);
        }
        if (bitmap != null) {
            stickerView.setWaterMark(bitmap);
            imageView.getParent().bringChildToFront(stickerView);
            textSticker.setFocusable(false);
            stickerView.setFocusable(requestFocus);
        }
    }

    /**
     * Claims touches that land on a sticker by returning true; on ACTION_DOWN the hit sticker is
     * brought to front, focused, and the host notified. The text sticker is tested first, so where
     * both overlap the text wins; other actions and misses return false.
     */
    public boolean handleTouch(MotionEvent motionEvent) {
        if (!isAdded()) {
            return false;
        }
        // Converts host coordinates to image coordinates: a touch at y=500 with a 60px status bar,
        // marginTop 100 and offsetY 0 gives y1 = 500 - 60 - 0 - 100 = 340.
        float y1 = motionEvent.getY() - UiStyleUtils.getStatusBarHeight(getResources()) - offsetY - marginTop;
        float x1 = motionEvent.getX() - offsetX;
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (textSticker.getRectF() != null && textSticker.getRectF().contains(x1, y1)) {
                    imageView.getParent().bringChildToFront(textSticker);
                    textSticker.setFocusable(true);
                    stickerView.setFocusable(false);
                    editCallback.getPageSource();
                    return true;
                } else if (stickerView.getRectF() != null && stickerView.getRectF().contains(x1, y1)) {
                    imageView.getParent().bringChildToFront(stickerView);
                    textSticker.setFocusable(false);
                    stickerView.setFocusable(true);
                    editCallback.getSearchGroups();
                    return true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (textSticker.getRectF() != null && textSticker.getRectF().contains(x1, y1)) {
                    return true;
                } else if (stickerView.getRectF() != null && stickerView.getRectF().contains(x1, y1)) {
                    return true;
                }
                break;
            default:
                break;

        }
        return false;
    }

    /**
     * True while either sticker has been made focusable by the calls in this class.
     */
    public boolean hasFocusedItem() {
        return stickerView.hasFocusable() || textSticker.hasFocusable();
    }

    /**
     * Changes only the sticker text; getEditedImage copies it into the image only when a text node
     * already exists.
     */
    public void setTextContent(String text) {
        textSticker.updateText(text, true);
    }

    public String getTextContent() {
        return textSticker.getText();
    }

    /**
     * Copies the filter object from the first node whose name equals filterNode's name; a null
     * filterNode or no match changes nothing.
     */
    public void matchFilter(List<FilterNode> filterNodes, FilterNode filterNode) {
        for (FilterNode node : filterNodes) {
            if (filterNode != null && node.name.equals(filterNode.name)) {
                filterNode.filter = node.filter;
                break;
            }
        }
    }

    public void clearFocus() {
        textSticker.setFocusable(false);
        stickerView.setFocusable(false);
    }

    /**
     * Keeps the size measured for the first image and does not re-import stickers, text or filter
     * from the new image.
     */
    public void updateImage(Folder.Image image, int color) {
        this.image = image;
        imageView.setImageBitmap(ImageUtils.decodeSampledBitmap(image.compressPath, imageWidth, imageHeight));
        textSticker.setTextColor(color);
    }
}
