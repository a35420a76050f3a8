/*
 * Checks form input before it is sent, showing a toast for the first problem found.
 * checkIdCard accepts an 18-character mainland resident ID number: area code not starting with 0,
 * a real birth date not in the future, and the ISO 7064 MOD 11-2 check character (X for 10).
 * checkPhone accepts an 11-digit mainland mobile number starting with 13 to 19.
 */
package com.rs.basedemo.util

import android.content.Context
import android.text.TextUtils
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object FormValidator {

    private val ID_CARD_WEIGHTS = intArrayOf(7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2)
    private const val ID_CARD_CHECK_CODES = "10X98765432"
    private val ID_CARD_PATTERN = Regex("^[1-9]\\d{16}[\\dXx]$")
    private val PHONE_PATTERN = Regex("^1[3-9]\\d{9}$")

    /**
     * @param showTip 校验失败时是否弹出提示
     */
    @JvmStatic
    fun checkIdCard(context: Context?, idCard: String?, showTip: Boolean): Boolean {
        if (TextUtils.isEmpty(idCard)) {
            if (showTip) ToastUtils.show(context, "请输入身份证号")
            return false
        }
        if (!isIdCard(idCard!!.trim())) {
            if (showTip) ToastUtils.show(context, "身份证号填写不正确")
            return false
        }
        return true
    }

    @JvmStatic
    fun checkPhone(context: Context?, phone: String?, emptyMessage: String, errorMessage: String): Boolean {
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.show(context, emptyMessage)
            return false
        }
        if (!PHONE_PATTERN.matches(phone!!.trim())) {
            ToastUtils.show(context, errorMessage)
            return false
        }
        return true
    }

    private fun isIdCard(idCard: String): Boolean {
        if (!ID_CARD_PATTERN.matches(idCard)) {
            return false
        }
        // Digits 7-14 are the birth date yyyyMMdd; a non-lenient parse refuses e.g. 19900230.
        val format = SimpleDateFormat("yyyyMMdd", Locale.US)
        format.isLenient = false
        val birthday = try {
            format.parse(idCard.substring(6, 14))
        } catch (e: ParseException) {
            null
        } ?: return false
        if (birthday.after(Date()) || idCard.substring(6, 10).toInt() < 1900) {
            return false
        }
        var sum = 0
        for (i in 0 until 17) {
            sum += (idCard[i] - '0') * ID_CARD_WEIGHTS[i]
        }
        return ID_CARD_CHECK_CODES[sum % 11] == idCard[17].uppercaseChar()
    }
}
