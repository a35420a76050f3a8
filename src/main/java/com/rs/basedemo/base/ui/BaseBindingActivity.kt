/*
 * Activity base that inflates a ViewBinding of type VB through ViewBindingUtils and sets its root
 * as the content view.
 */
package com.rs.basedemo.base.ui

import android.annotation.SuppressLint
import android.os.Bundle
import androidx.viewbinding.ViewBinding
import com.rs.basedemo.base.ResUtils.ViewBindingUtils

@SuppressLint("Registered")
open class BaseBindingActivity<VB : ViewBinding> : BaseActivity<Any>() {

  protected lateinit var binding : VB
  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // Runs after super.onCreate, so binding is unset before then.
    binding = ViewBindingUtils.inflate(this,layoutInflater)
    setContentView(binding.root)
  }
}
