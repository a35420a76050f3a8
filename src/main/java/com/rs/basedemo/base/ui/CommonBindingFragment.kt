/*
 * Fragment base that inflates a VB binding against the container without attaching it, and holds
 * it only while the fragment's view exists.
 */
package com.rs.basedemo.base.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import com.rs.basedemo.base.ResUtils.ViewBindingUtils

abstract class CommonBindingFragment<VB : ViewBinding> : CommonFragment() {
	
	private var viewBinding: VB? = null
	/**
	 * Throws NullPointerException before onCreateView or after onDestroyView.
	 */
	protected val binding: VB get() = viewBinding!!
	override fun onCreateView(
		inflater: LayoutInflater,
		container: ViewGroup?,
		savedInstanceState: Bundle?
	): View {
		viewBinding = ViewBindingUtils.inflateWithParent(this,layoutInflater, container,false)
		return viewBinding!!.root
	}
	
	override fun onDestroyView() {
		super.onDestroyView()
		viewBinding = null
	}
}
