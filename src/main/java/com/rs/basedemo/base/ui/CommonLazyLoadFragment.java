/*
 * Defers a subclass's data load until the fragment is both visible to the user and has a view,
 * then calls onLazyLoad once per view lifetime. Visibility arrives through setUserVisibleHint and
 * the view through onViewCreated. Either can come first, so both try the load.
 */
package com.rs.basedemo.base.ui;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public abstract class CommonLazyLoadFragment extends CommonFragment {

    private boolean viewCreated = false;
    private boolean userVisible = false;
    protected boolean lazyLoaded = false;
    private boolean dataLoaded = false;
    private View rootView;

    private void tryLazyLoad(View root, Bundle bundle) {
        // lazyLoaded is set only after onLazyLoad returns; if onLazyLoad throws, a later event
        // retries it.
        if (userVisible && !lazyLoaded && viewCreated) {
            onLazyLoad(root, bundle);
            lazyLoaded = true;
        }
    }

    public abstract void onLazyLoad(View root, Bundle bundle);

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        viewCreated = false;
        // Resetting both flags means the next view the fragment creates loads again. userVisible
        // is kept.
        lazyLoaded = false;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewCreated = true;
        rootView = view;
        tryLazyLoad(rootView, savedInstanceState);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        userVisible = isVisibleToUser;
        super.setUserVisibleHint(isVisibleToUser);
        // Before any view exists, rootView is null, but viewCreated is false, so nothing loads.
        // The bundle is null because there is no saved state on this path.
        tryLazyLoad(rootView, null);
    }
}
