// Stand-in for the old QQ sign-in SDK's TAuthView (com.tencent.tauth; not served): the QQ sign-in page. QQ is
// not here, so the page closes at once, as when the user cancels: no token is broadcast.
package com.tencent.tauth;

import android.app.Activity;
import android.os.Bundle;

public class TAuthView extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
