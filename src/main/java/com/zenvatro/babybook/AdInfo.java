/*
 * Holds ad-network identifier and key strings as public, non-final static fields.
 */
package com.zenvatro.babybook;

/**
 * 广告认证信息
 *
 */
public class AdInfo {
	public static String VG = "YOUR_VG_APP_ID";
	public static String VG360 = "YOUR_VG360_APP_ID";
	public static String VGBAIDU = "YOUR_VGBAIDU_APP_ID";
	
	public static String ANZHI1 = "YOUR_ANZHI_APP_KEY";
	public static String ANZHI2 = "YOUR_ANZHI_APP_SECRET";
}
