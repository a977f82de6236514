/*
 * Empty marker interface for views that a Presenter can attach to.
 */
package com.zalridor.android.view.base;

public interface PresenterView {

}
