/*
 * Lists the privileges of a payment screen, showing each PrivilegeBean's title and value_content
 * in an item_yoga_school_pay row. The list is handed in once through the constructor, and a null
 * list shows no rows.
 */
package com.rendalor.cn.adapter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rendalor.cn.R;
import com.rendalor.cn.model.bean.YogaSchoolPrivilegeResultBean.PrivilegeBean;

import java.util.ArrayList;

public class YogaSchoolPayAdapter extends RecyclerView.Adapter {
  private Context context;
  private ArrayList<PrivilegeBean> privileges;

  /**
   * Holds the title and value text views, found once when the row is created.
   */
  final class YogaSchoolPayViewHolder extends RecyclerView.ViewHolder {
    TextView titleView;
    TextView valueView;
    YogaSchoolPayViewHolder(View v){
      super(v);
      titleView= (TextView) v.findViewById(R.id.tv_name);
      valueView= (TextView) v.findViewById(R.id.tv_value);
    }
  }

  public YogaSchoolPayAdapter(Context context, ArrayList<PrivilegeBean> privileges) {
    this.context=context;
    this.privileges=privileges;
  }

  @Override
  public int getItemCount() {
    return privileges==null?0:privileges.size();
  }

  @Override
  public long getItemId(int position) {
    // The item id is just the row position, so it only marks a row until the list changes.
    return position;
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    YogaSchoolPayViewHolder yogaSchoolPayViewHolder= (YogaSchoolPayViewHolder) holder;
    // The list is read as it is when each row is bound, so a change made to it later shows only
    // once the rows bind again.
    PrivilegeBean privilegeBean=privileges.get(position);
    yogaSchoolPayViewHolder.titleView.setText(privilegeBean.title);
    yogaSchoolPayViewHolder.valueView.setText(privilegeBean.value_content);
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View itemView= LayoutInflater.from(context).inflate(R.layout.item_yoga_school_pay,parent,false);
    return new YogaSchoolPayViewHolder(itemView);
  }
}
