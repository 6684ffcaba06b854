package com.bririza.instafit.nocrop.instasquare.profilephoto.coverphoto.squarephoto.editor;
import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.InterstitialAd;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.DexterError;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.PermissionRequestErrorListener;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.bririza.instafit.nocrop.instasquare.profilephoto.coverphoto.squarephoto.R;
import com.bririza.instafit.nocrop.instasquare.profilephoto.coverphoto.squarephoto.activity.BaseActivity;
import com.bririza.instafit.nocrop.instasquare.profilephoto.coverphoto.squarephoto.utils.Config;
import com.bririza.instafit.nocrop.instasquare.profilephoto.coverphoto.squarephoto.utils.PreferenceClass;
import com.bririza.instafit.nocrop.instasquare.profilephoto.coverphoto.squarephoto.view.GridLine;
import com.startapp.android.publish.adsCommon.StartAppAd;
import app.adapter.FontAdapter;
import layers.Marker;
import layers.BitmapUtils;
import layers.LayersFragment;
import app.utils.DpUtils;
import app.listener.OnToolbarListener;
import app.listener.OnViewTouchListener;
import app.sticker.StickerView;
import app.overlay.OverlayView;

import java.io.File;
import java.util.List;

/**
 * Editor screen that registers itself as the click, seek bar, touch, toolbar, overlay and sticker
 * listener, so all of those callbacks arrive in this one class.
 */
