/*
 * Posts a list of resource ids to the update time path in a single res_ids form field. Ids can be
 * set as strings or as Long show ids. Both setters clear the list before adding, so each call
 * replaces the ids rather than adding to them.
 */
package com.cyvetor.api.request;

import android.net.Uri;

import com.android.http.RequestMap;
import com.galnoro.httpbase.HttpRequestPost;
import com.cyvetor.api.AppConfig;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class UpdateTimeGetRequest extends HttpRequestPost {

    private List<String> resIds = new ArrayList<>();

    /**
     * Returns the live backing list, not a copy, so changes made through it change the ids that
     * are sent.
     */
    public Collection<String> getShowIds() {
        return resIds;
    }

    public void setResultIds(Collection<String> ids) {
        resIds.clear();
        resIds.addAll(ids);
    }

    /**
     * The older version's callers pass show ids; the server takes them in the same res_ids field.
     */
    public void setShowIds(Collection<Long> ids) {
        resIds.clear();
        // Each Long becomes its decimal text, so 42L is stored as "42".
        for (Long id : ids) {
            resIds.add(String.valueOf(id));
        }
    }

    @Override
    public String getUrl() {
        Uri.Builder builder = AppConfig.getUriBuilder().encodedPath("/nav/updatetime/get");
        return builder.toString();
    }

    @Override
    protected void FillParams(RequestMap params) {
        // The ids are joined with a comma after every element, so "7" and "9" give "7,9," and an
        // empty list sends an empty string.
        String ids = "";
        for (String id : resIds) {
            ids += id + ",";
        }
        params.put("res_ids", ids);
    }
}
