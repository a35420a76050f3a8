/*
 * Bottom-sheet area picker in which each tab holds one chosen level as its AreaBean tag, and
 * selecting a tab loads the children of the previous tab's area through the shared AddressVm. The
 * LiveData observer fills the list, rebuilds the tabs from a path detail, or ends the choice when
 * a level has no children. Item clicks trim later tabs and label the current one, then either add
 * a placeholder tab or, once minLevel tabs exist, dismiss and hand every tab's tag to the
 * listener. selectedIndex ties these together: it marks which tab the list belongs to and drives
 * row highlighting. The constructor runs setupViews before adding the first tab and observing,
 * since both rely on the adapter and tab listener.
 */
package com.rs.basedemo.view.dialog

import android.content.Context
import android.text.TextUtils
import android.view.Gravity
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.android.material.tabs.TabLayout
import com.jxbpxh.edu.R
import com.rs.basedemo.model.LiveResult
import com.rs.basedemo.model.from.AreaBean
import com.rs.basedemo.repository.AddressVm
import com.rs.basedemo.util.CollectionEmptyUtils
import com.rs.basedemo.util.IndexedListIterator
import com.rs.basedemo.view.tablayout.DachshundTabLayout
import java.util.LinkedList

/**
 * 地区选择弹窗
 */
class BpAddressChooseDialog private constructor(builder: Builder) {

    private val dialog: BaseDialog
    private val tabStrip: DachshundTabLayout
    private val recyclerView: RecyclerView
    private var adapter: BaseQuickAdapter<AreaBean, BaseViewHolder>? = null
    private var listener: AreaSelectListener? = null
    /**
     * Position of the tab whose children the list currently shows; convert reads it to find the
     * name to highlight.
     */
    private var selectedIndex = 0
    /**
     * When non-empty, the observer scrolls the list to the first area whose code starts with this
     * prefix.
     */
    private val areaCodePrefix: String? = builder.getDefaultCode()
    /**
     * Answers this dialog still awaits, and the areaLiveData value current when it last asked. The
     * view model is shared by the activity's dialogs, so the observer handles only values that
     * come while this dialog awaits an answer and that are not the one already there when it asked.
     */
    private var pendingAnswers = 0
    private var valueWhenAsked: LiveResult<List<AreaBean>>? = null

    /**
     * onPathNameReady receives the path name from a restored detail; onAreasSelected receives the
     * tabs' AreaBean tags in level order.
     */
    interface AreaSelectListener {
        fun onPathNameReady(pathName: String)

        fun onAreasSelected(areas: List<AreaBean?>)
    }

    /**
     * Created on first access, which happens in observeAreas during init, so the Builder's context
     * must be a FragmentActivity. It is scoped to that activity, so repeated calls return that
     * activity's instance.
     */
    private val viewModel by lazy {
        ViewModelProvider(builder.context as FragmentActivity).get(AddressVm::class.java)
    }

    init {
        dialog = BaseDialog.BaseDialogBuilder(builder.context)
            .setGravity(Gravity.BOTTOM)
            .setFullWidth(true)
            .setMargins(0, 0, 0, 0)
            .setContentLayout(R.layout.dialog_address_choose)
            .setClickableIds(R.id.iv_close)
            .setClickListener { baseDialog, view -> if (view.id == R.id.iv_close) baseDialog.cancel() }
            .create()

        val contentView = dialog.contentView
        tabStrip = contentView.findViewById<DachshundTabLayout>(R.id.tabStrip)!!
        recyclerView = contentView.findViewById<RecyclerView>(R.id.recyclerView)!!

        setupViews(builder)
        // Root placeholder with id "0", so the first tab starts as the top level.
        val defaultArea = AreaBean().apply { fatherid = "0"; id = "0" }
        addInitialTab(defaultArea, builder.isProvinceOnly())
        observeAreas(builder.context, builder.isProvinceOnly())
    }

    /**
     * 获取地区列表数据
     */
    private fun fetchAreas(context: Context, pid: String, provinceOnly: Boolean) {
        // Only pid and provinceOnly reach the view model; results arrive later through
        // areaLiveData rather than as a return value.
        valueWhenAsked = viewModel.areaLiveData.value
        pendingAnswers++
        viewModel.loadAreaList(pid, provinceOnly)
    }

