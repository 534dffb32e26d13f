// Stand-in for the Domob ad SDK's banner DomobAdView (cn.domob; not served): shows no ad. Once a listener is
// set, it hears that no ad came (NO_FILL).
package cn.domob.android.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class DomobAdView extends FrameLayout {

    public DomobAdView(Context context, String publisherId, String placementId, String size) {
        super(context);
    }

    public void setKeyword(String keyword) {
    }

    public void setUserGender(String gender) {
    }

    public void setUserBirthdayStr(String birthday) {
    }

    public void setUserPostcode(String postcode) {
    }

    public void setAdEventListener(DomobAdEventListener listener) {
        post(() -> listener.onDomobAdFailed(this, DomobAdManager.ErrorCode.NO_FILL));
    }
}
