/*
 * Shows the cart held by the activity-wide ShopViewModel and keeps the list, total price and order
 * panel in step with it. Loads go through loadCart, which raises isLoading. The cart observer
 * lowers isLoading on both success and error, so each load has to reach the observer for the flag
 * to clear. Quantity changes come back from the adapter through onUpdate and are sent to the view
 * model. The order button starts the order flow.
 */
package app.gallelio.coach.screens.main.shop

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import app.gallelio.coach.R
import app.gallelio.coach.adapters.CartAdapter
import app.gallelio.coach.databinding.FragmentCartBinding
import app.gallelio.coach.extensions.setupToolbar
import app.gallelio.coach.models.CartProduct
import app.gallelio.coach.util.CoachMetrics
import app.gallelio.coach.util.Snack
import app.gallelio.coach.util.options

class CartFragment : Fragment(), CartCallback {
    private lateinit var binding: FragmentCartBinding
    private lateinit var shopViewModel: ShopViewModel
    private lateinit var cartAdapter: CartAdapter

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // Scoped to the activity, so the order screens that fetch ShopViewModel the same way work
        // on the same cart and payment state.
        shopViewModel = ViewModelProvider(requireActivity()).get(ShopViewModel::class.java)
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_cart, container, false)
        binding.viewModel = shopViewModel
        // Applies the view model binding at once, so bound values are set before the view is first
        // shown.
        binding.executePendingBindings()
        setupToolbar(this, binding.root, getString(R.string.title_cart))
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The adapter starts empty and is filled only by the cart observer below.
        cartAdapter = CartAdapter(arrayListOf(), this)
        binding.cartRecycler.adapter = cartAdapter
        shopViewModel.cart.observe(viewLifecycleOwner) { result ->
            result.onResult({
                // A null result is treated as an empty cart. In that case the total is 0 and the
                // order panel is hidden.
                val cart = it ?: arrayListOf()
                cartAdapter.update(cart)
                // The total sums price × amount over the products. For example, one product at 100
                // × 2 and another at 50 × 1 give 250.
                binding.cartPrice.text = getString(R.string.cart_price_sum, cart.sumOf { product -> product.price * product.amount })
                binding.panel.visibility = if (cart.isEmpty()) View.GONE else View.VISIBLE
                shopViewModel.isLoading.set(false)
            }, {
                // Also cleared on error; otherwise the loading state raised by loadCart would stay
                // on.
                shopViewModel.isLoading.set(false)
                Snack.showError(requireView(), requireContext(), it?.message)
            })
        }
        binding.refresh.setOnRefreshListener {
            loadCart()
            // The pull indicator is dropped at once; progress is then shown through isLoading
            // instead.
            binding.refresh.isRefreshing = false
        }
        binding.cartOrder.setOnClickListener {
            CoachMetrics.checkout()
            findNavController().navigate(R.id.action_cart_to_order1, null, options)
        }
        // Runs after the observer is registered, so the result of the first load reaches it.
        loadCart()
    }

    private fun loadCart() {
        shopViewModel.isLoading.set(true)
        shopViewModel.loadCart()
    }

    override fun onUpdate(product: CartProduct, amount: Int) {
        // Negative amounts are clamped to 0; for example, a decrement from 0 arrives as −1 and is
        // sent as 0. The product is changed in place before it goes to the view model.
        product.amount = maxOf(amount, 0)
        shopViewModel.updateCartProduct(product)
    }
}
