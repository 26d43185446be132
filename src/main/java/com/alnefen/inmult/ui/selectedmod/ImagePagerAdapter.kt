/*
 * Pages images for a ViewPager2 and numbers the tabs that a TabLayoutMediator makes for those
 * pages. Each time a page is bound, its image is loaded afresh from its link on a new thread.
 * There is no cache, so scrolling back loads the image again.
 */
package com.alnefen.inmult.ui.selectedmod

import android.graphics.BitmapFactory
import android.os.Handler
import android.os.Looper
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import java.net.URL
import kotlin.concurrent.thread

/** A page per link, showing the image loaded from it. */
class ImagePagerAdapter(private val urls: List<String>) : RecyclerView.Adapter<ImagePagerAdapter.PageHolder>() {

    class PageHolder(val image: ImageView) : RecyclerView.ViewHolder(image)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = PageHolder(ImageView(parent.context).apply {
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    })

    override fun onBindViewHolder(holder: PageHolder, position: Int) {
        val url = urls[position]
        // Clears the old image, so a reused holder stays blank until its own image arrives.
        holder.image.setImageDrawable(null)
        holder.image.tag = url
        thread {
            // Any failure, or data BitmapFactory cannot decode, yields null, which leaves the page
            // blank.
            val bitmap = runCatching { URL(url).openStream().use(BitmapFactory::decodeStream) }.getOrNull()
            Handler(Looper.getMainLooper()).post {
                // The holder may show another page by now
                if (holder.image.tag == url) holder.image.setImageBitmap(bitmap)
            }
        }
    }

    override fun getItemCount() = urls.size
}

class PageChangeCallback : ViewPager2.OnPageChangeCallback()

/** A tab per page, numbered from 1. */
object TabTitleProvider : TabLayoutMediator.TabConfigurationStrategy {
    override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
        // Position 0 gets tab "1".
        tab.text = (position + 1).toString()
    }
}
