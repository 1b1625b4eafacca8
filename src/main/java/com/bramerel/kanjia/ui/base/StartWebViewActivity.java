/*
 * Shows a web page in a full-screen WebView, with the URL and an optional title read from the
 * launching Intent. The static startAct helpers put both values into extras. onCreate inflates the
 * layout, then initView reads the extras, binds the title bar and loads the page. The
 * WebViewClient sends non-web schemes to other apps and reloads web links itself, adding the last
 * Referer seen by shouldInterceptRequest; that value is the only state those two callbacks share.
 * Back navigation, from the key or the left bar button, walks the WebView history before
 * finishing.
 */
package com.bramerel.kanjia.ui.base;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bramerel.kanjia.R;
import com.bramerel.kanjia.tool.LogUtil;

import java.util.HashMap;
import java.util.Map;

public class StartWebViewActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Extra keys shared by startAct and initData, so the writer and the reader of each value
     * always use the same string.
     */
    public static final String WEB_URL = "WEB_URL";
    public static final String WEB_TITLE = "WEB_TITLE";

    private TextView tvTitle;
    private TextView tvRight;
    private LinearLayout llLeft;

    private WebView webView;

    private String title;
    private String url;

    /**
     * Holds the last Referer header value captured from an intercepted request; it starts empty,
     * so no referer is added until one has been seen.
     */
    private String mReffer = "";

    public static void startAct(Context context, String web_url, String web_title) {
        Intent intent = new Intent(context, StartWebViewActivity.class);
        intent.putExtra(WEB_TITLE, web_title);
        intent.putExtra(WEB_URL, web_url);
        context.startActivity(intent);
    }

    /**
     * Leaves WEB_TITLE unset, so initData reads a null title for the title bar.
     */
    public static void startAct(Context context, String web_url) {
        Intent intent = new Intent(context, StartWebViewActivity.class);
        intent.putExtra(WEB_URL, web_url);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.privacy_policy);
        initView();
    }

    /**
     * initData must run first because it reads title and url from the Intent, and both are used a
     * few lines below.
     */
    private void initView() {
        initData();
        tvTitle = findViewById(R.id.tv_title);
        llLeft = findViewById(R.id.ll_left);
        tvTitle.setText(title);
        llLeft.setOnClickListener(this);
        webView = (WebView) findViewById(R.id.webView);
        loadWebview(url);
    }

    private void initData() {
        title = getIntent().getStringExtra(WEB_TITLE);
        url = getIntent().getStringExtra(WEB_URL);
    }

    /**
     * 加载WEBVIEW
     */
    private void loadWebview(String url) {
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }
        });

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                try {
                    // Any scheme other than http: or https:, for example tel:123, is handed to the
                    // system as an ACTION_VIEW Intent instead of being loaded in the WebView.
                    if (!url.startsWith("http:") && !url.startsWith("https:")) {
                        Intent mIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(mIntent);
                    } else {
                        // Web links are loaded explicitly so the captured referer can be attached;
                        // while mReffer is empty the header map stays empty.
                        java.util.HashMap<String, String> headers = new java.util.HashMap<>();
                        if (!TextUtils.isEmpty(mReffer)) {
                            headers.put("referer", mReffer);
                            view.loadUrl(url, headers);
                        } else {
                            view.loadUrl(url, headers);
                        }
                    }
                    // Returning true tells the WebView the load was handled here, so it does not
                    // also load the URL itself.
                    return true;
                } catch (Exception e) {
                    view.loadUrl(url);
                    return true;
                }
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                String requestUri = request.getUrl().toString();
                Map<String, String> requestHeaders = request.getRequestHeaders();
                LogUtil.e("测试URI", requestUri);
                for (Map.Entry<String, String> entry : requestHeaders.entrySet()) {
                    LogUtil.d("测试header", entry.getKey() + "  " + entry.getValue());
                }
                // The key lookup is case-sensitive, so only a header named exactly Referer updates
                // the stored value; the request itself is unchanged and gets default handling.
                if (requestHeaders.containsKey("Referer")) {
                    mReffer = requestHeaders.get("Referer");
                }

                return super.shouldInterceptRequest(view, request);
            }


            /**
             * 加载完成页面
             */
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                    }
                }, 300);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            // Each SSL error shows a dialog in which both buttons and the back key call
            // handler.cancel(), so the page with the certificate error is never loaded.
            @Override
            public void onReceivedSslError(WebView view,
                                           final SslErrorHandler handler, SslError error) {
                final AlertDialog.Builder builder = new AlertDialog.Builder(
                        StartWebViewActivity.this);
                builder.setMessage(R.string.ssl_error);
                builder.setPositiveButton(R.string.confirm,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                handler.cancel();
                            }
                        });
                builder.setNegativeButton(R.string.cancel,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                handler.cancel();
                            }
                        });
                builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode,
                                         KeyEvent event) {
                        // Only the release of Back is handled, so one press cancels and closes the
                        // dialog once rather than reacting to both the down and the up event.
                        if (event.getAction() == KeyEvent.ACTION_UP
                                && keyCode == KeyEvent.KEYCODE_BACK) {
                            handler.cancel();
                            dialog.dismiss();
                            return true;
                        }
                        return false;
                    }
                });
                final AlertDialog dialog = builder.create();
                dialog.show();
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            }
        });

        // JavaScript and DOM storage are enabled before loadUrl so the first page already runs
        // with them.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.requestFocus();
        webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);

        webView.loadUrl(url);
    }

    /**
     * Uses the same history-first rule as onKeyDown, here for the title bar's left button.
     */
    public void onBack() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    public void onNaviScan(View view) {
    }

    public void onClose(View view) {
        finish();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_left:
                onBack();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed: it steps back in WebView history when possible and otherwise
        // closes the activity; other keys return false without calling super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (webView.canGoBack()) {
                webView.goBack();
                return true;
            } else {
                finish();
                return true;
            }
        }
        return false;
    }
}
