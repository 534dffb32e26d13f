/*
 * Shows the subscription offer dialog and reports back when it closes. Prices and texts come from
 * RendalorPurchaseManage. Each of the yearly and monthly buttons runs MemberManager's member
 * check, then starts PurchaseActivity with the post price, type "3" or "1" and a title.
 * PurchaseActivity sets the static mIsUnlock; when the dialog regains focus with it set, the
 * dialog dismisses itself after a second. Every dismissal runs the caller's Runnable. Constructing
 * an Unlock builds and shows the dialog at once.
 */
package com.prisavia;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.rendalor.cn.R;
import com.rendalor.cn.login.MemberManager;

public class Unlock{
	private static final String TAG = "Unlock";
	RendalorPurchaseManage mPurchaseManage;
	Dialog mPopupWindow;
	String mEndTime = null;
	private Activity _activity;
	private Handler mHandler = new Handler();
	/**
	 * Static so PurchaseActivity can raise it without a reference to this dialog.
	 */
	private static boolean mIsUnlock = false;
	private Runnable mResult;

	public static void setUnLoclResult(boolean isUnLock){
		mIsUnlock = isUnLock;
	}
	private void initAppObserverListener() {
	}

	public Unlock(Activity activity, Runnable Result) {
		_activity = activity;
		mResult = Result;
		showUnlockPopupWindow();
		initAppObserverListener();
		// Cleared for each new dialog so a purchase from an earlier one does not close it.
		mIsUnlock = false;
		// Marks that the offer has been shown; updateSettings resets this to false.
		RendalorPurchaseManage.getPurchaseManage(_activity).setDisplay(true);
	}
	
	private void showUnlockPopupWindow() {
		try{
		mPurchaseManage = RendalorPurchaseManage.getPurchaseManage(_activity);
		View root = _activity.getLayoutInflater().inflate(R.layout.unlock_layout,
				null);
		if(MemberManager.getInstance().isPro(_activity))
			((TextView)root.findViewById(R.id.title)).setText(R.string.continue_unlock);
		mPopupWindow = new Dialog(_activity){
			// Closes the dialog shortly after returning from a successful purchase.
			@Override
			public void onWindowFocusChanged(boolean hasFocus) {
				super.onWindowFocusChanged(hasFocus);
				// Focus returns when PurchaseActivity finishes; the flag tells a completed
				// purchase apart from other focus changes.
				if(hasFocus && mIsUnlock){
					mHandler.postDelayed(new Runnable() {
						@Override
						public void run() {
							mPopupWindow.dismiss();
							if(mResult != null)
								mResult.run();
						}
					}, 1000);
				}
			}
		};
		mPopupWindow.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mPopupWindow.setContentView(root);
		mPopupWindow.show();
		TextView textView_title = (TextView)root.findViewById(R.id.title);
		textView_title.setText(mPurchaseManage.getTitle());
		TextView textView_content = (TextView)root.findViewById(R.id.content);
		textView_content.setText(mPurchaseManage.getContent());
		TextView textView_year_price = (TextView) root.findViewById(R.id.year_price);
		textView_year_price.setText(mPurchaseManage.getYearPrice());
		TextView textView_old_year_price = (TextView)root.findViewById(R.id.year_price_old);
		textView_old_year_price.setText(mPurchaseManage.getOldYearPrice());
		TextView textView_month_price = (TextView) root.findViewById(R.id.month_price);
		textView_month_price.setText(mPurchaseManage.getMonthlyPrice());
		TextView textView_old_month_price = (TextView)root.findViewById(R.id.month_price_old);
		textView_old_month_price.setText(mPurchaseManage.getOldMonthlyPrice());
		// INVISIBLE keeps the row's space, so the layout does not shift when no reduced price
		// applies.
		if(mPurchaseManage.getMonthlyPrice().equals(mPurchaseManage.getOldMonthlyPrice()))
			((View)textView_old_month_price.getParent()).setVisibility(View.INVISIBLE);
		if(mPurchaseManage.getYearPrice().equals(mPurchaseManage.getOldYearPrice()))
			((View)textView_old_year_price.getParent()).setVisibility(View.INVISIBLE);
		root.findViewById(R.id.unlock_year).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The Runnable runs only once MemberManager's check lets it through; the final
				// argument is null.
				MemberManager.getInstance().executionCheckMemberIntent(_activity, new Runnable() {
					@Override
					public void run() {
						Intent intent = new Intent(_activity, PurchaseActivity.class);
						intent.putExtra("price", mPurchaseManage.getYearPostPrice());
						intent.putExtra("type", "3");
						intent.putExtra("title", "每日瑜伽年度订阅");
						_activity.startActivity(intent);
					}}, null);
			}
		});
		root.findViewById(R.id.unlock_mounth).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MemberManager.getInstance().executionCheckMemberIntent(_activity, new Runnable() {
					@Override
					public void run() {
						Intent intent = new Intent(_activity, PurchaseActivity.class);
						intent.putExtra("price", mPurchaseManage.getMonthlyPostPrice());
						intent.putExtra("type", "1");
						intent.putExtra("title", "每日瑜伽月度订阅");
						_activity.startActivity(intent);
					}}, null);
			}
		});
		// Runs on every dismissal, whether from back, an outside touch or the delayed close after
		// a purchase.
		mPopupWindow.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface arg0) {
				if(mResult != null)
					mResult.run();
			}
		});
		}catch(Exception e){
			
		}
	
	}
}
