/*
 * Uploads a local file in two round trips: the common API is first asked for form fields keyed by
 * a freshly generated object name, then the file, optionally recompressed into the cache
 * directory, is posted as a multipart form to the bucketUrl from those fields. upload() starts the
 * chain through BaseVM.launch, requestUploadFile fetches the fields and picks the path,
 * ossUploadFile builds and sends the form, and on success the files LiveData is set to a single
 * FileBean. getBusinessId separately fetches an id into uploadResult, with UploadErrorHandler
 * posting a failed LiveResult there when the request throws.
 */
package com.rs.basedemo.repository

import android.net.Uri
import android.text.TextUtils
import android.util.Log
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.google.gson.reflect.TypeToken
import com.jxbpxh.edu.R
import com.rs.basedemo.base.App
import com.rs.basedemo.base.ResUtils
import com.rs.basedemo.base.vm.BaseVM
import com.rs.basedemo.model.LiveResult
import com.rs.basedemo.model.RSMap
import com.rs.basedemo.model.json.FileBean
import com.rs.basedemo.util.FileUtil
import com.rs.basedemo.util.ImageCompressor
import com.rs.basedemo.util.ToastUtils
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import retrofit2.HttpException
import java.io.File
import java.util.LinkedHashMap
import java.util.UUID

class FileVm : BaseVM() {

    /**
     * After each upload this holds exactly one entry, because the list is cleared before the new
     * bean is added.
     */
    @get:JvmName("filesLiveData")
    val files = MutableLiveData<List<FileBean>>()
    private val multiUploadResult = MutableLiveData<LiveResult<List<String>>>()
    @get:JvmName("uploadResultLiveData")
    val uploadResult = MutableLiveData<LiveResult<String>>()


    /**
     * 上传
     */
    fun upload(
        buId: String,
        realPath: String,
        isPublic: Boolean,
        isPicCompress: Boolean,
        listener: ((Throwable) -> Unit)?,
        completedListener: (() -> Unit)?,
    ) {
        // Anything thrown along the chain, such as the Throwable from parseResponse or the
        // HttpException from the form post, is handed to BaseVM.launch along with both listeners.
        launch({
            requestUploadFile(buId, realPath, isPicCompress, isPublic)
        }, listener, completedListener)
    }

    /**
     * 上传Oss文件
     * @param params Oos服务器返回的数据
     */
    private suspend fun ossUploadFile(objectName: String, file: File, params: Map<String, *>) {
        val mimeType = FileUtil.getMimeType(objectName)
        val uploadParams: MutableMap<String, RequestBody> = LinkedHashMap()
        // Every field the server returned, bucketUrl included, becomes a text/plain part through
        // toString, so nested values are sent in their string form.
        for ((key, value) in params) {
            uploadParams[key] = (value.toString()).toRequestBody("text/plain".toMediaType())
        }
        var suffix = ""
        // Example: "ab12.jpg" gives ".jpg"; a name with no dot, or one starting with a dot, leaves
        // suffix empty.
        val lastIndex = objectName.indexOf(".")
        if (lastIndex > 0) {
            suffix = objectName.substring(lastIndex)
        }
        // The key carries the filename into the part's Content-Disposition, so the server sees
        // field "file" with file name "temp.jpg" for the example above, not the local name.
        uploadParams["file\"; filename=\"temp${suffix}"] = file.asRequestBody(mimeType.toMediaType())
        Log.d("minio上传参数:", uploadParams.toString())
        // Without a string bucketUrl the post is skipped and the method returns normally.
        val bucketUrl = params["bucketUrl"] as String? ?: return

        val result = ApiHelper.instance.getCommonApi()
            .uploadMultipart(bucketUrl, uploadParams)
        // A non-2xx reply becomes an HttpException so the failure reaches the launch listener.
        if (!result.isSuccessful) {
            throw HttpException(result)
        }
    }

