/*
 * Binds each MenuBean to an item_home_menu row, showing its title in tv_pay with the icon resource
 * drawn above the text; a null bean binds nothing.
 */
package com.rs.basedemo.ui.main.student

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jxbpxh.edu.R
import com.rs.basedemo.model.json.MenuBean

class MenusAdapter : BaseQuickAdapter<MenuBean, BaseViewHolder>(R.layout.item_home_menu) {

    override fun convert(holder: BaseViewHolder?, bean: MenuBean?) {
        bean?.run {
            holder?.setText(R.id.tv_pay, title)
            // The arguments are left, top, right and bottom drawables, where 0 means none on that
            // side.
            holder?.getView<TextView>(R.id.tv_pay)?.setCompoundDrawablesWithIntrinsicBounds(
                0, icon, 0, 0
            )
        }
    }
}
