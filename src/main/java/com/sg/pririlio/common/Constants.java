package com.sg.pririlio.common;

/**
 * 常量
 *
 */
public final class Constants {
	/**
	 * The separator the path helpers split and join on.
	 */
	public final static String SLASH = "/";

	public final static String SPOT = ".";

}
