/*
 * Typed handle to the launch layout's views. The constructor sets poweredByVersion once from the
 * mapped views, and it is non-null after that.
 */
package com.renbera.general.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class ActivityLaunchBinding extends ViewDataBinding {

    @NonNull
    public final TextView poweredByVersion;

    protected ActivityLaunchBinding(Object _bindingComponent, View _root, int _localFieldCount,
            TextView poweredByVersion) {
        super(_bindingComponent, _root, _localFieldCount);
        this.poweredByVersion = poweredByVersion;
    }
}
