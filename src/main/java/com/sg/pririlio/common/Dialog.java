/*
 * Fixed Chinese text for the dialog confirm and cancel choices.
 */
package com.sg.pririlio.common;

public final class Dialog {
	/** 确定 */
	public static final String CONFIRM = "确定";
	/** 取消 */
	public static final String CANCEL  = "取消";
	
	
}
