/*
 * Opens the screens behind links and menu entries. open and AgreementLinkOpener.open show a web
 * page with a title in H5Activity. navigate routes a training plan's home menu by its url key to
 * the screen for that key, handing it the plan from the given TrainDetailBean; it returns false
 * for a key it does not know.
 */
package com.rs.basedemo.base.session;

import android.app.Activity;
import android.content.Context;

import com.rs.basedemo.model.bean.TrainDetailBean;
import com.rs.basedemo.ui.h5.H5Activity;
import com.rs.basedemo.ui.invoice.InvoiceListActivity;
import com.rs.basedemo.ui.main.student.FaceAcquisitionActivity;
import com.rs.basedemo.ui.pay.PayHomeActivity;
import com.rs.basedemo.ui.sign.SignActivity;
import com.rs.basedemo.ui.train.TrainCertificateActivity;
import com.rs.basedemo.ui.train.TrainRecordActivity;
import com.rs.basedemo.ui.video.VideoListActivity;

public class AgreementNavigator {

    public static final AgreementNavigator instance = new AgreementNavigator();

    private AgreementNavigator() {
    }

    public static void open(Context context, String title, String url) {
        H5Activity.Companion.start(context, title, url);
    }

    public static class AgreementLinkOpener {
        public static void open(Context context, String title, String url) {
            AgreementNavigator.open(context, title, url);
        }
    }

    /**
     * @param path       菜单的url标识，如 payment、faceCollect、course
     * @param detailBean 当前计划及在培状态，可为空（尚未加载完成）
     */
    public boolean navigate(String path, Activity activity, TrainDetailBean detailBean) {
        String planId = detailBean == null || detailBean.getPlanId() == null ? "" : detailBean.getPlanId();
        if (path == null) {
            return false;
        }
        switch (path) {
            case "payment"://缴费
                PayHomeActivity.Companion.start(activity, detailBean);
                return true;
            case "faceCollect"://人脸采集
                FaceAcquisitionActivity.start(activity, detailBean, false, null);
                return true;
            case "course"://课程学习
                VideoListActivity.Companion.start(activity, planId);
                return true;
            case "apply"://报名信息（查看）
                SignActivity.Companion.start(activity, true, planId);
                return true;
            case "certificate"://培训证明
                TrainCertificateActivity.Companion.start(activity, planId);
                return true;
            case "history"://培训记录
                TrainRecordActivity.Companion.start(activity);
                return true;
            case "invoice"://发票
                InvoiceListActivity.Companion.start(activity);
                return true;
            default:
                return false;
        }
    }
}
