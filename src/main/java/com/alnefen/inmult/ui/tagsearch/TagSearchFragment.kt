/*
 * Main tag search screen, with buttons leading to favourites and settings and an optional rating
 * dialog. Its ModsViewModel is activity-scoped, so it holds the state SplashFragment initialised,
 * including the rated flag that showRateDialog checks.
 */
package com.alnefen.inmult.ui.tagsearch

import android.app.AlertDialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import com.alnefen.inmult.ModsViewModel
import com.alnefen.inmult.databinding.DialogRateusBinding
import com.alnefen.inmult.databinding.FragmentTagSearchBinding
import com.alnefen.inmult.ui.BaseFragment
import ru.onomi.weapons.R

class TagSearchFragment : BaseFragment() {

    val viewModel: ModsViewModel by activityViewModels()

    val binding by lazy {
        FragmentTagSearchBinding.inflate(layoutInflater)
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val root = binding.root

        binding.favBtn.setOnClickListener{
            findNavController().navigate(R.id.favoritesFragment)
        }

        binding.infoBtn.setOnClickListener{
            findNavController().navigate(R.id.settingsFragment)
        }


        // Observing with viewLifecycleOwner ties the subscription to the view, so it ends when the
        // view is destroyed.
        viewModel.tabsListLiveData.observe(viewLifecycleOwner,
                Observer { }
        )

        return root
    }

    /**
     * Returns at once if the user already rated. With rateCounter 1 the text and button switch to
     * the store-opening strings and the rating bar is hidden; other values keep the layout's
     * defaults.
     */
    fun showRateDialog(rateCounter : Int) {
        if (viewModel.rated)
            return

        val rateUsBinding = DialogRateusBinding.inflate(layoutInflater)
        val rateUsAlertBuilder = AlertDialog.Builder(requireContext())
        // Declared lateinit so the button listener can refer to the dialog, which exists only
        // after create().
        lateinit var alert : AlertDialog

        rateUsAlertBuilder.setView(rateUsBinding.root)
        rateUsAlertBuilder.setOnCancelListener {
        }
        alert = rateUsAlertBuilder.create()

        if (rateCounter == 1) {
            rateUsBinding.helpText.text = getString(R.string.rate_text_gp)
            rateUsBinding.nextBtn.text = getString(R.string.rate_open)
            rateUsBinding.ratingBar.visibility = View.GONE
        }

        rateUsBinding.nextBtn.setOnClickListener {
            alert.dismiss()
        }

        // A transparent window background leaves only the inflated layout's own drawing visible.
        alert.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        alert.show()
    }

    companion object {
        @JvmField
        val DEFAULT_FLAGS = 0
    }
}
