/*
 * Shows one mod chosen by the navigation argument selectedModId and found by id in the shared
 * mods; an id of -1, or one with no matching mod, shows an error instead. For a found mod, links
 * pulled from its content feed an image pager with tabs, its excerpt is rendered as scrollable
 * HTML, and the favorite and install buttons are wired. The binding is built once and reused, so
 * onDestroyView removes the pager callback and tab mediator added here. It also cancels the job
 * and the download keyed by modId.
 */
package com.alnefen.inmult.ui.selectedmod

import android.os.Build
import android.os.Bundle
import android.text.Html
import android.text.method.ScrollingMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.navArgs
import com.downloader.PRDownloader
import com.google.android.material.tabs.TabLayoutMediator
import com.alnefen.inmult.ModsViewModel
import com.alnefen.inmult.databinding.SelectedModBinding
import com.alnefen.inmult.ui.BaseFragment
import com.alnefen.inmult.ui.ErrorCode
import com.alnefen.inmult.ui.selectedmod.BackClickListener
import com.alnefen.inmult.ui.selectedmod.DescriptionClickListener
import com.alnefen.inmult.ui.selectedmod.FavoriteToggle
import com.alnefen.inmult.ui.selectedmod.ImagePagerAdapter
import com.alnefen.inmult.ui.selectedmod.PageChangeCallback
import com.alnefen.inmult.ui.selectedmod.SelectedModArgs
import com.alnefen.inmult.ui.selectedmod.TabTitleProvider
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelChildren
import java.util.regex.Pattern

class SelectedModFragment : BaseFragment() {

    companion object {
        const val DEFAULT_ID = 0
    }

    private val navArgs: SelectedModArgs by navArgs()

    private val viewModel: ModsViewModel by activityViewModels()
    private val binding: SelectedModBinding by lazy {
        SelectedModBinding.inflate(layoutInflater, null, false)
    }
    private var job: Job = Job()

    // Download to cancel when the view is destroyed
    var modId: Int = -100

    // Taken off the reused pager and tabs when the view is destroyed
    private val pageChangeCallback = PageChangeCallback()
    /**
     * Stays null when no mod is found, so the detach in onDestroyView is skipped.
     */
    private var tabLayoutMediator: TabLayoutMediator? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding.backBtn.setOnClickListener(BackClickListener(this))
        val selId = navArgs.selectedModId
        if (selId == -1) {
            showError(ErrorCode.MOD_NOT_FOUND, 4)
        } else {
            val mod = viewModel.mods.associateBy { it.id }[selId]
            mod?.let { modData ->
                // Links found in the mod's content, each with a scheme
                val urls = try {
                  val pattern = Pattern
                        .compile(
                            "(?:^|[\\W])((ht|f)tp(s?):\\/\\/|www\\.)(([\\w\\-]+\\.){1,}?([\\w\\-.~]+\\/?)*[\\p{Alnum}.,%_=?&#\\-+()\\[\\]\\*\$~@!:/{};']*)",
                            Pattern.CASE_INSENSITIVE or Pattern.MULTILINE or Pattern.DOTALL
                        )
                    val matcher = pattern.matcher(modData.content.text)
                    mutableListOf<String>().apply {
                        while (matcher.find()) {
                            val matchedUrl = modData.content.text.substring(
                                matcher.start(1),
                                matcher.end()
                            ).let {
                                if (!(it.startsWith("http://") || it.startsWith("https://"))) {
                                    "https://$it"
                                } else it
                            }
                            add(matchedUrl)
                        }
                    }
                } catch (t: Exception) {
                    // Any exception while compiling or matching leaves the pager with no links.
                    emptyList()
                }

                binding.pager.adapter = ImagePagerAdapter(urls)
                // Removed again in onDestroyView, so the reused pager never holds this callback
                // twice.
                binding.pager.registerOnPageChangeCallback(pageChangeCallback)
                tabLayoutMediator =
                    TabLayoutMediator(
                        binding.tabs,
                        binding.pager,
                        TabTitleProvider
                    ).apply { attach() }

                binding.title.text = modData.title.text
                // Drops "&hellip;" and, within a line, everything from the first "<a" to the last
                // "</a>", because the match is greedy: "Hi <a>1</a> and <a>2</a>!" becomes "Hi !".
                binding.descriptionText.text = modData.excerpt.text
                    .replace("&hellip;".toRegex(), "")
                    .replace("<a.*</a>".toRegex(), "")
                    .let {
                        // FROM_HTML_MODE_COMPACT needs API 24; older devices use the deprecated
                        // one-argument overload.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            Html.fromHtml(it, Html.FROM_HTML_MODE_COMPACT)
                        } else {
                            @Suppress("DEPRECATION")
                            Html.fromHtml(it)
                        }
                    }

                binding.descriptionText.movementMethod = ScrollingMovementMethod()
                FavoriteToggle(requireActivity(), viewModel, modData, binding.favBtn)
                binding.installBtn.setOnClickListener(DescriptionClickListener(this, modData))
            } ?: showError(ErrorCode.MOD_NOT_FOUND, 4)
        }
        return binding.root
    }

    override fun onDestroyView() {
        // Children are cancelled before the job itself; a cancelled Job stays cancelled.
        job.cancelChildren()
        job.cancel()
        PRDownloader.cancel(modId)
        binding.pager.unregisterOnPageChangeCallback(pageChangeCallback)
        tabLayoutMediator?.detach()
        super.onDestroyView()
    }
}
