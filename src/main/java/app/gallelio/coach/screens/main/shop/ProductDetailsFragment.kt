/*
 * Shows the product held in ShopViewModel.currentProduct: title, price, article, an image pager
 * with a tab indicator, and a list of sizes. It also adds the chosen size to the cart. Both
 * adapters start empty and are refilled through update() each time the observed product changes.
 */
package app.gallelio.coach.screens.main.shop

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.gallelio.coach.R
import app.gallelio.coach.adapters.ProductSizeAdapter
import app.gallelio.coach.adapters.ProductSliderAdapter
import app.gallelio.coach.custom.PressingButton
import app.gallelio.coach.extensions.setupToolbar
import com.google.android.material.tabs.TabLayoutMediator

class ProductDetailsFragment : Fragment() {
    private lateinit var shopViewModel: ShopViewModel
    private lateinit var productSliderAdapter: ProductSliderAdapter
    private lateinit var productSizeAdapter: ProductSizeAdapter

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_shop_details, container, false)
        setupToolbar(this, view, getString(R.string.title_shop))
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<TextView>(R.id.title_main)?.visibility = View.GONE

        // This must be assigned before setupAdapter, which observes it; the lateinit property
        // would throw if the two lines were swapped.
        shopViewModel = ViewModelProvider(requireActivity()).get(ShopViewModel::class.java)
        setupAdapter()

        view.findViewById<PressingButton>(R.id.add_to_cart).setOnClickListener {
            // The chosen size is read from the adapter, not from a row that may show another size;
            // with no sizes it is null, which addToCart drops.
            shopViewModel.addToCart(productSizeAdapter.selectedSize)
        }

    }

    private fun setupAdapter() {
        productSliderAdapter = ProductSliderAdapter(ArrayList())
        requireView().findViewById<ViewPager2>(R.id.shop_product_pager).adapter = productSliderAdapter
        // The configure lambda is empty, so the mediator creates one untitled tab per page and
        // keeps tab and page selection in sync.
        TabLayoutMediator(
            requireView().findViewById(R.id.shop_product_tabber),
            requireView().findViewById(R.id.shop_product_pager)
        ) { tab, position -> }.attach()
        // Keeps up to three pages on each side of the current one attached, so nearby images are
        // ready before the user swipes to them.
        requireView().findViewById<ViewPager2>(R.id.shop_product_pager).offscreenPageLimit = 3

        productSizeAdapter = ProductSizeAdapter(ArrayList())
        requireView().findViewById<RecyclerView>(R.id.product_size_recycler).adapter = productSizeAdapter

        // The observer is tied to viewLifecycleOwner, so it is removed when the view is destroyed
        // and requireView() is never called without a view. A value whose data is null leaves the
        // screen unchanged.
        shopViewModel.currentProduct.observe(viewLifecycleOwner) {
            val product = it.data
            if (product != null) {
                requireView().findViewById<TextView>(R.id.pd_title).text = product.title
                requireView().findViewById<TextView>(R.id.pd_price).text = getString(R.string.cart_price_sum, product.price)
                requireView().findViewById<TextView>(R.id.pd_article).text = getString(R.string.product_articles, product.article)
                productSliderAdapter.update(product.images)
                productSizeAdapter.update(product.sizes)
            }
        }
    }
}
