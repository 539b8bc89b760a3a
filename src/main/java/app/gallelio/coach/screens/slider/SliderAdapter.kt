/*
 * Binds each SliderItem to a page view holding one ImageView; the page count is the size of the
 * list passed in.
 */
package app.gallelio.coach.screens.slider

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import app.gallelio.coach.R

/**
 * Shows one drawable per page.
 */
class SliderAdapter(private val list: ArrayList<SliderItem>) :
        RecyclerView.Adapter<SliderAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_slider, parent, false)
        return ViewHolder(view)
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * Looked up once per holder, so rebinding a recycled page only swaps the image.
         */
        private val imageView: ImageView = itemView.findViewById(R.id.slider_image)

        fun setImage(sliderItem: SliderItem) {
            imageView.setImageResource(sliderItem.drawable)
        }
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // The position runs from 0 up to getItemCount − 1, so it always indexes the list.
        holder.setImage(list[position])
    }
}
