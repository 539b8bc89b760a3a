/*
 * Shows a list of products in a swipe-to-refresh list and a one-step tap-target tutorial on the
 * cart action. Products are held by an activity-scoped ShopViewModel, so they outlive this
 * fragment's view and are reused when it returns. onCreateView injects preferences and starts or
 * replays loading before onViewCreated wires the refresh gesture and the adapter observer. Each
 * successful result updates the adapter and may start the tutorial, while a failure shows a
 * snackbar. Tapping a product stores it as the current one in the shared model and then navigates.
 */
package app.gallelio.coach.screens.main.shop

import android.content.SharedPreferences
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.TextAppearanceSpan
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.gallelio.coach.R
import app.gallelio.coach.adapters.ShopAdapter
import app.gallelio.coach.app.App
import app.gallelio.coach.databinding.FragmentShopBinding
import app.gallelio.coach.extensions.createFullscreenTap
import app.gallelio.coach.extensions.setupToolbar
import app.gallelio.coach.interfaces.ItemClickListener
import app.gallelio.coach.util.Snack
import app.gallelio.coach.util.dp
import uk.co.samuelwall.materialtaptargetprompt.MaterialTapTargetSequence
import uk.co.samuelwall.materialtaptargetprompt.extras.backgrounds.FullscreenPromptBackground
import uk.co.samuelwall.materialtaptargetprompt.extras.focals.RectanglePromptFocal
import javax.inject.Inject

class ShopFragment : Fragment(), ItemClickListener {


    @Inject
    lateinit var preferences: SharedPreferences

    private lateinit var binding: FragmentShopBinding
    private lateinit var shopViewModel: ShopViewModel
    private lateinit var shopAdapter: ShopAdapter

    /**
     * Set by initDemo so later product emissions to the same fragment instance do not start the
     * tutorial again; a new instance starts false.
     */
    var demoInitialized = false

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // Injection runs first because initDemo reads preferences once products arrive.
        App.appComponent.inject(this)
        setHasOptionsMenu(true)

        shopViewModel =
            ViewModelProvider(requireActivity())[ShopViewModel::class.java]
        // No data yet means a first load is started; otherwise notifyChange re-emits the held
        // value so the observer added in setupAdapter refills the new adapter.
        if (shopViewModel.products.get() == null) {
            shopViewModel.loadProducts()
            shopViewModel.isLoading.set(true)
        } else {
            shopViewModel.products.notifyChange()
        }
        binding =
            DataBindingUtil.inflate(layoutInflater, R.layout.fragment_shop, container, false)
        binding.viewModel = shopViewModel
        binding.executePendingBindings()

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupToolbar(this, view, getString(R.string.title_shop))
        // The gesture spinner is cleared at once, and progress is then tracked only through
        // isLoading, which the observer resets on success or error.
        requireView().findViewById<SwipeRefreshLayout>(R.id.refresh).setOnRefreshListener {
            shopViewModel.loadProducts()
            shopViewModel.isLoading.set(true)
            requireView().findViewById<SwipeRefreshLayout>(R.id.refresh).isRefreshing = false
        }
        setupAdapter()
    }

    private fun setupAdapter() {
        // The adapter starts empty and is filled only through update calls from the products
        // observer.
        shopAdapter = ShopAdapter(arrayListOf(), this)

        val shopRecycler = requireView().findViewById<RecyclerView>(R.id.shop_recycler)
        shopRecycler.adapter = shopAdapter

        shopViewModel.products.observe(viewLifecycleOwner, { result ->
            result.onResult({
                // A successful but null result leaves the list and loading flag unchanged.
                if (it != null) {
                    shopAdapter.update(it)
                    shopViewModel.isLoading.set(false)

                    if (!demoInitialized) {
                        initDemo()
                    }
                }
            }, {
                shopViewModel.isLoading.set(false)
                Snack.showError(requireView(), requireContext(), it?.message)
            })
        })
    }

    fun initDemo() {
        demoInitialized = true

        // The prompt shows until the shop tutorial has been completed once, or on every load while
        // the demo preference is true.
        if (!preferences.getBoolean("tutorial_shop", false) || preferences.getBoolean("demo", false)) {

            //first prompt
            val cartPrompt = createFullscreenTap(requireActivity(), R.id.cart) {
                setAutoDismiss(true)
                setCaptureTouchEventOnFocal(true)

                val description = SpannableStringBuilder(getString(R.string.demo_shop_cart))
                description.setSpan(
                    TextAppearanceSpan(requireContext(), R.style.TextIntro),
                    0,
                    description.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )

                setSecondaryText(description)
                setPromptBackground(FullscreenPromptBackground())
                // The negative padding shrinks the highlighted rectangle 5dp inside the cart
                // view's bounds on each side.
                setPromptFocal(RectanglePromptFocal().setTargetPadding(dp(requireContext(), 5) * -1f))
            }

            MaterialTapTargetSequence()
                .addPrompt(cartPrompt)
                .setSequenceCompleteListener {
                    // Only a finished sequence records the tutorial as seen, so dismissing the
                    // screen earlier shows it again next time.
                    preferences.edit().putBoolean("tutorial_shop", true).apply()
                }
                .show()
        }
    }

    override fun onItemClick(pos: Int) {
        // The selection goes into the activity-scoped model before navigation so the destination
        // can read the same ShopViewModel.
        shopViewModel.setCurrent(pos)
        findNavController().navigate(R.id.action_shop_list_to_details)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.shop_menu, menu)

        super.onCreateOptionsMenu(menu, inflater)
    }
}
