/*
 * Lets a fragment take a photo with the camera or pick one from the gallery, crop it and write it
 * to a file, keeping the file path in avatar across recreation. showSelectDialog opens a bottom
 * sheet whose choice arrives in onSelect. The camera and gallery paths check runtime permissions
 * first; when one is missing they request it, and onRequestPermissionsResult repeats the action.
 * Results come back in onActivityResult, keyed by the two request codes, and are decoded and sent
 * to the crop dialog by navigation. The cropped bitmap returns through the back stack entry's
 * saved state, which onViewCreated passes to onResult.
 */
package app.gallelio.coach.base

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.view.View
import androidx.core.app.ActivityCompat
import androidx.core.content.FileProvider
import androidx.core.os.bundleOf
import androidx.navigation.fragment.findNavController
import app.gallelio.coach.R
import app.gallelio.coach.screens.main.profile.SelectBottomSheet
import app.gallelio.coach.screens.main.profile.SelectListener
import app.gallelio.coach.screens.main.profile.SelectType
import app.gallelio.coach.util.PhotoFixer
import app.gallelio.coach.util.Snack
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Media fragment class
 * Support images
 *
 */
abstract class MediaFragment : BaseFragment(), SelectListener {

  /**
   * Null means no file yet, as after a gallery pick; an empty string means deleted; any other
   * value is the absolute path of the file created for the camera or for saving.
   */
  protected var avatar by savable<String?>()

  protected fun showSelectDialog() {
    SelectBottomSheet().apply {
      // Making this fragment the target is what lets the sheet reach it as a SelectListener.
      setTargetFragment(this@MediaFragment, 0)
      show(this@MediaFragment.parentFragmentManager, "Select photo")
    }
  }

  override fun onSelect(selectType: SelectType) {
    when(selectType) {
      SelectType.CAMERA -> shotImage()
      SelectType.GALLERY -> selectImage()
      SelectType.DELETE -> {
        // The empty string marks a deliberate removal, which is distinct from the null that a
        // gallery pick sets.
        avatar = ""
        deleteImage()
      }
    }
  }

  protected abstract fun deleteImage()

  protected fun selectImage() {
    // Both storage permissions must be granted; otherwise both are requested under
    // IMAGE_REQUEST_CODE.
    if (ActivityCompat.checkSelfPermission(
            requireContext(),
            Manifest.permission.READ_EXTERNAL_STORAGE
          ) == PackageManager.PERMISSION_GRANTED &&
      ActivityCompat.checkSelfPermission(
            requireContext(),
            Manifest.permission.WRITE_EXTERNAL_STORAGE
          ) == PackageManager.PERMISSION_GRANTED
    ) {
      val intent = Intent(Intent.ACTION_PICK)
      intent.type = "image/*"
      startActivityForResult(intent, IMAGE_REQUEST_CODE)
    } else {
      requestPermissions(
        arrayOf(
          Manifest.permission.READ_EXTERNAL_STORAGE,
          Manifest.permission.WRITE_EXTERNAL_STORAGE
        ),
        IMAGE_REQUEST_CODE
      )
    }
  }

  protected fun shotImage() {
    // Returns quietly when detached, because requireContext below would throw.
    if (context == null) return
    if (ActivityCompat.checkSelfPermission(
            requireContext(),
            Manifest.permission.CAMERA
          ) == PackageManager.PERMISSION_GRANTED
    ) dispatchTakePictureIntent()
    else {
      requestPermissions(arrayOf(Manifest.permission.CAMERA), IMAGE_CAPTURE_CODE)
    }
  }

