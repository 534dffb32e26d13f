/*
 * Shows one notification list, picked by an integer type taken from saved state or the launching
 * intent, inside this activity. onCreate binds the title bar, then enterPostListFragment puts the
 * matching fragment into R.id.posts, keeps it in a field, marks that type as read through Dao and
 * wires the title-bar order button. Tapping that button opens a popup through updateOderFragment.
 * Its first item, when the network is up, opens ShowDialog, whose confirm button calls DeleteData
 * on the fragment kept for that type. mType and the three fragment fields are the state these
 * steps share.
 */
package com.rendalor.cn.activity;

import android.os.Bundle;
import androidx.fragment.app.FragmentTransaction;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.rendalor.cn.R;
import com.rendalor.cn.base.BasicActivity;
import com.rendalor.cn.components.stat.Stat;
import com.rendalor.cn.dao.Dao;
import com.rendalor.cn.fragment.NewFansFragment;
import com.rendalor.cn.fragment.ReceiverReplyFragment;
import com.rendalor.cn.fragment.ThumbsUpFragment;
import com.rendalor.cn.inter.RightDialogListener;
import com.rendalor.cn.manager.NetManager;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.cn.utils.MyDialogUtil;
import com.rendalor.cn.widget.YogaCommonDialog;

public class NotifiCenterActivity extends BasicActivity {
	/**
	 * Points at the most recently created instance, set in onCreate, so other code can reach the
	 * live screen statically.
	 */
	public static NotifiCenterActivity instance;
	private TextView title_name;
	/**
	 * Selects the list: 3, 2 and 5 each load a fragment. It is saved in onSaveInstanceState so a
	 * recreated activity shows the same list.
	 */
	private int mType;
	private ImageView order_title;
	private ReceiverReplyFragment mReceiverReplyFragment;
	private NewFansFragment mFansFragment;
	private NetManager manager;
	private ThumbsUpFragment mThumbsUpFragment;

	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.notification_title_bar);
		instance = this;
		// Saved state wins over the intent. A missing extra defaults to 0, which matches no case
		// in enterPostListFragment, so the container stays empty.
		if (savedInstanceState != null){
			mType = savedInstanceState.getInt("type");
		}else {
			mType = getIntent().getIntExtra("type", 0);
		}
		// Must run before enterPostListFragment, which writes to title_name and order_title.
		initUI();
		// Popup and dialog listeners call manager.isOpenNetWork, so it has to be set before the
		// user can tap anything.
		manager = NetManager.getInstance();
		enterPostListFragment(mType);
	}

	@Override protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("type", mType);
	}

	private void initUI() {
		title_name = (TextView) findViewById(R.id.title_name);
		ImageView back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(new View.OnClickListener() {

			@Override public void onClick(View v) {
				finish();
			}
		});
		order_title = (ImageView) findViewById(R.id.order_title);
	}

	/**
	 * For types 3, 2 and 5 this logs a stat event, sets the title and replaces R.id.posts with a
	 * new fragment. It stores that fragment in the field ShowDialog reads later, binds the order
	 * button to the popup, and passes the same type to updateUread. Any other type changes
	 * nothing.
	 */
	private void enterPostListFragment(int type) {
		switch (type) {
		case 3:// new fans
			Stat.stat(this, "019");
			title_name.setText("新增粉丝");
			final String[] orders2 = getResources().getStringArray(
					R.array.message_list_order);
			// Transaction failures are caught and printed, so the title and button are still set
			// up and the unread update still runs.
			try {
				FragmentTransaction t = getSupportFragmentManager()
						.beginTransaction();
				mFansFragment = NewFansFragment.getnewInstanc();
				t.replace(R.id.posts, mFansFragment);
				t.commit();

			} catch (Exception e) {
				e.printStackTrace();
			}
			order_title.setOnClickListener(new View.OnClickListener() {
				@Override public void onClick(View v) {
					updateOderFragment(v, orders2);
				}
			});
			// Clears the unread state for type 3 once the list is shown.
			Dao.getMessageData().updateUread(3);

			break;
		case 2:// replies
			Stat.stat(this, "notification_chat_click");
			title_name.setText("评论通知");		       
			final String[] orders = getResources().getStringArray(R.array.message_list_order);
			order_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateOderFragment(v, orders);
            }
        });
			// Here a failing transaction is swallowed without logging.
			try {
				FragmentTransaction t = getSupportFragmentManager().beginTransaction();
				mReceiverReplyFragment = ReceiverReplyFragment.getnewInstanc();
				t.replace(R.id.posts, mReceiverReplyFragment);
				t.commit();
			} catch (Exception e) {
			}
			Dao.getMessageData().updateUread(2);
			break;
		case 5:// thumbs up
		    Stat.stat(this, "notification_dianzan_click");
		    title_name.setText("点赞");         
		    final String[] orders3 = getResources().getStringArray(R.array.message_list_order);
		    order_title.setOnClickListener(new View.OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    updateOderFragment(v, orders3);
                }
            });
		    try {
                FragmentTransaction t = getSupportFragmentManager().beginTransaction();
                mThumbsUpFragment = ThumbsUpFragment.getnewInstanc();
                t.replace(R.id.posts, mThumbsUpFragment);
                t.commit();
            } catch (Exception e) {
                e.printStackTrace();
            }
		    Dao.getMessageData().updateUread(5);
		// Type 5 has no break and falls into default, which only breaks.
		default:
			break;
		}

	}

	/**
	 * Only position 0 of the popup does anything. The branch follows mType, not the orders array.
	 * For types 3, 2 and 5 it opens ShowDialog with that same type, and for type 0 it passes 4.
	 * Without a network it shows the network error toast instead.
	 */
	public void updateOderFragment(View v, final String[] orders) {
		new MyDialogUtil(this).ShowDialogPopRight(orders, new RightDialogListener() {
					@Override public void onItem(AdapterView<?> parent, View view, int position, long id) {
						switch (mType) {
						case 3:
							if (position == 0) {
								if (manager.isOpenNetWork() == true) {
									ShowDialog(getString(R.string.newfans_title), getString(R.string.delete_message), 3);  
								} else {
									CommonUtil.showToast(NotifiCenterActivity.this, R.string.err_net_toast);
								}
							}
							break;
						case 2:
							if (position == 0) {     
								if (manager.isOpenNetWork() == true) {
									ShowDialog(getString(R.string.reply_title),	getString(R.string.delete_message), 2);
								} else {
									CommonUtil.showToast(NotifiCenterActivity.this, R.string.err_net_toast);
								}
							}
							break;
						case 5:
		                    if (position == 0) {     
		                        if (manager.isOpenNetWork() == true) {
		                            ShowDialog(getString(R.string.thumbs_up),   getString(R.string.delete_message), 5);
		                        } else {
		                            CommonUtil.showToast(NotifiCenterActivity.this, R.string.err_net_toast);
		                        }

		                    }
		                    break;
						case 0:
							if (position == 0) {
								if (manager.isOpenNetWork() == true) {
									ShowDialog(getString(R.string.messagetlist_title), getString(R.string.delete_message),4);
								} else {
									CommonUtil.showToast(NotifiCenterActivity.this,R.string.err_net_toast);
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
	 * The dialog shows msg2. When the confirm button is pressed, the network is checked again,
	 * since it may have dropped while the dialog was open. The fragment field matching mtype then
	 * gets DeleteData. Any other mtype, such as 4, does nothing. A field is non-null only if
	 * enterPostListFragment created that type's fragment.
	 */
	public void ShowDialog(String msg1, String msg2, final int mtype) {
		YogaCommonDialog dialog = new YogaCommonDialog.Builder(NotifiCenterActivity.this)
			.setMessage(msg2)
			.setRightListener(new YogaCommonDialog.OnRightClickListener() {
				@Override public void onClick() {
					if (manager.isOpenNetWork() == true) {
						if (mtype == 2) {
							mReceiverReplyFragment.DeleteData();
						} else if (mtype == 3) {
							mFansFragment.DeleteData();
						} else if(mtype == 5) {
						    mThumbsUpFragment.DeleteData();
						}
					} else {
						CommonUtil.showToast(NotifiCenterActivity.this, R.string.err_net_toast);
					}
				}
			}).builder();
		// The back key and outside touches cannot dismiss it, so the user must answer through the
		// dialog's own buttons.
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}
	/**
	 * Only hides the order button; passing true does not make it visible again.
	 */
	public void setOrderTitle(boolean havedata){
		if (!havedata) {
			order_title.setVisibility(View.INVISIBLE);
		}
	}
}
