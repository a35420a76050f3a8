/*
 * Hosts the training detail screen. start packs a TrainBean into the intent, and onCreate hands
 * that same bean to TrainDetailFragment, which does all the loading and display. The title bar's
 * right button opens settings.
 */
package com.rs.basedemo.ui.main.student.detail

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.jxbpxh.edu.R
import com.rs.basedemo.base.ui.BaseBindingActivity
import com.rs.basedemo.databinding.ActivityTrainDetailBinding
import com.rs.basedemo.model.json.TrainBean
import com.rs.basedemo.ui.setting.SettingActivity

class TrainDetailActivity : BaseBindingActivity<ActivityTrainDetailBinding>() {

    companion object {
        /**
         * The bean must be Serializable, because onCreate reads it back with getSerializableExtra
         * under the same "key_data" key.
         */
        fun start(context: Context, trainBean: TrainBean) {
            context.startActivity(
                Intent(context, TrainDetailActivity::class.java).putExtra(
                    "key_data",
                    trainBean
                )
            )
        }
    }

    private fun onTitleBarRightClick(view: View) {
        SettingActivity.start(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding.titleBar.setTitleBarRightListener(::onTitleBarRightClick)

        // Using replace means any fragment already in container, including one restored after
        // recreation, is swapped for a fresh one built from the intent.
        supportFragmentManager.beginTransaction()
            .replace(
                R.id.container,
                TrainDetailFragment.create(intent.getSerializableExtra("key_data") as TrainBean)
            )
            .commit()
    }

}
