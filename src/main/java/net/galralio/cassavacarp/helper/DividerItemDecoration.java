package net.galralio.cassavacarp.helper;

import android.content.Context;

/**
 * A divider line between RecyclerView rows; the support library draws it.
 */
public class DividerItemDecoration extends android.support.v7.widget.DividerItemDecoration {

    public DividerItemDecoration(Context context, int orientation) {
        super(context, orientation);
    }
}
