/*
 * Landscape variant of the platform selection page: it asks for landscape orientation on creation
 * and supplies the landscape adapter to the parent page.
 */
package com.rendalor.cn.components.onekeyshare.themes.classic.land;

import com.rendalor.cn.components.onekeyshare.OnekeyShareThemeImpl;
import com.rendalor.cn.components.onekeyshare.themes.classic.PlatformPage;
import com.rendalor.cn.components.onekeyshare.themes.classic.PlatformPageAdapter;

import java.util.ArrayList;

public class PlatformPageLand extends PlatformPage {
	public PlatformPageLand(OnekeyShareThemeImpl impl) {
		super(impl);
	}

	public void onCreate() {
		// Orientation is requested before the parent's onCreate runs.
		requestLandscapeOrientation();
		super.onCreate();
	}

	protected PlatformPageAdapter newAdapter(ArrayList<Object> platformList) {
		return new PlatformPageAdapterLand(this, platformList);
	}

}
