/*
 * Forwards a click to the action view of the hosting activity's action menu item, as if that view
 * were tapped, and does nothing while the item is null.
 */
package net.pelnenex.android;

import android.view.View;

class ActionViewClickListener implements View.OnClickListener {
    final CurrentFeedsFragment fragment;

    ActionViewClickListener(CurrentFeedsFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View v) {

        if (((BaseActivity) fragment.getActivity()).getActionMenuItem() != null) {
            //noinspection ConstantConditions
            ((BaseActivity) fragment.getActivity()).getActionMenuItem().getActionView().performClick();
        }
    }
}
