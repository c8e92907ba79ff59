/*
 * Maps a layout id and its inflated root view to the binding class made for it, and a root tag
 * back to its layout id. Only two layouts are known here; for anything else the answer is null or
 * 0, which the data-binding runtime reads as no binding.
 */
package androidx.databinding;

import android.view.View;

import com.renbera.general.R;
import com.renbera.general.databinding.ActivityLaunchBindingImpl;
import com.renbera.general.databinding.FragmentInteractiveContentBindingImpl;

/** Tells the data-binding runtime which binding class binds each of the app's layouts. */
public class DataBinderMapperImpl extends DataBinderMapper {

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        Object tag = view.getTag();
        // Both the id and the root's tag must match. A view with the right id but another tag, or
        // no tag, falls through to null.
        if (layoutId == R.layout.activity_launch && "layout/activity_launch_0".equals(tag)) {
            return new ActivityLaunchBindingImpl(component, view);
        }
        if (layoutId == R.layout.fragment_interactive_content && "layout/fragment_interactive_content_0".equals(tag)) {
            return new FragmentInteractiveContentBindingImpl(component, view);
        }
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // Always null, since neither layout is bound through this multi-root overload.
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        if ("layout/activity_launch_0".equals(tag)) {
            return R.layout.activity_launch;
        }
        if ("layout/fragment_interactive_content_0".equals(tag)) {
            return R.layout.fragment_interactive_content;
        }
        return 0;
    }

    @Override
    public String convertBrIdToString(int localId) {
        return localId == 0 ? "_all" : null;
    }
}
