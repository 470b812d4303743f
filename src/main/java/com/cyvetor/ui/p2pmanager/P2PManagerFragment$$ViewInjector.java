/*
 * Binds the fragment's view fields and listeners to views looked up by id in the inflated layout,
 * and clears those fields again on reset. inject finds each required view through the Finder and
 * casts it into the matching field. For the checkbox and the three buttons it attaches listeners
 * that forward to the fragment's onCheckedChange and onClick. reset nulls only the four view
 * fields and leaves the listeners on the views.
 */
package com.cyvetor.ui.p2pmanager;

import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.cyvetor.R;

public class P2PManagerFragment$$ViewInjector<T extends P2PManagerFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.download_list, "field 'mDownlaodList'");
    target.mDownlaodList = finder.castView(view, R.id.download_list, "field 'mDownlaodList'");
    view = finder.findRequiredView(source, R.id.download_speed, "field 'mDownloadSpeed'");
    target.mDownloadSpeed = finder.castView(view, R.id.download_speed, "field 'mDownloadSpeed'");
    view = finder.findRequiredView(source, R.id.cache_free, "field 'mCacheFree'");
    target.mCacheFree = finder.castView(view, R.id.cache_free, "field 'mCacheFree'");
    // The description names both the field and the method, so an error for a missing allow_3G view
    // mentions both uses.
    view = finder.findRequiredView(source, R.id.allow_3G, "field 'mAllow3G' and method 'onCheckedChange'");
    target.mAllow3G = finder.castView(view, R.id.allow_3G, "field 'mAllow3G'");
    ((CompoundButton) view).setOnCheckedChangeListener(
        new CompoundButton.OnCheckedChangeListener() {
          @Override public void onCheckedChanged(CompoundButton p0, boolean p1) {
            target.onCheckedChange(p0, p1);
          }
        });
    // The three buttons get no field and only forward clicks, so the fragment's onClick must
    // switch on the view id to tell them apart.
    view = finder.findRequiredView(source, R.id.bt_clean, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.bt_reset, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.bt_settings, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
  }

  /**
   * The fragment's onDestroyView reaches this through ButterKnife.reset, so the fragment stops
   * holding views after its view is gone.
   */
  @Override public void reset(T target) {
    target.mDownlaodList = null;
    target.mDownloadSpeed = null;
    target.mCacheFree = null;
    target.mAllow3G = null;
  }
}
