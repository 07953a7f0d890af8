/*
 * Drives a two-level Facebook photo picker. onCreate checks the current token for the photos
 * permission and either starts a login or loads the albums at once; the login result reaches
 * logIn's callback through onActivityResult and callbackManager. Albums and photos are fetched
 * page by page through loadAllPages, parsed into models and stored in albums and pictures, which
 * the two inner adapters read by position. Tapping an album calls loadPictures, which records
 * openAlbum. Going back through showAlbums clears openAlbum and the selection, so picks never
 * carry from one album to another. Photos leave through returnPictures, either on the first tap or
 * from the done button when more than one may be chosen.
 */
package com.evtatix.facebookimagepicker.facebook

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralrotia.smartfitness.R
import com.evtatix.facebookimagepicker.facebook.models.FacebookAlbum
import com.evtatix.facebookimagepicker.facebook.models.FacebookPicture
import com.evtatix.facebookimagepicker.facebook.util.getImageViewPlaceholder
import com.evtatix.facebookimagepicker.facebook.util.inflate
import com.evtatix.facebookimagepicker.facebook.util.loadImage
import com.facebook.AccessToken
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.GraphRequest
import com.facebook.GraphResponse
import com.facebook.HttpMethod
import com.facebook.internal.ServerProtocol
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import org.json.JSONObject

/**
 * Lets the user pick photos from their Facebook albums: first the albums, then the photos of the
 * chosen one. Returns the picked photos as an array of [FacebookPicture] in the extra
 * "facebookImageResults"; at most [FacebookImagePickerSettings.getMaximumSelectableImages] of
 * them, and with a limit of one the first tap returns. Logs in with the user_photos permission
 * first when the current Facebook token does not have it.
 */
class FacebookAlbumPickerActivity : AppCompatActivity() {

    companion object {
        /**
         * Callers read the result under this key as a Parcelable array of FacebookPicture.
         */
        const val EXTRA_RESULTS = "facebookImageResults"
        private const val PHOTOS_PERMISSION = "user_photos"
        /**
         * parseAlbum and parsePicture read exactly these fields. A field dropped here gets its
         * default when read: empty text, 0 or null.
         */
        private const val ALBUM_FIELDS = "id,name,count,cover_photo"
        private const val PHOTO_FIELDS = "id,picture,images"
    }

    /**
     * Created on first use. The same manager gets both the login callback registration and every
     * onActivityResult, so the login result reaches logIn's callback.
     */
    private val callbackManager by lazy { CallbackManager.Factory.create() }
    /**
     * Stored by loadAlbums and used by loadPictures for its request and by AlbumAdapter for cover
     * urls. It is null until albums start loading.
     */
    private var accessToken: AccessToken? = null
    private var albums = listOf<FacebookAlbum>()
    private var pictures = listOf<FacebookPicture>()
    /**
     * Insertion-ordered, so returned pictures keep the order in which they were tapped. Removal on
     * a second tap relies on FacebookPicture's data-class equality.
     */
    private val selectedPictures = linkedSetOf<FacebookPicture>()
    /** The album whose photos are shown, null while the albums are shown. */
    private var openAlbum: FacebookAlbum? = null

