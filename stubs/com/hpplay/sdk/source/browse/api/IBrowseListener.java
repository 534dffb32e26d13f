// Stand-in for the Lebo screen-cast SDK's IBrowseListener (com.hpplay; not served): the TVs a search found.
package com.hpplay.sdk.source.browse.api;

import java.util.List;

public interface IBrowseListener {

    int BROWSE_SUCCESS_NO_DEVICE = 1;

    void onBrowse(int resultCode, List<LelinkServiceInfo> list);
}
