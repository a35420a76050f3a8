/*
 * Serves as a lazy initializer, fetching the OrderVm scoped to the given fragment.
 */
package com.rs.basedemo.ui.pay

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

class OrderVmProvider(private val fragment: Fragment) : () -> OrderVm {
    override fun invoke(): OrderVm {
        return ViewModelProvider(fragment).get(OrderVm::class.java)
    }
}
