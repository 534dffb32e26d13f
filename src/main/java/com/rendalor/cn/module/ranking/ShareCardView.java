/*
 * Builds an off-screen share card for a ranking entry and turns it into an image file; the card is
 * never attached to a window. The constructor inflates the layout at screen size and fills the
 * rank, nickname and period texts from the entry. It also starts an asynchronous avatar load whose
 * result is applied on the main thread. createShareImage then measures and draws the card and
 * saves it once, and later calls return that same file.
 */
package com.rendalor.cn.module.ranking;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rendalor.cn.R;
import com.rendalor.cn.components.fresco.FrescoImageLoader2;
import com.rendalor.cn.model.bean.RankingForm;
import com.rendalor.cn.user.MemberManager;
import com.rendalor.cn.utils.ImageUtils;
import com.rendalor.cn.widget.CircleImageView;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class ShareCardView {
    /**
     * Months and days are not zero-padded, so month 3 day 4 prints as 3.4.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("M.d", Locale.CHINA);

    private CircleImageView avatarView;
    private TextView nicknameView;
    private TextView tipsView;
    private TextView rankView;
    private TextView minuteView;
    private LinearLayout rootLayout;

    private Context context;
    /**
     * Holds the first image that saved successfully; a failed save leaves it null, so the next
     * call tries again.
     */
    private File cachedFile;

    public ShareCardView(Context context,int type,int subType,int monthType,RankingForm.UserTopInfo userTopInfo) {
        View root = LayoutInflater.from(context).inflate(R.layout.view_ranking_share,null);
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // The root is inflated without a parent, so it gets explicit screen-sized layout params
        // here.
        root.setLayoutParams(new ViewGroup.LayoutParams(dm.widthPixels,dm.heightPixels));
        this.context = context;
        avatarView = (CircleImageView) root.findViewById(R.id.iv_logo);
        nicknameView = (TextView) root.findViewById(R.id.tv_nickname);
        tipsView = (TextView) root.findViewById(R.id.tv_tips);
        rankView = (TextView) root.findViewById(R.id.tv_rank);
        minuteView = (TextView) root.findViewById(R.id.tv_minute);
        rootLayout = (LinearLayout) root.findViewById(R.id.rootView);
        if (userTopInfo != null) {
            // A ranking of 0 shows as NO.--; any other number is inserted, e.g. 7 gives NO.7.
            rankView.setText(String.format("NO.%s", userTopInfo.ranking == 0 ? "--" : userTopInfo.ranking));
            nicknameView.setText(userTopInfo.getUserinfo().name);
            // The entry's logo only decides whether a load starts; the image actually fetched is
            // the current member's avatar from MemberManager.
            if (!TextUtils.isEmpty(userTopInfo.getUserinfo().logo)) {
                FrescoImageLoader2.FileLoadCallback mCallback = new FrescoImageLoader2.FileLoadCallback() {
                    @Override
                    public void onLoadSuccess(final File file) {
                        // The bitmap is decoded and set inside a task scheduled on the Android
                        // main thread, where view changes must happen.
                        AndroidSchedulers.mainThread().scheduleDirect(new Runnable() {
                            @Override
                            public void run() {
                                showBitmap(file);
                            }
                        });

                    }

                    @Override
                    public void onLoadFail() {
                    }
                };

                FrescoImageLoader2.loadImageWithListener(context,MemberManager.getInstance().getAvatar2(),mCallback);
            }

        }


        Calendar calendar = Calendar.getInstance();
        if (userTopInfo != null) {
            // duration_end is in seconds, hence the conversion to milliseconds; with no entry the
            // current time is used.
            calendar.setTimeInMillis(userTopInfo.duration_end * 1000L);
        }
        // Calendar months are zero-based, so a MONTH of 2 yields month 3.
        int month = calendar.get(Calendar.MONTH) + 1;
        // Types other than 1 and 2 leave the tips and minute texts as inflated.
        switch (type) {
            case 1:
                bindMonthlyInfo(monthType, month, userTopInfo);
                break;
            case 2:
                bindWeeklyInfo(subType, month, userTopInfo);
                break;
        }
    }

    private void bindMonthlyInfo(int monthType, int month, RankingForm.UserTopInfo userTopInfo) {
        switch (monthType) {
            case 1:
                tipsView.setText(String.format(context.getResources().getString(R.string.monthly_practice_all_rankings), month));
                // Monthly practice shows getCountValue(), while the popularity case below reads
                // the raw count_value field.
                minuteView.setText(String.format(context.getResources().getString(R.string.monthly_practice_minutes), month, userTopInfo != null ? userTopInfo.getCountValue() : 0));
                break;
            case 2:
                tipsView.setText(String.format(context.getResources().getString(R.string.monthly_popularity_rankings), month));
                minuteView.setText(String.format(context.getResources().getString(R.string.monthly_harvest_like), month, userTopInfo != null ? userTopInfo.count_value : 0));
                break;
        }
    }

    private void bindWeeklyInfo(int weekType, int month, RankingForm.UserTopInfo userTopInfo) {
        switch (weekType) {
            case 2:
                String weekString = "--";
                if (userTopInfo != null) {
                    weekString = dateFormat.format(new Date(userTopInfo.duration_start * 1000L)) + "-" + dateFormat.format(new Date(userTopInfo.duration_end * 1000L));
                }
                // A locked entry is labelled as the previous week's rank, any other entry as the
                // current week's.
                tipsView.setText(userTopInfo != null && userTopInfo.is_lock ? R.string.previous_week_practice_rank : R.string.week_practice_rank);
                minuteView.setText(String.format(context.getResources().getString(R.string.practice_minutes), weekString, userTopInfo != null ? userTopInfo.getCountValue() : 0));
                break;
            case 3:
                tipsView.setText(String.format(context.getResources().getString(R.string.month_friends_practice_ranking), month));
                minuteView.setText(String.format(context.getResources().getString(R.string.monthly_practice_minutes), month, userTopInfo != null ? userTopInfo.getCountValue() : 0));
                break;
        }
    }


    private void showBitmap( File avatar) {
        Bitmap bitmap = FrescoImageLoader2.decodeFile(avatar.getAbsolutePath());
        if (bitmap != null && avatarView != null) {
            avatarView.setImageBitmap(bitmap);
        }

    }


    // Renders the off-screen card at screen size and caches the saved image file.
    public File createShareImage() {
        // Whatever the card shows at the first successful call, including whether the avatar load
        // has finished, is fixed into the file returned from then on.
        if (cachedFile != null) {
            return cachedFile;
        }
        // The card has no window, so it must be measured and laid out by hand at exactly the
        // screen size before its drawing cache holds anything.
        rootLayout.setDrawingCacheEnabled(true);
        rootLayout.measure(View.MeasureSpec.makeMeasureSpec(context.getResources().getDisplayMetrics().widthPixels, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(context.getResources().getDisplayMetrics().heightPixels, View.MeasureSpec.EXACTLY));
        rootLayout.layout(0, 0, rootLayout.getMeasuredWidth(), rootLayout.getMeasuredHeight());
        rootLayout.buildDrawingCache();
        try {
            Bitmap cacheBitmap = rootLayout.getDrawingCache();
            cachedFile = ImageUtils.compressBitmapToFile(rootLayout.getContext(), cacheBitmap);
            // The drawing cache bitmap is recycled once it is written; later calls reuse the saved
            // file instead.
            cacheBitmap.recycle();
            return cachedFile;
        } catch (IOException e) {
            // On a write failure the error is only printed and null is returned, which the caller
            // must handle.
            e.printStackTrace();
        }
        return null;
    }
}
