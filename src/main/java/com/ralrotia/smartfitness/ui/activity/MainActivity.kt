/*
 * Hosts the app's navigation graph and side drawer, and applies locale, layout direction and a
 * fixed font scale to the activity's contexts. It also runs Facebook, Google and Twitter sign-in
 * and shows a bottom banner ad. onCreate sets the locale, font scale and direction before the
 * layout is inflated. onResume fetches the NavController and reads the launching intent. Each
 * destination change rebuilds the drawer manager that gotoHome, openDrawer and
 * checkAndHandleAppLinkData use. Each login method stores the caller's SocialAuthListener, and the
 * SDK callbacks and onActivityResult later report results to it.
 */
package com.ralrotia.smartfitness.ui.activity

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.MenuItem
import android.view.View
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.navigation.NavController
import androidx.navigation.Navigation
import com.ralrotia.smartfitness.R
import com.ralrotia.smartfitness.app.App
import com.ralrotia.smartfitness.engine.IabHelper
import com.ralrotia.smartfitness.extensions.logD
import com.ralrotia.smartfitness.extensions.makeGone
import com.ralrotia.smartfitness.extensions.makeVisible
import com.ralrotia.smartfitness.extensions.setImage
import com.ralrotia.smartfitness.helper.Helper
import com.ralrotia.smartfitness.localization.ContextWrapper
import com.ralrotia.smartfitness.localization.LocaleManager
import com.ralrotia.smartfitness.model.user.UserManager
import com.ralrotia.smartfitness.network.SocialAuthListener
import com.ralrotia.smartfitness.notification.NotificationHelper
import com.ralrotia.smartfitness.ui.bodyfat.recorddetails.BodyFatRecordDetailsFragment
import com.ralrotia.smartfitness.ui.common.base.BaseActivityFragment
import com.ralrotia.smartfitness.ui.customprograms.cardio.CardioTrainingFragment
import com.ralrotia.smartfitness.ui.customprograms.circuit.CircuitTrainingFragment
import com.ralrotia.smartfitness.ui.customprograms.resistance.ResistanceTrainingFragment
import com.ralrotia.smartfitness.ui.main.MainFragment
import com.ralrotia.smartfitness.ui.measurements.history.MeasurementsHistoryFragment
import com.ralrotia.smartfitness.ui.programDetails.ProgramDetailFragment
import com.ralrotia.smartfitness.ui.workoutmode.WorkoutModeFragment
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.auth.GoogleAuthUtil
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.Scope
import com.google.android.material.navigation.NavigationView
import com.google.firebase.analytics.FirebaseAnalytics
import com.phelat.navigationresult.FragmentResultActivity
import com.twitter.sdk.android.core.Callback
import com.twitter.sdk.android.core.Result
import com.twitter.sdk.android.core.Twitter
import com.twitter.sdk.android.core.TwitterAuthConfig
import com.twitter.sdk.android.core.TwitterConfig
import com.twitter.sdk.android.core.TwitterException
import com.twitter.sdk.android.core.TwitterSession
import com.twitter.sdk.android.core.identity.TwitterAuthClient
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.activity_main.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class MainActivity : FragmentResultActivity(), NavigationView.OnNavigationItemSelectedListener {

    /**
     * Null before the first banner is built and again after hideBanner; showBanner uses that to
     * choose between building a new view and reloading the existing one.
     */
    private var adView: AdView? = null
    /**
     * Assigned only in setupNavigationDrawer, which runs from the destination-changed listener, so
     * gotoHome, openDrawer and checkAndHandleAppLinkData throw
     * UninitializedPropertyAccessException if called before the first destination change.
     */
    private lateinit var navigationDrawerManager: NavigationDrawerManager
    private var navHost: NavController? = null
    /**
     * Counts back presses on the main screen: at 0 a press shows a toast and moves it to 1, and at
     * 1 the next press finishes the activity; every destination change resets it to 0.
     */
    private var backPressCount = 0
    private val compositeDisposable = CompositeDisposable()
    /**
     * Receives the activity results and back presses that this activity does not handle itself.
     */
    var currentFragment: BaseActivityFragment? = null
    /**
     * The same manager is registered in loginWithFacebook and fed in onActivityResult, so the
     * login callback fires only when both use this one instance.
     */
    private val fbCallbackManager by lazy { CallbackManager.Factory.create() }
    private val isGoogleServiceAvailable by lazy {
        GoogleApiAvailability.getInstance()
            .isGooglePlayServicesAvailable(this) == ConnectionResult.SUCCESS
    }
    /**
     * Overwritten by every login call, so a result from an earlier, still pending login reaches
     * the most recently passed listener.
     */
    private var socialAuthListener: SocialAuthListener? = null
    /**
     * Kept so onActivityResult can hand the authorization result back to the client that started
     * it; stays null until loginWithTwitter runs.
     */
    private var twitterAuthClient: TwitterAuthClient? = null
    private lateinit var firebaseAnalytics: FirebaseAnalytics
    /**
     * Filled by handleIntent and handed out once by checkAndHandleAppLinkData, which then clears
     * it.
     */
    private var appLinkData: Uri? = null
    private var notificationDestination: Int? = null

    /**
     * Converts the container width from pixels to dp by dividing by density; for example, 1080 px
     * at density 2.75 gives 392 dp, and this is passed to the adaptive banner API for the current
     * orientation.
     */
    fun getAdSize(): AdSize {
        val display = windowManager.defaultDisplay
        val outMetrics = DisplayMetrics()
        display.getMetrics(outMetrics)

        val density = outMetrics.density

        // Fall back to the screen width while the container has not been measured yet
        var adWidthPixels = adContainerView.width.toFloat()
        if (adWidthPixels == 0f) {
            adWidthPixels = outMetrics.widthPixels.toFloat()
        }

        // toInt truncates, so 392.7 dp becomes 392.
        val adWidth = (adWidthPixels / density).toInt()
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth)
    }

    /**
     * Locale, font scale and layout direction are set before setContentView so the inflated views
     * pick them up; the font scale is pinned again on all four contexts after inflation.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        resolveLocalization()
        resolveDisplayMetrics()
        resolveLayoutDirection()
        setContentView(R.layout.activity_main)
        resolveDisplayMetrics()
        init()
        logD(Helper.string(this, R.string.folder_name))
    }

    /**
     * Every result goes first to the Facebook callback manager and the Twitter client. A Google
     * sign-in result is then handled here and not forwarded, and any other request code goes to
     * currentFragment.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        fbCallbackManager.onActivityResult(requestCode, resultCode, data)
        twitterAuthClient?.onActivityResult(requestCode, resultCode, data)
        if (requestCode == GOOGLE_SIGN_IN_REQUEST_CODE) {
            when {
                resultCode == RESULT_OK -> {
                    handleGoogleLoginResult(data)
                }
                else -> {
                    // A cancelled or failed Google sign-in is reported with both arguments null.
                    socialAuthListener?.didGoogleLogin(null, null)
                }
            }
            return
        }
        currentFragment?.onActivityResult(requestCode, resultCode, data)
    }

    override fun onResume() {
        super.onResume()
        initNavHost()
        // The destination extra is removed once it has been read, so a later resume with the same
        // intent does not queue that navigation again.
        handleIntent(intent)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposes a pending Google token request so its callbacks do not reach the listener after
        // the activity is destroyed.
        compositeDisposable.clear()
    }

    override fun getNavHostFragmentId() = R.id.nav_host_fragment

    override fun onConfigurationChanged(newConfig: Configuration) {
        // The pinned font scale is applied again before the framework dispatches the new
        // configuration.
        resolveDisplayMetrics()
        super.onConfigurationChanged(newConfig)
    }

    /**
     * An open drawer closes first. On the main screen a double press exits, the listed screens
     * handle back themselves, and all others get the default navigation.
     */
    override fun onBackPressed() {
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START)
            return
        }
        when (currentFragment) {
            is MainFragment -> {
                if (backPressCount == 0) {
                    backPressCount++
                    Helper.showToast(this, R.string.press_again_to_exit)
                } else {
                    finish()
                }
                return
            }
            is ResistanceTrainingFragment, is CircuitTrainingFragment, is CardioTrainingFragment,
            is ProgramDetailFragment, is MeasurementsHistoryFragment, is WorkoutModeFragment,
            is BodyFatRecordDetailsFragment ->{
                // The fragment decides what back does; super is not called, so no default pop
                // happens for these screens.
                currentFragment?.onBackPressed()
                return
            }
            else -> super.onBackPressed()
        }
    }

    override fun attachBaseContext(newBase: Context) {
        // The localization ContextWrapper wraps the new base, and the font scale is pinned on it
        // before it becomes the activity's base context.
        val context = ContextWrapper.wrap(newBase)
        resolveDisplayMetrics(context)
        super.attachBaseContext(context)
    }

    private fun init() {
        firebaseAnalytics = FirebaseAnalytics.getInstance(this)
        MobileAds.initialize(this) {}
        initNotification()
    }

    private fun initNotification() {
        NotificationHelper.configure(this)
    }

    /**
     * A blank imageUrl shows the placeholder instead of the avatar; otherwise the avatar image is
     * loaded from the URL.
     */
    fun updateUserInfo() {
        val user = UserManager.currentUser
        usernameView.text = user.username
        if (user.imageUrl.isNotBlank()) {
            avatarView.makeVisible()
            avatarPlaceHolderView.makeGone()
            avatarView.setImage(user.imageUrl, true)
        } else {
            avatarView.makeGone()
            avatarPlaceHolderView.makeVisible()
        }
    }

    private fun initNavHost() {
        navHost = Navigation.findNavController(this, R.id.nav_host_fragment)
        // On every destination change this re-pins the font scale, refreshes the drawer header,
        // resets the back counter, sets the drawer lock and builds a new drawer manager.
        navHost?.addOnDestinationChangedListener { _, destination, _ ->
            resolveDisplayMetrics()
            updateUserInfo()
            backPressCount = 0
            // Only mainFragment allows the drawer; LOCK_MODE_LOCKED_CLOSED keeps it shut and
            // blocks the swipe gesture everywhere else.
            if (destination.id in listOf(R.id.mainFragment))
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED)
            else
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
            setupNavigationDrawer()
        }
    }

    fun openDrawer(drawerState: DrawerState = DrawerState.NONE) {
        updateUserInfo()
        drawerLayout.openDrawer(GravityCompat.START)
        // Registers this activity as the item listener, whose onNavigationItemSelected returns
        // true for every item without acting on it.
        mainNavigationView.setNavigationItemSelectedListener(this)
        navigationDrawerManager.setDrawerState(drawerState)
    }

    fun gotoHome(state: MainFragment.State) = navigationDrawerManager.gotoHome(state)

    override fun onNavigationItemSelected(item: MenuItem) = true

    private fun setupNavigationDrawer() {
        // initNavHost runs here if navHost is still null, so the !! relies on findNavController
        // having returned a controller.
        if (navHost == null) initNavHost()
        // A new manager replaces the previous one on each call, bound to the current
        // NavController.
        navigationDrawerManager = NavigationDrawerManager(this, navHost!!)
        navigationDrawerManager.setupListeners()
    }

    private fun resolveDisplayMetrics() {
        // Each of the activity, application, base and App.instance contexts has its own Resources,
        // so each one gets pinned separately.
        resolveDisplayMetrics(this)
        resolveDisplayMetrics(applicationContext)
        resolveDisplayMetrics(baseContext)
        resolveDisplayMetrics(App.instance)
    }

    // Pins the font scale to 1 so system font size settings do not affect the layout
    private fun resolveDisplayMetrics(context: Context) {
        try {
            val configuration = Configuration(context.resources.configuration)
            configuration.fontScale = 1.0f
            val localDisplayMetrics = context.resources.displayMetrics
            // With fontScale fixed at 1, scaledDensity equals density; for example, density 3.0
            // gives scaledDensity 3.0, so sp sizes render the same as dp.
            localDisplayMetrics.scaledDensity = configuration.fontScale * localDisplayMetrics.density
            // densityDpi is kept at the density bucket of this context's display metrics.
            configuration.densityDpi = localDisplayMetrics.densityDpi
            context.resources.updateConfiguration(configuration, localDisplayMetrics)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun resolveLayoutDirection() {
        // Layout is RTL only when LocaleManager.isIw() is true; otherwise LTR is forced whatever
        // the system locale is.
        if (LocaleManager.isIw()) window.decorView.layoutDirection = View.LAYOUT_DIRECTION_RTL
        else window.decorView.layoutDirection = View.LAYOUT_DIRECTION_LTR
    }

    private fun resolveLocalization() {
        // The same four contexts are updated as in resolveDisplayMetrics, so each Resources
        // instance uses the chosen locale.
        LocaleManager.updateConfiguration(this)
        LocaleManager.updateConfiguration(applicationContext)
        LocaleManager.updateConfiguration(baseContext)
        LocaleManager.updateConfiguration(App.instance)
    }

    fun checkAndHandleAppLinkData(): Uri? {
        // Opens the program-received screen when an app link is pending.
        if (appLinkData != null) navigationDrawerManager.gotoProgramReceived()
        // A tapped notification's screen opens once, after the start has signed the user in.
        notificationDestination?.let { navHost?.navigate(it) }
        notificationDestination = null
        // apply takes its receiver, the current Uri, before the block sets the field to null, so
        // the old value is returned and a second call returns null.
        return appLinkData.apply { appLinkData = null }
    }

    private fun handleIntent(intent: Intent) {
        val action = intent.action
        appLinkData = intent.data
        if (intent.hasExtra(NotificationHelper.DESTINATION_KEY)) {
            // The default 0 is never used, because hasExtra has already been checked.
            notificationDestination = intent.getIntExtra(NotificationHelper.DESTINATION_KEY, 0)
            intent.removeExtra(NotificationHelper.DESTINATION_KEY)
        }
    }

    /**
     * Registers a fresh callback on each call. Success passes the access token, cancel calls the
     * listener with its default arguments, and an error passes the exception's message.
     */
    fun loginWithFacebook(socialAuthListener: SocialAuthListener) {
        this.socialAuthListener = socialAuthListener
        LoginManager.getInstance()
            .registerCallback(fbCallbackManager, object : FacebookCallback<LoginResult> {
                override fun onSuccess(loginResult: LoginResult) {
                    handleFacebookToken(loginResult.accessToken.token)
                }

                override fun onCancel() {
                    socialAuthListener.didFacebookLogin()
                }

                override fun onError(error: FacebookException?) {
                    socialAuthListener.didFacebookLogin(null, error?.localizedMessage)
                }
            })
        val permissions =
            listOf("email", "public_profile", "user_photos", "instagram_basic", "pages_show_list")
        // Logging out first makes the SDK ask for login and permissions again instead of reusing
        // the previous session.
        LoginManager.getInstance().logOut()
        LoginManager.getInstance().logInWithReadPermissions(this, permissions)
    }

    private fun handleFacebookToken(accessToken: String) {
        socialAuthListener?.didFacebookLogin(accessToken)
    }

    /**
     * Signing out before launching makes the account chooser appear each time; the result comes
     * back in onActivityResult under GOOGLE_SIGN_IN_REQUEST_CODE.
     */
    fun loginWithGoogle(socialAuthListener: SocialAuthListener) {
        this.socialAuthListener = socialAuthListener
        val gso = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .requestServerAuthCode("GOOGLE_SERVER_CLIENT_ID.apps.googleusercontent.com")
            .requestEmail()
            .requestProfile()
            .requestScopes(Scope("profile"), Scope("email"))
            .build()
        val emailAuthClient = GoogleSignIn.getClient(this, gso) ?: return
        emailAuthClient.signOut().addOnCompleteListener {
            startActivityForResult(emailAuthClient.signInIntent, GOOGLE_SIGN_IN_REQUEST_CODE)
        }
    }

    /**
     * Takes the signed-in account from the result intent, then fetches its OAuth token on the io
     * scheduler. The token or the error message goes to the listener on the main thread, and the
     * subscription is tracked so onDestroy can dispose it.
     */
    private fun handleGoogleLoginResult(data: Intent?) {
        if (data == null) return
        val task = GoogleSignIn.getSignedInAccountFromIntent(data)
        val acc = task.getResult(ApiException::class.java)
        compositeDisposable.add(getGoogleToken(acc)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                socialAuthListener?.didGoogleLogin(it)
            }, {
                it.printStackTrace()
                socialAuthListener?.didGoogleLogin(null, it.localizedMessage)
            })
        )
    }

    /**
     * GoogleAuthUtil.getToken blocks, which is why the caller subscribes on Schedulers.io(). A
     * null account trips the !!, and that exception is caught and emitted as an error.
     */
    private fun getGoogleToken(googleSignInAcc: GoogleSignInAccount?): Single<String> {
        return Single.create<String> { emitter ->
            try {
                val token = GoogleAuthUtil.getToken(
                    this@MainActivity,
                    googleSignInAcc?.account!!,
                    "oauth2:profile email"
                )
                // A null or blank token is turned into an error, so the listener never receives an
                // empty token.
                if(token.isNullOrBlank()) throw NullPointerException("GoogleToken is Null")
                emitter.onSuccess(token)
            } catch (e: Exception) {
                emitter.onError(e)
            }
        }
    }

    /**
     * Initializes the Twitter SDK with keys from string resources on every call, then stores the
     * new auth client so onActivityResult can forward its result.
     */
    fun loginWithTwitter(socialAuthListener: SocialAuthListener) {
        this.socialAuthListener = socialAuthListener
        val authConfig = TwitterAuthConfig(
            getString(R.string.twitter_consumer_key),
            getString(R.string.twitter_consumer_secret)
        )
        val config =
            TwitterConfig.Builder(this).twitterAuthConfig(authConfig)
                .build()
        Twitter.initialize(config)

        twitterAuthClient = TwitterAuthClient().apply {
            authorize(this@MainActivity, object : Callback<TwitterSession>() {
                override fun success(result: Result<TwitterSession>) {
                    handleTwitterSession(
                        result.data,
                        result.data.authToken.token,
                        result.data.authToken.secret
                    )
                }

                override fun failure(exception: TwitterException?) {
                    // A failure whose message contains "cancel" (case-sensitive) is reported as a
                    // cancel with default arguments; any other failure passes its message as the
                    // third argument.
                    if (exception != null && exception.message!!.contains("cancel"))
                        this@MainActivity.socialAuthListener?.didTwitterLogin()
                    else this@MainActivity.socialAuthListener?.didTwitterLogin(
                        null,
                        null,
                        exception?.localizedMessage
                    )
                }
            })
        }
    }

    private fun handleTwitterSession(
        session: TwitterSession,
        accessToken: String,
        secretKey: String
    ) {
        socialAuthListener?.didTwitterLogin(accessToken, secretKey)
    }

    /**
     * Pauses and destroys the banner, and setting it to null lets showBanner build a new one next
     * time.
     */
    fun hideBanner() {
        adView?.pause()
        adView?.destroy()
        adView = null
        adContainerView.removeAllViews()
    }

    fun showBanner() {
        // Users who have purchased never see the banner; any existing one is torn down instead.
        if (IabHelper.isPurchased()) {
            hideBanner()
            return
        }

        // An existing banner is only reloaded, not rebuilt.
        if (adView != null) {
            loadAd()
            return
        }
        adContainerView.makeVisible()
        // Polls every 100 ms on a background dispatcher until the container has a width. The
        // AdView is then built on the main thread through MainScope, since it is a view.
        GlobalScope.launch(Dispatchers.Default) {
            // Wait until the container has been laid out so the adaptive banner width is known
            while (adContainerView.width <= 0) {
                delay(100)
            }
            MainScope().launch {
                adView = AdView(this@MainActivity).also { adContainerView.addView(it) }
                adView?.apply {
                    adUnitId = Helper.string(this@MainActivity, R.string.admob_bottom_banner_id)
                    adSize = this@MainActivity.getAdSize()
                    adListener = object : AdListener() {
                        override fun onAdFailedToLoad(p0: LoadAdError?) {
                            logD(p0)
                            // Each failed load immediately requests another one.
                            loadAd()
                        }
                    }
                }
                loadAd()
            }
        }
    }

    /**
     * Does nothing while adView is null.
     */
    fun loadAd() {
        val adRequest = AdRequest.Builder().build()
        adView?.loadAd(adRequest)
    }

    companion object {
        /**
         * Marks the Google sign-in result in onActivityResult; results with any other code are
         * passed on to currentFragment.
         */
        private const val GOOGLE_SIGN_IN_REQUEST_CODE = 111
    }
}
