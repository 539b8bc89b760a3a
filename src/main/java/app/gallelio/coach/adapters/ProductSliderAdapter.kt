/*
 * Shows one image per URL string, each loaded by Picasso into its row's ImageView; update replaces
 * the strings and redraws every row.
 */
package app.gallelio.coach.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import app.gallelio.coach.R

import com.squareup.picasso.Callback
import com.squareup.picasso.Picasso

class ProductSliderAdapter(private val imagesList: ArrayList<String>) :
        RecyclerView.Adapter<ProductSliderAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view =
                LayoutInflater.from(parent.context).inflate(R.layout.item_product_slider, parent, false)
        return ViewHolder(view)
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * Looked up once when the holder is made, so each bind only starts a load.
         */
        private val imageView: ImageView = itemView.findViewById(R.id.product_image)

        fun setImage(sliderItem: String) {
            // Both callbacks do nothing, so neither a success nor a failure is reported any
            // further.
            Picasso.get().load(sliderItem).into(imageView, object : Callback {
                override fun onSuccess() {}

                override fun onError(e: Exception) {}
            })
        }
    }

    override fun getItemCount(): Int {
        return imagesList.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.setImage(imagesList[position])
    }

    /**
     * The constructor's list is cleared and refilled in place, so the adapter keeps reading that
     * same list.
     */
    fun update(data: List<String>) {
        imagesList.clear()
        imagesList.addAll(data)
        notifyDataSetChanged()
    }
}
