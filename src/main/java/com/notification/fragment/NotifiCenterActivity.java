/*
 * Opens one notification section chosen by an integer type, read from saved state after recreation
 * or else from the launching intent's "type" extra (default 0). onCreate must run initTiltBar and
 * initUI before enterPostListFragment, because that method writes into title_name and binds
 * order_title. Type 1 forwards to YXMActivity and closes this screen, types 2 and 3 host a reply
 * or new-fans fragment in the posts container, and type 0 sets only the title and menu. The
 * order_title button opens a menu whose first item, after network checks, asks for confirmation
 * before the hosted fragment deletes its data.
 */
package com.notification.fragment;

import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.FragmentTransaction;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.rendalor.cn.R;
import com.rendalor.cn.dao.Dao;
import com.rendalor.cn.fragment.NewFansFragment;
import com.rendalor.cn.fragment.ReceiverReplyFragment;
import com.rendalor.cn.stat.Stat;
import com.rendalor.cn.BasicActivity;
import com.rendalor.view.CustomDialog;
import com.personal.modle.MyDialogUtil;
import com.personal.modle.RightDialogListener;
import com.rendalor.cn.utils.CommonUtil;
import com.user.tool.NetManager;

public class NotifiCenterActivity extends BasicActivity {
	private NetManager manager;
	/**
	 * Holds 0, 1, 2 or 3 as handled by enterPostListFragment; any other value leaves the screen
	 * with no title, fragment or menu handler.
	 */
	private int mType;
	/**
	 * Assigned only by type 3; ShowDialog dereferences it for mtype 3, so that path relies on
	 * mType having created this fragment.
	 */
	private NewFansFragment  mFansFragment;
	/**
	 * Assigned only by type 2; ShowDialog dereferences it for mtype 2, so that path relies on
	 * mType having created this fragment.
	 */
	private ReceiverReplyFragment mReceiverReplyFragment;
	private ImageView  order_title;
	private TextView title_name;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.notification_title_bar);
		initTiltBar();
		// The saved type is preferred, so a recreated activity shows the same section instead of
		// rereading the intent.
		if(savedInstanceState!=null){
			mType = savedInstanceState.getInt("type");
		}else {
			mType = getIntent().getIntExtra("type",0);
		}
		initUI();
		// The menu and confirm handlers use this to check connectivity; enterPostListFragment
		// itself does not touch it.
		manager = new NetManager (NotifiCenterActivity.this);
		enterPostListFragment(mType);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Pairs with the read in onCreate; the key "type" must match on both sides.
		outState.putInt("type", mType);
	}

	private void initUI(){
		title_name=(TextView)findViewById(R.id.title_name);
		ImageView back=(ImageView)findViewById(R.id.back);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		order_title=(ImageView)findViewById(R.id.order_title);
	}

	private void enterPostListFragment(int type){
		switch (type) {
			case 1:
			{
				Intent	intent = new Intent();
				intent.setClass(NotifiCenterActivity.this,YXMActivity.class);
				startActivity(intent);
				// finish only schedules closing, so the unread update on the next line still runs.
				finish();
				Dao.getMessageData().updateUread(1);
			}
			break;
			case 3:
			{
				// Each section records a stat event under its own code.
				Stat.stat(NotifiCenterActivity.this,"019");
				title_name.setText("新增粉丝");
				final String[] orders= getResources().getStringArray(R.array.message_list_order);
				// A failing transaction is printed and skipped, so the menu binding and unread
				// update below still run.
				try{
					FragmentTransaction t = getSupportFragmentManager().beginTransaction();
					mFansFragment =	NewFansFragment.getnewInstanc();
					t.replace(R.id.posts, mFansFragment);
					t.commit();
				}catch (Exception e){
					e.printStackTrace();
				}
				order_title.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						updateOderFragment(view, orders);
					}
				});
				Dao.getMessageData().updateUread(3);
			}
			break;
			case 2:
			{
				Stat.stat(NotifiCenterActivity.this,"018");
				title_name.setText("评论通知");
				final		String[] orders= getResources().getStringArray(R.array.message_list_order);
				order_title.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						updateOderFragment(view, orders);
					}
				});
				// This is the same transaction as type 3, but any exception here is dropped
				// without being printed.
				try{
					FragmentTransaction t = getSupportFragmentManager().beginTransaction();
					mReceiverReplyFragment =	ReceiverReplyFragment.getnewInstanc();
					t.replace(R.id.posts, mReceiverReplyFragment);
					t.commit();
				}catch (Exception e){

				}
				Dao.getMessageData().updateUread(2);
			}
			break;
			case 0:
			{
				Stat.stat(NotifiCenterActivity.this,"020");
				final	String[] orders = getResources().getStringArray(R.array.message_list_order);
				title_name.setText(getString(R.string.messagetlist_title));
				order_title.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						updateOderFragment(view, orders);
					}
				});
				// Type 0 marks unread with 4 rather than 0 and commits no fragment; its delete
				// confirm later passes mtype 4, which ShowDialog answers with no fragment call.
				Dao.getMessageData().updateUread(4);
			}
			break;
		}
	}

	/**
	 * Only the first menu item (i == 0) acts, and only for types 0, 2 and 3. Without network a
	 * toast replaces the dialog; otherwise type 2 passes mtype 2 with the reply title, type 3
	 * passes 3 with the new-fans title, and type 0 passes 4.
	 */
	public void updateOderFragment(View view,String[] orders ){
		@SuppressWarnings("deprecation")
		MyDialogUtil myDialogUtil=new MyDialogUtil(this);
		myDialogUtil.ShowDialogPopRight(orders,new RightDialogListener() {

			@Override
			public void onItem(AdapterView<?> parent, View itemView, int i,
							   long id) {

				switch (mType) {
					case 0:
						if(i==0){
							if(manager.isOpenNetwork()){
								ShowDialog(getString(R.string.messagetlist_title),getString(R.string.delete_message),4);

							}else{
								CommonUtil.showToast(NotifiCenterActivity.this, R.string.err_net_toast);
							}
						}
						break;
					case 1:
						break;
					case 2:
						if(i==0){
							if(manager.isOpenNetwork()){
								ShowDialog(getString(R.string.reply_title),getString(R.string.delete_message),2);
							}else{
								CommonUtil.showToast(NotifiCenterActivity.this, R.string.err_net_toast);
							}
						}
						break;
					case 3:
						if(i==0){
							if(manager.isOpenNetwork()){
								ShowDialog(getString(R.string.newfans_title),getString(R.string.delete_message),3);
							}else{
								CommonUtil.showToast(NotifiCenterActivity.this, R.string.err_net_toast);
							}
						}
						break;

					default:
						break;
				}

			}
		});
	}


	/**
	 * Cancel only dismisses. Confirm checks the network again at tap time, since it may have
	 * dropped after the menu was used, then calls DeleteData on the fragment for mtype 2 or 3; the
	 * dialog is dismissed whether or not the network was available.
	 */
	public void ShowDialog(String title,String message ,final int mtype){
		final CustomDialog dialog = new CustomDialog(NotifiCenterActivity.this);
		dialog.setTitle(message);
		dialog.setLeftButton(
				"取消",
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
		dialog.setRightButton(
				"确定",
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (manager.isOpenNetwork()) {
							if(mtype==2){
								mReceiverReplyFragment.DeleteData();
							}else if(mtype==3){
								mFansFragment.DeleteData();
							}

						}else{
							CommonUtil.showToast(NotifiCenterActivity.this, R.string.err_net_toast);
						}
						dialog.dismiss();
					}
				});
	}

}
