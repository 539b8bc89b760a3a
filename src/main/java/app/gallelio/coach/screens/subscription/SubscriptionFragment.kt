/*
 * Runs the subscription offer screen: once the view exists it connects a Play Billing client and
 * chooses a path from the setup result and the device country. The store path checks existing
 * store purchases and the server subscription, fills three plan cards from the server plan list,
 * and then adds store prices and click handlers that launch the billing flow. The fallback path
 * (billingUnavailable) relies only on the server and shows a single plan that opens a payment
 * screen. A finished purchase goes through purchaseUpdateListener to the server, is saved to
 * SharedPreferences and acknowledged, and then moveToNext decides where to go. A looping raw video
 * plays through ExoPlayer, built and released by the lifecycle callbacks, and billing callbacks
 * are posted with runOnUiThread before they touch views.
 */
package app.gallelio.coach.screens.subscription

import android.content.Context
import android.content.SharedPreferences
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.telephony.TelephonyManager
import android.text.Editable
import android.text.Html
import android.text.InputFilter
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.cardview.widget.CardView
import androidx.core.content.edit
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.get
import androidx.navigation.fragment.findNavController
import app.gallelio.coach.R
import app.gallelio.coach.app.App
import app.gallelio.coach.databinding.FragmentSubscriptionBinding
import app.gallelio.coach.extensions.navigateSafe
import app.gallelio.coach.models.ResponseSub
import app.gallelio.coach.screens.main.profile.ProfileViewModel
import app.gallelio.coach.util.CoachMetrics
import app.gallelio.coach.util.Snack
import app.gallelio.coach.util.options
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.upstream.RawResourceDataSource
import com.google.android.exoplayer2.util.Util
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import javax.inject.Inject
import kotlin.comparisons.compareValues

class SubscriptionFragment : Fragment() {

    /**
     * Filled by App.appComponent.inject in onCreateView, so it must not be read earlier; holds
     * current_sub_expiration_date, current_sub_auto_renewing and is_on_review.
     */
    @Inject
    lateinit var preferences: SharedPreferences

    /**
     * Assigned only in moveToNext, so it stays uninitialized until a purchase has been
     * acknowledged.
     */
    private lateinit var profileViewModel: ProfileViewModel
    /**
     * Scoped to the host activity, so any fragment of the same activity asking
     * ViewModelProvider(requireActivity()) gets this same instance and its state.
     */
    private lateinit var subViewModel: SubViewModel

    /**
     * Built in connectBilling and ended and set to null in onDestroy; every use goes through ?. so
     * calls after onDestroy do nothing.
     */
    private var billingClient: BillingClient? = null
    private var player: SimpleExoPlayer? = null
    /**
     * Becomes true once store product details load with OK and is never reset; from then on
     * onPause only pauses the player instead of releasing it, and onResume restarts the kept
     * player.
     */
    private var pause = false
    private lateinit var binding: FragmentSubscriptionBinding

