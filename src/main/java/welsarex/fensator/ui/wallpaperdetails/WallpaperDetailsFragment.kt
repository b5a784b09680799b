/*
 * Shows one wallpaper passed in the fragment arguments, with its artist name, the full image and
 * buttons to download it or set it as the wallpaper. onCreateView inflates the layout, checks each
 * required child and builds the binding, which onViewCreated then uses to set inset padding,
 * view-model observers, click handlers and a button entry animation. Both buttons go through
 * checkPermission, which asks for storage permission only below Android 10, and then through
 * saveWallpaper. saveWallpaper loads the image as a bitmap with Glide and hands it to the view
 * model. The view model's download flag and results come back through LiveData, which enables or
 * disables the download button and shows snackbars.
 */
package welsarex.fensator.ui.wallpaperdetails

import ad.ImageLoadListener
import android.Manifest
import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.provider.MediaStore
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.OvershootInterpolator
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import androidx.fragment.app.viewModels
import androidx.viewbinding.ViewBindings
import bd.SaveAction
import cd.WallpaperDetailsViewModel
import com.bumptech.glide.Glide
import com.google.android.material.button.MaterialButton
import com.google.android.material.card.MaterialCardView
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.transition.MaterialContainerTransform
import com.karumi.dexter.Dexter
import com.karumi.dexter.MultiplePermissionsReport
import com.karumi.dexter.PermissionToken
import com.karumi.dexter.listener.PermissionRequest
import com.karumi.dexter.listener.multi.MultiplePermissionsListener
import welsarex.fensator.R
import welsarex.fensator.models.WallpaperModel
import oc.BaseFragment
import oc.BitmapTarget
import tc.FragmentWallpaperManagerBinding

class WallpaperDetailsFragment : BaseFragment(){

    /**
     * Set only in onCreateView once every required view is found; the insets listener, observers
     * and snackbars all read it, so nothing may use it before onCreateView returns.
     */
    private lateinit var binding: FragmentWallpaperManagerBinding
    /**
     * Null when the arguments lack "extra_wallpaper"; only the artist-name block below checks for
     * that.
     */
    private var wallpaper: WallpaperModel? = null
    /**
     * Fragment-scoped through viewModels(), so it outlives configuration changes of this fragment.
     */
    private val viewModel by viewModels<WallpaperDetailsViewModel>()

    /**
     * Copies the view model's isDownloading value and is also reset to false when storage
     * permission is denied; updateDownloadButton reads it.
     */
    private var downloadInProgress = false
    private var initialized = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing Bundle or key leaves wallpaper null, while a stored value of another type
        // throws on the cast.
        wallpaper = arguments?.getSerializable("extra_wallpaper") as WallpaperModel?

