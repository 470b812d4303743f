/*
 * Checks MyDataHelper's favorites and its view and search histories through the Robolectric
 * application's context.
 */
package com.cyvetor.api.sqlite;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MyDataHelperTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void favoriteReplacesByIdAndRemoves() {
        // Saving id "a" twice keeps one row, so together with "b" there are 2 favorites.
        MyDataHelper.favorite(context, "a", "{\"v\":1}");
        MyDataHelper.favorite(context, "a", "{\"v\":2}");
        MyDataHelper.favorite(context, "b", "{\"v\":3}");
        List<MyFavorites> all = MyDataHelper.getMyFavorites(context);
        assertEquals(2, all.size());
        assertTrue(MyDataHelper.isFavorite(context, "a"));

        // replaceFavorite updates an existing id but, as the check on "c" shows, adds nothing for
        // an unknown one; after "b" is removed only "a", with content v4, is left.
        MyDataHelper.replaceFavorite(context, "a", "{\"v\":4}");
        MyDataHelper.replaceFavorite(context, "c", "{\"v\":5}");
        MyDataHelper.unFavorite(context, "b");
        all = MyDataHelper.getMyFavorites(context);
        assertEquals(1, all.size());
        assertEquals("{\"v\":4}", all.get(0).getContent());
        assertFalse(MyDataHelper.isFavorite(context, "c"));
    }

    @Test
    public void viewAndSearchHistoryKeepAtMost200() {
        // Ids 0 through 200 make 201 saves of each kind, one more than the 200 that are kept.
        for (int i = 0; i <= 200; i++) {
            MyDataHelper.saveViewHistory(context, "id" + i, "{}");
            MyDataHelper.saveSearchHistory(context, "kw" + i);
        }
        List<MyViewHistory> views = MyDataHelper.getAllMyViewHistory(context);
        List<MySearchHistory> searches = MyDataHelper.getAllSearchHistory(context);
        assertEquals(200, views.size());
        assertEquals(200, searches.size());
        // Both lists are newest first, so index 0 holds the last save.
        assertEquals("id200", views.get(0).getDataId());
        assertEquals("kw200", searches.get(0).getKeyword());
    }
}
