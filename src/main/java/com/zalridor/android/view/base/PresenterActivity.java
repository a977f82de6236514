/*
 * Activity that attaches its injected presenter to itself after BaseActivity.onCreate has set the
 * layout and run initViews. It detaches the presenter before the superclass destroy runs.
 */
package com.zalridor.android.view.base;

import android.os.Bundle;

public abstract class PresenterActivity<V extends Presenter> extends BaseActivity implements PresenterView {

    protected V presenter;

    private void attachPresenter() {
        presenter.attach(this);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        attachPresenter();
    }

    @Override
    protected void onDestroy() {
        presenter.detach();
        super.onDestroy();
    }
}
