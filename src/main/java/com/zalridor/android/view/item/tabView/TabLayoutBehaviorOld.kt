/*
 * CoordinatorLayout behavior that keeps the tab bar one toolbar height below the app bar as it
 * scrolls, then holds it at about translation 0.
 */
package com.zalridor.android.view.item.tabView

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.zalridor.android.R
import com.google.android.material.appbar.AppBarLayout

class TabLayoutBehaviorOld(context: Context, attrs: AttributeSet) : AppBarLayout.ScrollingViewBehavior(context, attrs) {

    /**
     * Dimension read in pixels and truncated to Int.
     */
    private val toolbarHeight: Int = context.resources.getDimension(R.dimen.custom_toolbar_height).toInt()

    override fun layoutDependsOn(parent: CoordinatorLayout, child: View, dependency: View): Boolean {
        return dependency is AppBarLayout
    }

    // Moves the tab bar along with the app bar, compensating once it has scrolled past the toolbar height.
    override fun onDependentViewChanged(parent: CoordinatorLayout, child: View, dependency: View): Boolean {
        val absoluteTabBarOffer = -dependency.y.toInt()
        // With a 56px toolbar, y = 0 gives 56, y = -20 gives 36, and y = -100 gives -100 + 56 + 44
        // = 0, so the bar follows the app bar until it reaches the top.
        child.translationY =
                if (absoluteTabBarOffer > toolbarHeight) dependency.y + toolbarHeight + (absoluteTabBarOffer - toolbarHeight) else dependency.y + toolbarHeight
        return true
    }
}
