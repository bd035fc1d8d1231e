// Stand-in for Google Play services (they need the Play services app, absent here).
package com.google.android.gms.tasks;

public interface OnCompleteListener<TResult> {
    void onComplete(Task<TResult> task);
}
