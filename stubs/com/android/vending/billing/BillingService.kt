/*
 * Stand-in for the Play Store's billing service, not the store: a plain Binder that the served billing client
 * (com.android.billingclient:billing 7.1.1) binds to for the intent com.android.vending.billing.InAppBillingService.BIND,
 * registered on Robolectric's device by the test application. It answers only the calls of the app's store path, with
 * the call codes, argument order and Bundle keys of the client's own classes: 1 support check, 11 purchases held,
 * 901 product details, 8 buy intent, 902 acknowledgement. Its products and prices come from store-products.json beside
 * the backend's seed. It holds no purchase at the start: only pay(), a test's own call standing for the user paying in
 * the store, makes one.
 */
package com.android.vending.billing

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Binder
import android.os.Bundle
import android.os.Parcel
import org.json.JSONArray
import org.json.JSONObject
import java.util.UUID

class BillingService(private val context: Context) : Binder() {

    private val products = JSONArray(javaClass.getResource("/app/gallelio/coach/backend/store-products.json")!!.readText())
        .let { all -> (0 until all.length()).map { all.getJSONObject(it) } }

    /** The purchases the store holds, in the form the client reads. */
    val purchases = ArrayList<JSONObject>()

    /** The user pays for productId in the store: the purchase is held, and the store's purchase screen answers this. */
    @Synchronized
    fun pay(productId: String): Intent {
        // pay() never checks what is already held, so a second call for the same product gives a
        // second purchase; the Play Store refuses that with ITEM_ALREADY_OWNED (7) while one is
        // held.
        val purchase = JSONObject().put("orderId", "GPA.${purchases.size + 1}").put("packageName", context.packageName)
            .put("productId", productId).put("purchaseTime", System.currentTimeMillis()).put("purchaseState", 0)
            .put("purchaseToken", UUID.randomUUID().toString()).put("autoRenewing", type(productId) == "subs").put("acknowledged", false)
        purchases.add(purchase)
        // The signature is empty here, unlike the Play Store, which signs each purchase's data
        // with the app's key.
        return Intent().putExtra(RESPONSE_CODE, OK).putExtra("INAPP_PURCHASE_DATA", purchase.toString()).putExtra("INAPP_DATA_SIGNATURE", "")
    }

    @Synchronized
    override fun onTransact(code: Int, data: Parcel, reply: Parcel?, flags: Int): Boolean {
        if (code !in listOf(1, 8, 11, 901, 902)) return super.onTransact(code, data, reply, flags)
        data.enforceInterface("com.android.vending.billing.IInAppBillingService")
        data.readInt() // the client's API version
        data.readString() // the app's package
        reply!!.writeNoException()
        if (code == 1) return true.also { reply.writeInt(OK) } // support check (type): every API version is supported
        val answer = Bundle().apply { putInt(RESPONSE_CODE, OK) }
        when (code) {
            11 -> { // purchases held (type, continuation token, extras)
                val type = data.readString()
                val held = purchases.filter { type(it.getString("productId")) == type }
                answer.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", ArrayList(held.map { it.getString("productId") }))
                answer.putStringArrayList("INAPP_PURCHASE_DATA_LIST", ArrayList(held.map { it.toString() }))
                answer.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", ArrayList(held.map { "" }))
            }
            901 -> { // product details (type, {ITEM_ID_LIST}, extras)
                val type = data.readString()
                val ids = data.readTypedObject(Bundle.CREATOR)!!.getStringArrayList("ITEM_ID_LIST").orEmpty()
                answer.putStringArrayList("DETAILS_LIST", ArrayList(products.filter { it.getString("productId") in ids && it.getString("type") == type }.map { details(it) }))
            }
            8 -> { // buy intent (product id, type, null, extras)
                val productId = data.readString()!!
                if (product(productId) == null) answer.putInt(RESPONSE_CODE, ITEM_UNAVAILABLE)
                else answer.putParcelable("BUY_INTENT", PendingIntent.getActivity(context, 0,
                    Intent("com.android.vending.billing.PURCHASE").setPackage("com.android.vending").putExtra("productId", productId),
                    PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT))
            }
            902 -> { // acknowledgement (purchase token, extras)
                val token = data.readString()
                val purchase = purchases.firstOrNull { it.getString("purchaseToken") == token }
                purchase?.put("acknowledged", true)
                if (purchase == null) answer.putInt(RESPONSE_CODE, ITEM_NOT_OWNED)
            }
        }
        reply.writeTypedObject(answer, 0)
        return true
    }

    private fun product(productId: String) = products.firstOrNull { it.getString("productId") == productId }

    private fun type(productId: String) = product(productId)!!.getString("type")

    /** A product as the client reads its details: one base plan with one pricing phase at the catalogue's price. */
    private fun details(product: JSONObject): String {
        val id = product.getString("productId")
        val phase = JSONObject().put("formattedPrice", product.getString("price")).put("priceAmountMicros", product.getLong("priceAmountMicros"))
            .put("priceCurrencyCode", product.getString("currency")).put("billingPeriod", product.getString("period")).put("recurrenceMode", 1)
        val offer = JSONObject().put("basePlanId", id.replace('.', '-')).put("offerIdToken", "offer:$id").put("pricingPhases", JSONArray().put(phase))
        return JSONObject().put("productId", id).put("type", product.getString("type")).put("title", product.getString("title"))
            .put("name", product.getString("title")).put("subscriptionOfferDetails", JSONArray().put(offer)).toString()
    }

    companion object {
        private const val RESPONSE_CODE = "RESPONSE_CODE"
        private const val OK = 0
        private const val ITEM_UNAVAILABLE = 4
        private const val ITEM_NOT_OWNED = 8
    }
}
