package com.rendalor.cn.components.onekeyshare;

import com.rendalor.cn.components.onekeyshare.themes.classic.ClassicTheme;

/**
 * A unified sharing page theme
 */
public enum OnekeyShareTheme {
	/** Classic theme */
	CLASSIC(new ClassicTheme());

	/** code */
	private final int code;

	/** theme */
	final ShareTheme theme;
	
	/**
	 * Instantiates a new onekey share theme.
	 *
	 * @param theme the theme
	 */
	private OnekeyShareTheme(ShareTheme theme) {
		// Every constant gets code 0, so fromCode returns CLASSIC for 0 and also falls back to
		// CLASSIC for any other value.
		this.code = 0;
		this.theme = theme;
	}
	
	/**
	 * Returns the theme with the given code, or the classic theme if none matches.
	 *
	 * @param theme the theme code
	 */
	public static OnekeyShareTheme fromCode(int theme){
		OnekeyShareTheme[] arr=values();
		for(OnekeyShareTheme t:arr){
			if(t.code==theme){
				return t;
			}
		}
		return CLASSIC;
	}
	
}
