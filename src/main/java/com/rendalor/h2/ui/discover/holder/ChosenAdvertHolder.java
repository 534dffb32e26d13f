/*
 * Binds an inserted advert card in a grid list. bind2 accepts only an InsertDetailBean whose first
 * list element is an AdvertisingForm.Choiceness, reports it as exposed, and then bindChoiceness
 * sizes and loads its cover and wires the click. The column width, computed once in the
 * constructor, sets the focus point used when tall images are cropped. Exposure and click both go
 * through the optional TopicItemListener, and nothing is reported when it is null.
 */
package com.rendalor.h2.ui.discover.holder;

import android.graphics.PointF;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.rendalor.cn.R;
import com.rendalor.cn.components.fresco.FrescoUtil;
import com.rendalor.cn.model.bean.AdvertisingForm;
import com.rendalor.cn.module.topic.main.TopicItemListener;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.cn.widget.ClickHelper;
import com.rendalor.h2.basic.BasicAdapter;
import com.rendalor.h2.model.InsertDetailBean;
import com.facebook.drawee.view.SimpleDraweeView;

public class ChosenAdvertHolder extends BasicAdapter.BasicViewHolder<Object> {
    private ConstraintLayout mainLayout;
    private SimpleDraweeView coverView;
    private ImageView advertView;

    /**
     * Width of one grid column in pixels: the screen width less the outer padding, split into
     * three columns on sw600 layouts or two otherwise; for example a 1080 px screen at density 3
     * gives (1080 - 96) / 2 = 492.
     */
    private float itemWidth;
    private boolean isStaggered;
    private TopicItemListener listener;

    public ChosenAdvertHolder(View itemView
            , TopicItemListener listener, boolean isStaggered) {
        super(itemView);
        this.isStaggered = isStaggered;
        findViews(itemView);
        this.listener = listener;
        if (getResources2().getBoolean(R.bool.isSw600)) {
            itemWidth = (CommonUtil.getScreenWidth(itemView.getContext())
                    - CommonUtil.dip2px(itemView.getContext(), 40)) / 3.0f;
        } else {
            itemWidth = (CommonUtil.getScreenWidth(itemView.getContext())
                    - CommonUtil.dip2px(itemView.getContext(), 32)) / 2.0f;
        }
    }

    @Override
    public void bind2(Object item, int position) {
        if (item instanceof InsertDetailBean) {
            // In a non-staggered list the first two positions get no top margin, only 4 dp at each
            // side; later positions keep the margins already on the layout params.
            if (!isStaggered && position < 2) {
                StaggeredGridLayoutManager.LayoutParams params = (StaggeredGridLayoutManager.LayoutParams) mainLayout.getLayoutParams();
                params.setMargins(CommonUtil.dip2px(mainLayout.getContext(), 4)
                        , 0
                        , CommonUtil.dip2px(mainLayout.getContext(), 4)
                        , 0);
            }
            InsertDetailBean insertDetailBean = (InsertDetailBean) item;
            if (insertDetailBean.list != null && insertDetailBean.list.size() > 0) {
                Object object = insertDetailBean.list.get(0);
                if (object instanceof AdvertisingForm.Choiceness) {
                    AdvertisingForm.Choiceness advert = (AdvertisingForm.Choiceness) object;
                    if (listener != null) {
                        // Exposure is reported with the position shifted down by one, while the
                        // click handler receives the unshifted position.
                        listener.onChoicenessExposed(advert, position - 1);
                    }
                    bindChoiceness(advert, position);

                }
            }
        }
    }

    private void bindChoiceness(AdvertisingForm.Choiceness choiceness, int position) {
        float aspectRatio = 1;
        // Without both dimensions the ratio stays 1, which falls inside the allowed range and so
        // leaves the scale type untouched.
        if (choiceness.width != 0 && choiceness.height != 0) {
            aspectRatio = CommonUtil.divide(choiceness.width
                    , choiceness.height, 2);
        }
        // The ratio is clamped to between 9:16 and 16:9. A 720 x 1600 image (0.45) becomes 0.5625
        // and is cropped around a point at the top centre of the column, while a 1920 x 720 image
        // (2.67) becomes about 1.78 with the other scale type.
        if (aspectRatio < 1.0f / 1.7777778f) {
            FrescoUtil.setScaleType(coverView, 2, new PointF(itemWidth / 2, 0F));
            aspectRatio = 1f / 1.7777778f;
        } else if (aspectRatio > 1.7777778f) {
            FrescoUtil.setScaleType(coverView, 1, null);
            aspectRatio = 1.7777778f;
        }
        coverView.setAspectRatio(aspectRatio);
        FrescoUtil.loadImage(this.coverView, choiceness.image);
        // The advert marker shows only when extension_type is 1.
        this.advertView.setVisibility(choiceness.extension_type == 1 ? View.VISIBLE : View.GONE);
        ClickHelper.of(this.itemView).subscribe(v -> onAdvertClick(choiceness, position, v));
    }


    private void onAdvertClick(AdvertisingForm.Choiceness advert, int position, View view) throws Exception {
        if (listener == null) {
            return;
        }
        listener.onChoicenessClicked(advert, position);
    }

    private void findViews(View itemView) {
        mainLayout = itemView.findViewById(R.id.cl_main);
        coverView = itemView.findViewById(R.id.sdv_cover);
        advertView = itemView.findViewById(R.id.iv_advert);
    }
}
