package com.renrilin.stepward.base.fragment;

import androidx.fragment.app.Fragment;

/**
 * A page of the main page, which may take the back key first.
 */
public abstract class BaseFragment extends Fragment {

    public abstract String getPageName();

    /**
     * @return true when the page took the back key
     */
    public boolean onBackPressed() {
        return false;
    }

    /**
     * @return false while the page must keep its activity open
     */
    public boolean allowsFragmentBack() {
        return true;
    }
}
