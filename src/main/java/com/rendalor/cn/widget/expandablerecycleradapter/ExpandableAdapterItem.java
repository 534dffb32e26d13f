/*
 * Base for rows of expandable models. onUpdateViews records the bound model and its flat adapter
 * position. doExpandOrCollapse uses them to flip the row's state, calling onExpansionToggled for
 * the visual change first and then reporting the position to the listener that the adapter
 * installs at bind time. Nothing toggles until that listener is set.
 */
package com.rendalor.cn.widget.expandablerecycleradapter;

public abstract class ExpandableAdapterItem extends AdapterItem {
  /** 可扩展数据项 */
  private ExpandableListItem mExpandableListItem;
  /** 展开或折叠监听回调 */
  private ParentListItemExpandCollapseListener mParentListItemExpandCollapseListener;
  /** 数据项位置 */
  private int itemIndex = -1;

  @Override
  public void onUpdateViews(Object model, int position) {
    // itemIndex stays -1 until the first bind; a model that is not an ExpandableListItem updates
    // the index but keeps the previous model.
    itemIndex = position;
    if (model instanceof ExpandableListItem) {
      mExpandableListItem = (ExpandableListItem) model;
    }
  }

  /**
   * 获取可扩展数据项
   */
  public ExpandableListItem getExpandableListItem() {
    return mExpandableListItem;
  }

  /**
   * 获取数据项位置
   */
  public int getItemIndex() {
    return itemIndex;
  }

  /** 返回展开或折叠监听 */
  public ParentListItemExpandCollapseListener getParentListItemExpandCollapseListener() {
    return mParentListItemExpandCollapseListener;
  }

  /**
   * 设置展开或折叠监听
   */
  public void setParentListItemExpandCollapseListener(
      ParentListItemExpandCollapseListener parentListItemExpandCollapseListener) {
    mParentListItemExpandCollapseListener = parentListItemExpandCollapseListener;
  }

  /**
   * 展开状态回调
   */
  private void expandView() {
    if (mParentListItemExpandCollapseListener != null) {
      onExpansionToggled(true);
      // This is the flat position from the last bind; the adapter rebinds shifted rows after
      // expanding or collapsing to keep it current.
      mParentListItemExpandCollapseListener.onItemExpanded(itemIndex);
    }
  }

  /**
   * 折叠状态回调
   */
  private void collapseView() {
    if (mParentListItemExpandCollapseListener != null) {
      onExpansionToggled(false);
      mParentListItemExpandCollapseListener.onItemCollapsed(itemIndex);
    }
  }

  /**
   * 根据当前展开状态切换展开或折叠
   */
  protected void doExpandOrCollapse() {
    // A model with a null or empty child list never toggles, and onExpansionToggled is not called.
    if (mExpandableListItem != null
        && mExpandableListItem.getChildItemList() != null
        && !mExpandableListItem.getChildItemList().isEmpty()) {
      if (getExpandableListItem().isExpanded()) {
        collapseView();
      } else {
        expandView();
      }
    }
  }

  /**
   * 当展开或折叠父项的事件发生时调用
   *
   * 1.子视图可以在这里使用动画，以可视方式指示展开或折叠状态
   * 2.可以更新内部状态，例如更改箭头的方向
   *
   * @param isExpanded 项目是展开（true）还是折叠（false）
   */
  public abstract void onExpansionToggled(boolean isExpanded);

  /**
   * @return 点击条目视图是否应切换展开状态，默认为 true
   */
  public boolean shouldItemViewClickToggleExpansion() {
    return true;
  }

  /**
   * 展开或折叠监听
   */
  public interface ParentListItemExpandCollapseListener {
    void onItemExpanded(int position);

    void onItemCollapsed(int position);
  }
}