    /**
     * Receives the outcome of launchBillingFlow started in subscribe and hops to the UI thread
     * before touching views or LiveData.
     */
    private val purchaseUpdateListener = PurchasesUpdatedListener { billingResult, list ->
        activity?.runOnUiThread {
            when (billingResult.responseCode) {
                BillingClient.BillingResponseCode.OK -> {
                    // Only the first purchase of the delivered list is processed; a null list ends
                    // the callback without changes.
                    val purchase = list?.first() ?: return@runOnUiThread
                    subViewModel.isLoading.set(true)
                    try {
                        // Observers left on currentSub by earlier checks are removed first, so
                        // only the handler below reacts to the sendSub response.
                        subViewModel.currentSub.removeObservers(viewLifecycleOwner)
                        subViewModel.sendSub(purchase)
                        CoachMetrics.activateSub(purchase.products.first())
                        // The chain runs in this order: save the server result, then acknowledge,
                        // and the acknowledge callback calls moveToNext, so navigation happens
                        // only after the server accepted the purchase.
                        subViewModel.currentSub.observe(viewLifecycleOwner) {
                            it.onResult(
                                { result ->
                                    result?.let {
                                        saveSubscription(result)
                                        acknowledgePurchase(purchase.purchaseToken)
                                    }
                                },
                                { error ->
                                    Snack.showError(
                                        requireView(),
                                        requireContext(),
                                        error?.message
                                    )
                                }
                            )
                        }
                    } catch (ignore: IllegalStateException) {
                    }
                }
                // A cancelled flow leaves the screen as it is, with no message.
                BillingClient.BillingResponseCode.USER_CANCELED -> {
                    return@runOnUiThread
                }
                else -> {
                    // Every other response code shows a generic error and logs the billing debug
                    // message.
                    Snack.showError(requireView(), requireContext(), "Failed")
                    Log.e("billing", billingResult.debugMessage)
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Injection must happen before anything reads preferences, which onViewCreated does
        // indirectly through connectBilling.
        App.appComponent.inject(this)
        binding = DataBindingUtil.inflate(
            inflater,
            R.layout.fragment_subscription,
            container,
            false
        )
        subViewModel = ViewModelProvider(requireActivity()).get()
        // Lets the layout's binding expressions read subViewModel.
        binding.viewModel = subViewModel

        // Applies the binding right away, so the first frame already reflects the view model
        // state.
        binding.executePendingBindings()
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        CoachMetrics.viewSubs()

        // Starts the whole loading chain; the plan cards get filled only after the asynchronous
        // billing setup reports back.
        connectBilling()

        binding.subPolicy.setText(
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                Html.fromHtml(getString(R.string.sub_bighint), Html.FROM_HTML_MODE_LEGACY)
            else
                Html.fromHtml(getString(R.string.sub_bighint))
        )
        // Without this movement method, links in the HTML policy text would render but could not
        // be tapped.
        binding.subPolicy.movementMethod = LinkMovementMethod.getInstance()

        val promo = requireView().findViewById<EditText>(R.id.promo)
        // AllCaps is appended to the existing filters rather than replacing them, so any filters
        // from the layout stay active while the code is upper-cased as it is typed.
        promo.filters = promo.filters + InputFilter.AllCaps()
        promo.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {}

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            // Any edit resets the field to the normal color and arrow icon, which clears the
            // failed state that loadSubs sets on a 404.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                requireView().findViewById<EditText>(R.id.promo).setTextColor(
                    Color.parseColor(
                        "#1c406b"
                    )
                )
                requireView().findViewById<ImageView>(R.id.promo_check)
                    .setImageResource(R.drawable.arrow_code)
            }
        })

        requireView().findViewById<ImageView>(R.id.promo_check).setOnClickListener {
            // The text color acts as the state flag: the error color means the last code failed,
            // so a tap clears the field; otherwise a tap submits the code. The hex values here, in
            // onTextChanged and in loadSubs must match.
            if (requireView().findViewById<EditText>(R.id.promo).currentTextColor == Color.parseColor(
                    "#ff5d5d"
                )
            ) {
                requireView().findViewById<EditText>(R.id.promo).setText("")
                requireView().findViewById<ImageView>(R.id.promo_check)
                    .setImageResource(R.drawable.arrow_code)
            } else
                checkPromo(requireView().findViewById<EditText>(R.id.promo).text.toString())
        }

        // Closes the whole host activity rather than popping a navigation entry.
        requireView().findViewById<ImageView>(R.id.sub_close).setOnClickListener {
            requireActivity().finish()
        }

