/*
 * Lists the user's Instagram media and, when one is tapped, returns that image as a Bitmap to the
 * previous destination. update shows loading and requests the media list; assigning the result to
 * arrMediaData triggers applyPhotos, which switches between the empty and the filled container and
 * hands the list to the adapter installed in init. Each row fetches its own media item to get the
 * image URL. A tap goes to onSelected, which fetches the media item again, downloads the URL and
 * calls navigateUp with the bitmap. Callbacks return early once the view is gone, because the
 * requireView and requireActivity calls after them would throw.
 */
package com.ralrotia.smartfitness.ui.profile

import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.RecyclerView
import com.ralrotia.smartfitness.R
import com.ralrotia.smartfitness.engine.instagram.Instagram
import com.ralrotia.smartfitness.engine.instagram.InstagramManager
import com.ralrotia.smartfitness.extensions.makeGone
import com.ralrotia.smartfitness.extensions.makeVisible
import com.ralrotia.smartfitness.extensions.setImage
import com.ralrotia.smartfitness.extensions.setOnSingleClickListener
import com.ralrotia.smartfitness.helper.Helper
import com.ralrotia.smartfitness.helper.MediaHelper
import com.ralrotia.smartfitness.network.ApiManager
import com.ralrotia.smartfitness.ui.common.base.BaseActivityFragment
import com.phelat.navigationresult.navigateUp

class InstagramPhotosFragment : BaseActivityFragment(R.layout.fragment_instagram_photos) {

    companion object {

        /**
         * Passed to navigateUp together with the result bundle in onSelected.
         */
        const val REQUEST_CODE = 1816
    }

    /**
     * Every assignment re-renders through applyPhotos, even an empty list, so it may only be set
     * while the view exists.
     */
    private var arrMediaData: List<Instagram.MediaData> = listOf()
        set(value) {
            field = value

            applyPhotos()
        }

    /* Init and Update */

    override fun init() {

        super.init()

        requireView().findViewById<ImageView>(R.id.topBarCloseBtn).setOnSingleClickListener {
            onBackPressed()
        }

        requireView().findViewById<RecyclerView>(R.id.photosRecyclerView).adapter = InstagramPhotosAdapter()
    }

    override fun update() {
        super.update()

        showLoading()

        InstagramManager.getMediaData(object : ApiManager.ResultCompletionListener<MutableList<Instagram.MediaData>> {
            override fun onCompleted(result: MutableList<Instagram.MediaData>?, error: String?) {

                // The reply may arrive after the view is destroyed; returning here also leaves the
                // loading indicator untouched.
                if (view == null) return

                hideLoading()

                // Only a non-null list without an error replaces the data; otherwise the previous
                // list stays and a toast shows the error text, which may be null when only the
                // result is missing.
                if (error == null && result != null) {

                    this@InstagramPhotosFragment.arrMediaData = result
                } else {

                    Helper.showErrorToast(requireActivity(), error)
                }
            }
        })
    }

    private fun applyPhotos() {

        // An empty list shows the no-photo container and never reaches the adapter.
        if (this.arrMediaData.isEmpty()) {

            requireView().findViewById<ConstraintLayout>(R.id.noPhotoContainer).makeVisible()
            requireView().findViewById<ConstraintLayout>(R.id.photosContainer).makeGone()
        } else {

            requireView().findViewById<ConstraintLayout>(R.id.noPhotoContainer).makeGone()
            requireView().findViewById<ConstraintLayout>(R.id.photosContainer).makeVisible()

            (requireView().findViewById<RecyclerView>(R.id.photosRecyclerView).adapter as InstagramPhotosAdapter).bind(this.arrMediaData)
        }
    }

    /* Events */

     fun onSelected(mediaData: Instagram.MediaData) {

        // Two chained requests: first resolve the media item to get media_url, then download that
        // URL. A failure in either step shows a toast and the screen stays open.
        InstagramManager.getMedia(mediaData, object : ApiManager.ResultCompletionListener<Instagram.Media> {
            override fun onCompleted(result: Instagram.Media?, error: String?) {

                if (view == null) return

                if (result != null && error == null) {

                    MediaHelper.downloadImage(result.media_url, object : ApiManager.ResultCompletionListener<Bitmap> {
                        override fun onCompleted(result: Bitmap?, error: String?) {

                            // Checked again because the download completes separately from the
                            // media request.
                            if (view == null) return

                            if (result != null && error == null) {

                                // The bitmap is stored under the key "image", which the receiving
                                // side must read.
                                val bundle = bundleOf("image" to result)
                                this@InstagramPhotosFragment.navigateUp(REQUEST_CODE, bundle)
                            } else {

                                Helper.showErrorToast(requireActivity(), error)
                            }
                        }
                    })
                } else {

                    Helper.showErrorToast(requireActivity(), error)
                }
            }
        })
    }

    /* Inner Class */

    inner class InstagramPhotosAdapter: RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        /**
         * Separate from the fragment's list of the same name; only bind replaces it, and it starts
         * empty, so the count starts at 0.
         */
        private var arrMediaData: List<Instagram.MediaData> = listOf()

        fun bind(arrMediaData: List<Instagram.MediaData>) {

            this.arrMediaData = arrMediaData

            // Update
            notifyDataSetChanged()
        }

        /* Create View Holder */

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

            // Inflated with requireContext, which assumes the fragment is still attached when rows
            // are created.
            val view = LayoutInflater.from(requireContext()).inflate(R.layout.layout_photo_list_item, parent, false)

            return ViewHolder(view)
        }

        /* Count */

        override fun getItemCount(): Int {

            return this.arrMediaData.size
        }

        /* Bind View Holder */

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

            // Rows of any other holder type are left unbound.
            if (holder is ViewHolder) {

                holder.bind(this.arrMediaData[position])
            }
        }

        /* View Holder */

        inner class ViewHolder(view: View): RecyclerView.ViewHolder(view) {

            /**
             * Unset until the first bind, which is why the click listener checks isInitialized.
             */
            lateinit var mediaData: Instagram.MediaData

            /* Init */

            init {

                itemView.setOnSingleClickListener {
                    // Ignore clicks before media data is bound
                    if (!this@ViewHolder::mediaData.isInitialized) return@setOnSingleClickListener

                    // Execute event
                    this@InstagramPhotosFragment.onSelected(this@ViewHolder.mediaData)
                }
            }

            /* Bind */

            fun bind(mediaData: Instagram.MediaData) {

                // Each bind starts a new media fetch, so a recycled row fetches again and a late
                // reply for an earlier item is ignored.
                this.mediaData = mediaData

                // Update
                update()
            }

            /* Updates */

            private fun update() {

                // Captured locally so the reply can be compared with whatever the holder holds
                // when the reply arrives.
                val mediaData = this.mediaData

                InstagramManager.getMedia(mediaData, object : ApiManager.ResultCompletionListener<Instagram.Media> {
                    override fun onCompleted(result: Instagram.Media?, error: String?) {

                        // The check compares references, not equality, so only the exact object
                        // bound at request time accepts the image.
                        if (this@ViewHolder.mediaData !== mediaData) return

                        if (result != null && error == null) {

                            val imageView = itemView.findViewById<ImageView>(R.id.photoView)
                            imageView.setImage(result.media_url)
                        } else {

                            // Unlike the fragment's own callbacks, this one has no view check and
                            // passes activity, which is null once the fragment is detached, rather
                            // than requireActivity.
                            Helper.showErrorToast(activity, error)
                        }
                    }
                })
            }
        }
    }
}
