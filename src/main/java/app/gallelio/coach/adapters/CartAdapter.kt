/*
 * Lists cart products with increment, decrement and remove buttons. Each button reports the
 * product and the amount it asks for through onUpdate. The adapter never changes amounts itself;
 * new amounts appear only after update is called with fresh data.
 */
package app.gallelio.coach.adapters

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import app.gallelio.coach.databinding.ItemCartBinding
import app.gallelio.coach.models.CartProduct
import app.gallelio.coach.screens.main.shop.CartCallback

import java.util.ArrayList

class CartAdapter(
    private val list: ArrayList<CartProduct>,
    private val listener: CartCallback? = null
) : RecyclerView.Adapter<CartAdapter.ViewHolder>() {

    class ViewHolder(val binding: ItemCartBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(item: CartProduct) {
            binding.item = item
            binding.executePendingBindings()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val viewHolderBinding = ItemCartBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
        return ViewHolder(viewHolderBinding)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = list[position]
        holder.bind(item)
        // The requested amount is worked out from the bound item and passed on as is. For amount
        // 3, increment asks for 4, decrement asks for 2 and remove asks for 0.
        holder.binding.cartInc.setOnClickListener { listener?.onUpdate(item, item.amount + 1) }
        holder.binding.cartDec.setOnClickListener { listener?.onUpdate(item, item.amount - 1) }
        holder.binding.cartRem.setOnClickListener { listener?.onUpdate(item, 0) }
    }

    override fun getItemCount() = list.size

    /**
     * Replaces the contents of the list given to the constructor, then redraws all rows.
     */
    fun update(data: ArrayList<CartProduct>) {
        list.clear()
        list.addAll(data)
        notifyDataSetChanged()
    }
}
