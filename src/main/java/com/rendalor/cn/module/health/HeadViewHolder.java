/*
 * Fills the header row of the health screen with a weight/score pair, a body-shape icon and label,
 * and a three-column grid of nine body measurements, all taken from one HeaderData. The
 * constructor looks up the views once, sends taps on the listed views to accept, and sets up the
 * grid's layout and spacing. bind writes the data and stores the listener that accept and the
 * grid's item callback read, so taps before the first bind do nothing. Taps on the value, shape
 * and divider views become onChartClick, and the start-scale view becomes onRecommendClick.
 */
package com.rendalor.cn.module.health;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rendalor.cn.R;
import com.rendalor.cn.base.BaseViewHolder;
import com.rendalor.cn.common.SpacesItemDecoration;
import com.rendalor.cn.model.bean.HealthCenterBean;
import com.rendalor.cn.widget.ViewClickHelper;

import java.util.ArrayList;
import java.util.List;

public class HeadViewHolder extends BaseViewHolder implements ViewClickHelper.ClickCallback<View> {
  private Context context;
  private TextView scoreView;
  private TextView weightView;
  private TextView bodilyFormText;
  private ImageView bodilyFormImage;

  private RecyclerView recyclerView;
  private TextView startScaleView;
  private TextView scoreTextView;
  private View dividerView;

  /**
   * Replaced on each bind and read at tap time by accept and the grid callback; it is null until
   * the first bind.
   */
  private HealthMainAdapter.HealthMainListener listener;

  public HeadViewHolder(View view) {
    super(view);
    context = view.getContext();
    scoreView = view.findViewById(R.id.tv_score);
    scoreTextView = view.findViewById(R.id.tv_score_txt);
    weightView = view.findViewById(R.id.tv_weight);
    bodilyFormImage = view.findViewById(R.id.iv_bodily_form);
    bodilyFormText = view.findViewById(R.id.tv_bodily_form);
    recyclerView = view.findViewById(R.id.recycler_view);
    dividerView = view.findViewById(R.id.view2);
    startScaleView = view.findViewById(R.id.tv_start_scale);
    // scoreTextView is passed twice; each listed view routes its taps to accept below.
    ViewClickHelper.setClickListeners(this, scoreView, scoreTextView, startScaleView,
        weightView, scoreTextView, bodilyFormImage, bodilyFormText, dividerView);

    // Three columns, so the nine values built in bind lay out as three rows of three.
    recyclerView.setLayoutManager(new GridLayoutManager(context, 3));
    SpacesItemDecoration itemDecoration = new SpacesItemDecoration(context, 0.5f, 0.5f);
    itemDecoration.setMode(2);
    recyclerView.addItemDecoration(itemDecoration);
  }

