/*
 * Bottom-tab widget that shows an icon, a label and a red-dot marker. createTabs builds the five
 * tabs with chained setters, each holding an Intent for its page and a tabType code. That code
 * picks the red-dot rule in updateReadPoint and the analytics arguments in the two report methods.
 * Icons come from a pair of drawable resources unless setTabIcon has loaded remote bitmaps, which
 * setSelected then prefers. setRedDot stores the marker data, updateReadPoint shows it, and reset
 * hides and clears it.
 */
package com.rendalor.cn.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rendalor.cn.R;
import com.rendalor.cn.Yoga;
import com.rendalor.cn.components.image.BitmapLoader;
import com.rendalor.cn.components.stat.StatReporter;
import com.rendalor.cn.model.bean.ClientConfigForm;
import com.rendalor.cn.model.bean.RedDotForm;
import com.rendalor.cn.activity.PracticeActivity;
import com.rendalor.cn.activity.TeachingActivity;
import com.rendalor.cn.module.home.DiscoverActivity;
import com.rendalor.cn.module.home.PersonActivity;
import com.rendalor.cn.module.home.YuleGroupActivity;
import com.rendalor.cn.utils.AnalyticsUtil;
import com.rendalor.cn.utils.PreferenceUtil;

import java.util.ArrayList;
import java.util.List;

public class TabView extends RelativeLayout {
    /**
     * Codes 58 to 61 are the only ones the switches handle; a tab that never calls setTabType
     * keeps 0 and gets no red dot or reports.
     */
    public int tabType;
    /**
     * Read by getTextTag, so setTextRes must run before that call resolves a real string.
     */
    @StringRes
    private int textRes;
    @DrawableRes
    private int normalIconRes;
    @DrawableRes
    private int pressIconRes;

    /**
     * The page Intent for this tab, handed back unchanged by getContent.
     */
    private Intent content;
    /**
     * Remote icons from setTabIcon; setSelected uses them only while both are non-null.
     */
    private Bitmap normalBitmap;
    private Bitmap pressBitmap;

    private RedDotForm.RedDot redDot;
    private final ImageView iconView;
    private final TextView textView;
    private final ImageView readPointView;

    public TabView(Context context) {
        this(context, null);
    }

    public TabView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TabView(Context context, AttributeSet attrs,
                   int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflating with this as root attaches the layout to the tab, so the child views are
        // looked up inside it.
        View root = LayoutInflater.from(context).inflate(R.layout.view_tab, this);
        iconView = (ImageView) root.findViewById(R.id.iv_icon);
        textView = (TextView) root.findViewById(R.id.tv_text);
        readPointView = (ImageView) root.findViewById(R.id.iv_read_point);
    }

    /**
     * Each setter returns this so createTabs can chain them on one new TabView.
     */
    public TabView setTextRes(@StringRes int textRes) {
        this.textRes = textRes;
        this.textView.setText(textRes);
        return this;
    }

    public TabView setContent(Intent content) {
        this.content = content;
        return this;
    }

    public TabView setTabType(int type) {
        this.tabType = type;
        return this;
    }

    /**
     * The normal icon is shown at once; the pressed one appears only through setSelected(true).
     */
    public TabView setIconRes(@DrawableRes int normalIconRes, @DrawableRes int pressIconRes) {
        this.normalIconRes = normalIconRes;
        this.pressIconRes = pressIconRes;
        this.iconView.setImageResource(this.normalIconRes);
        return this;
    }

    public RedDotForm.RedDot getRedDot() {
        return redDot;
    }

    public void setRedDot(RedDotForm.RedDot redDot) {
        this.redDot = redDot;
    }

    public String getTextTag() {
        return getResources().getString(textRes);
    }

    public Intent getContent() {
        return content;
    }

    /**
     * A null or unavailable config leaves the resource icons in place. Otherwise both URLs are
     * loaded through BitmapLoader and the one matching isSelect is shown. If either load gives
     * null, setSelected goes back to the drawable resources.
     */
    public void setTabIcon(ClientConfigForm.TabIcon tabIcon, boolean isSelect) {
        if (tabIcon == null || tabIcon.unAvailable()) {
            return;
        }
        normalBitmap = BitmapLoader.load(Uri.parse(tabIcon.normal_img));
        pressBitmap = BitmapLoader.load(Uri.parse(tabIcon.highlight_img));
        iconView.setImageBitmap(isSelect ? pressBitmap : normalBitmap);
    }

