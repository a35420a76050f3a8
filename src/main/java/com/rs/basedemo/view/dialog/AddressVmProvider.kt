/*
 * Supplies the dialog's lazily created AddressVm, scoped to the builder's activity, so repeated
 * calls return that activity's instance.
 */
package com.rs.basedemo.view.dialog

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import com.rs.basedemo.repository.AddressVm

internal class AddressVmProvider(val builder: BpAddressChooseDialog.Builder) :
    Function0<AddressVm> {
    override fun invoke(): AddressVm = ViewModelProvider(
        builder.context as FragmentActivity
    ).get(AddressVm::class.java)
}
