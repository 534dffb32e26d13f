/*
 * Shows a header row of up to three image tiles. Each tile is a third of the screen width wide,
 * and tapping it records an analytics event and then opens the linked target. The constructor
 * finds the three views and stores the context, both of which bindHead needs. bindHead sizes the
 * tiles, copies the first three list entries into fields, then loads each image and sets its click
 * listener. The click handlers read those fields when tapped, so they act on the most recent bind.
 */
package com.rendalor.cn.module.course.yogaschool;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.rendalor.cn.R;
import com.rendalor.cn.base.BaseViewHolder;
import com.rendalor.cn.components.fresco.FrescoImageLoader2;
import com.rendalor.cn.model.bean.TeacherWithYouBean;
import com.rendalor.cn.model.bean.YogaJumpBean;
import com.rendalor.cn.utils.AnalyticsUtil;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.cn.widget.ViewClickHelper;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class OnlineTrainHeadHolder extends BaseViewHolder {

    private SimpleDraweeView firstImage;

    private SimpleDraweeView secondImage;

    private SimpleDraweeView thirdImage;

    /**
     * Set by bindHead and read by the matching click handler; null after a bind whose list had too
     * few entries.
     */
    private TeacherWithYouBean.ResourceBean firstResource;

    private TeacherWithYouBean.ResourceBean secondResource;

    private TeacherWithYouBean.ResourceBean thirdResource;

    private Context context;


    OnlineTrainHeadHolder(View itemView) {
        super(itemView);

        initViews(itemView);

        context = itemView.getContext();
    }

    public void bindHead(TeacherWithYouBean.OnlineHead data) {

        // A null list returns before any sizing, leaving the tiles exactly as a previous bind left
        // them.
        if (data.list == null) {
            return;
        }

        // Three images share the screen width minus the horizontal margins, keeping the configured aspect ratio
        int width = (int) (((float) context.getResources().getDisplayMetrics().widthPixels - CommonUtil.dpToPx(context, 40.0F)) / 3.0F);
        // The multiply is done in float, so the ratio is not truncated before the division. For
        // example, on a 1080 px wide screen at density 3, 40 dp is 120 px, so width = (1080 - 120)
        // / 3 = 320, and height = 320 × the height resource / the width resource.
        int height = (int) (((float) width) * context.getResources().getInteger(R.integer.underline_teach_img_height)
                / (float) context.getResources().getInteger(R.integer.underline_teach_img_width));

        setImageSize(firstImage, width, height);
        setImageSize(secondImage, width, height);
        setImageSize(thirdImage, width, height);

        List<TeacherWithYouBean.ResourceBean> list = data.list;
        // An empty list skips the rest but keeps the sizes just applied, and keeps the images,
        // listeners and resource fields from the previous bind.
        if (list != null && list.size() > 0) {

            // Only the first three entries are used; a list with one or two entries clears the
            // remaining resource fields.
            int size = list.size();
            if (size == 1) {
                firstResource = list.get(0);
                secondResource = null;
                thirdResource = null;
            } else if (size == 2) {
                firstResource = list.get(0);
                secondResource = list.get(1);
                thirdResource = null;
            } else {
                firstResource = list.get(0);
                secondResource = list.get(1);
                thirdResource = list.get(2);
            }

            // A tile with no resource or an empty image has its picture and click listener
            // cleared.
            if (firstResource != null && !TextUtils.isEmpty(firstResource.image)) {
                FrescoImageLoader2.setImageUri(firstImage, firstResource.image);
                ViewClickHelper.setOnClickListener(this::onFirstClick, new View[]{firstImage});
            } else {
                // The cast picks the Uri overload of setImageURI, and passing null clears the
                // image.
                firstImage.setImageURI((Uri) null);
                firstImage.setOnClickListener(null);
            }
            if (secondResource != null && !TextUtils.isEmpty(secondResource.image)) {
                FrescoImageLoader2.setImageUri(secondImage, secondResource.image);
                ViewClickHelper.setOnClickListener(this::onSecondClick, new View[]{secondImage});
            } else {
                secondImage.setImageURI((Uri) null);
                secondImage.setOnClickListener(null);
            }
            if (thirdResource != null && !TextUtils.isEmpty(thirdResource.image)) {
                FrescoImageLoader2.setImageUri(thirdImage, thirdResource.image);
                ViewClickHelper.setOnClickListener(this::onThirdClick, new View[]{thirdImage});
            } else {
                thirdImage.setImageURI((Uri) null);
                thirdImage.setOnClickListener(null);
            }
        }
    }

    private void onFirstClick(View view) throws Exception {

        // The tile's position is passed as "1", "2" or "3", and the analytics call runs before the
        // jump.
        AnalyticsUtil.a(371, 0, "1", 0, "");
        // The link is read from the field at click time. The listener is only attached when this
        // resource was non-null, and it is cleared when a later bind nulls the field.
        YogaJumpBean.jump(itemView.getContext(), firstResource.link);
    }

    private void onSecondClick(View view) throws Exception {

        AnalyticsUtil.a(371, 0, "2", 0, "");
        YogaJumpBean.jump(itemView.getContext(), secondResource.link);
    }

    private void onThirdClick(View view) throws Exception {

        AnalyticsUtil.a(371, 0, "3", 0, "");
        YogaJumpBean.jump(itemView.getContext(), thirdResource.link);
    }

    private void setImageSize(SimpleDraweeView img, int width, int height) {

        // The cast assumes the tile's parent is a ConstraintLayout; any other parent throws
        // ClassCastException.
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) img.getLayoutParams();
        params.width = width;
        params.height = height;
        img.setLayoutParams(params);
    }

    private void initViews(View root) {
        // The ids sdv_1 to sdv_3 map to the first, second and third tiles, matching the order of
        // the list entries.
        firstImage = root.findViewById(R.id.sdv_1);
        secondImage = root.findViewById(R.id.sdv_2);
        thirdImage = root.findViewById(R.id.sdv_3);
    }
}