    @Override
    public void setSelected(boolean selected) {
        if (normalBitmap != null && pressBitmap != null) {
            iconView.setImageBitmap(selected ? pressBitmap : normalBitmap);
        } else {
            iconView.setImageResource(selected ? pressIconRes : normalIconRes);
        }
        super.setSelected(selected);
    }

    private void setReadPointVisible(boolean visible) {
        readPointView.setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * Hides the dot and drops the stored data, so a later updateReadPoint keeps it hidden unless
     * setRedDot runs again, or, for type 61, the preference is set.
     */
    public void reset() {
        setReadPointVisible(false);
        this.redDot = null;
    }

    /**
     * Types 58 to 60 show the dot only when red-dot data is set. Type 61 also shows it when the
     * boolean "personal" in the "notification" preferences is true. Any other type leaves
     * visibility as it is.
     */
    public void updateReadPoint() {
        switch (tabType) {
            case 58:
                setReadPointVisible(redDot != null);
                break;
            case 59:
                setReadPointVisible(redDot != null);
                break;
            case 60:
                setReadPointVisible(redDot != null);
                break;
            case 61:
                boolean readPoint = (redDot != null || PreferenceUtil.getBoolean(Yoga.getContext(), "notification", "personal", false));
                setReadPointVisible(readPoint);
                break;
            default:
                break;
        }
    }

    /**
     * All four known types send the same report, built from the given red dot's id and position,
     * so redDot must be non-null for them; other types report nothing.
     */
    public void reportRedDotStat(RedDotForm.RedDot redDot, String position) {
        switch (tabType) {
            case 58:
                StatReporter.report(Yoga.getContext(), "", 0, redDot.id + "", 0, position);
                break;
            case 59:
                StatReporter.report(Yoga.getContext(), "", 0, redDot.id + "", 0, position);
                break;
            case 60:
                StatReporter.report(Yoga.getContext(), "", 0, redDot.id + "", 0, position);
                break;
            case 61:
                StatReporter.report(Yoga.getContext(), "", 0, redDot.id + "", 0, position);
                break;
            default:
                break;
        }
    }

    /**
     * Same shape as the stat report, but each type sends its own first argument: 58 sends "4", 59
     * "70", 60 "1" and 61 "14".
     */
    public void reportRedDotClick(RedDotForm.RedDot redDot) {
        switch (tabType) {
            case 58:
                AnalyticsUtil.track("4", 0, redDot.id + "", 0, "click_operation_tips");
                break;
            case 59:
                AnalyticsUtil.track("70", 0, redDot.id + "", 0, "click_operation_tips");
                break;
            case 60:
                AnalyticsUtil.track("1", 0, redDot.id + "", 0, "click_operation_tips");
                break;
            case 61:
                AnalyticsUtil.track("14", 0, redDot.id + "", 0, "click_operation_tips");
                break;
            default:
                break;
        }
    }

    /**
     * Tabs come back in a fixed order: practice, teaching, yule group, discover, person. Only the
     * discover Intent receives requestFromType.
     */
    public static List<TabView> createTabs(Context context, int requestFromType) {
        List<TabView> tabViews = new ArrayList<>();
        // This tab never sets a tab type, so it keeps 0 and is skipped by every red-dot and report
        // switch.
        tabViews.add(new TabView(context)
                .setTextRes(R.string.cn_practice_tab_text)
                .setContent(new Intent(context, PracticeActivity.class))
                .setIconRes(R.drawable.icon_tab_practice_normal, R.drawable.icon_tab_practice_press));

        tabViews.add(new TabView(context)
                .setTextRes(R.string.cn_teaching_tab_text)
                .setContent(new Intent(context, TeachingActivity.class))
                .setTabType(58)
                .setIconRes(R.drawable.icon_tab_teaching_normal, R.drawable.icon_tab_teaching_press));

        tabViews.add(new TabView(context)
                .setTextRes(R.string.yule_group)
                .setContent(YuleGroupActivity.newIntent(context))
                .setTabType(59)
                .setIconRes(R.drawable.icon_tab_yule_normal, R.drawable.icon_tab_yule_press));

        tabViews.add(new TabView(context)
                .setTextRes(R.string.cn_discover_tab_title)
                .setContent(DiscoverActivity.newIntent(context, requestFromType))
                .setTabType(60)
                .setIconRes(R.drawable.icon_tab_discover_normal, R.drawable.icon_tab_discover_press));

        tabViews.add(new TabView(context)
                .setTextRes(R.string.person_title)
                .setContent(new Intent(context, PersonActivity.class))
                .setTabType(61)
                .setIconRes(R.drawable.icon_tab_person_normal, R.drawable.icon_tab_person_press));

        return tabViews;
    }
}
