/*
 * Shows a web page inside this screen's WebView, loading the url field once the views are bound.
 * While the page loads, the toolbar title shows the loading text plus a percentage, and it
 * switches to the page title when progress reaches 100 or the page finishes. Every link is loaded
 * inside the same WebView. The options menu's accept item is hidden when the menu is created.
 * Errors from REST calls are passed to the inherited error display.
 */
package com.melsavel.zedcomics.activity;

import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.melsavel.zedcomics.R;
import com.melsavel.zedcomics.activity.base.ToolbarActivity;
import com.melsavel.zedcomics.rest.RestError;

public class BrowserActivity extends ToolbarActivity {

    protected String url;
    protected MenuItem accept;
    protected WebView webview;
    protected boolean redirect;

    /**
     * Needs webview and url to be set first. In BrowserActivity_ the extras are injected during
     * onCreate, and webview is found in onViewChanged just before this method is called.
     */
    void afterViews() {
        showBackButton();

        webview.getSettings().setJavaScriptEnabled(true);

        // Passing true also drops the WebView's on-disk cached files, so the page is fetched again
        // rather than served from an earlier visit.
        webview.clearCache(true);

        webview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                try {
                    // At progress 40, for example, the title reads the loading string followed by
                    // " 40%". At 100 it is immediately replaced by the page title.
                    adjustToolbarTitle(getString(R.string.loading) + " " + progress + "%");

                    if (progress == 100) {
                        adjustToolbarTitle(view.getTitle());
                    }
                } catch (Exception e) {
                    // Any failure while updating the title is printed and swallowed, so this
                    // WebView callback never throws.
                    e.printStackTrace();
                }
            }
        });

        webview.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                adjustToolbarTitle(view.getTitle());
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // The request-based overload and the string-based overload both route to one
                // helper, so the behaviour is the same on either platform callback.
                return shouldOverrideUrlLoading(request.getUrl().toString());
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return shouldOverrideUrlLoading(url);
            }

            private boolean shouldOverrideUrlLoading(String url) {
                Log.i("DEBUG", "shouldOverrideUrlLoading() URL : " + url);

                // Returning false lets the WebView load every link itself, keeping navigation
                // inside this screen instead of handing it to another app.
                return false;
            }
        });

        webview.loadUrl(url);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        adjustMenu(false);

        return super.onCreateOptionsMenu(menu);
    }

    private void adjustMenu(boolean visible) {
        // accept is only non-null after the menu has been inflated. BrowserActivity_ assigns it
        // before calling this class's onCreateOptionsMenu.
        accept.setVisible(visible);
    }

    @Override
    protected String getScreenName() {
        return "Browser";
    }

    @Override
    public void error(RestError error) {
        showError(error);
    }
}
