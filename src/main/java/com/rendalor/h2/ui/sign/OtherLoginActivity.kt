/*
 * Starts a login through the app's login router, but only while a LoginDisposeActivity is on the
 * activity stack; otherwise it finishes at once. It first registers itself with the router, then
 * turns on that activity's loading state, then calls login with a callback object that overrides
 * nothing.
 */
package com.rendalor.h2.ui.sign

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.rendalor.cn.utils.ActivityStackUtil
import com.rendalor.h2.AppContainer
import com.rendalor.h2.basic.BasicActivity

class OtherLoginActivity : BasicActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val loginDisposeActivity =
            ActivityStackUtil.findActivity(LoginDisposeActivity::class.java.name)

        if (loginDisposeActivity is LoginDisposeActivity) {
            AppContainer.getInstance().loginRouter.register(this@OtherLoginActivity)
            loginDisposeActivity.setLoading(true)
            AppContainer.getInstance().loginRouter.login(
                this@OtherLoginActivity,
                object : AppContainer.LoginCallback {}
            )
        } else {
            // Without that activity there is nothing to show the loading state on, so this screen
            // closes right away.
            finish()
        }
    }

    companion object {
        @JvmStatic
        fun createIntent(context: Context) = Intent(context, OtherLoginActivity::class.java)
    }
}
