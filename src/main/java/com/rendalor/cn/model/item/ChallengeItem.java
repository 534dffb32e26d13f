/*
 * Wraps one Challenge as a list row that shows its banner image and sends taps to two
 * owner-supplied callbacks, one for the whole row and one for a close button. The item holds the
 * challenge and both callbacks from construction on. On each view request, a ViewHolder binds the
 * image, the close button's visibility and the throttled click handlers.
 */
package com.rendalor.cn.model.item;

import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.rendalor.cn.R;
import com.rendalor.cn.base.BaseItem;
import com.rendalor.cn.components.widget.RxView;
import com.rendalor.cn.model.bean.Challenge;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.concurrent.TimeUnit;

public class ChallengeItem extends BaseItem {

    private final Challenge mChallenge;
    private final RxView.Consumer<Challenge> mConsumer;
    private final RxView.Consumer<ChallengeItem> mOnClose;

    public ChallengeItem(Challenge challenge,
                         RxView.Consumer<Challenge> consumer,
                         RxView.Consumer<ChallengeItem> onClose) {
        mChallenge = challenge;
        mConsumer = consumer;
        mOnClose = onClose;
    }

    @Override
    public View onCreateView(View convertView, LayoutInflater inflater) {
        // convertView is ignored, so every call inflates and binds a new view.
        View view = inflater.inflate(R.layout.item_challenge, null);
        ViewHolder viewHolder = new ViewHolder(view);
        viewHolder.bindData();
        return view;
    }

    @Override
    public String toString() {
        return "ChallengeItem{" +
                "mChallenge=" + mChallenge +
                ", mConsumer=" + mConsumer +
                ", mOnClose=" + mOnClose +
                '}';
    }

    public class ViewHolder {
        private View mView;
        private SimpleDraweeView mSdv;
        private ImageView mIvClose;

        ViewHolder(View view) {
            this.mView = view;
            this.mSdv = view.findViewById(R.id.sdv);
            this.mIvClose = view.findViewById(R.id.iv_close);
        }

        void bindData() {
            // Binding happens only when getActivity() is non-null and the sdv view exists;
            // otherwise the view is returned with no image and no click handlers.
            if (getActivity() != null) {
                if (mSdv != null) {
                    // Uri.parse needs a non-null banner string.
                    mSdv.setImageURI(Uri.parse(mChallenge.banner));
                    // 状态值不小于 3 时显示关闭按钮
                    mIvClose.setVisibility(mChallenge.self_control_fund_status >= 3 ? View.VISIBLE : View.GONE);
                    // throttleFirst passes the first tap in each one-second window and drops the
                    // rest. The close callback receives this item, so the owner can identify which
                    // row to remove.
                    RxView.clicks(mIvClose)
                            .throttleFirst(1, TimeUnit.SECONDS)
                            .subscribe(new RxView.Consumer<View>() {
                                @Override
                                public void accept(View view) throws Exception {
                                    mOnClose.accept(ChallengeItem.this);
                                }
                            });
                    // A tap anywhere on the row, also limited to one per second, passes the
                    // Challenge itself to the row callback.
                    RxView.clicks(mView)
                            .throttleFirst(1, TimeUnit.SECONDS)
                            .subscribe(new RxView.Consumer<View>() {
                                @Override
                                public void accept(View view) throws Exception {
                                    mConsumer.accept(mChallenge);
                                }
                            });
                }
            }
        }
    }
}
