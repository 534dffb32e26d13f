/*
 * Portrait variant of the platform selection page: it asks for portrait orientation on creation
 * and supplies the portrait adapter to the parent page.
 */
package com.rendalor.cn.components.onekeyshare.themes.classic.port;

import com.rendalor.cn.components.onekeyshare.OnekeyShareThemeImpl;
import com.rendalor.cn.components.onekeyshare.themes.classic.PlatformPage;
import com.rendalor.cn.components.onekeyshare.themes.classic.PlatformPageAdapter;

import java.util.ArrayList;

public class PlatformPagePort extends PlatformPage {
	public PlatformPagePort(OnekeyShareThemeImpl impl) {
		super(impl);
	}

	public void onCreate() {
		// Orientation is requested before the parent's onCreate runs.
		requestPortraitOrientation();
		super.onCreate();
	}

	protected PlatformPageAdapter newAdapter(ArrayList<Object> platformList) {
		return new PlatformPageAdapterPort(this, platformList);
	}

}
