/*
 * Shows one training's details and its menu grid. The fragment receives a TrainBean, asks DetailVm
 * to load data on every resume or pull-to-refresh, and switches between a loading, empty, failure
 * or content state based on the result. On success it builds a TrainDetailBean from the bean and
 * the loaded state, fills the header, and may open the sign screen. Menu taps navigate using that
 * detail bean.
 */
package com.rs.basedemo.ui.main.student.detail

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import com.jxbpxh.edu.R
import com.rs.basedemo.base.App
import com.rs.basedemo.base.session.AgreementNavigator
import com.rs.basedemo.base.ui.CommonBindingFragment
import com.rs.basedemo.databinding.FragmentTrainDetailBinding
import com.rs.basedemo.model.bean.TrainDetailBean
import com.rs.basedemo.model.json.TrainBean
import com.rs.basedemo.ui.main.student.MenusAdapter
import com.rs.basedemo.ui.sign.SignActivity
import com.rs.basedemo.util.ClickUtils
import com.rs.basedemo.util.ToastUtils
import com.rs.basedemo.view.empty.EmptyStateHelper
import com.scwang.smartrefresh.layout.constant.RefreshState

class TrainDetailFragment : CommonBindingFragment<FragmentTrainDetailBinding>() {

    companion object {
        /**
         * The bean travels under "key_train", which is the key trainBean reads back.
         */
        fun create(trainBean: TrainBean): TrainDetailFragment {
            return TrainDetailFragment().also {
                it.arguments = Bundle().apply {
                    putSerializable("key_train", trainBean)
                }
            }
        }
    }

    private val detailVm by lazy { ViewModelProvider(this).get(DetailVm::class.java) }

    private val menusAdapter: MenusAdapter by lazy { MenusAdapter() }

    /**
     * Created lazily on first use; the retry action reruns loadData so the loading state is shown
     * again.
     */
    private val loadingView by lazy {
        EmptyStateHelper.Builder(binding.refreshLayout)
            .setEmptyIcon(R.drawable.ic_empty_default)
            .setEmptyText("暂无培训")
            .setBackgroundRes(R.color.white)
            .setRetryListener { loadData() }
            .build()
    }

    /**
     * Forces the loading state on the very first load regardless of the helper's current state.
     */
    private var firstLoad = true
    /**
     * Null if the fragment was created without arguments; in that case trainId is null and only
     * menus are requested.
     */
    private val trainBean: TrainBean? by lazy { arguments?.getSerializable("key_train") as TrainBean? }
    private val trainId by lazy { trainBean?.id }

    private var detailBean: TrainDetailBean? = null

    /**
     * Set once the sign screen has been opened, so the reload on return does not open it again.
     */
    private var signOpened = false

    private fun loadData() {
        // A loading indicator is shown only on the first call or when the helper's state is not 0;
        // otherwise the current content stays visible while reloading.
        if (loadingView.state != 0 || firstLoad) {
            loadingView.ensureLoading()
        }
        firstLoad = false
        detailVm.loadHomeData(trainId)
    }

    private fun setupViews() {
        binding.recyclerView.layoutManager = GridLayoutManager(requireContext(), 3)
        menusAdapter.bindToRecyclerView(binding.recyclerView)
        menusAdapter.setOnItemClickListener { adapter, child, position ->
            if (ClickUtils.isFastClick()) {
                return@setOnItemClickListener
            }
            menusAdapter.getItem(position)?.let {
                // detailBean is null until the first successful load, so a tap before then
                // navigates without detail data.
                AgreementNavigator.instance.navigate(it.path, requireActivity(), detailBean)
            }
        }
        // Pull-to-refresh reloads directly and bypasses loadData, so the loading state is never
        // forced here.
        binding.refreshLayout.setOnRefreshListener { detailVm.loadHomeData(trainId) }
    }

    private fun observeData() {
        // Runs after every load, including retries and refreshes, and always ends the refresh
        // animation first.
        detailVm.resultLiveData.observe(viewLifecycleOwner) {
            binding.refreshLayout.finishRefresh()
            if (it.isSuc) {
                val menuList = detailVm.menus
                // An empty or null menu list counts as no training, even if the training state
                // loaded.
                if (menuList.isNullOrEmpty()) {
                    if (loadingView.state != 0) {
                        loadingView.showEmpty()
                    }
                } else {
                    val trainBean = trainBean
                    // Without the argument bean there is no header data to show, so the screen is
                    // treated as empty.
                    if (trainBean == null) {
                        if (loadingView.state != 0) {
                            loadingView.showEmpty()
                        }
                        return@observe
                    }
                    if (loadingView.state != 0) {
                        loadingView.showContent()
                    }
                    // Rebuilt on every successful load, so the click handler always uses the
                    // latest state.
                    detailBean = TrainDetailBean(detailVm.trainState, trainBean)
                    menusAdapter.setNewData(detailVm.menus)
                    bindTrainInfo();
                }
            } else {
                // A failure shows the failure page only when the helper's state is not 0;
                // otherwise the existing content stays and at most a toast is shown.
                if (loadingView.state != 0) {
                    loadingView.showFailure()
                } else {
                    // The toast is shown only if the refresh layout still reports Refreshing.
                    if (binding.refreshLayout.state == RefreshState.Refreshing) {
                        ToastUtils.show(App.getInstance(), it.errorMessage)
                    }
                }
            }
        }
    }

    @SuppressLint("SetTextI18n")
    private fun bindTrainInfo() {
        val trainBean = detailBean?.trainBean
        trainBean?.apply {
            binding.titleView.text = planName
            binding.tranTitleView.text = planType
            binding.tranTimeView.text = "${planHour}学时"
            binding.timeView.text = "$planStartTime 至 $planEndTime"

            binding.companyNameView.text = createUnitName

            binding.tranNumView.text = "第${planTerm}期"

            binding.tipView.text =
                "温馨提示：请于${chargeEndTime}前完成缴费，否则无法完成本期培训"
        }

        val detailBean = detailBean
        if (detailBean != null) {
            // Opens the sign screen once, on the first load that finds the training neither ended
            // nor reported; with no planId an empty string is passed.
            if (!signOpened && !(detailBean.isEnd) && !(detailBean.isReport)) {
                signOpened = true
                SignActivity.start(requireContext(), false, detailBean.trainState?.planId ?: "")
            }
            // Once payment is made, the payment-deadline tip is hidden.
            if (detailBean.isPay) {
                binding.tipView.visibility = View.GONE
            }
        }
    }

    /**
     * Data reloads each time the fragment resumes, including on return from screens it opened.
     */
    override fun onResume() {
        super.onResume()
        loadData()
    }

    /**
     * Views and the observer are wired here, before onResume triggers the first load.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
        observeData()
    }

}
