/*
 * The main screen and the settings behind it, from the app's start against the back-end stand-in:
 * the home by role, the exit hint, changing the password, editing the reviewer's profile, the
 * version check with its update prompt and download, logging out and leaving the app.
 */
package com.rs.basedemo

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.widget.EditText
import androidx.lifecycle.ViewModelProvider
import com.google.gson.JsonObject
import com.jxbpxh.edu.R
import com.rs.basedemo.base.App
import com.rs.basedemo.base.session.UserSession
import com.rs.basedemo.ui.login.LoginActivity
import com.rs.basedemo.ui.main.MainActivity
import com.rs.basedemo.ui.main.student.list.StudentTrainsFragment
import com.rs.basedemo.ui.main.worker.ReviewedFragment
import com.rs.basedemo.ui.main.worker.WorkerFragment
import com.rs.basedemo.ui.setting.ChangePwdActivity
import com.rs.basedemo.ui.setting.PersonSettingActivity
import com.rs.basedemo.ui.setting.SettingActivity
import com.rs.basedemo.ui.setting.SettingVm
import com.rs.basedemo.util.DateUtils
import com.rs.basedemo.util.SpUtils
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.net.URL
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.util.Date

/**
 * Runs the main screen and the settings end to end, checking texts, toasts, dialogs, saved SpUtils
 * values and the server's rows. Whether an update prompt appears depends on the saved
 * remindDayMark and remindTimes and on the server's appVersion object. promptsUsedUp marks today
 * with 100 prompts so the check at start stays quiet. withVersion changes appVersion for one block
 * and puts a deep copy back afterwards. keepingUser writes a user's saved fields back after a
 * block that changes them, even if the block throws. shownDialog and silentCheckDone idle briefly
 * and then read the latest showing dialog or SettingVm's versionResult, so tests can wait on the
 * check made when the main screen starts.
 */
class MainSettingsTest : AppTest() {

    private fun tap(screen: Activity, id: Int) {
        // The screen is idled for 600 ms before each click, the same as the helpers in the other
        // test files.
        idleFor(600)
        screen.view<View>(id).performClick()
    }

