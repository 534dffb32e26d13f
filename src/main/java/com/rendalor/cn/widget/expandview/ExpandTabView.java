/*
 * A bar with up to two toggle tabs, left and right, each opening one shared PopupWindow below the
 * bar that shows that tab's choice view. setChoiceViews attaches the views, sets each tab's title
 * to its first item and registers the tabs. onClick then unchecks the other tab, records
 * currentTab and calls toggleTab, which lazily creates the popup and then either shows it, swaps
 * its content, or closes it through the choice view's dismiss animation. On newer API levels the
 * popup is placed so that it starts right under the bar and fills the rest of the screen.
 */
package com.rendalor.cn.widget.expandview;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.rendalor.cn.R;
import com.rendalor.plugin.droidassist.PrivacyApiTransform;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

public class ExpandTabView extends LinearLayout implements View.OnClickListener,
    PopupWindow.OnDismissListener {
  private Context context;
  private LayoutInflater inflater;
  private ToggleButton leftToggle;
  private ToggleButton rightToggle;
  /**
   * The tab clicked last; onClick unchecks it when the other tab is clicked, so that only one tab
   * is checked.
   */
  private ToggleButton activeToggle;
  private TextView leftTitle;
  private ImageView leftArrow;
  private TextView rightTitle;
  private ImageView rightArrow;
  /**
   * Tabs whose choice view has at least one item; setItemTitle and getItemTitle accept only a flag
   * below its size.
   */
  private List<ToggleButton> toggleButtons = new ArrayList<>();
  private List<String> leftItems;
  private List<String> rightItems;
  private LeftChoiceView leftChoiceView;
  private RightChoiceView rightChoiceView;
  private FrameLayout leftContainer;
  private FrameLayout rightContainer;
  private View divider;
  private PopupWindow popupWindow;
  private int screenHeight;
  private int screenWidth;
  /**
   * 0 for the left tab, 1 for the right; it also picks which view closePopupIfShowing dismisses
   * and onDismiss reopens.
   */
  private int currentTab = 0;
  /**
   * 1 selects the icon_expand_view_svip_up arrow for a checked tab; any other value selects
   * icon_expand_view_up.
   */
  private int styleType = 0;

  public ExpandTabView(Context context) {
    super(context);
    initContext(context);
  }

  public ExpandTabView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, 0);
    initContext(context);
  }

  public ExpandTabView(Context context, AttributeSet attrs) {
    super(context, attrs);
    initContext(context);
  }

  private void initContext(Context context) {
    this.context = context;
    initViews();
    bindListeners();
  }

  private void initViews() {
    // A null context leaves every view null; bindListeners then registers nothing and
    // setChoiceViews returns early.
    if (context != null) {
      screenWidth = context.getResources().getDisplayMetrics().widthPixels;
      screenHeight = context.getResources().getDisplayMetrics().heightPixels;
      inflater = (LayoutInflater) PrivacyApiTransform.
          getSystemService("com.rendalor.cn.widget.expandview.ExpandTabView.initView()",
              context, Context.LAYOUT_INFLATER_SERVICE);

      // Attaches the layout's views to this LinearLayout, which the findViewById calls below rely
      // on.
      inflater.inflate(R.layout.view_expand, this, true);
      leftToggle = (ToggleButton) findViewById(R.id.tb_left_choice);
      rightToggle = (ToggleButton) findViewById(R.id.tb_right_choice);
      leftTitle = (TextView) findViewById(R.id.tv_left_choice);
      leftArrow = (ImageView) findViewById(R.id.iv_left_choice);
      rightTitle = (TextView) findViewById(R.id.tv_right_choice);
      rightArrow = (ImageView) findViewById(R.id.iv_right_choice);
      leftContainer = (FrameLayout) findViewById(R.id.fl_left_choice);
      rightContainer = (FrameLayout) findViewById(R.id.fl_right_choice);
      divider = findViewById(R.id.view_expand_divider);
    }
  }

  private void bindListeners() {
    if (leftToggle == null || rightToggle == null) return;
    ExpandTabView view = this;
    leftToggle.setOnClickListener(this);
    rightToggle.setOnClickListener(this);
    // The arrow follows the checked state, so a programmatic setChecked(false) in
    // closePopupIfShowing or dismissPopup also turns it back down.
    leftToggle.setOnCheckedChangeListener((buttonView, isChecked) -> {
      view.updateLeftArrow(buttonView, isChecked);
    });
    rightToggle.setOnCheckedChangeListener((buttonView, isChecked) -> {
      view.updateRightArrow(buttonView, isChecked);
    });
  }

  private void updateLeftArrow(CompoundButton buttonView, boolean isChecked) {
    if (leftArrow != null) {
      if (isChecked) {
        if (styleType == 0) {
          leftArrow.setImageResource(R.drawable.icon_expand_view_up);
        } else if (styleType == 1) {
          leftArrow.setImageResource(R.drawable.icon_expand_view_svip_up);
        } else {
          leftArrow.setImageResource(R.drawable.icon_expand_view_up);
        }
      } else {
        leftArrow.setImageResource(R.drawable.icon_expand_view_down);
      }
    }
    // Every checked change is reported to the click tracking helper, not only user clicks.
    SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
  }

  private void updateRightArrow(CompoundButton buttonView, boolean isChecked) {
    if (rightArrow != null) {
      if (isChecked) {
        if (styleType == 0) {
          rightArrow.setImageResource(R.drawable.icon_expand_view_up);
        } else if (styleType == 1) {
          rightArrow.setImageResource(R.drawable.icon_expand_view_svip_up);
        } else {
          rightArrow.setImageResource(R.drawable.icon_expand_view_up);
        }
      } else {
        rightArrow.setImageResource(R.drawable.icon_expand_view_down);
      }
    }
    SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
  }

  /**
   * Call this before any tab click: toggleTab needs these views to build the popup, and each tab's
   * title starts as its first item.
   */
  public void setChoiceViews(LeftChoiceView leftChoiceView, RightChoiceView rightChoiceView,int styleType) {
    if (context == null){
      return;
    }
    this.styleType = styleType;
    if (leftChoiceView != null) {
      leftContainer.setVisibility(VISIBLE);
      this.leftChoiceView = leftChoiceView;
      leftItems = leftChoiceView.getmChoiceItemTextList();
      // A tab with no items keeps its default title and is not counted in toggleButtons.
      if (leftItems != null && leftItems.size() > 0) {
        leftTitle.setText(this.leftItems.get(0));
        leftArrow.setImageResource(R.drawable.icon_expand_view_down);
        toggleButtons.add(leftToggle);
      }
      ExpandTabView view = this;
      // A click inside the open choice view closes the popup through notifyDismissed.
      leftChoiceView.setOnClickListener(v -> {
        view.onLeftContentClick(v);
      });
    } else {
      leftContainer.setVisibility(GONE);
    }

    if (rightChoiceView != null) {
      rightContainer.setVisibility(VISIBLE);
      // The divider between the tabs is shown only when a right view exists.
      divider.setVisibility(VISIBLE);
      this.rightChoiceView = rightChoiceView;
      rightItems = rightChoiceView.getmChoiceItemTextList();
      if (rightItems != null && rightItems.size() > 0) {
        rightTitle.setText(this.rightItems.get(0));
        rightArrow.setImageResource(R.drawable.icon_expand_view_down);
        toggleButtons.add(rightToggle);
      }
      ExpandTabView view = this;
      rightChoiceView.setOnClickListener(v ->
          view.onRightContentClick(v));
    } else {
      divider.setVisibility(GONE);
      rightContainer.setVisibility(GONE);
    }
  }

  private void onLeftContentClick(View view) {
    closePopupIfShowing();
    SensorsDataAutoTrackHelper.trackViewOnClick(view);
  }

  private void onRightContentClick(View view) {
    closePopupIfShowing();
    SensorsDataAutoTrackHelper.trackViewOnClick(view);
  }

  @Override
  public void onClick(View v) {
    ToggleButton toggleButton;
    switch (v.getId()) {
      case R.id.tb_left_choice:
      case R.id.tb_right_choice:
        // ToggleButton flips its checked state before this listener runs, so toggleTab sees the
        // new state.
        if (v instanceof ToggleButton) {
          toggleButton = (ToggleButton) v;
        } else {
          toggleButton = null;
        }
        // Switching tabs unchecks the old one, which turns its arrow down; the popup itself is
        // handled by toggleTab.
        if (activeToggle != null && activeToggle != toggleButton) {
          activeToggle.setChecked(false);
        }
        this.activeToggle = toggleButton;
        if (v.getId() == R.id.tb_left_choice) {
          currentTab = 0;
        } else if (v.getId() == R.id.tb_right_choice) {
          currentTab = 1;
        }
        toggleTab(currentTab);
        break;
      default:
        break;
    }
    SensorsDataAutoTrackHelper.trackViewOnClick(v);
  }

  private void toggleTab(int flag) {
    // The popup is built once, holding the view of the first tab clicked. showTab later swaps in
    // the other tab's view, and dismissPopup clears the popup so the next click builds a new one.
    if (popupWindow == null) {
      if (flag == 0 && leftChoiceView != null) {
        popupWindow = new PopupWindow(leftChoiceView, screenWidth, screenHeight) {
          @Override
          public void showAsDropDown(View anchor, int xOff, int yOff) {
            try {
              // On API 24 and up the popup is placed explicitly at the anchor's bottom edge, and
              // on 25 and up its height is cut to the rest of the screen. Example: screenHeight
              // 1920 with the bar's top at 200, the bar 120 high and yOff 0 gives anchorY 320 and
              // a height of 1600. Any exception falls back to the default drop-down.
              if (Build.VERSION.SDK_INT >= 24) {
                int[] location = new int[2];
                anchor.getLocationOnScreen(location);
                int anchorY = location[1] + anchor.getHeight() + yOff;
                if (Build.VERSION.SDK_INT >= 25) {
                  if (screenHeight > 0) {
                    popupWindow.setHeight(screenHeight - anchorY);
                  }
                }
                popupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, xOff, anchorY);
              } else {
                super.showAsDropDown(anchor, xOff, yOff);
              }
            } catch (Exception e) {
              e.printStackTrace();
              super.showAsDropDown(anchor, xOff, yOff);
            }
          }
        };
      } else if (flag == 1 && rightChoiceView != null) {
        popupWindow = new PopupWindow(rightChoiceView, screenWidth, screenHeight) {
          @Override
          public void showAsDropDown(View anchor, int xOff, int yOff) {
            try {
              if (Build.VERSION.SDK_INT >= 24) {
                int[] location = new int[2];
                anchor.getLocationOnScreen(location);
                int anchorY = location[1] + anchor.getHeight() + yOff;
                if (Build.VERSION.SDK_INT >= 25) {
                  if (screenHeight > 0) {
                    popupWindow.setHeight(screenHeight - anchorY);
                  }
                }
                popupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, xOff, anchorY);
              } else {
                super.showAsDropDown(anchor, xOff, yOff);
              }
            } catch (Exception e) {
              e.printStackTrace();
              super.showAsDropDown(anchor, xOff, yOff);
            }
          }
        };
      }
      popupWindow.setAnimationStyle(-2);
      popupWindow.setFocusable(false);
      popupWindow.setOutsideTouchable(true);
    }
    if (activeToggle != null && popupWindow != null) {
      // Checked and hidden: open the popup. Checked while showing, when switching tabs: the other
      // tab's dismiss animation starts, and onDismiss reopens the popup for currentTab. Unchecked
      // while showing, when the open tab is clicked again: close it.
      if (activeToggle.isChecked()) {
        if (!popupWindow.isShowing()) {
          showTab(flag);
        } else {
          popupWindow.setOnDismissListener(this);
          if (flag == 0) {
            notifyDismissed(1);
          } else if (flag == 1) {
            notifyDismissed(0);
          }
        }
      } else {
        if (popupWindow.isShowing()) {
          notifyDismissed(flag);
        }
      }
    }
  }

  private void showTab(int flag) {
    if (flag == 0 && leftChoiceView != null) {
      // The popup may still hold the other tab's view from an earlier show.
      if (popupWindow.getContentView() != leftChoiceView) {
        popupWindow.setContentView(leftChoiceView);
      }
      // 设置默认选中项
      LeftChoiceAdapter adapter = leftChoiceView.getmLeftChoiceAdapter();
      if (adapter != null
          && adapter.getCount() > 0 && leftItems != null && leftItems.size() > 0) {
        // Highlights the item matching the tab's current title; indexOf gives -1 if the title is
        // not among the items.
        adapter.selectPosition(leftItems.indexOf(getItemTitle(0)));
      }
    } else if (flag == 1 && rightChoiceView != null) {
      if (popupWindow.getContentView() != rightChoiceView) {
        popupWindow.setContentView(rightChoiceView);
      }
      // 设置默认选中项
      RightChoiceAdapter adapter = rightChoiceView.getmRightChoiceAdapter();
      if (adapter != null
          && adapter.getCount() > 0 && rightItems != null && rightItems.size() > 0) {
        adapter.selectPosition(rightItems.indexOf(getItemTitle(1)));
      }
    }
    // Goes through the overridden showAsDropDown, placing the popup directly under this bar.
    popupWindow.showAsDropDown(this, 0, 0);
    if (flag == 0 && (leftChoiceView instanceof ChoiceView)) {
      ((ChoiceView) leftChoiceView).showWithAnimation();
    } else if (flag == 1 && (rightChoiceView instanceof ChoiceView)) {
      ((ChoiceView) rightChoiceView).showWithAnimation();
    }
  }

  public boolean closePopupIfShowing() {
    if (popupWindow != null && popupWindow.isShowing()) {
      // Closes with the current tab's animation but keeps popupWindow for reuse; returns true only
      // if the popup was showing.
      notifyDismissed(currentTab);
      if (activeToggle != null) {
        activeToggle.setChecked(false);
      }
      return true;
    } else {
      return false;
    }
  }

  public boolean dismissPopup() {
    try {
      if (popupWindow != null && popupWindow.isShowing()) {
        // Dismisses at once, without the choice view's animation, and drops the popup so that
        // toggleTab creates a fresh one.
        popupWindow.dismiss();
        popupWindow = null;
        if (activeToggle != null) {
          activeToggle.setChecked(false);
        }
        return true;
      } else {
        return false;
      }
    } catch (Exception e) {
      e.printStackTrace();
      return false;
    }
  }

  private void notifyDismissed(int flag) {
    // Flag 0 with no left view stops here; flags other than 0 and 1 do nothing.
    if (flag == 0) {
      if (leftChoiceView != null) {
        if (leftChoiceView instanceof ChoiceView) {
          ((ChoiceView) leftChoiceView).dismissWithAnimation(popupWindow);
        }
      } else {
        return;
      }
    }
    if (flag == 1) {
      if (rightChoiceView != null && (rightChoiceView instanceof ChoiceView)) {
        ((ChoiceView) rightChoiceView).dismissWithAnimation(popupWindow);
      }
    }
  }

  @Override
  public void onDismiss() {
    // This listener is registered only while switching tabs. The popup is reopened for the newly
    // selected tab, and the listener is then cleared so that later dismissals do not reopen it.
    if (popupWindow != null) {
      showTab(currentTab);
      popupWindow.setOnDismissListener(null);
    }
  }

  public void setItemTitle(String title, int flag) {
    // Example: with both tabs holding items the size is 2, so flags 0 and 1 are accepted; with
    // only one registered tab, only flag 0 is accepted.
    if (toggleButtons != null && toggleButtons.size() > 0 && flag < toggleButtons.size()) {
      if (flag == 0 && leftTitle != null) {
        leftTitle.setText(title);
      }
      if (flag == 1 && rightTitle != null) {
        rightTitle.setText(title);
      }
    }
  }

  public String getItemTitle(int flag) {
    // Returns the trimmed title, or an empty string when the flag is out of range or the title is
    // blank.
    if (toggleButtons != null && toggleButtons.size() > 0 && flag < toggleButtons.size()) {
      String title = "";
      if (flag == 0 && leftTitle != null) {
        title = leftTitle.getText().toString().trim();
      } else if (flag == 1) {
        if (rightTitle != null) {
          title = rightTitle.getText().toString().trim();
        }
      }
      if (!TextUtils.isEmpty(title)) {
        return title;
      }
    }
    return "";
  }
}
