/*
 * Drives the partner creation screen by forwarding its three requests to PartnerRepository and
 * UploadPictureRepository and delivering each outcome back to the view. Every request turns the
 * loading indicator on, and every result path turns it off again before calling the matching view
 * method. Results are re-posted through a Handler bound to the constructing thread's Looper. The
 * view reference is dropped in unSubscribe, so replies that arrive after the screen goes away are
 * ignored.
 */
package com.rendalor.cn.module.partner;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import androidx.annotation.NonNull;

import com.rendalor.cn.base.source.UploadPictureRepository;
import com.rendalor.cn.base.source.UploadPictureSource;
import com.rendalor.cn.model.bean.PartnerInfo;
import com.rendalor.cn.model.bean.YogaPlanData;
import com.rendalor.cn.module.partner.source.PartnerDataSource;
import com.rendalor.cn.module.partner.source.PartnerRepository;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

public class PartnerCreatePresenter implements PartnerCreateContract.Presenter {
    /**
     * Null after unSubscribe; every callback checks it both before posting and again inside the
     * posted Runnable.
     */
    private PartnerCreateContract.View mView;
    private Handler mHandler;
    private PartnerRepository mSource;
    private UploadPictureRepository mUploadPicSource;

    /**
     * Registers itself with the view right away, so the view holds its presenter as soon as this
     * constructor returns.
     */
    public PartnerCreatePresenter(@NonNull PartnerCreateContract.View view) {
        mView = view;
        mView.setPresenter(this);
        // Looper.myLooper is the current thread's looper, so the presenter must be created on a
        // thread that has one, and all view calls then run on that thread.
        mHandler = new Handler(Looper.myLooper());
        mSource = new PartnerRepository();
        mUploadPicSource = new UploadPictureRepository();
    }

    @Override
    public void unSubscribe() {
        // Clearing the view stops data callbacks from posting, and removing all callbacks and
        // messages drops Runnables already queued. A Runnable that still runs finds mView null and
        // returns.
        mView = null;
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void getPlanListData() {
        // Requests made after unSubscribe are ignored without reaching the repository.
        if (mView != null) {
            mView.setLoadingIndicator(true);
            mSource.getPlanListData(new PartnerDataSource.Callback<HashMap<Integer, ArrayList<String>>>() {
                @Override
                public void onSuccess(HashMap<Integer, ArrayList<String>> data) {
                    // The check before posting avoids queuing work for a dropped view. The check
                    // inside run covers unSubscribe happening between post and run.
                    if (mView != null)
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (mView == null) return;
                                mView.setLoadingIndicator(false);
                                mView.getPlanListData(data);
                            }
                        });
                }

                @Override
                public void onFail(int errorCode, String errorDes) {
                    if (mView != null)
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (mView == null) return;
                                mView.setLoadingIndicator(false);
                                // Server-side failures, with code and description, go to the
                                // view's generic onFail.
                                mView.onFail(errorCode, errorDes);
                            }
                        });
                }

                @Override
                public void onError(Exception e) {
                    if (mView != null)
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (mView == null) return;
                                mView.setLoadingIndicator(false);
                                mView.onError(e);
                            }
                        });
                }
            });
        }
    }

    @Override
    public ArrayList<YogaPlanData> getPartnerPlans() {
        // Synchronous passthrough to the repository; it does not touch the view, the handler or
        // the loading indicator.
        return mSource.getPartnerPlans();
    }

    @Override
    public void uploadPic(Context context, Bitmap bitmap) {
        if (mView != null) {
            mView.setLoadingIndicator(true);
            // The repository receives the context and bitmap; on success the view gets back the
            // path string delivered by the callback.
            mUploadPicSource.uploadPicture(context, bitmap, new UploadPictureSource.Callback<String>() {
                @Override
                public void onSuccess(String imgPath) {
                    if (mView != null)
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (mView == null) return;
                                mView.setLoadingIndicator(false);
                                mView.uploadPicSuccess(imgPath);
                            }
                        });

                }

                @Override
                public void onFail(int errorCode, String errorDes) {
                    if (mView != null)
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (mView == null) return;
                                mView.setLoadingIndicator(false);
                                mView.onFail(errorCode, errorDes);
                            }
                        });
                }

                @Override
                public void onError(Exception e) {
                    if (mView != null)
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (mView == null) return;
                                mView.setLoadingIndicator(false);
                                mView.onError(e);
                            }
                        });
                }
            });
        }

    }

    @Override
    public void createPartner(LinkedHashMap<String, String> params) {
        if (mView != null) {
            mView.setLoadingIndicator(true);
            // params are handed to the repository as given, so their keys and order are decided by
            // the view.
            mSource.createPartner(params, new PartnerDataSource.Callback<PartnerInfo>() {
                @Override
                public void onSuccess(PartnerInfo partnerInfo) {
                    if (mView != null)
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (mView == null) return;
                                mView.setLoadingIndicator(false);
                                mView.createPartnerSuccess(partnerInfo);
                            }
                        });
                }

                @Override
                public void onFail(int errorCode, String errorDes) {
                    if (mView != null)
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (mView == null) return;
                                mView.setLoadingIndicator(false);
                                mView.onFail(errorCode,errorDes);
                            }
                        });
                }

                @Override
                public void onError(Exception e) {
                    if (mView != null)
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (mView == null) return;
                                mView.setLoadingIndicator(false);
                                // Unlike the other two requests, an exception here goes to
                                // createPartnerError instead of onError, while a server failure
                                // still goes to onFail.
                                mView.createPartnerError(e);
                            }
                        });
                }
            });
        }
    }
}
