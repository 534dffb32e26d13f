/*
 * Runs the partner-team requests for a view and hands the results back on the main thread. Each
 * request goes to a repository with a callback whose success, fail and error branches check that
 * the view is still attached. Each branch then posts a Runnable to a main-looper Handler that
 * updates the loading indicator and calls the matching view method. The constructor registers the
 * presenter with the view, and unSubscribe detaches the view and drops any posted Runnables that
 * have not run yet.
 */
package com.rendalor.cn.module.partner;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.rendalor.cn.base.source.UploadPictureRepository;
import com.rendalor.cn.base.source.UploadPictureSource;
import com.rendalor.cn.model.bean.CreatePartnerRoleBean;
import com.rendalor.cn.model.bean.Partner;
import com.rendalor.cn.model.bean.ResultStringBean;
import com.rendalor.cn.model.bean.UpdateTeamInfo;
import com.rendalor.cn.module.partner.source.PartnerTeamInfoRepository;
import com.rendalor.cn.module.partner.source.PartnerTeamInfoSource;

import java.util.LinkedHashMap;

public class PartnerTeamInfoPresenter implements PartnerTeamInfoContract.Presenter {
    /**
     * Null once unSubscribe runs; every callback checks it before posting, and every request
     * except uploadPicture checks it before starting.
     */
    public PartnerTeamInfoContract.View mView;
    public PartnerTeamInfoRepository mSource;
    /**
     * Bound to the main looper so view updates run on the UI thread whatever thread the repository
     * calls back on.
     */
    public Handler mHandler;
    public UploadPictureRepository mUploadPicSource;

    public PartnerTeamInfoPresenter(PartnerTeamInfoContract.View mView) {
        this.mView = mView;
        // Registering here is what sets the view's presenter, so a view must construct this before
        // calling any presenter method.
        this.mView.setPresenter(this);
        mHandler = new Handler(Looper.getMainLooper());
        mSource = new PartnerTeamInfoRepository();
        mUploadPicSource = new UploadPictureRepository();
    }

