/*
 * Holds one mutable static switch, shared by all code in the process.
 */
package cn.com.xy.sms.sdk.Iservice;

public class ParseUtilCommon {
	/**
	 * When true, caught exceptions print their stack trace. Off by default.
	 */
	public static boolean debug = false;
}
