/*
 * Lists rewards as images loaded by Picasso. Each bind sets the image's alpha and the description
 * text once the load ends: a faint image with its description for a reward not yet achieved, a
 * full image with empty text for an achieved one. update swaps the list contents and redraws all
 * rows.
 */
package app.gallelio.coach.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import app.gallelio.coach.R
import app.gallelio.coach.interfaces.ItemClickListener
import app.gallelio.coach.models.Reward

import com.squareup.picasso.Callback
import com.squareup.picasso.Picasso

/**
 * small picks the small item layout; clicks reach the listener only for achieved rewards.
 */
class RewardsAdapter(private val list: ArrayList<Reward>,
                     private val small: Boolean = false,
                     private val listener: ItemClickListener? = null) :
        RecyclerView.Adapter<RewardsAdapter.RewardsViewHolder>() {

    class RewardsViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val image = itemView.findViewById<ImageView>(R.id.image)
        /**
         * Used with ?. in bind, so if this lookup returns null the text is skipped and the alpha
         * is still set.
         */
        val desc = itemView.findViewById<TextView>(R.id.description)

        fun bind(item: Reward) {
            // Alpha and description are set when the image load ends, on error as on success, so
            // the holder keeps nothing from its previous bind.
            Picasso.get().load(item.image).into(image, object : Callback {
                override fun onSuccess() {
                    if (!item.achieved) {
                        // Drawable alpha runs from 0 to 255, so 50 leaves the image faint; when
                        // there is no drawable, nothing changes.
                        image.drawable?.alpha = 50
                        desc?.text = item.description
                    } else {
                        image.drawable?.alpha = 255
                        desc?.text = ""
                    }
                }

                // A failed load runs the same alpha and text steps as a successful one.
                override fun onError(e: Exception) = onSuccess()
            })
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RewardsViewHolder {
        val view: View
        if (small) {
            view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_reward_small, parent, false)
        } else {
            view = LayoutInflater.from(parent.context).inflate(R.layout.item_reward, parent, false)
        }

        return RewardsViewHolder(view)
    }

    override fun onBindViewHolder(holder: RewardsViewHolder, position: Int) {
        val item = list[position]

        holder.bind(item)
        holder.itemView.setOnClickListener {
            if (item.achieved)
                // Passes the reward's id, not its position; with a null listener the click does
                // nothing.
                listener?.onItemClick(item.id)
        }
    }

    override fun getItemCount(): Int {
        return list.size
    }

    fun update(data: ArrayList<Reward>) {
        list.clear()
        list.addAll(data)
        notifyDataSetChanged()
    }
}
