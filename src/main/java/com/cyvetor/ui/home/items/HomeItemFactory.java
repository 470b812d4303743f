/*
 * Maps the numeric "type" codes of home-feed JSON items to holder classes and grid span widths.
 * buildHolder looks up the class for a view type and calls its static build(ViewGroup) by
 * reflection. getSpanSize gives how many columns a type takes. cleanNullType reduces a JSON array
 * to the objects whose type has a registered holder, so a later buildHolder lookup for those types
 * finds a class.
 */
package com.cyvetor.ui.home.items;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.ViewGroup;

import com.galnoro.uibase.widget.pulltoloadview.PullToLoadViewHolder;
import com.cyvetor.ui.holder.HomeGameHolder;
import com.cyvetor.ui.holder.HomeMoreHolder;
import com.cyvetor.ui.holder.HomeTitleLineHolder;
import com.cyvetor.ui.holder.HomeWordHolder;
import com.cyvetor.ui.holder.NewsHolder;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HomeItemFactory {

    public static final int HOME_TITLE_LINE  = 1;
    public static final int HOME_HOT_WORD    = 2;
    public static final int HOME_NEWS        = 3;
    public static final int HOME_GAME        = 4;
    public static final int HOME_ITEM_MORE   = 5;

    /**
     * Double-brace initialisation fills this map when the class loads. A type missing here makes
     * buildHolder return null and makes cleanNullType drop items of that type.
     */
    static SparseArray<Class<?>> classSparseArray = new SparseArray<Class<?>>(){
        {
            put(HOME_TITLE_LINE , HomeTitleLineHolder.class);
            put(HOME_HOT_WORD, HomeWordHolder.class);
            put(HOME_NEWS, NewsHolder.class);
            put(HOME_GAME,HomeGameHolder.class);
            put(HOME_ITEM_MORE,HomeMoreHolder.class);
        }
    };

    /**
     * Types 1, 3 and 5 span two columns, while types 2 and 4 span one.
     */
    static SparseIntArray spanSizeMap = new SparseIntArray() {
        {
            put(HOME_TITLE_LINE, 2);
            put(HOME_HOT_WORD, 1);
            put(HOME_NEWS, 2);
            put(HOME_GAME, 1);
            put(HOME_ITEM_MORE, 2);
        }
    };

    public static int getSpanSize(int viewtype) {
        // Unregistered types fall back to a span of 1, so getSpanSize(9) returns 1.
        return spanSizeMap.get(viewtype, 1);
    }


    public static PullToLoadViewHolder buildHolder(int viewType, ViewGroup parent) {
        PullToLoadViewHolder holder = null;
        Class<?> holderClass = classSparseArray.get(viewType);
        if (holderClass != null) {
            try {
                // each holder class provides a static build(ViewGroup) factory
                Method method = holderClass.getMethod("build", ViewGroup.class);
                // The receiver is null because build is static. Any reflection failure, such as a
                // missing method, a wrong return type or an exception thrown inside build, is
                // caught and printed, and holder stays null.
                holder = (PullToLoadViewHolder)method.invoke(null,parent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return holder;
    }

    public static List<JSONObject> cleanNullType(JSONArray array) {
        List<JSONObject> mList = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject object = array.optJSONObject(i);
            // A missing or non-numeric type reads as -1. For example, {"type":3} is kept, while
            // {"type":7} and {} are both dropped.
            int type = object.optInt("type", -1);
            if (type != -1 && classSparseArray.get(type) != null) {
                mList.add(object);
            }
        }
        return mList;
    }

}
