/*
 * Drives the shop tab of MainActivity under Robolectric against the backend, with a freshly
 * signed-up account whose profile is filled, the shop enabled in prefs and the app locale set to
 * Russian. shop() opens the tab and waits for the product list; firstProduct() and cart() then
 * move on by clicking as a user would, and every step waits for the nav controller's destination
 * before touching the new screen's views. Cart contents are seeded straight through the carts API
 * with addToCart() before the activity is built, and results are checked both in the views and by
 * reading the cart back from the backend. The "tutorial_shop" pref decides whether the tap-target
 * tutorial shows, so every test but the tutorial one sets it first.
 */
package app.gallelio.coach.screens.main.shop

import android.content.Intent
import android.graphics.Color
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.gallelio.coach.R
import app.gallelio.coach.adapters.ProductSizeAdapter
import app.gallelio.coach.screens.main.MainActivity
import app.gallelio.coach.screens.CoreTestSupport.backend
import app.gallelio.coach.screens.CoreTestSupport.call
import app.gallelio.coach.screens.main.profile.ProfileShopTestSupport.main
import app.gallelio.coach.screens.CoreTestSupport.nav
import app.gallelio.coach.screens.CoreTestSupport.prefs
import app.gallelio.coach.screens.CoreTestSupport.screen
import app.gallelio.coach.screens.main.profile.ProfileShopTestSupport.signIn
import app.gallelio.coach.screens.main.profile.ProfileShopTestSupport.texts
import app.gallelio.coach.screens.CoreTestSupport.waitUntil
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.textfield.TextInputEditText
import com.yariksoffice.lingver.Lingver
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import uk.co.samuelwall.materialtaptargetprompt.MaterialTapTargetPrompt

@RunWith(RobolectricTestRunner::class)
class ShopJobsTest {
    private lateinit var token: String

    @Before
    fun shopTab() {
        token = signIn()
        // Committed rather than applied, so the value is written before any activity of the test
        // is built.
        prefs().edit().putBoolean("display shop", true).commit()
        // Every test here runs with the app locale "ru"; the cart's prices such as "3000 RUB" are
        // asserted under it.
        Lingver.getInstance().setLocale(RuntimeEnvironment.getApplication(), "ru")
    }

    private fun shop(): MainActivity {
        val activity = main(R.id.shop)
        // The fragment's view and adapter may not exist yet, hence the null-safe chain; the wait
        // ends only when the list holds exactly two items.
        waitUntil { screen(activity).view?.findViewById<RecyclerView>(R.id.shop_recycler)?.adapter?.itemCount == 2 }
        return activity
    }

    /**
     * The "new=1" query adds one unit of the article in that size; tests call it before shop() so
     * the cart screen loads with these lines.
     */
    private fun addToCart(article: String, size: String) =
        call("PUT", "api/v1/store/carts/?new=1", token, """{"article":"$article","size":"$size","amount":1}""")

    @Test
    fun productListWithTheCartTutorial() {
        val activity = shop()
        // texts() flattens the text of every TextView under the screen, so the product name may
        // sit in any row.
        assertTrue(texts(screen(activity).requireView()).contains("Training ball"))
        // "tutorial_shop" is not set in this test, so the prompt is expected; it is found anywhere
        // under the window's decor view.
        waitUntil { hasPrompt(activity.window.decorView) }
    }

    /**
     * A view counts as the prompt when its class is nested in MaterialTapTargetPrompt; view groups
     * are searched depth first and the search stops at the first match.
     */
    private fun hasPrompt(view: View): Boolean = view.javaClass.enclosingClass == MaterialTapTargetPrompt::class.java ||
        (view is android.view.ViewGroup && (0 until view.childCount).any { hasPrompt(view.getChildAt(it)) })

    /** Opens the first product of the shop's list, as a user taps it. */
    private fun firstProduct(): MainActivity {
        // Marks the shop tutorial as seen, so the prompt checked in productListWithTheCartTutorial
        // does not come up here.
        prefs().edit().putBoolean("tutorial_shop", true).commit()
        val activity = shop()
        val list = screen(activity).requireView().findViewById<RecyclerView>(R.id.shop_recycler)
        // The RecyclerView has children only once it has laid out its rows, so the first row can
        // be clicked only after this.
        waitUntil { list.childCount > 0 }
        list.getChildAt(0).performClick()
        waitUntil { nav(activity).currentDestination?.id == R.id.product_details }
        return activity
    }

    @Test
    fun productDetailsAddToCartRaisesTheBadge() {
        val activity = firstProduct()
        val view = screen(activity).requireView()
        waitUntil { view.findViewById<TextView>(R.id.pd_title).text == "Training ball" }
        // The product's image pager holds two pages.
        assertEquals(2, view.findViewById<ViewPager2>(R.id.shop_product_pager).adapter!!.itemCount)
        val sizes = view.findViewById<RecyclerView>(R.id.product_size_recycler)
        waitUntil { sizes.childCount == 2 }
        // The first size starts out selected and shows white text; unselected sizes use the colour
        // set up in newSizesHighlightTheirFirstSizeOnly.
        assertEquals(Color.WHITE, sizes.getChildAt(0).findViewById<TextView>(R.id.size).currentTextColor)

        view.findViewById<Button>(R.id.add_to_cart).performClick()
        // No size was tapped, so the product goes in with the first size "4"; the backend's cart
        // is polled until that line shows up.
        waitUntil { call("GET", "api/v1/store/carts/", token).contains("\"article\":\"BALL-5\",\"size\":\"4\"") }
        // The badge count is stored in prefs first and then shown on the bottom navigation's shop
        // item.
        waitUntil { prefs().getInt("cart_badge_count", 0) == 1 }
        assertEquals(1, activity.findViewById<BottomNavigationView>(R.id.bottom_nav).getBadge(R.id.shop)?.number)
    }

