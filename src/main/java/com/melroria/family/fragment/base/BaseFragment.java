package com.melroria.family.fragment.base;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;

/**
 * Base of the home tabs' fragments: their context, and a key handler the host may pass keys to.
 */
public abstract class BaseFragment extends Fragment {

    protected Context mContext;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    /** A key the host passed on; true when the fragment used it. */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }
}
