/*
 * WebView subclass that sets up its settings and JavaScript bridges at construction and forwards
 * page, progress and title events to optional listeners. It also lets the host handle navigations
 * the user starts. JavaScript calls reach JsBridge, which passes them to the WebProcessListener
 * set through setOnWebProcessListener. A touch down arms the userNavigating flag, which
 * shouldOverrideUrlLoading consumes. A load error with no network swaps in a local offline page,
 * which also makes canGoBack return false. Touch handling works with a nested scrolling parent,
 * letting it take vertical movement before and after the page scrolls.
 */
package com.rs.basedemo.view.webview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import androidx.annotation.RequiresApi;
import androidx.core.view.MotionEventCompat;
import androidx.core.view.NestedScrollingChild;
import androidx.core.view.NestedScrollingChildHelper;
import androidx.core.view.ViewCompat;

import com.rs.basedemo.base.session.AgreementUrls;
import com.rs.basedemo.util.Logger;
import com.rs.basedemo.util.NetUtils;

public class RSWebView extends WebView implements NestedScrollingChild {
    public RSWebView(Context context) {
        super(context);
        initWebView();
    }

    public RSWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWebView();
    }

    public RSWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initWebView();
    }

    protected static final FrameLayout.LayoutParams FULL_SIZE_PARAMS = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    private View customView;
    /**
     * Asset page loaded when a request fails with no network; onPageStarted compares URLs against
     * it to know that the offline page is showing.
     */
    private static final String OFFLINE_PAGE = "file:///android_asset/404.html";
    /**
     * True while the offline page is displayed; it makes canGoBack report false.
     */
    private boolean errorPageShown;
    private WebPageListener webPageListener;
    /**
     * Receives scroll deltas from onScrollChanged; may be null.
     */
    private ScrollListener scrollListener;
    // 用于文件选择的回调
    private ValueCallback<Uri[]> fileChooserCallback;
    private WebProcessListener webProcessListener;
    private WebProgressListener webProgressListener;

    private Activity fullScreenActivity;

    /**
     * Run by each constructor after the field initializers, so the scroll arrays already exist.
     */
    private void initWebView() {
        errorPageShown = false;
        // 清除黑色背景颜色
        if (getBackground() != null) {
            setBackgroundColor(Color.TRANSPARENT);
            getBackground().setAlpha(0);
        }
        // The helper must exist before the setNestedScrollingEnabled call below, since that
        // override delegates to it.
        nestedScrollingHelper = new NestedScrollingChildHelper(this);
        // On older APIs nested scrolling stays off, so the helper's dispatch calls return false
        // and the page scrolls on its own.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setNestedScrollingEnabled(true);
        }
        WebSettings settings = getSettings();
        settings.setSupportZoom(false);
        // A wide viewport with overview mode scales the page to fit the view width; zoom is off.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setDefaultTextEncodingName("utf-8");
        settings.setLoadsImagesAutomatically(true);
        settings.supportMultipleWindows();
        requestFocusFromTouch();
        settings.setAllowFileAccess(true);
        settings.setJavaScriptEnabled(true);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Remote debugging follows the debug flag; this setting is static and applies to every
            // WebView in the process.
            setWebContentsDebuggingEnabled(AgreementUrls.isDebug());
        }
        // The default agent is read first, so the two tokens are appended to it rather than
        // replacing it.
        String userAgent = settings.getUserAgentString();
        settings.setUserAgentString(userAgent + ",jxrs-hybird-app,DJ_LIMIN_APP");
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {  //Android L以上版本https页面不加载http资源
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        settings.setDomStorageEnabled(true);
        // 8 * 1024 * 1024 = 8,388,608 bytes of application cache, kept in the app's cache
        // directory.
        settings.setAppCacheMaxSize(8 * 1024 * 1024);
        settings.setAppCachePath(this.getContext().getCacheDir().getAbsolutePath());
        settings.setAllowFileAccess(true);
        settings.setAppCacheEnabled(true);

        // Forwards page start and finish to webPageListener and decides how navigations and load
        // errors are handled.
        this.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                if (webPageListener != null) {
                    webPageListener.onPageFinished(view, url);
                }
                super.onPageFinished(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Recomputed on every page start, so loading any URL other than the offline page
                // clears the flag.
                errorPageShown = OFFLINE_PAGE.equals(url);
                if (webPageListener != null) {
                    webPageListener.onPageStarted(view, url);
                }
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // Only acts when the device has no connection; for other errors WebView keeps its
                // own handling.
                if (!NetUtils.isNetworkConnected(getContext())) {
                    RSWebView.this.loadUrl(OFFLINE_PAGE);
                    errorPageShown = true;
                }
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {

                return super.shouldInterceptRequest(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Only the first navigation after a touch down is intercepted. The flag is then
                // cleared, so redirects and script-driven loads with no new touch return false,
                // and WebView loads them itself.
                if (!TextUtils.isEmpty(url) && userNavigating) {
                    Logger.logWarning("url" + url);
                    userNavigating = false;
                    // 如果返回true表示拦截，需要使用者处理
                    if (webProcessListener != null) {
                        // A listener that returns true takes full responsibility for the URL.
                        boolean shouldOverride = webProcessListener.handleUrl(url);
                        if (shouldOverride) {
                            return true;
                        }
                    }
                    // 系统处理url
                    if (url.startsWith("http:") || url.startsWith("https:")) {
                        // Only http and https URLs are loaded here; any other scheme is neither
                        // loaded nor passed on, because true is returned either way.
                        RSWebView.this.loadUrl(url);
                    }
                    return true;
                }
                return false;
            }

            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                return super.shouldInterceptRequest(view, request);
            }
        });

        // Forwards title and progress to webProgressListener and accepts file chooser requests.
        this.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                if (webProgressListener != null) {
                    webProgressListener.onReceivedTitle(view, title);
                }
            }

            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                if (customView != null) {
                    callback.onCustomViewHidden();
                    return;
                }
            }

            @Override
            public void onHideCustomView() {
                if (customView == null) {
                    return;
                }
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                // Returning true tells WebView that the app will answer through the stored
                // callback, with the selected URIs or null.
                fileChooserCallback = filePathCallback;
                //API 21以下无法使用
                return true;
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                if (webProgressListener != null) {
                    webProgressListener.onProgressChanged(view, newProgress);
                }
            }
        });
        // The bridge is exposed under two JavaScript names as separate instances; both route calls
        // to the same process listener.
        addJavascriptInterface(new JsBridge(this), "JSBridge");
        addJavascriptInterface(new JsBridge(this), "JXRSBridge");
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    public void setOnWebPageListener(WebPageListener webPageListener) {
        this.webPageListener = webPageListener;
    }

    public void setOnWebProgressListener(WebProgressListener webProgressListener) {
        this.webProgressListener = webProgressListener;
    }

    /**
     * WebPluginManager sets this when it is constructed; JsBridge reads it on every call.
     */
    public void setOnWebProcessListener(WebProcessListener webProcessListener) {
        this.webProcessListener = webProcessListener;
    }

    public WebProcessListener getOnWebProcessListener() {
        return webProcessListener;
    }

    /**
     * 进度、title回调
     */
    public interface WebProgressListener {
        void onProgressChanged(WebView webView, int progress);

        void onReceivedTitle(WebView webView, String title);
    }

    /**
     * 页面事件回调
     */
    public interface WebPageListener {
        void onPageStarted(WebView webView, String url);

        void onPageFinished(WebView webView, String url);
    }

    /**
     * Receives bridge calls and user-started navigations; when handleUrl returns true, RSWebView
     * does not load the URL.
     */
    public interface WebProcessListener {
        void dispatchJsCall(JsRequest request);

        boolean handleUrl(String url);
    }

    /**
     * Reports no back history while the offline page is shown, so callers that check this method
     * do not go back from it.
     */
    @Override
    public boolean canGoBack() {
        if (errorPageShown) {
            return false;
        }
        return super.canGoBack();
    }

    /**
     * Blanks the page and clears history, then detaches from the parent, because WebView expects
     * to be removed from the view hierarchy before it is destroyed.
     */
    @Override
    public void destroy() {
        this.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
        clearHistory();
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
        super.destroy();
    }

    public void setEnableVideoFullScreen(Activity activity) {
        this.fullScreenActivity = activity;
    }

    private boolean enabledFlag = true;

    private NestedScrollingChildHelper nestedScrollingHelper;
    /**
     * Output arrays reused by the nested scroll dispatch calls; index 1 holds the vertical value.
     */
    private final int[] scrollOffset = new int[2];

    private final int[] scrollConsumed = new int[2];

    /**
     * Y of the previous touch event, shifted whenever the parent moves this view.
     */
    private int lastTouchY;

    /**
     * Total vertical distance the parent has moved this view during the current gesture. It is
     * added to each copied event so WebView sees stable coordinates, and it is reset on
     * ACTION_DOWN.
     */
    private int nestedOffsetY;

    /**
     * Set on every touch down, and cleared by shouldOverrideUrlLoading when it handles a
     * navigation.
     */
    private boolean userNavigating;

    /**
     * Deltas are new minus old: scrolling from t=250 to t=300 reports dy=50 with scrollY=300.
     */
    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollListener != null) {
            scrollListener.onScrolled(l - oldl, t - oldt, l, t);
        }
    }

    public ScrollListener getOnScrollChangedCallback() {
        return scrollListener;
    }

    public void setOnScrollChangedCallback(ScrollListener listener) {
        this.scrollListener = listener;
    }

    public interface ScrollListener {
        void onScrolled(int dx, int dy, int scrollX, int scrollY);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A copy is offset and passed to WebView, so the caller's event stays unchanged; the copy
        // is recycled before returning.
        final MotionEvent trackedEvent = MotionEvent.obtain(event);

        final int action = MotionEventCompat.getActionMasked(trackedEvent);

        boolean eaten = false;

        if (action == MotionEvent.ACTION_DOWN) {
            // reset nested offset
            nestedOffsetY = 0;
        }

        // Y comes from the original event, so lastTouchY tracks raw positions regardless of the
        // offset applied to the copy.
        final int y = (int) event.getY();

        trackedEvent.offsetLocation(0, nestedOffsetY);

        switch (action) {
            case MotionEvent.ACTION_MOVE:
                // Positive when the finger moves up: lastTouchY 500 and y 480 give deltaY 20.
                int deltaY = lastTouchY - y;
                lastTouchY = y;

                // let the nested scrolling parent consume first
                if (dispatchNestedPreScroll(0, deltaY, scrollConsumed,
                        scrollOffset)) {
                    // The parent's share is removed, and any movement of this view is folded into
                    // lastTouchY, the copy and nestedOffsetY. For example, if the parent takes 15
                    // of 20, 5 are left.
                    deltaY -= scrollConsumed[1];
                    lastTouchY = y - scrollOffset[1];
                    trackedEvent.offsetLocation(0, -scrollOffset[1]);
                    nestedOffsetY += scrollOffset[1];
                }

                // let the WebView handle its own scrolling
                final int oldScrollY = getScrollY();
                eaten = super.onTouchEvent(trackedEvent);
                // WebView's actual scroll is measured from the change in scrollY, not from its
                // return value.
                final int scrolledY = getScrollY() - oldScrollY;

                // pass the unconsumed scroll to the parent
                if (dispatchNestedScroll(0, scrolledY, 0, deltaY - scrolledY, scrollOffset)) {
                    trackedEvent.offsetLocation(0, scrollOffset[1]);
                    nestedOffsetY += scrollOffset[1];
                    lastTouchY -= scrollOffset[1];
                }
                break;

            case MotionEvent.ACTION_DOWN:
                // Arms the flag that lets shouldOverrideUrlLoading treat the next navigation as
                // started by the user.
                userNavigating = true;
                eaten = super.onTouchEvent(trackedEvent);
                // start NestedScroll
                lastTouchY = y;
                // Asks a vertical nested scrolling parent to take part in this gesture; with no
                // such parent the dispatch calls return false.
                startNestedScroll(ViewCompat.SCROLL_AXIS_VERTICAL);
                break;

            case MotionEvent.ACTION_CANCEL:
            // Both cases end the gesture so that the parent stops taking part.
            case MotionEvent.ACTION_UP:
                eaten = super.onTouchEvent(trackedEvent);
                // finish NestedScroll
                stopNestedScroll();
                break;

            default:
                eaten = super.onTouchEvent(trackedEvent);
                break;
        }

        trackedEvent.recycle();
        return eaten;
    }

    /**
     * This and the following NestedScrollingChild methods delegate to the helper, which finds the
     * cooperating parent and tracks the gesture.
     */
    @Override
    public void setNestedScrollingEnabled(boolean enabled) {
        this.nestedScrollingHelper.setNestedScrollingEnabled(enabled);
    }

    @Override
    public boolean isNestedScrollingEnabled() {
        return this.nestedScrollingHelper.isNestedScrollingEnabled();
    }

    @Override
    public boolean startNestedScroll(int axes) {
        return this.nestedScrollingHelper.startNestedScroll(axes);
    }

    @Override
    public void stopNestedScroll() {
        this.nestedScrollingHelper.stopNestedScroll();
    }

    @Override
    public boolean hasNestedScrollingParent() {
        return this.nestedScrollingHelper.hasNestedScrollingParent();
    }

    @Override
    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed,
                                        int[] offsetInWindow) {
        return this.nestedScrollingHelper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed,
                offsetInWindow);
    }

    @Override
    public boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed, int[] offsetInWindow) {
        return this.nestedScrollingHelper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow);
    }

    @Override
    public boolean dispatchNestedFling(float velocityX, float velocityY, boolean consumed) {
        return this.nestedScrollingHelper.dispatchNestedFling(velocityX, velocityY, consumed);
    }

    @Override
    public boolean dispatchNestedPreFling(float velocityX, float velocityY) {
        return this.nestedScrollingHelper.dispatchNestedPreFling(velocityX, velocityY);
    }
}
