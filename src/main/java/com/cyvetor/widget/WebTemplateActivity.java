package com.cyvetor.widget;

import android.net.Uri;

import com.cyvetor.api.AppConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * Shows the web template of the extra "templateId" (e.g. "news"), built with the extra "params"
 * (HashMap) as its query, e.g. .../template/news.html?info_id=12. The extra "title" is the title.
 */
public class WebTemplateActivity extends WebActivity {

    @Override
    @SuppressWarnings("unchecked")
    protected String getPageUrl() {
        String templateId = getIntent().getStringExtra("templateId");
        Uri.Builder builder = Uri.parse(AppConfig.getTemplateUrl(templateId)).buildUpon();
        HashMap<String, String> params = (HashMap<String, String>) getIntent().getSerializableExtra("params");
        if (params != null) {
            for (Map.Entry<String, String> param : params.entrySet()) {
                builder.appendQueryParameter(param.getKey(), param.getValue());
            }
        }
        return builder.toString();
    }
}
