package com.bramerel.kanjia.ui.base;

/**
 * The web page screen under the name most screens use; StartWebViewActivity holds it.
 * BaseWebViewActivity.startAct(context, url, title) opens StartWebViewActivity with the same
 * WEB_URL and WEB_TITLE extras.
 */
public class BaseWebViewActivity extends StartWebViewActivity {
}
