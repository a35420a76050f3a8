/*
 * Base activity that, before super.onCreate, asks the window for the display mode with the highest
 * refresh rate and, when a subclass opts in, makes the status bar transparent. It also wraps the
 * single- and multiple-permission contracts: a request stores the caller's callback in a field,
 * and the launcher's result goes to a dispatch method that invokes and then clears that callback,
 * so each callback fires once.
 */
package com.rs.basedemo.base.ui

import android.annotation.SuppressLint
import android.os.Build
import android.os.Bundle
import android.view.Display
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import com.rs.basedemo.view.status.StatusBarHelper

@SuppressLint("Registered")
open class BaseActivity<T> : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) { //选择刷新率最高的显示模式
        // Display modes are read only on API 26 and above; on older devices the preferred mode is
        // left unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val display = window.windowManager.defaultDisplay
            val supportedModes = display.supportedModes
            // Ascending order leaves the fastest mode last, so modes of 60, 120 and 90 Hz become
            // 60, 90, 120 and the 120 Hz mode is chosen; a single mode is taken as is.
            if (supportedModes.size > 1) { //按照刷新率从小到大排序，让刷新率最大的Mode排到最后一位
                supportedModes.sortWith(RefreshRateComparator())
            }
            val attributes = window.attributes
            attributes.preferredDisplayModeId = supportedModes.last().modeId //选排好序后最大刷新率的Mode
            window.attributes = attributes
        }
        // Subclasses opt in by overriding shouldAdjustStatusBar, which returns false here.
        if (shouldAdjustStatusBar()) {
            //解决沉浸式状态
            StatusBarHelper.setTransparentStatusBar(this)
        }
        super.onCreate(savedInstanceState)
    }

    open fun shouldAdjustStatusBar(): Boolean {
        return false
    }

    private var permissionsResultCallback: ((granted: Boolean, requestPermissions: Map<String, Boolean>) -> Unit)? =
        null

    /**
     * Registered in a property initializer so it runs during construction, before the activity is
     * STARTED, as the Activity Result API requires.
     */
    private val requestPermissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted ->
            dispatchPermissionResult(isGranted)
        }

    /**
     * 请求权限
     */
    protected fun requestPermission(
        permission: String,
        callback: (granted: Boolean) -> Unit
    ) {
        requestPermissionLauncher.launch(permission)
        this.permissionCallback = callback
    }

    private fun dispatchPermissionResult(isGranted: Boolean) {
        this.permissionCallback?.invoke(isGranted)
        this.permissionCallback = null
    }

    private var permissionCallback: ((granted: Boolean) -> Unit)? = null

    private val requestMultiplePermissionsLauncher =
        registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { requestPermissions ->
            dispatchMultiplePermissionsResult(requestPermissions)
        }

    protected fun requestPermissions(
        permissions: List<String>,
        callback: (granted: Boolean, requestPermissions: Map<String, Boolean>) -> Unit
    ) {
        requestMultiplePermissionsLauncher.launch(permissions.toTypedArray())
        this.permissionsResultCallback = callback
    }

    private fun dispatchMultiplePermissionsResult(requestPermissions: Map<String, Boolean>) {
        // granted is true only when no entry is false, so an empty map also counts as granted; for
        // {CAMERA=true, RECORD_AUDIO=false} the callback gets false plus the full map.
        val firstFailPermission = requestPermissions.entries.firstOrNull { !it.value }
        this.permissionsResultCallback?.invoke(firstFailPermission == null, requestPermissions)
        this.permissionsResultCallback = null
    }

    /**
     * 定义一个比较器，按照刷新率进行比较
     */
    class RefreshRateComparator : Comparator<Display.Mode> {
        override fun compare(lhs: Display.Mode, rhs: Display.Mode): Int {
            return lhs.refreshRate.compareTo(rhs.refreshRate)
        }
    }
}
