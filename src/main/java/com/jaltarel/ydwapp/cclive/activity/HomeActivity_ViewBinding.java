/*
 * Connects HomeActivity to its layout rooted at source. The text view, checkbox and link input
 * layout are stored into the activity's fields, and debounced click listeners are attached that
 * call scan, goOperation and goByClass. The clicked views are kept in fields so unbind can later
 * detach their listeners. unbind works once; the cleared target makes a second call throw.
 */
package com.jaltarel.ydwapp.cclive.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jaltarel.ydwapp.R;
import com.jaltarel.ydwapp.cclive.view.ClearEditLayout;

public class HomeActivity_ViewBinding<T extends HomeActivity> implements Unbinder {
  protected T target;

  private View view2131296933;

  private View view2131297505;

  private View view2131296847;

  @UiThread
  public HomeActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // A missing id or a view of another type throws at once, with the quoted field name in the
    // message.
    target.mVersion = Utils.findRequiredViewAsType(source, R.id.id_main_version, "field 'mVersion'", TextView.class);
    target.mZbar = Utils.findRequiredViewAsType(source, R.id.id_zbar, "field 'mZbar'", CheckBox.class);
    target.mClearEditLayout = Utils.findRequiredViewAsType(source, R.id.id_link_url, "field 'mClearEditLayout'", ClearEditLayout.class);
    view = Utils.findRequiredView(source, R.id.id_scan, "method 'scan'");
    view2131296933 = view;
    // The debouncing listener swallows repeat clicks until the main thread re-enables it, so a
    // quick double tap calls scan once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.scan();
      }
    });
    view = Utils.findRequiredView(source, R.id.operation, "method 'goOperation'");
    view2131297505 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goOperation();
      }
    });
    view = Utils.findRequiredView(source, R.id.id_link_go, "method 'goByClass'");
    view2131296847 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goByClass();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target marks bindings already released, so unbind is not idempotent.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mVersion = null;
    target.mZbar = null;
    target.mClearEditLayout = null;

    // Listeners are removed first because each anonymous listener holds target, and a view
    // outliving the activity would otherwise keep it reachable.
    view2131296933.setOnClickListener(null);
    view2131296933 = null;
    view2131297505.setOnClickListener(null);
    view2131297505 = null;
    view2131296847.setOnClickListener(null);
    view2131296847 = null;

    this.target = null;
  }
}
