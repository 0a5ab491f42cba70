/*
 * Builds a ViewPager whose pages are ImageViews created on demand and loaded through
 * GlideImageLoader. It keeps an "n/total" label in step with the selected page. The URL list is
 * read once in initView and not replaced afterwards.
 */
package com.jaltarel.ydwapp.activitys

import android.support.v4.view.PagerAdapter
import android.support.v4.view.ViewPager
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.jaltarel.ydwapp.Glide.GlideImageLoader
import com.jaltarel.ydwapp.R
import kotlinx.android.synthetic.main.activity_photo_browser.*

/**
 * Pages through the images in the "imageUrls" extra, starting at "curImageUrl"; a tap on an image
 * closes the browser.
 */
class PhotoBrowserActivity : BaseActivity() {
    private var imageUrls: List<String> = ArrayList()

    override fun getContentView(): Int {
        return R.layout.activity_photo_browser
    }

    override fun isImmersionBarEnabled(): Boolean {
        return false
    }

    override fun initView() {
        // A missing extra becomes an empty list, which gives the pager no pages.
        imageUrls = intent.getStringArrayListExtra("imageUrls") ?: ArrayList()
        vp_photo.adapter = object : PagerAdapter() {
            override fun getCount(): Int = imageUrls.size

            // Each page's key object is its own ImageView, so an identity check pairs page and
            // view.
            override fun isViewFromObject(view: View, obj: Any): Boolean = view === obj

            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                val image = ImageView(this@PhotoBrowserActivity)
                GlideImageLoader().displayImageView(this@PhotoBrowserActivity, imageUrls[position], image)
                image.setOnClickListener { finish() }
                // Added to the container here and removed in destroyItem, as PagerAdapter expects.
                container.addView(image)
                return image
            }

            override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
                container.removeView(obj as View)
            }
        }
        // indexOf gives -1 when curImageUrl is absent or not in the list, and max turns that into
        // the first page. For example, with URLs [a, b, c] and curImageUrl b, the pager opens at
        // index 1, labelled 2/3.
        vp_photo.currentItem = Math.max(0, imageUrls.indexOf(intent.getStringExtra("curImageUrl")))
        showIndex(vp_photo.currentItem)
    }

    private fun showIndex(position: Int) {
        // position is zero-based; for example, position 0 of 3 shows as 1/3.
        tv_photo_index.text = "${position + 1}/${imageUrls.size}"
    }

    override fun initListener() {
        // The starting label is set in initView because the start page is chosen before this
        // listener is added.
        vp_photo.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                showIndex(position)
            }
        })
    }

    override fun initData() {
    }

    override fun onClick(v: View?) {
    }
}
