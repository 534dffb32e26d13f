package com.rendalor.cn.widget;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SpaceFormatTextWatcherTest {

    @Test
    public void typedNumberStandsInThreeFourFour() {
        EditText input = new EditText(RuntimeEnvironment.getApplication());
        input.addTextChangedListener(new SpaceFormatTextWatcher(input));
        for (char digit : "13800138000".toCharArray()) {
            input.getText().insert(input.getSelectionEnd(), String.valueOf(digit));
        }
        assertEquals("138 0013 8000", input.getText().toString());
        assertEquals(13, input.getSelectionEnd());

        // Deleting a digit in the middle groups the rest again, the cursor staying after the digit before it.
        input.setSelection(5);
        input.getText().delete(4, 5);
        assertEquals("138 0138 000", input.getText().toString());
        assertEquals(3, input.getSelectionEnd());
    }
}
