/*
 * Gives fragments a long error toast; showError(MOD_NOT_FOUND, 4) reads "Error: MOD_NOT_FOUND (4)"
 * through error_text.
 */
package com.alnefen.inmult.ui

import android.widget.Toast
import androidx.fragment.app.Fragment
import ru.onomi.weapons.R

enum class ErrorCode { MOD_NOT_FOUND }

open class BaseFragment : Fragment() {

    /** Tells the user of the error, with its code and the number of the place that met it. */
    fun showError(code: ErrorCode, place: Int) {
        Toast.makeText(requireContext(), getString(R.string.error_text, code.name, place), Toast.LENGTH_LONG).show()
    }
}
