/*
 * Shows one FAQ entry passed in as an extra. afterViews puts the question in the title and loads
 * the answer HTML into the web view. Each time a page finishes loading, it injects a style element
 * through JavaScript to set fonts, colors and spacing. Links tapped in the answer open inside the
 * same view.
 */
package com.melsavel.zedcomics.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.melsavel.zedcomics.R;
import com.melsavel.zedcomics.activity.base.ToolbarActivity;
import com.melsavel.zedcomics.model.FaqItem;
import com.melsavel.zedcomics.view.FAQWebview;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_faq_details)
public class FAQDetailsActivity extends ToolbarActivity {

    @Extra
    protected FaqItem faqItem;

    @ViewById
    protected FAQWebview webview;

    @ViewById
    protected TextView title;

    @Override
    protected String getScreenName() {
        return "Profile - FAQ - " + faqItem.getQuestion();
    }

    @Override
    protected boolean hasBackButton() {
        return true;
    }

    @AfterViews
    void afterViews() {
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
                // Loading the link here and returning true keeps navigation inside this view
                // rather than passing it to another app.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(final WebView view, final String url) {
                // Runs after every finished page, linked ones included, so each gets the style.
                // The CSS sits inside a single-quoted JavaScript string, so it must not contain an
                // unescaped single quote.
                String urlString = "javascript:";
                urlString += "var style=document.createElement('style');";
                urlString += "style.innerHTML = '";
                urlString += "@font-face{font-family:WorkSans-Medium;font-style:normal}";
                urlString += "@font-face{font-family:WorkSans-Regular;font-style:normal}";
                urlString += "body{font-family:WorkSans-Regular;color:#0e0f22!important;padding:0 16px}";
                urlString += "a,b,em,h1,h2,h3,h4,h5,h6,p,strong{color:#0e0f22}";
                urlString += "strong{font-family:WorkSans-Bold}";
                urlString += "h1{font-size:20px}";
                urlString += " ul{padding-left:16px}";
                urlString += " li{padding-bottom:10px}";
                urlString += " a{word-wrap:break-word;};";
                urlString += "';";
                urlString += "document.head.appendChild(style);";
                view.loadUrl(urlString);
            }
        });
        // Required for the javascript: URL built in onPageFinished to execute.
        webview.getSettings().setJavaScriptEnabled(true);
        // The charset is given in the MIME type, so the encoding argument is left null.
        webview.loadData(faqItem.getAnswer(), "text/html; charset=utf-8", null);
        title.setText(faqItem.getQuestion());
    }
}
