package com.rendalor.h2.ui.sign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.rendalor.cn.R;
import com.rendalor.cn.host.AppHost;
import com.rendalor.cn.module.Backend;
import com.rendalor.h2.ui.FrameworkActivity;
import com.rendalor.h2.widget.verification.VerCodeEditText;

import java.util.Collections;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The SMS code page, which asks for the code: an existing user's sign-in from the first-run sign-in pages ends on the main frame. */
@RunWith(RobolectricTestRunner.class)
public class VerificationCodeActivitySmsSignInTest {

    private Backend backend;

    @After
    public void tearDown() throws Exception {
        backend.shutdown();
    }

    @Test
    public void anExistingUsersCodeFromTheFirstRunPagesOpensTheMainFrame() throws Exception {
        backend = new Backend(Collections.singletonMap("user/login", Backend.ok(
                "{\"uid\":\"1001\",\"sid\":\"s1001\",\"mobile\":\"13812345678\",\"accountType\":7,\"is_complete\":true}")));
        // The launcher's sign-in pages hand on the builder that the launcher set up.
        Intent intent = LoginDisposeInterface.createLauncher(AppHost.application()).setInviteeRegister(true).build();
        LoginDisposeInterface.Builder builder = (LoginDisposeInterface.Builder)
                intent.getSerializableExtra(LoginDisposeInterface.Builder.class.getName());
        builder.phone = "13812345678";
        VerificationCodeActivity activity = Robolectric.buildActivity(VerificationCodeActivity.class,
                VerificationCodeActivity.newIntent(AppHost.application(), builder)).setup().get();

        // The page asks for the code in its title.
        TextView title = activity.findViewById(R.id.tv_title);
        assertEquals(activity.getString(R.string.please_enter_the_ver_code), title.getText().toString());
        assertTrue(title.isShown());

        EditText first = ((VerCodeEditText) activity.findViewById(R.id.ver_code)).getEditTexts().get(0);
        first.setText("123456");
        Intent started = null;
        for (int i = 0; i < 100 && started == null; i++) {
            Thread.sleep(50);
            AppHost.idle();
            started = shadowOf(activity).getNextStartedActivity();
        }

        assertNotNull(backend.request("user/login"));
        assertNotNull(started);
        assertEquals(FrameworkActivity.class.getName(), started.getComponent().getClassName());
    }
}
