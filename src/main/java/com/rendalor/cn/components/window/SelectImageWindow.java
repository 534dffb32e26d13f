/*
 * Full-screen popup, inflated from window_select_image, that lets the user pick an image source:
 * camera, album or cancel. The constructor binds a click handler to each view. Camera and album
 * call the matching SelectImageCallback method and then dismiss. Cancel and the space view only
 * dismiss. show places the popup at the bottom and dims the host window to 0.7 alpha, and the
 * dismiss listener sets it back to 1. The same Window should therefore be passed to both the
 * constructor and show.
 */
package com.rendalor.cn.components.window;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import androidx.annotation.NonNull;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;

import com.rendalor.cn.R;
import com.rendalor.cn.components.widget.RxView;

import java.util.concurrent.TimeUnit;

public class SelectImageWindow extends PopupWindow {

    private View mSpaceView;
    private Button mBtnCamera, mBtnAlbum, mBtnCancel;

    /**
     * The window passed here is the one the dismiss listener restores, so it should be the one
     * later dimmed by show.
     */
    public SelectImageWindow(@NonNull Context context,Window window,SelectImageCallback callback) {
        super(context);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // Focusable lets the popup receive key events such as back.
        setFocusable(true);
        View view = ((LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.window_select_image, null);
        // The views must be looked up before the click handlers below subscribe to these fields.
        assignViews(view);
        setContentView(view);
        setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.transparent)));
        setAnimationStyle(R.style.PopupAnimationStyle);
        // A tap on the space view closes the popup without calling the callback.
        RxView.clicks(mSpaceView)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new RxView.Consumer<View>() {
                    @Override
                    public void accept(View view) throws Exception {
                        dismiss();
                    }
                });
        RxView.clicks(mBtnCancel)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new RxView.Consumer<View>() {
                    @Override
                    public void accept(View view) throws Exception {
                        dismiss();
                    }
                });
        RxView.clicks(mBtnCamera)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new RxView.Consumer<View>() {
                    @Override
                    public void accept(View view) throws Exception {
                        // The callback runs before dismiss, so the choice is handed off first and
                        // the window alpha is restored afterwards.
                        callback.openCamera();
                        dismiss();
                    }
                });
        RxView.clicks(mBtnAlbum)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new RxView.Consumer<View>() {
                    @Override
                    public void accept(View view) throws Exception {
                        callback.openAlbum();
                        dismiss();
                    }
                });
        // Undoes the dimming from show, whichever handler or outside action closed the popup.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = window.getAttributes();
                lp.alpha = 1f;
                window.setAttributes(lp);
            }
        });
    }

    /**
     * Shows the popup at the bottom of the parent's window and dims the given window to 70%
     * opacity until dismissal.
     */
    public void show(View parent,Window window){
        showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.alpha = 0.7f;
        window.setAttributes(lp);
    }

    private void assignViews(View view) {
        mSpaceView = view.findViewById(R.id.spaceView);
        mBtnCamera = (Button) view.findViewById(R.id.btn_camera);
        mBtnAlbum = (Button) view.findViewById(R.id.btn_album);
        mBtnCancel = (Button) view.findViewById(R.id.btn_cancel);
    }

    /**
     * Receives the user's choice; the popup dismisses itself right after either method returns.
     */
    public interface SelectImageCallback{
        void openCamera();
        void openAlbum();
    }
}
