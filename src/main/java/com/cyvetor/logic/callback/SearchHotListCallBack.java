/*
 * A single callback that delivers the loaded hot-search terms as plain strings.
 */
package com.cyvetor.logic.callback;

import java.util.List;

public interface SearchHotListCallBack {
    void onLoadSearchHotFinished(List<String> items);
}
