/*
 * Links data beans to list rows. getViewType turns a bean into a view type, buildHolder turns a
 * view type into its holder, and getSpanSize says how many grid spans that row takes. The three
 * tables share the view-type constants as keys. A type missing from spanSizeMap gets width 1, and
 * one missing from classSparseArray gets no holder.
 */
package com.cyvetor.ui.holder;

import android.content.Context;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.ViewGroup;

import com.galnoro.uibase.widget.pulltoloadview.PullToLoadViewHolder;
import com.cyvetor.api.bean.GameBar;
import com.cyvetor.api.bean.HotKeyword;
import com.cyvetor.api.bean.MovieBar;
import com.cyvetor.api.bean.MovieItem;
import com.cyvetor.api.bean.TitleHeader;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class ItemHolderFactory {
    public static final int TOP_SEARCH_BAR = 1;
    public static final int TITLE_LINE = 2;
    public static final int MOVIE_ITEM = 3;
    public static final int GAME_BAR = 4;
    public static final int MOVIE_BAR = 5;

    static Map<Class<?>, Integer> typeMap = new HashMap<Class<?>, Integer>() {
        {
            put(HotKeyword.class, TOP_SEARCH_BAR);
            put(TitleHeader.class, TITLE_LINE);
            put(MovieItem.class, MOVIE_ITEM);
            put(GameBar.class, GAME_BAR);
            put(MovieBar.class, MOVIE_BAR);
        }
    };
    static SparseArray<Class<?>> classSparseArray = new SparseArray<Class<?>>() {
        {
            put(TOP_SEARCH_BAR, HomeTopBarHolder.class);
            put(TITLE_LINE, TitleLineHolder.class);
            put(MOVIE_ITEM, MovieItemHolder.class);
            put(GAME_BAR, GameBarHolder.class);
            put(MOVIE_BAR, MovieBarHolder.class);
        }
    };
    /**
     * Full-width row kinds take 3 spans; movie items take 1.
     */
    static SparseIntArray spanSizeMap = new SparseIntArray() {
        {
            put(TOP_SEARCH_BAR, 3);
            put(TITLE_LINE, 3);
            put(MOVIE_ITEM, 1);
            put(GAME_BAR, 3);
            put(MOVIE_BAR, 3);
        }
    };

    /**
     * The context is not used, and unknown view types fall back to 1 span.
     */
    public static int getSpanSize(Context context, int viewType) {
        return spanSizeMap.get(viewType, 1);
    }

    /**
     * Returns the type of the first bean class that accepts obj through isInstance, so subclasses
     * of a listed bean also match. Null or an unlisted object gives -1.
     */
    public static int getViewType(Object obj) {
        for (Map.Entry<Class<?>, Integer> entry : typeMap.entrySet()) {
            if (entry.getKey().isInstance(obj))
                return entry.getValue();
        }
        return -1;
    }

    /**
     * Returns null when the view type has no holder class or when the reflective call fails; a
     * failure is only printed. invoke gets a null receiver because build is static.
     */
    public static PullToLoadViewHolder buildHolder(int viewType, ViewGroup parent) {
        Class<?> holderClass = classSparseArray.get(viewType);
        PullToLoadViewHolder holder = null;
        if (holderClass != null) {
            try {
                // Each holder class exposes a static build(ViewGroup) factory
                Method method = holderClass.getMethod("build", ViewGroup.class);
                holder = (PullToLoadViewHolder) method.invoke(null, parent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return holder;
    }
}
