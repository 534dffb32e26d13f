/*
 * Maps each bean in a mixed evaluation list to a row item for a BaseExpandableAdapter and forwards
 * row events to one outside listener. getViewTypeKey turns a bean's class into a key from 1 to 5,
 * and createItem builds the matching AdapterItem for that key. The head and delete items get this
 * adapter as their callback. onDelete and onDate relay those callbacks to the OnEvaluateListener
 * given through setOnEvaluateListener, and do nothing until one is set.
 */
package com.rendalor.cn.module.health;

import android.content.Context;

import com.rendalor.cn.model.bean.HealthDeleteBean;
import com.rendalor.cn.model.bean.HealthEvaluateChildBean;
import com.rendalor.cn.model.bean.HealthEvaluateGroupBean;
import com.rendalor.cn.model.bean.HealthEvaluateHeadBean;
import com.rendalor.cn.model.bean.HealthEvaluateStandardBean;
import com.rendalor.cn.model.item.HealthChildItem;
import com.rendalor.cn.model.item.HealthDeleteItem;
import com.rendalor.cn.model.item.HealthGroupItem;
import com.rendalor.cn.model.item.HealthHeadItem;
import com.rendalor.cn.model.item.HealthStandardItem;
import com.rendalor.cn.widget.expandablerecycleradapter.AdapterItem;
import com.rendalor.cn.widget.expandablerecycleradapter.BaseExpandableAdapter;

import java.util.List;

/**
 * 体测评估
 */
public class HealthEvaluateAdapter extends BaseExpandableAdapter implements HealthDeleteItem.OnDeleteListener,HealthHeadItem.OnHeadDateListener{

    /**
     * These type keys are constant final fields, which is what lets createItem use them as switch
     * case labels.
     */
    private final int typeHead = 1;

    private final int typeStandard = 2;

    private final int typeGroup = 3;

    private final int typeChild = 4;

    private final int typeDelete = 5;
    private Context context;
    /**
     * Fixed at construction and handed to each head item as createItem builds it.
     */
    private boolean isSingle = false;

    public HealthEvaluateAdapter(List<Object> items,Context context,boolean isSingle) {
        super(items);
        this.context = context;
        this.isSingle = isSingle;
    }

    /**
     * 根据viewType这个键创建item对象
     */
    @Override
    public AdapterItem<Object> createItem(Object key) {
        // The key comes from getViewTypeKey as a boxed int; an unrecognised bean yields -1, which
        // matches no case, so this method returns null.
        switch ((int) key) {
            case typeHead:
                HealthHeadItem headItem = new HealthHeadItem();
                headItem.setOnDeleteListener(this);
                headItem.setIsSingle(isSingle);
                return headItem;
            case typeStandard:
                return new HealthStandardItem();
            case typeGroup:
                // Only the group item receives the context passed to the constructor.
                return  new HealthGroupItem(context);
            case typeChild:
                return  new HealthChildItem();
            case typeDelete:
                HealthDeleteItem deleteItem = new HealthDeleteItem();
                deleteItem.setOnDeleteListener(this);
                return deleteItem;
        }
        return null;
    }

    /**
     * 使用viewType这个键作为键
     */
    @Override
    public Object getViewTypeKey(Object item) {
        if (item instanceof HealthEvaluateHeadBean) {
            return typeHead;
        } else if (item instanceof HealthEvaluateStandardBean) {
            return typeStandard;
        } else if (item instanceof  HealthEvaluateGroupBean){
            return typeGroup;
        } else if (item instanceof  HealthEvaluateChildBean) {
            return typeChild;
        } else if (item instanceof  HealthDeleteBean) {
            return typeDelete;
        } else {
            // Any other object, including null, falls through to -1, because instanceof is false
            // for null.
            return -1;
        }
    }

    @Override
    public void onDelete() {
        // Head and delete items call back here; the null check makes those taps do nothing until
        // setOnEvaluateListener has been called.
        if (listener!=null) {
            listener.onDeleteClick();
        }
    }

    @Override
    public void onDate(long time) {
        if (listener!=null) {
            listener.onDateSelected(time);
        }
    }

    /**
     * Sets the delete and date listener.
     */
    public void setOnEvaluateListener(OnEvaluateListener listener) {
        this.listener = listener;
    }
    private OnEvaluateListener listener;
   public interface OnEvaluateListener {
        void onDeleteClick();
        void onDateSelected(long time);
    }
}
