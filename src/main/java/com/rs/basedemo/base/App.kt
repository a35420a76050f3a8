/*
 * Application subclass that stores itself as the process-wide instance in onCreate and then runs
 * initialization in a fixed order. The steps are crash reporting tagged with the stored user id,
 * activity stack tracking, logger settings, default refresh header and footer factories, and
 * font-scale handling for AutoSize. It also pins the font scale to 1 whenever resources are
 * requested. It owns one network broadcast receiver, which is registered with the system only
 * while it has listeners.
 */
package com.rs.basedemo.base

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.IntentFilter
import android.content.res.Resources
import android.net.ConnectivityManager
import android.os.Bundle
import android.text.TextUtils
import androidx.multidex.MultiDexApplication
import com.rs.basedemo.base.session.ActivityStack
import com.rs.basedemo.base.session.UserSession
import com.rs.basedemo.util.CollectionEmptyUtils
import com.rs.basedemo.util.Logger
import com.rs.basedemo.view.recycler.LottieRefreshFooter
import com.rs.basedemo.view.recycler.LottieRefreshHeader
import com.rs.basedemo.view.status.NetStateChangeReceiver
import com.rs.basedemo.view.status.NetStateListener
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.a.RefreshFooter
import com.scwang.smartrefresh.layout.a.RefreshHeader
import com.scwang.smartrefresh.layout.a.RefreshLayout
import com.tencent.bugly.Bugly
import com.tencent.bugly.crashreport.CrashReport
import me.jessyan.autosize.AutoSizeConfig

/**
 * @ClassName: App
 */
class App : MultiDexApplication() {

    /**
     * Created on the first registerNetListener call and reused for every listener afterwards.
     */
    private var netStateReceiver: NetStateChangeReceiver? = null


    companion object {
        /**
         * Assigned in onCreate, so calling getInstance before that throws
         * UninitializedPropertyAccessException.
         */
        private lateinit var app: App
        fun getInstance(): App {
            return app
        }

        @JvmStatic
        fun getApp(): App {
            return getInstance()
        }

        /**
         * Property form of getInstance for Kotlin callers.
         */
        @get:JvmName("instanceValue")
        val instance: App
            get() = getInstance()

        fun getContext(): Context = getInstance()

    }

    override fun onCreate() {
        super.onCreate()
        // Must come before initApp, since initBugly already calls getInstance.
        app = this
        initApp()
    }


    /**
     * 初始化bugly
     */
    private fun initBugly() {
        // isDebug：true 为调试模式，false 为非调试模式
        Bugly.init(this, "YOUR_BUGLY_APP_ID", false);
        var uid = UserSession.getSharedInstance().getUserId()
        // User data is attached to crash reports only when a non-empty id is stored.
        if (!TextUtils.isEmpty(uid)) {
            CrashReport.putUserData(
                getInstance(),
                "uid",
                uid
            )
        }
    }


    private fun initLogger() {
        // Passing false makes Logger write nothing and notify no listener for the whole app, and
        // "TAG" becomes its default tag.
        Logger.setConfig("TAG", false)
    }


    /**
     * 初始化SmartRefreshLayout下拉刷新
     */
    private fun initRefreshLayout() {
        // 创建H头
        SmartRefreshLayout.setDefaultRefreshHeaderCreator { context: Context, refreshLayout: RefreshLayout ->
            createRefreshHeader(
                context,
                refreshLayout
            )
        }

        // 创建尾部
        SmartRefreshLayout.setDefaultRefreshFooterCreator { context: Context, refreshLayout: RefreshLayout ->
            createRefreshFooter(
                context,
                refreshLayout
            )
        }
    }


    /***
     * 创建SmartRefresh下拉刷新头
     */
    private fun createRefreshHeader(
        context: Context,
        refreshLayout: RefreshLayout?
    ): RefreshHeader {
        // Used for every layout through the default creator set in initRefreshLayout; the layout
        // argument is ignored.
        return LottieRefreshHeader(context)
    }

    //创建上拉加载尾
    private fun createRefreshFooter(
        context: Context,
        refreshLayout: RefreshLayout?
    ): RefreshFooter {
        return LottieRefreshFooter(context)
    }


    private fun initApp() {
        initBugly()
        registerLifecycleCallbacks()
        initLogger()
        initRefreshLayout()
        // 设置是否屏蔽字体大小对 AndroidAutoSize 框架的影响
        AutoSizeConfig.getInstance().isExcludeFontScale = true;
    }

    /**
     * 注册生命周期回调
     */
    private fun registerLifecycleCallbacks() {
        // 添加一个Activity生命周期监听回调
        registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            // 当前Acitivty入栈
            override fun onActivityCreated(activity: Activity, bundle: Bundle?) {
                // Paired with the removal on destroy, so the stack holds the activities that have
                // been created and not yet destroyed.
                ActivityStack.getInstance().push(activity)

            }

            override fun onActivityStarted(activity: Activity) {

            }

            override fun onActivityResumed(activity: Activity) {
            }

            override fun onActivityPaused(activity: Activity) {

            }

            override fun onActivityStopped(activity: Activity) {

            }

            override fun onActivitySaveInstanceState(activity: Activity, bundle: Bundle) {

            }

            // 当前Acitivty出栈
            override fun onActivityDestroyed(activity: Activity) {
                ActivityStack.getInstance().remove(activity)
            }
        })
    }

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
    }

    override fun getResources(): Resources {
        val resources = super.getResources()
        val configuration = resources.configuration
        //设置为正常字体大小 无论系统字体大小是什么，都将显示默认字体大小
        if (configuration.fontScale != 1f) {
            // Runs on every getResources call, so a system scale of 1.3 is reset to 1.0, and the
            // configuration is updated only when the value differs.
            configuration.fontScale = 1.0f
            resources.updateConfiguration(configuration, resources.displayMetrics)
        }
        return resources
    }


    //网络状态变化监听
    fun registerNetListener(mListener: NetStateListener?) {
        if (netStateReceiver == null) {
            netStateReceiver = NetStateChangeReceiver()
        }
        // Registering only while the list is empty, before the listener is added, ties the system
        // registration to the first listener.
        if (CollectionEmptyUtils.isEmpty(netStateReceiver?.getListeners())) {
            //创建intentFilter实例
            val intentFilter = IntentFilter()
            //网络状态变化的时候通知NetStateChangeReceiver接收监听
            intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION)
            //动态注册广播接收器
            registerReceiver(netStateReceiver, intentFilter)
        }
        netStateReceiver?.addListener(mListener)
    }


    fun unregisterNetListener(mListener: NetStateListener?) {
        // Without a receiver nothing was ever registered, so there is nothing to remove or
        // unregister.
        if (netStateReceiver == null) {
            return
        }
        netStateReceiver?.removeListener(mListener)
        // Unregistering when the last listener leaves mirrors registerNetListener, which registers
        // the receiver again on the next add.
        if (CollectionEmptyUtils.isEmpty(netStateReceiver?.getListeners())) {
            unregisterReceiver(netStateReceiver)
        }
    }
}
