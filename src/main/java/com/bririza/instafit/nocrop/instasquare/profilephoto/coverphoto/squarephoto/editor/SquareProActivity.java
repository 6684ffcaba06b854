package com.bririza.instafit.nocrop.instasquare.profilephoto.coverphoto.squarephoto.editor;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import androidx.fragment.app.Fragment;

import b.l.a.n;
import com.google.android.gms.ads.InterstitialAd;
import com.bririza.instafit.nocrop.instasquare.profilephoto.coverphoto.squarephoto.R;
import com.bririza.instafit.nocrop.instasquare.profilephoto.coverphoto.squarephoto.activity.BaseActivity;
import app.adapter.BackgroundSelectAdapter;
import app.adapter.FontAdapter;
import app.adapter.ImageSelectAdapter;
import com.bririza.instafit.nocrop.instasquare.profilephoto.coverphoto.squarephoto.data.model.BackgroundItem;
import layers.LayersFragment;
import layers.Marker;
import com.bririza.instafit.nocrop.instasquare.profilephoto.coverphoto.squarephoto.listener.OnToolbarListener;
import com.bririza.instafit.nocrop.instasquare.profilephoto.coverphoto.squarephoto.listener.OnViewTouchListener;
import com.bririza.instafit.nocrop.instasquare.profilephoto.coverphoto.squarephoto.overlay.OverlayView;
import com.bririza.instafit.nocrop.instasquare.profilephoto.coverphoto.squarephoto.sticker.StickerView;
import com.bririza.instafit.nocrop.instasquare.profilephoto.coverphoto.squarephoto.utils.PreferenceClass;
import com.bririza.instafit.nocrop.instasquare.profilephoto.coverphoto.squarephoto.view.GridLine;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import uz.shift.colorpicker.LineColorPicker;

