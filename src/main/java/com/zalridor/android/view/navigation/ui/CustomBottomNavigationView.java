/*
 * Bottom navigation bar that inflates custom_bottom_navigation into itself and routes taps on its
 * five items to one registered listener. Four taps first call setSelectedItem, which greys every
 * item and then colours the chosen tab. The listener then receives the tapped view's id. The Ali
 * item only notifies the listener. Until a listener is set, taps change neither highlight nor
 * listener.
 */
package com.zalridor.android.view.navigation.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalridor.android.R;
import com.zalridor.android.view.navigation.NavigationTab;

public class CustomBottomNavigationView extends RelativeLayout {

  /**
   * While null, every tap handler returns early, so no highlight is applied.
   */
  private OnItemSelectedListener listener;

  public CustomBottomNavigationView(Context context, AttributeSet attrs) {
    super(context, attrs);
    setupClickListeners();
  }

  private void setupClickListeners() {
    // Because a parent is given, the layout is attached to this view and the call returns this
    // view, so the lookups below search its children.
    View view = RelativeLayout.inflate(getContext(), R.layout.custom_bottom_navigation, this);
    view.findViewById(R.id.navigation_home).setOnClickListener(this::onHomeClicked);
    view.findViewById(R.id.navigation_search).setOnClickListener(this::onSearchClicked);
    view.findViewById(R.id.navigation_ali).setOnClickListener(this::onAliClicked);
    view.findViewById(R.id.navigation_sales).setOnClickListener(this::onSalesClicked);
    view.findViewById(R.id.navigation_settings).setOnClickListener(this::onSettingsClicked);
  }

  private void onHomeClicked(View v) {
    if (listener != null) {
      setSelectedItem(NavigationTab.HOME);
      listener.onItemSelected(v.getId());
    }
  }

  private void onSearchClicked(View v) {
    if (listener != null) {
      setSelectedItem(NavigationTab.SEARCH);
      listener.onItemSelected(v.getId());
    }
  }

  /**
   * Unlike the other items, this one leaves the current highlight unchanged.
   */
  private void onAliClicked(View v) {
    if (listener != null) {
      listener.onItemSelected(v.getId());
    }
  }

  private void onSalesClicked(View v) {
    if (listener != null) {
      setSelectedItem(NavigationTab.SALES);
      listener.onItemSelected(v.getId());
    }
  }

  private void onSettingsClicked(View v) {
    if (listener != null) {
      setSelectedItem(NavigationTab.SETTINGS);
      listener.onItemSelected(v.getId());
    }
  }

  /**
   * Resets the home, search, sales and settings items to their unselected look. Home swaps its
   * icon drawable, while the others apply a grey color filter.
   */
  private void updateInactiveColors(){
    // Searches the whole window's view tree rather than only this bar, so these ids must not also
    // appear elsewhere in that tree.
    View rootView = getRootView();
    ((ImageView)rootView.findViewById(R.id.imageView1)).setImageDrawable( rootView.getResources().getDrawable(R.drawable.ic_nav_home) );
    ((TextView)rootView.findViewById(R.id.textView1)).setTextColor( rootView.getResources().getColor(R.color.grey_03 ) );
    ((ImageView)rootView.findViewById(R.id.imageView3)).setColorFilter( rootView.getResources().getColor(R.color.grey_03 ) );
    ((TextView)rootView.findViewById(R.id.textView3)).setTextColor( rootView.getResources().getColor(R.color.grey_03 ) );
    ((ImageView)rootView.findViewById(R.id.imageView4)).setColorFilter( rootView.getResources().getColor(R.color.grey_03 ) );
    ((TextView)rootView.findViewById(R.id.textView4)).setTextColor( rootView.getResources().getColor(R.color.grey_03 ) );
    ((ImageView)rootView.findViewById(R.id.imageViewSearch)).setColorFilter( rootView.getResources().getColor(R.color.grey_03 ) );
    ((TextView)rootView.findViewById(R.id.textViewSearch)).setTextColor( rootView.getResources().getColor(R.color.grey_03 ) );

  }
  /**
   * Greys every item first, then highlights at most one of them. A tab with no branch here, or
   * null, leaves everything grey. It can also be called from outside to sync the bar with the
   * shown tab without notifying the listener.
   */
  public void setSelectedItem(NavigationTab chosenTab) {
    View rootView = getRootView();
    updateInactiveColors();
    if(chosenTab == NavigationTab.HOME) {
      ((ImageView)rootView.findViewById(R.id.imageView1)).setImageDrawable( rootView.getResources().getDrawable(R.drawable.ic_nav_home_selected) );
      ((TextView)rootView.findViewById(R.id.textView1)).setTextColor( rootView.getResources().getColor(R.color.blue_01 ) );
    }
    if(chosenTab== NavigationTab.SEARCH) {
      ((ImageView)rootView.findViewById(R.id.imageViewSearch)).setColorFilter( rootView.getResources().getColor(R.color.blue_01 ) );
      ((TextView)rootView.findViewById(R.id.textViewSearch)).setTextColor( rootView.getResources().getColor(R.color.blue_01 ) );
    }
    if(chosenTab == NavigationTab.SALES) {
      ((ImageView)rootView.findViewById(R.id.imageView3)).setColorFilter( rootView.getResources().getColor(R.color.blue_01 ) );
      ((TextView)rootView.findViewById(R.id.textView3)).setTextColor( rootView.getResources().getColor(R.color.blue_01 ) );
    }
    if(chosenTab == NavigationTab.SETTINGS) {
      updateInactiveColors();
      ((ImageView)rootView.findViewById(R.id.imageView4)).setColorFilter( rootView.getResources().getColor(R.color.blue_01 ) );
      ((TextView)rootView.findViewById(R.id.textView4)).setTextColor( rootView.getResources().getColor(R.color.blue_01));
    }

  }

  /**
   * Passing null turns off both the listener callback and the tap highlighting.
   */
  public void setOnNavigationItemSelectedListener(OnItemSelectedListener listener) {
    this.listener = listener;
  }

  /**
   * Receives the tapped item's view id (such as R.id.navigation_home), not a NavigationTab value.
   */
  public interface OnItemSelectedListener {
    void onItemSelected(int itemId);
  }
}
