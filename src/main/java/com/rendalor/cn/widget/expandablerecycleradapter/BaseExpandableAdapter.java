/*
 * Shows a tree of models as a flat RecyclerView list. The constructor flattens the models,
 * descending only into expanded ExpandableListItem nodes. Expanding or collapsing a parent splices
 * its visible subtree into or out of items, with matching insert and remove notifications. Rows
 * report toggles through ParentListItemExpandCollapseListener, which onBindViewHolder installs on
 * them, and the outer ExpandCollapseListener gets positions counted among expandable rows only.
 * onCreateViewHolder uses the type key saved by the preceding getItemViewType call.
 */
package com.rendalor.cn.widget.expandablerecycleradapter;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseExpandableAdapter extends RecyclerView.Adapter
    implements ExpandableAdapterItem.ParentListItemExpandCollapseListener {
  /**
   * Flat list of visible rows in depth-first order: an expanded parent is followed by its visible
   * descendants, so row positions equal indexes here.
   */
  private List<Object> items = new ArrayList<>();
  private List<RecyclerView> recyclerViews;
  private ViewTypeRegistry viewTypeRegistry = new ViewTypeRegistry();
  /** 最近一次 getItemViewType 得到的类型键，供 onCreateViewHolder 使用 */
  private Object viewTypeKey;
  /**
   * Rows inserted for nested descendants during the current expandItem call. It is shared with
   * insertChildren so that the next direct child lands after them, and it is reset at the start of
   * each expansion.
   */
  private int extraOffset;
  private ExpandCollapseListener expandCollapseListener;

  protected BaseExpandableAdapter(List<Object> modelList) {
    // With a null list the adapter stays empty and recyclerViews stays null, so attached
    // RecyclerViews are never recorded.
    if (modelList == null) {
      return;
    }
    flattenItems(modelList);
    this.recyclerViews = new ArrayList<>();
  }

  public void setExpandCollapseListener(ExpandCollapseListener listener) {
    this.expandCollapseListener = listener;
  }

  /** 将树结构数据转化为一维数组列表数据 */
  private void flattenItems(List<?> modelList) {
    // Depth-first: [A expanded with a1, a2; B] becomes [A, a1, a2, B]. A collapsed parent, or one
    // with no children, adds only itself.
    for (Object item : modelList) {
      if (item instanceof ExpandableListItem) {
        ExpandableListItem parentListItem = (ExpandableListItem) item;
        items.add(parentListItem);
        if (parentListItem.isExpanded()) {
          List childItemList = parentListItem.getChildItemList();
          if (childItemList == null || childItemList.isEmpty()) {
            continue;
          }
          flattenItems(childItemList);
        }
      } else {
        items.add(item);
      }
    }
  }

  @Override
  public int getItemCount() {
    return (items == null) ? 0 : items.size();
  }

  @Override
  public void onItemCollapsed(int position) {
    Object item = items.get(position);
    if (item instanceof ExpandableListItem) {
      collapseItem((ExpandableListItem) item, position, true);
    }
  }

  @Override
  public void onItemExpanded(int position) {
    // 忽略越界引起的异常
    try {
      Object item = items.get(position);
      if (item instanceof ExpandableListItem) {
        // Passing false reinserts nested children only where they are themselves marked expanded.
        expandItem((ExpandableListItem) item, position, true, false);
      }
    } catch (IndexOutOfBoundsException e) {
    }
  }

  private void collapseItem(ExpandableListItem parentListItem, int parentPosition,
      boolean shouldNotify) {
    if (parentListItem.isExpanded()) {
      List childItemList = parentListItem.getChildItemList();
      if (childItemList != null && !childItemList.isEmpty()) {
        // Runs before removal, so the parent's row view, still at parentPosition, can update its
        // indicator.
        notifyExpansionToggled(parentPosition, false);
        int childItemListSize = childItemList.size();
        // Children are removed from last to first; childIndex skips the visible descendants of
        // earlier children, which are still in the list. A nested expanded child is collapsed
        // first so its own descendants are gone before it is removed.
        for (int i = childItemListSize - 1; i >= 0; i--) {
          // Example: parent at 0 with children [c0 expanded with x, y; c1] gives rows [P, c0, x,
          // y, c1]. For i = 1 the index is 2 plus c0's 2 descendants, which is 4, i.e. c1. For i =
          // 0 the index is 1, so c0 is collapsed and then removed.
          int childIndex = i + parentPosition + 1;
          for (int j = 0; j < i; j++) {
            Object previousItem = childItemList.get(j);
            if (previousItem instanceof ExpandableListItem) {
              childIndex += countVisibleDescendants((ExpandableListItem) previousItem);
            }
          }
          Object listItem = items.get(childIndex);
          if (listItem instanceof ExpandableListItem) {
            try {
              // The nested call sends its own removal notifications and marks the child collapsed,
              // so re-expanding this parent shows only its direct children.
              collapseItem((ExpandableListItem) listItem, childIndex, false);
            } catch (Exception e) {
              e.printStackTrace();
            }
          }
          items.remove(childIndex);
        }
        int startDeletePosition = parentPosition + 1;
        // Only direct children are counted here; rows of nested descendants were already reported
        // by the recursive calls.
        notifyItemRangeRemoved(startDeletePosition, childItemListSize);
        parentListItem.setExpanded(false);
        // Rebinds every row after the parent, so each ExpandableAdapterItem stores its shifted
        // position as itemIndex.
        notifyItemRangeChanged(startDeletePosition, items.size() - parentPosition - 1);
      }
      if (!shouldNotify || expandCollapseListener == null) {
        return;
      }

      // 发出通知，需要减去之前非可展开项的数量
      final int offset = countPlainItemsBefore(parentPosition);
      // Example: with rows [P0, a, b, P1], collapsing P1 at 3 subtracts 2 plain rows, so the
      // listener gets 1.
      expandCollapseListener.onItemCollapsed(parentPosition - offset);
    }
  }

  /** Number of rows shown below an item for its expanded descendants. */
  private int countVisibleDescendants(ExpandableListItem item) {
    // A collapsed item counts 0; otherwise each child counts 1 plus its own visible descendants.
    int count = 0;
    List childItemList = item.getChildItemList();
    if (item.isExpanded() && childItemList != null) {
      for (Object child : childItemList) {
        count++;
        if (child instanceof ExpandableListItem) {
          count += countVisibleDescendants((ExpandableListItem) child);
        }
      }
    }
    return count;
  }

  /** 切换Item的展开状态通知 */
  private void notifyExpansionToggled(int position, boolean isExpanded) {
    if (recyclerViews == null || recyclerViews.isEmpty()) {
      return;
    }
    RecyclerView recyclerView = recyclerViews.get(0);

    // This is null when the row is not laid out; the call on it then throws inside the try, and
    // the toggle callback is skipped.
    BaseAdapterItem parentViewHolder =
        (BaseAdapterItem) recyclerView.findViewHolderForAdapterPosition(position);
    try {
      AdapterItem<Object> adapterItem = parentViewHolder.getAdapterItem();
      if (adapterItem != null && adapterItem instanceof ExpandableAdapterItem) {
        ((ExpandableAdapterItem) adapterItem).onExpansionToggled(isExpanded);
      }
    } catch (Exception e) {
    }
  }

  private void expandItem(ExpandableListItem parentListItem, int position, boolean shouldNotify,
      boolean isExpanded) {
    // isExpanded true expands the whole subtree, marking every nested parent expanded.
    List childItemList = parentListItem.getChildItemList();
    if (childItemList != null && !childItemList.isEmpty()) {
      parentListItem.setExpanded(true);
      int childItemListSize = childItemList.size();
      extraOffset = 0;
      for (int i = 0; i < childItemListSize; i++) {
        int childIndex = i + position + 1;
        Object listItem = childItemList.get(i);
        // Example: parent at 0 with children [c0 expanded with x, y; c1]. c0 goes to 1, and
        // insertChildren puts x at 2 and y at 3, leaving extraOffset at 2, so c1 goes to 1 + 0 + 1
        // + 2 = 4.
        childIndex += extraOffset;
        items.add(childIndex, listItem);
        notifyItemInserted(childIndex);
        if (listItem instanceof ExpandableListItem
            && (isExpanded || ((ExpandableListItem) listItem).isExpanded())) {
          insertChildren((ExpandableListItem) listItem, childIndex, isExpanded);
        }
      }
      if (position != items.size() - 1) {
        notifyItemRangeChanged(position, items.size() - 1);
      }
    }
    if (!shouldNotify || expandCollapseListener == null) {
      return;
    }

    // 发出通知，需要减去之前非可展开项的数量
    final int offset = countPlainItemsBefore(position);
    expandCollapseListener.onItemExpanded(position - offset);
  }

  private void insertChildren(ExpandableListItem parentListItem, int parentPosition,
      boolean isExpanded) {
    List childItemList = parentListItem.getChildItemList();
    if (childItemList != null && !childItemList.isEmpty()) {
      parentListItem.setExpanded(true);
      int childItemListSize = childItemList.size();
      // extraOffset - startOffset is the number of rows already inserted below this parent, nested
      // ones included, so each child follows its previous sibling's whole subtree.
      int startOffset = extraOffset;
      for (int i = 0; i < childItemListSize; i++) {
        extraOffset++;
        int childIndex = parentPosition + extraOffset - startOffset;
        Object listItem = childItemList.get(i);
        items.add(childIndex, listItem);
        notifyItemInserted(childIndex);
        if (listItem instanceof ExpandableListItem
            && (isExpanded || ((ExpandableListItem) listItem).isExpanded())) {
          insertChildren((ExpandableListItem) listItem, childIndex, isExpanded);
        }
      }
    }
  }

  /**
   * 返回给定索引前面的项目的数量，这些索引不是 ExpandableListItems。
   * 可以从位置中减去该数量以获得补偿的位置偏移量。
   *
   * @param index 要检查的上限（不包括）。
   * @return 索引前面非 ExpandableListItems 的数量。
   */
  private int countPlainItemsBefore(int index) {
    if (index == 0) {
      return 0;
    }
    int total = 0;
    for (int i = 0; i < index; i++) {
      if (!(getItem(i) instanceof ExpandableListItem)) {
        total += 1;
      }
    }
    return total;
  }

  protected Object getItem(int position) {
    if (position >= 0 && position < items.size()) {
      return items.get(position);
    }
    return null;
  }

  @Override
  @Deprecated
  public int getItemViewType(int position) {
    // With the default getViewTypeKey every row gets key -1, and so every row shares one view
    // type.
    viewTypeKey = getViewTypeKey(items.get(position));
    return viewTypeRegistry.getViewType(viewTypeKey);
  }

  public Object getViewTypeKey(Object content) {
    return -1;
  }

  public abstract AdapterItem<Object> createItem(Object type);

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    AdapterItem<Object> adapterItem = createItem(viewTypeKey);
    return new BaseAdapterItem(parent.getContext(), parent, adapterItem);
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  @Override
  public void onBindViewHolder(
      RecyclerView.ViewHolder holder, int position) {
    BaseAdapterItem baseAdapterItem = (BaseAdapterItem) holder;
    // createItem must return an ExpandableAdapterItem for expandable models, or this cast fails.
    if (items.get(position) instanceof ExpandableListItem) {
      ((ExpandableAdapterItem) baseAdapterItem.getAdapterItem())
          .setParentListItemExpandCollapseListener(this);
    }
    baseAdapterItem.getAdapterItem().onUpdateViews(items.get(position), position);
  }

  @Override
  public void onAttachedToRecyclerView(RecyclerView recyclerView) {
    super.onAttachedToRecyclerView(recyclerView);
    if (this.recyclerViews != null) {
      this.recyclerViews.add(recyclerView);
    }
  }

  @Override
  public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
    super.onDetachedFromRecyclerView(recyclerView);
    if (this.recyclerViews != null) {
      this.recyclerViews.remove(recyclerView);
    }
  }

  /**
   * 展开、折叠状态改变的监听
   */
  public interface ExpandCollapseListener {
    void onItemExpanded(int position);

    void onItemCollapsed(int position);
  }
}