  public void bind(HealthCenterBean.HeaderData headerData, int position,
      HealthMainAdapter.HealthMainListener listener) {
    // A missing header still renders: an empty HeaderData is bound instead, so every field read
    // below has an object to read. HeaderData is an inner class, which is why an outer
    // HealthCenterBean is created first.
    if (headerData == null) {
      headerData = new HealthCenterBean().new HeaderData();
    }
    this.listener = listener;
    // The weight field fills scoreView and the score field fills weightView. A zero in either
    // shows the publishPost string instead of "0".
    if (headerData.weight == 0) {
      scoreView.setText(context.getString(R.string.publishPost));
    } else {
      scoreView.setText(String.valueOf(headerData.weight));
    }
    if (headerData.score == 0) {
      weightView.setText(context.getString(R.string.publishPost));
    } else {
      weightView.setText(String.valueOf(headerData.score));
    }
    // Made visible on each bind. Shape codes 1 to 9 each pick their own icon and label; any other
    // code, including 0, falls to the default branch with the bz icon and a fixed literal label.
    bodilyFormImage.setVisibility(View.VISIBLE);
    switch (headerData.shape) {
      case 1:
        bodilyFormImage.setImageResource(R.drawable.icon_bodily_form_yxfp);
        bodilyFormText.setText(context.getString(R.string.bodily_yxfp));
        break;
      case 2:
        bodilyFormImage.setImageResource(R.drawable.icon_bodily_form_ydbz);
        bodilyFormText.setText(context.getString(R.string.bodily_ydbz));
        break;
      case 3:
        bodilyFormImage.setImageResource(R.drawable.icon_bodily_form_ps);
        bodilyFormText.setText(context.getString(R.string.bodily_ps));
        break;
      case 4:
        bodilyFormImage.setImageResource(R.drawable.icon_bodily_form_bz);
        bodilyFormText.setText(context.getString(R.string.bodily_bz));
        break;
      case 5:
        bodilyFormImage.setImageResource(R.drawable.icon_bodily_form_psjr);
        bodilyFormText.setText(context.getString(R.string.bodily_psjr));
        break;
      case 6:
        bodilyFormImage.setImageResource(R.drawable.icon_bodily_form_fp);
        bodilyFormText.setText(context.getString(R.string.bodily_fp));
        break;
      case 7:
        bodilyFormImage.setImageResource(R.drawable.icon_bodily_form_pp);
        bodilyFormText.setText(context.getString(R.string.bodily_pp));
        break;
      case 8:
        bodilyFormImage.setImageResource(R.drawable.icon_bodily_form_bzjr);
        bodilyFormText.setText(context.getString(R.string.bodily_bzjr));
        break;
      case 9:
        bodilyFormImage.setImageResource(R.drawable.icon_bodily_form_fcjr);
        bodilyFormText.setText(context.getString(R.string.bodily_fcjr));
        break;
      default:
        bodilyFormImage.setImageResource(R.drawable.icon_bodily_form_bz);
        bodilyFormText.setText("体型未知");
        break;

    }
    // Nine values in a fixed order, each turned into text, are handed to the adapter in this
    // order. BIM and protein come through getters rather than raw fields.
    List<String> itemList = new ArrayList<>();
    itemList.add(String.valueOf(headerData.body_age));
    itemList.add(String.valueOf(headerData.body_fat_rate));
    itemList.add(headerData.getBim());
    itemList.add(String.valueOf(headerData.visceral_adipose_grade));
    itemList.add(String.valueOf(headerData.muscle_volume));
    itemList.add(String.valueOf(headerData.skeletal_muscle_rate));
    itemList.add(String.valueOf(headerData.basal_metabolic_amount));
    itemList.add(String.valueOf(headerData.water));
    itemList.add(String.valueOf(headerData.getProtein()));
    // A new adapter is built and set on every bind, replacing the one from the holder's previous
    // data.
    HealthCenterAdapter adapter = new HealthCenterAdapter(context, itemList, position);
    recyclerView.setAdapter(adapter);

    // onTargetClick fires on every bind whenever a listener is set, without any tap.
    if (this.listener != null) {
      this.listener.onTargetClick();
    }

    // Any grid item tap is reported as onChartClick. It reads the field, so it follows whichever
    // listener the latest bind stored.
    adapter.setItemClickListener(() -> {
      if (HeadViewHolder.this.listener != null) {
        HeadViewHolder.this.listener.onChartClick();
      }
    });

  }

  @Override
  public void accept(View v) throws Exception {
    // Dispatch is by view id: the chart group and the start-scale view each call their own
    // listener method, and other ids fall to the empty default. Each path is skipped while no
    // listener is stored.
    switch (v.getId()) {
      case R.id.tv_score:
      case R.id.iv_bodily_form:
      case R.id.ring_img:
      case R.id.view2:
      case R.id.tv_score_txt:
      case R.id.tv_weight:
      case R.id.tv_bodily_form:
        if (listener != null) {
          listener.onChartClick();
        }
        break;
      case R.id.tv_start_scale:
        if (listener != null) {
          listener.onRecommendClick();
        }
        break;
      default:
        break;
    }
  }
}