    /** The dialog on top once it is laid out (a user sees it only then). */
    private fun shownDialog(): android.app.Dialog? {
        idleFor(50)
        // A dialog that was dismissed is still the latest one created, so takeIf makes it count as
        // no dialog.
        return ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }
    }

    /** Today's update prompts already used up, so the main screen's silent check stays quiet. */
    private fun promptsUsedUp() {
        // The day mark uses the same yyyy-MM-dd format the app saves, so it matches today.
        SpUtils.put(App.getApp(), "remindDayMark", DateUtils.formatDate(Date(), "yyyy-MM-dd"))
        SpUtils.put(App.getApp(), "remindTimes", 100)
    }

    private fun settingsOf(main: MainActivity): SettingActivity {
        main.view<View>(R.id.rl_right).performClick()
        return follow(main, SettingActivity::class.java)
    }

    /** Runs [body] with the stand-in's app version changed by [change], then puts it back. */
    private fun withVersion(change: (JsonObject) -> Unit, body: () -> Unit) {
        var saved: JsonObject? = null
        // A deep copy is taken before change runs, because change alters the live object and the
        // copy is what gets restored.
        server.edit { saved = it.getAsJsonObject("appVersion").deepCopy(); change(it.getAsJsonObject("appVersion")) }
        try {
            body()
        } finally {
            // The saved copy is put back in finally, so a failing body does not leave the changed
            // version behind.
            server.edit { it.add("appVersion", saved) }
        }
    }

    /** Runs [body], then puts the user's row in the stand-in back as it was. */
    private fun keepingUser(id: String, body: () -> Unit) {
        val saved = server.row("users", "id", id)!!
        try {
            body()
        } finally {
            server.edit { db ->
                val user = db.getAsJsonArray("users").map { it.asJsonObject }.first { it["id"].asString == id }
                // Each saved field is written back onto the row; a field the body only added, not
                // changed, is left in place.
                saved.entrySet().forEach { (k, v) -> user.add(k, v) }
            }
        }
    }

    private fun silentCheckDone(main: MainActivity): Boolean {
        idleFor(100)
        // ViewModelProvider with the same activity returns the SettingVm that screen already
        // holds, so a non-null versionResult means its check has answered.
        return ViewModelProvider(main)[SettingVm::class.java].versionResult.value != null
    }

    @Test
    fun mainScreenShowsTheRolesHomeChecksForUpdatesAndLeavesOnASecondBackPress() {
        val main = loginAs(STUDENT)
        // A student's home is StudentTrainsFragment in the container.
        assertTrue(main.supportFragmentManager.findFragmentById(R.id.container) is StudentTrainsFragment)
        idleFor(900)
        // The prompt has not appeared within the first 900 ms after login but appears later, so
        // the check at start runs with a delay.
        assertNull(shownDialog())
        idleFor(200)
        waitUntil { shownDialog() is AlertDialog }
        assertTrue(texts(shownDialog()!!.window!!.decorView).contains("发现新版本 1.0.6"))
        (shownDialog() as AlertDialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick()

        settingsOf(main)

        val hint = App.getApp().getString(R.string.press_exit_app) + "应用"
        main.onBackPressed()
        // The first back press shows the press_exit_app text followed by "应用".
        assertEquals(hint, toast())
        val shown = ShadowToast.shownToastCount()
        Thread.sleep(2100) // MainVm times the presses by the wall clock
        main.onBackPressed()
        // A press more than 2 s after the first counts as a first press again: one more toast and
        // no exit.
        assertEquals(shown + 1, ShadowToast.shownToastCount())
        assertFalse(main.isFinishing)
        main.onBackPressed()
        // A second press soon after the first finishes the main screen.
        assertTrue(main.isFinishing)

        UserSession.getInstance().logout()
        val reviewer = loginAs(REVIEWER)
        val home = reviewer.supportFragmentManager.findFragmentById(R.id.container)
        // A reviewer gets one of the two worker fragments, not the student's list.
        assertTrue(home is ReviewedFragment || home is WorkerFragment)
    }

    @Test
    fun changePasswordRefusesBadInputAndChangesItInTheStandIn() = keepingUser("1001") {
        // With the prompts used up, the check at start shows no update dialog over the settings.
        promptsUsedUp()
        val settings = settingsOf(loginAs(STUDENT))
        tap(settings, R.id.tv_modify_pwd)
        val screen = follow(settings, ChangePwdActivity::class.java)
        val old = screen.view<EditText>(R.id.et_old_pwd)
        val new = screen.view<EditText>(R.id.et_new_pwd)
        val confirm = screen.view<EditText>(R.id.et_confirm_pwd)

        tap(screen, R.id.rtv_save)
        // Empty and mismatched fields are refused with toasts read at once, in the order old, new,
        // confirm, then mismatch.
        assertEquals("请输入原密码", toast())
        old.setText(PASSWORD)
        tap(screen, R.id.rtv_save)
        assertEquals("请输入新密码", toast())
        new.setText("654321")
        tap(screen, R.id.rtv_save)
        assertEquals("请再次输入新密码", toast())
        confirm.setText("654322")
        tap(screen, R.id.rtv_save)
        assertEquals("两次密码不一致", toast())

        confirm.setText("654321")
        old.setText("000000")
        tap(screen, R.id.rtv_save)
        // A wrong old password is refused only after waiting, and the screen stays open.
        waitUntil { toast() == "原密码错误" }
        assertFalse(screen.isFinishing)

        old.setText(PASSWORD)
        tap(screen, R.id.rtv_save)
        waitUntil { screen.isFinishing }
        assertEquals("修改密码成功", toast())
        // The server now holds the new password for user 1001.
        assertEquals("654321", server.row("users", "id", "1001")!!["password"].asString)

        UserSession.getInstance().logout()
        val login = follow(null, LoginActivity::class.java)
        fillLogin(login, STUDENT, PASSWORD)
        tap(login, R.id.login)
        // The old password is now refused by the server, and the new one logs in.
        waitUntil { toast() == "用户名或密码错误" }
        UserSession.getInstance().logout()
        loginAs(STUDENT, "654321")
    }

    @Test
    fun onlyTheReviewerEditsTheProfileAndTheStandInKeepsIt() = keepingUser("2001") {
        promptsUsedUp()
        val student = settingsOf(loginAs(STUDENT))
        // The profile entry is hidden for a student.
        assertEquals(View.GONE, student.view<View>(R.id.tv_person_setting).visibility)
        UserSession.getInstance().logout()

        promptsUsedUp()
        val settings = settingsOf(loginAs(REVIEWER))
        tap(settings, R.id.tv_person_setting)
        val screen = follow(settings, PersonSettingActivity::class.java)
        val name = screen.view<EditText>(R.id.et_name)
        val phone = screen.view<EditText>(R.id.et_phone)
        val company = screen.view<EditText>(R.id.et_company_name)
        val address = screen.view<EditText>(R.id.et_company_address)
        // The profile loads asynchronously, so the fields are read once the name is filled in.
        waitUntil { name.text.isNotEmpty() }
        assertEquals(listOf("王芳", "13900000002", "江西省职业技能培训中心", "南昌市红谷滩区丰和中大道1号"),
            listOf(name, phone, company, address).map { it.text.toString() })

        address.setText("")
        tap(screen, R.id.rtv_save)
        // An empty address is refused at once, while the short phone "139000" is refused only
        // after waiting.
        assertEquals("请输入单位地址", toast())
        address.setText("南昌市西湖区象山北路9号")
        phone.setText("139000")
        tap(screen, R.id.rtv_save)
        waitUntil { toast() == "手机号格式不正确" }
        assertFalse(screen.isFinishing)

        name.setText("王芳芳")
        phone.setText("13900000009")
        tap(screen, R.id.rtv_save)
        waitUntil { screen.isFinishing }
        assertEquals("修改成功", toast())
        val row = server.row("users", "id", "2001")!!
        // Name, mobile and address are saved as entered, and the untouched company keeps its
        // value.
        assertEquals(listOf("王芳芳", "13900000009", "江西省职业技能培训中心", "南昌市西湖区象山北路9号"),
            listOf("name", "mobile", "company", "companyAddress").map { row[it].asString })
    }

    @Test
    fun checkVersionOffersTheNewVersionDownloadsItAndElseSaysItIsTheLatest() {
        val main = loginAs(STUDENT)
        idleFor(1000)
        waitUntil { shownDialog() is AlertDialog }
        (shownDialog() as AlertDialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        val settings = settingsOf(main)

        tap(settings, R.id.tv_check_version)
        // Only a prompt whose context is the settings screen, directly or through a
        // ContextWrapper, is accepted, not one left by the main screen.
        waitUntil { (shownDialog() as? AlertDialog)?.context?.let { it == settings || (it as? android.content.ContextWrapper)?.baseContext == settings } == true }
        val prompt = shownDialog() as AlertDialog
        val shown = texts(prompt.window!!.decorView)
        assertTrue(shown.contains("发现新版本 1.0.6"))
        assertTrue(shown.contains("1. 优化视频学习体验\n2. 修复已知问题"))
        // The positive button downloads the APK and then starts an install intent, which is
        // awaited.
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        var install: Intent? = null
        waitUntil { shadowOf(settings).nextStartedActivity?.also { install = it } != null }
        assertEquals(Intent.ACTION_VIEW, install!!.action)
        // The install intent uses the standard APK MIME type.
        assertEquals("application/vnd.android.package-archive", install!!.type)
        val apk = File(settings.cacheDir, "appupdate.apk")
        assertArrayEquals(URL(server.baseUrl() + "download/app-1.0.6.apk").readBytes(), apk.readBytes())
        // The install URI is read through the content resolver and must give the same bytes as the
        // cached file.
        assertArrayEquals(apk.readBytes(), settings.contentResolver.openInputStream(install!!.data!!)!!.readBytes())

        // With the server's latest version code lowered to 5, the same check reports
        // is_new_version instead of a prompt.
        withVersion({ it.addProperty("lastVersionCode", 5) }) {
            tap(settings, R.id.tv_check_version)
            waitUntil { toast() == App.getApp().getString(R.string.is_new_version) }
        }
    }

    @Test
    fun theSilentCheckObeysRemindTimesAndRemindDaysButNotAForcedUpdate() {
        SpUtils.put(App.getApp(), "remindDayMark", DateUtils.formatDate(Date(), "yyyy-MM-dd"))
        SpUtils.put(App.getApp(), "remindTimes", 2)
        var main = loginAs(STUDENT)
        waitUntil { shownDialog() is AlertDialog }
        // Starting from 2 prompts today, the check at start shows one and counts it, giving 3.
        assertEquals(3, SpUtils.getInt(App.getApp(), "remindTimes"))
        (shownDialog() as AlertDialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick()

        main = restart() as MainActivity
        waitUntil { silentCheckDone(main) }
        assertNull(shownDialog())
        // Starting from 3 prompts, no dialog is shown yet the count still rises, to 4.
        assertEquals(4, SpUtils.getInt(App.getApp(), "remindTimes"))

        // With the version's time set 8 days back and the day mark cleared, no prompt appears and
        // the mark stays empty.
        val old = LocalDateTime.now().minusDays(8).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"))
        withVersion({ it.addProperty("versionTime", old) }) {
            SpUtils.put(App.getApp(), "remindDayMark", "")
            main = restart() as MainActivity
            waitUntil { silentCheckDone(main) }
            assertNull(shownDialog())
            assertEquals("", SpUtils.getString(App.getApp(), "remindDayMark"))
        }

        // A minVersionCode of 6 brings the prompt despite the used-up prompts, and it has no
        // negative button.
        withVersion({ it.addProperty("minVersionCode", 6) }) {
            promptsUsedUp()
            main = restart() as MainActivity
            waitUntil { shownDialog() is AlertDialog }
            assertTrue(texts(shownDialog()!!.window!!.decorView).contains("发现新版本 1.0.6"))
            assertEquals(View.GONE, (shownDialog() as AlertDialog).getButton(DialogInterface.BUTTON_NEGATIVE).visibility)
        }
    }

    @Test
    fun theCheckAskedForInTheSettingsOffersTheNewVersionPastTheRemindLimits() {
        // The check asked for in the settings prompts even with the prompts used up and a version
        // time 8 days old.
        promptsUsedUp()
        val old = LocalDateTime.now().minusDays(8).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"))
        withVersion({ it.addProperty("versionTime", old) }) {
            val settings = settingsOf(loginAs(STUDENT))
            tap(settings, R.id.tv_check_version)
            waitUntil { (shownDialog() as? AlertDialog)?.context?.let { it == settings || (it as? android.content.ContextWrapper)?.baseContext == settings } == true }
            assertTrue(texts(shownDialog()!!.window!!.decorView).contains("发现新版本 1.0.6"))
            (shownDialog() as AlertDialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        }
    }

    @Test
    fun exitAndLogoutEachAskFirst() {
        promptsUsedUp()
        var main = loginAs(STUDENT)
        var settings = settingsOf(main)
        tap(settings, R.id.rtv_exit_app)
        var dialog = shownDialog()!!
        assertTrue(texts(dialog.window!!.decorView).contains("确定要退出应用?"))
        dialog.view<View>(R.id.tv_dialog_action_left).performClick()
        // The left action only closes the dialog, and the settings screen stays.
        assertFalse(dialog.isShowing || settings.isFinishing)
        tap(settings, R.id.rtv_exit_app)
        shownDialog()!!.view<View>(R.id.tv_dialog_action_right).performClick()
        assertTrue(main.isFinishing && settings.isFinishing)
        // Leaving the app finishes both screens but keeps the login.
        assertTrue(UserSession.getInstance().isLoggedIn)

        // Because the session is kept, the restart opens on the main screen.
        main = restart() as MainActivity
        settings = settingsOf(main)
        tap(settings, R.id.tv_logout)
        dialog = shownDialog()!!
        assertTrue(texts(dialog.window!!.decorView).contains("确定要退出当前账号?"))
        dialog.view<View>(R.id.tv_dialog_action_right).performClick()
        follow(null, LoginActivity::class.java)
        assertTrue(main.isFinishing && settings.isFinishing)
        assertFalse(UserSession.getInstance().isLoggedIn)
        // Logging out ends the session and clears the saved token to an empty string.
        assertEquals("", SpUtils.getString(App.getApp(), "access_token"))
    }
}
