/*
 * Shows a list of images, given as resource ids in the navigation arguments, in a full-screen
 * dialog. update() puts them in a swipeable pager and sets a dot indicator to the image count. A
 * page callback keeps the highlighted dot on the visible page, and a single tap on the pager
 * closes the screen by navigating up.
 */
package com.ralrotia.smartfitness.ui.common.gallery

import android.os.Bundle
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.WindowManager
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.viewpager2.widget.ViewPager2
import com.ralrotia.smartfitness.R
import com.ralrotia.smartfitness.ui.common.base.BaseAlertFragment
import com.ralrotia.smartfitness.ui.common.view.DotsView

class GalleryFragment : BaseAlertFragment(R.layout.fragment_gallery) {
    val args by navArgs<GalleryFragmentArgs>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle only takes effect before the dialog is created, which is why it is called in
        // onCreate.
        setStyle(STYLE_NORMAL, R.style.FullscreenDialogStyle)
    }

    override fun onStart() {
        super.onStart()
        // The dialog window exists by onStart, and setting its size here stretches it to the whole
        // screen.
        dialog?.window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
    }

    override fun update() {
        super.update()

        with(args) {
            view!!.findViewById<ViewPager2>(R.id.imagePager).apply {
                adapter = ImageViewPagerAdapter(requireContext(), imageIds)
            }

            view!!.findViewById<DotsView>(R.id.dotsView).apply {
                // There is one dot per image, so an empty array gives zero dots.
                setNumberOfPage(imageIds.size)
            }

            view!!.findViewById<ViewPager2>(R.id.imagePager).apply{
                // onPageSelected passes the new page index, so swiping to the third image calls
                // setSelectedDot(2).
                registerOnPageChangeCallback(object: ViewPager2.OnPageChangeCallback(){
                    override fun onPageSelected(position: Int) {
                        this@GalleryFragment.view!!.findViewById<DotsView>(R.id.dotsView).apply {
                            setSelectedDot(position)
                        }
                    }
                })
            }

            // A single tap anywhere on the pager closes the gallery
            val gestureListener = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
                override fun onSingleTapUp(e: MotionEvent?): Boolean {
                    findNavController().navigateUp()
                    return true
                }
            })

            view!!.findViewById<ViewPager2>(R.id.imagePager).apply {
                // The first child of a ViewPager2 is its internal RecyclerView, which is what
                // actually receives the touches. The listener returns false, so the detector only
                // watches events and swipes still reach the pager.
                getChildAt(0).setOnTouchListener { _, event ->
                    gestureListener.onTouchEvent(event)
                    false
                }
            }
        }
    }
}