    @Test
    fun newSizesHighlightTheirFirstSizeOnly() {
        val activity = firstProduct()
        val sizes = screen(activity).requireView().findViewById<RecyclerView>(R.id.product_size_recycler)
        waitUntil { sizes.childCount == 2 }
        // Selects the second size, so the update below has to drop that choice.
        sizes.getChildAt(1).performClick()

        (sizes.adapter as ProductSizeAdapter).update(listOf("S", "M", "L"))
        // After update() with three new sizes only the first is highlighted: white, then the plain
        // colour twice.
        waitUntil { sizes.childCount == 3 }
        val plain = Color.parseColor("#1c406b")
        assertEquals(listOf(Color.WHITE, plain, plain), (0..2).map { sizes.getChildAt(it).findViewById<TextView>(R.id.size).currentTextColor })
    }

    /** Opens the cart from the shop's menu, as a user does. */
    private fun cart(activity: MainActivity): View {
        // The cart is an options-menu item of the shop screen.
        shadowOf(activity).clickMenuItem(R.id.cart)
        waitUntil { nav(activity).currentDestination?.id == R.id.cart }
        return screen(activity).requireView()
    }

    @Test
    fun cartChangesAmountsAndRemovesLines() {
        prefs().edit().putBoolean("tutorial_shop", true).commit()
        // Two lines of the same article in sizes "4" and "5".
        addToCart("BALL-5", "4")
        addToCart("BALL-5", "5")
        val activity = shop()
        val view = cart(activity)
        val list = view.findViewById<RecyclerView>(R.id.cart_recycler)
        waitUntil { list.childCount == 2 }
        // Each line costs 1500 here: 1500 + 1500 = 3000; raising the first line to two units gives
        // 2 × 1500 + 1500 = 4500.
        assertEquals("3000 RUB", view.findViewById<TextView>(R.id.cart_price).text.toString())

        list.getChildAt(0).findViewById<View>(R.id.cart_inc).performClick()
        waitUntil { view.findViewById<TextView>(R.id.cart_price).text.toString() == "4500 RUB" }
        // Removing the second line leaves two units of the first, 2 × 1500 = 3000, and the
        // backend's cart keeps amount 2.
        list.getChildAt(1).findViewById<View>(R.id.cart_rem).performClick()
        waitUntil { list.adapter!!.itemCount == 1 && view.findViewById<TextView>(R.id.cart_price).text.toString() == "3000 RUB" }
        assertTrue(call("GET", "api/v1/store/carts/", token).contains("\"amount\":2"))
    }

    @Test
    fun orderStepsSendTheOrderAndOpenThePayment() {
        prefs().edit().putBoolean("tutorial_shop", true).commit()
        addToCart("BALL-5", "4")
        val activity = shop()
        val order = cart(activity).findViewById<Button>(R.id.cart_order)
        // The order button is shown only after the cart has loaded.
        waitUntil { order.isShown }
        order.performClick()
        waitUntil { nav(activity).currentDestination?.id == R.id.order1 }
        var view = screen(activity).requireView()
        // The first order step takes city, address, office and postal index before "next".
        view.findViewById<TextInputEditText>(R.id.order_city).setText("Kazan")
        view.findViewById<TextInputEditText>(R.id.order_adress).setText("Main street 1")
        view.findViewById<TextInputEditText>(R.id.order_office).setText("5")
        view.findViewById<TextInputEditText>(R.id.order_index).setText("420000")
        view.findViewById<Button>(R.id.next).performClick()

        waitUntil { nav(activity).currentDestination?.id == R.id.order2 }
        view = screen(activity).requireView()
        val next = view.findViewById<Button>(R.id.next)
        view.findViewById<TextInputEditText>(R.id.order_name).setText("Anna Lee")
        view.findViewById<TextInputEditText>(R.id.order_email).setText("not an e-mail")
        // A malformed e-mail keeps "next" disabled; a valid one, with the name already set,
        // enables it.
        assertFalse(next.isEnabled)
        view.findViewById<TextInputEditText>(R.id.order_email).setText("anna@test.example")
        assertTrue(next.isEnabled)
        // Clearing the phone field leaves the "+7" prefix in place, so only the rest of the number
        // is appended.
        view.findViewById<TextInputEditText>(R.id.order_phone).setText("")
        assertEquals("+7", view.findViewById<TextInputEditText>(R.id.order_phone).text.toString())
        view.findViewById<TextInputEditText>(R.id.order_phone).append("9001234567")
        next.performClick()

        waitUntil { nav(activity).currentDestination?.id == R.id.order3 }
        screen(activity).requireView().findViewById<Button>(R.id.next).performClick()
        waitUntil { nav(activity).currentDestination?.id == R.id.order_done }
        // Finishing the order opens the payment page, an ACTION_VIEW intent whose link starts with
        // the backend's "pages/orders/" path.
        val payment = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, payment.action)
        assertTrue(payment.dataString!!.startsWith(backend.url + "pages/orders/"))
        // The backend's cart is empty once the order is sent.
        assertEquals("[]", call("GET", "api/v1/store/carts/", token))
    }
}