public class SquareProActivity extends BaseActivity implements
        View.OnClickListener, SeekBar.OnSeekBarChangeListener,
        OnViewTouchListener, Marker,
        OnToolbarListener, OverlayView.OnOverlayListener, StickerView.OnStickerListener {

    public FontAdapter cropHelper;
    public RelativeLayout bottomBarLayout;
    public TextView colorTabLabel, artworkTabLabel, spacingTabLabel;
    public ImageButton btnBack;
    public ImageButton actionButton;
    public RelativeLayout colorLayout;
    public String shareImagePath;
    public PreferenceClass preferences;
    public RelativeLayout imagePanelLayout;
    public ScrollView scrollView;
    public ImageView backgroundImage2;
    public LinearLayout backgroundPanel2;
    public ImageView overlayImage;
    /**
     * hideAllPanels brings the bottom bar back only while this is true. Nothing in this class
     * clears it.
     */
    public boolean hasPendingCrop = false;
    public RelativeLayout cropLayout;
    public Animation slideInAnimation;
    public Animation fadeAnimation;
    public Bitmap sourceBitmap;
    public com.facebook.ads.InterstitialAd facebookInterstitialAd;
    public InterstitialAd googleInterstitialAd;
    /**
     * Static, so every instance of this activity shares one container. clearBorders checks it for
     * null before walking its children.
     */
    public static RelativeLayout stickerContainer;
    /**
     * Starts at -1. adjustScrollPosition subtracts 50dp from it, so if it is still -1 there at
     * density 2 the scroll view lands at -1 - 100 = -101px.
     */
    public float initialY = -1;
    public GridLine gridLine;
    public TextView thirdTabLabel, seventhTabLabel, sixthTabLabel, tabTextFifth;
    public File outputFile;
    public TextView statusText;
    /**
     * Static like stickerContainer. The first tutorial anchors on it one second after it is
     * scheduled.
     */
    public static ImageView previewImage;
    public ImageButton btnImagePanel;
    public LinearLayout optionsLayout;
    public LinearLayout adjustPanel, filterPanel, effectPanel2;
    public LinearLayout backgroundPanel, borderPanel;
    public LinearLayout imagePanel;
    public LinearLayout backgroundControlsPanel, borderPanelLayout, colorPanel, curveFontsLayout;
    public LinearLayout backgroundLayout2, colorShowLayout, colorOpacityLayout;
    public ImageView ivShadowTabChange;

    /**
     * The settings button leads to the app's settings page, where a permanently denied permission
     * can still be granted.
     */
    public final void showPermissionDeniedDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Need Permissions");
        builder.setMessage("This app needs permission to use this feature. You can grant them in app settings.");
        builder.setPositiveButton("GOTO SETTINGS", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                openAppSettingsFor(SquareProActivity.this);
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        builder.show();
    }

    /**
     * Loads right away so an ad may be ready by the time the user shares.
     */
    public void initFacebookAd() {
        facebookInterstitialAd = new com.facebook.ads.InterstitialAd(this, Config.advertise.getFacebookIntertial());
        facebookInterstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDismissed(Ad ad) {
                openShareScreen();
                facebookInterstitialAd.loadAd();
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onAdLoaded(Ad ad) {

            }

            @Override
            public void onError(Ad ad, AdError adError) {

            }

            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }

        });
        facebookInterstitialAd.loadAd();
    }


    /**
     * The scroll runs in a post so it happens after the layout requested above, when the panel has
     * its new size.
     */
    public final void showStickerPanel2() {
        btnImagePanel.animate().setDuration(500).start();
        btnImagePanel.setBackgroundResource(R.drawable.textlib_down);
        imagePanel.setVisibility(View.VISIBLE);
        imagePanelLayout.startAnimation(slideInAnimation);
        imagePanelLayout.requestLayout();
        imagePanelLayout.postInvalidate();
        imagePanelLayout.post(new Runnable() {
            @Override
            public void run() {

               stickerScrollView( SquareProActivity.getCanvasView(SquareProActivity.this));
            }
        });
    }


    /**
     * The camera app writes the full-size photo to outputFile through a FileProvider content URI.
     * The authority must be the package name plus ".provider". The same hidden file is overwritten
     * on each capture. Result code 805 identifies this request in the result handler.
     */
    public void launchCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        this.outputFile = new File(Environment.getExternalStorageDirectory(), ".temp.jpg");
        intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this,
                getApplicationContext().getPackageName() + ".provider", this.outputFile));
        startActivityForResult(intent, 805);
    }

    /**
     * Flag "2" selects the Google ad; any other value selects Facebook. Every fallback opens the
     * share screen and then shows a StartApp ad over it. When no ad config exists, the share
     * screen opens with no ad at all.
     */
    public void showInterstitialAd() {

        if (Config.advertise != null) {
            if (Config.advertise.getFlag().equalsIgnoreCase("2")) {
                if (googleInterstitialAd.isLoaded()) googleInterstitialAd.show();
                else {
                    openShareScreen();
                    StartAppAd.showAd(this);
                }
            } else {
                // A shown Facebook ad does not open the share screen here. That happens in its
                // dismiss callback in initFacebookAd, so opening it here as well would launch it
                // twice.
                if (facebookInterstitialAd != null && facebookInterstitialAd.isAdLoaded()) {
                    // An invalidated ad reports as loaded but cannot be shown, so it takes the
                    // same fallback as an ad that never loaded.
                    if (facebookInterstitialAd.isAdInvalidated()) {
                        openShareScreen();
                        StartAppAd.showAd(this);
                    } else facebookInterstitialAd.show();
                } else {
                    openShareScreen();
                    StartAppAd.showAd(this);
                }

            }
        } else {
            openShareScreen();
        }
    }

    /**
     * ACTION_GET_CONTENT with a chooser. Result code 809 is distinct from the picker's 807, so
     * results can tell the two apart.
     */
    public void openGalleryChooser() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(intent, getString(R.string.select_picture)),
                809);
    }

    /**
     * ACTION_PICK variant of the gallery chooser, returning under request code 807.
     */
    public void openPickerChooser() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_PICK);
        startActivityForResult(Intent.createChooser(intent,
                getResources().getString(R.string.select_picture)), 807);
    }

    /**
     * Order matters. The scroll view is placed first, then the open panels fade out, then the
     * background panel slides back in. Animations are cleared at the end, and finally borders and
     * the side panel are hidden.
     */
    public final void hideAllPanels() {
        adjustScrollPosition();
        if (cropLayout.getVisibility() == View.VISIBLE) {
            // The fade starts before GONE so the view is animated while it leaves.
            cropLayout.startAnimation(fadeAnimation);
            cropLayout.setVisibility(View.GONE);
        }
        if (imagePanelLayout.getVisibility() == View.VISIBLE) {
            imagePanelLayout.startAnimation(fadeAnimation);
            imagePanelLayout.setVisibility(View.GONE);
        }
        if (hasPendingCrop) {
            bottomBarLayout.setVisibility(View.VISIBLE);
        }

        if (backgroundPanel2.getVisibility() == View.GONE) {
            backgroundPanel2.clearAnimation();
            imagePanelLayout.clearAnimation();
            backgroundPanel2.setVisibility(View.VISIBLE);
            backgroundPanel2.startAnimation(slideInAnimation);
        }

        cropLayout.clearAnimation();
        imagePanelLayout.clearAnimation();
        clearBorders();
        hideSidePanel();
    }

    /**
     * Shown once per install. The flag is stored before the one second delay, so the tutorial
     * counts as seen even if the delayed display never runs.
     */
    public void showFirstTutorial() {
        if (preferences.getInt(BitmapUtils.firstTutorialKey, 0) == 0) {
            preferences.putInt(BitmapUtils.firstTutorialKey, 1);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    BitmapUtils.showPreviewTutorial(previewImage,
                            SquareProActivity.this);
                }
            }, 1000);
        }
    }

    /**
     * Same once-only rule as the first tutorial, keyed on secondTutorialKey.
     */
    public void showSecondTutorial() {
        if (preferences.getInt(BitmapUtils.secondTutorialKey, 0) == 0) {
            preferences.putInt(BitmapUtils.secondTutorialKey, 1);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    BitmapUtils.showImageTutorial(SquareProActivity.getImageLayout(SquareProActivity.this),
                            SquareProActivity.this);
                }
            }, 1000);
        }
    }

    /**
     * Same once-only rule, keyed on thirdTutorialKey.
     */
    public void showThirdTutorial() {
        if (preferences.getInt(BitmapUtils.thirdTutorialKey, 0) == 0) {
            preferences.putInt(BitmapUtils.thirdTutorialKey, 1);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // This runs before LayersFragment.hintView is read, so keep the two calls in
                    // this order.
                    getLayersFragment(SquareProActivity.this);
                    BitmapUtils.showLayersTutorial(LayersFragment.hintView,
                            SquareProActivity.this);
                }
            }, 1000);
        }
    }


    /**
     * Passes shareImagePath under "uri", which is still null if no path has been assigned, and the
     * fixed mode "Poster" under "way".
     */
    public void openShareScreen() {
        Intent intent = new Intent(this, ShareImageActivity.class);
        intent.putExtra("uri", shareImagePath);
        intent.putExtra("way", "Poster");
        startActivity(intent);

    }

    // navigating user to app settings
    public final void openAppSettings() {
        // Result code 101 marks the return from the app's system settings page.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        startActivityForResult(intent, 101);
    }

    /**
     * Hides the grid and the border of each sticker and overlay child. Children of other types are
     * left as they are, and a null container means there is nothing to clear.
     */
    public void clearBorders() {
        gridLine.setVisibility(View.GONE);
        if (stickerContainer != null) {
            int childCount = stickerContainer.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View view = stickerContainer.getChildAt(i);
                if (view instanceof StickerView) {
                    ((StickerView) view).setBorderVisibility(false);
                }
                if (view instanceof OverlayView) {
                    ((OverlayView) view).setBorderVisibility(false);
                }
            }
        }
    }

    /**
     * Aims to keep the scroll view 50dp above its reference position. For example, at density 3,
     * 50dp is 150px. y and check are taken once, before the layout change, and both the immediate
     * move and the posted move use those values.
     */
    public final void adjustScrollPosition() {
        int[] location = new int[2];
        scrollView.getLocationOnScreen(location);
        final float y = location[1];
        final float check = DpUtils.dpToPixels(SquareProActivity.this, 50);
        if (y != check)
            scrollView.setY(initialY - DpUtils.dpToPixels(SquareProActivity.this, 50));
        // Replacing the layout params centres the view and triggers a new layout pass. That pass
        // can undo the setY above, so Y is set again after layout in the posted runnable.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        scrollView.setLayoutParams(params);
        scrollView.postInvalidate();
        scrollView.requestLayout();
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                if (y != check)
                    scrollView.setY(SquareProActivity.getInitialOffset(SquareProActivity.this) - DpUtils.dpToPixels(SquareProActivity.this, 50));

            }
        });
    }

    /**
     * The two checks are independent. When all permissions are granted the camera opens. When any
     * is permanently denied the denial path runs. A plain denial that is not permanent does
     * nothing.
     */
    public final void requestCameraPermission() {
        Dexter.withActivity(this)
                .withPermissions(
                        Manifest.permission.CAMERA,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .withListener(new MultiplePermissionsListener() {
                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport report) {
                        if (report.areAllPermissionsGranted()) {
                            launchCamera();
                        }

                        if (report.isAnyPermissionPermanentlyDenied()) {
                            handlePermanentDenial(SquareProActivity.this);
                        }
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                        // Continues straight to the system prompt without showing a rationale
                        // first.
                        token.continuePermissionRequest();
                    }
                }).withErrorListener(new PermissionRequestErrorListener() {
            @Override
            public void onError(DexterError error) {
                Toast.makeText(getApplicationContext(), "Error occurred! ", Toast.LENGTH_SHORT).show();
            }
        })
                .onSameThread()
                .check();
    }

    /**
     * Asks for the same permission set as the camera request, then opens the GET_CONTENT chooser.
     */
    public final void requestGalleryPermission() {
        Dexter.withActivity(this)
                .withPermissions(
                        Manifest.permission.CAMERA,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .withListener(new MultiplePermissionsListener() {
                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport report) {
                        if (report.areAllPermissionsGranted()) {
                            openGalleryChooser();
                        }

                        if (report.isAnyPermissionPermanentlyDenied()) {
                            handlePermanentDenial(SquareProActivity.this);
                        }
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                        token.continuePermissionRequest();
                    }
                }).withErrorListener(new PermissionRequestErrorListener() {
            @Override
            public void onError(DexterError error) {
                Toast.makeText(getApplicationContext(), "Error occurred! ", Toast.LENGTH_SHORT).show();
            }
        })
                .onSameThread()
                .check();
    }

    /**
     * Asks for the same permission set, then opens the ACTION_PICK chooser.
     */
    public final void requestPickerPermission() {
        Dexter.withActivity(this)
                .withPermissions(
                        Manifest.permission.CAMERA,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .withListener(new MultiplePermissionsListener() {
                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport report) {
                        if (report.areAllPermissionsGranted()) {
                            openPickerChooser();
                        }

                        if (report.isAnyPermissionPermanentlyDenied()) {
                            handlePermanentDenial(SquareProActivity.this);
                        }
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                        token.continuePermissionRequest();
                    }
                }).withErrorListener(new PermissionRequestErrorListener() {
            @Override
            public void onError(DexterError error) {
                Toast.makeText(getApplicationContext(), "Error occurred! ", Toast.LENGTH_SHORT).show();
            }
        })
                .onSameThread()
                .check();
    }

    /**
     * Read and write storage only. When both are granted, the storage flag is set to true.
     */
    public final void requestStoragePermission() {
        Dexter.withActivity(this)
                .withPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .withListener(new MultiplePermissionsListener() {
                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport report) {
                        if (report.areAllPermissionsGranted()) {
                            setStorageReady(SquareProActivity.this, true);
                        }

                        if (report.isAnyPermissionPermanentlyDenied()) {
                            handlePermanentDenial(SquareProActivity.this);
                        }
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                        token.continuePermissionRequest();
                    }
                }).withErrorListener(new PermissionRequestErrorListener() {
            @Override
            public void onError(DexterError error) {
                Toast.makeText(getApplicationContext(), "Error occurred! ", Toast.LENGTH_SHORT).show();
            }
        })
                .onSameThread()
                .check();
    }

    /**
     * spacingTabLabel gets the selected colour and the other labels listed get the normal colour.
     */
    public void highlightFirstTab() {
        spacingTabLabel.setTextColor(getResources().getColor(R.color.tabtextcolor_selected));
        artworkTabLabel.setTextColor(getResources().getColor(R.color.tabtextcolor_normal));
        thirdTabLabel.setTextColor(getResources().getColor(R.color.tabtextcolor_normal));
        tabTextFifth.setTextColor(getResources().getColor(R.color.tabtextcolor_normal));
        sixthTabLabel.setTextColor(getResources().getColor(R.color.tabtextcolor_normal));
        seventhTabLabel.setTextColor(getResources().getColor(R.color.tabtextcolor_normal));
        colorTabLabel.setTextColor(getResources().getColor(R.color.tabtextcolor_normal));
    }

    /**
     * artworkTabLabel gets the selected colour. statusText is reset here along with the tab
     * labels.
     */
    public void highlightSecondTab() {
        spacingTabLabel.setTextColor(getResources().getColor(R.color.tabtextcolor_normal));
        artworkTabLabel.setTextColor(getResources().getColor(R.color.tabtextcolor_selected));
        thirdTabLabel.setTextColor(getResources().getColor(R.color.tabtextcolor_normal));
        statusText.setTextColor(getResources().getColor(R.color.tabtextcolor_normal));
        tabTextFifth.setTextColor(getResources().getColor(R.color.tabtextcolor_normal));
        sixthTabLabel.setTextColor(getResources().getColor(R.color.tabtextcolor_normal));
        seventhTabLabel.setTextColor(getResources().getColor(R.color.tabtextcolor_normal));
        colorTabLabel.setTextColor(getResources().getColor(R.color.tabtextcolor_normal));
    }

    /**
     * thirdTabLabel gets the selected colour. The other labels and statusText are reset to normal.
     */
    public void highlightThirdTab() {
        spacingTabLabel.setTextColor(getResources().getColor(R.color.tabtextcolor_normal));
        artworkTabLabel.setTextColor(getResources().getColor(R.color.tabtextcolor_normal));
        thirdTabLabel.setTextColor(getResources().getColor(R.color.tabtextcolor_selected));
        statusText.setTextColor(getResources().getColor(R.color.tabtextcolor_normal));
        tabTextFifth.setTextColor(getResources().getColor(R.color.tabtextcolor_normal));
        sixthTabLabel.setTextColor(getResources().getColor(R.color.tabtextcolor_normal));
        seventhTabLabel.setTextColor(getResources().getColor(R.color.tabtextcolor_normal));
        colorTabLabel.setTextColor(getResources().getColor(R.color.tabtextcolor_normal));
    }


}
