/*
 * Wraps inflated layouts in small holder classes that give typed access to the views the screens
 * use. Each inflate helper inflates its layout, casts the root to the expected layout class and
 * looks up every child by id for the constructor. The About and Downloads holders have no helper
 * and take their views from the caller. A wrong root type fails with ClassCastException. An id the
 * layout lacks makes findViewById return null, which the non-null constructor parameters reject
 * with a NullPointerException, so a mismatch between layout and holder shows at inflate time.
 */
package com.alnefen.inmult.databinding

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RatingBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import ru.onomi.weapons.R

// What view binding would generate for the layouts, written by hand with just the views the code uses.

class FragmentAboutBinding(val root: ConstraintLayout, val aboutFour: TextView, val aboutOne: TextView,
    val aboutThree: TextView, val aboutTwo: TextView, val backBtn: ImageButton, val imageView2: ImageView,
    val title: TextView)

class FragmentDownloadsBinding(val root: ConstraintLayout, val downloadedModsRv: RecyclerView,
    val favBtn: ImageButton, val infoBtn: ImageButton, val screenTitle: TextView)

class FavoritesBinding(val root: LinearLayout, val backBtn: ImageButton, val favModsRv: RecyclerView) {
    companion object {
        /**
         * With attachToParent false, the parent only lends layout params and inflate returns the
         * layout's own root.
         */
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            inflater.inflate(R.layout.favorites, parent, attachToParent).let {
                // Each lookup's view type comes from the constructor parameter, so back_btn must
                // be an ImageButton and fav_mods_rv a RecyclerView for the casts to pass.
                FavoritesBinding(it as LinearLayout, it.findViewById(R.id.back_btn), it.findViewById(R.id.fav_mods_rv))
            }
    }
}

class MyModsBinding(val root: ConstraintLayout, val favBtn: ImageButton, val infoBtn: ImageButton,
    val myModsRv: RecyclerView) {
    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            inflater.inflate(R.layout.my_mods, parent, attachToParent).let {
                MyModsBinding(it as ConstraintLayout, it.findViewById(R.id.fav_btn), it.findViewById(R.id.info_btn),
                    it.findViewById(R.id.my_mods_rv))
            }
    }
}

class SelectedModBinding(val root: LinearLayout, val backBtn: ImageButton, val title: TextView,
    val favBtn: ImageButton, val pager: ViewPager2, val tabs: TabLayout, val descriptionText: TextView,
    val installBtn: Button) {
    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            inflater.inflate(R.layout.selected_mod, parent, attachToParent).let {
                // install_btn must be a Button, pager a ViewPager2 and tabs a TabLayout, or the
                // cast at construction throws.
                SelectedModBinding(it as LinearLayout, it.findViewById(R.id.back_btn), it.findViewById(R.id.title),
                    it.findViewById(R.id.fav_btn), it.findViewById(R.id.pager), it.findViewById(R.id.tabs),
                    it.findViewById(R.id.description_text), it.findViewById(R.id.install_btn))
            }
    }
}

class FragmentSettingsBinding(val root: LinearLayout, val infoBtn: ImageButton, val progressBar2: ProgressBar) {
    companion object {
        /**
         * No parent is given, so the root's XML layout_ attributes are not turned into layout
         * params.
         */
        fun inflate(inflater: LayoutInflater) = inflater.inflate(R.layout.fragment_settings, null, false).let {
            FragmentSettingsBinding(it as LinearLayout, it.findViewById(R.id.info_btn), it.findViewById(R.id.progressBar2))
        }
    }
}

class FragmentSplashBinding(val root: LinearLayout, val splashProgress: ProgressBar) {
    companion object {
        fun inflate(inflater: LayoutInflater) = inflater.inflate(R.layout.fragment_splash, null, false).let {
            FragmentSplashBinding(it as LinearLayout, it.findViewById(R.id.splash_progress))
        }
    }
}

class FragmentTagSearchBinding(val root: LinearLayout, val favBtn: ImageButton, val infoBtn: ImageButton) {
    companion object {
        fun inflate(inflater: LayoutInflater) = inflater.inflate(R.layout.fragment_tag_search, null, false).let {
            FragmentTagSearchBinding(it as LinearLayout, it.findViewById(R.id.fav_btn), it.findViewById(R.id.info_btn))
        }
    }
}

class DialogRateusBinding(val root: LinearLayout, val helpText: TextView, val nextBtn: Button,
    val ratingBar: RatingBar) {
    companion object {
        /**
         * help_text, next_btn and rating_bar are the views the rate dialog changes and the tests
         * check.
         */
        fun inflate(inflater: LayoutInflater) = inflater.inflate(R.layout.dialog_rateus, null, false).let {
            DialogRateusBinding(it as LinearLayout, it.findViewById(R.id.help_text), it.findViewById(R.id.next_btn),
                it.findViewById(R.id.rating_bar))
        }
    }
}
