/*
 * CoordinatorLayout behavior that moves the tab bar again whenever the app bar it depends on
 * moves.
 */
package com.zalridor.android.view.item.tabView

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.appbar.AppBarLayout

class TabLayoutBehavior(context: Context, attrs: AttributeSet) : AppBarLayout.ScrollingViewBehavior(context, attrs) {

    /**
     * Never reassigned in this class, so it stays 0.
     */
    private var headerOffset: Int = 0

    override fun layoutDependsOn(parent: CoordinatorLayout, child: View, dependency: View): Boolean {
        return dependency is AppBarLayout
    }

    // Moves the tab bar along with the app bar, compensating once it has scrolled past the header offset.
    override fun onDependentViewChanged(parent: CoordinatorLayout, child: View, dependency: View): Boolean {
        val absoluteTabBarOffer = -dependency.getY().toInt()
        // Past the offset the sum reduces to y plus the truncated scroll distance; e.g. with
        // offset 0, y = -40 gives 0 and y = 0 gives 0.
        child.translationY = if (absoluteTabBarOffer > headerOffset) dependency.getY() + headerOffset + (absoluteTabBarOffer - headerOffset) else dependency.getY() + headerOffset
        // Reports that the child's position changed.
        return true
    }
}
