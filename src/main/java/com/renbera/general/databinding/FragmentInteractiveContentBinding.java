/*
 * Typed handle to the interactive-content layout's views, each filled once by the constructor.
 * InteractiveContentBindingTest checks the nesting. main is the root and holds both the chip
 * scroll view and the pager. The chip scroll view holds the chip group, so chips added to the
 * group scroll horizontally.
 */
package com.renbera.general.databinding;

import android.view.View;
import android.widget.HorizontalScrollView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.chip.ChipGroup;

public abstract class FragmentInteractiveContentBinding extends ViewDataBinding {

    @NonNull
    public final ChipGroup chipGroup;

    @NonNull
    public final HorizontalScrollView chipScroll;

    @NonNull
    public final ViewPager2 interactiveContentPager;

    @NonNull
    public final ConstraintLayout main;

    protected FragmentInteractiveContentBinding(Object _bindingComponent, View _root, int _localFieldCount,
            ChipGroup chipGroup, HorizontalScrollView chipScroll, ViewPager2 interactiveContentPager,
            ConstraintLayout main) {
        super(_bindingComponent, _root, _localFieldCount);
        this.chipGroup = chipGroup;
        this.chipScroll = chipScroll;
        this.interactiveContentPager = interactiveContentPager;
        this.main = main;
    }
}