    /**
     * 请求上传文件
     * @param realPath  真是地址
     */
    private suspend fun requestUploadFile(
        businessId: String,
        realPath: String,
        isPicCompress: Boolean,
        isPublic: Boolean,
    ) {
        val uploadFile = File(realPath)
        val suffix = uploadFile.extension

        // A UUID with its hyphens removed (32 hex characters) plus the original extension, e.g.
        // "9c1e…4b.png", so every upload gets a distinct object name.
        var objectName = UUID.randomUUID().toString().replace("-", "")
        objectName += ".${suffix}"

        val responseBody = ApiHelper.instance.getCommonApi()
            .requestUploads(objectName, isPublic)

        // With checkOut true, a reply whose status is false throws its msg and aborts the upload
        // before any file data is sent.
        val result =
            ApiHelper.instance.parseResponse(responseBody, true)
        // The result object must hold an entry under this same object name whose value is the
        // form-field map, which later supplies bucketUrl and key.
        val params = RSMap.create(result)[objectName] as Map<String, *>
        var compressedFilePath = ""

        // withContext suspends until the compressed copy is fully written, so the path chosen
        // below is complete; the suffix is derived from objectName the same way as in
        // ossUploadFile.
        if (isPicCompress) { //图片压缩
            withContext(Dispatchers.IO) {
                //压缩一下并重新保存
                var suffix = ""
                val lastIndex = objectName.indexOf(".")
                if (lastIndex > 0) {
                    suffix = objectName.substring(lastIndex)
                }
                // Named from the current time in milliseconds plus the suffix.
                val compressedFile =
                    File(App.getInstance().cacheDir, "${System.currentTimeMillis()}${suffix}")
                ImageCompressor.compress(
                    uploadFile.absolutePath,
                    compressedFile.absolutePath,
                    1080,
                    1080,
                    500,
                    true
                )
                compressedFilePath = compressedFile.absolutePath
            }
        }
        // An empty path means compression was off, so the original file is sent.
        val path = if (TextUtils.isEmpty(compressedFilePath)) realPath else compressedFilePath
        try {
            ossUploadFile(objectName, File(path), params)
        } finally {
            // The compressed copy serves this upload only, whether it succeeded or failed.
            if (!TextUtils.isEmpty(compressedFilePath)) File(compressedFilePath).delete()
        }

        val fileList: MutableList<FileBean> = if (files.value == null) {
            ArrayList()
        } else {
            files.value as MutableList<FileBean>
        }
        fileList.clear()
        // The bean records realPath, so its name and size describe the original file even when a
        // compressed copy was uploaded; key comes from the server fields.
        fileList.add(
            buildFileBean(
                realPath,
                params["key"] as String,
                businessId
            )
        )
        // Assigning value requires the main thread and notifies observers even when the same list
        // instance was reused.
        files.value = fileList
    }

    fun getUploadResult(): MutableLiveData<LiveResult<String>> {
        return uploadResult
    }

    /**
     * 获得业务id
     */
    fun getBusinessId() {
        // 解析的结果是否在状态判断通过的情况下
        val parseSuc = true
        // Both flags true: errors are parsed for display, toasted, and posted as a failed result.
        viewModelScope.launch(UploadErrorHandler(this, true, true, uploadResult)) {
            val response = ApiHelper.instance.getCommonApi()
                .getBuId()
            // A null response ends the coroutine without touching uploadResult.
            response?.let {
                val body = it.string()
                val result = JSONObject(body)
                // With parseSuc true the envelope is checked: status false throws msg, or the
                // default error string, which the error handler turns into a failed LiveResult.
                val buId = if (parseSuc) {
                    if (!result.optBoolean("status")) {
                        val showError =
                            result.optString(
                                "msg",
                                ResUtils.ResStringUtils.getString(R.string.response_return_error)
                            )
                        throw Throwable(showError)
                    }
                    val str = result.optString("result")
                    // An empty result string yields a null id, which is still posted as success.
                    if (TextUtils.isEmpty(str)) {
                        null
                    } else ApiHelper.instance.getGson().fromJson<String>(
                        str,
                        object : TypeToken<String>() {}.type
                    )
                } else {
                    ApiHelper.instance.getGson().fromJson<String>(
                        body,
                        object : TypeToken<String>() {}.type
                    )
                }
                uploadResult.value = LiveResult<String>(true, "", buId)
            }
        }
    }

    private fun buildFileBean(
        filePath: String,
        alikey: String,
        buId: String,
    ): FileBean {
        val filebean = FileBean()
        val file = File(filePath)
        // The name is the URL-decoded last path segment, e.g. "a%20b.pdf" becomes "a b.pdf"; the
        // type is then derived from that decoded name.
        val name = Uri.decode(file.name)
        val size = FileUtil.getFileSize(file.path, FileUtil.SIZE_TYPE_KB)
        filebean.alikey = alikey
        filebean.name = name
        filebean.buId = buId
        filebean.size = size
        filebean.type = "" + FileUtil.getFileType(filebean.name)
        filebean.filePath = filePath
        return filebean
    }

    fun getFileList(): MutableLiveData<List<FileBean>> {
        return files
    }

    /**
     * 请求异常时提示并把失败结果写入 data
     */
    internal class UploadErrorHandler(
        private val vm: BaseVM,
        private val showError: Boolean,
        private val showToast: Boolean,
        private val data: MutableLiveData<LiveResult<String>>,
    ) : AbstractCoroutineContextElement(CoroutineExceptionHandler),
        CoroutineExceptionHandler {

        /**
         * Exceptions whose parsed message is empty are swallowed: no toast and no value posted, so
         * observers of data see nothing.
         */
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            val errorMsg = vm.parseException(exception, showError, false)
            if (!TextUtils.isEmpty(errorMsg)) {
                if (showToast) ToastUtils.show(App.getInstance(), errorMsg)
                data.value = LiveResult<String>(false, errorMsg ?: "", null)
            }
        }
    }

}
