/*
 * Adds spacing around RecyclerView items, with the rule chosen by an integer mode; rules exist for
 * modes 1 to 13. Constructors fill different subsets of the spacing fields, all but the first
 * converting from dp to pixels, and getItemOffsets reads only the fields its mode uses. Most modes
 * decide by the item's adapter position, often treating the first or last item differently.
 */
package com.rendalor.cn.common;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rendalor.cn.utils.CommonUtil;

public class SpacesItemDecoration extends RecyclerView.ItemDecoration {
    /**
     * 竖间隔
     */
    private int spacing;
    /**
     * 横间隔
     */
    private int horizontalSpacing;

    /**
     * Top gap in modes 3 to 6, 9 and 10.
     */
    private int verticalSpacing;
    /**
     * Right gap in modes 3, 4 and 6.
     */
    private int rightSpacing;

    /**
     * Default 1, a vertical list with top gaps; setMode can change it after construction.
     */
    private int mode = 1;
    /**
     * Bottom gap in modes 3 to 6.
     */
    private int bottomSpacing;
    /**
     * Left gap of the first item in mode 6.
     */
    private int firstLeftSpacing;
    /**
     * Mode 1 only: whether position 0 also gets the top gap.
     */
    private boolean includeFirstTop = true;
    /**
     * Mode 1 only: when true, every item gets a bottom gap instead of top gaps.
     */
    private boolean bottomOnly = false;

    /**
     * 竖间隔
     */
    public SpacesItemDecoration(int spacing, int mode) {
        // Values are pixels, unlike the other constructors, which take dp.
        this.spacing = spacing;
        this.mode = mode;
    }

    /**
     * 网格间隔
     *
     * @param verticalSpacing   竖间隔
     * @param horizontalSpacing 横间隔
     */
    public SpacesItemDecoration(Context context, float verticalSpacing, float horizontalSpacing) {
        // Mode stays 1 here, so the grid rule of mode 2 applies only after setMode(2); spacing
        // becomes its row gap.
        this.spacing = CommonUtil.dpToPx(context, verticalSpacing);
        this.horizontalSpacing = CommonUtil.dpToPx(context, horizontalSpacing);
    }

    /**
     * @param horizontalSpacing     横间隔
     * @param verticalSpacing       竖间隔
     * @param rightSpacing          右边
     * @param bottomSpacing         下边
     * @param mode                  间隔模式
     */
    public SpacesItemDecoration(Context context, float horizontalSpacing, float verticalSpacing, float rightSpacing, float bottomSpacing, int mode) {
        this.horizontalSpacing = CommonUtil.dpToPx(context, horizontalSpacing);
        this.verticalSpacing = CommonUtil.dpToPx(context, verticalSpacing);
        this.rightSpacing = CommonUtil.dpToPx(context, rightSpacing);
        this.bottomSpacing = CommonUtil.dpToPx(context, bottomSpacing);
        this.mode = mode;
    }

    /**
     * 竖间隔
     *
     * @param bottomSpacing dp
     * @param bottomOnly    为true，只保留下间隔，去除上间隔
     */
    public SpacesItemDecoration(Context context, float bottomSpacing, boolean bottomOnly) {
        // Mode stays 1, so with bottomOnly true every item gets only this bottom gap.
        this.spacing = CommonUtil.dpToPx(context, bottomSpacing);
        this.bottomOnly = bottomOnly;
    }

    public SpacesItemDecoration(Context context, int spacing) {
        this.spacing = CommonUtil.dpToPx(context, spacing);
    }

