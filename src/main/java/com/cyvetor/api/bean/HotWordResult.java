package com.cyvetor.api.bean;

import com.cyvetor.api.request.HttpResult;

import java.util.List;

/**
 * Answer of the index config request: {result:{hotKeyword:[{title, keywords}]}}. Its other keys
 * (topInfo, searchHit) are read from the raw JSON by HomeLogic, so they are not kept here.
 */
public class HotWordResult extends HttpResult {

    private HotSearchData result;

    public HotSearchData getResult() {
        return result;
    }

    public void setResult(HotSearchData result) {
        this.result = result;
    }

    public static class HotSearchData {

        private List<KeywordsList> hotKeyword;

        public List<KeywordsList> getHotKeyword() {
            return hotKeyword;
        }

        public void setHotKeyword(List<KeywordsList> hotKeyword) {
            this.hotKeyword = hotKeyword;
        }
    }
}
