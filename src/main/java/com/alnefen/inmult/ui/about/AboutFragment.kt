/*
 * Shows the About screen. A lazily built view binding inflates the about layout and checks that
 * each required view exists, failing with a NullPointerException that names the first one missing.
 * onCreateView then wires the back button to the settings screen and fills the first text with the
 * app name. The binding is built on first access and kept for the life of the fragment instance.
 */
package com.alnefen.inmult.ui.about

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.alnefen.inmult.databinding.FragmentAboutBinding
import ru.onomi.weapons.R

@Suppress("OVERRIDE_DEPRECATION")
class AboutFragment : Fragment() {

    companion object {
        private const val DEFAULT_VALUE = 0
    }

    val binding by lazy(BindingInflater())

    /**
     * Implements the function type () -> FragmentAboutBinding so an instance can be passed
     * straight to lazy, which calls invoke once, on the first access of binding.
     */
    private inner class BindingInflater : () -> FragmentAboutBinding {
        override fun invoke(): FragmentAboutBinding {
            // Inflated with no parent and attachToRoot false, because the fragment manager
            // attaches the returned root itself.
            val root = layoutInflater.inflate(R.layout.fragment_about, null, false)

            // Views are checked in a fixed order and the first null throws, so if both about_one
            // and title are missing, the message names only about_one.
            val aboutFour: TextView? = root.findViewById(R.id.about_four)
            if (aboutFour != null) {
                val aboutOne: TextView? = root.findViewById(R.id.about_one)
                if (aboutOne != null) {
                    val aboutThree: TextView? = root.findViewById(R.id.about_three)
                    if (aboutThree != null) {
                        val aboutTwo: TextView? = root.findViewById(R.id.about_two)
                        if (aboutTwo != null) {
                            val backBtn: ImageButton? = root.findViewById(R.id.back_btn)
                            if (backBtn != null) {
                                val imageView2: ImageView? = root.findViewById(R.id.imageView2)
                                if (imageView2 != null) {
                                    val title: TextView? = root.findViewById(R.id.title)
                                    if (title != null) {
                                        // The cast throws ClassCastException if the layout root is
                                        // not a ConstraintLayout.
                                        return FragmentAboutBinding(root as ConstraintLayout,
                                            aboutFour, aboutOne, aboutThree, aboutTwo, backBtn, imageView2, title)
                                    } else {
                                        throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(R.id.title)}")
                                    }
                                } else {
                                    throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(R.id.imageView2)}")
                                }
                            } else {
                                throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(R.id.back_btn)}")
                            }
                        } else {
                            throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(R.id.about_two)}")
                        }
                    } else {
                        throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(R.id.about_three)}")
                    }
                } else {
                    throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(R.id.about_one)}")
                }
            } else {
                throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(R.id.about_four)}")
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The first use of binding here triggers the inflation in BindingInflater.
        binding.backBtn.setOnClickListener {
            // action to back to settings
            val directions = AboutFragmentDirections.actionAboutToSettings()
            findNavController().navigate(directions) }

        // about_text_1 is a format string that receives app_name as its argument.
        binding.aboutOne.text = getString(R.string.about_text_1, getString(R.string.app_name))
        // The same root view is returned each time onCreateView runs for this fragment instance,
        // since binding is only built once.
        return binding.root
    }
}
