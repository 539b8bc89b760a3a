/*
 * Shows products through the generated ItemShopProductBinding. bind sets the product as the
 * layout's item variable and runs the bindings at once. A row click passes the row's position to
 * the listener.
 */
package app.gallelio.coach.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import app.gallelio.coach.databinding.ItemShopProductBinding
import app.gallelio.coach.interfaces.ItemClickListener
import app.gallelio.coach.models.Product

class ShopAdapter(
        private val list: ArrayList<Product>,
        private val listener: ItemClickListener? = null
) :
        RecyclerView.Adapter<ShopAdapter.ViewHolder>() {

    class ViewHolder(val binding: ItemShopProductBinding) : RecyclerView.ViewHolder(binding.root) {

        fun bind(item: Product) {
            binding.item = item
            // Applies the new item now instead of on the next frame, so a recycled row doesn't
            // briefly show the product it held before.
            binding.executePendingBindings()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = ItemShopProductBinding.inflate(
                LayoutInflater.from(parent.context), parent, false
        )

        return ViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(list[position])
        holder.itemView.setOnClickListener {
            // Sends the position captured at this bind; with a null listener the click does
            // nothing.
            listener?.onItemClick(position)
        }
    }

    override fun getItemCount(): Int {
        return list.size
    }

    fun update(data: ArrayList<Product>) {
        list.clear()
        list.addAll(data)
        notifyDataSetChanged()
    }
}
