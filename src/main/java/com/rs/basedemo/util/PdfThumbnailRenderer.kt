/*
 * Renders the first page of a PDF file into a bitmap. The descriptor and renderer are held in
 * fields only while renderFirstPage runs. Every exit path calls close, so no file stays open
 * between calls.
 */
package com.rs.basedemo.util

import android.graphics.Bitmap
import android.graphics.pdf.PdfRenderer
import android.os.ParcelFileDescriptor
import java.io.File

class PdfThumbnailRenderer{
    private  var  renderer:PdfRenderer?= null
    private  var  fileDescriptor:ParcelFileDescriptor?= null
    fun close(){
        try {
            // The renderer is closed before the descriptor it reads from.
            renderer?.close()
            fileDescriptor?.close()
        }catch (ex:Exception){
            ex.printStackTrace()
        }

    }

    fun  renderFirstPage(file:File):Bitmap?{
        var bitmap:Bitmap? = null
        try {
            fileDescriptor =  ParcelFileDescriptor.open(file,ParcelFileDescriptor.MODE_READ_ONLY)
            if(fileDescriptor == null){
                close()
                return  null
            }
            renderer = PdfRenderer(fileDescriptor!!)
            if(renderer == null){
                close()
                return  null
            }
            var currentPage = renderer?.openPage(0)  //第一页
            // Page size is in points, so a 612 × 792 page yields a 612 × 792 ARGB_8888 bitmap of
            // about 1.9 MB.
            // The page is closed even when drawing fails, since the renderer cannot close while a
            // page is open.
            try {
                bitmap= Bitmap.createBitmap(currentPage!!.width,currentPage!!.height, Bitmap.Config.ARGB_8888)
                if (bitmap != null){
                    currentPage.render(bitmap!!,null, null,PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY)
                }
            } finally {
                currentPage?.close()
            }
        }catch (ex:Exception){
            ex.printStackTrace()
            close()
            // Any exception, such as a file that is not a PDF, gives null.
            return  null
        }catch (ex:Throwable){
            // 非 Exception 的错误（如内存不足）时关闭资源并返回当前结果
            close()
            return  bitmap
        }
        close()
       return  bitmap
    }
}
