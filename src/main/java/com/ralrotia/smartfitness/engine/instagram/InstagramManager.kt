/*
 * Fetches an Instagram test user's id and token through Volley and caches them in testUser, then
 * uses that token in Retrofit calls that list media items or fetch one item. getTestUserIdAndToken
 * must succeed first, because getMediaData and getMedia return without calling their listener
 * while testUser is null. Callers get either a value or an error message through ApiManager's
 * runCompletionHandler.
 */
package com.ralrotia.smartfitness.engine.instagram

import com.android.volley.Request
import com.android.volley.RequestQueue
import com.android.volley.Response
import com.android.volley.toolbox.Volley
import com.ralrotia.smartfitness.app.App
import com.ralrotia.smartfitness.engine.instagram.Instagram.Api
import com.ralrotia.smartfitness.engine.instagram.Instagram.Media
import com.ralrotia.smartfitness.engine.instagram.Instagram.MediaData
import com.ralrotia.smartfitness.engine.instagram.Instagram.TestUser
import com.ralrotia.smartfitness.network.ApiManager
import com.ralrotia.smartfitness.network.ApiManager.ErrorHandler
import com.ralrotia.smartfitness.network.ApiManager.ResultCompletionListener
import com.ralrotia.smartfitness.network.provider.RetrofitProvider
import org.json.JSONObject

object InstagramManager : ApiManager()
{
	var testUser: TestUser? = null

	//region Volley
	// Created lazily on first use
	private var requestQueue: RequestQueue? = null
		get()
		{
			// The queue is built on first access from the App.instance context, and every later
			// access reuses it.
			if (field == null)
			{
				field = Volley.newRequestQueue(App.instance)
			}
			return field
		}

	private fun addToRequestQueue(request: Request<*>, tag: String)
	{
		// The tag lets cancelAllRequest drop pending requests of the same kind.
		request.tag = tag
		requestQueue?.add(request)
	}

	private fun cancelAllRequest(tag: String)
	{
		requestQueue?.cancelAll(tag)
	}
	//endregion

	fun getTestUserIdAndToken(accessToken: String, completionListener: ResultCompletionListener<TestUser>)
	{
		// Any earlier token request still pending is cancelled before a new one starts.
		this.cancelAllRequest("getTestUserIdAndToken")

		// Only request the user id and token if we currently do not have it
		if (testUser != null)
			// A cached user is returned at once without a network call, so the token is never
			// refreshed here.
			return this.runCompletionHandler(completionListener, testUser!!, null)

		val body = Instagram.testUserRequestBody(accessToken)

		val listener = Response.Listener<String> { response ->
			try
			{
				val jsonObject = JSONObject(response)
				// testUser is stored before the listener runs, so later calls take the cached
				// path.
				testUser = TestUser.fromJson(jsonObject)

				runCompletionHandler(completionListener, testUser, null)
			}
			catch (ex: Exception)
			{
				ex.printStackTrace()
				// A parse failure reaches the listener as a null value with the exception's
				// message.
				runCompletionHandler(completionListener, null, ex.localizedMessage)
			}
		}

		val errorListener = Response.ErrorListener {
			runCompletionHandler(completionListener, null, it.message)
		}

		val request = Instagram.TestUserRequest(Request.Method.POST, Instagram.accessTokenUrl, body, listener, errorListener)

		this.addToRequestQueue(request, "getTestUserIdAndToken")
	}

	fun getMediaData(completionListener: ResultCompletionListener<MutableList<MediaData>>)
	{
		if (testUser == null)
			// Returns silently, so the listener is never called.
			return

		val retrofit = RetrofitProvider.retrofit(Instagram.graphUrl)
		val api = retrofit.create(Api::class.java)

		val call = api.getMediaData(accessToken = testUser!!.access_token)

		this.enqueue(call, "InstagramManager.GetMediaData") {
			onResponse = {
				val error = ErrorHandler(it).parseError()
				if (error == null)
				{
					// Only the body's data list is passed on, and the body is assumed non-null
					// when no error was parsed.
					runCompletionHandler(completionListener, it.body()!!.data, null)
				}
				else
				{
					runCompletionHandler(completionListener, null, error)
				}
			}

			onFailure = {
				runCompletionHandler(completionListener, null, it?.localizedMessage)
			}
		}
	}

	fun getMedia(mediaData: MediaData, completionListener: ResultCompletionListener<Media>)
	{
		if (testUser == null)
			return

		val retrofit = RetrofitProvider.retrofit(Instagram.graphUrl)
		val api = retrofit.create(Api::class.java)

		// The item URL is graphUrl followed directly by the id, with no separator added.
		val url = "${Instagram.graphUrl}${mediaData.id}"
		val call = api.getMedia(url, accessToken = testUser!!.access_token)

		// The tag includes the media id, so requests for different items get distinct tags.
		this.enqueue(call, "InstagramManager.GetMedia.${mediaData.id}") {
			onResponse = {
				val error = ErrorHandler(it).parseError()
				if (error == null)
				{
					runCompletionHandler(completionListener, it.body()!!, null)
				}
				else
				{
					runCompletionHandler(completionListener, null, error)
				}
			}

			onFailure = {
				runCompletionHandler(completionListener, null, it?.localizedMessage)
			}
		}
	}
}