    @Override
    public void unSubscribe() {
        this.mView = null;
        // Passing null removes every pending Runnable and message on this Handler, not just those
        // from one request.
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void getPartnerTeamInfo(String activity_id) {
        if (mView != null) {
            // Shown here and hidden in each of the three callbacks below, so every outcome of this
            // request turns it off.
            mView.setLoadingIndicator(true);
            mSource.getPartnerTeamInfo(
                    activity_id, new PartnerTeamInfoSource.Callback<Partner>() {
                        @Override
                        public void onSuccess(final Partner partner) {
                            // This check runs on the callback's thread; the Runnable reads mView
                            // again when it runs on the main thread, relying on unSubscribe having
                            // cleared it from the queue.
                            if (mView != null) {
                                mHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        mView.setLoadingIndicator(false);
                                        mView.getPartnerTeamInfo(partner);
                                    }
                                });
                            }
                        }

                        @Override
                        public void onFail(final int code, final String failReason) {
                            if (mView != null) {
                                mHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        mView.setLoadingIndicator(false);
                                        mView.onFail(code, failReason);
                                    }
                                });
                            }
                        }

                        @Override
                        public void onError(final Exception e) {
                            if (mView != null) {
                                mHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        mView.setLoadingIndicator(false);
                                        mView.onError(e);
                                    }
                                });
                            }
                        }
                    });
        }
    }

    @Override
    public void updatePartnerTeamInfo(LinkedHashMap<String, String> mLinkedHashMap) {
        if (mView != null) {
            mView.setLoadingIndicator(true);
            mSource.updatePartnerTeamInfo(
                    mLinkedHashMap, new PartnerTeamInfoSource.Callback<UpdateTeamInfo>() {
                        @Override
                        public void onSuccess(UpdateTeamInfo mUpdateTeamInfo) {
                            if (mView != null) {
                                mHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Unlike the fail and error branches, success leaves the
                                        // loading indicator on; the view's updateInfoSuccess must
                                        // hide it, which PartnerTagActivity does by refetching
                                        // team info.
                                        mView.updateInfoSuccess();
                                    }
                                });
                            }
                        }

                        @Override
                        public void onFail(final int code, final String failReason) {
                            if (mView != null) {
                                mHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        mView.setLoadingIndicator(false);
                                        mView.onFail(code, failReason);
                                    }
                                });
                            }
                        }

                        @Override
                        public void onError(final Exception e) {
                            if (mView != null) {
                                mHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        mView.setLoadingIndicator(false);
                                        mView.onError(e);
                                    }
                                });
                            }
                        }
                    });
        }
    }

    @Override
    public void uploadPicture(Context context, Bitmap bitmap) {
        // Starts without checking mView and without showing the indicator, yet the fail and error
        // branches hide it while success leaves it alone and only hands the path to the view.
        mUploadPicSource.uploadPicture(context, bitmap, new UploadPictureSource.Callback<String>() {
            @Override
            public void onSuccess(final String path) {
                if (mView != null) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            mView.uploadPicSuccess(path);
                        }
                    });
                }
            }

            @Override
            public void onFail(final int code, final String failReason) {
                if (mView != null) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            mView.setLoadingIndicator(false);
                            mView.onFail(code, failReason);
                        }
                    });
                }
            }

            @Override
            public void onError(final Exception e) {
                if (mView != null) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            mView.setLoadingIndicator(false);
                            mView.onError(e);
                        }
                    });
                }
            }
        });
    }

    @Override
    public void getPartnerRoleInfo() {
        // Does not turn the indicator on, but every branch turns it off; when called right after
        // getPartnerTeamInfo, as PartnerTagActivity does, whichever request finishes first hides
        // the indicator for both.
        if (mView != null) {
            mSource.getPartnerRoleInfo(new PartnerTeamInfoSource.Callback<CreatePartnerRoleBean>() {
                @Override
                public void onSuccess(final CreatePartnerRoleBean createPartnerRoleBean) {
                    if (mView != null) {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                mView.setLoadingIndicator(false);
                                // The bean is passed through unchanged; reading its tag list is
                                // left to the view.
                                mView.getPartnerRoleSuccess(createPartnerRoleBean);
                            }
                        });
                    }
                }

                @Override
                public void onFail(final int code, final String failReason) {
                    if (mView != null) {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                mView.setLoadingIndicator(false);
                                mView.onFail(code, failReason);
                            }
                        });
                    }
                }

                @Override
                public void onError(final Exception e) {
                    if (mView != null) {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                mView.setLoadingIndicator(false);
                                mView.onError(e);
                            }
                        });
                    }
                }
            });
        }
    }

    @Override
    public void joinPartnerApply(String activity_id, String team_id, String apply_return) {
        if (mView != null) {
            // Same pattern as getPartnerTeamInfo: the indicator goes on here and off in each
            // branch before the view hears the outcome.
            mView.setLoadingIndicator(true);
            mSource.joinPartnerApply(
                    activity_id, team_id, apply_return, new PartnerTeamInfoSource.Callback<ResultStringBean>() {
                        @Override
                        public void onSuccess(final ResultStringBean bean) {
                            if (mView != null) {
                                mHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        mView.setLoadingIndicator(false);
                                        // The result bean reaches the view untouched; any reading
                                        // of its content is the view's job.
                                        mView.joinPartnerApplySuccess(bean);
                                    }
                                });
                            }
                        }

                        @Override
                        public void onFail(final int code, final String failReason) {
                            if (mView != null) {
                                mHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        mView.setLoadingIndicator(false);
                                        mView.onFail(code, failReason);
                                    }
                                });
                            }
                        }

                        @Override
                        public void onError(final Exception e) {
                            if (mView != null) {
                                mHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        mView.setLoadingIndicator(false);
                                        mView.onError(e);
                                    }
                                });
                            }
                        }
                    });
        }
    }
}
