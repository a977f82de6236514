/*
 * Binds views from an inflated ItemActivity layout into the activity's fields and later releases
 * them. The constructor finds each view in source by id, checks its type and assigns it to target,
 * attaching a debounced click handler to the open-item view on the way; unbind reverses this by
 * nulling every bound field and detaching that handler. The pair is single use: after one unbind,
 * a second call throws.
 */
package com.zalridor.android.view.item;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalridor.android.R;
import com.zalridor.android.view.item.tabView.custom.TabLayout;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

public class ItemActivity_ViewBinding implements Unbinder {
    private ItemActivity target;

    /**
     * Kept apart from target.buttonOpenItem because unbind nulls that field first and still needs
     * this view to remove its listener.
     */
    private View viewButtonOpenItem;

    public ItemActivity_ViewBinding(final ItemActivity target, View source) {
        this.target = target;
        // findRequiredViewAsType throws IllegalStateException, quoting the description string,
        // when the id is absent or the view has another type, so a layout lacking any of these ids
        // fails here.
        target.fullscreenLoaderLayout = Utils.findRequiredViewAsType(source, R.id.fullscreenLoaderLayout, "field 'fullscreenLoaderLayout'", RelativeLayout.class);
        target.fullscreenProgress = Utils.findRequiredViewAsType(source, R.id.fullscreenProgress, "field 'fullscreenProgress'", ProgressBar.class);
        target.collapsingToolbarLayout = Utils.findRequiredViewAsType(source, R.id.collapsingToolbar, "field 'collapsingToolbarLayout'", CollapsingToolbarLayout.class);
        target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.appBarLayout, "field 'appBarLayout'", AppBarLayout.class);
        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
        target.itemWidget = Utils.findRequiredViewAsType(source, R.id.itemWidget, "field 'itemWidget'", ItemWidget.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPagerProduct, "field 'viewPager'", ViewPager.class);
        // Found untyped first because the same View is both cast into the field and given the
        // click listener; the description names both uses for the error message.
        View view = Utils.findRequiredView(source, R.id.buttonOpenItem, "field 'buttonOpenItem' and method 'onBtnOpenItemClick'");
        target.buttonOpenItem = Utils.castView(view, R.id.buttonOpenItem, "field 'buttonOpenItem'", ConstraintLayout.class);
        viewButtonOpenItem = view;
        // The debouncing listener drops a click arriving right after an accepted one, so a fast
        // double tap calls onBtnOpenItemClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onBtnOpenItemClick();
            }
        });
        target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbarTitle, "field 'toolbarTitle'", TextView.class);
        target.toolbarProgressBar = Utils.findRequiredViewAsType(source, R.id.toolbarProgressBar, "field 'toolbarProgressBar'", ProgressBar.class);
        target.backArrow = Utils.findRequiredViewAsType(source, R.id.back_arrow, "field 'backArrow'", RelativeLayout.class);
        target.buttonHome = Utils.findRequiredViewAsType(source, R.id.button_home, "field 'buttonHome'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        ItemActivity target = this.target;
        // Moving target into a local and nulling this.target before the fields are cleared makes a
        // second unbind throw rather than run again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.fullscreenLoaderLayout = null;
        target.fullscreenProgress = null;
        target.collapsingToolbarLayout = null;
        target.appBarLayout = null;
        target.tabLayout = null;
        target.itemWidget = null;
        target.viewPager = null;
        target.buttonOpenItem = null;
        target.toolbarTitle = null;
        target.toolbarProgressBar = null;
        target.backArrow = null;
        target.buttonHome = null;

        // The anonymous listener holds target, so detaching it stops this view from keeping the
        // activity reachable.
        viewButtonOpenItem.setOnClickListener(null);
        viewButtonOpenItem = null;
    }

}
