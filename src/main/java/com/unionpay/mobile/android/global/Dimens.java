/*
 * Holds shared layout sizes as mutable statics that start as unscaled numbers and are converted in
 * place by DensityUtils.dipToPx during a single call to scaleForDevice, which also records the
 * rounded display density and the screen's short and long sides. Code that reads these fields
 * before that call gets the unconverted numbers, and the screen-side fields are still 0.
 */
package com.unionpay.mobile.android.global;

import android.content.Context;

import com.unionpay.mobile.android.utils.DensityUtils;

public final class Dimens {
	
	/**
	 * 标题栏高度
	 */
	public static int titleHeight = 48;

	/**
	 * 小边距
	 */
	public static int marginSmall = 8;

	/**
	 * 细小边距
	 */
	public static int marginTiny = 4;
	
	/**
	 * 中等边距
	 */
	public static int marginMedium = 12;
	
	/**
	 * 小填充尺寸
	 */
	public static int paddingSmall = 8;
	
	public static int paddingMedium = 8;

	/**
	 * 细小填充
	 */
	public static int paddingTiny = 4;

	/**
	 * 间隙小
	 */
	public static int gapSmall = 8;
	
	/**
	 * 线宽
	 */
	public static int lineWidth = 2;
	
	/**
	 * 文字尺寸-大
	 */
	public static int textSizeLarge = 16;
	
	/**
	 * 按钮高度
	 */
	public static int buttonHeight = 52;
	
	/**
	 * 图标尺寸
	 */
	public static int iconSize = 32;
	
	/**
	 * 文字尺寸-中
	 */
	public static int textSizeMedium = 54;
	
	/**
	 * 输入框高度
	 */
	public static int inputHeight = 45;

	/**
	 * 圆角半径 - 大
	 */
	public static int radiusLarge = 35;

	/**
	 * 圆角半径 - 中
	 */
	public static int radiusMedium = 40;
	
	/**
	 * 文字尺寸 - 特大
	 */
	public static int textSizeXLarge = 54;

	/**
	 * 文字尺寸 - 小
	 */
	public static int textSizeSmall = 10;

	/**
	 * 屏幕长边
	 */
	public static int screenLongSide = 0;

	public static int textSizeTiny = 28;
	public static int textSizeSubtitle = 30;
	public static int textSizeCaption = 22;
	public static int textSizeBody = 40;
	/**
	 * Takes textSizeMedium's starting value of 54 at class load and is converted on its own in
	 * scaleForDevice, so it does not follow later changes to textSizeMedium.
	 */
	public static int textSizeDefault = textSizeMedium;
	public static int spacingLarge = 46;
	public static int spacingMedium = 45;
	public static int spacingSmall = 32;
	public static int spacingTiny = 6;
	public static int strokeWidth = 26;
	public static int alphaOverlay = 97;
	public static int cornerSmall = 25;
	public static int cornerMedium = 25;
	public static int cornerLarge = 25;
	public static int borderWidth = 1;
	public static int spacingXLarge = 0;
	public static int spacingXXLarge = 0;
	public static int screenShortSide = 0;
	public static int dividerHeight = 5;
	public static int density = 1;
	
	/**
	 * Set only after every field has been converted; this is what keeps the sizes from being
	 * scaled twice.
	 */
	private static boolean initialized = false;

	public static void scaleForDevice(Context context) {
		// A second pass would feed already-converted pixel values back into dipToPx, so repeat
		// calls return at once and the first Context's metrics stay in force.
		if (initialized) {
			return;
		}
		// Each assignment overwrites the starting number with its converted value, so after this
		// method the field no longer holds the number declared above.
		titleHeight = DensityUtils.dipToPx(context, titleHeight);
		marginSmall = DensityUtils.dipToPx(context, marginSmall);
		marginTiny = DensityUtils.dipToPx(context, marginTiny);
		marginMedium = DensityUtils.dipToPx(context, marginMedium);
		paddingSmall = DensityUtils.dipToPx(context, paddingSmall);
		paddingMedium = DensityUtils.dipToPx(context, paddingMedium);
		paddingTiny = DensityUtils.dipToPx(context, paddingTiny);
		gapSmall = DensityUtils.dipToPx(context, gapSmall);
		lineWidth = DensityUtils.dipToPx(context, lineWidth);
		textSizeLarge = DensityUtils.dipToPx(context, textSizeLarge);
		buttonHeight = DensityUtils.dipToPx(context, buttonHeight);
		iconSize = DensityUtils.dipToPx(context, iconSize);
		textSizeMedium = DensityUtils.dipToPx(context, textSizeMedium);
		inputHeight = DensityUtils.dipToPx(context, inputHeight);
		radiusLarge = DensityUtils.dipToPx(context, radiusLarge);
		radiusMedium = DensityUtils.dipToPx(context, radiusMedium);
		textSizeXLarge = DensityUtils.dipToPx(context, textSizeXLarge);
		textSizeSmall = DensityUtils.dipToPx(context, textSizeSmall);

		textSizeTiny = DensityUtils.dipToPx(context, textSizeTiny);
		textSizeSubtitle = DensityUtils.dipToPx(context, textSizeSubtitle);
		textSizeCaption = DensityUtils.dipToPx(context, textSizeCaption);
		spacingLarge = DensityUtils.dipToPx(context, spacingLarge);
		spacingMedium = DensityUtils.dipToPx(context, spacingMedium);
		spacingSmall = DensityUtils.dipToPx(context, spacingSmall);
		spacingTiny = DensityUtils.dipToPx(context, spacingTiny);
		textSizeBody = DensityUtils.dipToPx(context, textSizeBody);
		textSizeDefault = DensityUtils.dipToPx(context, textSizeDefault);
		strokeWidth = DensityUtils.dipToPx(context, strokeWidth);
		alphaOverlay = DensityUtils.dipToPx(context, alphaOverlay);
		cornerSmall = DensityUtils.dipToPx(context, cornerSmall);
		cornerMedium = DensityUtils.dipToPx(context, cornerMedium);
		cornerLarge = DensityUtils.dipToPx(context, cornerLarge);
		borderWidth = DensityUtils.dipToPx(context, borderWidth);

		// Rounds the display density to the nearest whole number: 1.5 + 0.5 gives 2, and 0.75 +
		// 0.5 = 1.25 truncates to 1.
		density = (int) (context.getResources().getDisplayMetrics().density + 0.5);
		screenShortSide = context.getResources().getDisplayMetrics().widthPixels;
		screenLongSide = context.getResources().getDisplayMetrics().heightPixels;
		// Makes the sides independent of orientation by swapping them without a temporary: width
		// 1920 and height 1080 give short 3000, then long 3000 - 1080 = 1920, then short 3000 -
		// 1920 = 1080.
		if (screenShortSide > screenLongSide) {
			screenShortSide = screenShortSide + screenLongSide;
			screenLongSide = screenShortSide - screenLongSide;
			screenShortSide = screenShortSide - screenLongSide;
		}

		dividerHeight = DensityUtils.dipToPx(context, dividerHeight);
		// Setting the flag last means it only turns true once every conversion above has run.
		initialized = true;
	}

}