    /**
     * 初始化弹窗视图和列表适配器
     */
    private fun setupViews(builder: Builder) {
        adapter = object : BaseQuickAdapter<AreaBean, BaseViewHolder>(R.layout.item_address) {
            override fun convert(helper: BaseViewHolder, item: AreaBean) {
                // A row is highlighted when its name equals the name in the selected tab's tag; if
                // that tab is missing, the row is left unbound.
                tabStrip.getTabAt(selectedIndex)?.apply {
                    val selectedBean = tag as AreaBean
                    helper.setTextColor(
                        R.id.tv_area_name,
                        if (item.areaName == selectedBean.areaName)
                            mContext.resources.getColor(R.color.color_5b8ef2)
                        else mContext.resources.getColor(R.color.text3)
                    )
                    helper.setText(R.id.tv_area_name, item.areaName)
                }
            }
        }

        recyclerView.layoutManager = LinearLayoutManager(builder.context)
        recyclerView.adapter = adapter

        // With minLevel 3, picking a province (1 < 3) relabels tab 0 and adds tab 1, and picking a
        // city (2 < 3) does the same and adds tab 2. Picking a county (3 is not < 3) relabels tab
        // 2 and reports three areas.
        adapter?.setOnItemClickListener { adapter, _, position ->
            // 移除多余的 Tab（用户回退选择时）
            var currentSize = tabStrip.tabCount
            if (selectedIndex < currentSize - 1) {
                // Removal runs from the end so earlier indices stay valid; three tabs with
                // selectedIndex 0 remove tab 2, then tab 1.
                for (i in (selectedIndex + 1..currentSize - 1).reversed()) {
                    tabStrip.removeTabAt(i)
                }
            }
            val selectedBean = adapter.data[position] as AreaBean
            currentSize = tabStrip.tabCount

            if (currentSize < builder.getMinLevel()) {
                tabStrip.getTabAt(tabStrip.tabCount - 1)?.apply {
                    text = selectedBean.areaName
                    tag = selectedBean
                }
                // The new placeholder also carries the chosen area as its tag until a row is
                // picked for it.
                addInitialTab(selectedBean)
            } else {
                tabStrip.getTabAt(tabStrip.tabCount - 1)!!.apply {
                    tag = selectedBean
                    text = selectedBean.areaName
                }
                // Without a listener the dialog stays open after the last level is picked.
                listener?.apply {
                    dialog.dismiss()
                    val areas = LinkedList<AreaBean?>()
                    for (i in 0 until tabStrip.tabCount) {
                        // Every tab is collected, including the one just labelled, because it
                        // holds the final choice.
                        areas.add(tabStrip.getTabAt(i)!!.tag as AreaBean?)
                    }
                    onAreasSelected(areas)
                }
            }
            // Redraws rows so the highlight follows the updated tab tag.
            adapter.notifyDataSetChanged()
        }

        tabStrip.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                val selected = tab.position
                // Moves the indicator straight to the chosen tab with no scroll offset.
                tabStrip.onPageScrolled(selected, 0f, 0)

                when (selected) {
                    // The first tab always lists top-level areas, using a fixed parent id in
                    // province-only mode and "0" otherwise.
                    0 -> fetchAreas(
                        builder.context,
                        if (builder.isProvinceOnly()) "360000000000" else "0",
                        false
                    )

                    else -> {
                        // Deeper tabs list the children of the area tagged on the tab before them.
                        val parent = tabStrip.getTabAt(selected - 1)!!.tag as AreaBean
                        fetchAreas(builder.context, parent.id, false)
                    }
                }
                selectedIndex = selected
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {}
            override fun onTabReselected(tab: TabLayout.Tab) {}
        })
    }

    fun setListener(listener: AreaSelectListener?) {
        this.listener = listener
    }

    /**
     * 添加一个 TabItem 并显示
     */
    private fun addInitialTab(bean: AreaBean, provinceOnly: Boolean = false) {
        // In province-only mode the first tab shows a fixed province name instead of the prompt
        // text; the tag is set either way.
        val newTab = if (provinceOnly) {
            tabStrip.newTab().setText("江西省")
        } else {
            tabStrip.newTab().setText("请选择")
        }.setTag(bean)
        tabStrip.addTab(newTab)

        val lastIndex = tabStrip.tabCount - 1
        tabStrip.selectTabAt(lastIndex)
        tabStrip.onPageScrolled(lastIndex, 0f, 0)
        // The new tab becomes the current level, so the next row click labels it.
        selectedIndex = tabStrip.tabCount - 1
    }

    /**
     * 显示地区列表（并自动滚动到指定 code）
     */
    private fun observeAreas(context: Context, provinceOnly: Boolean) {
        // The observer is bound to the activity's lifecycle, so results are delivered only while
        // that activity is active.
        viewModel.areaLiveData.observe(context as FragmentActivity) { result ->
            if (pendingAnswers == 0 || result === valueWhenAsked) return@observe
            pendingAnswers--
            var areas = result.data
            if (provinceOnly) {
                // In province-only mode the fixed top-level id is removed from the results.
                areas = areas?.filter { area: AreaBean -> area.id != "360000000000" }?.toMutableList()
            }
            // When isShowError is set, the adapter is left unchanged and the first area's path
            // detail rebuilds the tabs instead; a detail without a province keeps the tabs.
            if (viewModel.isShowError()) {
                if (!CollectionEmptyUtils.isEmpty(areas)) {
                    val areaJsonVo = areas!![0].detail.areaJsonVo
                    listener?.onPathNameReady(areaJsonVo.pathName)

                    val provinceName = areaJsonVo.province
                    if (!TextUtils.isEmpty(provinceName)) {
                        tabStrip.removeAllTabs()
                        // Each level is added only when its parent level had a name, so the chain
                        // stops at the first empty one; province and city set with an empty county
                        // yield two tabs.
                        tabStrip.addTab(
                            tabStrip.newTab().setText(provinceName)
                                .setTag(AreaBean(areaJsonVo.provinceId, provinceName))
                        )
                        val cityName = areaJsonVo.city
                        if (!TextUtils.isEmpty(cityName)) {
                            tabStrip.addTab(
                                tabStrip.newTab().setText(cityName)
                                    .setTag(AreaBean(areaJsonVo.cityId, cityName))
                            )
                            val countyName = areaJsonVo.county
                            if (!TextUtils.isEmpty(countyName)) {
                                tabStrip.addTab(
                                    tabStrip.newTab().setText(countyName)
                                        .setTag(AreaBean(areaJsonVo.countyId, countyName))
                                )
                                val townName = areaJsonVo.town
                                if (!TextUtils.isEmpty(townName)) {
                                    tabStrip.addTab(
                                        tabStrip.newTab().setText(townName)
                                            .setTag(AreaBean(areaJsonVo.townId, townName))
                                    )
                                    val villageName = areaJsonVo.village
                                    if (!TextUtils.isEmpty(villageName)) {
                                        tabStrip.addTab(
                                            tabStrip.newTab().setText(villageName)
                                                .setTag(AreaBean(areaJsonVo.villageId, villageName))
                                        )
                                    }
                                }
                            }
                        }
                    }

                    val lastIndex = tabStrip.tabCount - 1
                    tabStrip.selectTabAt(lastIndex)
                    tabStrip.onPageScrolled(lastIndex, 0f, 0)
                    selectedIndex = lastIndex
                    // Reloads the list for the deepest restored tab: the top level for a single
                    // tab, otherwise the children of the tab before it.
                    if (lastIndex == 0) fetchAreas(context, "0", false)
                    else {
                        val parent = tabStrip.getTabAt(lastIndex - 1)!!.tag as AreaBean
                        fetchAreas(context, parent.id, false)
                    }
                }
            } else {
                // An empty result means the current level has no children, so the choice ends
                // here.
                if (CollectionEmptyUtils.isEmpty(areas)) {
                    listener?.apply {
                        dialog.dismiss()
                        val areas = LinkedList<AreaBean?>()
                        // The last tab is left out because it is still the unchosen placeholder.
                        for (i in 0 until tabStrip.tabCount - 1) {
                            areas.add(tabStrip.getTabAt(i)!!.tag as AreaBean?)
                        }
                        onAreasSelected(areas)
                    }
                } else {

                    if (!TextUtils.isEmpty(areaCodePrefix)) {
                        // 查找 code 以默认编码开头的地区
                        val index = IndexedListIterator.findIndex(areas) { area: AreaBean, _ ->
                            areaCodePrefix != null && area.code.startsWith(areaCodePrefix)
                        }
                        adapter?.setNewData(areas)
                        // Only a match past the first row triggers a scroll.
                        if (index > 0) {
                            // The scroll is delayed so the new data is laid out first. It aims
                            // three rows past the match when that many exist, so a match at 10 of
                            // 20 rows scrolls to 13, while a match at 18 scrolls to 18.
                            recyclerView.postDelayed({
                                recyclerView.scrollToPosition(
                                    if (index + 3 < areas!!.size) index + 3 else index
                                )
                            }, 30)
                        }
                    } else {
                        adapter?.setNewData(areas)
                    }

                }


            }
        }
    }

    /**
     * 显示弹窗
     */
    fun show() = dialog.show()

    /**
     * Collects options before construction, defaulting to province-only mode with minLevel 1.
     */
    class Builder(val context: Context) {
        private var defaultCode: String? = null
        private var minLevel = 1
        private var provinceOnly = true

        fun setMinLevel(minLevel: Int): Builder {
            this.minLevel = minLevel
            return this
        }

        fun setProvinceOnly(provinceOnly: Boolean): Builder {
            this.provinceOnly = provinceOnly
            return this
        }

        fun getMinLevel() = minLevel

        fun build() = BpAddressChooseDialog(this)

        fun getDefaultCode() = defaultCode

        fun isProvinceOnly() = provinceOnly
    }
}