        sharedElementEnterTransition = MaterialContainerTransform().apply {
            drawingViewId = R.id.container
            duration = 300L
            scrimColor = Color.TRANSPARENT
            setAllContainerColors(Color.TRANSPARENT)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        val view = inflater.inflate(R.layout.fragment_wallpaper_manager, container, false)

        // id of the view being looked up, reported when it is missing
        var id = R.id.artistNameTv
        // Views are checked in a fixed order and id is updated before each lookup, so the
        // exception names the first missing one; e.g. with artistNameTv and background present but
        // card_view absent, id ends as card_view.
        val artistNameTv = ViewBindings.findChildViewById<TextView>(view, R.id.artistNameTv)
        if (artistNameTv != null) {
            id = R.id.background
            // background and card_view only have to exist; neither is stored in the binding.
            if (ViewBindings.findChildViewById<ImageView>(view, R.id.background) != null) {
                id = R.id.card_view
                if (ViewBindings.findChildViewById<MaterialCardView>(view, R.id.card_view) != null) {
                    id = R.id.downloadBtn
                    val downloadBtn =
                        ViewBindings.findChildViewById<FloatingActionButton>(view, R.id.downloadBtn)
                    if (downloadBtn != null) {
                        id = R.id.fullWallpaper
                        val fullWallpaper =
                            ViewBindings.findChildViewById<ImageView>(view, R.id.fullWallpaper)
                        if (fullWallpaper != null) {
                            id = R.id.linearLayout
                            val linearLayout =
                                ViewBindings.findChildViewById<LinearLayout>(view, R.id.linearLayout)
                            if (linearLayout != null) {
                                id = R.id.setAsWallpaperBtn
                                val setAsWallpaperBtn =
                                    ViewBindings.findChildViewById<MaterialButton>(view, R.id.setAsWallpaperBtn)
                                if (setAsWallpaperBtn != null) {
                                    // The cast requires the layout's root to be a
                                    // ConstraintLayout; any other root type throws
                                    // ClassCastException.
                                    binding = FragmentWallpaperManagerBinding(
                                        view as ConstraintLayout,
                                        artistNameTv,
                                        downloadBtn,
                                        fullWallpaper,
                                        linearLayout,
                                        setAsWallpaperBtn
                                    )
                                    return binding.root
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null; getResourceName gives the package:type/name
        // form for the message.
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Combined types yield the larger inset per side, so with a 48 px navigation bar and an
        // 800 px keyboard the bottom padding becomes 800 px; returning CONSUMED stops child views
        // from receiving these insets.
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { v, insets ->
            val inset = insets.getInsets(
                WindowInsetsCompat.Type.systemBars()
                        or WindowInsetsCompat.Type.ime()
            )
            v.updatePadding(
                bottom = inset.bottom
            )
            WindowInsetsCompat.CONSUMED
        }

        viewModel.apply {
            // Observers are bound to viewLifecycleOwner, so they stop after onDestroyView and
            // never touch a binding from a destroyed view.
            isDownloading.observe(viewLifecycleOwner) { inProgress ->
                downloadInProgress = inProgress
                updateDownloadButton()
            }
            // Results flagged isSetAsWallpaper return early, so only plain saves produce a message
            // from this observer.
            saveResult.observe(viewLifecycleOwner) {
                if (it.isSetAsWallpaper)
                    return@observe

                if (it.isSuccessful)
                    showMessage("Saved to the gallery")
                else
                    showMessage("Failed to save")
            }
            // noConnection true shows "No connection"; any other download error shows "Failed to
            // download".
            downloadError.observe(viewLifecycleOwner) { noConnection ->
                showMessage(if (noConnection) "No connection" else "Failed to download")
            }
        }

        binding.apply {
            val artistName = wallpaper?.artistName
            // Covers a null wallpaper, a null name and an empty name; GONE removes the label from
            // layout instead of leaving blank space.
            if (!artistName.isNullOrEmpty()) {
                artistNameTv.text = artistName
                artistNameTv.visibility = View.VISIBLE
            } else {
                artistNameTv.visibility = View.GONE
            }

            fullWallpaper.also {
                // The image starts fully transparent, and this method never restores its alpha
                // itself.
                it.alpha = 0f

                loadImage(
                    view = it,
                    url = wallpaper!!.url,
                    listener = ImageLoadListener(this@apply),
                )
            }

            val isPremiumWallpaper = wallpaper?.isPremium != false

            // Passes the tapped view and the drawable currently shown so the fullscreen screen can
            // start from the same image.
            fullWallpaper.setOnClickListener {
                FullscreenActivity.fullscreenImage(
                    activity = requireActivity(),
                    wallpaper = wallpaper!!,
                    view = it,
                    drawable = fullWallpaper.drawable,
                )
            }

            // Both buttons pass through checkPermission; SHARE is not bound to any button here.
            downloadBtn.setOnClickListener { checkPermission(SaveAction.DOWNLOAD) }

            setAsWallpaperBtn.setOnClickListener { checkPermission(SaveAction.SET_AS_WALLPAPER) }
        }

        //animate buttons
        val animators: List<Animator> = listOf(
            binding.downloadBtn,
            binding.setAsWallpaperBtn
        ).mapIndexed { index, button ->
            ObjectAnimator.ofFloat(button, "translationY", 100f, 0f).apply {
                // Offsets of 0 ms and 100 ms stagger the two buttons; each slides up from 100 px
                // below over 500 ms, so the pair finishes at 600 ms, overshooting slightly before
                // settling.
                startDelay = index * 100L
                duration = 500L
                interpolator = OvershootInterpolator(1f)
            }
        }
        AnimatorSet().apply {
            // playTogether starts both animators at once, and each one's startDelay produces the
            // stagger.
            playTogether(animators)
            start()
        }
    }


    /**
     * On API 29 and newer it saves at once; below that it requests WRITE_EXTERNAL_STORAGE through
     * Dexter and saves only if the request is granted.
     */
    fun checkPermission(action: SaveAction) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            saveWallpaper(action)
            return
        }

        Dexter.withContext(requireContext())
            .withPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            .withListener(
                object : MultiplePermissionsListener {
                    override fun onPermissionRationaleShouldBeShown(
                        list: MutableList<PermissionRequest>,
                        permissionToken: PermissionToken,
                    ) {
                        // Continuing without showing a rationale makes the system permission
                        // dialog appear again right away.
                        permissionToken.continuePermissionRequest()
                    }

                    override fun onPermissionsChecked(multiplePermissionsReport: MultiplePermissionsReport) {
                        // Only one permission is requested, so "all granted" means
                        // WRITE_EXTERNAL_STORAGE was granted.
                        if (multiplePermissionsReport.areAllPermissionsGranted()) {
                            saveWallpaper(action)
                        } else {
                            // Clears the flag so the download button is enabled again even though
                            // no download started.
                            downloadInProgress = false
                            updateDownloadButton()

                            val snackbar = Snackbar.make(
                                binding.root,
                                "Storage permission required",
                                Snackbar.LENGTH_LONG
                            )

                            // The action opens whatever intentSettings() returns, started from the
                            // clicked view's context.
                            snackbar.setAction("Settings") {
                                it.context.startActivity(
                                    intentSettings()
                                )
                            }

                            snackbar.show()
                        }
                    }
                }
            ).check()
    }

    /**
     * Glide decodes the wallpaper URL into a Bitmap and delivers it to the BitmapTarget callback,
     * where the action picks one destination.
     */
    private fun saveWallpaper(action: SaveAction) {
        val context = requireContext()
        Glide.with(context)
            .asBitmap()
            .load(wallpaper?.url)
            .into(BitmapTarget { bitmap ->
                val tag = "Bitmap at ${System.currentTimeMillis()}"
                if (action == SaveAction.SHARE) {
                    shareBitmap(bitmap, tag)
                    return@BitmapTarget
                }
                // The tag carries the current time in milliseconds, so each saved bitmap gets a
                // distinct tag; exactly one of share and the two view-model calls runs per bitmap.
                if (action == SaveAction.SET_AS_WALLPAPER) {
                    viewModel.setAsWallpaper(bitmap, tag)
                    return@BitmapTarget
                }
                viewModel.save(bitmap, tag)
            })
    }

    private fun shareBitmap(bitmap: Bitmap, tag: String) {
        // Inserts the bitmap into the shared media store with tag as its title and returns the new
        // item's content URI as a String.
        val uri = MediaStore.Images.Media.insertImage(requireContext().contentResolver, bitmap, tag, null)
        val intent = Intent(Intent.ACTION_SEND).setType("image/*").putExtra(Intent.EXTRA_STREAM, Uri.parse(uri))
        startActivity(Intent.createChooser(intent, "Share photo"))
    }

    private fun showMessage(message: String) {
        val snackbar = Snackbar.make(binding.root, message, Snackbar.LENGTH_SHORT)

        // Anchoring to linearLayout makes the snackbar appear above that layout instead of
        // covering it.
        snackbar.setAnchorView(binding.linearLayout)

        snackbar.show()
    }


    private fun updateDownloadButton() {
        // The flag follows isDownloading, so the button stays disabled while
        // a download runs and re-enables when it reports false.
        binding.downloadBtn.isEnabled = !downloadInProgress
    }

}
