/*
 * Runs an image editor. A background picture comes from an intent extra, a file, a URL, the
 * cropper or a flat colour; it is cropped to a ratio, scaled into canvasLayout and shown over a
 * blurred copy of itself. Text stickers (StickerView) and image overlays (OverlayView) are added
 * as children of the static stickerContainer, and nearly every style, colour and slider change
 * applies only to the children that currently show a border. Pictures chosen elsewhere come back
 * through onActivityResult, onItemSelected and onPhotoPicked, and all of them end in
 * setPreviewBitmap or addStickerView. Done draws canvasLayout into resultBitmap and may stamp a
 * watermark; after the storage permission is granted, saveImage writes the file on a worker thread
 * and then hands over to an interstitial or the share screen.
 */
package com.bririza.instafit.nocrop.instasquare.profilephoto.coverphoto.squarephoto.editor;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.provider.Settings;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.androidnetworking.AndroidNetworking;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.DexterError;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.PermissionRequestErrorListener;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.model.AspectRatio;
import com.bririza.instafit.nocrop.instasquare.profilephoto.coverphoto.squarephoto.R;
import com.bririza.instafit.nocrop.instasquare.profilephoto.coverphoto.squarephoto.activity.BaseActivity;
import com.bririza.instafit.nocrop.instasquare.profilephoto.coverphoto.squarephoto.background.items.BackgroundItem;
import com.bririza.instafit.nocrop.instasquare.profilephoto.coverphoto.squarephoto.background.items.BackgroundPatterns;
import com.bririza.instafit.nocrop.instasquare.profilephoto.coverphoto.squarephoto.background.items.ColorBackgroundItem;
import com.bririza.instafit.nocrop.instasquare.profilephoto.coverphoto.squarephoto.background.items.PatternBackgroundItem;
import com.bririza.instafit.nocrop.instasquare.profilephoto.coverphoto.squarephoto.common.Defaults;
import com.bririza.instafit.nocrop.instasquare.profilephoto.coverphoto.squarephoto.common.DpUtils;
import com.bririza.instafit.nocrop.instasquare.profilephoto.coverphoto.squarephoto.effect.RepeatTouchListener;
import com.bririza.instafit.nocrop.instasquare.profilephoto.coverphoto.squarephoto.fragment.EditingFragment;
import com.bririza.instafit.nocrop.instasquare.profilephoto.coverphoto.squarephoto.overlay.CropTransformation;
import com.bririza.instafit.nocrop.instasquare.profilephoto.coverphoto.squarephoto.overlay.OverlayView;
import com.bririza.instafit.nocrop.instasquare.profilephoto.coverphoto.squarephoto.pattern.adapter.ColorAdapter;
import com.bririza.instafit.nocrop.instasquare.profilephoto.coverphoto.squarephoto.pattern.adapter.PatternAdapter;
import com.bririza.instafit.nocrop.instasquare.profilephoto.coverphoto.squarephoto.pattern.adapter.PatternData;
import com.bririza.instafit.nocrop.instasquare.profilephoto.coverphoto.squarephoto.pojoClass.Advertise;
import com.bririza.instafit.nocrop.instasquare.profilephoto.coverphoto.squarephoto.sticker.StickerView;
import com.bririza.instafit.nocrop.instasquare.profilephoto.coverphoto.squarephoto.sticker.TextInfo;
import com.bririza.instafit.nocrop.instasquare.profilephoto.coverphoto.squarephoto.utils.Config;
import com.bririza.instafit.nocrop.instasquare.profilephoto.coverphoto.squarephoto.utils.PreferenceClass;
import com.bririza.instafit.nocrop.instasquare.profilephoto.coverphoto.squarephoto.view.FitEditText;
import com.bririza.instafit.nocrop.instasquare.profilephoto.coverphoto.squarephoto.view.GridLine;
import app.adapter.BackgroundSelectAdapter;
import app.adapter.FontAdapter;
import app.adapter.ImageSelectAdapter;
import app.adapter.RecyclerItemClickListener;
import app.callback.FontCallback;
import app.effect.EffectTask;
import app.listener.OnToolbarListener;
import app.listener.OnViewTouchListener;
import app.sticker.ui.StickerFragment;
import layers.BitmapUtils;
import layers.EditorUtils;
import layers.LayersFragment;
import layers.Marker;
import layers.ViewIdGenerator;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import uz.shift.colorpicker.LineColorPicker;
import uz.shift.colorpicker.OnColorChangedListener;
import yuku.ambilwarna.AmbilWarnaDialog;

/**
 * Editor screen that is itself the listener for every click, seek bar, touch, overlay and sticker
 * callback wired in initViews, so the shared handlers must tell events apart by the view that sent
 * them.
 * Editor screen that registers itself as the click, seek bar, touch, toolbar, overlay and sticker
 * listener, so all of those callbacks arrive in this one class.
 * <p>
 * Editor screen that takes results from the text editor, image picker, camera and background
 * picker, sends pictures to the cropper, and closes its panels one at a time on back.
 * Editor screen. onClick dispatches the buttons of the bottom toolbar, the tool panels and the
 * text-style tabs by view id.
 * <p>
 * This activity edits a square image with overlay and text stickers. It routes slider changes to
 * the selected stickers and moves the scroll view so that a sticker being edited stays above its
 * tool panel.
 * Editor screen. Stickers and overlays are children of stickerContainer, and "selected" throughout
 * means a child whose border is visible.
 * Main editing screen. It receives touch, overlay and sticker callbacks from the canvas, and
 * shares its sticker layer and itself through static fields.
 * Editor screen for one poster. It acts as the listener for clicks, seek bars, view touches,
 * layers, toolbar, overlays and stickers, so those callbacks all arrive here.
 */
