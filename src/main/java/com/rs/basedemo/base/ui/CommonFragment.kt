/*
 * Fragment counterpart of the activity's permission handling: launchers are registered when the
 * fragment is constructed, and each result is routed to a dispatch method that invokes the stored
 * callback once and then clears it.
 */
package com.rs.basedemo.base.ui

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment

abstract class CommonFragment : Fragment() {
	
	private var permissionsResultCallback: ((granted: Boolean, requestPermissions: Map<String, Boolean>) -> Unit)? =
		null
	
	/**
	 * Created as a property initializer because a fragment must register for results before it is
	 * created.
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
	
	private fun dispatchMultiplePermissionsResult(requestPermissions: Map<String, Boolean>) {
		// The aggregate flag is true only when no permission in the map was denied.
		val firstFailPermission = requestPermissions.entries.firstOrNull { !it.value }
		this.permissionsResultCallback?.invoke(firstFailPermission == null, requestPermissions)
		this.permissionsResultCallback = null
	}
}
