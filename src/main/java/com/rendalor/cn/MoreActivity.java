/*
 * Presents three tabs holding the guidance, contact and about-us layouts under a title indicator,
 * and turns taps in those layouts into email, SMS, share and browser intents. creatFregment must
 * run before the pager gets its adapter. Each tab is a Tab fragment that only inflates the layout
 * id passed in its Index argument. Tab views are created lazily, so click handlers for the contact
 * items and the share buttons are attached from onPageSelected when tab 1 or 2 is reached, and
 * they are looked up through the activity. The activity's own onClick maps each contact item to an
 * action by its position in contactItemViews.
 */
package com.rendalor.cn;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.viewpagerindicator.PageIndicator;
import com.viewpagerindicator.TitlePageIndicator;

public class MoreActivity extends BasicActivity implements View.OnClickListener {

	/**
	 * Filled by initContactItemViews; onClick compares the clicked view against it by identity to
	 * find which item was tapped.
	 */
	private View[] contactItemViews;
	ViewPager mPager;
	PageIndicator mIndicator;
	FragmentPagerAdapter mAdapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.more);
		mPager = (ViewPager) findViewById(R.id.pager);
		creatFregment();
		mPager.setAdapter(mAdapter);
		mIndicator = (TitlePageIndicator) findViewById(R.id.indicator);
		mIndicator.setViewPager(mPager);
		initBack();
		
		// Registered on the indicator, which forwards page events, so the indicator's own listener
		// on the pager stays in place.
		mIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
				
			}

			@Override
			public void onPageSelected(int position) {
				// Handlers are attached only when their page is selected, since only then is its
				// layout expected in the activity's hierarchy; page 0 gets none. Selecting a page
				// again repeats the setup and replaces the listeners.
				if (position == 1) {
					initContactItemViews();
				} else if(position == 2) {
					initShareButton();
				}
				
			}
	
			@Override
			public void onPageScrollStateChanged(int state) {
				
			}
		});
	}

	private void creatFregment() {
		mAdapter = new FragmentPagerAdapter(
				this.getSupportFragmentManager()) {
			// title and layout are parallel arrays: position p uses title[p] as the tab label and
			// layout[p] as the layout to inflate, so both must keep the same length and order.
			int[] title = { R.string.more_guidance, R.string.more_contact,
					R.string.more_aboutus };
			int[] layout = { R.layout.guidance_layout, R.layout.contact_layout,
					R.layout.about_us_layout };

			@Override
			public int getCount() {
				return title.length;
			}

			@Override
			public Fragment getItem(int position) {
				Bundle bundle = new Bundle();
				// The Index key carries a layout resource id here, not a position; for example,
				// position 1 passes R.layout.contact_layout.
				bundle.putInt("Index", layout[position]);
				return Fragment.instantiate(MoreActivity.this,
						Tab.class.getName(), bundle);
			}

			@Override
			public CharSequence getPageTitle(int position) {
				return MoreActivity.this.getString(title[position]);
			}
		};
	}

	public static class Tab extends Fragment {
		int mNum;

		@Override
		public View onCreateView(LayoutInflater inflater,
				ViewGroup container, Bundle savedInstanceState) {
			System.out.println("index=" + getArguments().getInt("Index"));
			// Inflates with no parent and attachToRoot false, so the returned view is not attached
			// here and the pager adds it.
			return inflater.inflate(getArguments().getInt("Index"), null,
					false);
		}

		static Tab newInstance(int num) {
			Tab f = new Tab();
			Bundle args = new Bundle();
			args.putInt("num", num);
			f.setArguments(args);
			return f;
		}

		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			// Reads the num argument set by newInstance and falls back to 1 when there are no
			// arguments; instances made by getItem carry Index instead, so getInt gives 0 for
			// them.
			mNum = getArguments() != null ? getArguments().getInt("num") : 1;
		}
	}
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}
	private void initBack() {
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MoreActivity.this.finish();
			}
		});

	}

	/**
	 * The ids are in the order the onClick switch expects: 0 adviser email, 1 share dialog, 2
	 * feedback email, 3 contact web page.
	 */
	public void initContactItemViews() {
		int[] views = { R.id.contact_list_1, R.id.contact_list_2,
				R.id.contact_list_3, R.id.contact_list_4 };
		contactItemViews = new View[views.length];
		for (int i = 0; i < views.length; i++) {
			contactItemViews[i] = findViewById(views[i]);
			contactItemViews[i].setOnClickListener(this);
		}
	}

	public void initShareButton() {
		ImageButton sinaWeiBoBut = (ImageButton)findViewById(R.id.about_us_sina);
		ImageButton tenCentWeiBoBut = (ImageButton)findViewById(R.id.about_us_tencent);
		final TextView sinaWeiBoText = (TextView)findViewById(R.id.about_us_sina_text);
		// Both labels start gray; their touch handlers turn them blue on press and back to gray on
		// release.
		sinaWeiBoText.setTextColor(getResources().getColor(R.color.gray));
		final TextView tenCentWeiBoText = (TextView)findViewById(R.id.about_us_tencent_text);
		tenCentWeiBoText.setTextColor(getResources().getColor(R.color.gray));
		sinaWeiBoBut.setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						gotoView(getResources().getString(R.string.about_us_sinaweibo_url));

					}

				});
		// Pressing the label opens the link on ACTION_DOWN rather than on release, and returning
		// true consumes the gesture so the later ACTION_UP arrives to restore the color.
		sinaWeiBoText.setOnTouchListener(new View.OnTouchListener()
				{
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN)
				{
					sinaWeiBoText.setTextColor(getResources().getColor(R.color.blue));
					gotoView(getResources().getString(R.string.about_us_sinaweibo_url));

				}
				if (MotionEvent.ACTION_UP == event.getAction()) {

					sinaWeiBoText.setTextColor(getResources().getColor(R.color.gray));
				}
				return true;
			}

				});

		tenCentWeiBoBut.setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						
						gotoView(getResources().getString(R.string.about_us_Tencentweibo_url));

					}

				});
		// Same press-to-open behavior and color handling as the first label, for the second
		// about-us link.
		tenCentWeiBoText.setOnTouchListener(new View.OnTouchListener()
		{
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN)
				{
					tenCentWeiBoText.setTextColor(getResources().getColor(R.color.blue));
					gotoView(getResources().getString(R.string.about_us_Tencentweibo_url));

				}
				if (MotionEvent.ACTION_UP == event.getAction()) {

					tenCentWeiBoText.setTextColor(getResources().getColor(R.color.gray));
				}
				return true;
			}

		});
	}

	@Override
	public void onClick(View v) {
		// Scans every item, so a view that is not in the array matches nothing and triggers no
		// action.
		for (int i = 0; i < contactItemViews.length; i++) {
			if (contactItemViews[i] == v) {
				switch (i) {
				case 0:
					sendEmail(
							getResources().getString(
									R.string.contact_adviser_email_address),
							getResources().getString(
									R.string.contact_adviser_email_title),
							getResources().getString(
									R.string.contact_adviser_email_content));

					break;
				case 1:
					shareWithFriends();
					break;
				case 2:
					sendEmail(
							getResources().getString(
									R.string.contact_support_email_address),
							getResources().getString(
									R.string.contact_feedback_email_title),
							getResources().getString(
									R.string.contact_feedback_email_content));
					break;
				case 3:
					gotoView(getResources().getString(R.string.contact_tous_url));
					break;
				}
			}
		}
	}

	/**
	 * Builds an ACTION_SEND plain-text intent with one recipient; if no app can handle it,
	 * ActivityNotFoundException is swallowed and nothing is shown.
	 */
	private void sendEmail(String addr, String title, String body) {
		final Intent emailIntent = new Intent(
				android.content.Intent.ACTION_SEND);
		emailIntent.setType("text/plain");
		String subject = title;
		String content = body;
		emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL,
				new String[] { addr });
		emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
		emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, content);
		try {
			startActivity(emailIntent);
		} catch (android.content.ActivityNotFoundException e) {
		}
	}

	private void gotoView(String url) {
		Uri uri = Uri.parse(url);
		Intent it = new Intent();
		it.setAction(Intent.ACTION_VIEW);
		it.setData(uri);
		try {
			// Wraps the VIEW intent in a chooser with no title, so the user picks the app each
			// time; any exception is ignored.
			startActivity(Intent.createChooser(it, null));
		} catch (Exception e) {
		}
	}

	/**
	 * Targets smsto: with the sms_body extra; unlike the other launchers, this one shows a toast
	 * when no messaging app is found.
	 */
	private void sendSMS(String message) {
		String content = message;
		Uri uri = Uri.parse("smsto:");
		Intent it = new Intent();
		it.setAction(Intent.ACTION_SENDTO);
		it.putExtra("sms_body", content);
		it.setType("vnd.android-dir/mms-sms");
		it.setData(uri);
		try {
			startActivity(it);
		} catch (Exception e) {
			Toast.makeText(MoreActivity.this, getResources().getString(R.string.no_sms_find), Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Dialog item labels; their order must match the cases in shareWithFriends, 0 for email and 1
	 * for SMS.
	 */
	String[] shareTitle = { "Email", "SMS" };

	private void shareWithFriends() {
		Dialog d = new AlertDialog.Builder(MoreActivity.this)
				.setTitle(getResources().getString(R.string.contact_2))
				.setNegativeButton("OK", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (isVisible())
							dialog.dismiss();
					}
				})
				.setItems(shareTitle, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(final DialogInterface d, int n) {
						switch (n) {
						case 0:
							String sub = getResources().getString(R.string.contact_share_email_title);
							String content = getResources().getString(
									R.string.contact_share_email_content) 
									+ " " + getResources().getString(R.string.contact_share_url);
							// An empty recipient leaves the address for the user to fill in; the
							// body is the share text, a space, then the share URL.
							sendEmail("", sub,content);
							break;
						case 1:
							String smsContent = getResources().getString(
									R.string.contact_share_sms_content)
									+ " "
									+ getResources().getString(R.string.contact_share_url);
							sendSMS(smsContent);
							break;
						}
					}
				}).create();
		d.show();
	}
}
