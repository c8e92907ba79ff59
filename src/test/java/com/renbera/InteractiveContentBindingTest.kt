/*
 * Inflates the interactive-content layout through data binding. It checks that the mapper picked
 * the generated Impl class and that each field points at the right view, correctly nested.
 */
package com.renbera

import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.databinding.DataBindingUtil
import com.google.android.material.chip.Chip
import com.renbera.Harness.app
import com.renbera.general.R
import com.renbera.general.databinding.FragmentInteractiveContentBinding
import com.renbera.general.databinding.FragmentInteractiveContentBindingImpl
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class InteractiveContentBindingTest {

    @Test
    fun inflatingTheLayoutBindsItsViews() {
        // Chips and chip groups read Material theme attributes when built, so the app context is
        // wrapped in the app's theme.
        val context = ContextThemeWrapper(app, R.style.AppTheme)
        // The parent supplies only layout params; attachToRoot false keeps the inflated views
        // detached.
        val binding: FragmentInteractiveContentBinding =
            DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.fragment_interactive_content, FrameLayout(context), false)

        assertTrue(binding is FragmentInteractiveContentBindingImpl)
        assertSame(binding.root, binding.main)
        assertSame(binding.chipScroll, binding.chipGroup.parent)
        assertSame(binding.main, binding.chipScroll.parent)
        assertSame(binding.main, binding.interactiveContentPager.parent)
        val chip = Chip(context).apply { text = "Videos" }
        binding.chipGroup.addView(chip)
        // A chip added at run time lands inside the horizontal scroll view.
        assertSame(binding.chipScroll, chip.parent.parent)
    }
}
