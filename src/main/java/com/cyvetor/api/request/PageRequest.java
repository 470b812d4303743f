/*
 * Requests the show index page for a config key and parses the answer's result array into a mixed
 * list of page items. PageResult's constructor picks the bean class for each element from its
 * numeric type field. For movie items it also records their show IDs, so callers can look up
 * update times for them.
 */
package com.cyvetor.api.request;

import android.net.Uri;

import com.fasterxml.jackson.databind.JsonNode;
import com.galnoro.common.commonUtils.jsonUtils.JsonUtils;
import com.galnoro.httpbase.HttpRequestGet;
import com.cyvetor.api.AppConfig;
import com.cyvetor.api.bean.GameBar;
import com.cyvetor.api.bean.HotKeyword;
import com.cyvetor.api.bean.MovieBar;
import com.cyvetor.api.bean.MovieItem;
import com.cyvetor.api.bean.TitleHeader;

import java.util.ArrayList;
import java.util.List;

public class PageRequest extends HttpRequestGet {

  private String configKey;

  @Override
  public String getUrl() {
    Uri.Builder builder = AppConfig.getUriBuilder().encodedPath("show/index");
    builder.appendQueryParameter("config_key", configKey);
    return builder.toString();
  }

  public String getConfigKey() {
    return configKey;
  }

  public void setConfigKey(String configKey) {
    this.configKey = configKey;
  }

  public static class PageResult extends HttpResult {
    /**
     * Filled only by type 2 elements, in page order, with one entry per movie item even if IDs
     * repeat.
     */
    private List<Long> showIds = new ArrayList<Long>();
    private List<Object> result = new ArrayList<Object>();


    public PageResult(String json) {
      try {
        JsonNode nodes = JsonUtils.JsonToNode(json).get("result");
        for (int i = 0; i < nodes.size(); i++) {
          // Types 0 to 4 map to hot keyword, title header, movie item, game bar and movie bar; an
          // element with any other type is skipped.
          int type = nodes.get(i).get("type").asInt();
          String subjson = nodes.get(i).toString();
          if (type == 0) {
            HotKeyword item = JsonUtils.JsonToObject(subjson, HotKeyword.class);
            result.add(item);
          }
          if (type == 1) {
            TitleHeader item = JsonUtils.JsonToObject(subjson, TitleHeader.class);
            result.add(item);
          }
          if (type == 2) {
            MovieItem item = JsonUtils.JsonToObject(subjson, MovieItem.class);
            result.add(item);
            showIds.add(item.getShowId());
          }
          if (type == 3) {
            GameBar item = JsonUtils.JsonToObject(subjson, GameBar.class);
            result.add(item);
          }
          if (type == 4) {
            MovieBar item = JsonUtils.JsonToObject(subjson, MovieBar.class);
            result.add(item);
          }
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
    }

    public List<Object> getResult() {
      return result;
    }

    public void setResult(List<Object> result) {
      this.result = result;
    }

    public List<Long> getShowIds() {
      return showIds;
    }

    public void setShowIds(List<Long> showIds) {
      this.showIds = showIds;
    }
  }
}
