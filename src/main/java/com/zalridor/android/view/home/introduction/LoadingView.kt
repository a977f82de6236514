/*
 * Toolbar loading-state callbacks, answered by swapping title text and spinner.
 */
package com.zalridor.android.view.home.introduction

interface LoadingView {
    fun showLoading()
    fun hideLoading()
}
