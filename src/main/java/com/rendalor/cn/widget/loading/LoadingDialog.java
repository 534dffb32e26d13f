/*
 * Modal dialog that shows an AVLoadingIndicatorView, using the style_yoga_loading_dialog theme
 * unless another theme is given. The indicator is looked up in onCreate, which runs on the first
 * show. show and dismiss start and stop the indicator together with the window, catching and
 * printing any exception they throw.
 */
package com.rendalor.cn.widget.loading;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.rendalor.cn.R;
import com.rendalor.cn.widget.avLoading.AVLoadingIndicatorView;

public class LoadingDialog extends Dialog {

    private AVLoadingIndicatorView loadingView;
    private Context context;

    public LoadingDialog(Context context) {
        super(context, R.style.style_yoga_loading_dialog);
        this.context = context;
    }

    public LoadingDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_yoga_loading);

        initViews();
        initEvents();
        initData();
    }

    /**
     * 初始化界面控件
     */
    private void initViews() {
        loadingView = findViewById(R.id.av_dialog_loading);
    }

    private void initEvents() {
    }

    private void initData() {
    }

    @Override
    public void show() {
        try{
            if (!super.isShowing()) {
                // The indicator is started only after super.show(), because the first show runs
                // onCreate, which is where loadingView is assigned. The isShowing check keeps a
                // second call from restarting it.
                super.show();
                if(loadingView!=null) {
                    loadingView.setVisibility(View.VISIBLE);
                    loadingView.show();
                }
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void dismiss() {
        try{
            if (loadingView != null) {
                loadingView.setVisibility(View.GONE);
                // The indicator is stopped and hidden before the window is dismissed.
                loadingView.hide();
            }
            super.dismiss();
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
