package com.rendalor.cn.module.course.practice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.Gravity;
import android.widget.Button;

import com.rendalor.cn.R;
import com.rendalor.cn.model.bean.PracticeFilterForm;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PracticeFilterDialogTest {

    private List<PracticeFilterForm.PracticeFilter> confirmed;
    private int resets;

    private static PracticeFilterForm.Filter tag(int id, boolean selected) {
        PracticeFilterForm.Filter filter = new PracticeFilterForm.Filter();
        filter.id = id;
        filter.name = "tag" + id;
        filter.selected = selected;
        return filter;
    }

    private static PracticeFilterForm.PracticeFilter group(PracticeFilterForm.Filter... tags) {
        PracticeFilterForm.PracticeFilter group = new PracticeFilterForm.PracticeFilter();
        group.name = "level";
        group.list = new ArrayList<>(Arrays.asList(tags));
        return group;
    }

    /** Clear keeps the dialog open and leaves the "any" tag selected; confirm hands over the edited copies only. */
    @Test
    public void clearThenConfirmHandsOverEditedCopies() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<PracticeFilterForm.PracticeFilter> origin = Arrays.asList(group(tag(-100, false), tag(4, true), tag(5, false)));
        PracticeFilterDialog dialog = new PracticeFilterDialog(activity, 0, origin, new PracticeFilterDialog.FilterListener() {
            @Override
            public void onReset() {
                resets++;
            }

            @Override
            public void onConfirm(List<PracticeFilterForm.PracticeFilter> filters) {
                confirmed = filters;
            }
        });
        Button reset = dialog.getContentView().findViewById(R.id.btn_reset);
        assertEquals(activity.getString(R.string.clear_empty), reset.getText().toString());

        reset.performClick();
        assertEquals(1, resets);
        assertEquals(activity.getString(R.string.cancel), reset.getText().toString());

        dialog.getContentView().findViewById(R.id.btn_conform).performClick();
        List<PracticeFilterForm.Filter> edited = confirmed.get(0).getList();
        assertNotSame(origin.get(0), confirmed.get(0));
        assertTrue(edited.get(0).selected);
        assertFalse(edited.get(1).selected);
        assertFalse(edited.get(2).selected);
        // the caller's filters stay as they were
        assertTrue(origin.get(0).getList().get(1).selected);
        assertFalse(origin.get(0).getList().get(0).selected);
    }

    @Test
    public void countSelectedLeavesTheAnyTagOut() {
        assertEquals(0, PracticeFilterDialog.countSelected(null));
        assertEquals(0, PracticeFilterDialog.countSelected(Arrays.asList(group(tag(-100, true)))));
        assertEquals(2, PracticeFilterDialog.countSelected(Arrays.asList(group(tag(-100, true), tag(4, true)), group(tag(6, true), tag(7, false)))));
    }

    /** Nothing selected: the same button cancels, closing the dialog without a reset. */
    @Test
    public void cancelWithNothingSelectedDoesNotReset() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PracticeFilterDialog dialog = new PracticeFilterDialog(activity, 0, Arrays.asList(group(tag(-100, true), tag(4, false))),
                new PracticeFilterDialog.FilterListener() {
                    @Override
                    public void onReset() {
                        resets++;
                    }
                });
        dialog.getContentView().findViewById(R.id.btn_reset).performClick();
        assertEquals(0, resets);
        assertNull(confirmed);
    }

    /** Cancelled before its 300 ms dimming starts, the popup leaves the screen under it lit. */
    @Test
    public void quickCancelLeavesTheScreenLit() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PracticeFilterDialog dialog = new PracticeFilterDialog(activity, 0, Arrays.asList(group(tag(4, false))),
                new PracticeFilterDialog.FilterListener() {
                });
        dialog.showAtLocation(activity.getWindow().getDecorView(), Gravity.NO_GRAVITY, 0, 0);
        dialog.getContentView().findViewById(R.id.btn_reset).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(dialog.isShowing());
        assertEquals(1f, activity.getWindow().getAttributes().alpha, 0f);
    }
}
