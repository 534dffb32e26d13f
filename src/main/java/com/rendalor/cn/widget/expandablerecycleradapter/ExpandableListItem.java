/*
 * Tree-node model contract: a child list plus an expanded flag that the adapter reads and sets.
 */
package com.rendalor.cn.widget.expandablerecycleradapter;

import java.util.List;

public interface ExpandableListItem {

  List<?> getChildItemList();

  boolean isExpanded();

  void setExpanded(boolean expanded);
}
