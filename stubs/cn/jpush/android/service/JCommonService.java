// Stand-in for JPush's JCommonService (cn.jpush; not served): the service that the SDK would run in the app's
// process; with no push service it does nothing and binds to nothing.
package cn.jpush.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class JCommonService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
