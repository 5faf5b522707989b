package com.sg.pririlio.common;

/**
 * 常量
 *
 */
public final class Constants {
	/**
	 * BACK_SLASH holds a forward slash; it is the separator the path helpers split and join on.
	 */
	public final static String BACK_SLASH = "/";

	public final static String SPOT = ".";

}
