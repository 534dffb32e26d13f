package com.melvirex.fragment;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.rendalor.cn.BasicActivity;
import com.tools.RendaLorTools;

/**
 * 程序更新通知页面
 */
public class UpdateMassgeActivity extends BasicActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String[] market = getIntent().getStringArrayExtra("updateMarket");
        String intentMarket = null;
        if (market != null) {
            for (int i = 0; i < market.length; i++) {
                if (RendaLorTools.getOtherContext(this, market[i]) != null) {
                    intentMarket = market[i];
                    break;
                }
            }
        }
        if (intentMarket != null) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="
                    + getPackageName()));
            Log.d("market", intentMarket);
            intent.setPackage(intentMarket);
            startActivity(intent);
        } else {
            openPlugin(this, "com.rendalor.cn", "com.rendalor.cn.LoadingActivity");
        }
        finish();
    }

    public static void openPlugin(Context context, String pkgName, String activityName) {
        try {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            ComponentName comp = new ComponentName(pkgName, activityName);
            intent.setComponent(comp);
            // NEW_TASK lets the launch work from a non-activity context; a missing package or
            // activity throws, and the exception is swallowed.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {

        }
    }

}
