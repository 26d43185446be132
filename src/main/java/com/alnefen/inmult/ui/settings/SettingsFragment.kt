package com.alnefen.inmult.ui.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.alnefen.inmult.databinding.FragmentSettingsBinding
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import ru.onomi.weapons.R

class SettingsFragment() : Fragment() {

    var job: CompletableJob = Job()

    val binding by lazy {
        FragmentSettingsBinding.inflate(layoutInflater)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val root = binding.root

        binding.infoBtn.setOnClickListener {
            findNavController().navigate(R.id.aboutFragment)
        }

        // The job is the parent of this scope, so cancelling that job also stops
        // the pending hide below.
        val scope = CoroutineScope(Dispatchers.Main + job)
        val delayMillis = 3000L
        // Runs on the main dispatcher because it touches a view; the progress bar is hidden 3000
        // ms after the view is created.
        scope.launch {
            delay(delayMillis)
            binding.progressBar2.visibility = View.GONE
        }

        return root
    }

    override fun onDestroyView() {
        // The job itself stays active, so a recreated view starts its hide again.
        job.cancelChildren()
        super.onDestroyView()
    }

    companion object {
        @JvmField
        val DEFAULT_FLAGS = 0
    }
}
