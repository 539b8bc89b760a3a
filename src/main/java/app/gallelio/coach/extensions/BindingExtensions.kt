/*
 * Data-binding adapters load an image URL into an ImageView through Picasso, and differ only in
 * what they do when the URL is null or empty and when loading fails. All three pass their
 * fallbacks to loadImageCached, which first asks Picasso to fetch using the offline policy only.
 * If the image is cached, it draws it into the view from the cache. Otherwise it loads the image
 * over the network straight into the view. cacheImage takes the same two steps but only fills the
 * cache, with no view.
 */
package app.gallelio.coach.extensions

import android.graphics.Bitmap
import android.widget.ImageView
import androidx.databinding.BindingAdapter
import app.gallelio.coach.R
import com.squareup.picasso.Callback
import com.squareup.picasso.NetworkPolicy
import com.squareup.picasso.Picasso

/**
 * A null or empty URL and a failed network load both show the add-avatar drawable.
 */
@BindingAdapter("imageUrlAvatar")
fun loadImageAvatar(view: ImageView, imageUrl: String?) {
    loadImageCached(
        view,
        imageUrl,
        {
            view.setImageResource(R.drawable.ic_avatar_add)
        },
        {
            view.setImageResource(R.drawable.ic_avatar_add)
        }
    )
}

@BindingAdapter("imageUrl")
fun loadImage(view: ImageView, imageUrl: String?) {
    // Empty lambdas mean a null or empty URL leaves the view's current image untouched.
    loadImageCached(view, imageUrl,{},{})
}

@BindingAdapter("imageUrlClearing")
fun loadClearingImage(view: ImageView, imageUrl: String?) {
    loadImageCached(
        view,
        imageUrl,
        {
            // Resource id 0 clears the image, so a previous picture is not left showing.
            view.setImageResource(0)
        },
        {
            view.setImageResource(0)
        }
    )
}

@BindingAdapter("bitmap")
fun bitmap(view: ImageView, bitmap: Bitmap?){
    view.setImageBitmap(bitmap)
}

// Tries the offline cache first and falls back to a network load.
fun loadImageCached(view: ImageView, imageUrl: String?, onNull: () -> Unit, onError: () -> Unit,
                    onSuccessLoad: (()->Unit)? = null) {
    // An empty string is treated like null and goes to onNull.
    if (imageUrl != null && imageUrl != "") {
        // The OFFLINE policy makes this fetch read only the cache, so its callback tells whether
        // the image is already cached.
        Picasso.get().load(imageUrl).networkPolicy(
            NetworkPolicy.OFFLINE).fetch(object : Callback {
            override fun onSuccess() {
                // On a cache hit this runs before the image is drawn into the view, not after.
                onSuccessLoad?.invoke()
                Picasso.get().load(imageUrl).networkPolicy(
                    NetworkPolicy.OFFLINE).into(view)
            }
            override fun onError(e: Exception?) {
                e?.printStackTrace()
                // On a cache miss the network load goes directly into the view, and onError runs
                // only if that load also fails.
                Picasso.get().load(imageUrl).into(view, object : Callback {
                    override fun onSuccess() {
                        onSuccessLoad?.invoke()
                    }
                    override fun onError(e: Exception?) {
                        onError.invoke()
                    }
                })
            }

        })
    }
    else onNull.invoke()

}

/**
 * Warms the cache without a view, and ignores a failure on either attempt.
 */
fun cacheImage(imageUrl: String?) {
    if (imageUrl !=null && imageUrl != "") {
        Picasso.get().load(imageUrl).networkPolicy(
            NetworkPolicy.OFFLINE).fetch(object : Callback {
            override fun onSuccess() {}
            override fun onError(e: Exception?) {
                e?.printStackTrace()
                Picasso.get().load(imageUrl).fetch(object : Callback {
                    override fun onSuccess() {}
                    override fun onError(e: Exception?) {}
                })
            }

        })
    }

}
