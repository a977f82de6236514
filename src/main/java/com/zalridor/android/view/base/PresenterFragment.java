/*
 * Fragment that attaches its presenter once BaseFragment.onCreateView has run initViews and
 * inflated the layout. It detaches the presenter in onDestroyView after the superclass call.
 */
package com.zalridor.android.view.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class PresenterFragment<V extends Presenter> extends BaseFragment implements PresenterView {

    protected V presenter;

    private void attachPresenter() {
        presenter.attach(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // presenter must be non-null here, so injection has to happen in initViews or earlier.
        attachPresenter();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        presenter.detach();
    }

}
