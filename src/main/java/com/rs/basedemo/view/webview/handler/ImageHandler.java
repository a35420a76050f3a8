/*
 * Opens a full-screen photo browser for two kinds of JS image calls and reports image picking as
 * unhandled. The call arguments are read into a list of paths plus a start index, then passed to
 * PhotoBrowseActivity using the activity given by attachPlugins.
 */
package com.rs.basedemo.view.webview.handler;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.rs.basedemo.view.photo.browse.PhotoBrowseActivity;
import com.rs.basedemo.view.photo.browse.PhotoBrowseInfo;
import com.rs.basedemo.view.webview.JsRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * JS提供的图片相关功能
 */
public class ImageHandler extends BaseWebHandler {
    @Override
    public boolean handleJsCall(String action, JSONObject json, JsRequest request) {
        if ("image.choose".equals(action)) { // 选取图片暂不处理
            return false;
        } else if ("image.preview".equals(action)) { // 预览图片
            try {
                // Here "imgs" holds objects, and each object's "path" is collected in order.
                JSONArray imgsJsonArray = json.getJSONArray("imgs");
                ArrayList<String> imgs = new ArrayList<>(imgsJsonArray.length());
                for (int i = 0; i < imgsJsonArray.length(); i++) {
                    imgs.add(imgsJsonArray.getJSONObject(i).getString("path"));
                }
                PhotoBrowseInfo browseInfo = PhotoBrowseInfo.create(imgs, json.getInt("index"));
                PhotoBrowseActivity.start(activity, browseInfo);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return true;
        } else if ("app.news.openImgViewer".equals(action) || "app.education.openImgViewer".equals(action)) { //图片浏览大图
            try {
                Gson gson = new Gson();
                // These actions read request.json instead of the json parameter, and "imgs" is a
                // plain string array. Any exception, including a null request.json, is printed and
                // swallowed.
                List<String> imgList = gson.fromJson(request.json.getJSONArray("imgs").toString(), new TypeToken<List<String>>() {
                }.getType());
                // An empty list opens nothing, yet true is still returned.
                if (imgList.size() > 0) {
                    PhotoBrowseActivity.startWithPaths(activity, imgList, request.json.getInt("currentIndex"), 1);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        }
        return false;
    }
}
