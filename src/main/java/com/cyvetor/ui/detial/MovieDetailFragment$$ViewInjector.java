/*
 * Binds MovieDetailFragment's view fields to views in its inflated layout and later clears them.
 * inject looks up each id in source through finder, casts the view to the field's type and stores
 * it on target. The quoted string names the field in any error that finder reports. reset sets the
 * same ten fields back to null.
 */
package com.cyvetor.ui.detial;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.galnoro.uibase.widget.pulltoloadview.EmptyLayout;
import com.galnoro.uibase.widget.viewpager.PagerSlidingTabStrip;
import com.cyvetor.R;

public class MovieDetailFragment$$ViewInjector<T extends MovieDetailFragment> implements ButterKnife.Injector<T> {

    /**
     * Every id is looked up with findRequiredView, so a layout missing any of these ten views
     * makes injection fail instead of leaving a field null. castView then gives each field its
     * declared widget type.
     */
    @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.image, "field 'image'");
        target.image = finder.castView(view, R.id.image, "field 'image'");
        view = finder.findRequiredView(source, R.id.tabs, "field 'tabs'");
        target.tabs = finder.castView(view, R.id.tabs, "field 'tabs'");
        view = finder.findRequiredView(source, R.id.viewPager, "field 'viewPager'");
        target.viewPager = finder.castView(view, R.id.viewPager, "field 'viewPager'");
        view = finder.findRequiredView(source, R.id.empty_layout, "field 'emptyLayout'");
        target.emptyLayout = finder.castView(view, R.id.empty_layout, "field 'emptyLayout'");
        view = finder.findRequiredView(source, R.id.title, "field 'title'");
        target.title = finder.castView(view, R.id.title, "field 'title'");
        view = finder.findRequiredView(source, R.id.performers, "field 'performers'");
        target.performers = finder.castView(view, R.id.performers, "field 'performers'");
        view = finder.findRequiredView(source, R.id.area, "field 'area'");
        target.area = finder.castView(view, R.id.area, "field 'area'");
        view = finder.findRequiredView(source, R.id.genre, "field 'genre'");
        target.genre = finder.castView(view, R.id.genre, "field 'genre'");
        view = finder.findRequiredView(source, R.id.score, "field 'score'");
        target.score = finder.castView(view, R.id.score, "field 'score'");
        view = finder.findRequiredView(source, R.id.updateTime, "field 'tv_updateTime'");
        target.tv_updateTime = finder.castView(view, R.id.updateTime, "field 'tv_updateTime'");
    }

    /**
     * Nulls every field that inject set, so the fragment holds no view references after its view
     * is gone. MovieDetailFragment triggers this through ButterKnife.reset in onDestroyView.
     */
    @Override public void reset(T target) {
        target.image = null;
        target.tabs = null;
        target.viewPager = null;
        target.emptyLayout = null;
        target.title = null;
        target.performers = null;
        target.area = null;
        target.genre = null;
        target.score = null;
        target.tv_updateTime = null;
    }
}