    public SpacesItemDecoration(Context context, int spacing, boolean isTop) {
        this.spacing = CommonUtil.dpToPx(context, spacing);
        // isTop false drops the top gap of position 0 in mode 1.
        includeFirstTop = isTop;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        switch (mode) {
            case 1: {
                // Example with spacing 8: position 0 gets top 8 only if includeFirstTop, every
                // later item gets top 8; with bottomOnly each item gets bottom 8 and no top.
                int childAdapterPosition = parent.getChildAdapterPosition(view);
                if (bottomOnly) {
                    outRect.bottom = spacing;
                } else {
                    if (childAdapterPosition != 0) {
                        outRect.top = spacing;
                    } else {
                        if (includeFirstTop) {
                            outRect.top = spacing;
                        }
                    }
                }
            }
            break;
            case 2: {
                int childAdapterPosition = parent.getChildAdapterPosition(view);
                // Column is position modulo span count, e.g. span 3 and position 4 give column 1;
                // this assumes every item spans one cell, and the cast requires a
                // GridLayoutManager.
                int columnCount = childAdapterPosition % ((GridLayoutManager) parent.getLayoutManager()).getSpanCount();
                //每行设置左选项间距（第一列除外）
                if (columnCount != 0) {
                    outRect.left = horizontalSpacing;
                }
                //顶部间距
                if (childAdapterPosition + 1 > ((GridLayoutManager) parent.getLayoutManager()).getSpanCount()) {
                    // Positions 0 to span-1 form the first row and get no top gap.
                    outRect.top = spacing;
                }
                outRect.bottom = 0;
                outRect.right = 0;
            }
            break;
            case 3: {
                int childAdapterPosition = parent.getChildAdapterPosition(view);
                //第一个item 的布局
                if (childAdapterPosition == 0) {
                    // Only the first item gets a left gap; all items share the top, right and
                    // bottom gaps.
                    outRect.set(horizontalSpacing, verticalSpacing, rightSpacing, bottomSpacing);
                } else {
                    //其他 item 布局
                    outRect.set(0, verticalSpacing, rightSpacing, bottomSpacing);
                }
            }
            break;
            case 4: {
                outRect.set(horizontalSpacing, verticalSpacing, rightSpacing, bottomSpacing);
            }
            break;
            case 5: {
                // With three items: position 0 gets top 0 and bottom b, 1 gets top v and bottom b,
                // 2 gets top v and bottom 0. A single item takes the first branch. Uses the
                // state's count, not the adapter's.
                int childAdapterPosition = parent.getChildAdapterPosition(view);
                //设置纵向间隔
                if (childAdapterPosition == 0) {
                    //第一项上下间隔
                    outRect.top = 0;
                    outRect.bottom = bottomSpacing;
                } else if (childAdapterPosition == (state.getItemCount() - 1)) {
                    //最后一项上下间隔
                    outRect.top = verticalSpacing;
                    outRect.bottom = 0;
                } else {
                    //其他项上下间隔
                    outRect.top = verticalSpacing;
                    outRect.bottom = bottomSpacing;
                }
            }
            break;
            case 6: {
                int childAdapterPosition = parent.getChildAdapterPosition(view);
                // Like mode 3, but other items take horizontalSpacing as left gap and the first
                // takes firstLeftSpacing.
                if (childAdapterPosition == 0) {
                    outRect.set(firstLeftSpacing, verticalSpacing, rightSpacing, bottomSpacing);
                } else {
                    outRect.set(horizontalSpacing, verticalSpacing, rightSpacing, bottomSpacing);
                }
            }
            break;
            case 7: {
                int childAdapterPosition = parent.getChildAdapterPosition(view);
                // A left gap of spacing before every item except the first.
                if (childAdapterPosition != 0) {
                    //其他 item 布局
                    outRect.set(spacing, 0, 0, 0);
                } else {
                    outRect.set(0, 0, 0, 0);
                }
            }
            break;
            case 8:
                // Without an adapter outRect is left unchanged; the last item gets a doubled
                // bottom, e.g. 10 becomes 20.
                if (parent.getAdapter() != null) {
                    int childAdapterPosition = parent.getChildAdapterPosition(view);
                    if (childAdapterPosition == parent.getAdapter().getItemCount() - 1) {
                        outRect.set(0, 0, 0, 2 * spacing);
                    } else {
                        outRect.set(0, 0, 0, spacing);
                    }
                }
                break;
            case 9: {
                int childAdapterPosition = parent.getChildAdapterPosition(view);
                // Positions 0, 1 and 2 get only the left gap; from position 3 on, the top gap is
                // added.
                if (childAdapterPosition <= 2) {
                    outRect.set(horizontalSpacing, 0, 0, 0);
                } else {
                    outRect.set(horizontalSpacing, verticalSpacing, 0, 0);
                }
            }
            break;
            case 10: {
                int childAdapterPosition = parent.getChildAdapterPosition(view);
                // Vertical gap between items, none above the first.
                if (childAdapterPosition == 0) {
                    outRect.set(0, 0, 0, 0);
                } else {
                    outRect.set(0, verticalSpacing, 0, 0);
                }
            }
            break;
            case 11: {
                if (parent.getAdapter() != null) {
                    int childAdapterPosition = parent.getChildAdapterPosition(view);
                    // Right gap after every item except the last; nothing is set without an
                    // adapter.
                    if (childAdapterPosition == parent.getAdapter().getItemCount() - 1) {
                        outRect.set(0, 0, 0, 0);
                    } else {
                        outRect.set(0, 0, spacing, 0);
                    }
                }
            }
            break;
            case 12: {
                if (parent.getAdapter() != null) {
                    int size = parent.getAdapter().getItemCount();
                    int childAdapterPosition = parent.getChildAdapterPosition(view);
                    // First and last items get no gap and those between get a bottom gap; with one
                    // item, position 0 matches both ends.
                    if (childAdapterPosition == 0 || childAdapterPosition == size - 1) {
                        outRect.set(0, 0, 0, 0);
                    } else {
                        outRect.set(0, 0, 0, spacing);
                    }
                }
            }
            break;
            case 13: {
                if (parent.getAdapter() != null) {
                    int childAdapterPosition = parent.getChildAdapterPosition(view);
                    // Bottom gap under every item except the last.
                    if (childAdapterPosition == parent.getAdapter().getItemCount() - 1) {
                        outRect.set(0, 0, 0, 0);
                    } else {
                        outRect.set(0, 0, 0, spacing);
                    }
                }
            }
            break;
            default:
        }
    }
}
