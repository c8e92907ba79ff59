/*
 * Base for activities that get their view model through the app's Dagger factory and inflate their
 * layout through data binding. Both are available to subclasses once onCreate has run.
 */
package com.renbera.general.base

import android.app.AlertDialog
import android.content.DialogInterface
import android.os.Bundle
import androidx.annotation.LayoutRes
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import com.renbera.general.Aware3Application

/** Gives an activity its view model from the app's graph and binds its layout. */
abstract class BaseActivity<VM : ViewModel, DB : ViewDataBinding> : FragmentActivity() {

    /**
     * Must already hold a value when onCreate runs, because the view model is looked up with it
     * there.
     */
    abstract var viewModelType: Class<out VM>

    lateinit var viewModelFactory: ViewModelProvider.Factory
    lateinit var viewModel: VM
    lateinit var dataBinding: DB

    @LayoutRes
    abstract fun getLayoutRes(): Int

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModelFactory = (application as Aware3Application).component.viewModelFactory()
        // ViewModelProviders keeps the view model per activity across configuration changes, and
        // asks the factory only when none exists yet.
        viewModel = ViewModelProviders.of(this, viewModelFactory).get(viewModelType)
        // The layout is inflated only after the view model exists.
        dataBinding = DataBindingUtil.setContentView(this, getLayoutRes())
    }

    fun showError(message: String, title: String, onDismiss: DialogInterface.OnDismissListener) {
        AlertDialog.Builder(this)
            .setTitle(title)
            .setMessage(message)
            .setOnDismissListener(onDismiss)
            .show()
    }
}
