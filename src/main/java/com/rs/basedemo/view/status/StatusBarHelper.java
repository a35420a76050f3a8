/*
 * Switches status bar icons between dark and light, and makes the status bar transparent.
 * setStatusBarDarkMode tries two vendor window flags reached by reflection, then the standard API
 * 23 light-status-bar flag, and stops at the first vendor method that succeeds. Each vendor method
 * returns false when its class, field or method is absent, which lets the next attempt run.
 */
package com.rs.basedemo.view.status;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class StatusBarHelper {

	/**
	 * 设置状态栏黑色字体图标，适配MIUI、Flyme和6.0以上版本其他Android
	 *
	 * @param darkIcon       是否把状态栏字体及图标颜色设置为深色
	 * @return 是否设置成功
	 */
	public static boolean setStatusBarDarkMode(Activity activity,boolean darkIcon) {
		// After a vendor flag succeeds, the standard flag is applied as well and its result is
		// ignored. The overall result is false only when all three attempts fail, for example
		// below API 23 with neither vendor field present.
		if (setMiuiDarkMode(activity, darkIcon)) {
			setLightStatusBarM(activity, darkIcon);
			return true;
		} else if (setMeizuDarkMode(activity, darkIcon)) {
			setLightStatusBarM(activity, darkIcon);
			return true;
		} else if (setLightStatusBarM(activity, darkIcon)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 6.0以上通过 SYSTEM_UI_FLAG_LIGHT_STATUS_BAR 设置
	 */
	private static boolean setLightStatusBarM(Activity activity, boolean darkMode) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			View decorView = activity.getWindow().getDecorView();
			// Reads the current flags and flips only the light-status-bar bit, so the other system
			// UI flags are kept.
			int systemUi = decorView.getSystemUiVisibility();
			if (darkMode) {
				systemUi |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
			} else {
				systemUi &= (~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
			}
			decorView.setSystemUiVisibility(systemUi);
			return true;
		}
		return false;
	}

	/**
	 * 沉浸式状态栏：5.0以上将状态栏设为透明，内容延伸到状态栏下
	 */
	public static void setTransparentStatusBar(Activity activity) {

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			// Replaces all system UI flags with these two, which drops any light-status-bar bit
			// set earlier; dark icons have to be set after this call.
			activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
			activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
		}
	}



	/**
	 * MIUI 的修改方式
	 */
	private static boolean setMiuiDarkMode(Activity activity, boolean darkMode) {

		Window window = activity.getWindow();
		Class<? extends Window> clazz = window.getClass();

		try {
			int darkModeFlag = 0;
			Class<?> layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
			Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
			// The field is static, so the argument passed to getInt is ignored.
			darkModeFlag = field.getInt(layoutParams);
			Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
			if (darkMode) {
				// Both branches pass the same flag as the second argument; the first argument is
				// the flag to turn dark icons on and 0 to turn them off.
				extraFlagField.invoke(window, darkModeFlag, darkModeFlag);//黑色字体
			} else {
				extraFlagField.invoke(window, 0, darkModeFlag);//清除黑色字体
			}
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * 只适用于魅族 Flyme
	 */
	private static boolean setMeizuDarkMode(Activity activity, boolean darkMode) {
		try {
			WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
			Field darkFlag = WindowManager.LayoutParams.class.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
			Field meizuFlags = WindowManager.LayoutParams.class.getDeclaredField("meizuFlags");
			darkFlag.setAccessible(true);
			meizuFlags.setAccessible(true);
			int bit = darkFlag.getInt(null);
			int value = meizuFlags.getInt(lp);
			if (darkMode) {
				value |= bit;
			} else {
				value &= ~bit;
			}
			meizuFlags.setInt(lp, value);
			// The changed attributes are written back to the window, which is what applies them.
			activity.getWindow().setAttributes(lp);
			return true;
		} catch (Exception e) {
			return false;
		}
	}




}
