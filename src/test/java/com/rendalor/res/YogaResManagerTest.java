package com.rendalor.res;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileNotFoundException;
import java.io.IOException;

/** Plugin resources come from installed plugin packages; a missing plugin has none, and says so. */
@RunWith(RobolectricTestRunner.class)
public class YogaResManagerTest {

    @Test
    public void aPluginThatIsNotInstalledHasNoStringAudioOrParamFile() throws IOException {
        YogaResManager res = YogaResManager.getInstance(RuntimeEnvironment.getApplication());
        String plug = "com.rendalor.plug.abs";

        assertNull(res.getString(plug, "session_title"));
        assertNull(res.getPlayAudioPath(plug, "ogg/breathe_in.ogg"));
        try {
            res.getParamXMl(plug, "act_library.xml");
            fail("a param file of a plugin that is not installed");
        } catch (FileNotFoundException expected) {
        }
    }
}