public class SquareProActivity extends BaseActivity implements View.OnClickListener,
        SeekBar.OnSeekBarChangeListener, OnViewTouchListener, Marker,
        OnToolbarListener, OverlayView.OnOverlayListener, StickerView.OnStickerListener {

    /**
     * These static fields are shared by every instance of this activity, so a second instance
     * overwrites what the first one stored.
     */
    public static SquareProActivity instance;
    public static Bitmap finalBitmap;
    public static ImageView previewImage2;
    public static FrameLayout containerLayout;
    /**
     * This may be null; every sticker loop below checks it before iterating.
     */
    public static RelativeLayout stickerContainer;

    public ScrollView scrollView;

    public ImageView backgroundImage, backgroundImage2, previewImage, overlayImage, overlayImage2, ivShadowTabChange,
            cameraStickerButton, duplicateTextButton, editButton, artworkIconView, blurIconView;
    public ImageView backgroundIconView, cornerIconView, backgroundBlurImage, backgroundIconView2, backgroundIconView3,
            backgroundIconView4;

    public ImageButton btnBack, btnImagePanel, btnApply;

    public TextView controlText, statusText, effectLabel, textColorControls, spacingTabLabel, layoutFilterTabLabel,
            layoutEffectTabLabel, artworkTabLabel, colorTabLabel, addStickerTextColorLabel, backgroundLabel, blurLabel,
            artworkLabel, btnEffectLabel, addStickerLabel, addTextLabel, layoutBgTabLabel, layoutBlurTabLabel,
            layoutOverlayTabLabel;

    public LinearLayout colorPanel, borderPanel, colorShowLayout, curveFontsLayout, layFontsSpacing, colorOpacityLayout,
            layoutArtwork, layoutFilterTab, layoutEffectTab, layoutImageOverlay, scrollLayout, optionsPanel, imagePanel,
            backgroundPanel, colorContainer, adjustPanel, filterPanel, shadowControlsPanel, backgroundControlsPanel,
            effectPanel;
    public LinearLayout emojiPanelLayout;

    public RelativeLayout bottomBarLayout, imagePanelLayout, alignRelLayout, effectRelLayout, artworkRelLayout,
            backgroundRelLayout, blurLayout, borderLayout, centerRelLayout, colorLayout, colorLayout2, curveRelLayout,
            capitalRelLayout, blurRelLayout, headerLayout, editPanel, canvasLayout, addTextLayout, layoutShadow2,
            centerLayout;
    public RelativeLayout textPanelLayout;

    public SeekBar alphaSeekBar, rotateSeekBar, alphaSeekBar2, alphaSeekBar3, hueSeekBar, shadowSeekBar, blurSeekBar,
            blurSeekBar2, letterSpacingSeekBar, lineSpaceSeekBar, blurAmountSeekBar;
    public SeekBar letterSpacingSeekBar2;
    public SeekBar opacitySeekBar;

    public LineColorPicker colorPicker, borderColorPicker, bgColorPicker, textColorPicker;

    public InterstitialAd googleInterstitialAd;
    public com.facebook.ads.InterstitialAd facebookInterstitialAd;

    public String aspectRatio;
    public String heightRatio;
    public String widthRatio;
    public String fontPath;
    public String imageSource;

    public ProgressDialog progressDialog;
    public GridLine gridLine;
    public LayersFragment cropController;
    public HashMap<Integer, Object> cacheMap;

    public int scrollOffset;
    public int blurRadius;
    public int tailYProgress;
    public int textCurve;

    public Runnable scrollRunnable;
    public Animation slideInAnimation, fadeAnimation;

    public Bitmap sourceBitmap;
    public Bitmap resultBitmap;
    public View selectedView;
    public File outputFile;
    /**
     * Exposed to other classes through the static isProcessing accessor.
     */
    public boolean isProcessing;

    public PreferenceClass preferences;
    public float stickerTopLimit;
    public FrameLayout backgroundSelectPanel;
    public Handler handler;

    public FontAdapter cropHelper;
    public ImageSelectAdapter editorController;
    public BackgroundSelectAdapter canvasView;

    public float scrollTop;
    public float canvasSize, canvasHeight;

    /**
     * The boolean flags all start false. editingText is readable from outside through
     * isEditingText.
     */
    public boolean cropped = false;
    public boolean hasPendingCrop = false;
    public boolean editingText = false;
    /**
     * This starts at -1.0F, which is different from any value assigned later in this class.
     */
    public float initialY = -1.0F;

    public int opacityValue = 0;
    public int defaultAlpha = 80;
    public int curvedTextValue = 0;
    public int textShadowProgress = 0;
    /**
     * Color.parseColor("#ffffff") gives opaque white. The border colours below are parsed the same
     * way when the activity is constructed.
     */
    public int textColorValue = Color.parseColor("#ffffff");
    public int textAlpha = 100;
    public int borderColorValue = Color.parseColor("#ffffff");
    public int borderColorValue2 = Color.parseColor("#4149b6");
    public int shadowOffset3 = 0, shadowOffset = 0, shadowOffset2 = 0;

    public String modeCode = "0";
    public String fontName = "", overlayName = "";
    public String backgroundName = "";

    /**
     * This single Options instance is created once per activity and lives as long as the activity
     * does.
     */
    public BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
    /**
     * These are hex colour strings in the form Color.parseColor accepts, ordered from greyscale
     * through yellows and greens to reds.
     */
    public String[] colorPalette = {"#ffffff", "#cccccc", "#999999", "#666666", "#333333", "#000000", "#ffee90", "#ffd700",
            "#daa520", "#b8860b", "#ccff66", "#adff2f", "#00fa9a", "#00ff7f", "#00ff00", "#32cd32", "#3cb371",
            "#99cccc", "#66cccc", "#339999", "#669999", "#006666", "#336666", "#ffcccc", "#ff9999", "#ff6666",
            "#ff3333", "#ff0033", "#cc0033"};
    /**
     * The fragments are held through weak references, so an entry can be cleared once nothing else
     * references that fragment. Readers must check get() for null.
     */
    public List<WeakReference<Fragment>> fragmentRefs = new ArrayList<>();

    public boolean adShown = false;
    public View highlightedView = null;

    public float letterSpacing = 0.0F;
    public float lineSpacing = 0.0F;

    public int blurProgress = 0;
    /**
     * This is the value getMaxProgress exposes to other classes.
     */
    public int maxProgress = 50;
    public ArrayList<BackgroundItem> backgroundItems = new ArrayList<>();
    /**
     * Starts at 12, while the three shadow offsets above all start at 0.
     */
    public int shadowValue = 12;

    /**
     * The static access methods below forward to the given activity. A null activity throws
     * NullPointerException.
     */
    public static void accessOpenAppSettings(SquareProActivity activity) {
        activity.openAppSettings();
    }

    public static void accessRequestPickerPermission(SquareProActivity activity) {
        activity.requestPickerPermission();
    }

    public static void accessRequestCameraPermission(SquareProActivity activity) {
        activity.requestCameraPermission();
    }

    public static ImageView getPreviewImage(SquareProActivity activity) {
        return activity.previewImage;
    }

    public static View getSelectedView(SquareProActivity activity) {
        return activity.selectedView;
    }

    public static int getMaxProgress(SquareProActivity activity) {
        return activity.maxProgress;
    }

    public static Handler getHandler(SquareProActivity activity) {
        return activity.handler;
    }

    public static int getOpacityValue(SquareProActivity activity) {
        return activity.opacityValue;
    }

    public static RelativeLayout getHeaderLayout(SquareProActivity activity) {
        return activity.headerLayout;
    }

    /**
     * Forwards the colour unchanged to applyTextColor on the given activity.
     */
    public static void accessApplyTextColor(SquareProActivity activity, int color) {
        activity.applyTextColor(color);
    }

    /**
     * Forwards the colour unchanged to applyTextShadowColor on the given activity.
     */
    public static void accessApplyTextShadowColor(SquareProActivity activity, int shadowColor) {
        activity.applyTextShadowColor(shadowColor);
    }

    public static void accessShowErrorDialog(SquareProActivity activity) {
        activity.showErrorDialog();
    }

    public static float getScrollTop(SquareProActivity activity) {
        return activity.scrollTop;
    }

    public static float getInitialY(SquareProActivity activity) {
        return activity.initialY;
    }

    public static String getOverlayName(SquareProActivity activity) {
        return activity.overlayName;
    }

    public static void accessShowPermissionDeniedDialog(SquareProActivity activity) {
        activity.showPermissionDeniedDialog();
    }

    public static boolean isEditingText(SquareProActivity activity) {
        return activity.editingText;
    }

    public static String getFontName(SquareProActivity activity) {
        return activity.fontName;
    }

    public static SeekBar getBlurSeekBar2(SquareProActivity activity) {
        return activity.blurSeekBar2;
    }

    public static SeekBar getAlphaSeekBar2(SquareProActivity activity) {
        return activity.alphaSeekBar2;
    }

    public static SeekBar getRotateSeekBar(SquareProActivity activity) {
        return activity.rotateSeekBar;
    }

    public static RelativeLayout getEditPanel(SquareProActivity activity) {
        return activity.editPanel;
    }

    public static RelativeLayout getImagePanelLayout(SquareProActivity activity) {
        return activity.imagePanelLayout;
    }

    public static Animation getFadeAnimation(SquareProActivity activity) {
        return activity.fadeAnimation;
    }

    public static void accessHideAllPanels(SquareProActivity activity) {
        activity.hideAllPanels();
    }

    public static String getImageSource(SquareProActivity activity) {
        return activity.imageSource;
    }

    public static Bitmap getResultBitmap(SquareProActivity activity) {
        return activity.resultBitmap;
    }

    public static boolean isProcessing(SquareProActivity activity) {
        return activity.isProcessing;
    }

    public static String getFontPath(SquareProActivity activity) {
        return activity.fontPath;
    }

    public static float getCanvasHeight(SquareProActivity activity) {
        return activity.canvasHeight;
    }

    public static float getCanvasSize(SquareProActivity activity) {
        return activity.canvasSize;
    }

    public static LinearLayout getBackgroundPanel(SquareProActivity activity) {
        return activity.backgroundPanel;
    }

    public static LayersFragment getCropController(SquareProActivity activity) {
        return activity.cropController;
    }

    public static Runnable getScrollRunnable(SquareProActivity activity) {
        return activity.scrollRunnable;
    }

    public static ImageButton getBtnApply(SquareProActivity activity) {
        return activity.btnApply;
    }

    /**
     * Only StickerView children whose border is visible get the current lineSpacing; any other
     * child view is skipped. A null stickerContainer makes this a no-op.
     */
    public final void updateStickerBorders() {
        if (stickerContainer != null) {
            int childCount = stickerContainer.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View child = stickerContainer.getChildAt(i);
                if (child instanceof StickerView) {
                    StickerView sticker = (StickerView) child;
                    if (sticker.getBorderVisibility()) {
                        sticker.updateBorder(lineSpacing);
                    }
                }
            }
        }
    }

    /**
     * Same filter as updateStickerBorders: only bordered StickerView children are refreshed, and a
     * null container does nothing.
     */
    public final void refreshStickerBorders() {
        if (stickerContainer != null) {
            int childCount = stickerContainer.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View child = stickerContainer.getChildAt(i);
                if (child instanceof StickerView) {
                    StickerView sticker = (StickerView) child;
                    if (sticker.getBorderVisibility()) {
                        sticker.refreshBorder();
                    }
                }
            }
        }
    }

    /**
     * Each call raises shadowOffset2 by 4 before applying it, so the offset accumulates: starting
     * from 0, three calls give 12. The value grows even when no sticker has a visible border, and
     * nothing here caps it.
     */
    public final void increaseLeftRightShadow() {
        if (stickerContainer != null) {
            shadowOffset2 += 4;// Increase value by 4

            int childCount = stickerContainer.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View child = stickerContainer.getChildAt(i);
                if (child instanceof StickerView) {
                    StickerView sticker = (StickerView) child;
                    if (sticker.getBorderVisibility()) {
                        sticker.setLeftRightShadow(shadowOffset2);
                    }
                }
            }
        }
    }

    /**
     * Each call lowers shadowOffset by 4, so starting from 0, two calls give -8. The value changes
     * even when no sticker shows a border, and it has no lower bound here.
     */
    public final void decreaseTopBottomShadow() {
        if (stickerContainer != null) {
            shadowOffset -= 4;// Decrease value by 4

            int childCount = stickerContainer.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View child = stickerContainer.getChildAt(i);
                if (child instanceof StickerView) {
                    StickerView sticker = (StickerView) child;
                    if (sticker.getBorderVisibility()) {
                        sticker.setTopBottomShadow(shadowOffset);
                    }
                }
            }
        }
    }

    /**
     * Resets only the stickers that currently show a border; stickers with a hidden border keep
     * their state.
     */
    public final void resetStickerBorders() {
        if (stickerContainer != null) {
            int childCount = stickerContainer.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View child = stickerContainer.getChildAt(i);
                if (child instanceof StickerView) {
                    StickerView sticker = (StickerView) child;
                    if (sticker.getBorderVisibility()) {
                        sticker.resetBorder();
                    }
                }
            }
        }
    }

    /**
     * The dialog is cancelable, so back or an outside tap only closes it. Only the yes button ends
     * the activity.
     */
    public final void showLeaveDialog() {
        Dialog menuPopup = new Dialog(this, R.style.ThemeWithCorners);
        menuPopup.setCancelable(true);
        menuPopup.setContentView(R.layout.leave_popup);
        TextView txt_free = menuPopup.findViewById(R.id.txt_free);

        Button btn_yes = menuPopup.findViewById(R.id.btn_yes);
        Button btn_no = menuPopup.findViewById(R.id.btn_no);

        RelativeLayout rv_layout = menuPopup.findViewById(R.id.rv_lay);

        TextView txt = menuPopup.findViewById(R.id.tv_loading);

        txt.setTypeface(getTitleTypeface());
        TextView txterror = menuPopup.findViewById(R.id.txterorr);

        txterror.setTypeface(getTitleTypeface());

        txt_free.setTypeface(getTitleTypeface());

        btn_yes.setTypeface(getTitleTypeface());
        btn_no.setTypeface(getTitleTypeface());

        btn_yes.setOnClickListener(view -> {

            // finish() runs before dismiss(), so the dialog is still showing at the moment the
            // activity is told to finish.
            finish();

            menuPopup.dismiss();
        });

        btn_no.setOnClickListener(view -> menuPopup.dismiss());

        menuPopup.show();
    }

    /**
     * Every call creates a new LayersFragment and overwrites cropController, so a reference kept
     * from an earlier call points to the old fragment.
     */
    public final void showLayersFragment() {
        cropController = new LayersFragment();

        // The transaction is built and committed within this call, and cropController is assigned
        // before it.
        n transaction = k().a();

        transaction.b(R.id.lay_container, cropController, "fragment");
        transaction.a();
    }

    /**
     * Only the yes button finishes the activity. Cancelling the dialog leaves the user on this
     * screen.
     */
    public final void showErrorDialog() {
        Dialog menuPopup = new Dialog(this, R.style.ThemeWithCorners);
        menuPopup.setCancelable(true);
        menuPopup.setContentView(R.layout.error_popup);
        TextView txt_free = menuPopup.findViewById(R.id.txt_free);
        Button btn_yes = menuPopup.findViewById(R.id.btn_yes);

        TextView txterror = menuPopup.findViewById(R.id.txterorr);
        txterror.setTypeface(getTitleTypeface());
        txt_free.setTypeface(getTitleTypeface());
        btn_yes.setTypeface(getTitleTypeface());

        btn_yes.setOnClickListener(view -> {
            finish();
            menuPopup.dismiss();
        });

        menuPopup.show();
    }

    // Lets the user pick the image source: gallery or camera
    public final void showImagePickerDialog() {
        Dialog menuPopup = new Dialog(this, R.style.ThemeWithCorners);
        menuPopup.setCancelable(true);
        menuPopup.setContentView(R.layout.img_pic_dialog);
        TextView txtTitle = menuPopup.findViewById(R.id.txtTitle);
        TextView permission_des = menuPopup.findViewById(R.id.permission_des);
        ImageView iv_gallery = menuPopup.findViewById(R.id.iv_gallery);
        ImageView iv_camera = menuPopup.findViewById(R.id.iv_camera);
        permission_des.setTypeface(getTextTypeface());
        txtTitle.setTypeface(getTitleTypeface());

        RelativeLayout rv_layout = menuPopup.findViewById(R.id.rv_lay);

        TextView txt = menuPopup.findViewById(R.id.tv_loading);
        txt.setTypeface(getTitleTypeface());

        // The permission request starts before the dialog closes, and the dialog closes whatever
        // the permission outcome is.
        iv_gallery.setOnClickListener(view -> {
            accessRequestPickerPermission(this);
            menuPopup.dismiss();
        });

        // Same order as the gallery choice: request first, then dismiss.
        iv_camera.setOnClickListener(view -> {
            accessRequestCameraPermission(this);
            menuPopup.dismiss();
        });

        menuPopup.show();
    }
}
