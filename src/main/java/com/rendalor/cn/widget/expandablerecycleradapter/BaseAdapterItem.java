/*
 * View holder around an AdapterItem: the constructor inflates the item's layout without attaching
 * it, makes the row clickable, then runs onBindViews and onSetViews once, before any onUpdateViews
 * call.
 */
package com.rendalor.cn.widget.expandablerecycleradapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public class BaseAdapterItem extends RecyclerView.ViewHolder {
  private AdapterItem<Object> adapterItem;

  BaseAdapterItem(Context context, ViewGroup parent, AdapterItem<Object> item) {
    super(LayoutInflater.from(context).inflate(item.getLayoutResId(), parent, false));
    itemView.setClickable(true);
    this.adapterItem = item;
    adapterItem.onBindViews(itemView);
    adapterItem.onSetViews();
  }

  public AdapterItem<Object> getAdapterItem() {
    return adapterItem;
  }
}
