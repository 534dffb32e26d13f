package com.rendalor.cn.widget;

import android.content.Context;

import com.rendalor.cn.model.bean.ExpressionBean;

import java.util.List;

/**
 * The keyboard's bottom row of packages: the same tabs as TitleAdapter, marked together with it.
 */
public class ExpressionAdapter2 extends TitleAdapter {

    public ExpressionAdapter2(Context context, List<ExpressionBean.Emoticon> emoticons) {
        super(context, emoticons);
    }
}