    private lateinit var listView: RecyclerView
    private lateinit var titleView: TextView
    private lateinit var messageView: TextView
    private lateinit var progressView: ProgressBar
    private lateinit var doneButton: Button

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.facebook_album_picker)

        listView = findViewById(R.id.pickerList)
        titleView = findViewById(R.id.pickerTitle)
        messageView = findViewById(R.id.pickerMessage)
        progressView = findViewById(R.id.pickerProgress)
        doneButton = findViewById(R.id.pickerDoneBtn)
        // Does nothing while the selection is empty, because returnPictures returns early on an
        // empty list.
        doneButton.setOnClickListener { returnPictures(selectedPictures.toList()) }

        val token = AccessToken.getCurrentAccessToken()
        // A missing or expired token, or one without user_photos, leads to a fresh login.
        // Otherwise the albums load with the current token.
        if (token == null || token.isExpired || !token.permissions.contains(PHOTOS_PERMISSION)) {
            logIn()
        } else {
            loadAlbums(token)
        }
    }

    @Suppress("DEPRECATION")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Hands the login screen's result to callbackManager. Without this, the FacebookCallback
        // registered in logIn would never run.
        callbackManager.onActivityResult(requestCode, resultCode, data)
    }

    @Suppress("DEPRECATION")
    override fun onBackPressed() {
        // Back from an album's photos returns to the album list
        if (openAlbum != null) {
            showAlbums()
            return
        }
        super.onBackPressed()
    }

    private fun logIn() {
        // Registered before the login starts. A cancelled login finishes the activity without
        // setting a result. An error leaves its message on screen and the activity stays open.
        LoginManager.getInstance().registerCallback(callbackManager, object : FacebookCallback<LoginResult> {
            override fun onSuccess(result: LoginResult) {
                loadAlbums(result.accessToken)
            }

            override fun onCancel() {
                finish()
            }

            override fun onError(error: FacebookException?) {
                showMessage(error?.localizedMessage ?: getString(R.string.facebook_picker_load_error))
            }
        })
        LoginManager.getInstance().logInWithReadPermissions(this, listOf(PHOTOS_PERMISSION))
    }

    private fun loadAlbums(token: AccessToken) {
        // Stored before the request is sent, so covers and loadPictures can use the token as soon
        // as the list appears.
        accessToken = token
        titleView.text = getString(R.string.facebook_picker_albums)
        showProgress()
        // On an error the result is null and the early return skips showAlbums, so the message
        // shown by loadAllPages stays visible.
        loadAllPages(GraphRequest(token, "/me/albums", bundleOf("fields" to ALBUM_FIELDS), HttpMethod.GET), ::parseAlbum) { result ->
            albums = result ?: return@loadAllPages
            showAlbums()
        }
    }

    private fun loadPictures(album: FacebookAlbum) {
        // Returns without doing anything when loadAlbums has not yet stored a token.
        val token = accessToken ?: return
        // Set before the request so the callback can tell whether the user is still on this album
        // when the photos arrive.
        openAlbum = album
        titleView.text = album.name
        showProgress()
        loadAllPages(GraphRequest(token, "/${album.id}/photos", bundleOf("fields" to PHOTO_FIELDS), HttpMethod.GET), ::parsePicture) { result ->
            // The user may have gone back to the albums while the photos were loading
            if (openAlbum != album) return@loadAllPages
            // A failed load leaves the error message showing instead of the grid.
            pictures = result ?: return@loadAllPages
            showPictures()
        }
    }

    /**
     * Runs [request] and the requests for its following pages, parses the "data" items of every
     * page and hands them all to [onLoaded]; on an error shows it and hands over null.
     */
    private fun <T> loadAllPages(request: GraphRequest, parse: (JSONObject) -> T?, onLoaded: (List<T>?) -> Unit) {
        // Shared by every page, because the same callback object handles each page's response.
        val items = mutableListOf<T>()
        request.callback = object : GraphRequest.Callback {
            override fun onCompleted(response: GraphResponse) {
                // Once the activity is finishing, late responses touch no views and onLoaded does
                // not run.
                if (isFinishing) return
                val error = response.error
                if (error != null) {
                    showMessage(error.errorMessage ?: getString(R.string.facebook_picker_load_error))
                    // Null tells the caller to keep the message on screen. Items already gathered
                    // from earlier pages are dropped.
                    onLoaded(null)
                    return
                }
                val data = response.jsonObject?.optJSONArray("data")
                // A missing data array counts as zero items. Elements that are not objects, or
                // that parse turns into null, are skipped.
                for (i in 0 until (data?.length() ?: 0)) {
                    data?.optJSONObject(i)?.let(parse)?.let { items.add(it) }
                }
                // The SDK builds the request for the next page from this response, or returns null
                // when there is no next page.
                val next = response.getRequestForPagedResults(GraphResponse.PagingDirection.NEXT)
                if (next == null) {
                    onLoaded(items)
                    return
                }
                // The same callback is reused, so items keeps growing until the last page calls
                // onLoaded once with everything. For example, pages of 25, 25 and 10 items give
                // one call with 60.
                next.callback = this
                next.executeAsync()
            }
        }
        request.executeAsync()
    }

    private fun parseAlbum(json: JSONObject): FacebookAlbum? {
        // A missing or non-numeric id drops the album. A missing name becomes empty text and a
        // missing count becomes 0.
        val id = json.optString("id").toLongOrNull() ?: return null
        // Null when there is no cover or its id is not numeric. The adapter then loads no cover.
        val coverPhotoId = json.optJSONObject("cover_photo")?.optString("id")?.toLongOrNull()
        return FacebookAlbum(id, json.optString("name"), json.optInt("count"), coverPhotoId)
    }

    /** The largest of the photo's images is its source; the small picture is its thumbnail. */
    private fun parsePicture(json: JSONObject): FacebookPicture? {
        // A missing or non-numeric id drops the photo.
        val id = json.optString("id").toLongOrNull() ?: return null
        val images = json.optJSONArray("images")
        var sourceUrl = ""
        // Images are ranked by width × height. Starting at -1 lets even a 0×0 image with a source
        // win, and on a tie the earlier image is kept. For example, areas 16900 (130×130) and
        // 388800 (720×540) pick the second image.
        var largest = -1
        for (i in 0 until (images?.length() ?: 0)) {
            val image = images?.optJSONObject(i) ?: continue
            val size = image.optInt("width") * image.optInt("height")
            if (size > largest && image.optString("source").isNotEmpty()) {
                largest = size
                sourceUrl = image.optString("source")
            }
        }
        val thumbnailUrl = json.optString("picture")
        // With no usable image, the thumbnail serves as the source. With neither, the photo is
        // dropped.
        if (sourceUrl.isEmpty()) sourceUrl = thumbnailUrl
        if (sourceUrl.isEmpty()) return null
        // A missing thumbnail falls back to the source, so both urls are always non-empty.
        return FacebookPicture(id, thumbnailUrl.ifEmpty { sourceUrl }, sourceUrl)
    }

    private fun showAlbums() {
        // Clearing openAlbum makes any photo load still in flight discard its result. The
        // selection is cleared so picks do not carry into another album.
        openAlbum = null
        selectedPictures.clear()
        titleView.text = getString(R.string.facebook_picker_albums)
        doneButton.visibility = View.GONE
        listView.layoutManager = LinearLayoutManager(this)
        // A new adapter each time, reading the current albums list.
        listView.adapter = AlbumAdapter()
        showList(albums.isEmpty(), R.string.facebook_picker_no_albums)
    }

    private fun showPictures() {
        listView.layoutManager = GridLayoutManager(this, 3)
        listView.adapter = PictureAdapter()
        // Decides whether the done button shows at all, and sets its label for the current
        // selection.
        updateDoneButton()
        showList(pictures.isEmpty(), R.string.facebook_picker_no_photos)
    }

    private fun onPictureTapped(picture: FacebookPicture) {
        val maximum = FacebookImagePickerSettings.getMaximumSelectableImages()
        // With a maximum of one there is no selection step: the tapped photo returns at once.
        if (maximum == 1) {
            returnPictures(listOf(picture))
            return
        }
        // Tapping a selected photo removes it. Any other photo is added only while the selection
        // is below the maximum, so taps past the limit do nothing. For example, with maximum 3 and
        // three selected, a fourth photo stays unselected until one is tapped off.
        if (!selectedPictures.remove(picture) && selectedPictures.size < maximum) {
            selectedPictures.add(picture)
        }
        // Redraws every cell so each selection marker matches the set.
        listView.adapter?.notifyDataSetChanged()
        updateDoneButton()
    }

    private fun updateDoneButton() {
        val maximum = FacebookImagePickerSettings.getMaximumSelectableImages()
        // Shown only when more than one photo may be picked, and enabled only once something is
        // selected.
        doneButton.visibility = if (maximum > 1) View.VISIBLE else View.GONE
        doneButton.isEnabled = selectedPictures.isNotEmpty()
        // The label gets the selected count and the maximum as format arguments, for example 2 and
        // 5.
        doneButton.text = getString(R.string.facebook_picker_done, selectedPictures.size, maximum)
    }

    private fun returnPictures(pictures: List<FacebookPicture>) {
        // An empty list sets no result and keeps the picker open.
        if (pictures.isEmpty()) return
        setResult(Activity.RESULT_OK, Intent().putExtra(EXTRA_RESULTS, pictures.toTypedArray()))
        finish()
    }

    private fun showProgress() {
        progressView.visibility = View.VISIBLE
        messageView.visibility = View.GONE
        listView.visibility = View.GONE
    }

    private fun showList(isEmpty: Boolean, emptyMessage: Int) {
        progressView.visibility = View.GONE
        listView.visibility = if (isEmpty) View.GONE else View.VISIBLE
        messageView.visibility = if (isEmpty) View.VISIBLE else View.GONE
        // The empty-state text is set even when the list shows; it is simply hidden then.
        messageView.setText(emptyMessage)
    }

    private fun showMessage(message: String) {
        progressView.visibility = View.GONE
        listView.visibility = View.GONE
        messageView.visibility = View.VISIBLE
        messageView.text = message
    }

    private fun loadInto(imageView: ImageView, url: String) {
        // Checked on every call. A null placeholder picks the loadImage overload that takes none.
        val placeholder = getImageViewPlaceholder(this)
        if (placeholder != null) loadImage(this, url, imageView, placeholder) else loadImage(this, url, imageView)
    }

    /**
     * Reads albums directly by position, which is why showAlbums installs a fresh adapter after
     * the list changes.
     */
    private inner class AlbumAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            object : RecyclerView.ViewHolder(parent.inflate(R.layout.facebook_picker_album_item)) {}

        override fun getItemCount() = albums.size

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val album = albums[position]
            holder.itemView.findViewById<TextView>(R.id.pickerAlbumName).text = album.name
            holder.itemView.findViewById<TextView>(R.id.pickerAlbumCount).text =
                getString(R.string.facebook_picker_photos_count, album.count)
            val cover = holder.itemView.findViewById<ImageView>(R.id.pickerAlbumCover)
            // Clearing first stops a recycled row from showing the previous album's cover while
            // the new one loads, or when this album has none.
            cover.setImageDrawable(null)
            // An album without a cover photo keeps the plain background
            if (album.coverPhotoId != null) {
                // The cover is requested by album id, not by coverPhotoId, from the Graph picture
                // endpoint with the token in the query.
                loadInto(cover, "${ServerProtocol.getGraphUrlBase()}/${album.id}/picture?type=album&access_token=${accessToken?.token}")
            }
            holder.itemView.setOnClickListener { loadPictures(album) }
        }
    }

    private inner class PictureAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            object : RecyclerView.ViewHolder(parent.inflate(R.layout.facebook_picker_photo_item)) {}

        override fun getItemCount() = pictures.size

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val picture = pictures[position]
            loadInto(holder.itemView.findViewById(R.id.pickerPhoto), picture.thumbnailUrl)
            // The marker follows membership in selectedPictures. That is why onPictureTapped
            // redraws the whole list after each change.
            holder.itemView.findViewById<View>(R.id.pickerPhotoSelected).visibility =
                if (picture in selectedPictures) View.VISIBLE else View.GONE
            holder.itemView.setOnClickListener { onPictureTapped(picture) }
        }
    }
}
