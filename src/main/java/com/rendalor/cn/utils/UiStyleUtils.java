/*
 * Collects screen helpers: finding a fragment by type, status bar height, immersive and
 * keep-screen-on window flags, and bottom navigation tab styling. styleBottomNavTabs walks each
 * tab item, passing it to adjustTabIconLayout for icon size and to setTabTextColor for text
 * colors. Both read the same optional BottomTabConfig, whose home, practice, members, community
 * and personal entries map to tab positions 0 to 4. The remaining methods map numeric types to
 * drawable resource ids.
 */
package com.rendalor.cn.utils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.rendalor.cn.R;
import com.rendalor.h2.model.BottomTabConfig;
import com.google.android.material.bottomnavigation.BottomNavigationItemView;
import com.google.android.material.bottomnavigation.BottomNavigationMenuView;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.lang.reflect.Field;
import java.util.List;

public class UiStyleUtils {
    /**
     * find the first fragment of the given type
     */
    public static <T> T findFragment(FragmentManager fragmentManager, Class<T> targetFragment) {
        // A null manager gives null. Otherwise the first fragment in the list that is an instance
        // of the class is returned, so the unchecked cast matches the checked type.
        if (fragmentManager == null) return null;
        List<Fragment> list = fragmentManager.getFragments();
        for (Fragment fragment : list) {
            if (targetFragment.isInstance(fragment)) {
                return (T) fragment;
            }
        }
        return null;
    }