        // Restore only shows an informational dialog; no store query is made here.
        requireView().findViewById<TextView>(R.id.sub_restore).setOnClickListener {
            MaterialAlertDialogBuilder(requireContext())
                .setMessage(R.string.sub_restore_message)
                .setPositiveButton(R.string.dialog_ok) { dialogInterface, _ ->
                    dialogInterface.dismiss()
                }
                .create().show()
        }
    }

    /**
     * Runs after a purchase is acknowledged: it reloads the profile and routes on
     * profileViewModel.error. "fill" opens pickage with fill=true. Any other value opens pickage
     * without fill when the birthdate is missing, and finishes the activity otherwise. The failure
     * branch finishes the activity.
     */
    private fun moveToNext() {
        subViewModel.isLoading.set(true)

        profileViewModel = ViewModelProvider(requireActivity()).get()
        profileViewModel.loadProfile()
        try {
            profileViewModel.error.observe(
                viewLifecycleOwner,
                Observer {
                    it.onResult(
                        { error ->
                            if (error == "fill") {
                                openPickageFragment(true)
                                // This early return skips the isLoading reset below, so the
                                // loading state stays on while navigating.
                                return@onResult
                            } else {
                                val profile = profileViewModel.profile.get()
                                if (profile?.birthdate == null) {
                                    try {
                                        // Removing the observer before navigating keeps later
                                        // emissions of error from navigating a second time.
                                        profileViewModel.error.removeObservers(viewLifecycleOwner)
                                    } catch (ignore: IllegalStateException) {
                                    }
                                    openPickageFragment()
                                } else
                                    requireActivity().finish()
                            }
                            subViewModel.isLoading.set(false)
                        },
                        {
                            requireActivity().finish()
                        }
                    )
                }
            )
        } catch (ignore: IllegalStateException) {
        }
    }

    /**
     * Passes the fill flag to the pickage destination as the "fill" argument, using the shared
     * navigation options.
     */
    fun openPickageFragment(withFill: Boolean = false) {
        val args = Bundle().apply {
            putBoolean("fill", withFill)
        }
        findNavController().navigate(
            R.id.action_subscription_to_pickage,
            args,
            options
        )
    }

    /**
     * The result is not observed here; the failed-code styling is applied by the subsList observer
     * in loadSubs when that list reports a 404.
     */
    private fun checkPromo(promocode: String) {
        CoachMetrics.usePromocode(promocode)
        subViewModel.checkPromoCode(promocode)
    }

    /**
     * Fills the first three card titles and descriptions from the server list by position; missing
     * entries leave their text null. On success it calls querySkuDetails, and setActive=false
     * stops that step before prices and purchase handlers are set, which getSubsDisabled relies
     * on.
     */
    fun loadSubs(setActive: Boolean) {
        subViewModel.loadSubs()
        try {
            subViewModel.subsList.observe(viewLifecycleOwner) {
                it.onResult({ subs ->
                    requireView().findViewById<TextView>(R.id.name_1).text =
                        subs?.getOrNull(0)?.title
                    requireView().findViewById<TextView>(R.id.desc_1).text =
                        subs?.getOrNull(0)?.description
                    requireView().findViewById<TextView>(R.id.name_2).text =
                        subs?.getOrNull(1)?.title
                    requireView().findViewById<TextView>(R.id.desc_2).text =
                        subs?.getOrNull(1)?.description
                    requireView().findViewById<TextView>(R.id.name_3).text =
                        subs?.getOrNull(2)?.title
                    requireView().findViewById<TextView>(R.id.desc_3).text =
                        subs?.getOrNull(2)?.description

                    querySkuDetails(setActive)
                }, { error ->
                    if (error?.code == 404) {
                        requireView().findViewById<EditText>(R.id.promo).setTextColor(
                            Color.parseColor(
                                "#ff5d5d"
                            )
                        )
                        requireView().findViewById<ImageView>(R.id.promo_check)
                            .setImageResource(R.drawable.ic_clear)
                    }
                    Snack.showError(requireView(), requireContext(), error?.message)
                })
            }
        } catch (ignore: IllegalStateException) {
        }
    }

    /**
     * Used on the server-only path: it shows only the first plan with a fixed price text, because
     * no store details are queried here, and then enableCustomSub decides what the monthly card
     * does. checkSub passes false when the server already has a subscription and true on a 404.
     */
    fun loadCustom(enabled: Boolean) {
        subViewModel.loadSubs()
        try {
            subViewModel.subsList.observe(viewLifecycleOwner) {
                it.onResult({ subs ->
                    requireView().findViewById<TextView>(R.id.name_1).text =
                        subs?.getOrNull(0)?.title
                    requireView().findViewById<TextView>(R.id.desc_1).text =
                        subs?.getOrNull(0)?.description
                    requireView().findViewById<TextView>(R.id.price_1)?.text = "349 РУБ."

                    enableCustomSub(enabled)
                }, { error ->
                    Snack.showError(requireView(), requireContext(), error?.message)
                })
            }
        } catch (e: IllegalStateException) {
            // Unlike the other observers in this class, this one prints the exception.
            e.printStackTrace()
        }
    }

    /**
     * The acknowledge response is only logged; moveToNext runs whatever the code is, posted to the
     * UI thread because it touches views and observers.
     */
    private fun acknowledgePurchase(purchaseToken: String) {
        val params = AcknowledgePurchaseParams.newBuilder()
            .setPurchaseToken(purchaseToken)
            .build()
        billingClient?.acknowledgePurchase(params) { ackPurchaseResult ->
            Log.i(
                "sub",
                "purchase acknowledge " + ackPurchaseResult.responseCode + " " + ackPurchaseResult.debugMessage
            )
            requireActivity().runOnUiThread {
                moveToNext()
            }
        }
    }

    private fun connectBilling() {
        subViewModel.isLoading.set(true)
        billingClient = BillingClient.newBuilder(requireActivity())
            .setListener(purchaseUpdateListener)
            .enablePendingPurchases()
            .build()
        billingClient?.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                // Routing example: setup OK with country "de" goes to tryToCheckExistingSub; "ru",
                // or a locale tag list such as "en-US,ru-RU" from getLanguage, goes to
                // billingUnavailable; a null country also takes the store path; a failed setup
                // always goes to billingUnavailable.
                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                    val country = getUserCountry()
                    if (country != null && country.contains("ru", true)) {
                        billingUnavailable()
                    } else {
                        tryToCheckExistingSub()
                    }
                } else {
                    billingUnavailable()
                }
            }

            // A dropped connection is not restarted here; querySkuDetails maps a
            // SERVICE_DISCONNECTED result to the Service unavailable message.
            override fun onBillingServiceDisconnected() {}
        })
    }

    fun billingUnavailable() {
        // The default is true, so a missing is_on_review key shows the error; only a stored false
        // falls back to the server check.
        if (!preferences.getBoolean("is_on_review", true)) {
            checkSub()
        } else {
            Snack.showError(requireView(), "Service unavailable")
        }
    }

    /**
     * On N and later this returns every configured locale as a comma-joined tag list, for example
     * "en-US,ru-RU"; earlier versions return the single primary tag. getUserCountry uses it as its
     * last fallback.
     */
    private fun getLanguage() =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            requireContext().resources.configuration.locales.toLanguageTags()
        } else {
            requireContext().resources.configuration.locale.toLanguageTag()
        }

    /**
     * Tries sources in order: a two-letter SIM country, then a two-letter network country on
     * non-CDMA phones, then the locale tags. A CDMA phone without a SIM code, or any exception,
     * gives null.
     */
    private fun getUserCountry(): String? {
        try {
            val telephonyManager =
                requireContext().getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
            val simCountry = telephonyManager.simCountryIso
            if (simCountry != null && simCountry.length == 2) { // SIM country code is available
                return simCountry.lowercase()
            } else if (telephonyManager.phoneType != TelephonyManager.PHONE_TYPE_CDMA) { // not a CDMA phone
                val networkCountry = telephonyManager.networkCountryIso
                if (networkCountry != null && networkCountry.length == 2) { // network country code is available
                    return networkCountry.lowercase()
                } else {
                    return getLanguage()
                }
            }
        } catch (e: Exception) {
        }
        return null
    }

    /**
     * Server-only check: an existing subscription is saved and loadCustom(false) shows the plan as
     * already owned; a 404 calls loadCustom(true) so it can be bought; other errors show their
     * message.
     */
    private fun checkSub() {
        subViewModel.checkSub()
        // Posted to the UI thread because this path starts from the billing setup callback.
        requireActivity().runOnUiThread {
            try {
                subViewModel.currentSub.observe(viewLifecycleOwner) {
                    it.onResult({ sub ->
                        if (sub != null) {
                            saveSubscription(sub)
                            loadCustom(false)
                        }
                    }, { error ->
                        when (error?.code) {
                            999 ->
                                Snack.showError(
                                    requireView(),
                                    requireContext(),
                                    error.message
                                )
                            404 -> loadCustom(true)
                            else ->
                                Snack.showError(
                                    requireView(),
                                    requireContext(),
                                    error?.message
                                )
                        }
                    })
                }
            } catch (ignore: IllegalStateException) {
            }
        }
    }

    /**
     * Reduces the screen to the single monthly card: it hides the free period, promo, three-month
     * and yearly cards and the restore link, swaps the policy text, ends loading and starts the
     * video.
     */
    fun enableCustomSub(enabled: Boolean) {
        player?.playWhenReady = true
        subViewModel.isLoading.set(false)
        requireView().findViewById<TextView>(R.id.free_period)?.visibility = View.GONE
        requireView().findViewById<LinearLayout>(R.id.layout_promo)?.visibility = View.GONE
        requireView().findViewById<CardView>(R.id.monthree)?.visibility = View.GONE
        requireView().findViewById<CardView>(R.id.yearly)?.visibility = View.GONE
        requireView().findViewById<TextView>(R.id.sub_restore)?.visibility = View.GONE
        binding.subPolicy.setText(
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                Html.fromHtml(getString(R.string.sub_custom_bighint), Html.FROM_HTML_MODE_LEGACY)
            else
                Html.fromHtml(getString(R.string.sub_custom_bighint))
        )

        // With enabled the card records a metric and opens the payment destination; otherwise it
        // shows the already-owned message.
        requireView().findViewById<CardView>(R.id.monthly)?.setOnClickListener {
            if (enabled) {
                CoachMetrics.subOneMonth()
                findNavController().navigateSafe(R.id.sub_payment)
            } else
                Snack.showError(
                    requireView(),
                    requireContext(),
                    getString(R.string.sub_already_owned)
                )
        }
    }

    private fun tryToCheckExistingSub() {
        // "subs" is the string value of BillingClient.ProductType.SUBS, so only subscription
        // purchases are returned.
        val params = QueryPurchasesParams.newBuilder().setProductType("subs").build()
        billingClient?.queryPurchasesAsync(params) { _, purchases ->
            requireActivity().runOnUiThread {
                // The billing result is ignored; only the purchase list decides the path.
                if (purchases.isEmpty()) {
                    subViewModel.checkSub()
                    try {
                        subViewModel.currentSub.observe(viewLifecycleOwner) {
                            it.onResult({ sub ->
                                if (sub != null) {
                                    saveSubscription(sub)
                                    // A renewable server subscription disables buying, while a
                                    // non-renewable one still lets the user pick a plan.
                                    if (sub.renewable) {
                                        getSubsDisabled()
                                    } else
                                        loadSubs(true)
                                }
                            }, { error ->
                                when (error?.code) {
                                    999 ->
                                        Snack.showError(
                                            requireView(),
                                            requireContext(),
                                            error.message
                                        )
                                    404 -> loadSubs(true)
                                    else ->
                                        Snack.showError(
                                            requireView(),
                                            requireContext(),
                                            error?.message
                                        )
                                }
                            })
                        }
                    } catch (ignore: IllegalStateException) {
                    }
                } else {
                    // Each store purchase is sent to the server, and any auto-renewing one
                    // switches the cards to the disabled toast; loadSubs(true) then runs whatever
                    // the loop did.
                    for (purchase in purchases) {
                        updateSubOnServer(purchase)
                        if (purchase.isAutoRenewing) {
                            getSubsDisabled()
                        }
                    }
                    loadSubs(true)
                }
            }
        }
    }

    /**
     * Uses the KTX edit block, which applies asynchronously by default; updateSubOnServer reads
     * the expiration key to tell whether a subscription was already stored.
     */
    fun saveSubscription(sub: ResponseSub) {
        preferences.edit {
            putString("current_sub_expiration_date", sub.expiration_date)
            putBoolean("current_sub_auto_renewing", sub.renewable)
        }
    }

    /**
     * Syncs one store purchase with the server. If no expiration date was stored before, the first
     * result is saved and the activity finishes; for example, a fresh install that finds a store
     * purchase closes the screen. Later results are only saved.
     */
    private fun updateSubOnServer(purchase: Purchase) {
        subViewModel.updateSub(purchase)
        try {
            subViewModel.currentSub.observe(viewLifecycleOwner) {
                it.onResult({ sub ->
                    if (sub != null) {
                        CoachMetrics.activateSub(sub.product_id)
                        if (preferences.getString("current_sub_expiration_date", null) == null) {
                            saveSubscription(sub)
                            requireActivity().finish()
                        } else saveSubscription(sub)
                    }
                }, { error ->
                    when (error?.code) {
                        999 -> Snack.showError(requireView(), requireContext(), error.message)
                        404 -> {
                            // Falls back to the already-owned string when the 404 carries no
                            // message.
                            val message = error.message ?: getString(R.string.sub_already_owned)
                            Snack.showError(requireView(), requireContext(), message)
                        }
                        else ->
                            Snack.showError(
                                requireView(), requireContext(),
                                error?.message
                            )
                    }
                })
            }
        } catch (ignore: IllegalStateException) {
        }
    }

    /**
     * loadSubs(false) fills the names without prices or purchase handlers, and all three cards
     * then share one toast instance that is shown on every tap.
     */
    fun getSubsDisabled() {
        loadSubs(false)
        val toast = Toast.makeText(
            requireContext(),
            getString(R.string.subs_disabled),
            Toast.LENGTH_LONG
        )
        requireView().findViewById<CardView>(R.id.monthly)?.setOnClickListener { toast.show() }
        requireView().findViewById<CardView>(R.id.monthree)?.setOnClickListener { toast.show() }
        requireView().findViewById<CardView>(R.id.yearly)?.setOnClickListener { toast.show() }
    }

    /**
     * Builds the product query from the product ids in the server plan list, in that order; if the
     * list is not loaded yet, the query holds no products.
     */
    fun querySkuDetails(setActive: Boolean) {
        val products = arrayListOf<QueryProductDetailsParams.Product>()
        subViewModel.subsList.get()?.forEach {
            val product = QueryProductDetailsParams.Product.newBuilder()
                .setProductId(it.product_id)
                .setProductType("subs")
                .build()
            products.add(product)
        }
        val detailsParams = QueryProductDetailsParams.newBuilder()
            .setProductList(products)
            .build()

        try {
            billingClient?.queryProductDetailsAsync(detailsParams) { result, skuDetailsList ->
                activity?.runOnUiThread {
                    when (result.responseCode) {
                        BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED,
                        BillingClient.BillingResponseCode.SERVICE_DISCONNECTED,
                        BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE,
                        BillingClient.BillingResponseCode.BILLING_UNAVAILABLE,
                        BillingClient.BillingResponseCode.ITEM_UNAVAILABLE -> {
                            Snack.showError(requireView(), "Service unavailable")
                        }
                        BillingClient.BillingResponseCode.ERROR, BillingClient.BillingResponseCode.DEVELOPER_ERROR -> {
                            Snack.showError(requireView(), "Unexpected error")
                        }
                        BillingClient.BillingResponseCode.OK -> {

                            // Loading ends and the video starts even when setActive is false;
                            // pause becomes true, so the player now survives onPause.
                            subViewModel.isLoading.set(false)
                            player?.playWhenReady = true
                            pause = true
                            if (!setActive)
                                return@runOnUiThread

                            // Sorts by the price of the first pricing phase, ascending;
                            // compareValues puts null prices first. Example: 2990000, 24990000 and
                            // 7990000 micros land on price_1, price_2 and price_3 as 2990000,
                            // 7990000 and 24990000. Titles follow the server order, so the cards
                            // match only if the server lists plans cheapest first.
                            if (skuDetailsList.size > 1) {
                                skuDetailsList.sortWith { o1, o2 ->
                                    compareValues(
                                        getPricing(o1)?.priceAmountMicros,
                                        getPricing(o2)?.priceAmountMicros
                                    )
                                }
                            }

                            // Each card is bound to the product at its sorted position; a missing
                            // product leaves that card's price and handler unchanged.
                            skuDetailsList.getOrNull(0)?.let {
                                requireView().findViewById<TextView>(R.id.price_1).text =
                                    getPricing(it)?.formattedPrice
                                requireView().findViewById<CardView>(R.id.monthly).setOnClickListener { _ ->
                                    CoachMetrics.subOneMonth()
                                    subscribe(it)
                                }
                            }

                            skuDetailsList.getOrNull(1)?.let {
                                requireView().findViewById<TextView>(R.id.price_2).text =
                                    getPricing(it)?.formattedPrice
                                requireView().findViewById<CardView>(R.id.monthree)
                                    .setOnClickListener { _ ->
                                        CoachMetrics.subThreeMonths()
                                        subscribe(it)
                                    }
                            }

                            skuDetailsList.getOrNull(2)?.let {
                                requireView().findViewById<TextView>(R.id.price_3).text =
                                    getPricing(it)?.formattedPrice
                                requireView().findViewById<CardView>(R.id.yearly)
                                    .setOnClickListener { _ ->
                                        CoachMetrics.subYear()
                                        subscribe(it)
                                    }
                            }
                        }
                        else -> {
                        }
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Reads the first phase of the first offer only; returns null when the product has no
     * subscription offers, and both the sort and the displayed price use this phase.
     */
    fun getPricing(productDetails: ProductDetails): ProductDetails.PricingPhase? {
        return productDetails.subscriptionOfferDetails?.get(0)?.pricingPhases?.pricingPhaseList?.get(
            0
        )
    }

    private fun subscribe(productDetails: ProductDetails) {
        CoachMetrics.pressSub(productDetails.productId)

        // A product without subscription offers returns here without launching anything, although
        // pressSub has already been recorded.
        val token = productDetails.subscriptionOfferDetails?.get(0)?.offerToken ?: return
        val productDetailsParamsList = listOf(
            BillingFlowParams.ProductDetailsParams.newBuilder()
                .setProductDetails(productDetails)
                .setOfferToken(token)
                .build()
        )
        val billingFlowParams = BillingFlowParams.newBuilder()
            .setProductDetailsParamsList(productDetailsParamsList)
            .build()
        // The outcome arrives through purchaseUpdateListener, not through this call's return
        // value.
        billingClient?.launchBillingFlow(requireActivity(), billingFlowParams)
    }

    /**
     * Builds a looping player for the raw subscribe video and attaches it to the image view;
     * playback starts only once playWhenReady is set, by querySkuDetails, enableCustomSub or
     * onResume.
     */
    private fun initPlayer() {
        player = SimpleExoPlayer.Builder(requireContext()).build()
        val dataSourceFactory = DefaultDataSourceFactory(
            requireContext(),
            Util.getUserAgent(requireContext(), "simpleExoPlayer")
        )
        val mediaItem =
            MediaItem.fromUri(RawResourceDataSource.buildRawResourceUri(R.raw.subscribe))
        val mediaSource =
            ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(mediaItem)
        player?.apply {
            setMediaSource(mediaSource)
            prepare()
        }
        requireView().findViewById<PlayerView>(R.id.image)?.player = player
        player?.repeatMode = Player.REPEAT_MODE_ALL
    }

    private fun releasePlayer() {
        player?.stop()
        player?.release()
        requireView().findViewById<PlayerView>(R.id.image)?.player = null
        // Setting this to null is what makes onStart and onResume build a new player next time.
        player = null
    }

    override fun onStart() {
        super.onStart()
        // Above API 23 the player is built here; on 23 and lower onResume builds it instead.
        if (Util.SDK_INT > 23) {
            initPlayer()
            requireView().findViewById<PlayerView>(R.id.image)?.onResume()
        }
    }

    /**
     * Example: after prices load and the app is sent to the background, onStop releases the
     * player; on return above API 23 onStart rebuilds it and this branch only sets playWhenReady.
     */
    override fun onResume() {
        super.onResume()
        // Once prices are loaded, resume only restarts playback of a kept player; otherwise a new
        // player is built unless onStart has already built one.
        if (pause) {
            if (player != null)
                player?.playWhenReady = true
            else
                initPlayer()
        } else if (player == null) {
            initPlayer()
        }

        requireView().findViewById<PlayerView>(R.id.image)?.onResume()
    }

    override fun onPause() {
        super.onPause()
        // On API 23 and lower nothing happens here, and onStop does the release.
        if (Util.SDK_INT > 23) {
            requireView().findViewById<PlayerView>(R.id.image)?.onPause()
            if (pause) {
                // Once prices are loaded the player is only paused, so the video keeps its
                // position while the screen is partly hidden.
                player?.playWhenReady = false
            } else
                releasePlayer()
        }
    }

    override fun onStop() {
        super.onStop()
        requireView().findViewById<PlayerView>(R.id.image)?.onPause()
        // Releases on every API level, so pause keeps the player only between onPause and onStop.
        releasePlayer()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Closes the billing connection when the fragment is destroyed; the null keeps later ?.
        // calls from using the ended client.
        billingClient?.endConnection()
        billingClient = null
    }
}
