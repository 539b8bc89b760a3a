/*
 * Product data: title, article, integer price, plus image and size lists that default to empty.
 */
package app.gallelio.coach.models

data class Product(
    val title: String,
    val article: String,
    val price: Int,
    val images: ArrayList<String> = arrayListOf(),
    val sizes: ArrayList<String> = arrayListOf(),
)