    /**
     * get simulation status bar height
     */
    public static int getStatusBarHeight(Resources res) {
        // A zero id means the platform dimension is absent, and the app's own 24dp dimension is
        // returned instead.
        int resourceId = res.getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            return res.getDimensionPixelSize(resourceId);
        }
        return res.getDimensionPixelOffset(R.dimen.dp_24);
    }

    /**
     * set content immersive
     */
    public static void setImmersiveMode(Window window) {
        try {
            // The LAYOUT flags let content draw under the status and navigation bars, the plain
            // flags hide both bars, and IMMERSIVE_STICKY lets them reappear briefly on a swipe.
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * set screen not off
     */
    public static void setKeepScreenOn(Context context, boolean keepOn) {
        // Only an Activity, or a wrapper whose direct base context is an Activity, is handled. Any
        // other context, including a wrapper nested deeper, leaves the window unchanged.
        if (context instanceof Activity) {
            setKeepScreenOn(((Activity) context), keepOn);
        } else {
            if (context instanceof ContextWrapper) {
                Context baseContext = ((ContextWrapper) context).getBaseContext();
                if (baseContext instanceof Activity) {
                    setKeepScreenOn(((Activity) baseContext), keepOn);
                }
            }
        }
    }

    public static void setKeepScreenOn(Activity activity, boolean keepOn) {
        if (keepOn) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }


    /**
     * Style bottom nav tabs.
     */
    public static void styleBottomNavTabs(BottomNavigationView bottomNavigationView, boolean isNight, BottomTabConfig tabConfig) {
        // The first child is taken to be the menu view, which holds one item view per tab in tab
        // order.
        BottomNavigationMenuView bottomNavigationMenuView = (BottomNavigationMenuView) bottomNavigationView.getChildAt(0);
        // The try wraps the whole loop, so an exception on one tab, such as an unparsable color,
        // leaves the later tabs unstyled.
        try {
            for (int i = 0; i < bottomNavigationMenuView.getChildCount(); i++) {
                final BottomNavigationItemView itemView = (BottomNavigationItemView) bottomNavigationMenuView.getChildAt(i);
                ImageView view = (ImageView) itemView.findViewById(R.id.icon);
                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                // Width is reset here before adjustTabIconLayout, which may overwrite it with
                // 48dp.
                layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                adjustTabIconLayout(bottomNavigationView, isNight, tabConfig, i, view, layoutParams, itemView);
                setTabTextColor(bottomNavigationView, isNight, tabConfig, i, itemView);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void adjustTabIconLayout(BottomNavigationView bottomNavigationView, boolean isNight, BottomTabConfig tabConfig,
                                            int i, ImageView view, ViewGroup.LayoutParams layoutParams, BottomNavigationItemView itemView) {
        // Whether the configured tab text is empty.
        boolean shouldAdjust = tabConfig == null ? false : i == 0 ? TextUtils.isEmpty(tabConfig.home().normal_text) :
                i == 1 ? TextUtils.isEmpty(tabConfig.practice().normal_text) :
                        i == 2 ? TextUtils.isEmpty(tabConfig.members().normal_text) :
                                i == 3 ? TextUtils.isEmpty(tabConfig.community().normal_text) :
                                        i == 4 ? TextUtils.isEmpty(tabConfig.personal().normal_text) : false;
        // In day mode a tab with no configured text gives its space to the icon: defaultMargin is
        // set to 3dp by reflection and the icon becomes 48dp square. Otherwise only the height
        // becomes 24dp, and the width stays wrap_content. A null config or an index above 4 never
        // adjusts.
        if (shouldAdjust && !isNight) {
            try {
                // If the field cannot be found or set, the failure is only printed and the sizes
                // below are still applied.
                Field field = itemView.getClass().getDeclaredField("defaultMargin");
                field.setAccessible(true);
                field.set(itemView, CommonUtil.dpToPx(itemView.getContext(), 3.0F));
            } catch (Exception e) {
                e.printStackTrace();
            }
            layoutParams.height = (int) bottomNavigationView.getResources().getDimension(R.dimen.dp_48);
            // layoutParams is the same object that view.getLayoutParams() returns, so this line
            // sets the width on the params whose height was just set.
            view.getLayoutParams().width = (int) bottomNavigationView.getResources().getDimension(R.dimen.dp_48);
        } else {
            layoutParams.height = (int) bottomNavigationView.getResources().getDimension(R.dimen.dp_24);
        }
    }

    private static void setTabTextColor(BottomNavigationView bottomNavigationView, boolean isNight, BottomTabConfig tabConfig, int i, BottomNavigationItemView itemView) {
        // Night mode or a missing config falls back to the app's color selectors, with a separate
        // selector for the tab at index 2.
        if (isNight || tabConfig == null) {
            if (i == 2) {
                itemView.setTextColor(bottomNavigationView.getResources().getColorStateList(R.color.selector_navigation_text_special));
            } else {
                itemView.setTextColor(bottomNavigationView.getResources().getColorStateList(R.color.selector_navigation_text));
            }
        } else {
            // A tab beyond index 4 keeps whatever text color it already had.
            switch (i) {
                case 0:
                    setTabTextColorStates(tabConfig.home().highlight_text_color, tabConfig.home().normal_text_color, itemView);
                    break;
                case 1:
                    setTabTextColorStates(tabConfig.practice().highlight_text_color, tabConfig.practice().normal_text_color, itemView);
                    break;
                case 2:
                    setTabTextColorStates(tabConfig.members().highlight_text_color, tabConfig.members().normal_text_color, itemView);
                    break;
                case 3:
                    setTabTextColorStates(tabConfig.community().highlight_text_color, tabConfig.community().normal_text_color, itemView);
                    break;
                case 4:
                    setTabTextColorStates(tabConfig.personal().highlight_text_color, tabConfig.personal().normal_text_color, itemView);
                    break;
            }
        }
    }

    private static void setTabTextColorStates(String highlightColor, String normalColor, BottomNavigationItemView itemView) {
        // Color.parseColor throws IllegalArgumentException on an unparsable string, which ends
        // styling for this tab and every later one.
        int[] colorArray = new int[]{Color.parseColor(highlightColor), Color.parseColor(normalColor)};
        // ColorStateList uses the first state set that matches, so the selected entry must come
        // first. With "#FF0000" and "#888888", a selected tab is red and an unselected enabled tab
        // is grey.
        int[][] state = new int[][]{new int[]{android.R.attr.state_selected, android.R.attr.state_enabled}, new int[]{android.R.attr.state_enabled}};
        itemView.setTextColor(new ColorStateList(state, colorArray));
    }

    public static int getSessionBackground(int i) {
        // The four backgrounds cycle: 0 gives bg_session_1, 5 gives bg_session_2 and 7 gives
        // bg_session_4. A negative index gives a negative remainder and falls to bg_session_1.
        int t = i % 4;
        switch (t) {
            case 1:
                return R.drawable.bg_session_2;
            case 2:
                return R.drawable.bg_session_3;
            case 3:
                return R.drawable.bg_session_4;
        }
        return R.drawable.bg_session_1;
    }

    public static int getSvipIcon(int vipType, boolean isContainNoVip) {
        // Types 2, 4 and 6 give the svip icon, and 3, 5 and 7 give the yearly image. Any other
        // type gives the no-vip icon when isContainNoVip is true, and 0 otherwise.
        switch (vipType) {
            case 2:
                return R.drawable.icon_person_svip;
            case 3:
                return R.drawable.img_person_svip_year;
            case 4:
                return R.drawable.icon_person_svip;
            case 5:
                return R.drawable.img_person_svip_year;
            case 6:
                return R.drawable.icon_person_svip;
            case 7:
                return R.drawable.img_person_svip_year;
            default:
                return isContainNoVip ? R.drawable.icon_person_no_vip : 0;
        }
    }

    public static int getPersonVipIcon(boolean isAuth, boolean isFamous, int vipType) {
        // Auth wins over famous, and famous wins over any vip type. The vip mapping matches
        // getSvipIcon, except that any other type gives 0.
        if (isAuth) {
            return R.drawable.icon_person_auth;
        } else if (isFamous) {
            return R.drawable.icon_person_famous;
        } else {
            int imgType;
            switch (vipType) {
                case 2:
                    imgType = R.drawable.icon_person_svip;
                    break;
                case 3:
                    imgType = R.drawable.img_person_svip_year;
                    break;
                case 4:
                    imgType = R.drawable.icon_person_svip;
                    break;
                case 5:
                    imgType = R.drawable.img_person_svip_year;
                    break;
                case 6:
                    imgType = R.drawable.icon_person_svip;
                    break;
                case 7:
                    imgType = R.drawable.img_person_svip_year;
                    break;
                default:
                    imgType = 0;
            }
            return imgType;
        }
    }
}