// Editor screen: canvas, background choices, sticker and text overlays, and colour pickers.
public class SquareProActivity extends BaseActivity implements View.OnClickListener,
        SeekBar.OnSeekBarChangeListener, OnViewTouchListener, Marker,
        OnToolbarListener, OverlayView.OnOverlayListener, StickerView.OnStickerListener {

    /**
     * These static fields are shared by every instance of this activity, so a second instance
     * overwrites what the first one stored.
     * Assigned to the current activity in onCreate, after ad setup and before the extras are read.
     * Static handle to the running screen. resetTabIcons reads resources through it, so it
     * must be set before that method runs.
     * Static reference to the current activity, used when saving the thumbnail.
     */
    public static SquareProActivity instance;
    /**
     * Loaded in initViews from EditorUtils.loadShowAnimation. The same object is started on every
     * panel that slides in, and onDestroy sets it to null.
     */
    public Animation slideInAnimation;
    public Animation fadeAnimation;
    /**
     * Done stores the plain canvas capture here before resultBitmap is replaced by the result of
     * DpUtils.addWatermark, so this field keeps the capture taken before any watermark call.
     * Because it is static, it outlives the activity, and onDestroy does not clear it.
     */
    public static Bitmap finalBitmap;
    /**
     * Static, so these hold the views of whichever instance last ran initViews, not one copy per
     * activity. LayersFragment reads the layers button, the layers panel (lay_container) and the
     * sticker layer through the class.
     * Static like stickerContainer. The first tutorial anchors on it one second after it is
     * scheduled.
     * Static, so shared by every instance of this activity; onDestroy releases them with instance.
     */
    public static ImageView layersButton;
    /**
     * The layers panel (R.id.lay_container) that showLayersFragment fills. It opens and closes by
     * animating translationX. Closing slides it left by its own right edge and sets it GONE 200 ms
     * later, which matches the 200 ms animation, and every closing path also shows layersButton
     * again.
     */
    public static FrameLayout frameContainer;
    /**
     * Static, so the text dialog's listeners and other code reach the same canvas. Its children
     * are the stickers and overlays being edited.
     * Shared layer holding the StickerView and OverlayView children. The nudge, colour and font
     * methods walk these children in order.
     * Static, so every instance of this activity shares one container. clearBorders checks it for
     * null before walking its children.
     * Being static, this container is shared by every instance of the activity.
     * Holds the StickerView and OverlayView items. Every loop below returns early when it is null.
     * This may be null; every sticker loop below checks it before iterating.
     */
    public static RelativeLayout stickerContainer;
    /**
     * Found in onCreate after initViews, so nothing run from initViews may touch it. It wraps the
     * canvas. adjustScrollPosition, stickerScrollView and removeScrollViewPosition move it with
     * setY, smoothScrollTo and a changed layout height, so that the view being edited stays above
     * its tool panel.
     */
    public ScrollView scrollView;
    public ImageView cornerIconView, backgroundIconView2, backgroundIconView3, backgroundIconView4;
    public ImageButton btnApply;
    public TextView effectLabel, textColorControls, layoutFilterTabLabel, layoutEffectTabLabel, btnEffectLabel, layoutBgTabLabel, layoutBlurTabLabel, layoutOverlayTabLabel;
    public LinearLayout spacingPanel, curveFontsLayout, layoutArtwork, layoutFilterTab, layoutEffectTab, layoutImageOverlay, scrollLayout, optionsPanel;
    public LinearLayout emojiPanelLayout;
    public RelativeLayout effectRelLayout, artworkRelLayout, centerRelLayout, colorLayout2, capitalRelLayout, blurRelLayout, headerLayout, editPanel;
    public RelativeLayout textPanelLayout;
    public SeekBar alphaSeekBar2, blurSeekBar2, lineSpaceSeekBar;
    public SeekBar letterSpacingSeekBar2;
    public SeekBar opacitySeekBar;
    public LineColorPicker colorPicker;
    /**
     * Created only when Config.advertise's flag is "2". With that flag, showInterstitialAd calls
     * isLoaded on it without a null check.
     */
    public InterstitialAd googleInterstitialAd;
    /**
     * Created for any other non-null advertise flag. showInterstitialAd checks it for null, for
     * loaded and for invalidated before showing it, and onDestroy destroys it.
     */
    public com.facebook.ads.InterstitialAd facebookInterstitialAd;
    /**
     * Ratio text such as "16:9"; an empty value means no crop to a ratio. applyAspectAndPreview
     * splits any non-preset value on ':' and parses both sides, and onItemSelected does the same
     * for the cropper. A non-empty value must therefore be two integers around a colon.
     */
    public String aspectRatio;
    public String heightRatio;
    public String widthRatio;
    /**
     * The picture to load: a file path or URL from the "profile" extra, or the marker "Temp_Path"
     * once the picture came from inside the editor. loadBackground passes it to new File(...), so
     * it must be non-null when that runs.
     */
    public String imageSource;
    /**
     * Created only in onCreate when catId is non-zero, so in other flows it stays null. The
     * load-failure handlers wrap its dismiss in a try, which catches the NullPointerException in
     * that case. The success handler in loadCachedBackground has no try, and it only runs on the
     * catId path, where the dialog exists.
     */
    public ProgressDialog progressDialog;
    /**
     * The centre guide overlay. nudgeSelectedView and the onMid callbacks choose which centre
     * lines it shows. clearBorders, hideToolbars and Done hide it, and selectView shows it again.
     * It is found in onCreate after initViews.
     */
    public GridLine gridLine;
    /**
     * Created by showLayersFragment at the end of onCreate. btn_layControls calls refreshLayers on
     * it when the panel opens, so that branch relies on onCreate having finished. Each call to
     * showLayersFragment replaces it.
     */
    public LayersFragment layersFragment;
    public HashMap<Integer, Object> cacheMap;
    /**
     * Distance in pixels by which the edited view's bottom sat below its tool panel, as computed
     * in stickerScrollView, or that excess plus the previous scrollY. btn_bck1 scrolls to it and
     * removeScrollViewPosition subtracts it when placing the view. A negative scroll target there
     * resets it to 0.
     */
    public int scrollOffset;
    /**
     * The curve sent to bordered stickers: the seekTextCurve progress minus 360, with any result
     * from -8 to 0 replaced by -8.
     */
    public int textCurve;
    /**
     * Built in onCreate. Each run adjusts the scroll view for selectedView and then posts itself
     * again after scrollDelay ms, so once posted it repeats until onViewRelease removes it from
     * handler. onViewBorderHide posts it during a long press.
     */
    public Runnable scrollRunnable;
    /**
     * The current picture before blur or texture. setPreviewBitmap and loadBackground's Glide
     * target assign it. The blurred background, applyEffect, EffectTask and the temp file written
     * after a save all read it, so it must be set before the blur or effect controls are used.
     */
    public Bitmap sourceBitmap;
    /**
     * Done's capture of canvasLayout. It is replaced by the watermarked version unless ads or the
     * watermark are switched off in preferences. The save thread draws it onto a white canvas, so
     * it must be non-null by the time saveImage runs.
     */
    public Bitmap resultBitmap;
    /**
     * The view most recently passed to selectView. The scroll runnable, hideStickerPanel and
     * hideImagePanel scroll it clear of the tool panels, and the up/down arrows copy it into
     * highlightedView.
     */
    public View selectedView;
    /**
     * Where the camera writes its picture. launchCamera sets it and request 805 reads it back
     * through the FileProvider, so both steps use this one field.
     */
    public File outputFile;
    /**
     * True when the last save wrote its file.
     * Exposed to other classes through the static isSaveSucceeded accessor.
     */
    public boolean saveSucceeded;
    /**
     * Created in onCreate before anything reads it. It holds the once-only tutorial keys and the
     * "isAdsDisabled" and "removeWatermark" flags that Done checks.
     */
    public PreferenceClass preferences;
    /**
     * scrollTop minus 50 dp, recomputed by each stickerScrollView call; at density 2 with
     * scrollTop 300 it is 200. stickerScrollView compares scrollOffset with it to choose between
     * moving the scroll view and shrinking it.
     */
    public float stickerTopLimit;
    /**
     * The pattern and colour background chooser. select_backgnd toggles it and the other toolbar
     * items hide it. It is found in bindViews.
     */
    public FrameLayout backgroundSelectPanel;
    /**
     * The main-thread handler created in onCreate. scrollRunnable posts itself through it, and
     * onViewRelease removes the runnable from it.
     */
    public Handler handler;
    /**
     * Screen y of the scroll view's top. setPreviewBitmap records it after the layout settles, and
     * stickerScrollView refreshes it before measuring.
     */
    public float scrollTop;
    /**
     * Set by onItemSelected when category 104 sends an image to the cropper. handlePickedImage
     * reads it: true means the crop replaces the canvas, false means it becomes a sticker through
     * the editing fragment. handlePickedImage sets it back to false after any non-null crop
     * output.
     */
    public boolean cropped = false;
    /**
     * When true, hideAllPanels shows bottomBarLayout. Each picture loader in this class sets it to
     * false.
     */
    public boolean hasPendingCrop = false;
    /**
     * Tells the text dialog and the 808 result to rewrite existing stickers instead of adding one.
     * openTextEditor sets it. Cancel, a completed edit and a non-OK 808 result clear it.
     */
    public boolean editingText = false;
    /**
     * This starts at -1.0F, which is different from any value assigned later in this class.
     * Starts at -1. adjustScrollPosition subtracts 50dp from it, so if it is still -1 there at
     * density 2 the scroll view lands at -1 - 100 = -101px.
     * Starts at -1.0 and is changed only through setInitialY.
     */
    public float initialY = -1.0F;
    public int opacityValue = 0;
    /**
     * Alpha on the 0–255 scale; 80 gives the overlay image about 31% opacity (80 / 255).
     * This is the overlay's starting alpha until the overlay bar moves.
     */
    public int overlayAlpha = 80;
    public int curvedTextValue = 0;
    /**
     * Shadow value of the last sticker selected or changed; selectView loads it into
     * shadowSeekBar.
     */
    public int textShadowProgress = 0;
    /**
     * Text alpha read from the selected sticker; selectView loads it into textAlphaSeekBar. New
     * text stickers start at 100.
     */
    public int textAlpha = 100;
    /**
     * shadowOffsetX: horizontal shadow offset shared by all stickers. It starts at 0 and moves in
     * steps of 4.
     */
    public int shadowOffset3 = 0, shadowOffsetX = 0;
    /**
     * Mode string: "1" for pictures from inside the editor and for saved posters, otherwise the
     * "position" extra. applyAspectAndPreview textures the picture when its mode argument is
     * "Texture".
     */
    public String modeCode;
    /**
     * Colour type for the next overlay. addStickerView reads it without a null check to choose the
     * colour row ("white") or the hue row, then stores it on the overlay. The callers in this
     * class set "white", "colored" or the type passed to onItemSelected.
     */
    public String stickerColorType;
    /**
     * This single Options instance is created once per activity and lives as long as the activity
     * does.
     * inScaled is set to false in onCreate, so bitmaps decoded with these options keep their pixel
     * size regardless of screen density.
     */
    public BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
    /**
     * onCreate parses every entry in order with Color.parseColor and gives the same array to all
     * four line pickers. Entry 5 is the starting colour of the shadow and background pickers, so
     * inserting or reordering entries changes those defaults. onDestroy sets the array to null.
     */
    public String[] colorCodes = {"#ffffff", "#cccccc", "#999999", "#666666", "#333333", "#000000", "#ffee90", "#ffd700",
            "#daa520", "#b8860b", "#ccff66", "#adff2f", "#00fa9a", "#00ff7f", "#00ff00", "#32cd32", "#3cb371",
            "#99cccc", "#66cccc", "#339999", "#669999", "#006666", "#336666", "#ffcccc", "#ff9999", "#ff6666",
            "#ff3333", "#ff0033", "#cc0033"};
    /**
     * The fragments are held through weak references, so an entry can be cleared once nothing else
     * references that fragment. Readers must check get() for null.
     * Weak references, so the list does not keep fragments alive.
     */
    public List<WeakReference<Fragment>> fragmentRefs = new ArrayList<>();

    public boolean adShown = false;
    /**
     * The selection saved when an up/down arrow is tapped. showStickerPanel and showImagePanel
     * scroll it clear after their panel slides in.
     */
    public View highlightedView = null;
    /**
     * Letter spacing sent to bordered stickers: the seekLetterSpacing progress divided by 3 in
     * integer arithmetic.
     */
    public float letterSpacing = 0.0F;
    /**
     * Line spacing sent to bordered stickers: the seekLineSpacing progress divided by 2 in integer
     * arithmetic.
     */
    public float lineSpacing = 0.0F;
    /**
     * Last non-zero value of the seek_blur bar, used as effectImage's alpha. setPreviewBitmap and
     * onStopTrackingTouch show the effect layer only while it is non-zero. initViews starts the
     * bar at this value.
     */
    public int blurProgress = 0;
    /**
     * This is the value getScrollDelay exposes to other classes.
     */
    public int scrollDelay = 50;
    /**
     * Adapters for the colour list. populateBackgrounds puts the colour item first and then one
     * pattern item per row of BackgroundPatterns.patterns. Position p in the pattern list uses
     * entry p - 1, because position 0 there is the blurred photo.
     */
    public ArrayList<BackgroundItem> backgroundItems = new ArrayList<>();
    public RelativeLayout selectBlurLayout;
    /**
     * Starts as the display width in onCreate. Request 809 and createBlankCanvas replace it with
     * previewImage's width. Together with canvasHeight it bounds decode sizes, it sizes new
     * overlays, and it sets both sides of the square shape layout.
     */
    public float canvasWidth;
    /**
     * Starts as the display height minus 105 dp in onCreate. Request 809 and createBlankCanvas
     * replace it with previewImage's height. The thumbnail in saveImage is a third of this value
     * and of canvasWidth.
     */
    public float canvasHeight;
    public ImageSelectAdapter editorController;
    public FontAdapter cropHelper;
    public RelativeLayout optionsLayout;
    public RelativeLayout selectEffectLayout;
    public ImageView previewImage;
    public RelativeLayout selectArtworkLayout;
    public ImageView colorBackgroundButton;
    public TextView colorOpacityText;
    public ImageView takePictureButton;
    public ImageView backgroundButton;
    public TextView controlText;
    public ImageView cameraStickerButton;
    public ImageView duplicateTextButton;
    public ImageView editButton;
    public TextView titleTextView;
    /**
     * The frame overlay drawn above the canvas. setOverlayResource fills it, and the R.id.seek bar
     * sets its image alpha from 0 to 255.
     */
    public ImageView overlayImage;
    public ImageButton actionButton;
    public ImageButton btnImagePanel;
    public TextView doneTextView;
    public LinearLayout colorShowLayout;
    public LinearLayout fontsPanel;
    /**
     * The R.id.seek bar. initViews gives it a 0 to 255 range, and it drives overlayImage's alpha
     * through overlayAlpha.
     */
    public SeekBar mainSeekBar;
    public LinearLayout colorOpacityLayout;
    public LinearLayout duplicateStickerLayout;
    public SeekBar shadowSeekBar;
    public LinearLayout stickerPanel;
    public SeekBar letterSpacingSeekBar;
    public SeekBar lineSpacingSeekBar;
    public SeekBar shadowBlurSeekBar;
    public SeekBar textCurveSeekBar;
    public LinearLayout textEditPanel;
    public SeekBar textAlphaSeekBar;
    public SeekBar alphaSeekBar;
    public SeekBar hueSeekBar;
    public LinearLayout logoLayout;
    public SeekBar backgroundBlurSeekBar;
    public LinearLayout seekbarContainer;
    public LinearLayout seekbarHandle;
    public LineColorPicker bgColorPicker;
    public RelativeLayout colorOpacityTab;
    public LineColorPicker textColorPicker;
    public RelativeLayout stickerControlTab;
    public SeekBar tailsSeekBar;
    public RelativeLayout handleTailsLayout;
    public RelativeLayout shapeLayout;
    public RelativeLayout addStickerLayout;
    public RelativeLayout addTextLayout;
    public RelativeLayout centerLayout;
    public RelativeLayout removeLayout;
    /**
     * Font grid adapter built from the fonts_array resource. Its callback applies the chosen font
     * to bordered stickers and then marks that position selected.
     */
    public FontAdapter fontAdapter;
    public SeekBar blurSeekBar;
    public RelativeLayout canvasLayout;
    /**
     * Text background list. A tap on position p applies the name "btxt" + p, and selectView turns
     * a sticker's name back into a position by stripping "btxt", so names and positions must keep
     * this form.
     */
    public BackgroundSelectAdapter textBackgroundAdapter;
    public RelativeLayout selectBackgroundLayout;
    public RelativeLayout bottomBarLayout;
    public ImageButton btnBack;
    // Save Image
    public String shareImagePath;
    public RelativeLayout imagePanelLayout;
    public ImageView backgroundImage2;
    public LinearLayout backgroundPanel2;
    public RelativeLayout stickerPanelLayout;
    public TextView shadowTabLabel;
    public LinearLayout effectTabPanel;
    public LinearLayout imagePanel;
    public ImageView ivShadowTabChange;
    /**
     * Set from the preview's height in createBlankCanvas. The larger of this and canvasWidth bounds
     * the size of decoded images.
     */
    public ImageView flipImageView;
    public TextView fontsTabLabel;
    public TextView controlsTabLabel;
    public TextView bgTabLabel;
    public TextView styleTabLabel;
    public TextView spacingTabLabel;
    public TextView curveTabLabel;
    public TextView colorsTabLabel;
    public TextView addStickerLabel;
    public LinearLayout toolbarLayout;
    public LinearLayout backgroundLayout2;
    public LinearLayout effectsPanel;
    public RelativeLayout curveRelLayout;
    public RelativeLayout borderLayout;
    /**
     * Background alpha of the last selected or changed sticker. selectView loads it into
     * opacitySeekBar, and a value of 0 makes no entry in the background list show as chosen.
     */
    public int backgroundAlpha = 0;
    /**
     * Name of the selected sticker's background drawable. "0" means none; any other name has the
     * form "btxt" + position, which selectView parses back.
     */
    public String backgroundDrawableName = "0";
    /**
     * Font of the selected sticker or the last font picked. New text stickers start with it, and
     * applyFontToBorders stores a picked font even when no sticker is selected.
     */
    public String fontName = "";
    public ImageView btnAlignment;
    public LinearLayout colorTabPanel, controlsPanel;
    public TextView effectToolLabel;
    public RelativeLayout capital, backgroundLayout, bottomPanelLayout;
    public ImageView addTextIcon;
    /**
     * Radius handed to blurBitmap by the blur button.
     * The initial blur used by the blurred-photo background entry.
     * Blur radius for the preview background.
     */
    public int blurRadius = 12;
    public RelativeLayout layTouchOutSide, layBackgroundColor, layColorOpacity, fragmentContainer;
    public LineColorPicker shadowColorPicker;
    public LineColorPicker overlayColorPicker;
    /**
     * Both colours start white and change only through applyTextColor when a matching item is
     * selected.
     * Color.parseColor("#ffffff") gives opaque white. The colours below are parsed the same
     * way when the activity is constructed.
     */
    public int overlayColor = Color.parseColor("#ffffff");
    public int textColor = Color.parseColor("#ffffff");
    /**
     * Read from the "catId" extra. Any non-zero value makes onCreate load the "profile" extra as a
     * saved poster through loadCachedBackground.
     */
    public int catId;
    public LinearLayout filterTabPanel, effectPanel;
    public TextView photoLabel;
    public LinearLayout cropRatioLayout, capitalRadAplaLetter;
    public RelativeLayout filterPanel;
    public ImageView borderImage;
    public LinearLayout ratioPanel;
    public RelativeLayout alignRelLayout;
    public LinearLayout adjustPanel;
    public SeekBar blurAmountSeekBar;
    public LinearLayout stickerControlsPanel;
    public LinearLayout shadowControlsPanel, backgroundControlsPanel;
    public RelativeLayout toolsLayout;
    public ImageView effectImage;
    public ImageView backgroundImage;
    public LinearLayout textPanel;
    public Animation slideUpAnimation;
    public Animation slideDownAnimation;
    public int textAlphaProgress;
    public RelativeLayout blurLayout;
    public SeekBar adjustSeekBar;
    public RelativeLayout mainLayout;
    /**
     * Progress of the seek_tailys texture bar, whose range initViews sets to 0 to 290. applyEffect
     * and the "Texture" mode of applyAspectAndPreview pass it to BitmapUtils.applyTexture.
     */
    public int tailYProgress = 0;
    /**
     * Top/bottom shadow counter shared by increaseTopBottomShadow and decreaseTopBottomShadow. It
     * moves in steps of 4, and selectView puts it back to 0.
     */
    public int shadowOffsetY = 0;
    public ImageView toolIcon;
    public ImageView menuIcon;
    public ImageView optionIcon;
    public ImageView controlIcon;
    public ImageView panelIcon;
    public ImageView modeIcon;
    public ImageView tabIcon;
    public ImageView actionIcon;
    public LinearLayout optionsBar;
    public SeekBar rotateSeekBar;
    public LinearLayout layFontsSpacing;
    public SeekBar sizeSeekBar;
    public LinearLayout effectOptionsPanel;
    public File imageFile;
    public RelativeLayout editorLayout;
    public RelativeLayout controlsLayout;
    public LinearLayout colorContainer;
    public RelativeLayout layoutShadow1;
    public RelativeLayout layoutShadow2;
    public ImageSelectAdapter imageSelectAdapter;
    public RelativeLayout contentLayout;
    /**
     * Name of the chosen frame overlay, "o" + (position + 1). It is looked up as a drawable in
     * this package.
     */
    public String overlayName = "";
    /**
     * Path of the temp copy of sourceBitmap written after a successful save. It starts empty, and
     * the save's dismiss listener fills it.
     */
    public String tempImagePath = "";
    /**
     * Colour every AmbilWarna dialog in this class opens on, whatever the selection's current
     * colour is.
     */
    public int pickerStartColor = Color.parseColor("#4149b6");
    public TextView addTextLabel;
    public TextView backgroundLabel;
    public TextView blurLabel;
    public TextView artworkLabel;
    public ImageView backgroundIconView;
    public ImageView artworkIconView;
    public ImageView photoIconView;
    public ImageView blurIconView;
    public ImageView effectIconView;
    public RelativeLayout colorLayout;
    public RelativeLayout backgroundRelLayout;
    public ImageView secondaryImage;
    public SeekBar stickerSeekBar;
    public int stickerProgress;
    public View previousView;
    /**
     * Which shadow panel is showing: 0 for layoutShadow1, 1 for layoutShadow2. The tab button in
     * bindViews swaps between them.
     */
    public int shadowTabIndex = 0;
    /**
     * Long-press flag. onViewBorderHide starts the auto-scroll loop only while it is true, and
     * onViewRelease clears it.
     */
    public boolean longPressed = false;
    public boolean stickerEditing;

    /**
     * This method and the other static accessors and setters in this class only read, write or
     * forward to the given activity's member. They add no checks, so a null activity throws
     * NullPointerException. The setters return the value they stored.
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

    public static int getScrollDelay(SquareProActivity activity) {
        return activity.scrollDelay;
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

    public static void accessApplyTextColor(SquareProActivity activity, int color) {
        activity.applyTextColor(color);
    }

    public static void accessApplyTextShadowColor(SquareProActivity activity, int shadowColor) {
        activity.applyTextShadowColor(shadowColor);
    }

    public static void handleLoadFailure(SquareProActivity activity) {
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

    public static void handlePermanentDenial(SquareProActivity activity) {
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

    public static boolean isSaveSucceeded(SquareProActivity activity) {
        return activity.saveSucceeded;
    }

    public static String getTempImagePath(SquareProActivity activity) {
        return activity.tempImagePath;
    }

    public static float getCanvasHeight(SquareProActivity activity) {
        return activity.canvasHeight;
    }

    public static float getCanvasWidth(SquareProActivity activity) {
        return activity.canvasWidth;
    }

    public static LinearLayout getFontsPanel(SquareProActivity activity) {
        return activity.fontsPanel;
    }

    public static LayersFragment getLayersFragment(SquareProActivity activity) {
        return activity.layersFragment;
    }

    public static Runnable getScrollRunnable(SquareProActivity activity) {
        return activity.scrollRunnable;
    }

    public static ImageButton getBtnApply(SquareProActivity activity) {
        return activity.btnApply;
    }

    /**
     * Walks every child of stickerContainer and gives the stored lineSpacing to each StickerView
     * that shows its border. The seekLineSpacing handler stores progress / 2 first, so progress 9
     * sends 4.0. A null container does nothing.
     */
    public final void applyLineSpacing() {
        if (stickerContainer != null) {
            int childCount = stickerContainer.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View child = stickerContainer.getChildAt(i);
                if (child instanceof StickerView) {
                    StickerView sticker = (StickerView) child;
                    if (sticker.getBorderVisibility()) {
                        sticker.setLineSpacing(lineSpacing);
                    }
                }
            }
        }
    }

    /**
     * Same filter as applyLineSpacing: only bordered StickerView children are aligned right, and a
     * null container does nothing.
     */
    public final void alignRight() {
        if (stickerContainer != null) {
            int childCount = stickerContainer.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View child = stickerContainer.getChildAt(i);
                if (child instanceof StickerView) {
                    StickerView sticker = (StickerView) child;
                    if (sticker.getBorderVisibility()) {
                        sticker.alignRight();
                    }
                }
            }
        }
    }

    /**
     * Each call raises shadowOffsetX by 4 before applying it, so the offset accumulates: starting
     * from 0, three calls give 12. The value grows even when no sticker has a visible border, and
     * nothing here caps it.
     */
    public final void increaseLeftRightShadow() {
        if (stickerContainer != null) {
            shadowOffsetX += 4;// Increase value by 4

            int childCount = stickerContainer.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View child = stickerContainer.getChildAt(i);
                if (child instanceof StickerView) {
                    StickerView sticker = (StickerView) child;
                    if (sticker.getBorderVisibility()) {
                        sticker.setLeftRightShadow(shadowOffsetX);
                    }
                }
            }
        }
    }

    /**
     * Each call lowers shadowOffsetY by 4, so starting from 0, two calls give -8. The value changes
     * even when no sticker shows a border, and it has no lower bound here.
     */
    public final void decreaseTopBottomShadow() {
        if (stickerContainer != null) {
            shadowOffsetY -= 4;// Decrease value by 4

            int childCount = stickerContainer.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View child = stickerContainer.getChildAt(i);
                if (child instanceof StickerView) {
                    StickerView sticker = (StickerView) child;
                    if (sticker.getBorderVisibility()) {
                        sticker.setTopBottomShadow(shadowOffsetY);
                    }
                }
            }
        }
    }

    /**
     * Toggles underline only on the stickers that show a border; stickers with a hidden border keep
     * their state.
     */
    public final void toggleUnderline() {
        if (stickerContainer != null) {
            int childCount = stickerContainer.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View child = stickerContainer.getChildAt(i);
                if (child instanceof StickerView) {
                    StickerView sticker = (StickerView) child;
                    if (sticker.getBorderVisibility()) {
                        sticker.toggleUnderline();
                    }
                }
            }
        }
    }

    /**
     * Confirms leaving the editor. Yes finishes the activity and dismisses the popup; No only
     * dismisses it; cancelling with back also just closes it. onBackPressed uses it when no panel
     * or fragment is left to close.
     */
    public final void handleDefaultBack() {
        Dialog menuPopup = new Dialog(this, R.style.ThemeWithCorners);
        menuPopup.setCancelable(true);
        menuPopup.setContentView(R.layout.leave_popup);
        TextView txt_free = menuPopup.findViewById(R.id.txt_free);

        Button btn_yes = menuPopup.findViewById(R.id.btn_yes);
        Button btn_no = menuPopup.findViewById(R.id.btn_no);

        TextView txt = menuPopup.findViewById(R.id.tv_loading);

        // Every text in the popup gets the title typeface. The leave_popup layout must contain
        // each of these ids, or findViewById returns null and the setTypeface call throws.
        txt.setTypeface(getTitleTypeface());
        TextView txterror = menuPopup.findViewById(R.id.txterorr);

        txterror.setTypeface(getTitleTypeface());

        txt_free.setTypeface(getTitleTypeface());

        btn_yes.setTypeface(getTitleTypeface());
        btn_no.setTypeface(getTitleTypeface());

        btn_yes.setOnClickListener(view -> {

            finish();

            menuPopup.dismiss();
        });

        btn_no.setOnClickListener(view -> menuPopup.dismiss());

        menuPopup.show();
    }

    /**
     * Every call creates a new LayersFragment and overwrites layersFragment, so a reference kept
     * from an earlier call points to the old fragment.
     */
    public final void showLayersFragment() {
        layersFragment = new LayersFragment();

        // The transaction is built and committed within this call, and layersFragment is assigned
        // before it.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        // replace swaps out whatever fragment lay_container holds. The transaction is not added to
        // the back stack, so the layers fragment does not count in onBackPressed's back-stack
        // check.
        transaction.replace(R.id.lay_container, layersFragment, "fragment");
        transaction.commit();
    }

    /**
     * Shown when a Glide load fails. Its only button finishes the activity. Because the popup is
     * cancelable, dismissing it with back keeps the editor open without a picture.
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

        TextView txt = menuPopup.findViewById(R.id.tv_loading);
        txt.setTypeface(getTitleTypeface());

        // Gallery goes through requestPickerPermission, which opens ACTION_PICK with request 807.
        // Camera goes through requestCameraPermission, which starts the camera with request 805.
        // Both results open in the cropper. The permission request is made before the popup is
        // dismissed.
        iv_gallery.setOnClickListener(view -> {
            accessRequestPickerPermission(this);
            menuPopup.dismiss();
        });

        iv_camera.setOnClickListener(view -> {
            accessRequestCameraPermission(this);
            menuPopup.dismiss();
        });

        menuPopup.show();
    }

    /**
     * Finds all the views, sets the default values and registers the listeners.
     */
    public final void initViews() {
        frameContainer = (FrameLayout) findViewById(R.id.lay_container);
        centerLayout = (RelativeLayout) findViewById(R.id.center_rel);
        cameraStickerButton = (ImageView) findViewById(R.id.btnImgCameraSticker);
        backgroundButton = (ImageView) findViewById(R.id.btnImgBackground);
        takePictureButton = (ImageView) findViewById(R.id.btnTakePicture);
        colorBackgroundButton = (ImageView) findViewById(R.id.btnColorBackgroundPic);
        removeLayout = (RelativeLayout) findViewById(R.id.lay_remove);
        imagePanelLayout = (RelativeLayout) findViewById(R.id.lay_TextMain);
        stickerPanelLayout = (RelativeLayout) findViewById(R.id.lay_StkrMain);
        actionButton = (ImageButton) findViewById(R.id.btn_up_down);
        btnImagePanel = (ImageButton) findViewById(R.id.btn_up_down1);
        canvasLayout = (RelativeLayout) findViewById(R.id.main_rel);
        previewImage = (ImageView) findViewById(R.id.background_img);
        backgroundImage = (ImageView) findViewById(R.id.background_last);
        effectImage = (ImageView) findViewById(R.id.background_blur);
        // stickerContainer is assigned before any seek bar listener is attached below.
        // hueSeekBar.setProgress(1) later in this method reaches the hue_seekBar branch of
        // onProgressChanged, which walks stickerContainer without a null check.
        stickerContainer = (RelativeLayout) findViewById(R.id.txt_stkr_rel);
        selectArtworkLayout = (RelativeLayout) findViewById(R.id.select_artwork);
        selectBackgroundLayout = (RelativeLayout) findViewById(R.id.select_backgnd);
        selectBlurLayout = (RelativeLayout) findViewById(R.id.select_blur);
        selectEffectLayout = (RelativeLayout) findViewById(R.id.select_effect);
        addStickerLayout = (RelativeLayout) findViewById(R.id.add_sticker);
        addTextLayout = (RelativeLayout) findViewById(R.id.add_text);
        effectsPanel = (LinearLayout) findViewById(R.id.lay_effects);
        stickerPanel = (LinearLayout) findViewById(R.id.lay_sticker);
        backgroundPanel2 = (LinearLayout) findViewById(R.id.lay_background);
        handleTailsLayout = (RelativeLayout) findViewById(R.id.lay_handletails);
        seekbarContainer = (LinearLayout) findViewById(R.id.seekbar_container);
        seekbarHandle = (LinearLayout) findViewById(R.id.seekbar_handle);
        shapeLayout = (RelativeLayout) findViewById(R.id.shape_rel);
        tailsSeekBar = (SeekBar) findViewById(R.id.seek_tailys);
        alphaSeekBar = (SeekBar) findViewById(R.id.alpha_seekBar);
        opacitySeekBar = (SeekBar) findViewById(R.id.seekBar3);
        shadowSeekBar = (SeekBar) findViewById(R.id.seekBar_shadow);
        textCurveSeekBar = (SeekBar) findViewById(R.id.seekTextCurve);
        hueSeekBar = (SeekBar) findViewById(R.id.hue_seekBar);
        blurSeekBar = (SeekBar) findViewById(R.id.blur_seekBar);
        shadowBlurSeekBar = (SeekBar) findViewById(R.id.seekShadowBlur);
        overlayImage = (ImageView) findViewById(R.id.trans_img);
        // These five seek bars get their listener before their starting values are set further
        // down. Any of those setProgress calls that changes a value therefore already reaches
        // onProgressChanged, with fromUser false.
        alphaSeekBar.setOnSeekBarChangeListener(this);
        opacitySeekBar.setOnSeekBarChangeListener(this);
        shadowSeekBar.setOnSeekBarChangeListener(this);
        hueSeekBar.setOnSeekBarChangeListener(this);
        blurSeekBar.setOnSeekBarChangeListener(this);
        mainSeekBar = (SeekBar) findViewById(R.id.seek);
        filterPanel = (RelativeLayout) findViewById(R.id.lay_filter);
        duplicateTextButton = (ImageView) findViewById(R.id.lay_dupliText);
        duplicateStickerLayout = (LinearLayout) findViewById(R.id.lay_dupliStkr);
        editButton = (ImageView) findViewById(R.id.lay_edit);
        duplicateTextButton.setOnClickListener(this);
        duplicateStickerLayout.setOnClickListener(this);
        editButton.setOnClickListener(this);
        backgroundBlurSeekBar = (SeekBar) findViewById(R.id.seek_blur);
        logoLayout = (LinearLayout) findViewById(R.id.logo_ll);
        doneTextView = (TextView) findViewById(R.id.btn_done);
        layersButton = (ImageView) findViewById(R.id.btn_layControls);
        textEditPanel = (LinearLayout) findViewById(R.id.lay_textEdit);
        textAlphaSeekBar = (SeekBar) findViewById(R.id.seekBar2);
        textColorPicker = (LineColorPicker) findViewById(R.id.picker);
        overlayColorPicker = (LineColorPicker) findViewById(R.id.picker1);
        shadowColorPicker = (LineColorPicker) findViewById(R.id.pickerShadow);
        bgColorPicker = (LineColorPicker) findViewById(R.id.pickerBg);
        colorLayout = (RelativeLayout) findViewById(R.id.lay_color);
        backgroundRelLayout = (RelativeLayout) findViewById(R.id.lay_hue);
        controlText = (TextView) findViewById(R.id.txtControlText);
        colorOpacityText = (TextView) findViewById(R.id.txtColorOpacity);
        letterSpacingSeekBar = (SeekBar) findViewById(R.id.seekLetterSpacing);
        lineSpacingSeekBar = (SeekBar) findViewById(R.id.seekLineSpacing);
        // The listener is already attached, so this reaches onProgressChanged. Bordered overlays
        // would take hue 1; with no overlay on the canvas, nothing changes.
        hueSeekBar.setProgress(1);
        // The range is raised to 255 before the progress is set so that larger values are not held
        // to the default maximum of 100. The 80 repeats overlayAlpha, so the slider matches the
        // overlay's starting alpha; change both together.
        mainSeekBar.setMax(255);
        mainSeekBar.setProgress(80);
        backgroundBlurSeekBar.setMax(255);
        shadowSeekBar.setProgress(0);
        // The opacity bar's value reaches the seekBar3 branch of onProgressChanged. That branch
        // writes backgroundAlpha only when some sticker shows a border, so on a fresh canvas the
        // field keeps its initial 0.
        opacitySeekBar.setProgress(255);
        backgroundBlurSeekBar.setProgress(blurProgress);
        // setImageAlpha is only available from API 16
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            overlayImage.setImageAlpha(overlayAlpha);
        } else {
            overlayImage.setAlpha(overlayAlpha);
        }
        // The texture bar runs from 0 to 290 and shows 90 at start. tailYProgress stays 0 until
        // the user moves the bar, because the listener is attached only afterwards.
        tailsSeekBar.setMax(290);
        tailsSeekBar.setProgress(90);
        // These three listeners are attached only after their starting values, so those first
        // setProgress calls never reach onProgressChanged (the effect bar would otherwise render
        // before any picture is loaded).
        tailsSeekBar.setOnSeekBarChangeListener(this);
        mainSeekBar.setOnSeekBarChangeListener(this);
        backgroundBlurSeekBar.setOnSeekBarChangeListener(this);
        doneTextView.setOnClickListener(this);
        layersButton.setOnClickListener(this);
        selectArtworkLayout.setOnClickListener(this);
        selectBackgroundLayout.setOnClickListener(this);
        selectBlurLayout.setOnClickListener(this);
        selectEffectLayout.setOnClickListener(this);
        addStickerLayout.setOnClickListener(this);
        addTextLayout.setOnClickListener(this);
        removeLayout.setOnClickListener(this);
        centerLayout.setOnClickListener(this);
        // Both animations are shared objects started on many panels. The toolbar handlers and
        // onBackPressed expect them to be loaded here before any panel opens.
        slideInAnimation = EditorUtils.loadShowAnimation(this);
        fadeAnimation = EditorUtils.loadHideAnimation(this);
        textAlphaSeekBar.setOnSeekBarChangeListener(this);
        cameraStickerButton.setOnClickListener(this);
        backgroundButton.setOnClickListener(this);
        colorBackgroundButton.setOnClickListener(this);
        takePictureButton.setOnClickListener(this);
        // initBackgroundControls assigns backgroundLayout2, colorShowLayout, addStickerLabel,
        // borderLayout and btnApply, and initStickerControls assigns imagePanel. setDefaultState
        // at the end hides some of these, so these calls must stay before it.
        initTextControls();
        initBackgroundControls();
        initOverlayRecycler();
        initStickerControls();
        letterSpacingSeekBar.setOnSeekBarChangeListener(this);
        lineSpacingSeekBar.setOnSeekBarChangeListener(this);
        textCurveSeekBar.setOnSeekBarChangeListener(this);
        shadowBlurSeekBar.setOnSeekBarChangeListener(this);
        fontsPanel = (LinearLayout) findViewById(R.id.fontsShow);
        spacingPanel = (LinearLayout) findViewById(R.id.fontsSpacing);
        curveFontsLayout = (LinearLayout) findViewById(R.id.fontsCurve);
        colorTabPanel = (LinearLayout) findViewById(R.id.colorShow);
        shadowControlsPanel = (LinearLayout) findViewById(R.id.sadowShow);
        backgroundControlsPanel = (LinearLayout) findViewById(R.id.bgShow);
        controlsPanel = (LinearLayout) findViewById(R.id.controlsShow);
        // Fonts come from the fonts_array resource, with position 0 marked selected; the grid
        // shows them through this adapter.
        fontAdapter = new FontAdapter(this,
                getResources()
                .getStringArray(R.array.fonts_array));
        fontAdapter.setSelectedPosition(0);
        ((GridView) findViewById(R.id.font_gridview))
                .setAdapter(fontAdapter);
        fontAdapter.setCallback(new FontCallback<ArrayList<String>, Integer, String, Activity>() {
            @Override
            public void bind(ArrayList<String> list, Integer position, String font, Activity activity) {
                SquareProActivity.accessApplyFontToBorders(SquareProActivity.this, font);
                SquareProActivity.this.fontAdapter.setSelectedPosition(position);
            }
        });
        // The adapter shows EditorUtils.textBackgrounds. Taps are caught by a
        // RecyclerItemClickListener on the list, and each one sends "btxt" + position to
        // applyBackground.
        textBackgroundAdapter = new BackgroundSelectAdapter(this, EditorUtils.textBackgrounds);
        RecyclerView view = (RecyclerView) findViewById(R.id.txtBg_recylr);
        view.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        view.setHasFixedSize(true);
        view.setAdapter(textBackgroundAdapter);
        view.addOnItemTouchListener(new RecyclerItemClickListener(this, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                SquareProActivity.accessApplyBackground(SquareProActivity.this, "btxt" + position);
            }
        }));
        colorOpacityTab = (RelativeLayout) findViewById(R.id.lay_colorOpacity);
        stickerControlTab = (RelativeLayout) findViewById(R.id.lay_controlStkr);
        colorOpacityLayout = (LinearLayout) findViewById(R.id.lay_colorOacity);
        stickerControlsPanel = (LinearLayout) findViewById(R.id.controlsShowStkr);
        colorOpacityTab.setOnClickListener(this);
        stickerControlTab.setOnClickListener(this);
        // The float is cast to whole pixels, dropping the fraction, e.g. 719.8 becomes 719; the
        // shape area is square, with both sides taken from canvasWidth.
        shapeLayout.getLayoutParams().width = (int) canvasWidth;
        shapeLayout.getLayoutParams().height = (int) canvasWidth;
        // Runs last, once every panel it hides has been found.
        setDefaultState();
    }

    /**
     * Slides the sticker panel in and shows its scroll view.
     */
    public final void showStickerPanel() {
        // The arrow shows the down icon while the panel is open; hideStickerPanel puts the up icon
        // back.
        actionButton.animate().setDuration(500L).start();
        actionButton.setBackgroundResource(R.drawable.textlib_down);
        seekbarContainer.setVisibility(View.VISIBLE);
        stickerPanelLayout.startAnimation(slideInAnimation);
        stickerPanelLayout.requestLayout();
        stickerPanelLayout.postInvalidate();
        // Posting defers the scroll until after the layout requested above, so stickerScrollView
        // measures stickerPanel at its new place. highlightedView was saved by the arrow tap.
        stickerPanelLayout.post(new Runnable() {
            @Override
            public void run() {
                SquareProActivity activity = SquareProActivity.this;
                activity.stickerScrollView(SquareProActivity.getHighlightedView(activity));
            }
        });
    }

    /**
     * Loads the interstitial ad and reloads it each time it is closed.
     */
    public void loadInterstitialAd() {
        googleInterstitialAd = new InterstitialAd(this);
        googleInterstitialAd.setAdUnitId(Config.advertise.getAdmobIntertial());
        googleInterstitialAd.loadAd(new AdRequest.Builder().addTestDevice("YOUR_TEST_DEVICE_ID").build());
        googleInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // In this flow the share screen opens when the ad closes, and a new ad is
                // requested at once for the next save. Load results are ignored, so
                // showInterstitialAd's isLoaded check decides when the fallback is used.
                SquareProActivity.this.openShareScreen();
                SquareProActivity.this.googleInterstitialAd.loadAd(new AdRequest.Builder()
                        .addTestDevice("YOUR_TEST_DEVICE_ID").build());
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {}

            @Override
            public void onAdLoaded() {}
        });
    }

    /**
     * Reached through handlePermanentDenial when Dexter reports a permanently denied permission.
     * Both buttons cancel the dialog; only GOTO SETTINGS then opens this app's settings page.
     */
    public final void showPermissionDeniedDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Need Permissions");
        builder.setMessage("This app needs permission to use this feature. You can grant them in app settings.");
        builder.setPositiveButton("GOTO SETTINGS", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                accessOpenAppSettings(SquareProActivity.this);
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
     * Used when Config.advertise's flag is anything other than "2". Dismissing the ad opens the
     * share screen and loads a new ad; the other callbacks are empty.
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
     * Counterpart of showStickerPanel for overlays. The arrow shows the down icon, imagePanel
     * becomes visible and its layout slides in, and after the layout pass the view saved in
     * highlightedView is scrolled clear.
     */
    public final void showImagePanel() {
        btnImagePanel.animate().setDuration(500).start();
        btnImagePanel.setBackgroundResource(R.drawable.textlib_down);
        imagePanel.setVisibility(View.VISIBLE);
        imagePanelLayout.startAnimation(slideInAnimation);
        imagePanelLayout.requestLayout();
        imagePanelLayout.postInvalidate();
        imagePanelLayout.post(new Runnable() {
            @Override
            public void run() {

               stickerScrollView( SquareProActivity.getHighlightedView(SquareProActivity.this));
            }
        });
    }


    /**
     * The camera writes its full-size picture into .temp.jpg at the root of external storage,
     * shared through this app's FileProvider authority (package name + ".provider").
     * onActivityResult reads the picture from that file, not from the result intent, which is why
     * it lets request 805 through with a null result.
     */
    public void launchCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        this.outputFile = new File(Environment.getExternalStorageDirectory(), ".temp.jpg");
        intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this,
                getApplicationContext().getPackageName() + ".provider", this.outputFile));
        startActivityForResult(intent, 805);
    }

    /**
     * Decides what follows a saved picture. With flag "2", a loaded googleInterstitialAd is shown
     * and its close handler opens the share screen; if it is not loaded, the share screen opens at
     * once and StartAppAd.showAd runs. Any other flag does the same with facebookInterstitialAd,
     * falling back when it is null, not loaded or invalidated. Without ad configuration only the
     * share screen opens.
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
                if (facebookInterstitialAd != null && facebookInterstitialAd.isAdLoaded()) {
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
     * ACTION_GET_CONTENT with request 809. That result replaces the background directly, scaled to
     * the preview, without going through the cropper.
     */
    public void openGalleryChooser() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(intent, getString(R.string.select_picture)),
                809);
    }

    /**
     * ACTION_PICK with request 807. That result goes to the cropper with eight preset ratios and
     * free-style cropping, and the crop comes back through UCrop.REQUEST_CROP.
     */
    public void openPickerChooser() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_PICK);
        startActivityForResult(Intent.createChooser(intent,
                getResources().getString(R.string.select_picture)), 807);
    }

    /**
     * Resets the editing state. The scroll view goes back first; the sticker and image tool panels
     * fade out if shown; backgroundPanel2 slides back in if it was gone; every border and the grid
     * are cleared; and the layers panel slides out. Scroll view touches and the centre and remove
     * buttons call this.
     */
    public final void hideAllPanels() {
        adjustScrollPosition();
        if (stickerPanelLayout.getVisibility() == View.VISIBLE) {
            stickerPanelLayout.startAnimation(fadeAnimation);
            stickerPanelLayout.setVisibility(View.GONE);
        }
        if (imagePanelLayout.getVisibility() == View.VISIBLE) {
            imagePanelLayout.startAnimation(fadeAnimation);
            imagePanelLayout.setVisibility(View.GONE);
        }
        if (hasPendingCrop) {
            bottomBarLayout.setVisibility(View.VISIBLE);
        }

        if (backgroundPanel2.getVisibility() == View.GONE) {
            // Any running animation on both views is stopped before the slide-in starts, so the
            // slide-in begins from the panel's resting state.
            backgroundPanel2.clearAnimation();
            imagePanelLayout.clearAnimation();
            backgroundPanel2.setVisibility(View.VISIBLE);
            backgroundPanel2.startAnimation(slideInAnimation);
        }

        stickerPanelLayout.clearAnimation();
        imagePanelLayout.clearAnimation();
        clearBorders();
        hideSidePanel();
    }

    /**
     * Shows the preview tutorial only while its key is 0. The key is set to 1 before the
     * one-second delay, so leaving the screen within that second still counts as shown. It anchors
     * on the static layersButton.
     */
    public void showFirstTutorial() {
        if (preferences.getInt(BitmapUtils.firstTutorialKey, 0) == 0) {
            preferences.putInt(BitmapUtils.firstTutorialKey, 1);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    BitmapUtils.showPreviewTutorial(layersButton,
                            SquareProActivity.this);
                }
            }, 1000);
        }
    }

    /**
     * Same once-only pattern as showFirstTutorial, with its own key, anchored on imagePanelLayout.
     */
    public void showSecondTutorial() {
        if (preferences.getInt(BitmapUtils.secondTutorialKey, 0) == 0) {
            preferences.putInt(BitmapUtils.secondTutorialKey, 1);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    BitmapUtils.showImageTutorial(SquareProActivity.getImagePanelLayout(SquareProActivity.this),
                            SquareProActivity.this);
                }
            }, 1000);
        }
    }

    /**
     * Same once-only pattern, started from the layers button. It anchors on
     * LayersFragment.hintView, a static view of the layers fragment, one second after the tap.
     */
    public void showThirdTutorial() {
        if (preferences.getInt(BitmapUtils.thirdTutorialKey, 0) == 0) {
            preferences.putInt(BitmapUtils.thirdTutorialKey, 1);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    getLayersFragment(SquareProActivity.this);
                    BitmapUtils.showLayersTutorial(LayersFragment.hintView,
                            SquareProActivity.this);
                }
            }, 1000);
        }
    }


    /**
     * shareImagePath is the full path saveImage wrote. It goes as the "uri" extra, with "Poster"
     * as the "way" extra; if no save has set it, the extra is null.
     */
    public void openShareScreen() {
        Intent intent = new Intent(this, ShareImageActivity.class);
        intent.putExtra("uri", shareImagePath);
        intent.putExtra("way", "Poster");
        startActivity(intent);

    }

    // navigating user to app settings
    public final void openAppSettings() {
        // Builds a package: URI for this app so that the settings screen opens on its details
        // page, where a permanently denied permission can be granted.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        startActivityForResult(intent, 101);
    }

    /**
     * Deselects everything. Because "selected" means a visible border, none of the style, colour
     * or slider methods affects any child until one is selected again. gridLine is read without a
     * null check, so this must not run after onDestroy has cleared it.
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
     * Returns the scroll view to its resting place. Unless its screen top is already exactly 50
     * dp, it is set to initialY minus 50 dp. Its layout params go back to full width, wrapped
     * height and centred, which undoes a height set by stickerScrollView. The same setY is
     * repeated after the layout pass, because setY is stored relative to the current top and the
     * relayout moves that top. At density 2 with initialY 300, the top lands at 200 px.
     */
    public final void adjustScrollPosition() {
        int[] location = new int[2];
        scrollView.getLocationOnScreen(location);
        final float y = location[1];
        // check is 50 dp in pixels, for example 150 at density 3. y and check are compared as
        // exact floats, so any other top triggers the move.
        final float check = DpUtils.dpToPx(SquareProActivity.this, 50);
        if (y != check)
            scrollView.setY(initialY - DpUtils.dpToPx(SquareProActivity.this, 50));
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        scrollView.setLayoutParams(params);
        scrollView.postInvalidate();
        scrollView.requestLayout();
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                if (y != check)
                    scrollView.setY(SquareProActivity.getInitialY(SquareProActivity.this) - DpUtils.dpToPx(SquareProActivity.this, 50));

            }
        });
    }

    /**
     * Asks for camera and storage-write permission together; the camera starts only when both are
     * granted. onSameThread makes Dexter deliver the callbacks on the calling thread. The
     * rationale callback just continues the request, so the system prompt appears without an
     * explanation first.
     */
    public final void requestCameraPermission() {
        Dexter.withActivity(this)
                .withPermissions(
                        Manifest.permission.CAMERA,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .withListener(new MultiplePermissionsListener() {
                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport report) {
                        // The two checks are independent. A partial grant starts nothing, and a
                        // permanent denial also opens the settings dialog.
                        if (report.areAllPermissionsGranted()) {
                            launchCamera();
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
     * Same pair of permissions as the camera request, but success opens the GET_CONTENT chooser
     * (request 809) for a new background.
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
     * Same pair again; success opens the ACTION_PICK chooser (request 807), whose result goes to
     * the cropper. The camera-sticker button and the gallery choice in the picker popup both come
     * here.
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
     * Read and write storage. When both are granted the picture is saved with asPng true, so a
     * save through this path always writes a .png file.
     */
    public final void requestStoragePermission() {
        Dexter.withActivity(this)
                .withPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .withListener(new MultiplePermissionsListener() {
                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport report) {
                        if (report.areAllPermissionsGranted()) {
                            accessSaveImage(SquareProActivity.this, true);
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
     * controlsTabLabel gets the selected colour and the other labels listed get the normal colour.
     */
    public void highlightControlsTab() {
        controlsTabLabel.setTextColor(getResources().getColor(R.color.tabtextcolor_selected));
        fontsTabLabel.setTextColor(getResources().getColor(R.color.tabtextcolor_normal));
        styleTabLabel.setTextColor(getResources().getColor(R.color.tabtextcolor_normal));
        shadowTabLabel.setTextColor(getResources().getColor(R.color.tabtextcolor_normal));
        spacingTabLabel.setTextColor(getResources().getColor(R.color.tabtextcolor_normal));
        curveTabLabel.setTextColor(getResources().getColor(R.color.tabtextcolor_normal));
        colorsTabLabel.setTextColor(getResources().getColor(R.color.tabtextcolor_normal));
        bgTabLabel.setTextColor(getResources().getColor(R.color.tabtextcolor_normal));
    }

    /**
     * fontsTabLabel gets the selected colour and the other tab labels get the normal colour.
     */
    public void highlightFontsTab() {
        controlsTabLabel.setTextColor(getResources().getColor(R.color.tabtextcolor_normal));
        fontsTabLabel.setTextColor(getResources().getColor(R.color.tabtextcolor_selected));
        styleTabLabel.setTextColor(getResources().getColor(R.color.tabtextcolor_normal));
        shadowTabLabel.setTextColor(getResources().getColor(R.color.tabtextcolor_normal));
        spacingTabLabel.setTextColor(getResources().getColor(R.color.tabtextcolor_normal));
        curveTabLabel.setTextColor(getResources().getColor(R.color.tabtextcolor_normal));
        colorsTabLabel.setTextColor(getResources().getColor(R.color.tabtextcolor_normal));
        bgTabLabel.setTextColor(getResources().getColor(R.color.tabtextcolor_normal));
    }

    /**
     * Only styleTabLabel gets the selected colour and the other seven labels are reset; the other
     * highlight methods follow the same pattern, so a new tab label has to be added to each of
     * them.
     */
    public void highlightStyleTab() {
        fontsTabLabel.setTextColor(getResources().getColor(R.color.tabtextcolor_normal));
        controlsTabLabel.setTextColor(getResources().getColor(R.color.tabtextcolor_normal));
        styleTabLabel.setTextColor(getResources().getColor(R.color.tabtextcolor_selected));
        shadowTabLabel.setTextColor(getResources().getColor(R.color.tabtextcolor_normal));
        spacingTabLabel.setTextColor(getResources().getColor(R.color.tabtextcolor_normal));
        curveTabLabel.setTextColor(getResources().getColor(R.color.tabtextcolor_normal));
        colorsTabLabel.setTextColor(getResources().getColor(R.color.tabtextcolor_normal));
        bgTabLabel.setTextColor(getResources().getColor(R.color.tabtextcolor_normal));
    }


    /**
     * Only the hide_color_container id does anything; any other view passed in is ignored.
     */
    public void myClickHandler(View target) {
        int viewId = target.getId();

        if (viewId == R.id.hide_color_container) {
            hideColorContainer();
        }

    }

    /**
     * Same pattern as the other highlight methods, with spacingTabLabel marked selected.
     */
    public void highlightSpacingTab() {
        fontsTabLabel.setTextColor(getResources().getColor(R.color.tabtextcolor_normal));
        controlsTabLabel.setTextColor(getResources().getColor(R.color.tabtextcolor_normal));
        styleTabLabel.setTextColor(getResources().getColor(R.color.tabtextcolor_normal));
        shadowTabLabel.setTextColor(getResources().getColor(R.color.tabtextcolor_normal));
        spacingTabLabel.setTextColor(getResources().getColor(R.color.tabtextcolor_selected));
        curveTabLabel.setTextColor(getResources().getColor(R.color.tabtextcolor_normal));
        colorsTabLabel.setTextColor(getResources().getColor(R.color.tabtextcolor_normal));
        bgTabLabel.setTextColor(getResources().getColor(R.color.tabtextcolor_normal));
    }

    /**
     * Same pattern, with curveTabLabel marked selected.
     */
    public void highlightCurveTab() {
        fontsTabLabel.setTextColor(getResources().getColor(R.color.tabtextcolor_normal));
        controlsTabLabel.setTextColor(getResources().getColor(R.color.tabtextcolor_normal));
        styleTabLabel.setTextColor(getResources().getColor(R.color.tabtextcolor_normal));
        shadowTabLabel.setTextColor(getResources().getColor(R.color.tabtextcolor_normal));
        spacingTabLabel.setTextColor(getResources().getColor(R.color.tabtextcolor_normal));
        curveTabLabel.setTextColor(getResources().getColor(R.color.tabtextcolor_selected));
        colorsTabLabel.setTextColor(getResources().getColor(R.color.tabtextcolor_normal));
        bgTabLabel.setTextColor(getResources().getColor(R.color.tabtextcolor_normal));
    }


    /**
     * Routes results by request code. 808 carries text-sticker extras; 807 and 805 send a picked
     * or captured picture to the cropper; 809 replaces the background directly; UCrop.REQUEST_CROP
     * goes to handlePickedImage; and 4 rebuilds a blank canvas. For a result that is not OK, only
     * a cancelled 808, which clears editingText, and a crop error, which is printed, are handled.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent result) {
        super.onActivityResult(requestCode, resultCode, result);
        if (resultCode == RESULT_OK) {
            // Any OK result hides stickerPanelLayout before the request code is checked.
            stickerPanelLayout.setVisibility(View.GONE);
            // A null result is accepted only for request 805 (the camera writes to outputFile); any
            // other request with a null result gets the dialog below.
            if (result != null || requestCode == 805) {
                Bundle data = null;

                // Text sticker returned from the text editor
                if (requestCode == 808) {

                    data = result.getExtras();

                    TextInfo textInfo = new TextInfo();

                    textInfo.setPosX(data.getFloat("X", 0));
                    textInfo.setPosY(data.getFloat("Y", 0));
                    // Each key has a default, so missing extras give empty text in a 200 dp square
                    // at (0, 0); at density 2 that square is 400 px. Several values are also
                    // copied into the fields that seed the sliders.
                    textInfo.setWidth(data.getInt("wi", DpUtils.dpToPx(this, 200.0F)));
                    textInfo.setHeight(data.getInt("he", DpUtils.dpToPx(this, 200.0F)));
                    textInfo.setText(data.getString("text", ""));
                    textInfo.setFontName(data.getString("font_Name", ""));
                    textInfo.setTextColor(data.getInt("textColor", Color.parseColor("#4149b6")));
                    textInfo.setTextAlpha(data.getInt("textAlpha", 100));
                    textInfo.setShadowColor(data.getInt("textShadowColor", Color.parseColor("#7641b6")));
                    textInfo.setShadowProgress(data.getInt("textShadowProg", 5));
                    textInfo.setBgColor(data.getInt("backgroundColor", 0));
                    textInfo.setBgDrawable(data.getString("backgroundDrawable", "0"));
                    textInfo.setBgAlpha(data.getInt("backgroundAlpha", 255));
                    textInfo.setRotation(data.getFloat("rotation", 0));
                    textInfo.setTextureName(data.getString("field_two", ""));

                    fontName = (data.getString("font_Name", ""));
                    textShadowProgress = data.getInt("textShadowProg", 0);
                    textAlpha = data.getInt("textAlpha", 100);
                    backgroundDrawableName = data.getString("backgroundDrawable", "0");
                    backgroundAlpha = data.getInt("backgroundAlpha", 255);

                    // When editing, the sticker being changed is taken to be the last child of
                    // stickerContainer, so that child must be a StickerView.
                    if (editingText) {

                        ((StickerView) stickerContainer
                                .getChildAt(stickerContainer.getChildCount() - 1))
                                .setTextInfo(textInfo, false);

                        ((StickerView) stickerContainer
                                .getChildAt(stickerContainer.getChildCount() - 1))
                                .setBorderVisibility(true);

                        editingText = false;

                    } else {

                        // These resets run before the new sticker exists, so through
                        // onProgressChanged they reach only stickers that still show a border.
                        textAlphaSeekBar.setProgress(100);
                        shadowSeekBar.setProgress(0);
                        opacitySeekBar.setProgress(255);

                        // The sticker is added to the container before its text info and size are
                        // set, and its border is switched on last. Other stickers' borders are not
                        // cleared here, so an earlier selection stays selected alongside it.
                        StickerView stickerView = new StickerView(this);
                        stickerContainer.addView(stickerView);
                        stickerView.setFromAddText(true);
                        stickerView.setTextInfo(textInfo, false);
                        stickerView.setContainerSize(canvasLayout.getWidth(), canvasLayout.getHeight());
                        // A generated id keeps each sticker distinct among the children of
                        // stickerContainer.
                        stickerView.setId(ViewIdGenerator.generateId());
                        stickerView.setOnStickerListener(this);
                        stickerView.setBorderVisibility(true);

                    }

                    // The add-sticker bar slides back in only when it was hidden, so a visible bar
                    // is not animated again.
                    if (addStickerLayout.getVisibility() == View.GONE) {
                        addStickerLayout.setVisibility(View.VISIBLE);
                        addStickerLayout.startAnimation(slideInAnimation);
                    }

                }

                // Picked image: open it in the cropper
                if (requestCode == 807) {
                    try {

                        addStickerLabel.setVisibility(View.VISIBLE);

                        // A time-stamped name in the cache directory gives each crop its own
                        // output file. The crop result comes back with UCrop.REQUEST_CROP.
                        String filePath = "SampleCropImage" + System.currentTimeMillis() + ".png";

                        Uri imageUri = Uri.fromFile(new File(getCacheDir(), filePath));
                        UCrop.Options cropOptions = new UCrop.Options();
                        cropOptions.setToolbarColor(getResources().getColor(R.color.colorPrimary));
                        // The first argument selects the starting preset, here index 0, which is
                        // 1:1. Free-style cropping still lets the user drag the frame to any
                        // shape.
                        cropOptions.setAspectRatioOptions(0,
                                new AspectRatio("1:1", 1.0f, 1.0f),
                                new AspectRatio("3:2", 3.0f, 2.0f),
                                new AspectRatio("2:3", 2.0f, 3.0f),
                                new AspectRatio("4:3", 4.0f, 3.0f),
                                new AspectRatio("3:4", 3.0f, 4.0f),
                                new AspectRatio("16:9", 16.0f, 9.0f),
                                new AspectRatio("5:4", 5.0f, 4.0f),
                                new AspectRatio("4:5", 4.0f, 5.0f));

                        cropOptions.setFreeStyleCropEnabled(true);

                        cropOptions.setCompressionFormat(Bitmap.CompressFormat.PNG);


                        UCrop cropImage = UCrop.of(result.getData(), imageUri);

                        cropImage.withOptions(cropOptions);
                        cropImage.start(this);

                    } catch (Exception io) {
                        io.printStackTrace();
                    }

                }

                // Camera photo: open the captured file in the cropper
                if (requestCode == 805) {
                    try {

                        addStickerLabel.setVisibility(View.VISIBLE);

                        String filePath = "SampleCropImage" + System.currentTimeMillis() + ".png";

                        Uri imageUri = Uri.fromFile(new File(getCacheDir(), filePath));
                        UCrop.Options cropOptions = new UCrop.Options();
                        cropOptions.setToolbarColor(getResources().getColor(R.color.colorPrimary));
                        cropOptions.setAspectRatioOptions(0,
                                new AspectRatio("1:1", 1.0f, 1.0f),
                                new AspectRatio("3:2", 3.0f, 2.0f),
                                new AspectRatio("2:3", 2.0f, 3.0f),
                                new AspectRatio("4:3", 4.0f, 3.0f),
                                new AspectRatio("3:4", 3.0f, 4.0f),
                                new AspectRatio("16:9", 16.0f, 9.0f),
                                new AspectRatio("5:4", 5.0f, 4.0f),
                                new AspectRatio("4:5", 4.0f, 5.0f));

                        cropOptions.setFreeStyleCropEnabled(true);

                        cropOptions.setCompressionFormat(Bitmap.CompressFormat.PNG);

                        // The camera file goes to the cropper as a content URI from the same
                        // FileProvider authority that launchCamera used.
                        UCrop cropImage = UCrop.of(FileProvider.getUriForFile(SquareProActivity.this,
                                getApplicationContext().getPackageName() + ".provider", outputFile), imageUri);

                        cropImage.withOptions(cropOptions);
                        cropImage.start(this);


                    } catch (Exception io) {
                        io.printStackTrace();
                    }

                }

                // Background image picked: scale it to the preview and show it
                if (requestCode == 809) {

                    try {

                        if (backgroundLayout2.getVisibility() == View.VISIBLE) {
                            backgroundLayout2.startAnimation(fadeAnimation);
                            backgroundLayout2.setVisibility(View.GONE);
                        }

                        addStickerLabel.setVisibility(View.VISIBLE);

                        // The size is read from previewImage when the result arrives; the
                        // picked image is loaded and scaled to that size.
                        canvasWidth = previewImage.getWidth();
                        canvasHeight = previewImage.getHeight();

                        // loadBitmap gets the preview size as its bound, and scaleBitmap then gets
                        // the same size truncated to ints. The result becomes the static
                        // BitmapUtils.currentBitmap and the new preview.
                        BitmapUtils.currentBitmap = DpUtils.scaleBitmap(BitmapUtils.loadBitmap(SquareProActivity.this
                                , result.getData(), canvasWidth, canvasHeight), (int) canvasWidth, (int) canvasHeight);

                        hasPendingCrop = false;
                        modeCode = "1";
                        imageSource = "Temp_Path";
                        setPreviewBitmap(BitmapUtils.currentBitmap, "nonCreated");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

                if (resultCode == RESULT_OK && requestCode == UCrop.REQUEST_CROP) {

                    handlePickedImage(result);

                }

                // For request 4, data is still null, because only the 808 branch assigns it;
                // initFromIntent does not read that argument.
                if (requestCode == 4) {


                    initFromIntent(data, result);
                }


            } else {

                new AlertDialog.Builder(this, android.R.style.Theme_DeviceDefault_Dialog)
                        .setMessage(BitmapUtils.getStyledString(this, Typeface.DEFAULT, R.string.picUpImg))
                        .setPositiveButton(BitmapUtils.getStyledString(this, Typeface.DEFAULT, R.string.ok), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int whichButton) {
                                dialog.cancel();
                            }
                        }).create().show();
            }
        } else if (requestCode == 808) {
            editingText = false;
        } else if (resultCode == UCrop.RESULT_ERROR) {

            // UCrop.getError reads the throwable that the cropper put in the result intent.
            UCrop.getError(result).printStackTrace();
        }

    }

    /**
     * Closes one thing per press. A fragment on the back stack is popped first. Otherwise the
     * first visible view among addStickerLayout, stickerPanelLayout, filterPanel,
     * backgroundPanel2, effectsPanel, backgroundLayout2 and frameContainer decides what happens.
     * When none of them is visible, the leave dialog opens.
     */
    @Override
    public void onBackPressed()
    {

        // With a fragment on the back stack, back only pops it and no panel is touched.
        if (  getSupportFragmentManager().getBackStackEntryCount() >= 1)
        {
            getSupportFragmentManager().popBackStack();
        }

        else {

            // While the add-sticker bar shows, back only closes the image controls. Once those are
            // closed it asks to leave, even if panels later in this chain are still open.
            if (addStickerLayout.getVisibility() == View.VISIBLE) {

                if (imagePanel.getVisibility() == View.VISIBLE) {
                    hideImagePanel();
                    adjustScrollPosition();
                }


                else {

                    handleDefaultBack();

                }
            }

            else if (stickerPanelLayout.getVisibility() == View.VISIBLE){

                // With backgroundPanel2 open while stickerPanelLayout shows, back returns to the sticker
                // panel.
                if (backgroundPanel2.getVisibility() == View.VISIBLE) {
                    hideStickerPanel();
                    adjustScrollPosition();
                }

                else {

                    handleDefaultBack();

                }

            }
            else if (filterPanel.getVisibility() == View.VISIBLE) {
                // Closing the filter panel also restores the transparent canvas background and the
                // layers button.
                filterPanel.setVisibility(View.GONE);
                addStickerLabel.setVisibility(View.VISIBLE);
                canvasLayout.setBackgroundResource(R.drawable.trans);
                layersButton.setVisibility(View.VISIBLE);
            }

            else if (backgroundPanel2.getVisibility() == View.VISIBLE) {
                backgroundPanel2.startAnimation(fadeAnimation);
                backgroundPanel2.setVisibility(View.GONE);
            }

            else if (effectsPanel.getVisibility() == View.VISIBLE) {
                effectsPanel.startAnimation(fadeAnimation);
                effectsPanel.setVisibility(View.GONE);
            }

            else if (backgroundLayout2.getVisibility() == View.VISIBLE) {
                addStickerLabel.setVisibility(View.VISIBLE);
                backgroundLayout2.startAnimation(fadeAnimation);
                backgroundLayout2.setVisibility(View.GONE);
            }

            else if (frameContainer.getVisibility() == View.VISIBLE) {
                addStickerLabel.setVisibility(View.VISIBLE);

                // Moving left by getRight takes the panel fully past the left edge from its
                // laid-out place. The runnable below hides it after the same 200 ms.
                frameContainer.animate()
                        .translationX(-frameContainer.getRight())
                        .setDuration(200)
                        .setInterpolator(new AccelerateInterpolator())
                        .start();

                // Hide the panel once the slide-out animation has finished
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        SquareProActivity.frameContainer.setVisibility(View.GONE);
                        SquareProActivity.layersButton.setVisibility(View.VISIBLE);
                    }
                }, 200);

            }

            else {
                handleDefaultBack();
            }
        }
    }

    /**
     * One handler for every view that registered this activity as its click listener, chosen by
     * id. Toolbar items close the other panels, reset all labels and icons, then tint their own.
     * Text tabs show one panel each. The style, align and shadow buttons forward to methods that
     * act on bordered stickers.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {


            // The centre area and the remove button (lay_remove) close every panel in the same way
            // and deselect through hideAllPanels.
            case R.id.center_rel:
                effectsPanel.setVisibility(View.GONE);
                stickerPanelLayout.setVisibility(View.GONE);
                gridLine.setVisibility(View.GONE);
                colorShowLayout.setVisibility(View.GONE);
                backgroundLayout2.setVisibility(View.GONE);
                hideAllPanels();

                break;


            // A background from the gallery goes through requestGalleryPermission (request 809),
            // which skips the cropper.
            case R.id.btnImgBackground:
                requestGalleryPermission();

                break;

            // The camera-sticker button goes through requestPickerPermission(); take-picture lets
            // the user choose gallery or camera.
            case R.id.btnImgCameraSticker:
                requestPickerPermission();

                break;

            case R.id.btnTakePicture:
                showImagePickerDialog();

                break;

            // colorShowLayout ends visible in every path. When the bar is showing, the bar and
            // colorShowLayout are both hidden, and the second check then shows colorShowLayout
            // again. addStickerLabel ends hidden unless the bar was hidden and colorShowLayout was
            // already showing.
            case R.id.add_sticker:
                adjustScrollPosition();
                clearBorders();
                hideSidePanel();
                if (addStickerLayout.getVisibility() == View.VISIBLE) {
                    addStickerLayout.startAnimation(fadeAnimation);
                    addStickerLayout.setVisibility(View.GONE);
                    colorShowLayout.setVisibility(View.GONE);
                    addStickerLabel.setVisibility(View.GONE);


                } else {
                    addStickerLabel.setVisibility(View.VISIBLE);
                }

                if (colorShowLayout.getVisibility()==View.GONE){
                    colorShowLayout.setVisibility(View.VISIBLE);
                    addStickerLabel.setVisibility(View.GONE);
                }else{
                    addStickerLabel.setVisibility(View.VISIBLE);
                }
                blurLayout.setVisibility(View.GONE);
                backgroundSelectPanel.setVisibility(View.GONE);
                effectsPanel.setVisibility(View.GONE);
                stickerPanelLayout.setVisibility(View.GONE);
                backgroundLayout2.setVisibility(View.GONE);
                imagePanelLayout.setVisibility(View.GONE);

                resetTabLabels();
                resetTabIcons();
                // The highlight comes after resetTabLabels() and resetTabIcons(), so those calls
                // cannot override it. It reads resources through the static instance, which must
                // be set by the time this runs.
                cameraStickerButton.setColorFilter(instance.getResources().getColor(R.color.color_add_btn));
                photoLabel.setTextColor(getResources().getColor(R.color.color_add_btn));

                break;

            // Same reset as the photo item, but colorShowLayout is hidden and an empty text dialog
            // opens. Add in that dialog creates a new sticker whenever editingText is false.
            case R.id.add_text:
                adjustScrollPosition();
                clearBorders();
                hideSidePanel();
                if (addStickerLayout.getVisibility() == View.VISIBLE) {
                    addStickerLayout.startAnimation(fadeAnimation);
                    addStickerLayout.setVisibility(View.GONE);
                }
                blurLayout.setVisibility(View.GONE);
                backgroundSelectPanel.setVisibility(View.GONE);
                effectsPanel.setVisibility(View.GONE);
                stickerPanelLayout.setVisibility(View.GONE);
                backgroundLayout2.setVisibility(View.GONE);
                imagePanelLayout.setVisibility(View.GONE);
                colorShowLayout.setVisibility(View.GONE);

                resetTabLabels();
                resetTabIcons();
                addTextIcon.setColorFilter(instance.getResources().getColor(R.color.color_add_btn));
                addTextLabel.setTextColor(getResources().getColor(R.color.color_add_btn));
                // No text info: start a new text sticker
                showTextDialog((TextInfo) null);

                break;
            case R.id.btnItalicFont:
                toggleItalic();
                break;

            case R.id.btnBoldFont:
                toggleBold();
                break;

            case R.id.btnCenterFont:
                alignCenter();
                break;

            case R.id.btnRightFont:
                alignRight();
                break;

            case R.id.btnUnderlineFont:
                toggleUnderline();
                break;

            case R.id.btnCapitalFont:
                toggleCaps();
                break;
            case R.id.btnAlignMentFont:
                alignLeft();
                break;

            // count is read before the loop, so copies added during it are not visited. The first
            // bordered sticker found is copied; clearBorders then removes every border and only
            // the copy gets one back. Any later bordered stickers fail the check, so only the
            // first selected sticker is duplicated.
            case R.id.lay_dupliText:
                if (stickerContainer != null) {
                    int count = stickerContainer.getChildCount();
                    for (int i = 0; i < count; ++i) {
                        View stkrView = stickerContainer.getChildAt(i);
                        if (stkrView instanceof StickerView) {
                            StickerView stkrTxt = (StickerView) stkrView;
                            if (stkrTxt.getBorderVisibility()) {
                                StickerView stickerView = new StickerView(this);
                                stickerContainer.addView(stickerView);
                                clearBorders();
                                stickerView.setTextInfo(
                                        stkrTxt.getTextInfo(), false);
                                stickerView.setContainerSize(
                                        canvasLayout.getWidth(),
                                        canvasLayout.getHeight());
                                stickerView.setId(ViewIdGenerator.generateId());
                                stickerView.setOnStickerListener(this);
                                stickerView.setBorderVisibility(true);
                            }
                        }
                    }
                }
                break;
            case R.id.lay_dupliStkr:
                if (stickerContainer != null) {
                    int count = stickerContainer.getChildCount();
                    for (int i = 0; i < count; ++i) {
                        stickerContainer.getChildAt(i);
                    }
                }
                break;
            case R.id.lay_remove:
                effectsPanel.setVisibility(View.GONE);
                stickerPanelLayout.setVisibility(View.GONE);
                gridLine.setVisibility(View.GONE);
                colorShowLayout.setVisibility(View.GONE);
                backgroundLayout2.setVisibility(View.GONE);
                hideAllPanels();
                break;

            // The on-screen back button first returns the scroll view, then follows the same path
            // as the system back key.
            case R.id.btn_bckprass:
                adjustScrollPosition();
                onBackPressed();
                break;

            // Toggles the layers panel. Opening hides the layers button, refreshes the fragment's
            // list, makes the panel visible and animates translationX to the panel's left edge,
            // which is 0 when it sits at the parent's left. Closing slides it left by its right
            // edge and hides it once the 200 ms animation ends. Each tap first schedules the third
            // tutorial, which shows only once.
            case R.id.btn_layControls:
                showThirdTutorial();
                adjustScrollPosition();
                clearBorders();
                if (imagePanelLayout.getVisibility() == View.VISIBLE) {
                    imagePanelLayout.startAnimation(fadeAnimation);
                    imagePanelLayout.setVisibility(View.GONE);

                }
                if (stickerPanelLayout.getVisibility() == View.VISIBLE) {
                    stickerPanelLayout.startAnimation(fadeAnimation);
                    stickerPanelLayout.setVisibility(View.GONE);

                }
                if (frameContainer.getVisibility() == View.GONE) {
                    layersButton.setVisibility(View.GONE);
                    layersFragment.refreshLayers();
                    frameContainer.setVisibility(View.VISIBLE);

                    int target_x = frameContainer.getLeft();
                    frameContainer.animate().translationX(target_x).setDuration(200)
                            .setInterpolator(new DecelerateInterpolator()).start();
                } else {
                    frameContainer.setVisibility(View.VISIBLE);
                    int target_x = -frameContainer.getRight();
                    frameContainer.animate().translationX(target_x).setDuration(200)
                            .setInterpolator(new AccelerateInterpolator()).start();
                    // Hide the panel once the slide-out animation has finished
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            frameContainer.setVisibility(View.GONE);
                            layersButton.setVisibility(View.VISIBLE);

                        }
                    }, 200);

                }


                break;

            // Edits the topmost sticker, the last child of stickerContainer, which may not be the
            // one that shows a border.
            case R.id.lay_edit:
                openTextEditor();
                break;
            // Each of these tab branches sets exactly one of seven panels to VISIBLE and the rest
            // to GONE. The seven are fontsPanel, spacingPanel, curveFontsLayout, colorTabPanel,
            // shadowControlsPanel, backgroundControlsPanel and controlsPanel. A new panel has to
            // be added to every branch.
            case R.id.lay_colors_control:
                fontsPanel.setVisibility(View.GONE);
                spacingPanel.setVisibility(View.GONE);
                curveFontsLayout.setVisibility(View.GONE);
                colorTabPanel.setVisibility(View.VISIBLE);
                shadowControlsPanel.setVisibility(View.GONE);

                backgroundControlsPanel.setVisibility(View.GONE);
                controlsPanel.setVisibility(View.GONE);
                highlightColorsTab();
                break;
            case R.id.lay_backgnd_control:
                fontsPanel.setVisibility(View.GONE);
                spacingPanel.setVisibility(View.GONE);
                curveFontsLayout.setVisibility(View.GONE);
                colorTabPanel.setVisibility(View.GONE);
                shadowControlsPanel.setVisibility(View.GONE);
                backgroundControlsPanel.setVisibility(View.VISIBLE);
                controlsPanel.setVisibility(View.GONE);

                highlightBgTab();
                break;
            case R.id.lay_fonts_control:
                fontsPanel.setVisibility(View.VISIBLE);
                spacingPanel.setVisibility(View.GONE);
                curveFontsLayout.setVisibility(View.GONE);
                colorTabPanel.setVisibility(View.GONE);
                shadowControlsPanel.setVisibility(View.GONE);
                backgroundControlsPanel.setVisibility(View.GONE);
                controlsPanel.setVisibility(View.GONE);
                highlightFontsTab();
                break;

            // Unlike the other tab branches, this one sets all seven panels GONE and only
            // highlights the style label.
            case R.id.lay_fonts_style:
                spacingPanel.setVisibility(View.GONE);
                curveFontsLayout.setVisibility(View.GONE);
                fontsPanel.setVisibility(View.GONE);
                colorTabPanel.setVisibility(View.GONE);
                shadowControlsPanel.setVisibility(View.GONE);
                backgroundControlsPanel.setVisibility(View.GONE);
                controlsPanel.setVisibility(View.GONE);
                highlightStyleTab();
                break;
            case R.id.lay_fonts_Curve:
                spacingPanel.setVisibility(View.GONE);
                curveFontsLayout.setVisibility(View.VISIBLE);
                fontsPanel.setVisibility(View.GONE);
                colorTabPanel.setVisibility(View.GONE);
                shadowControlsPanel.setVisibility(View.GONE);
                backgroundControlsPanel.setVisibility(View.GONE);
                controlsPanel.setVisibility(View.GONE);
                highlightCurveTab();
                break;
            case R.id.lay_fonts_Spacing:
                spacingPanel.setVisibility(View.VISIBLE);
                curveFontsLayout.setVisibility(View.GONE);
                fontsPanel.setVisibility(View.GONE);
                colorTabPanel.setVisibility(View.GONE);
                shadowControlsPanel.setVisibility(View.GONE);
                backgroundControlsPanel.setVisibility(View.GONE);
                controlsPanel.setVisibility(View.GONE);
                highlightSpacingTab();
                break;
            case R.id.lay_shadow_control:
                fontsPanel.setVisibility(View.GONE);
                spacingPanel.setVisibility(View.GONE);
                curveFontsLayout.setVisibility(View.GONE);
                colorTabPanel.setVisibility(View.GONE);
                shadowControlsPanel.setVisibility(View.VISIBLE);
                backgroundControlsPanel.setVisibility(View.GONE);
                controlsPanel.setVisibility(View.GONE);
                highlightShadowTab();

                break;

            case R.id.lay_controls_control:
                fontsPanel.setVisibility(View.GONE);
                spacingPanel.setVisibility(View.GONE);
                curveFontsLayout.setVisibility(View.GONE);
                colorTabPanel.setVisibility(View.GONE);
                shadowControlsPanel.setVisibility(View.GONE);
                backgroundControlsPanel.setVisibility(View.GONE);
                controlsPanel.setVisibility(View.VISIBLE);
                highlightControlsTab();
                break;

            // Two-way switch between colorOpacityLayout and stickerControlsPanel. The highlighted
            // label colour follows whichever one is visible.
            case R.id.lay_controlStkr:
                colorOpacityLayout.setVisibility(View.GONE);
                stickerControlsPanel.setVisibility(View.VISIBLE);
                controlText.setTextColor(getResources().getColor(R.color.crop_selected_color));
                colorOpacityText.setTextColor(getResources().getColor(R.color.titlecolorbtn));
                break;
            case R.id.lay_colorOpacity:
                colorOpacityLayout.setVisibility(View.VISIBLE);
                stickerControlsPanel.setVisibility(View.GONE);
                controlText.setTextColor(getResources().getColor(R.color.titlecolorbtn));
                colorOpacityText.setTextColor(getResources().getColor(R.color.crop_selected_color));
                break;


            // Scrolls to the offset that stickerScrollView last computed.
            case R.id.btn_bck1:
                scrollView.smoothScrollTo(0, scrollOffset);
                break;
            // Toggles the pattern and colour chooser: it slides in when hidden and fades when
            // shown. Unlike most toolbar items, it neither clears borders nor moves the scroll
            // view.
            case R.id.select_backgnd:
                hideSidePanel();
                if (backgroundSelectPanel.getVisibility() != View.VISIBLE) {
                    backgroundSelectPanel.setVisibility(View.VISIBLE);
                    backgroundSelectPanel.startAnimation(slideInAnimation);
                } else {
                    backgroundSelectPanel.setVisibility(View.GONE);
                    backgroundSelectPanel.startAnimation(fadeAnimation);
                }
                blurLayout.setVisibility(View.GONE);
                effectsPanel.setVisibility(View.GONE);
                stickerPanelLayout.setVisibility(View.GONE);
                imagePanelLayout.setVisibility(View.GONE);
                colorShowLayout.setVisibility(View.GONE);
                resetTabLabels();
                resetTabIcons();
                backgroundLabel.setTextColor(getResources().getColor(R.color.color_add_btn));
                backgroundIconView.setColorFilter(instance.getResources().getColor(R.color.color_add_btn));


                break;

            // Every tap rebuilds the blurred background from sourceBitmap with the current
            // blurRadius before the blur bar opens, so sourceBitmap must already be set.
            case R.id.select_blur:
                backgroundImage.setBackgroundColor(Color.parseColor("#000000"));
                backgroundImage.setImageBitmap(blurBitmap(this,sourceBitmap, blurRadius));
                blurLayout.setVisibility(View.VISIBLE);
                effectsPanel.setVisibility(View.GONE);
                stickerPanelLayout.setVisibility(View.GONE);
                imagePanelLayout.setVisibility(View.GONE);
                colorShowLayout.setVisibility(View.GONE);
                backgroundSelectPanel.setVisibility(View.GONE);

                resetTabLabels();

                resetTabIcons();
                blurIconView.setColorFilter(instance.getResources().getColor(R.color.color_add_btn));
                blurLabel.setTextColor(getResources().getColor(R.color.color_add_btn));

                break;

            // Opens the sticker catalogue through addStickerFragment after closing the other
            // panels and deselecting.
            case R.id.select_artwork:
                adjustScrollPosition();

                clearBorders();
                hideSidePanel();
                blurLayout.setVisibility(View.GONE);
                backgroundSelectPanel.setVisibility(View.GONE);
                effectsPanel.setVisibility(View.GONE);
                stickerPanelLayout.setVisibility(View.GONE);

                backgroundLayout2.setVisibility(View.GONE);
                imagePanelLayout.setVisibility(View.GONE);
                colorShowLayout.setVisibility(View.GONE);

                addStickerFragment();
                resetTabLabels();
                resetTabIcons();
                artworkIconView.setColorFilter(instance.getResources().getColor(R.color.color_add_btn));
                artworkLabel.setTextColor(getResources().getColor(R.color.color_add_btn));

                break;

            // Same reset as the other toolbar items; effectsPanel toggles while every other panel
            // is hidden.
            case R.id.select_effect:
                adjustScrollPosition();

                clearBorders();
                hideSidePanel();
                // Same toggle for effectsPanel: slide in when hidden, fade when hidden again.
                if (effectsPanel.getVisibility() != View.VISIBLE) {
                    effectsPanel.setVisibility(View.VISIBLE);
                    effectsPanel.startAnimation(slideInAnimation);
                } else {
                    effectsPanel.setVisibility(View.GONE);
                    effectsPanel.startAnimation(fadeAnimation);
                }
                blurLayout.setVisibility(View.GONE);
                backgroundSelectPanel.setVisibility(View.GONE);
                stickerPanelLayout.setVisibility(View.GONE);
                backgroundLayout2.setVisibility(View.GONE);
                imagePanelLayout.setVisibility(View.GONE);
                colorShowLayout.setVisibility(View.GONE);


                resetTabLabels();
                resetTabIcons();
                effectIconView.setColorFilter(instance.getResources().getColor(R.color.color_add_btn));
                effectToolLabel.setTextColor(getResources().getColor(R.color.color_add_btn));

                break;

            // The effect and filter tabs swap two panels and mark one label selected.
            case R.id.btnLayoutEffect:
                filterTabPanel.setVisibility(View.GONE);
                effectTabPanel.setVisibility(View.VISIBLE);
                layoutEffectTabLabel.setTextColor(getResources().getColor(R.color.tabtextcolor_selected));
                layoutFilterTabLabel.setTextColor(getResources().getColor(R.color.tabtextcolor_normal));

                break;

            case R.id.btnLayoutFilter:
                effectTabPanel.setVisibility(View.GONE);
                filterTabPanel.setVisibility(View.VISIBLE);
                layoutEffectTabLabel.setTextColor(getResources().getColor(R.color.tabtextcolor_normal));
                layoutFilterTabLabel.setTextColor(getResources().getColor(R.color.tabtextcolor_selected));

                break;

            // Builds the picture to save. The side panel, tool panels, add-sticker bar, borders
            // and grid are hidden so that none of them is captured. The capture is then taken, the
            // logo is briefly made visible and copied as the watermark, and the storage permission
            // request leads to saveImage.
            case R.id.btn_done:
                hideSidePanel();
                adjustScrollPosition();
                effectsPanel.setVisibility(View.GONE);
                stickerPanelLayout.setVisibility(View.GONE);
                backgroundLayout2.setVisibility(View.GONE);
                imagePanelLayout.setVisibility(View.GONE);
                colorShowLayout.setVisibility(View.GONE);

                clearBorders();
                if (addStickerLayout.getVisibility() == View.VISIBLE) {
                    addStickerLayout.startAnimation(fadeAnimation);
                    addStickerLayout.setVisibility(View.GONE);
                }
                if (imagePanelLayout.getVisibility() == View.VISIBLE) {
                    imagePanelLayout.startAnimation(fadeAnimation);
                    imagePanelLayout.setVisibility(View.GONE);

                }
                if (stickerPanelLayout.getVisibility() == View.VISIBLE) {
                    stickerPanelLayout.startAnimation(fadeAnimation);
                    stickerPanelLayout.setVisibility(View.GONE);

                }
                gridLine.setVisibility(View.GONE);
                // Runs after the grid, the tool panels and the sticker borders are hidden above.
                // Anything of those that lies inside canvasLayout is therefore not drawn into
                // the result, and restoring any of them before this line changes the capture.
                resultBitmap = captureView(canvasLayout);

                // The logo layout is made visible only while its drawing cache is read and copied,
                // then set back to INVISIBLE.
                logoLayout.setVisibility(View.VISIBLE);
                logoLayout.setDrawingCacheEnabled(true);
                Bitmap watermarkBitmap = Bitmap.createBitmap(logoLayout.getDrawingCache());

                logoLayout.setDrawingCacheEnabled(false);

                logoLayout.setVisibility(View.INVISIBLE);

                finalBitmap = resultBitmap;
                // Stamp the watermark unless ads or the watermark have been removed
                if(!preferences.getBoolean("isAdsDisabled",false) && !preferences.getBoolean("removeWatermark",false)) {
                    resultBitmap = DpUtils.addWatermark(resultBitmap, watermarkBitmap);
                }

                // Saving continues only when the storage permissions come back granted; otherwise
                // resultBitmap stays in memory until the next Done.
                requestStoragePermission();
                break;

            // A flat colour chosen here replaces the whole picture through createBlankCanvas.
            case R.id.btnColorBackgroundPic:
                showColorDialog(false);
                break;


            // These three open the AmbilWarna dialog for the text colour, the text background
            // colour and the shadow colour of bordered stickers.
            case R.id.btnEditControlColor:
                showTextColorDialog(false);
                break;
            case R.id.btnEditControlBg:
                showTextBgColorDialog(false);
                break;
            case R.id.btnEditControlShadowColor:

                showShadowColorDialog(false);
                break;

            // Saves the current selection into highlightedView. Then it calls hideImagePanel()
            // when imagePanel is visible and showImagePanel() otherwise.
            case R.id.btn_up_down1:
                highlightedView = selectedView;
                adjustScrollPosition();
                imagePanelLayout.requestLayout();
                imagePanelLayout.postInvalidate();
                if (imagePanel.getVisibility() == View.VISIBLE) {
                    hideImagePanel();
                } else {
                    showImagePanel();
                }
                break;

            // Saves the current selection into highlightedView. Then it calls hideStickerPanel()
            // when addStickerLayout is visible and showStickerPanel() otherwise.
            case R.id.btn_up_down:
                highlightedView = selectedView;
                adjustScrollPosition();
                stickerPanelLayout.requestLayout();
                stickerPanelLayout.postInvalidate();
                if (addStickerLayout.getVisibility() == View.VISIBLE) {
                    hideStickerPanel();
                } else {
                    showStickerPanel();
                }
                break;

            // Right and bottom add 4 to the matching shadow offset, and left and top subtract 4.
            // selectView puts both offsets back to 0.
            case R.id.btnShadowRight:
                increaseLeftRightShadow();
                break;
            case R.id.btnShadowBottom:
                increaseTopBottomShadow();
                break;
            case R.id.btnShadowLeft:
                decreaseLeftRightShadow();
                break;
            case R.id.btnShadowTop:
                decreaseTopBottomShadow();
                break;


        }
    }

    /**
     * Called when the activity is first created.
     */

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Sets the screen up in a fixed order: fullscreen layout, preferences, canvas size from
        // the display, views and listeners, ads, the picture named by the intent, the four line
        // pickers, the scroll view and arrow buttons, the scroll runnable, the layers fragment and
        // the first tutorial.
        super.onCreate(savedInstanceState);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_create_poster);
        preferences = new PreferenceClass(getApplicationContext());
        preferences.getPrefernce();
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // canvasHeight leaves 105 dp free for the bars; a 1080 × 2160 display at density 3 gives a
        // 1080 × 1845 canvas.
        canvasWidth = metrics.widthPixels;
        canvasHeight = metrics.heightPixels - DpUtils.dpToPx(this, 105.0F);

        // initViews reads canvasWidth for the square shape layout, so the size must be set first.
        initViews();
        bindViews();
        setupRecyclerViews();
        Config.loadBannerAd(this, (RelativeLayout) findViewById(R.id.rl_ad));
        Advertise advertise = Config.advertise;
        // Only one interstitial is prepared: googleInterstitialAd for flag "2",
        // facebookInterstitialAd otherwise. Without an advertise config neither is created, and
        // showInterstitialAd goes straight to the share screen.
        if (advertise != null) {
            if (advertise.getFlag().equalsIgnoreCase("2")) {
                loadInterstitialAd();
            } else {
                initFacebookAd();
            }
        }
        AndroidNetworking.initialize(getApplicationContext());
        // instance is set only after initViews, bindViews and setupRecyclerViews, so none of them
        // may read it. resetTabIcons reads it, but that method runs only from taps.
        instance = this;
        decodeOptions.inScaled = false;
        ((TextView) findViewById(R.id.txtheader)).setTypeface(getHeaderTypeface());
        catId = getIntent().getIntExtra("catId", 0);
        if (catId != 0) {
            imageSource = getIntent().getStringExtra("profile");
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage(getResources().getString(R.string.plzwait));
            progressDialog.setCancelable(false);
            progressDialog.show();
            // A saved poster is shown as it was saved, without a crop.
            aspectRatio = "";
            modeCode = "1";
            loadCachedBackground(aspectRatio, modeCode, imageSource, "created");
        } else {
            // Without a catId, the extras must exist and contain "ratio", or getString(...).equals
            // throws. "cropImg" takes the static BitmapUtils.croppedBitmap resized to the canvas.
            // Any other ratio loads the "profile" source with that ratio and the "position" mode.
            Bundle arguments = getIntent().getExtras();
            if (!arguments.getString("ratio").equals("cropImg")) {
                aspectRatio = arguments.getString("ratio");
                modeCode = arguments.getString("position");
                imageSource = arguments.getString("profile");
                loadBackground(aspectRatio, modeCode, imageSource, "nonCreated");
            } else if (arguments.getString("ratio").equals("cropImg")) {
                aspectRatio = "";
                modeCode = "1";
                imageSource = "Temp_Path";
                Bitmap cropBitmap = DpUtils.resizeBitmap(BitmapUtils.croppedBitmap, (int) canvasWidth, (int) canvasHeight);
                setPreviewBitmap(cropBitmap, "nonCreated");
            }
        }

        // colors has the same length and order as colorCodes.
        int[] colors = new int[colorCodes.length]; // RGB color

        for (int i = 0; i < colors.length; i++) {
            colors[i] = Color.parseColor(colorCodes[i]);
        }
        textColorPicker.setColors(colors);
        overlayColorPicker.setColors(colors);
        shadowColorPicker.setColors(colors);
        bgColorPicker.setColors(colors);

        textColorPicker.setSelectedColor(textColor);
        overlayColorPicker.setSelectedColor(overlayColor);
        // The shadow and background pickers start on colors[5]; the text and overlay pickers start
        // on textColor and overlayColor.
        shadowColorPicker.setSelectedColor(colors[5]);
        bgColorPicker.setSelectedColor(colors[5]);

        int textPickerColor = textColorPicker.getColor();
        int overlayPickerColor = overlayColorPicker.getColor();
        int shadowPickerColor = shadowColorPicker.getColor();
        int bgPickerColor = bgColorPicker.getColor();

        // These calls walk stickerContainer. applyTextShadowColor and applyStickerBgColor do so
        // without a null check, so initViews must already have found it.
        applyTextColor(textPickerColor);
        applyTextColor(overlayPickerColor);
        applyTextShadowColor(shadowPickerColor);
        applyStickerBgColor(bgPickerColor);

        // The overlay and text pickers share one handler. The shadow and background pickers each
        // have their own.
        overlayColorPicker.setOnColorChangedListener(new OnColorChangedListener() {
            @Override
            public void onColorChanged(int color) {
                accessApplyTextColor(SquareProActivity.this, color);
            }
        });
        textColorPicker.setOnColorChangedListener(new OnColorChangedListener() {
            @Override
            public void onColorChanged(int color) {
                accessApplyTextColor(SquareProActivity.this, color);
            }
        });
        shadowColorPicker.setOnColorChangedListener(new OnColorChangedListener() {
            @Override
            public void onColorChanged(int color) {
                accessApplyTextShadowColor(SquareProActivity.this, color);
            }
        });
        bgColorPicker.setOnColorChangedListener(new OnColorChangedListener() {
            @Override
            public void onColorChanged(int color) {
                accessApplyStickerBgColor(SquareProActivity.this, color);
            }
        });
        gridLine = findViewById(R.id.guidelines);
        scrollView = findViewById(R.id.lay_scroll);
        // Any touch on the scroll view closes all panels and deselects. Returning true consumes
        // every event that reaches the scroll view itself, so it never scrolls under the finger
        // and moves only through code.
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                accessHideAllPanels(SquareProActivity.this);
                return true;
            }
        });
        // The scroll view fills the width and is centered vertically.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        scrollView.setLayoutParams(params);
        scrollView.postInvalidate();
        scrollView.requestLayout();
        ImageView rightArrow = (ImageView) findViewById(R.id.btnRight);
        ImageView upArrow = (ImageView) findViewById(R.id.btnUp);
        ImageView downArrow = (ImageView) findViewById(R.id.btnDown);

        ImageButton leftArrowSmall = (ImageButton) findViewById(R.id.btnLeftS);
        ImageButton rightArrowSmall = (ImageButton) findViewById(R.id.btnRightS);
        ImageButton upArrowSmall = (ImageButton) findViewById(R.id.btnUpS);
        ImageButton downArrowSmall = (ImageButton) findViewById(R.id.btnDownS);

        // Left arrows send "decX", right "incrX", up "decY" and down "incrY"; the large and small
        // arrows send the same commands to nudgeSelectedView. Each RepeatTouchListener is also
        // given gridLine and the values 200 and 100.
        findViewById(R.id.btnLeft).setOnTouchListener(new RepeatTouchListener(200, 100, gridLine, new View.OnClickListener() {
            public void onClick(View arg0) {
                accessNudgeSelectedView(SquareProActivity.this, "decX");
            }
        }));

        upArrow.setOnTouchListener(new RepeatTouchListener(200, 100, gridLine, new View.OnClickListener() {

            public void onClick(View arg0) {
                accessNudgeSelectedView(SquareProActivity.this, "decY");
            }
        }));


        rightArrow.setOnTouchListener(new RepeatTouchListener(200, 100, gridLine, new View.OnClickListener() {
            public void onClick(View arg0) {
                accessNudgeSelectedView(SquareProActivity.this, "incrX");
            }
        }));
        downArrow.setOnTouchListener(new RepeatTouchListener(200, 100, gridLine, new View.OnClickListener() {
            public void onClick(View arg0) {
                accessNudgeSelectedView(SquareProActivity.this, "incrY");
            }
        }));
        leftArrowSmall.setOnTouchListener(new RepeatTouchListener(200, 100, gridLine, new View.OnClickListener() {
            public void onClick(View arg0) {
                accessNudgeSelectedView(SquareProActivity.this, "decX");
            }
        }));
        rightArrowSmall.setOnTouchListener(new RepeatTouchListener(200, 100, gridLine, new View.OnClickListener() {
            public void onClick(View arg0) {
                accessNudgeSelectedView(SquareProActivity.this, "incrX");
            }
        }));
        upArrowSmall.setOnTouchListener(new RepeatTouchListener(200, 100, gridLine, new View.OnClickListener() {
            public void onClick(View arg0) {
                accessNudgeSelectedView(SquareProActivity.this, "decY");
            }
        }));
        downArrowSmall.setOnTouchListener(new RepeatTouchListener(200, 100, gridLine, new View.OnClickListener() {
            public void onClick(View arg0) {
                accessNudgeSelectedView(SquareProActivity.this, "incrY");
            }
        }));



        handler = new Handler();
        // Each run moves the scroll view for selectedView, then posts itself again after
        // scrollDelay ms (50 by default), so it keeps running until onViewRelease removes it.
        scrollRunnable = new Runnable() {
            @Override
            public void run() {
                if (scrollView != null) {
                    removeScrollViewPosition(getSelectedView(SquareProActivity.this));
                }
                getHandler(SquareProActivity.this).postDelayed(this, getScrollDelay(SquareProActivity.this));
            }
        };
        // The layers fragment is added here, so btn_layControls can call refreshLayers on it.
        showLayersFragment();
        showFirstTutorial();

    }

    /**
     * Destroys facebookInterstitialAd. After super.onDestroy it drops view references, clears
     * Glide's caches and asks for a collection. All steps after super.onDestroy share one try, so
     * an exception stops the rest of them, but the final collection request still runs.
     */
    @Override
    public void onDestroy() {

        if (facebookInterstitialAd != null) {
            facebookInterstitialAd.destroy();
        }

        super.onDestroy();
        try {
            fontAdapter = null;
            backgroundLayout = null;
            headerLayout = null;
            editPanel = null;
            bottomPanelLayout = null;
            addStickerLayout = null;
            emojiPanelLayout = null;
            addTextLayout = null;
            filterTabPanel = null;
            effectPanel = null;
            centerLayout = null;
            capitalRelLayout = null;
            photoLabel = null;
            cropRatioLayout = null;
            capitalRadAplaLetter = null;
            effectsPanel = null;
            filterPanel = null;
            bottomBarLayout = null;
            fadeAnimation = null;
            slideInAnimation = null;
            hueSeekBar = null;
            alphaSeekBar = null;
            letterSpacingSeekBar = null;
            blurSeekBar = null;
            rotateSeekBar = null;
            shadowSeekBar = null;
            alphaSeekBar2 = null;
            imagePanel = null;
            alignRelLayout = null;
            backgroundPanel2 = null;
            blurAmountSeekBar = null;
            backgroundLayout2 = null;
            overlayImage = null;
            gridLine = null;
            selectedView = null;
            highlightedView = null;
            colorCodes = null;
            addStickerLabel = null;
            scrollView = null;
            if(cacheMap != null){
                cacheMap.clear();
            }
            fontsPanel = null;
            colorShowLayout = null;
            shadowControlsPanel = null;
            backgroundControlsPanel = null;
            ratioPanel = null;
            colorTabPanel = null;
            stickerControlsPanel = null;
            colorOpacityLayout = null;
            curveRelLayout = null;
            adjustPanel = null;
            editButton = null;
            duplicateTextButton = null;
            fontAdapter = null;
            btnBack = null;
            layersFragment = null;
            // The static views would keep this destroyed screen alive; another instance's stay.
            if (instance == this) {
                instance = null;
                layersButton = null;
                frameContainer = null;
                stickerContainer = null;
            }

            // Glide's disk cache has to be cleared off the main thread, hence the worker thread.
            // clearMemory below runs on the main thread, as Glide requires.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Glide.get(SquareProActivity.this).clearDiskCache();
                        Thread.sleep(100);
                    } catch (Throwable th) {
                        th.printStackTrace();
                    }
                }
            }).start();
            Glide.get(this).clearMemory();
            forceGarbageCollection();
        } catch (Throwable th) {
            th.printStackTrace();
        }
        forceGarbageCollection();
    }


    /**
     * onMidX shows only the first centre line, onMidY only the second, onMidXY both, and onXY
     * neither.
     */
    @Override
    public void onMidX(View view) {
        gridLine.showCenterLines(true, false);
    }

    @Override
    public void onMidXY(View view) {
        gridLine.showCenterLines(true, true);
    }

    @Override
    public void onMidY(View view) {
        gridLine.showCenterLines(false, true);
    }

    /**
     * One handler for every seek bar, chosen by id. fromUser is not checked, so code that calls
     * setProgress triggers the same work as a drag. Overlay bars act on bordered OverlayViews and
     * text bars on bordered StickerViews; the loops read stickerContainer without a null check.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        switch (seekBar.getId()) {
            case R.id.alpha_seekBar: {
                int childCount = stickerContainer.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    View childAt = stickerContainer.getChildAt(i);
                    if ((childAt instanceof OverlayView) && ((OverlayView) childAt).getBorderVisibility()) {
                        ((OverlayView) childAt).setAlphaProg(progress);
                    }
                }
                return;
            }
            // ScriptIntrinsicBlur accepts radii above 0 up to 25. This branch applies and stores
            // only 1 to 24, so 0, and anything from 25 up, keep the current blur.
            case R.id.blur_seekBar:
                if (progress > 0 && progress < 25) {
                    this.blurRadius = progress;
                    this.backgroundImage.setImageBitmap(blurBitmap(this, this.sourceBitmap, progress));
                }
                return;
            case R.id.hue_seekBar: {
                int childCount = stickerContainer.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    View childAt = stickerContainer.getChildAt(i);
                    if ((childAt instanceof OverlayView) && ((OverlayView) childAt).getBorderVisibility()) {
                        ((OverlayView) childAt).setHueProg(progress);
                    }
                }
                return;
            }
            // Overlay alpha from 0 to 255. setImageAlpha needs API 16, and older versions fall
            // back to setAlpha.
            case R.id.seek:
                this.overlayAlpha = progress;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    this.overlayImage.setImageAlpha(this.overlayAlpha);
                } else {
                    this.overlayImage.setAlpha(this.overlayAlpha);
                }
                return;
            case R.id.seekBar2: {
                // textAlphaProgress records the value even when no sticker is selected.
                this.textAlphaProgress = progress;
                int childCount = stickerContainer.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    View childAt = stickerContainer.getChildAt(i);
                    if ((childAt instanceof StickerView) && ((StickerView) childAt).getBorderVisibility()) {
                        ((StickerView) childAt).setTextAlpha(progress);
                    }
                }
                return;
            }
            // backgroundAlpha is written only when a bordered sticker takes the value, so with
            // nothing selected the field keeps its previous value.
            case R.id.seekBar3: {
                int childCount = stickerContainer.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    View childAt = stickerContainer.getChildAt(i);
                    if ((childAt instanceof StickerView) && ((StickerView) childAt).getBorderVisibility()) {
                        ((StickerView) childAt).setBgAlpha(progress);
                        this.backgroundAlpha = progress;
                    }
                }
                return;
            }
            // textShadowProgress is written only when a bordered sticker takes the value.
            case R.id.seekBar_shadow: {
                int childCount = stickerContainer.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    View childAt = stickerContainer.getChildAt(i);
                    if ((childAt instanceof StickerView) && ((StickerView) childAt).getBorderVisibility()) {
                        ((StickerView) childAt).setTextShadowProg(progress);
                        this.textShadowProgress = progress;
                    }
                }
                return;
            }
            case R.id.seekLetterSpacing:
                // progress / 3 is integer division before widening to float. Spacing moves in whole
                // steps, for example progress 7 gives 2.0.
                this.letterSpacing = progress / 3;
                applyLetterSpacing();
                return;
            case R.id.seekLineSpacing:
                // Integer division here as well: progress 5 gives 2.0.
                this.lineSpacing = progress / 2;
                applyLineSpacing();
                return;
            // The progress becomes the shadow opacity of bordered stickers; no field keeps it.
            case R.id.seekShadowBlur: {
                int childCount = stickerContainer.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    View childAt = stickerContainer.getChildAt(i);
                    if ((childAt instanceof StickerView) && ((StickerView) childAt).getBorderVisibility()) {
                        ((StickerView) childAt).setTextShadowOpacity(progress);
                    }
                }
                return;
            }
            case R.id.seekTextCurve: {
                // The bar is centred at 360; small non-positive curves snap to -8
                this.textCurve = seekBar.getProgress() - 360;
                int curve = this.textCurve;
                // For example, progress 365 gives 5, which stays. Progress 355 gives -5 and
                // progress 360 gives 0, and both become -8. Progress 340 gives -20, which stays.
                if (curve <= 0 && curve >= -8) {
                    this.textCurve = -8;
                }
                int childCount = stickerContainer.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    View childAt = stickerContainer.getChildAt(i);
                    if ((childAt instanceof StickerView) && ((StickerView) childAt).getBorderVisibility()) {
                        ((StickerView) childAt).updateCurve(this.textCurve);
                    }
                }
                return;
            }
            // Progress 0 hides the effect layer. Any other value shows it with that alpha, so 128
            // draws the effect at about half strength over the picture, and blurProgress keeps the
            // last non-zero value.
            case R.id.seek_blur:
                if (progress != 0) {
                    this.effectImage.setVisibility(View.VISIBLE);
                    this.blurProgress = progress;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        this.effectImage.setImageAlpha(progress);
                    } else {
                        this.effectImage.setAlpha(progress);
                    }
                    return;
                }
                this.effectImage.setVisibility(View.GONE);
                return;
            // Every change textures sourceBitmap again on the main thread and keeps the effect
            // layer hidden during the drag. onStopTrackingTouch shows the layer again if
            // blurProgress is non-zero.
            case R.id.seek_tailys:
                this.tailYProgress = progress;
                this.effectImage.setVisibility(View.GONE);
                applyEffect(this.tailYProgress);
                return;
            default:
                return;
        }
    }

    /**
     * Only the texture bar does work when a drag ends. The effect layer's visibility is restored
     * from blurProgress, and EffectTask runs on sourceBitmap with effectImage as its target.
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (seekBar.getId() != R.id.seek_tailys) {
            return;
        }
        if (this.blurProgress != 0) {
            this.effectImage.setVisibility(View.VISIBLE);
        } else {
            this.effectImage.setVisibility(View.GONE);
        }
        new EffectTask(this, this.sourceBitmap, this.effectImage).execute("");
    }

    @Override
    public void onXY(View view) {
        this.gridLine.showCenterLines(false, false);
    }

    /**
     * Only shadowTabLabel is shown as selected. Every other tab label is reset to the normal colour.
     */
    public void highlightShadowTab() {
        this.fontsTabLabel.setTextColor(getResources().getColor(R.color.tabtextcolor_normal));
        this.styleTabLabel.setTextColor(getResources().getColor(R.color.tabtextcolor_normal));
        this.controlsTabLabel.setTextColor(getResources().getColor(R.color.tabtextcolor_normal));
        this.curveTabLabel.setTextColor(getResources().getColor(R.color.tabtextcolor_normal));
        this.spacingTabLabel.setTextColor(getResources().getColor(R.color.tabtextcolor_normal));
        this.colorsTabLabel.setTextColor(getResources().getColor(R.color.tabtextcolor_normal));
        this.shadowTabLabel.setTextColor(getResources().getColor(R.color.tabtextcolor_selected));
        this.bgTabLabel.setTextColor(getResources().getColor(R.color.tabtextcolor_normal));
    }

    /**
     * Same as highlightShadowTab, but bgTabLabel is the one highlighted.
     */
    public void highlightBgTab() {
        this.fontsTabLabel.setTextColor(getResources().getColor(R.color.tabtextcolor_normal));
        this.styleTabLabel.setTextColor(getResources().getColor(R.color.tabtextcolor_normal));
        this.controlsTabLabel.setTextColor(getResources().getColor(R.color.tabtextcolor_normal));
        this.curveTabLabel.setTextColor(getResources().getColor(R.color.tabtextcolor_normal));
        this.spacingTabLabel.setTextColor(getResources().getColor(R.color.tabtextcolor_normal));
        this.colorsTabLabel.setTextColor(getResources().getColor(R.color.tabtextcolor_normal));
        this.shadowTabLabel.setTextColor(getResources().getColor(R.color.tabtextcolor_normal));
        this.bgTabLabel.setTextColor(getResources().getColor(R.color.tabtextcolor_selected));
    }

    /**
     * populateBackgrounds fills backgroundItems first, because the pattern list's click handler
     * indexes into it.
     */
    public void setupRecyclerViews() {
        int normalColor = getResources().getColor(R.color.view_flipper_bg_color);
        int selectedColor = getResources().getColor(R.color.footer_button_color_pressed);
        populateBackgrounds(normalColor, selectedColor);
        RecyclerView patternRecycler = (RecyclerView) findViewById(R.id.recyclerView_pattern);
        final RecyclerView colorRecycler = (RecyclerView) findViewById(R.id.recyclerView_color);
        LinearLayoutManager patternLayoutManager = new LinearLayoutManager(this);
        // Both lists scroll sideways.
        patternLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        final LinearLayout linearLayout = (LinearLayout) findViewById(R.id.color_container);
        patternRecycler.setLayoutManager(patternLayoutManager);
        patternRecycler.setAdapter(new PatternAdapter(PatternData.items, new PatternAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Position 0 is the blurred-photo entry, not a pattern. Pattern position p uses
                // backgroundItems entry p - 1.
                if (position == 0) {
                    getBackgroundImage(SquareProActivity.this).setBackgroundColor(Color.parseColor("#000000"));
                    getBackgroundImage(SquareProActivity.this).setImageBitmap(SquareProActivity.this.sourceBitmap);
                    getBackgroundImage(SquareProActivity.this).setImageBitmap(blurBitmap(SquareProActivity.this, sourceBitmap, blurRadius));
                    return;
                }
                // Comparing with the current adapter tells a new choice from a repeat tap. Tapping
                // position 3 installs entry 2 as the colour list's adapter; tapping it again
                // refreshes and resets that adapter. Either way the colour strip is shown.
                if (backgroundItems.get(position - 1) != colorRecycler.getAdapter()) {
                    colorRecycler.setAdapter(backgroundItems.get(position - 1));
                    backgroundItems.get(position - 1).refresh();
                } else {
                    backgroundItems.get(position - 1).refresh();
                    backgroundItems.get(position - 1).reset();
                }
                linearLayout.setVisibility(View.VISIBLE);
            }
        }, normalColor, selectedColor, false, false));
        patternRecycler.setItemAnimator(new DefaultItemAnimator());
        LinearLayoutManager colorLayoutManager = new LinearLayoutManager(this);
        colorLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        colorRecycler.setLayoutManager(colorLayoutManager);
        // The colour list starts with a ColorAdapter whose taps do nothing; actual choices come
        // from the BackgroundItem that the pattern list installs.
        colorRecycler.setAdapter(new ColorAdapter(new PatternAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
            }
        }, normalColor, selectedColor));
        colorRecycler.setItemAnimator(new DefaultItemAnimator());
    }

    /**
     * Run repeatedly by scrollRunnable during a long press. It places the view's rotated bounds in
     * screen terms: its y plus the scroll view's top minus scrollOffset. When the top of those
     * bounds is above the scroll view's top, it scrolls up by a quarter of the overlap and grows
     * the scroll view by y / 4. When that target would be negative, it resets scrollOffset and the
     * layout params instead. Without a positive scrollY nothing moves.
     */
    public void removeScrollViewPosition(View view) {
        int[] location = new int[2];
        this.scrollView.getLocationOnScreen(location);
        float scrollViewTop = location[1];
        float width = view.getWidth();
        float height = view.getHeight();
        float x = view.getX();
        float y = view.getY() + scrollViewTop - this.scrollOffset;
        float rotation = view.getRotation();
        Matrix matrix = new Matrix();
        RectF rectF = new RectF(x, y, x + width, y + height);
        // Rotating the rectangle about its centre and taking mapRect's bounding box covers the
        // corners a rotated view reaches; at 0 degrees the rectangle is unchanged.
        matrix.postRotate(rotation, x + (width / 2.0f), (height / 2.0f) + y);
        matrix.mapRect(rectF);
        float min = Math.min(rectF.top, rectF.bottom);
        if (scrollViewTop > min) {
            // For example, a scroll view top of 200 and a rotated top of 120 give an overlap of
            // 80, so with scrollY 100 the target is 100 - 20 = 80.
            float overlap = (int) (scrollViewTop - min);
            try {
                float scrollY = this.scrollView.getScrollY();
                if (scrollY > 0.0f) {
                    float target = scrollY - (int) overlap / 4;
                    if (target >= 0.0f) {
                        this.scrollView.smoothScrollTo(0, (int) target);
                        this.scrollView.getLayoutParams().height = (int) (this.scrollView.getHeight() + y / 4.0f);
                        this.scrollView.postInvalidate();
                        this.scrollView.requestLayout();
                    } else {
                        this.scrollOffset = 0;
                        this.scrollView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
                        this.scrollView.postInvalidate();
                        this.scrollView.requestLayout();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Toggles bold on every bordered sticker; a null container does nothing.
     */
    public final void toggleBold() {
        RelativeLayout container = stickerContainer;
        if (container != null) {
            int childCount = container.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View childAt = stickerContainer.getChildAt(i);
                if ((childAt instanceof StickerView) && ((StickerView) childAt).getBorderVisibility()) {
                    ((StickerView) childAt).toggleBold();
                }
            }
        }
    }

    /**
     * Keeps the edited view above its tool panel. It finds the bottom of the view's rotated bounds
     * on screen, less any scroll, and caps it at the scroll view's bottom. When that bottom lies
     * below the panel's top, it either lifts the scroll view with setY or shrinks its height and
     * records a larger scrollOffset. After layout, the scroll view's y is kept at 0 or more and
     * btnApply is clicked. A null view does nothing.
     */
    public void stickerScrollView(View view) {
        if (view != null) {
            float width = view.getWidth();
            float height = view.getHeight();
            boolean isOverlay = view instanceof OverlayView;
            float rotation = view.getRotation();
            int[] scrollViewLocation = new int[2];
            this.scrollView.getLocationOnScreen(scrollViewLocation);
            this.scrollTop = scrollViewLocation[1];
            float x = view.getX();

            float y = view.getY() + this.scrollTop;
            this.stickerTopLimit = this.scrollTop - DpUtils.dpToPx(this, 50.0f);
            Matrix matrix = new Matrix();
            RectF rectF = new RectF(x, y, x + width, y + height);
            matrix.postRotate(rotation, x + (width / 2.0f), y + (height / 2.0f));
            matrix.mapRect(rectF);
            // max is the lower edge of the rotated bounds, the part that can slip under the panel.
            float max = Math.max(rectF.top, rectF.bottom);
            float scrollY = this.scrollView.getScrollY();
            if (scrollY > 0.0f) {
                max -= scrollY;
            }
            int[] panelLocation = new int[2];
            // Overlays are measured against imagePanel and text stickers against stickerPanel,
            // because each has its own tool panel.
            if (isOverlay) {
                this.imagePanel.getLocationOnScreen(panelLocation);
            } else {
                this.stickerPanel.getLocationOnScreen(panelLocation);
            }
            float panelTop = panelLocation[1];
            float scrollViewBottom = this.scrollTop + this.scrollView.getHeight();

            if (scrollViewBottom < max) {
                max = scrollViewBottom;
            }
            // Example at density 2 with scrollTop 300, so stickerTopLimit is 200. A bottom of 1400
            // and a panel top of 1300 give scrollOffset 100, below 200, so the scroll view moves
            // to 300 - 100 - 100 = 100. A bottom of 1600 gives 300, so instead excess is 1600 -
            // 200 - 1300 = 100, the height shrinks by 100, and scrollOffset becomes the old
            // scrollY plus 100.
            if (max > panelTop) {
                this.scrollOffset = (int) (max - panelTop);
                if (this.scrollOffset < this.stickerTopLimit) {
                    this.scrollView.setY((this.scrollTop - DpUtils.dpToPx(this, 50.0f)) - this.scrollOffset);
                } else {
                    int previousScrollY = this.scrollView.getScrollY();
                    this.scrollView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
                    this.scrollView.postInvalidate();
                    this.scrollView.requestLayout();

                    int excess = (int) ((max - this.stickerTopLimit) - panelTop);
                    int newHeight = this.scrollView.getHeight() - excess;
                    this.scrollOffset = previousScrollY + excess;

                    this.scrollView.getLayoutParams().height = newHeight;
                    this.scrollView.postInvalidate();
                    this.scrollView.requestLayout();
                }
                this.scrollView.post(new Runnable() {
                    @Override
                    public void run() {
                        // A negative y would put the top of the scroll view above the screen, so
                        // it is clamped to 0. performClick then runs btnApply's click handling
                        // after every adjustment.
                        if (scrollView.getY() < 0.0f) {
                            scrollView.setY(0.0f);
                        }
                        getBtnApply(SquareProActivity.this).performClick();
                    }
                });
            }
        }
    }

    /**
     * Adds 4 to shadowOffsetY and sends the total to bordered stickers, so two calls from 0 give
     * 8. The counter grows even with nothing selected and is shared with decreaseTopBottomShadow.
     */
    public final void increaseTopBottomShadow() {
        RelativeLayout container = stickerContainer;
        if (container != null) {
            this.shadowOffsetY += 4;
            int childCount = container.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View childAt = stickerContainer.getChildAt(i);
                if ((childAt instanceof StickerView) && ((StickerView) childAt).getBorderVisibility()) {
                    ((StickerView) childAt).setTopBottomShadow(this.shadowOffsetY);
                }
            }
        }
    }

    /**
     * Toggles capitals on each bordered sticker; a null container does nothing.
     */
    public final void toggleCaps() {
        RelativeLayout layout = stickerContainer;
        if (layout != null) {
            int count = layout.getChildCount();
            for (int i = 0; i < count; i++) {
                View view = stickerContainer.getChildAt(i);
                if (view instanceof StickerView) {
                    StickerView stickerView = (StickerView) view;
                    if (stickerView.getBorderVisibility()) {
                        stickerView.toggleCaps();
                    }
                }
            }
        }
    }

    /**
     * Centres the text of each bordered sticker; a null container does nothing.
     */
    public final void alignCenter() {
        RelativeLayout layout = stickerContainer;
        if (layout != null) {
            int count = layout.getChildCount();
            for (int i = 0; i < count; i++) {
                View view = stickerContainer.getChildAt(i);
                if (view instanceof StickerView) {
                    StickerView stickerView = (StickerView) view;
                    if (stickerView.getBorderVisibility()) {
                        stickerView.alignCenter();
                    }
                }
            }
        }
    }

    /**
     * Toggles italic on each bordered sticker; a null container does nothing.
     */
    public final void toggleItalic() {
        RelativeLayout layout = stickerContainer;
        if (layout != null) {
            int count = layout.getChildCount();
            for (int i = 0; i < count; i++) {
                View view = stickerContainer.getChildAt(i);
                if (view instanceof StickerView) {
                    StickerView stickerView = (StickerView) view;
                    if (stickerView.getBorderVisibility()) {
                        stickerView.toggleItalic();
                    }
                }
            }
        }
    }

    /**
     * Aligns the text of each bordered sticker to the left; a null container does nothing.
     */
    public final void alignLeft() {
        RelativeLayout layout = stickerContainer;
        if (layout != null) {
            int count = layout.getChildCount();
            for (int i = 0; i < count; i++) {
                View view = stickerContainer.getChildAt(i);
                if (view instanceof StickerView) {
                    StickerView stickerView = (StickerView) view;
                    if (stickerView.getBorderVisibility()) {
                        stickerView.alignLeft();
                    }
                }
            }
        }
    }

    /**
     * Each call lowers shadowOffsetX (the left/right counter) by 4 and pushes the new total to
     * every selected sticker, so three calls from 0 leave -12. The change builds up across calls,
     * has no lower bound, and still happens when no sticker is selected.
     */
    public final void decreaseLeftRightShadow() {
        RelativeLayout layout = stickerContainer;
        if (layout != null) {
            shadowOffsetX -= 4;
            int count = layout.getChildCount();
            for (int i = 0; i < count; i++) {
                View view = stickerContainer.getChildAt(i);
                if (view instanceof StickerView) {
                    StickerView stickerView = (StickerView) view;
                    if (stickerView.getBorderVisibility()) {
                        stickerView.setLeftRightShadow(shadowOffsetX);
                    }
                }
            }
        }
    }

    /**
     * Applies the letterSpacing field, so callers must store the new value there before calling.
     * Only selected stickers change.
     */
    public final void applyLetterSpacing() {
        RelativeLayout layout = stickerContainer;
        if (layout != null) {
            int count = layout.getChildCount();
            for (int i = 0; i < count; i++) {
                View view = stickerContainer.getChildAt(i);
                if (view instanceof StickerView) {
                    StickerView stickerView = (StickerView) view;
                    if (stickerView.getBorderVisibility()) {
                        stickerView.setLetterSpacing(letterSpacing);
                    }
                }
            }
        }
    }

    public static RelativeLayout getShadowLayout1(SquareProActivity activity) {
        return activity.layoutShadow1;
    }

    public static ProgressDialog getProgressDialog(SquareProActivity activity) {
        return activity.progressDialog;
    }

    public static String setOverlayName(SquareProActivity activity, String name) {
        activity.overlayName = name;
        return name;
    }

    public static void accessApplyStickerBgColor(SquareProActivity activity, int index) {
        activity.applyStickerBgColor(index);
    }

    public static String setTempImagePath(SquareProActivity activity, String path) {
        activity.tempImagePath = path;
        return path;
    }

    public static void accessNudgeSelectedView(SquareProActivity activity, String path) {
        activity.nudgeSelectedView(path);
    }

    public static String setStickerColorType(SquareProActivity activity, String name) {
        activity.stickerColorType = name;
        return name;
    }

    /**
     * Fills the text dialog from the topmost sticker and sets editingText, so Add rewrites every
     * bordered sticker with that text instead of creating one. The effect, sticker and image
     * panels are hidden first.
     */
    public final void openTextEditor() {
        RelativeLayout layout = stickerContainer;
        // Only the last child, the topmost view, is checked. On an empty container getChildAt(-1)
        // returns null, so nothing opens and the edit flag stays off.
        if (layout != null && layout.getChildAt(layout.getChildCount() - 1) instanceof StickerView) {
            editingText = true;
            RelativeLayout container = stickerContainer;
            TextInfo textInfo = ((StickerView) container.getChildAt(container.getChildCount() - 1))
                    .getTextInfo();
            effectsPanel.setVisibility(View.GONE);
            stickerPanelLayout.setVisibility(View.GONE);
            imagePanelLayout.setVisibility(View.GONE);
            showTextDialog(textInfo);
        }
    }

    // Empty listeners keep taps on these controls from reaching the views underneath.
    public final void setPanelClickListeners() {
        effectsPanel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {}
        });
        imagePanel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {}
        });
        stickerPanel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {}
        });
        effectOptionsPanel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {}
        });
        letterSpacingSeekBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {}
        });
        blurSeekBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {}
        });
        sizeSeekBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {}
        });
        shadowSeekBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {}
        });
        rotateSeekBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {}
        });
        alphaSeekBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {}
        });
        blurAmountSeekBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {}
        });
        mainSeekBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {}
        });
    }

    /**
     * Looks up the tab labels, toolbar labels and icons that the highlight and reset methods use,
     * so those methods need this to have run; onCreate calls it right after initViews.
     */
    public final void bindViews() {
        btnBack = findViewById(R.id.btn_bck1);
        btnBack.setOnClickListener(this);
        controlsTabLabel = findViewById(R.id.txt_text_controls);
        fontsTabLabel = findViewById(R.id.txt_fonts_control);
        styleTabLabel = findViewById(R.id.txt_fonts_Style);
        layFontsSpacing = (LinearLayout) findViewById(R.id.lay_fonts_Spacing);
        spacingTabLabel = findViewById(R.id.txt_fonts_Spacing);
        curveTabLabel = findViewById(R.id.txt_fonts_curve);
        colorsTabLabel = findViewById(R.id.txt_colors_control);
        shadowTabLabel = findViewById(R.id.txt_shadow_control);
        bgTabLabel = findViewById(R.id.txt_bg_control);
        layoutEffectTabLabel = findViewById(R.id.txtEffectText);
        layoutFilterTabLabel = findViewById(R.id.txtFilterText);
        effectTabPanel = findViewById(R.id.layoutEffectView);
        filterTabPanel = findViewById(R.id.layoutFilterView);
        ivShadowTabChange = findViewById(R.id.btnShadowTabChange);
        layoutShadow1 = findViewById(R.id.layoutShadow1);
        layoutShadow2 = findViewById(R.id.layoutShadow2);
        addTextLabel = findViewById(R.id.bt_text);
        artworkLabel = findViewById(R.id.bt_sticker);
        photoLabel = findViewById(R.id.bt_image);
        effectToolLabel = findViewById(R.id.bt_effect);
        backgroundLabel = findViewById(R.id.bt_bg);
        blurLabel = findViewById(R.id.bt_blur);
        blurLayout = findViewById(R.id.rl_blur);
        addTextIcon = findViewById(R.id.b0);
        artworkIconView = findViewById(R.id.b1);
        photoIconView = findViewById(R.id.b2);
        effectIconView = findViewById(R.id.b3);
        backgroundIconView = findViewById(R.id.b4);
        blurIconView = findViewById(R.id.b6);
        colorContainer = findViewById(R.id.color_container);
        backgroundSelectPanel = findViewById(R.id.pattern_color_container);
        // Toggles between the two shadow panels.
        ivShadowTabChange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Index 0 means layoutShadow1 is showing; each tap switches to the other panel and
                // the other index.
                if (getShadowTabIndex(SquareProActivity.this) == 0) {
                    setShadowTabIndex(SquareProActivity.this, 1);
                    getShadowLayout2(SquareProActivity.this).setVisibility(View.VISIBLE);
                    getShadowLayout1(SquareProActivity.this).setVisibility(View.GONE);
                } else if (getShadowTabIndex(SquareProActivity.this) == 1) {
                    setShadowTabIndex(SquareProActivity.this, 0);
                    getShadowLayout1(SquareProActivity.this).setVisibility(View.VISIBLE);
                    getShadowLayout2(SquareProActivity.this).setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Asks for finalization and a collection, twice in total; the runtime may treat these requests
     * as hints and collect later.
     */
    public void forceGarbageCollection() {
        System.runFinalization();
        Runtime.getRuntime().gc();
        System.gc();
    }

    /**
     * Finds the container again if the field is null, then hides it with INVISIBLE, so it keeps
     * its space in the layout.
     */
    public final void hideColorContainer() {
        if (colorContainer == null) {
            colorContainer = (LinearLayout) findViewById(R.id.color_container);
        }
        colorContainer.setVisibility(View.INVISIBLE);
    }

    /**
     * Reverse of showStickerPanel. The arrow shows the up icon, stickerPanel is removed from
     * layout and the panel fades. After the layout pass, the selected view is scrolled clear of
     * the panels that remain.
     */
    public final void hideStickerPanel() {
        actionButton.animate().setDuration(500).start();
        actionButton.setBackgroundResource(R.drawable.textlib_up);
        stickerPanel.setVisibility(View.GONE);
        stickerPanelLayout.startAnimation(fadeAnimation);
        stickerPanelLayout.requestLayout();
        stickerPanelLayout.postInvalidate();
        stickerPanelLayout.post(new Runnable() {
            @Override
            public void run() {
                stickerScrollView(getSelectedView(SquareProActivity.this));
            }
        });
    }

    /**
     * Acts only while the layers panel is visible. The panel is hidden 200 ms later, when the
     * slide has finished, and the layers button comes back.
     */
    public final void hideSidePanel() {
        if (frameContainer.getVisibility() == View.VISIBLE) {
            frameContainer.animate()
                    .translationX(-frameContainer.getRight())
                    .setDuration(200)
                    .setInterpolator(new AccelerateInterpolator())
                    .start();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    frameContainer.setVisibility(View.GONE);
                    layersButton.setVisibility(View.VISIBLE);
                }
            }, 200);
        }
    }

    /**
     * Counterpart of hideStickerPanel for the image controls: up icon, imagePanel removed from
     * layout, fade, then a scroll for the selected view after layout.
     */
    public final void hideImagePanel() {
        btnImagePanel.animate().setDuration(500).start();
        btnImagePanel.setBackgroundResource(R.drawable.textlib_up);
        imagePanelLayout.startAnimation(fadeAnimation);
        imagePanel.setVisibility(View.GONE);
        imagePanelLayout.requestLayout();
        imagePanelLayout.postInvalidate();
        imagePanelLayout.post(new Runnable() {
            @Override
            public void run() {
                stickerScrollView(getSelectedView(SquareProActivity.this));
            }
        });
    }

    /**
     * Items come from BitmapUtils.overlayItems. Tapping position p names the drawable "o" + (p +
     * 1) and shows it as the frame overlay, so the first item loads o1; the name is resolved with
     * getIdentifier in this package.
     */
    public final void initOverlayRecycler() {
        imageSelectAdapter = new ImageSelectAdapter(this, BitmapUtils.overlayItems);
        RecyclerView overlaysRecycler = findViewById(R.id.overlay_recylr);
        overlaysRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        overlaysRecycler.setHasFixedSize(true);
        overlaysRecycler.setAdapter(imageSelectAdapter);
        overlaysRecycler.addOnItemTouchListener(new RecyclerItemClickListener(this, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // Overlay drawables are named o1, o2, ... in item order.
                setOverlayName(SquareProActivity.this, "o" + (position + 1));
                SquareProActivity activity = SquareProActivity.this;
                accessSetOverlayResource(activity,
                        activity.getResources()
                        .getIdentifier(getOverlayName(SquareProActivity.this), "drawable",
                        SquareProActivity.this.getPackageName()));
            }
        }));
    }

    /**
     * Shared by the text and overlay pickers and by the text colour dialog. Bordered StickerViews
     * take the colour as their text colour and bordered OverlayViews as their colour. Each kind
     * also updates its own field and picker, so the pickers follow the selection. A null container
     * does nothing.
     */
    public final void applyTextColor(int color) {
        RelativeLayout layout = stickerContainer;
        if (layout != null) {
            int count = layout.getChildCount();
            for (int i = 0; i < count; i++) {
                View childAt = stickerContainer.getChildAt(i);
                if (childAt instanceof StickerView) {
                    StickerView sticker = (StickerView) childAt;
                    if (sticker.getBorderVisibility()) {
                        sticker.setTextColor(color);
                        textColor = color;
                        textColorPicker.setSelectedColor(color);
                    }
                }
                if (childAt instanceof OverlayView) {
                    OverlayView overlay = (OverlayView) childAt;
                    if (overlay.getBorderVisibility()) {
                        overlay.setColor(color);
                        overlayColor = color;
                        overlayColorPicker.setSelectedColor(color);
                    }
                }
            }
        }
    }

    /**
     * Sets the shadow colour of each bordered sticker. No field is updated, and stickerContainer
     * is read without a null check.
     */
    public final void applyTextShadowColor(int color) {
        int count = stickerContainer.getChildCount();
        for (int i = 0; i < count; i++) {
            View childAt = stickerContainer.getChildAt(i);
            if (childAt instanceof StickerView) {
                StickerView sticker = (StickerView) childAt;
                if (sticker.getBorderVisibility()) {
                    sticker.setTextShadowColor(color);
                }
            }
        }
    }

    /**
     * Runs for press, move, touch and item-touch events. Touching an overlay loads its alpha and
     * hue into their bars, and since those bars' listener is live, the values also go to every
     * bordered overlay. Any view other than an overlay hides stickerPanelLayout, and overlays and
     * stickers also hide effectsPanel and imagePanelLayout.
     */
    public final void onCanvasTouch(View v, MotionEvent event) {
        boolean isOverlay = v instanceof OverlayView;
        if (isOverlay) {
            OverlayView overlay = (OverlayView) v;
            alphaSeekBar.setProgress(overlay.getAlphaProg());
            hueSeekBar.setProgress(overlay.getHueProg());
        } else {
            stickerPanelLayout.setVisibility(View.GONE);
        }
        if (isOverlay) {
            effectsPanel.setVisibility(View.GONE);
            imagePanelLayout.setVisibility(View.GONE);
            stickerPanelLayout.setVisibility(View.GONE);
        }
        if (v instanceof StickerView) {
            effectsPanel.setVisibility(View.GONE);
            imagePanelLayout.setVisibility(View.GONE);
            stickerPanelLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Loads the saved picture at canvasSource (a file path or URL), though the filter panel is
     * hidden either way. canvasMode is passed on as the mode. Both outcomes close the wait dialog.
     */
    public final void loadCachedBackground(String ratio, String canvasMode, String canvasSource, String canvasState) {
        filterPanel.setVisibility(View.GONE);
        // skipMemoryCache makes Glide decode again rather than reuse a bitmap held in memory.
        // submit() is given no size, so the picture arrives at its original size, and results come
        // only through the listener.
        Glide.with(this.getApplicationContext())
                .asBitmap()
                .load(canvasSource)
                .apply(new RequestOptions().skipMemoryCache(true))
                .listener(new RequestListener<Bitmap>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                        // Listener callbacks arrive off the main thread for a submitted load.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    getProgressDialog(SquareProActivity.this).dismiss();
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                                handleLoadFailure(SquareProActivity.this);
                            }
                        });
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                        // Listener callbacks arrive off the main thread for a submitted load.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                getProgressDialog(SquareProActivity.this).dismiss();
                                accessApplyAspectAndPreview(SquareProActivity.this, ratio, canvasMode, resource, canvasState);
                            }
                        });
                        return false;
                    }
                }).submit();
    }

    /**
     * A path that names an existing file is decoded at once, bounded by the longer canvas side
     * (1845 for a 1080 × 1845 canvas). Anything else goes through Glide with the same bound and
     * arrives in the target. The file check reads the field imageSource, which the callers set to
     * the same value as canvasSource.
     */
    public final void loadBackground(String ratio, String canvasMode, String canvasSource, String canvasState) {
        filterPanel.setVisibility(View.GONE);
        // A local file is decoded directly, anything else is loaded asynchronously
        if (new File(imageSource).exists()) {
            try {
                applyAspectAndPreview(ratio, canvasSource, DpUtils.decodeUri(Uri.parse(imageSource), this, (int) (canvasWidth > canvasHeight ? canvasWidth : canvasHeight)), canvasState);
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            try {
                Glide
                        .with(this.getApplicationContext())
                        .asBitmap()
                        .apply(new RequestOptions().skipMemoryCache(true))
                        .load(canvasSource)
                        .apply(
                                new RequestOptions()
                                        .override((int) (canvasWidth > canvasHeight ?
                                                canvasWidth : canvasHeight))
                        )
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                                SquareProActivity activity = SquareProActivity.this;
                                // sourceBitmap first holds the unprocessed download.
                                // applyAspectAndPreview then replaces it, through
                                // setPreviewBitmap, with the cropped and scaled picture.
                                activity.sourceBitmap = bitmap;
                                accessApplyAspectAndPreview(activity, ratio, "Background", bitmap, canvasState);
                            }
                        });
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Replaces the picture with a flat colour. The bitmap is resized to the preview's current
     * size, which also becomes canvasWidth and canvasHeight, and the editor's ratio is cleared.
     */
    public final void createBlankCanvas(int canvasColor) {
        if (backgroundLayout2.getVisibility() == View.VISIBLE) {
            backgroundLayout2.startAnimation(fadeAnimation);
            backgroundLayout2.setVisibility(View.GONE);
        }
        addStickerLabel.setVisibility(View.VISIBLE);
        // An ARGB_8888 bitmap uses 4 bytes per pixel, so this one takes 720 × 1280 × 4 = 3,686,400
        // bytes before resizing.
        Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(canvasColor);
        try {
            canvasWidth = previewImage.getWidth();
            canvasHeight = previewImage.getHeight();
            // resizeBitmap takes the width before the height.
            BitmapUtils.currentBitmap = DpUtils.resizeBitmap(bitmap,
                    (int) canvasWidth,
                    (int) canvasHeight);
            hasPendingCrop = false;
            aspectRatio = "";
            modeCode = "1";
            imageSource = "Temp_Path";
            setPreviewBitmap(BitmapUtils.currentBitmap, "nonCreated");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts from pickerStartColor. Cancelling the dialog changes nothing.
     */
    public final void showTextColorDialog(boolean supportsAlpha) {
        AmbilWarnaDialog dialog = new AmbilWarnaDialog(SquareProActivity.this, pickerStartColor, supportsAlpha, new AmbilWarnaDialog.OnAmbilWarnaListener() {
            @Override
            public void onOk(AmbilWarnaDialog dialog1, int newColor) {
                // OK goes through applyTextColor, so the chosen colour also reaches bordered
                // overlays.
                accessApplyTextColor(SquareProActivity.this, newColor);
            }

            @Override
            public void onCancel(AmbilWarnaDialog dialog1) {

            }
        });
        dialog.show();
    }

    /**
     * OK sets the shadow colour of bordered stickers; Cancel does nothing.
     */
    public final void showShadowColorDialog(boolean supportsAlpha) {
        AmbilWarnaDialog dialog = new AmbilWarnaDialog(SquareProActivity.this, pickerStartColor, supportsAlpha, new AmbilWarnaDialog.OnAmbilWarnaListener() {
            @Override
            public void onOk(AmbilWarnaDialog dialog1, int newColor) {
                accessApplyTextShadowColor(SquareProActivity.this, newColor);
            }

            @Override
            public void onCancel(AmbilWarnaDialog dialog1) {

            }
        });
        dialog.show();
    }

    /**
     * Pops at most one back-stack entry first. With a null URI nothing else happens, and cropped
     * keeps its value. When cropped is set, the image replaces the canvas using the current
     * aspectRatio. Otherwise it opens the editing fragment and adds the image as a sticker.
     * The adding is done by onPhotoPicked, when the user taps Add in that fragment.
     */
    public final void handlePickedImage(Intent resultIntent) {
        backgroundLayout2.setVisibility(View.GONE);
        addStickerLabel.setVisibility(View.VISIBLE);
        // One back-stack entry is popped before the output is read, whether the crop replaces the
        // picture or becomes a sticker.
        if (getSupportFragmentManager().getBackStackEntryCount() >= 1) {
            getSupportFragmentManager().popBackStack();
        }
        Uri imageUri = UCrop.getOutput(resultIntent);

        if (imageUri != null) {
            if (cropped) {

                imageSource = "no";
                if (imageSource.equals("no")) {
                    hasPendingCrop = false;
                    modeCode = "1";
                    imageSource = "Temp_Path";
                    try {
                        if (backgroundPanel2.getVisibility() == View.GONE) {

                                backgroundPanel2.setVisibility(View.VISIBLE);
                                backgroundPanel2.startAnimation(slideInAnimation);

                        }
                        // decodeUri is bounded by the longer canvas side, and
                        // applyAspectAndPreview crops the result to aspectRatio unless aspectRatio
                        // is empty.
                        applyAspectAndPreview(aspectRatio, imageSource, DpUtils.decodeUri(imageUri, this, (int) (canvasWidth > canvasHeight ? canvasWidth : canvasHeight)), "nonCreated");
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            } else {
                FragmentManager fm = getSupportFragmentManager();
                FragmentTransaction transaction = fm.beginTransaction();
                // An editing fragment already present under the tag is removed in the same
                // transaction, so at most one exists. The new one goes on the back stack, so back,
                // or a popBackStack, removes it.
                EditingFragment prev = (EditingFragment) fm.findFragmentByTag("editing_frgm");
                if (prev != null) {
                    transaction.remove(prev);
                }
                EditingFragment fragment = EditingFragment.newInstance(imageUri);
                // Only a weak reference is kept; the fragment manager holds the fragment itself.
                fragmentRefs.add(new WeakReference<Fragment>(fragment));

                transaction.add(R.id.frameContainerEditing, fragment, "editing_frgm");
                transaction.addToBackStack("editing_frgm");
                try {
                    transaction.commit();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                stickerColorType = "colored";
            }
            cropped = false;
        }
    }

    /**
     * Moves every bordered sticker and overlay one step for "incrX", "decX", "incrY" or "decY";
     * any other string moves nothing. The centre check runs for every child, selected or not, and
     * each pass calls showCenterLines, so the last child in the container decides which lines stay
     * shown. stickerContainer is read without a null check.
     */
    public final void nudgeSelectedView(String direction) {
        int childCount = stickerContainer.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childView = stickerContainer.getChildAt(i);
            if (childView instanceof StickerView) {
                StickerView selected = (StickerView) childView;

                if (selected.getBorderVisibility()) {
                    if (direction.equals("incrX")) {
                        selected.incrementX();
                    }
                    if (direction.equals("decX")) {
                        selected.decrementX();
                    }
                    if (direction.equals("incrY")) {
                        selected.incrementY();
                    }
                    if (direction.equals("decY")) {
                        selected.decrementY();
                    }
                }
            }
            if (childView instanceof OverlayView) {
                OverlayView selected = (OverlayView) childView;

                if (selected.getBorderVisibility()) {
                    if (direction.equals("incrX")) {
                        selected.incrementX();
                    }
                    if (direction.equals("decX")) {
                        selected.decrementX();
                    }
                    if (direction.equals("incrY")) {
                        selected.incrementY();
                    }
                    if (direction.equals("decY")) {
                        selected.decrementY();
                    }
                }
            }
            // Centre guide lines show when the view's centre is within a pixel of the canvas centre
            float layoutHeight = canvasLayout.getHeight();
            int centerX = (int) (childView.getX() + childView.getWidth() / 2);
            int centerY = (int) (childView.getY() + childView.getHeight() / 2);
            float halfWidth = canvasLayout.getWidth() / 2.0F;
            int centeredX;
            // centeredX is 1 only when the centre lies strictly within one pixel of half the
            // width. With width 1080, half is 540, so a centre of 540 counts and 539 or 541 do
            // not. The height check works the same way.
            if (!(centerX <= halfWidth - 1.0F) && !(centerX >= halfWidth + 1.0F)) {
                centeredX = 1;
            } else {
                centeredX = 0;
            }
            float halfHeight = layoutHeight / 2.0F;
            int centeredY;
            if (!(centerY <= halfHeight - 1.0F) && !(centerY >= halfHeight + 1.0F)) {
                centeredY = 1;
            } else {
                centeredY = 0;
            }
            if ((centeredX != 0) && (centeredY != 0)) {
                gridLine.showCenterLines(true, true);
            } else if (centeredX != 0) {
                gridLine.showCenterLines(true, false);
            } else if (centeredY != 0) {
                gridLine.showCenterLines(false, true);
            } else {
                gridLine.showCenterLines(false, false);
            }
        }
    }

    /**
     * Runs on finger down and release. For a StickerView it makes the sticker panel and its inner
     * panel visible, slides the inner one in, and scrolls the sticker clear after layout. For an
     * OverlayView while the image panel is closed, it shows the colour row for "white" overlays
     * and the hue row otherwise, then opens the image panel the same way. The grid is hidden
     * afterwards.
     */
    public final void onPanelTouch(View view, MotionEvent motionEvent) {
        if (highlightedView != previousView) {
            backgroundPanel2.setVisibility(View.VISIBLE);
            seekbarContainer.setVisibility(View.VISIBLE);
        }
        if (view instanceof StickerView) {
            // stickerPanel lies in the sticker panel (stickerPanelLayout), which the tool buttons hide; a
            // hidden one opens with stickerPanel sliding in below.
            if (stickerPanelLayout.getVisibility() == View.GONE) {
                stickerPanelLayout.setVisibility(View.VISIBLE);
                stickerPanel.setVisibility(View.GONE);
            }
            if (stickerPanel.getVisibility() == View.GONE) {
                stickerPanel.setVisibility(View.VISIBLE);
                stickerPanel.startAnimation(slideInAnimation);
                stickerPanel.post(new Runnable() {
                    @Override
                    public void run() {
                        SquareProActivity.this.stickerScrollView(view);
                    }
                });
            }
            int progress = this.stickerProgress;
            if (progress != 0) {
                stickerSeekBar.setProgress(progress);
            }
        }
        if (view instanceof OverlayView && imagePanelLayout.getVisibility() == View.GONE) {
            // Concatenating with "" turns a null colour type into the text "null", so equals
            // cannot throw.
            if (("" + ((OverlayView) view).getColorType()).equals("white")) {
                colorLayout.setVisibility(View.VISIBLE);
                backgroundRelLayout.setVisibility(View.GONE);
            } else {
                colorLayout.setVisibility(View.GONE);
                backgroundRelLayout.setVisibility(View.VISIBLE);
            }
            imagePanelLayout.setVisibility(View.VISIBLE);
            imagePanelLayout.startAnimation(slideInAnimation);
            imagePanelLayout.post(new Runnable() {
                @Override
                public void run() {
                    SquareProActivity.this.stickerScrollView(view);
                }
            });
        }
        if (gridLine.getVisibility() == View.VISIBLE) {
            gridLine.setVisibility(View.GONE);
        }
        if (backgroundPanel2.getVisibility() == View.GONE) {
            backgroundPanel2.startAnimation(fadeAnimation);
            backgroundPanel2.setVisibility(View.GONE);
        }
    }

    /**
     * Crops the bitmap to aspectRatio (an empty value keeps it whole), scales it to the canvas
     * size and shows it, texturing it first when modeCode is "Texture". The five named ratios are
     * matched directly. Any other value is split on ':' and parsed, so a non-numeric ratio throws
     * NumberFormatException.
     */
    public final void applyAspectAndPreview(String aspectRatio, String modeCode, Bitmap sourceBitmap, String canvasState) {
        if (!aspectRatio.equals("")) {
            if (aspectRatio.equals("1:1")) {
                sourceBitmap = cropToRatio(sourceBitmap, 1, 1);
            } else if (aspectRatio.equals("16:9")) {
                sourceBitmap = cropToRatio(sourceBitmap, 16, 9);
            } else if (aspectRatio.equals("9:16")) {
                sourceBitmap = cropToRatio(sourceBitmap, 9, 16);
            } else if (aspectRatio.equals("4:3")) {
                sourceBitmap = cropToRatio(sourceBitmap, 4, 3);
            } else if (aspectRatio.equals("3:4")) {
                sourceBitmap = cropToRatio(sourceBitmap, 3, 4);
            } else {
                String[] ratioParts = aspectRatio.split(":");
                sourceBitmap = cropToRatio(sourceBitmap, Integer.parseInt(ratioParts[0]),
                        Integer.parseInt(ratioParts[1]));
            }

        }
        // The canvas size is truncated to ints before scaling.
        Bitmap filteredBitmap = DpUtils.scaleBitmap(sourceBitmap, (int) canvasWidth, (int) canvasHeight);
        if (canvasState.equals("created")) {
            if (modeCode.equals("Texture")) {
                setPreviewBitmap(BitmapUtils.applyTexture(this, tailYProgress, filteredBitmap, tailsSeekBar), "created");
            } else {
                setPreviewBitmap(filteredBitmap, "created");
            }

        } else {
            if (modeCode.equals("Texture")) {
                setPreviewBitmap(BitmapUtils.applyTexture(this, tailYProgress, filteredBitmap, tailsSeekBar), "nonCreated");
            } else {
                setPreviewBitmap(filteredBitmap, "nonCreated");
            }
        }
    }

    // Panels control
    public final void addStickerFragment() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        // A catalogue already present under "sticker_main" is removed in the same transaction, so
        // repeated taps leave only one instance.
        StickerFragment prev = (StickerFragment) fm.findFragmentByTag("sticker_main");
        if (prev != null) {
            transaction.remove(prev);
        }
        StickerFragment fragment = StickerFragment.newInstance();
        fragmentRefs.add(new WeakReference<Fragment>(fragment));
        transaction.add(R.id.frameContainerSticker, fragment, "sticker_main");
        // On the back stack, so a picked sticker (onItemSelected) or back closes the catalogue.
        transaction.addToBackStack(null);
        try {
            transaction.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Paints the six toolbar labels black. Each toolbar case calls this and resetTabIcons, then
     * tints its own item.
     */
    public void resetTabLabels() {
        addTextLabel.setTextColor(Color.parseColor("#000000"));
        effectToolLabel.setTextColor(Color.parseColor("#000000"));
        photoLabel.setTextColor(Color.parseColor("#000000"));
        backgroundLabel.setTextColor(Color.parseColor("#000000"));
        blurLabel.setTextColor(Color.parseColor("#000000"));
        artworkLabel.setTextColor(Color.parseColor("#000000"));
    }

    public void resetTabIcons() {
        backgroundIconView.setColorFilter(instance.getResources().getColor(R.color.black));
        artworkIconView.setColorFilter(instance.getResources().getColor(R.color.black));
        photoIconView.setColorFilter(instance.getResources().getColor(R.color.black));
        blurIconView.setColorFilter(instance.getResources().getColor(R.color.black));
        effectIconView.setColorFilter(instance.getResources().getColor(R.color.black));
        addTextIcon.setColorFilter(instance.getResources().getColor(R.color.black));
    }

    /**
     * Index 0 leaves the effect layer as it is. Any other index textures sourceBitmap on the
     * calling thread and puts the result on effectImage.
     */
    public final void applyEffect(int index) {
        if (!(index == 0)) {
            Bitmap mBitmap = BitmapUtils.applyTexture(this, index, sourceBitmap, tailsSeekBar);
            setEffectBitmap(mBitmap);

        }
    }

    /**
     * Only bordered (selected) stickers change. The alpha is read from opacitySeekBar at call time,
     * and the drawable name is reset to "0".
     */
    public final void applyStickerBgColor(int bgColor) {
        View childView;
        StickerView sticker;
        int childCount = stickerContainer.getChildCount();
        for (int i = 0; i < childCount; i++) {
            childView = stickerContainer.getChildAt(i);
            if (childView instanceof StickerView) {
                sticker = (StickerView) childView;
                if (sticker.getBorderVisibility()) {
                    sticker.setBgAlpha(opacitySeekBar.getProgress());
                    sticker.setBgColor(bgColor);
                    backgroundDrawableName = "0";
                }

            }
        }
    }

    /**
     * The font name is stored even when no sticker is selected, so the next new text sticker
     * starts with it.
     */
    public final void applyFontToBorders(String fontName) {
        this.fontName = fontName;
        RelativeLayout layout = stickerContainer;
        if (layout != null) {
            View childView;
            StickerView sticker;
            int childCount = layout.getChildCount();
            for (int i = 0; i < childCount; i++) {
                childView = stickerContainer.getChildAt(i);
                if (childView instanceof StickerView) {
                    sticker = (StickerView) childView;
                    if (sticker.getBorderVisibility()) {
                        sticker.setTextFont(fontName);
                    }
                }
            }
        }
    }

    // Canvas callbacks
    @Override
    public void onViewPress(View view, MotionEvent motionEvent) {
        // Press, move, touch and item-touch go to onCanvasTouch; down and release go to
        // onPanelTouch.
        onCanvasTouch(view, motionEvent);
    }

    @Override
    public void onViewDown(View view, MotionEvent motionEvent) {
        onPanelTouch(view, motionEvent);
    }

    @Override
    public void onViewMove(View view, MotionEvent motionEvent) {
        onCanvasTouch(view, motionEvent);
    }

    @Override
    public void onViewRelease(View view, MotionEvent motionEvent) {
        // Release ends a long press: the flag is cleared and the auto-scroll loop is removed from
        // handler before the panels update.
        longPressed = false;
        handler.removeCallbacks(scrollRunnable);
        onPanelTouch(view, motionEvent);
    }

    @Override
    public void onOpenTextEditor() {
        openTextEditor();
    }

    @Override
    public void onViewBorderShow(View view, MotionEvent motionEvent) {
        // Selects the view without clearing other borders. onViewBorderHide passes "hideboder"
        // instead, which clears them first.
        selectView(view, "viewboder");
    }

    @Override
    public void onViewBorderHide(View view, MotionEvent motionEvent) {
        // During a long press, the auto-scroll loop starts after the next layout pass of
        // imagePanelLayout.
        selectView(view, "hideboder");
        if (longPressed) {
            imagePanelLayout.post(new Runnable() {
                @Override
                public void run() {
                    setLongPressed(SquareProActivity.this, true);
                    getHandler(SquareProActivity.this).post(getScrollRunnable(SquareProActivity.this));
                }
            });
        }
    }

    //Set Overlay Resource
    public final void setOverlayResource(int resOverlay) {
        // Shows the frame overlay layer and decodes the drawable at full size. On OutOfMemoryError
        // it reads only the bounds, computes a sample size against the canvas's shorter side, and
        // decodes again with that sample size.
        borderLayout.setVisibility(View.VISIBLE);
        overlayImage.setVisibility(View.VISIBLE);
        try {
            overlayImage.setImageBitmap(BitmapFactory.decodeResource(getResources(), resOverlay));
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeResource(getResources(), resOverlay, options);
            BitmapFactory.Options sampleOptions = new BitmapFactory.Options();
            sampleOptions.inSampleSize = DpUtils.calculateInSampleSize(options.outWidth, options.outHeight, canvasLayout.getWidth() < canvasLayout.getHeight() ? canvasLayout.getWidth() :
                    canvasLayout.getHeight());
            options.inJustDecodeBounds = false;
            overlayImage.setImageBitmap(BitmapFactory.decodeResource(getResources(), resOverlay, sampleOptions));
        }

    }

    public static void accessApplyAspectAndPreview(SquareProActivity activity, String ratio, String mode, Bitmap bitmap, String canvasState) {
        activity.applyAspectAndPreview(ratio, mode, bitmap, canvasState);
    }

    public static float setInitialY(SquareProActivity activity, float value) {
        activity.initialY = value;
        return value;
    }

    public static void accessSetOverlayResource(SquareProActivity activity, int resOverlay) {
        activity.setOverlayResource(resOverlay);
    }

    public static String setOutputPath(SquareProActivity activity, String path) {
        activity.shareImagePath = path;
        return path;
    }

    public static void accessCreateBlankCanvas(SquareProActivity activity, int canvasColor) {
        activity.createBlankCanvas(canvasColor);
    }

    public static int setShadowTabIndex(SquareProActivity activity, int index) {
        activity.shadowTabIndex = index;
        return index;
    }

    public static float setScrollTop(SquareProActivity activity, float value) {
        activity.scrollTop = value;
        return value;
    }

    public static void accessApplyBackground(SquareProActivity activity, String bgName) {
        activity.applyBackground(bgName);
    }

    public static boolean setStickerEditing(SquareProActivity activity, boolean value) {
        activity.stickerEditing = value;
        return value;
    }

    public static boolean setLongPressed(SquareProActivity activity, boolean value) {
        activity.longPressed = value;
        return value;
    }

    public static void accessApplyFontToBorders(SquareProActivity activity, String fontName) {
        activity.applyFontToBorders(fontName);
    }

    public static boolean setEditingText(SquareProActivity activity, boolean value) {
        activity.editingText = value;
        return value;
    }

    public static void accessSaveImage(SquareProActivity activity, boolean asPng) {
        activity.saveImage(asPng);
    }

    public static void accessAddStickerView(SquareProActivity activity, String s, String newImagePath, Bitmap bitmap) {
        activity.addStickerView(s, newImagePath, bitmap);
    }


    /**
     * Does nothing when stickerContainer is null. Only StickerView and OverlayView children are
     * resized; any other child view is left alone.
     */
    public void updateChildrenSize(int width, int height) {
        if (stickerContainer != null) {
            int childCount = stickerContainer.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View childAt = stickerContainer.getChildAt(i);
                if (childAt instanceof StickerView) {
                    ((StickerView) childAt).setContainerSize(width, height);
                }
                if (childAt instanceof OverlayView) {
                    ((OverlayView) childAt).setContainerSize(width, height);
                }
            }
        }
    }

    /**
     * Opens the picker starting at pickerStartColor. Each colour change is forwarded to
     * accessApplyStickerBgColor, and a reset leaves the current colour unchanged.
     */
    public final void showTextBgColorDialog(boolean supportsAlpha) {
        AmbilWarnaDialog colorPickerDialog = new AmbilWarnaDialog(this, this.pickerStartColor, supportsAlpha, new AmbilWarnaDialog.OnAmbilWarnaListener() {
            @Override
            public void onCancel(AmbilWarnaDialog dialog) {
            }

            @Override
            public void onOk(AmbilWarnaDialog dialog, int color) {
                // applyStickerBgColor also sets backgroundDrawableName to "0", so a colour chosen
                // here replaces any image background on bordered stickers.
                SquareProActivity.accessApplyStickerBgColor(SquareProActivity.this, color);
            }
        });
        colorPickerDialog.show();
    }

    /**
     * Gives each bordered sticker the named image background with the opacity bar's current value,
     * and writes the name into its TextInfo as well. It then copies the resulting name and opacity
     * into the fields that selectView reads. Names come from the text background list as "btxt" +
     * position.
     */
    public final void applyBackground(String imageName) {
        if (stickerContainer != null) {
            int childCount = stickerContainer.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View childAt = stickerContainer.getChildAt(i);
                if (childAt instanceof StickerView) {
                    StickerView stickerView = (StickerView) childAt;
                    if (stickerView.getBorderVisibility()) {
                        stickerView.setBgDrawable(imageName);
                        stickerView.setBgAlpha(this.opacitySeekBar.getProgress());
                        stickerView.getTextInfo().setBgDrawable(imageName);
                        this.backgroundDrawableName = stickerView.getBgDrawable();
                        this.backgroundAlpha = this.opacitySeekBar.getProgress();
                    }
                }
            }
        }
    }

    /**
     * Copies pixels through an int array into a new ARGB_8888 bitmap, so the copy is mutable and
     * separate from the source. The array holds width × height ints: a 1080 × 1080 bitmap needs
     * 1,166,400 ints, or 4,665,600 bytes, on top of the copy.
     */
    public static Bitmap copyBitmap(Bitmap bitmap) throws Exception {
        int[] pixels = new int[(bitmap.getWidth() * bitmap.getHeight())];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        Bitmap copy = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        copy.setPixels(pixels, 0, copy.getWidth(), 0, 0, copy.getWidth(), copy.getHeight());
        return copy;
    }

    /**
     * Cuts a centred window of the requested ratio. scaleWidth is the width the ratio needs at
     * full height, and scaleHeight the height it needs at full width; whichever is smaller than
     * the bitmap decides the crop. A 1920 × 1080 bitmap at 1:1 gives scaleWidth 1080 and
     * scaleHeight 1920, so the crop starts at x 420 and is 1080 × 1080. When both match the bitmap
     * exactly, the original is returned.
     */
    public Bitmap cropToRatio(Bitmap bitmap, int targetWidth, int targetHeight) {
        float width = bitmap.getWidth();
        float height = bitmap.getHeight();
        float scaleHeight = scaleHeight(targetWidth, targetHeight, width, height);
        float scaleWidth = scaleWidth(targetWidth, targetHeight, width, height);
        Bitmap cropped = null;
        if (scaleWidth <= width && scaleWidth < width) {
            cropped = Bitmap.createBitmap(bitmap, (int) ((width - scaleWidth) / 2.0f), 0, (int) scaleWidth, (int) height);
        }
        if (scaleHeight <= height && scaleHeight < height) {
            cropped = Bitmap.createBitmap(bitmap, 0, (int) ((height - scaleHeight) / 2.0f), (int) width, (int) scaleHeight);
        }
        return (scaleWidth == width && scaleHeight == height) ? bitmap : cropped;
    }

    @Override
    public void onViewTouch(View view, MotionEvent motionEvent) {
        onCanvasTouch(view, motionEvent);
    }



    /**
     * The preview layout is sized to the bitmap in raw pixels. Child stickers and overlays are
     * then given the same container size, so their positions share one coordinate space.
     * The canvas layout takes the bitmap's pixel size. The layout params are changed in place, and
     * requestLayout makes the new size take effect.
     */
    public final void setPreviewBitmap(Bitmap bitmap, String canvasState) {
        this.canvasLayout.getLayoutParams().width = bitmap.getWidth();
        this.canvasLayout.getLayoutParams().height = bitmap.getHeight();
        this.canvasLayout.postInvalidate();
        this.canvasLayout.requestLayout();
        this.previewImage.setImageBitmap(bitmap);
        this.sourceBitmap = bitmap;
        // The blurred copy behind the canvas is rebuilt from every new picture with the current
        // blurRadius.
        this.backgroundImage.setImageBitmap(blurBitmap(this, this.sourceBitmap, this.blurRadius));
        this.backgroundImage.setBackgroundColor(Color.parseColor("#000000"));
        this.sourceBitmap = bitmap;
        updateChildrenSize(bitmap.getWidth(), bitmap.getHeight());
        // The nested posts wait for the canvas layout and then for the scroll view's, so the
        // recorded top is the settled one. initialY takes that value, and adjustScrollPosition
        // later positions the scroll view from it.
        this.canvasLayout.post(new Runnable() {
            public void run() {
                SquareProActivity.this.scrollView.post(new Runnable() {
                    public void run() {
                        int[] location = new int[2];
                        SquareProActivity.this.scrollView.getLocationOnScreen(location);
                        SquareProActivity.setScrollTop(SquareProActivity.this, location[1]);
                        SquareProActivity.setInitialY(SquareProActivity.this, SquareProActivity.getScrollTop(SquareProActivity.this));
                    }
                });
            }
        });
        // The effect layer's visibility follows blurProgress, so a non-zero value from the
        // seek_blur bar carries over to a new picture.
        if (!(blurProgress == 0)) {
            effectImage.setVisibility(View.VISIBLE);
        } else {
            effectImage.setVisibility(View.GONE);
        }
    }


    /**
     * Writes the picture Done made (resultBitmap) to DCIM/Square Photo on a worker thread while a
     * non-cancelable progress dialog blocks the UI. The dialog's dismiss listener carries on with
     * the post-save steps on the UI side.
     */
    public final void saveImage(final boolean asPng) {
        final ProgressDialog waitDialog = new ProgressDialog(this);
        waitDialog.setMessage(getResources().getString(R.string.plzwait));
        waitDialog.setCancelable(false);
        waitDialog.show();
        final Thread thread = new Thread(new Runnable() {
            public void run() {
                try {
                    // When the folder is missing and mkdirs fails, a toast reports it and the
                    // dismiss listener is removed, so neither the success steps nor the
                    // memory-error dialog runs; then the thread stops.
                    File outputDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "/Square Photo");
                    if (!outputDir.exists() && !outputDir.mkdirs()) {
                        // A toast needs the UI thread; the wait dialog closes without the post-save steps.
                        SquareProActivity.this.runOnUiThread(new Runnable() {
                            public void run() {
                                Toast.makeText(SquareProActivity.this.getApplicationContext(), SquareProActivity.this.getResources().getString(R.string.create_dir_err), Toast.LENGTH_LONG).show();
                                waitDialog.setOnDismissListener(null);
                                waitDialog.dismiss();
                            }
                        });
                        return;
                    }
                    // The name is "Photo_" plus the current time in milliseconds, then .png or
                    // .jpg, so saves a millisecond apart get different files.
                    StringBuilder sb = new StringBuilder();
                    sb.append("Photo_");
                    sb.append(System.currentTimeMillis());
                    String fileName = sb.toString();
                    if (asPng) {
                        StringBuilder sb3 = new StringBuilder();
                        sb3.append(fileName);
                        sb3.append(".png");
                        fileName = sb3.toString();
                    } else {
                        StringBuilder sb4 = new StringBuilder();
                        sb4.append(fileName);
                        sb4.append(".jpg");
                        fileName = sb4.toString();
                    }
                    StringBuilder sb5 = new StringBuilder();
                    sb5.append(outputDir.getPath());
                    sb5.append(File.separator);
                    sb5.append(fileName);
                    SquareProActivity.setOutputPath(SquareProActivity.this, sb5.toString());
                    File imageFile = new File(SquareProActivity.getOutputPath(SquareProActivity.this));
                    try {
                        if (!imageFile.exists()) {
                            imageFile.createNewFile();
                        }
                        FileOutputStream fileOutputStream = new FileOutputStream(imageFile);
                        // The copy has resultBitmap's size and config.
                        Bitmap opaqueCopy = Bitmap.createBitmap(SquareProActivity.getResultBitmap(SquareProActivity.this).getWidth(), SquareProActivity.getResultBitmap(SquareProActivity.this).getHeight(), SquareProActivity.getResultBitmap(SquareProActivity.this).getConfig());
                        Canvas canvas = new Canvas(opaqueCopy);
                        // The canvas is filled with white first, so transparent pixels in the
                        // source come out white in the saved image.
                        canvas.drawColor(Color.WHITE);
                        canvas.drawBitmap(SquareProActivity.getResultBitmap(SquareProActivity.this), 0.0f, 0.0f, null);
                        // The result of compress is stored through setSaveSucceeded before the
                        // bitmap is recycled. The copy is recycled right after compressing,
                        // because only the written file is needed.
                        SquareProActivity.setSaveSucceeded(SquareProActivity.this, opaqueCopy.compress(asPng ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 100, fileOutputStream));
                        opaqueCopy.recycle();
                        fileOutputStream.flush();
                        fileOutputStream.close();
                        // Both the scanner connection and the broadcast ask the media store to
                        // index the new file; the scan callback is empty.
                        MediaScannerConnection.scanFile(SquareProActivity.this, new String[]{imageFile.getAbsolutePath()}, null, new MediaScannerConnection.OnScanCompletedListener() {
                            public void onScanCompleted(String str, Uri uri) {
                            }
                        });
                        SquareProActivity.this.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, FileProvider.getUriForFile(SquareProActivity.this, SquareProActivity.this.getApplicationContext().getPackageName() + ".provider", imageFile)));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The one-second pause keeps the wait dialog up. Dialog.dismiss may be called
                    // from this thread; the dialog completes the dismissal, and so runs the
                    // listener, on the thread that created it.
                    Thread.sleep(1000);
                    waitDialog.dismiss();
                } catch (Exception ignored) {
                }
            }
        });
        thread.start();
        waitDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            public void onDismiss(DialogInterface dialogInterface) {
                // The branch taken depends on isSaveSucceeded. When it is false, a memory-error dialog
                // is shown instead of the thumbnail and ad steps.
                if (SquareProActivity.isSaveSucceeded(SquareProActivity.this)) {
                    // On success the canvas is drawn again, without the watermark, and scaled to a
                    // third of the canvas size for the thumbnail, so a 1080 × 1845 canvas gives
                    // 360 × 615. sourceBitmap is written to a temp file whose path goes into
                    // tempImagePath.
                    SquareProActivity.getCanvasLayout(SquareProActivity.this).setDrawingCacheEnabled(true);
                    Bitmap canvasCapture = Bitmap.createBitmap(SquareProActivity.getCanvasLayout(SquareProActivity.this).getDrawingCache());
                    SquareProActivity.getCanvasLayout(SquareProActivity.this).setDrawingCacheEnabled(false);
                    try {
                        try {
                            if (SquareProActivity.getTempImagePath(SquareProActivity.this).equals("")) {
                                SquareProActivity.setTempImagePath(SquareProActivity.this, BitmapUtils.saveToTempFile(SquareProActivity.this.sourceBitmap));
                            }
                            SquareProActivity.setTempImagePath(SquareProActivity.this, BitmapUtils.saveToTempFile(SquareProActivity.this.sourceBitmap));
                            BitmapUtils.saveThumbnail(SquareProActivity.instance, DpUtils.scaleBitmap(canvasCapture, ((int) SquareProActivity.getCanvasWidth(SquareProActivity.this)) / 3, ((int) SquareProActivity.getCanvasHeight(SquareProActivity.this)) / 3));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } catch (Throwable ignored) {
                    }
                    // Only a successful save leads to the interstitial or the share screen.
                    SquareProActivity.this.showInterstitialAd();
                    return;
                }
                new AlertDialog.Builder(SquareProActivity.this, android.R.style.Theme_DeviceDefault_Dialog).setMessage(BitmapUtils.getStyledString(SquareProActivity.this, Typeface.DEFAULT, R.string.memoryerror)).setPositiveButton(BitmapUtils.getStyledString(SquareProActivity.this, Typeface.DEFAULT, R.string.ok), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                }).create().show();
            }
        });
    }

    /**
     * The sticker panel fades out only when it is currently visible.
     */
    @Override
    public void hideToolbars() {
        // Part of OnToolbarListener. It also returns the scroll view and hides the grid, but
        // leaves borders as they are.
        adjustScrollPosition();
        if (this.stickerPanelLayout.getVisibility() == View.VISIBLE) {
            this.stickerPanelLayout.startAnimation(this.fadeAnimation);
            this.stickerPanelLayout.setVisibility(View.GONE);
        }
        if (this.imagePanelLayout.getVisibility() == View.VISIBLE) {
            this.imagePanelLayout.startAnimation(this.fadeAnimation);
            this.imagePanelLayout.setVisibility(View.GONE);
        }
        this.gridLine.setVisibility(View.GONE);
    }


    /**
     * Opens a non-cancelable text popup. Cancel clears editingText. Add rejects blank text with a
     * toast and turns newlines into spaces. It then either rewrites every bordered sticker (when
     * editingText is set) or adds a new centred 200 dp text sticker with black text and a fully
     * transparent background. In both cases the add-sticker bar shows and the labels reset.
     */
    public void showTextDialog(final TextInfo textInfo) {
        final Dialog dialog = new Dialog(this, R.style.ThemeWithCorners);
        dialog.setContentView(R.layout.add_text_popup);
        dialog.setCancelable(false);
        TextView titleView = (TextView) dialog.findViewById(R.id.txtTitle);
        final FitEditText fitEditText = (FitEditText) dialog.findViewById(R.id.auto_fit_edit_text);
        Button cancelButton = (Button) dialog.findViewById(R.id.btnCancelDialog);
        Button addButton = (Button) dialog.findViewById(R.id.btnAddTextSDialog);
        if (textInfo != null) {
            fitEditText.setText(textInfo.getText());
        } else {
            fitEditText.setText("");
        }

        titleView.setTypeface(getTitleTypeface());
        fitEditText.setTypeface(getContentTypeface());
        cancelButton.setTypeface(getContentTypeface());
        addButton.setTypeface(getContentTypeface());
        cancelButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // A cancelled text edit clears the flag, so the next text dialog adds a new sticker.
                SquareProActivity.setEditingText(SquareProActivity.this, false);
                dialog.dismiss();
            }
        });
        addButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // trim() makes input of only spaces or newlines count as empty.
                if (fitEditText.getText().toString().trim().length() > 0) {
                    // Stickers get one-line text: "a\nb" becomes "a b".
                    String text = fitEditText.getText().toString().replace("\n", " ");
                    final TextInfo newTextInfo = new TextInfo();
                    String defaultBackground = "0";
                    if (SquareProActivity.isEditingText(SquareProActivity.this)) {
                        newTextInfo.setText(text);
                        try {
                            // When editing from openTextEditor, textInfo carries the topmost
                            // sticker's style, position and size. Only the text changes, and the
                            // texture name is cleared.
                            if (textInfo != null) {
                                newTextInfo.setText(text);
                                newTextInfo.setFontName(textInfo.getFontName());
                                newTextInfo.setTextColor(textInfo.getTextColor());
                                newTextInfo.setTextAlpha(textInfo.getTextAlpha());
                                newTextInfo.setShadowColor(textInfo.getShadowColor());
                                newTextInfo.setShadowProgress(textInfo.getShadowProgress());
                                newTextInfo.setBgColor(textInfo.getBgColor());
                                newTextInfo.setBgDrawable(textInfo.getBgDrawable());
                                newTextInfo.setBgAlpha(textInfo.getBgAlpha());
                                newTextInfo.setRotation(textInfo.getRotation());
                                newTextInfo.setTextureName("");
                                newTextInfo.setPosX(textInfo.getPosX());
                                newTextInfo.setPosY(textInfo.getPosY());
                                newTextInfo.setWidth(textInfo.getWidth());
                                newTextInfo.setHeight(textInfo.getHeight());
                            } else {
                                newTextInfo.setFontName(SquareProActivity.getFontName(SquareProActivity.this));
                                // The text, shadow and background colours all start as opaque
                                // black.
                                newTextInfo.setTextColor(Color.BLACK);
                                newTextInfo.setTextAlpha(100);
                                newTextInfo.setShadowColor(Color.BLACK);
                                newTextInfo.setShadowProgress(0);
                                newTextInfo.setBgColor(Color.BLACK);
                                newTextInfo.setBgDrawable(defaultBackground);
                                newTextInfo.setBgAlpha(0);
                                newTextInfo.setRotation(0.0f);
                                newTextInfo.setTextureName("");
                                newTextInfo.setPosX((SquareProActivity.stickerContainer.getWidth() / 2) - DpUtils.dpToPx(SquareProActivity.this, 100.0f));
                                newTextInfo.setPosY((SquareProActivity.stickerContainer.getHeight() / 2) - DpUtils.dpToPx(SquareProActivity.this, 100.0f));
                                newTextInfo.setWidth(DpUtils.dpToPx(SquareProActivity.this, 200.0f));
                                newTextInfo.setHeight(DpUtils.dpToPx(SquareProActivity.this, 200.0f));
                            }
                        } catch (NullPointerException e) {
                            e.printStackTrace();
                            newTextInfo.setFontName(SquareProActivity.getFontName(SquareProActivity.this));
                            newTextInfo.setTextColor(Color.BLACK);
                            newTextInfo.setTextAlpha(100);
                            newTextInfo.setShadowColor(Color.BLACK);
                            newTextInfo.setShadowProgress(0);
                            newTextInfo.setBgColor(Color.BLACK);
                            newTextInfo.setBgDrawable(defaultBackground);
                            newTextInfo.setBgAlpha(0);
                            newTextInfo.setRotation(0.0f);
                            newTextInfo.setTextureName("");
                            newTextInfo.setPosX((SquareProActivity.stickerContainer.getWidth() / 2) - DpUtils.dpToPx(SquareProActivity.this, 100.0f));
                            newTextInfo.setPosY((SquareProActivity.stickerContainer.getHeight() / 2) - DpUtils.dpToPx(SquareProActivity.this, 100.0f));
                            newTextInfo.setWidth(DpUtils.dpToPx(SquareProActivity.this, 200.0f));
                            newTextInfo.setHeight(DpUtils.dpToPx(SquareProActivity.this, 200.0f));
                        }
                        // Every bordered sticker receives the same newTextInfo object, and
                        // editingText is cleared as soon as one is updated; with no bordered
                        // sticker the flag stays on.
                        int childCount = SquareProActivity.stickerContainer.getChildCount();
                        for (int i = 0; i < childCount; i++) {
                            View childAt = SquareProActivity.stickerContainer.getChildAt(i);
                            if (childAt instanceof StickerView) {
                                StickerView stickerView = (StickerView) childAt;
                                if (stickerView.getBorderVisibility()) {
                                    stickerView.setTextInfo(newTextInfo, false);
                                    stickerView.setBorderVisibility(true);
                                    SquareProActivity.setEditingText(SquareProActivity.this, false);
                                }
                            }
                        }
                    } else {
                        newTextInfo.setText(text);
                        newTextInfo.setFontName(SquareProActivity.getFontName(SquareProActivity.this));
                        newTextInfo.setTextColor(Color.BLACK);
                        newTextInfo.setTextAlpha(100);
                        newTextInfo.setShadowColor(Color.BLACK);
                        newTextInfo.setShadowProgress(0);
                        newTextInfo.setBgColor(Color.BLACK);
                        newTextInfo.setBgDrawable(defaultBackground);
                        newTextInfo.setBgAlpha(0);
                        newTextInfo.setRotation(0.0f);
                        newTextInfo.setTextureName("");
                        // Centred placement: a 1080 px wide container at density 2 gives x = 540 -
                        // 200 = 340, and the 400 px width ends at 740, centred on 540.
                        newTextInfo.setPosX((SquareProActivity.stickerContainer.getWidth() / 2) - DpUtils.dpToPx(SquareProActivity.this, 100.0f));
                        newTextInfo.setPosY((SquareProActivity.stickerContainer.getHeight() / 2) - DpUtils.dpToPx(SquareProActivity.this, 100.0f));
                        newTextInfo.setWidth(DpUtils.dpToPx(SquareProActivity.this, 200.0f));
                        newTextInfo.setHeight(DpUtils.dpToPx(SquareProActivity.this, 200.0f));
                        try {
                            // As in the 808 result, these resets run before the new sticker
                            // exists, so they reach only stickers that still show a border.
                            SquareProActivity.getTextAlphaSeekBar(SquareProActivity.this).setProgress(100);
                            SquareProActivity.getShadowSeekBar(SquareProActivity.this).setProgress(0);
                            SquareProActivity.getOpacitySeekBar(SquareProActivity.this).setProgress(255);
                            final StickerView newSticker = new StickerView(SquareProActivity.this);
                            // The sticker is attached to the canvas before its TextInfo and
                            // container size are set. It is sized to the drawing layout rather
                            // than to stickerContainer.
                            SquareProActivity.stickerContainer.addView(newSticker);
                            newSticker.setFromAddText(true);
                            newSticker.setTextInfo(newTextInfo, false);
                            newSticker.setContainerSize(SquareProActivity.getCanvasLayout(SquareProActivity.this).getWidth(), SquareProActivity.getCanvasLayout(SquareProActivity.this).getHeight());
                            newSticker.setId(ViewIdGenerator.generateId());
                            newSticker.setOnStickerListener(SquareProActivity.this);
                            newSticker.setBorderVisibility(true);
                        } catch (ArrayIndexOutOfBoundsException e) {
                            e.printStackTrace();
                        }
                    }
                    // The button bar slides back in only if it was hidden.
                    if (SquareProActivity.getAddStickerLayout(SquareProActivity.this).getVisibility() == View.GONE) {
                        SquareProActivity.getAddStickerLayout(SquareProActivity.this).setVisibility(View.VISIBLE);
                        SquareProActivity.getAddStickerLayout(SquareProActivity.this).startAnimation(SquareProActivity.getSlideInAnimation(SquareProActivity.this));
                    }
                    dialog.dismiss();
                    // Only the labels are reset; the icon tints stay as they were.
                    SquareProActivity.this.resetTabLabels();
                    return;
                }
                Toast.makeText(SquareProActivity.this, "Please enter text here.", Toast.LENGTH_SHORT).show();
            }
        });
        dialog.show();
    }

    /**
     * Selects the touched view without clearing other borders, as onViewBorderShow does.
     */
    @Override
    public void onBorderTouch(View view, MotionEvent motionEvent) {
        selectView(view, "viewboder");
    }

    /**
     * Records the colour type, shows the colour row for "white" and the hue row otherwise, closes
     * the effect and image panels, and adds the drawable as an overlay. addStickerView then slides
     * the image panel back in, since it was just set GONE.
     */
    public final void addSticker(String colorType, String drawableName) {
        this.stickerColorType = colorType;
        if (colorType.equals("white")) {
            this.colorLayout.setVisibility(View.VISIBLE);
            this.backgroundRelLayout.setVisibility(View.GONE);
        } else {
            this.colorLayout.setVisibility(View.GONE);
            this.backgroundRelLayout.setVisibility(View.VISIBLE);
        }
        this.effectsPanel.setVisibility(View.GONE);
        this.imagePanelLayout.setVisibility(View.GONE);
        addStickerView(drawableName, "", null);
    }

    /**
     * Adds a new overlay for path to the sticker container and gives it the only visible border.
     * With an empty path the overlay shows the drawable named drawableName, and a given bitmap
     * is shown as is.
     * stickerColorType must be non-null before this is called.
     */
    public final void addStickerView(String drawableName, String path, Bitmap bitmap) {
        if (imagePanelLayout.getVisibility() == View.GONE) {
            imagePanelLayout.setVisibility(View.VISIBLE);
            imagePanelLayout.startAnimation(slideInAnimation);
        }

        if (stickerColorType.equals("white")) {
            colorLayout.setVisibility(View.VISIBLE);
            backgroundRelLayout.setVisibility(View.GONE);
        } else {
            colorLayout.setVisibility(View.GONE);
            backgroundRelLayout.setVisibility(View.VISIBLE);
        }

        // The hue reset runs before clearBorders, so through onProgressChanged it reaches the
        // overlays that are still selected at that moment.
        hueSeekBar.setProgress(1);
        clearBorders();

        OverlayView overlayView = new OverlayView(this);
        // Overlays are sized against canvasWidth × canvasHeight, while text stickers use
        // canvasLayout's measured size.
        overlayView.setContainerSize((int) canvasWidth, (int) canvasHeight);
        overlayView.setFromAddText(true);
        // A bitmap, when given, is the image itself; otherwise an empty path means drawableName
        // names a drawable.
        if (bitmap != null) {
            overlayView.setBitmap(bitmap);
        } else {
            if (path.equals("")) {
                path = drawableName;
            }
            overlayView.setStrPath(path);
        }
        overlayView.setColorType(stickerColorType);

        overlayView.setId(ViewIdGenerator.generateId());
        stickerContainer.addView(overlayView);

        overlayView.setOverlayListener(this);
        overlayView.setBorderVisibility(true);
    }

    /**
     * Draws the view into a new ARGB_8888 bitmap of its current size. A view that has not been
     * laid out has a width or height of 0, and createBitmap then throws; the finally block still
     * clears the drawing cache, and the exception reaches the caller.
     */
    public final Bitmap captureView(View content) {
        Bitmap returnedBitmap = null;
        try {
            returnedBitmap = Bitmap.createBitmap(content.getWidth(), content.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(returnedBitmap);
            content.draw(canvas);
        } finally {
            content.destroyDrawingCache();
        }

        return returnedBitmap;
    }

    @SuppressLint("NewApi")
    public static Bitmap blurBitmap(Context context, Bitmap bitmap, int radius) {
        try {
            bitmap = copyBitmap(bitmap);
        } catch (Exception e) {
            e.printStackTrace();
        }
        //Let create an empty bitmap with the same size of the bitmap we want to blur
        Bitmap outBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);

        //Instantiate a new Renderscript
        RenderScript rs = RenderScript.create(context);

        //Create an Intrinsic Blur Script using the Renderscript
        ScriptIntrinsicBlur blurScript = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));

        //Create the Allocations (in/out) with the Renderscript and the in/out bitmaps
        Allocation allIn = Allocation.createFromBitmap(rs, bitmap);
        Allocation allOut = Allocation.createFromBitmap(rs, outBitmap);

        //Set the radius of the blur
        blurScript.setRadius(radius);

        //Perform the Renderscript
        blurScript.setInput(allIn);
        blurScript.forEach(allOut);

        //Copy the final bitmap created by the out Allocation to the outBitmap
        allOut.copyTo(outBitmap);

        //After finishing everything, we destroy the Renderscript.
        rs.destroy();

        return outBitmap;
    }


    /**
     * Width of a ratioWidth:ratioHeight shape that is height tall; width is not read. A 16:9
     * shape 1080 tall gives 16 * 1080 / 9 = 1920. Float division, so a zero ratioHeight yields
     * Infinity or NaN rather than an exception.
     */
    public final float scaleWidth(int ratioWidth, int ratioHeight, float width, float height) {
        return (ratioWidth * height) / ratioHeight;
    }

    /**
     * Height of a ratioWidth:ratioHeight shape that is width wide. A 16:9 shape 1920 wide gives
     * 9 * 1920 / 16 = 1080.
     */
    public final float scaleHeight(int ratioWidth, int ratioHeight, float width, float height) {
        return (ratioHeight * width) / ratioWidth;
    }

    /**
     * Makes view the selection target. With "hideboder" every border is cleared first. The shadow
     * counters restart at 0, the layers panel slides out, and the panels and sliders are loaded
     * from the view's own values. Because the sliders' listener is live, setting them also pushes
     * those values to every bordered view. The grid is shown last.
     */
    public final void selectView(View view, String borderMode) {
        this.selectedView = view;

        if (borderMode.equals("hideboder")) {
            clearBorders();
        }

        shadowOffsetX = 0;
        shadowOffsetY = 0;
        selectedView = view;

        hideSidePanel();

        if (view instanceof OverlayView) {
            filterPanel.setVisibility(View.GONE);
            stickerPanelLayout.setVisibility(View.GONE);
            imagePanelLayout.setVisibility(View.GONE);
            OverlayView overlay = (OverlayView) view;
            overlayColor = overlay.getColor();
            overlayColorPicker.setSelectedColor(overlayColor);
            alphaSeekBar.setProgress(overlay.getAlphaProg());
            hueSeekBar.setProgress(overlay.getHueProg());
        }
        if (view instanceof StickerView) {
            filterPanel.setVisibility(View.GONE);
            imagePanelLayout.setVisibility(View.GONE);
            stickerPanelLayout.setVisibility(View.GONE);

            StickerView sticker = (StickerView) view;
            textColor = sticker.getTextColor();
            textColorPicker.setSelectedColor(textColor);

            fontName = sticker.getFontName();
            textShadowProgress = sticker.getTextShadowProg();
            textAlpha = sticker.getTextAlpha();

            backgroundDrawableName = sticker.getBgDrawable();
            backgroundAlpha = sticker.getBgAlpha();
            // A "0" drawable or zero alpha gives position 500. Otherwise the number after "btxt"
            // is parsed, so "btxt7" gives 7, and a name in any other form throws
            // NumberFormatException.
            if (backgroundDrawableName.equals("0") || backgroundAlpha == 0)
                textBackgroundAdapter.setSelectedPosition(500);
            else
                textBackgroundAdapter.setSelectedPosition(
                        Integer.parseInt(backgroundDrawableName.replace("btxt", "")));
            textAlphaSeekBar.setProgress(textAlpha);
            shadowSeekBar.setProgress(textShadowProgress);
            opacitySeekBar.setProgress(backgroundAlpha);
        }
        if (gridLine.getVisibility() == View.GONE) gridLine.setVisibility(View.VISIBLE);
    }

    @Override
    public void onItemTouch(View view, MotionEvent event) {
        onCanvasTouch(view, event);
    }

    /**
     * Rebuilds the canvas as a blank bitmap filled with Defaults.background at the current canvas
     * size and clears the ratio.
     */
    public void initFromIntent(Bundle savedInstanceState, Intent intent) {
        Bundle bundle = intent.getExtras();
        imageSource = "no";
        if (imageSource.equals("no")) {
            hasPendingCrop = false;
            aspectRatio = "";
            modeCode = "1";
            imageSource = "Temp_Path";
            // Float sizes are truncated to ints, so a canvasWidth of 1080.7 gives a width of 1080.
            setPreviewBitmap(BitmapUtils.createBlankBitmap(Defaults.background, (int) canvasWidth, (int) canvasHeight), "nonCreated");
        } else {
            if (imageSource.equals("Texture")) {
                hasPendingCrop = true;
                bottomBarLayout.setVisibility(View.VISIBLE);
            } else {
                hasPendingCrop = false;
                bottomBarLayout.setVisibility(View.GONE);
            }
            aspectRatio = bundle.getString("ratio");
            String position = bundle.getString("position");
            bundle.getString("color");
            loadBackground(
                    aspectRatio,
                    position,
                    imageSource,
                    "nonCreated"
            );
        }
    }

    /**
     * The dialog opens on pickerStartColor. supportsAlpha decides whether transparency can be chosen.
     * Cancelling leaves every colour as it was.
     */
    public final void showColorDialog(boolean supportsAlpha) {
        new AmbilWarnaDialog(this, pickerStartColor, supportsAlpha, new AmbilWarnaDialog.OnAmbilWarnaListener() {
            @Override
            public void onCancel(AmbilWarnaDialog dialog) {
            }

            @Override
            public void onOk(AmbilWarnaDialog dialog, int color) {
                accessCreateBlankCanvas(SquareProActivity.this, color);
            }
        }).show();
    }

    /**
     * Handles a choice from the sticker catalogue. Category 104 with a name sends that file to the
     * cropper, locked to the editor's ratio, and sets cropped so that the crop replaces the
     * picture. Any other choice with a non-empty name adds that file as an overlay with the given
     * colour type. An empty name maps the category and id to a bundled drawable. name must be
     * non-null unless category is 104.
     */
    @Override
    public void onItemSelected(final int id, final int category, final String name, final String colorType) {
        spacingPanel.setVisibility(View.GONE);
        layersButton.setVisibility(View.VISIBLE);

        if (stickerPanelLayout.getVisibility() == View.VISIBLE) {
            stickerPanelLayout.startAnimation(fadeAnimation);
            stickerPanelLayout.setVisibility(View.GONE);
        }
        if (category == 104) {
            if (name != null) {
                cropped = true;
                Uri sourcePathURI = Uri.fromFile(new File(name));
                String cropFileName = "SampleCropImage" + System.currentTimeMillis() + ".png";
                Uri destinationUri = Uri.fromFile(new File(getCacheDir(), cropFileName));

                // aspectRatio must be two integers separated by a colon, such as "4:5". Any other
                // non-empty form throws here; an empty one crops to the canvas's own shape.
                String aspectRatio = this.aspectRatio.equals("") ? (int) canvasWidth + ":" + (int) canvasHeight : this.aspectRatio;
                String[] ratioParts = aspectRatio.split(":");
                // For example, a 1080 × 1845 canvas with an empty aspectRatio crops at 1080:1845.
                int aspectRatioX = Integer.parseInt(ratioParts[0]);
                int aspectRatioY = Integer.parseInt(ratioParts[1]);

                UCrop.Options options = new UCrop.Options();
                options.setCompressionFormat(Bitmap.CompressFormat.PNG);
                options.setToolbarColor(getResources().getColor(R.color.colorPrimary));
                options.setStatusBarColor(getResources().getColor(R.color.colorPrimary));
                // Free-style cropping is off, so the frame stays at that ratio.
                options.setFreeStyleCropEnabled(false);

                UCrop uCrop = UCrop.of(sourcePathURI, destinationUri);
                uCrop.withOptions(options);
                uCrop.withAspectRatio(aspectRatioX, aspectRatioY);
                uCrop.start(this);
            }
        } else if (!name.equals("")) {
            addStickerLabel.setVisibility(View.VISIBLE);
            if (getSupportFragmentManager().getBackStackEntryCount() >= 1) {
                getSupportFragmentManager().popBackStack();
            }
            stickerColorType = colorType;
            addStickerView("", name, null);
        } else {
            // Categories 33 to 52 map to a drawable name with a 1-based index, so id 0 in category
            // 33 gives "sticker_offer_1". Only category 50 passes "white". Other categories only
            // set stickerColorType.
            if (category == 33) {
                addSticker("colored", "sticker_offer_" + (id + 1));
            } else if (category == 34) {
                addSticker("colored", "sticker_sale_" + (id + 1));
            } else if (category == 35) {
                addSticker("colored", "sticker_banner_" + (id + 1));
            } else if (category == 36) {
                addSticker("colored", "sticker_ribbon_" + (id + 1));
            } else if (category == 37) {
                addSticker("colored", "sticker_sport_" + (id + 1));
            } else if (category == 38) {
                addSticker("colored", "sticker_birthday_" + (id + 1));
            } else if (category == 39) {
                addSticker("colored", "sticker_decoration_" + (id + 1));
            } else if (category == 40) {
                addSticker("colored", "sticker_party_" + (id + 1));
            } else if (category == 41) {
                addSticker("colored", "sticker_love_" + (id + 1));
            } else if (category == 42) {
                addSticker("colored", "sticker_music_" + (id + 1));
            } else if (category == 43) {
                addSticker("colored", "sticker_festival_" + (id + 1));
            } else if (category == 44) {
                addSticker("colored", "sticker_nature_" + (id + 1));
            } else if (category == 45) {
                addSticker("colored", "sticker_car_" + (id + 1));
            } else if (category == 46) {
                addSticker("colored", "sticker_emoji_" + (id + 1));
            } else if (category == 47) {
                addSticker("colored", "sticker_college_" + (id + 1));
            } else if (category == 48) {
                addSticker("colored", "sticker_coffe_" + (id + 1));
            } else if (category == 49) {
                addSticker("colored", "sticker_halloween_" + (id + 1));
            } else if (category == 50) {
                addSticker("white", "shap" + (id + 1));
            } else if (category == 51) {
                addSticker("colored", "sticker_animal_" + (id + 1));
            } else if (category == 52) {
                addSticker("colored", "sticker_cartoon_" + (id + 1));
            } else {
                stickerColorType = "colored";
            }
        }
    }

    /**
     * Pops one back-stack entry, then adds the picture. A native pick is added by its file path
     * when the URI is non-null. Anything else is loaded by Glide through CropTransformation with
     * the given id, size and category, and added as a bitmap.
     */
    @Override
    public void onPhotoPicked(Uri uri, int id, int srcWidth, int srcHeight, int category, boolean isNative) {
        if (getSupportFragmentManager().getBackStackEntryCount() >= 1) {
            getSupportFragmentManager().popBackStack();
        }
        if (isNative) {
            stickerColorType = "colored";
            if (uri != null) {
                addStickerView("", uri.getPath(), null);
            }
        } else {
            Glide.with(this)
                    .asBitmap()
                    .load(uri)
                    .apply(RequestOptions.bitmapTransform(new CropTransformation(this, id, srcWidth, srcHeight, category)))
                    .listener(new RequestListener<Bitmap>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                            // Listener callbacks arrive off the main thread for a submitted load.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        getProgressDialog(SquareProActivity.this).dismiss();
                                    } catch (Exception e2) {
                                        e2.printStackTrace();
                                    }
                                    handleLoadFailure(SquareProActivity.this);
                                }
                            });
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // The transformed bitmap becomes a new colored overlay, added
                                    // on the main thread.
                                    setStickerColorType(SquareProActivity.this, "colored");
                                    accessAddStickerView(SquareProActivity.this, "", "", resource);
                                }
                            });
                            return false;
                        }
                    })
                    .submit();

        }

    }

    /**
     * Rebuilds backgroundItems from scratch: a colour item first, then one pattern item per row of
     * BackgroundPatterns.patterns. Picking a colour clears the background image and paints that
     * colour. Picking a pattern tiles the decoded resource with REPEAT on both axes.
     */
    public final void populateBackgrounds(int normalColor, int selectedColor) {
        backgroundItems.clear();

        backgroundItems.add(new ColorBackgroundItem(new PatternBackgroundItem.OnBackgroundSelectedListener() {
            @Override
            public void onBackgroundSelected(int color) {
                // Clearing the image removes the blurred picture, so the colour set behind it
                // shows.
                getBackgroundImage(SquareProActivity.this).setImageBitmap(null);
                getBackgroundImage(SquareProActivity.this).setBackgroundColor(color);
            }
        }, normalColor, selectedColor));
        for (int[] patternIds : BackgroundPatterns.patterns) {
            backgroundItems.add(new PatternBackgroundItem(patternIds, new PatternBackgroundItem.OnBackgroundSelectedListener() {

                @Override
                public void onBackgroundSelected(int pattern) {
                    getBackgroundImage(SquareProActivity.this).setImageBitmap(null);

                    Bitmap bitmap = BitmapFactory.decodeResource(getResources(), pattern);
                    BitmapDrawable tile = new BitmapDrawable(bitmap);
                    Shader.TileMode mode = Shader.TileMode.REPEAT;
                    tile.setTileModeXY(mode, mode);
                    // setBackground exists from API 16; older versions use setBackgroundDrawable.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        getBackgroundImage(SquareProActivity.this).setBackground(tile);
                    } else {
                        getBackgroundImage(SquareProActivity.this).setBackgroundDrawable(tile);
                    }
                }
            }, normalColor, selectedColor, true, true));
        }
    }

    /**
     * Nothing happens when a drag starts.
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    /**
     * Hooks the text tool's tab, style, shadow and colour buttons and the sticker panel arrow to
     * onClick.
     */
    public final void initTextControls() {
        // Each id must exist in the layout, since findViewById's result is used without a check.
        // actionButton was found in initViews before this runs.
        int[] ids = {R.id.lay_fonts_control, R.id.lay_fonts_style, R.id.lay_fonts_Spacing, R.id.lay_fonts_Curve,
                R.id.lay_colors_control, R.id.lay_shadow_control, R.id.lay_backgnd_control, R.id.lay_controls_control,
                R.id.btnItalicFont, R.id.btnBoldFont, R.id.btnCenterFont, R.id.btnRightFont, R.id.btnUnderlineFont,
                R.id.btnCapitalFont, R.id.btnAlignMentFont, R.id.btnShadowRight, R.id.btnShadowBottom,
                R.id.btnShadowLeft, R.id.btnShadowTop, R.id.btnEditControlColor, R.id.btnEditControlBg,
                R.id.btnEditControlShadowColor};
        for (int id : ids) {
            findViewById(id).setOnClickListener(this);
        }
        actionButton.setOnClickListener(this);
    }

    /**
     * Finds the background, photo and effect panels and hooks their buttons to onClick.
     */
    public final void initBackgroundControls() {
        // btnApply is found here; stickerScrollView clicks it after each adjustment.
        backgroundLayout2 = (LinearLayout) findViewById(R.id.lay_photo_options);
        colorShowLayout = (LinearLayout) findViewById(R.id.lay_photo);
        addStickerLabel = (TextView) findViewById(R.id.txt_addSticker);
        borderLayout = (RelativeLayout) findViewById(R.id.lay_frame_overlay);
        btnApply = (ImageButton) findViewById(R.id.btn_apply);
        findViewById(R.id.btnLayoutEffect).setOnClickListener(this);
        findViewById(R.id.btnLayoutFilter).setOnClickListener(this);
        findViewById(R.id.btn_bckprass).setOnClickListener(this);
    }

    /**
     * Finds the image sticker panel and hooks its arrow to onClick.
     */
    public final void initStickerControls() {
        // imagePanel is found here, and onBackPressed, showImagePanel, hideImagePanel and
        // stickerScrollView read it. btnImagePanel was found earlier in initViews.
        imagePanel = (LinearLayout) findViewById(R.id.lay_image_controls);
        btnImagePanel.setOnClickListener(this);
    }

    /**
     * Starting state: the layers panel and the tool panels stay hidden until their buttons open
     * them.
     */
    public final void setDefaultState() {
        frameContainer.setVisibility(View.GONE);
        stickerPanelLayout.setVisibility(View.GONE);
        imagePanelLayout.setVisibility(View.GONE);
        effectsPanel.setVisibility(View.GONE);
        filterPanel.setVisibility(View.GONE);
        backgroundLayout2.setVisibility(View.GONE);
        colorShowLayout.setVisibility(View.GONE);
    }

    /**
     * Same pattern as the other highlight methods, with colorsTabLabel marked selected.
     */
    public void highlightColorsTab() {
        fontsTabLabel.setTextColor(getResources().getColor(R.color.tabtextcolor_normal));
        controlsTabLabel.setTextColor(getResources().getColor(R.color.tabtextcolor_normal));
        styleTabLabel.setTextColor(getResources().getColor(R.color.tabtextcolor_normal));
        shadowTabLabel.setTextColor(getResources().getColor(R.color.tabtextcolor_normal));
        spacingTabLabel.setTextColor(getResources().getColor(R.color.tabtextcolor_normal));
        curveTabLabel.setTextColor(getResources().getColor(R.color.tabtextcolor_normal));
        colorsTabLabel.setTextColor(getResources().getColor(R.color.tabtextcolor_selected));
        bgTabLabel.setTextColor(getResources().getColor(R.color.tabtextcolor_normal));
    }

    /**
     * Puts an effect result on the effect layer; the layer's opacity bar decides whether it shows.
     */
    public final void setEffectBitmap(Bitmap bitmap) {
        effectImage.setImageBitmap(bitmap);
    }

    /**
     * These static getters return the given activity's field as it is.
     */
    public static View getHighlightedView(SquareProActivity activity) {
        return activity.highlightedView;
    }

    public static int getShadowTabIndex(SquareProActivity activity) {
        return activity.shadowTabIndex;
    }

    public static ImageView getBackgroundImage(SquareProActivity activity) {
        return activity.backgroundImage;
    }

    public static RelativeLayout getShadowLayout2(SquareProActivity activity) {
        return activity.layoutShadow2;
    }

    public static Animation getSlideInAnimation(SquareProActivity activity) {
        return activity.slideInAnimation;
    }

    public static RelativeLayout getAddStickerLayout(SquareProActivity activity) {
        return activity.addStickerLayout;
    }

    public static SeekBar getTextAlphaSeekBar(SquareProActivity activity) {
        return activity.textAlphaSeekBar;
    }

    public static SeekBar getShadowSeekBar(SquareProActivity activity) {
        return activity.shadowSeekBar;
    }

    public static SeekBar getOpacitySeekBar(SquareProActivity activity) {
        return activity.opacitySeekBar;
    }

    public static RelativeLayout getCanvasLayout(SquareProActivity activity) {
        return activity.canvasLayout;
    }

    public static String getOutputPath(SquareProActivity activity) {
        return activity.shareImagePath;
    }

    public static boolean setSaveSucceeded(SquareProActivity activity, boolean value) {
        activity.saveSucceeded = value;
        return value;
    }
}
