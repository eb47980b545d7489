/*
 * Shows a service introduction page in a WebView and hands its details to the order screen.
 * onCreate loads the page from the "h5_url" extra and copies the title, service codes, name and
 * type extras into fields, using empty strings for any that are missing. onMakeOrder forwards
 * these to MGSubmitLactogenicOrderActivity, or opens the login screen when isLogin() is false.
 */
package com.sylevo.cp365.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sylevo.cp365.R;

/**
 * 服务详情
 */
public class MGServiceProductionActivity extends BaseActivity {
    private String title;
    private String type;
    private String h5Url;

    private String serviceCode;
    private String serviceACode;
    private String serviceName;

    @Bind(R.id.wv_introdution)
    WebView wv_introdution;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mg_service_introduction);
        ButterKnife.bind(this);

        Intent intent = getIntent();
        // Without "h5_url", no page loads and h5Url stays null. That null is later passed on as
        // the "h5_url" extra.
        if (intent.hasExtra("h5_url")) {
            h5Url = intent.getStringExtra("h5_url");
            wv_introdution.getSettings().setJavaScriptEnabled(true);
            wv_introdution.setWebViewClient(new WebViewClient() {

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    boolean handled = false;
                    if (url.contains("http://m.health-service.example/public.shtml")) {
                        finish();
                        handled = true;
                    } else
                        handled = super.shouldOverrideUrlLoading(view, url);
                    return handled;
                }
            });
            wv_introdution.loadUrl(h5Url);
        }
        // Each remaining extra falls back to an empty string, so onMakeOrder never forwards null
        // for these.
        if (intent.hasExtra("title")) {
            title = intent.getStringExtra("title");
        } else {
            title = "";
        }
        if (intent.hasExtra("service_code")) {
            serviceCode = intent.getStringExtra("service_code");
        } else {
            serviceCode = "";
        }
        if (intent.hasExtra("service_a_code")) {
            serviceACode = intent.getStringExtra("service_a_code");
        } else {
            serviceACode = "";
        }
        if(intent.hasExtra("service_name")){
            serviceName = intent.getStringExtra("service_name");
        }else{
            serviceName="";
        }
        if(intent.hasExtra("type")){
            type = intent.getStringExtra("type");
        }else{
            type="";
        }
    }

    @OnClick(R.id.make_order)
    void onMakeOrder() {
        if (isLogin()) {
            Intent intent = new Intent(MGServiceProductionActivity.this, MGSubmitLactogenicOrderActivity.class);
            intent.putExtra("title", title);
            intent.putExtra("service_code", serviceCode);
            intent.putExtra("service_a_code", serviceACode);
            // The role code and name are fixed for this screen, whatever extras it was started
            // with.
            intent.putExtra("role_code", "006");
            intent.putExtra("role_name", "催乳师");
            intent.putExtra("service_name", serviceName);
            intent.putExtra("h5_url", h5Url);
            intent.putExtra("type", type);
            startActivity(intent);
        } else {
            Intent intent = new Intent(MGServiceProductionActivity.this, LoginActivity.class);
            startActivity(intent);
        }
    }
}
