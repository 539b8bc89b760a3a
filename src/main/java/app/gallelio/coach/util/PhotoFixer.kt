package app.gallelio.coach.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.net.Uri

import androidx.core.content.FileProvider
import androidx.exifinterface.media.ExifInterface

import app.gallelio.coach.R

import java.io.File
import java.io.FileOutputStream

import kotlin.math.roundToInt

object PhotoFixer {

    private const val MAX_HEIGHT = 1024
    private const val MAX_WIDTH = 1024

    /**
     * @param context used to access Android APIs, like the cache directory and the FileProvider
     *
     * @param bitmap  The Bitmap representing the desired image
     *
     * @return The generated URI of the bitmap, or null if saving failed
     *
     * This code saves the bitmap to the app cache, then gets an app FileProvider and returns
     * the Uri of the new saved file
     */
    fun getImageUriFromBitmap(context: Context, bitmap: Bitmap): Uri? {
        val bitmapPath = File(context.cacheDir, "images")
        var bitmapUri: Uri? = null
        try {
            // creating a new file in the images sub directory in the file provider directory
            bitmapPath.mkdirs()
            // The timestamp name gives each save its own file in the cache images folder.
            val file = File(bitmapPath, System.currentTimeMillis().toString() + ".png")

            val out = FileOutputStream(file)

            // Writing the bitmap to the output stream
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)
            out.flush()
            out.close()

            // The authority must match the app's FileProvider, and it must expose the images
            // folder. Otherwise getUriForFile throws and null is returned.
            bitmapUri = FileProvider.getUriForFile(context, context.getString(R.string.file_authority), file)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return bitmapUri
    }

    /**
     * @param selectedImage The image file's full path string
     * @return The decoded, resized and rotated Bitmap
     * This part does the following:
     *  - create a bitmap factory
     *  - calculate and set down sampling, ie how much the original bitmap needs to be 'shrunk' by
     *  to make the resized bitmap
     *  - set the 'inJustDecodeBounds' property to false in preparation for reading in the actual
     *  bitmap pixel data.
     *  - handle rotation and return the bitmap.
     */
    fun handleSamplingAndRotationBitmap(selectedImage: String?): Bitmap? {
        // A null path returns null. An undecodable file also ends as null, through
        // rotateImageIfRequired.
        if (selectedImage == null) return null

        val options = BitmapFactory.Options()
        // The first pass fills only outWidth and outHeight and allocates no pixels.
        options.inJustDecodeBounds = true
        BitmapFactory.decodeFile(selectedImage, options)

        // Calculate inSampleSize
        options.inSampleSize = calculateInSampleSize(options, MAX_WIDTH, MAX_HEIGHT)

        // The second pass decodes the pixels, downsampled by inSampleSize.
        options.inJustDecodeBounds = false
        val img = BitmapFactory.decodeFile(selectedImage, options)

        return rotateImageIfRequired(img, selectedImage)
    }

    /**
     * For a 4000x3000 image the ratios are round(3.91)=4 and round(2.93)=3, so 3 is picked.
     * 12,000,000/9 stays under the 2,097,152 cap, so 3 is returned. BitmapFactory rounds it down
     * to a power of two, so it decodes at 2.
     */
    private fun calculateInSampleSize(options: BitmapFactory.Options, reqWidth: Int, reqHeight: Int): Int {
        // Raw height and width of image
        val (height: Int, width: Int) = options.run { outHeight to outWidth }
        var inSampleSize = 1

        // Images within 1024x1024 keep a sample size of 1.
        if (height > reqHeight || width > reqWidth) {
            val widthRatio = (width.toFloat() / reqWidth).roundToInt()
            val heightRatio = (height.toFloat() / reqHeight).roundToInt()

            // Choose the smallest ratio as inSampleSize value, this will guarantee final image
            // with both dimensions larger than or equal to the  requested height and width.
            inSampleSize = if (heightRatio < widthRatio) heightRatio else widthRatio
            // This offers some additional logic in case the image has a strange aspect ratio. For
            // example, a panorama may have a much larger width than height. In these cases still
            // there might be memory issues loading. This piece ensures we keep scaling down the
            // image until we fit the memory requirements.
            val totalPixels: Float = width.toFloat() * height.toFloat()
            val totalReqPixelsCap = 2f*(reqWidth*reqHeight)

            // Raises the sample size until the sampled pixel count is at most twice 1024x1024.
            while (totalPixels/(inSampleSize*inSampleSize) > totalReqPixelsCap) {
                ++inSampleSize
            }
        }
        return inSampleSize
    }

    /**
     * Rotate an image if required.
     *
     * @param img           The image bitmap
     * @param selectedImage Image file path
     * @return The resulted Bitmap after manipulation
     */
    private fun rotateImageIfRequired(img: Bitmap?, selectedImage: String?): Bitmap? {
        if (img == null) return null

        val exif: ExifInterface? = selectedImage?.let { ExifInterface(it) }
        // A missing tag reads as UNDEFINED and takes the 0-degree branch, like normal and flipped
        // orientations.
        return when (val orientation: Int? = exif?.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED)) {
            ExifInterface.ORIENTATION_ROTATE_90 -> rotateImage(img, 90)
            ExifInterface.ORIENTATION_ROTATE_180 -> rotateImage(img, 180)
            ExifInterface.ORIENTATION_ROTATE_270 -> rotateImage(img, 270)
            else -> rotateImage(img, 0)
        }
    }

    private fun rotateImage(img: Bitmap, degree: Int): Bitmap? {
        val matrix = Matrix()
        matrix.setRotate(degree.toFloat())
        // Filtering smooths the resampling. At 90 and 270 degrees the result's width and height
        // are swapped.
        return Bitmap.createBitmap(img, 0, 0, img.width, img.height, matrix, true)
    }
}