  @Throws(IOException::class)
  private fun createCameraFile(format: String = "jpg"): File {
    // The name becomes Coach_, this timestamp, an underscore and the unique part added by
    // createTempFile, followed by the extension.
    val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(Date())
    // Can be null, in which case createTempFile falls back to the system temp directory.
    val storageDir = requireContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES)
    return File.createTempFile("Coach_${timeStamp}_", ".$format", storageDir).apply {
      // Side effect: avatar points at the new file as soon as it exists, which onActivityResult
      // and saveBitmap depend on.
      avatar = absolutePath
    }
  }

  private fun dispatchTakePictureIntent() {
    val takePictureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
    // Goes ahead only if some app can handle the capture intent; otherwise no file is created and
    // nothing is launched.
    if (requireContext().packageManager.resolveActivity(takePictureIntent, 0) != null) {
      // An IOException skips the launch without any message.
      val photoFile: File? = try { createCameraFile() } catch (ex: IOException) { null }
      photoFile?.also {
        // The camera app gets a content URI from the FileProvider for this authority rather than a
        // raw file path, so it can write into this app's directory.
        val photoURI = FileProvider.getUriForFile(
          requireContext(),
          getString(R.string.file_authority),
          it
        )
        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI)
        startActivityForResult(takePictureIntent, IMAGE_CAPTURE_CODE)
      }
    }
  }

  /**
   * The bitmap itself travels in the navigation arguments; the cropped result comes back through
   * the saved state observed in onViewCreated.
   */
  protected fun cropBitmap(bitmap: Bitmap) =
    findNavController().navigate(
      R.id.photoCropDialog,
      bundleOf("bitmap" to bitmap)
    )

  protected fun saveBitmap(bitmap: Bitmap) {
    // JPEG is kept when an existing path is reused, such as the camera file; PNG is used only when
    // avatar is null and a new file has to be created.
    var format = Bitmap.CompressFormat.JPEG
    if (avatar == null) {
      try {
        createCameraFile("png")
        format = Bitmap.CompressFormat.PNG
      } catch (err: IOException) {
        err.printStackTrace()
        return
      }
    }
    // Throws if avatar holds the empty string set on delete. The stream is closed once written.
    FileOutputStream(avatar).use { bitmap.compress(format, 100, it) }
  }

  override fun onViewCreated(
    view: View,
    savedInstanceState: Bundle?
  ) {
    super.onViewCreated(view, savedInstanceState)
    val savedStateHandle = findNavController().currentBackStackEntry?.savedStateHandle
    // The crop dialog returns its bitmap through this back stack entry; it is cleared to null
    // after handling so the same result is not delivered again when the view is recreated, while
    // the observed value stays attached to the entry for the next crop.
    savedStateHandle?.getLiveData<Bitmap?>("bitmap")?.observe(viewLifecycleOwner) {
      it ?: return@observe
      onResult(it)
      savedStateHandle.set<Bitmap>("bitmap", null)
    }
  }

  override fun onActivityResult(
    requestCode: Int,
    resultCode: Int,
    data: Intent?
  ) {
    if (requestCode == IMAGE_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
      val selectedImage: Uri? = data?.data
      // Cleared so that a later saveBitmap creates a new PNG file instead of writing over an
      // earlier path.
      avatar = null
      if (selectedImage != null) {
        try {
          // openInputStream throws FileNotFoundException when the URI cannot be opened, which is
          // handled below; use closes the stream after decoding.
          val bitmap = requireActivity().contentResolver.openInputStream(selectedImage).use { BitmapFactory.decodeStream(it) }
          cropBitmap(bitmap)
        } catch (err: FileNotFoundException) {
          Snack.showError(requireView(), requireContext(), "File not found")
        }
      }
    }

    if (requestCode == IMAGE_CAPTURE_CODE && resultCode == Activity.RESULT_OK) {
      // Relies on avatar still holding the file path set in createCameraFile; it is kept in the
      // fragment's saved state, so it survives the screen being recreated in between.
      cropBitmap(PhotoFixer.handleSamplingAndRotationBitmap(avatar)!!)
    }
  }

  override fun onRequestPermissionsResult(
    requestCode: Int,
    permissions: Array<out String>,
    grantResults: IntArray
  ) {
    // The storage request needs every result granted, as selectImage does, so a granted read
    // with a denied write does not ask again.
    if (requestCode == IMAGE_REQUEST_CODE && grantResults.isNotEmpty() &&
      grantResults.all { it == PackageManager.PERMISSION_GRANTED }) {
      selectImage()
      return
    } else if (requestCode == IMAGE_CAPTURE_CODE && grantResults.isNotEmpty() &&
      grantResults[0] == PackageManager.PERMISSION_GRANTED) {
      // shotImage checks the permission again before launching; when a request is denied, neither
      // branch does anything.
      shotImage()
      return
    }
  }

  protected companion object {
    /**
     * Each code is shared by a permission request and an activity result, so both callbacks resume
     * the same flow.
     */
    const val IMAGE_REQUEST_CODE = 551
    const val IMAGE_CAPTURE_CODE = 552
  }
}
