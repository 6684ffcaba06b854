package com.bririza.instafit.nocrop.instasquare.profilephoto.coverphoto.squarephoto.editor;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.bririza.instafit.nocrop.instasquare.profilephoto.coverphoto.squarephoto.R;
import com.bririza.instafit.nocrop.instasquare.profilephoto.coverphoto.squarephoto.activity.BaseActivity;
import app.adapter.ImageSelectAdapter;
import com.bririza.instafit.nocrop.instasquare.profilephoto.coverphoto.squarephoto.adapter.OverlayAdapter;
import com.bririza.instafit.nocrop.instasquare.profilephoto.coverphoto.squarephoto.layers.AsyncCallback;
import layers.BitmapUtils;
import com.bririza.instafit.nocrop.instasquare.profilephoto.coverphoto.squarephoto.listener.OnToolbarListener;
import com.bririza.instafit.nocrop.instasquare.profilephoto.coverphoto.squarephoto.listener.OnViewTouchListener;
import com.bririza.instafit.nocrop.instasquare.profilephoto.coverphoto.squarephoto.overlay.OverlayView;
import com.bririza.instafit.nocrop.instasquare.profilephoto.coverphoto.squarephoto.text.StickerView;
import com.bririza.instafit.nocrop.instasquare.profilephoto.coverphoto.squarephoto.text.TextInfo;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import uz.shift.colorpicker.LineColorPicker;

/**
 * Editor screen. Stickers and overlays are children of stickerContainer, and "selected" throughout
 * means a child whose border is visible.
 */
public class SquareProActivity extends BaseActivity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener,
        OnToolbarListener, AsyncCallback, OnViewTouchListener, OverlayView.OnUpdateSticker, StickerView.OnItemSelected {
    /**
     * Static, so shared by every instance of this activity and kept after it is destroyed until
     * reassigned.
     */
    public static ImageView previewImage;
    public static FrameLayout frameContainer;
    /**
     * Holds the StickerView and OverlayView items. Every loop below returns early when it is null.
     */
    public static RelativeLayout stickerContainer;
    public ScrollView scrollView;
    public ImageView toolIcon;
    public ImageView menuIcon;
    public ImageView optionIcon;
    public TextView bgControlLabel;
    public ImageView controlIcon;
    public ImageView panelIcon;
    public TextView colorsControlLabel;
    public ImageView modeIcon;
    public ImageView tabIcon;
    public TextView effectTextLabel;
    public ImageView actionIcon;
    public TextView filterTextLabel;
    public TextView fontsControlLabel;
    public TextView shadowControlLabel;
    public ImageView ivShadowTabChange;
    public TextView textControlsLabel;
    public ImageButton stickerPanelButton;
    public TextView fontSpacingLabel;
    public ImageButton imagePanelButton;
    public TextView fontStyleLabel;
    public String backgroundName;
    public ImageButton btnBack;
    public TextView fontCurveLabel;
    public TextView textTabLabel;
    public LinearLayout optionsBar;
    public TextView stickerTabLabel;
    public TextView imageTabLabel;
    public TextView effectTabLabel;
    public TextView bgTabLabel;
    public ProgressDialog progressDialog;
    public TextView blurTabLabel;
    public SeekBar mainSeekBar;
    public SeekBar alphaSeekBar;
    public SeekBar shadowSeekBar;
    public SeekBar letterSpacingSeekBar;
    public SeekBar blurSeekBar;
    public LinearLayout colorPanel;
    public SeekBar rotateSeekBar;
    public LinearLayout layFontsSpacing;
    public LinearLayout imagePanel;
    public SeekBar sizeSeekBar;
    public LinearLayout effectLayout;
    public SeekBar stickerAlphaSeekBar;
    public Animation fadeAnimation;
    public LinearLayout filterLayout;
    public SeekBar stickerHueSeekBar;
    public SeekBar blurAmountSeekBar;
    public LinearLayout stickerPanel;
    public LinearLayout effectOptionsPanel;
    public File imageFile;
    public RelativeLayout stickerPanelLayout;
    public RelativeLayout imagePanelLayout;
    public LineColorPicker textColorPicker;
    public LineColorPicker borderColorPicker;
    public ImageView textIcon;
    public ImageView stickerIcon;
    public ImageView imageIcon;
    public ImageView effectIcon;
    public ImageView bgIcon;
    public ImageView blurIcon;
    public RelativeLayout editorLayout;
    public RelativeLayout controlsLayout;
    public LinearLayout colorContainer;
    public RelativeLayout layoutShadow1;
    public FrameLayout patternColorContainer;
    public RelativeLayout layoutShadow2;
    public ImageSelectAdapter imageSelectAdapter;
    public RelativeLayout contentLayout;
    public RelativeLayout blurLayout;
    public RelativeLayout optionsLayout;
    public boolean editingText = false;
    /**
     * Both colours start white and change only through applyTextColor when a matching item is
     * selected.
     */
    public int borderColor = Color.parseColor("#ffffff");
    public int textColor = Color.parseColor("#ffffff");
    /**
     * Horizontal shadow offset shared by all stickers. It starts at 0 and moves in steps of 4.
     */
    public int shadowOffset = 0;
    public String overlayName = "";
    public String fontPath = "";
    /**
     * Weak references, so the list does not keep fragments alive.
     */
    public List<WeakReference<Fragment>> fragmentRefs = new ArrayList<>();
    public float shadowValue = 0.0F;

    /**
     * Only stickers whose border is currently showing are touched; the rest keep their state. The
     * same selection rule applies in the next three methods.
     */
    public final void clearStickerBorders() {
        RelativeLayout layout = stickerContainer;
        if (layout != null) {
            int count = layout.getChildCount();
            for (int i = 0; i < count; i++) {
                View view = stickerContainer.getChildAt(i);
                if (view instanceof StickerView) {
                    StickerView stickerView = (StickerView) view;
                    if (stickerView.getBorderVisibility()) {
                        stickerView.clearBorder();
                    }
                }
            }
        }
    }

    public final void showStickerBorders() {
        RelativeLayout layout = stickerContainer;
        if (layout != null) {
            int count = layout.getChildCount();
            for (int i = 0; i < count; i++) {
                View view = stickerContainer.getChildAt(i);
                if (view instanceof StickerView) {
                    StickerView stickerView = (StickerView) view;
                    if (stickerView.getBorderVisibility()) {
                        stickerView.showBorder();
                    }
                }
            }
        }
    }

    public final void enableStickerEdit() {
        RelativeLayout layout = stickerContainer;
        if (layout != null) {
            int count = layout.getChildCount();
            for (int i = 0; i < count; i++) {
                View view = stickerContainer.getChildAt(i);
                if (view instanceof StickerView) {
                    StickerView stickerView = (StickerView) view;
                    if (stickerView.getBorderVisibility()) {
                        stickerView.enableEdit();
                    }
                }
            }
        }
    }

    public final void disableStickerEdit() {
        RelativeLayout layout = stickerContainer;
        if (layout != null) {
            int count = layout.getChildCount();
            for (int i = 0; i < count; i++) {
                View view = stickerContainer.getChildAt(i);
                if (view instanceof StickerView) {
                    StickerView stickerView = (StickerView) view;
                    if (stickerView.getBorderVisibility()) {
                        stickerView.disableEdit();
                    }
                }
            }
        }
    }

    /**
     * Each call lowers shadowOffset by 4 and pushes the new total to every selected sticker, so
     * three calls from 0 leave -12. The change builds up across calls, has no lower bound, and
     * still happens when no sticker is selected.
     */
    public final void decreaseShadowOffset() {
        RelativeLayout layout = stickerContainer;
        if (layout != null) {
            shadowOffset -= 4;
            int count = layout.getChildCount();
            for (int i = 0; i < count; i++) {
                View view = stickerContainer.getChildAt(i);
                if (view instanceof StickerView) {
                    StickerView stickerView = (StickerView) view;
                    if (stickerView.getBorderVisibility()) {
                        stickerView.setLeftRightShadow(shadowOffset);
                    }
                }
            }
        }
    }

    /**
     * Uses the shadowValue field, so callers must store the new value there before calling. Only
     * selected stickers change.
     */
    public final void applyStickerShadow() {
        RelativeLayout layout = stickerContainer;
        if (layout != null) {
            int count = layout.getChildCount();
            for (int i = 0; i < count; i++) {
                View view = stickerContainer.getChildAt(i);
                if (view instanceof StickerView) {
                    StickerView stickerView = (StickerView) view;
                    if (stickerView.getBorderVisibility()) {
                        stickerView.applyShadow(shadowValue);
                    }
                }
            }
        }
    }

    /**
     * Static accessors take the activity explicitly. The setters return the value they store.
     */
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

    public static void applyTabIndex(SquareProActivity activity, int index) {
        activity.applyTab(index);
    }

    public static String setFontPath(SquareProActivity activity, String path) {
        activity.fontPath = path;
        return path;
    }

    public static void applyFont(SquareProActivity activity, String path) {
        activity.applyFontPath(path);
    }

    public static String setBackgroundName(SquareProActivity activity, String name) {
        activity.backgroundName = name;
        return name;
    }

    public final void editLastTextSticker() {
        editingText = true;
        RelativeLayout layout = stickerContainer;
        // Only the last child, the topmost view, is checked. On an empty container getChildAt(-1)
        // returns null, so nothing opens, but editingText has already been set to true.
        if (layout != null && layout.getChildAt(layout.getChildCount() - 1) instanceof StickerView) {
            RelativeLayout container = stickerContainer;
            TextInfo textInfo = ((StickerView) container.getChildAt(container.getChildCount() - 1))
                    .getTextInfo();
            colorPanel.setVisibility(View.GONE);
            stickerPanelLayout.setVisibility(View.GONE);
            imagePanelLayout.setVisibility(View.GONE);
            showTextDialog(textInfo);
        }
    }

    // Empty listeners keep taps on these controls from reaching the views underneath.
    public final void setPanelClickListeners() {
        // setOnClickListener also makes each view clickable, which is why it consumes the tap.
        colorPanel.setOnClickListener(new View.OnClickListener() {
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

    public final void bindViews() {
        btnBack = findViewById(R.id.btn_bck1);
        // The activity itself handles the back button through onClick.
        btnBack.setOnClickListener(this);
        textControlsLabel = findViewById(R.id.txt_text_controls);
        fontsControlLabel = findViewById(R.id.txt_fonts_control);
        fontStyleLabel = findViewById(R.id.txt_fonts_Style);
        layFontsSpacing = (LinearLayout) findViewById(R.id.lay_fonts_Spacing);
        fontSpacingLabel = findViewById(R.id.txt_fonts_Spacing);
        fontCurveLabel = findViewById(R.id.txt_fonts_curve);
        colorsControlLabel = findViewById(R.id.txt_colors_control);
        shadowControlLabel = findViewById(R.id.txt_shadow_control);
        bgControlLabel = findViewById(R.id.txt_bg_control);
        effectTextLabel = findViewById(R.id.txtEffectText);
        filterTextLabel = findViewById(R.id.txtFilterText);
        effectLayout = findViewById(R.id.layoutEffectView);
        filterLayout = findViewById(R.id.layoutFilterView);
        ivShadowTabChange = findViewById(R.id.btnShadowTabChange);
        layoutShadow1 = findViewById(R.id.layoutShadow1);
        layoutShadow2 = findViewById(R.id.layoutShadow2);
        textTabLabel = findViewById(R.id.bt_text);
        stickerTabLabel = findViewById(R.id.bt_sticker);
        imageTabLabel = findViewById(R.id.bt_image);
        effectTabLabel = findViewById(R.id.bt_effect);
        bgTabLabel = findViewById(R.id.bt_bg);
        blurTabLabel = findViewById(R.id.bt_blur);
        blurLayout = findViewById(R.id.rl_blur);
        textIcon = findViewById(R.id.b0);
        stickerIcon = findViewById(R.id.b1);
        imageIcon = findViewById(R.id.b2);
        effectIcon = findViewById(R.id.b3);
        bgIcon = findViewById(R.id.b4);
        blurIcon = findViewById(R.id.b6);
        colorContainer = findViewById(R.id.color_container);
        patternColorContainer = findViewById(R.id.pattern_color_container);
        // Toggles between the two shadow panels.
        ivShadowTabChange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only index values 0 and 1 switch panels. Any other value leaves both shadow
                // layouts unchanged.
                if (getTabIndex(SquareProActivity.this) == 0) {
                    mapTabIndex(SquareProActivity.this, 1);
                    getShadowLayout2(SquareProActivity.this).setVisibility(View.VISIBLE);
                    getShadowLayout1(SquareProActivity.this).setVisibility(View.GONE);
                } else if (getTabIndex(SquareProActivity.this) == 1) {
                    mapTabIndex(SquareProActivity.this, 0);
                    getShadowLayout1(SquareProActivity.this).setVisibility(View.VISIBLE);
                    getShadowLayout2(SquareProActivity.this).setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Finalizers run first so that objects freed by them can be reclaimed by the collection that
     * follows. Both gc calls are only requests, and the runtime may skip them.
     */
    public void forceGarbageCollection() {
        System.runFinalization();
        Runtime.getRuntime().gc();
        System.gc();
    }

    public final void hideColorContainer() {
        // Looks the view up again if bindViews has not run yet, so this can be called before
        // binding.
        if (colorContainer == null) {
            colorContainer = (LinearLayout) findViewById(R.id.color_container);
        }
        // INVISIBLE keeps the container's space in the layout, so the views around it do not
        // shift.
        colorContainer.setVisibility(View.INVISIBLE);
    }

    public final void openStickerPanel() {
        // Starts an animation with a 500 ms duration but no property change, then switches to the
        // up-arrow background.
        stickerPanelButton.animate().setDuration(500).start();
        stickerPanelButton.setBackgroundResource(R.drawable.textlib_up);
        // The sticker panel is hidden before the fade starts.
        stickerPanel.setVisibility(View.GONE);
        stickerPanelLayout.startAnimation(fadeAnimation);
        stickerPanelLayout.requestLayout();
        stickerPanelLayout.postInvalidate();
        // Posted so the scroll runs on a later message, after the visibility change and layout
        // request above have been queued.
        stickerPanelLayout.post(new Runnable() {
            @Override
            public void run() {
                stickerScrollView(getSelectedView(SquareProActivity.this));
            }
        });
    }

    public final void hideSidePanel() {
        if (frameContainer.getVisibility() == View.VISIBLE) {
            // Slides the panel left by its right coordinate, for example -1080 for a right edge at
            // 1080, which moves its right edge to the parent's left.
            frameContainer.animate()
                    .translationX(-frameContainer.getRight())
                    .setDuration(200)
                    .setInterpolator(new AccelerateInterpolator())
                    .start();
            // The 200 ms delay matches the slide duration, so the panel is hidden only once it is
            // off screen. The Handler is tied to the calling thread's looper. Calling again during
            // the slide posts a second hide, because the panel is still VISIBLE.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    frameContainer.setVisibility(View.GONE);
                    previewImage.setVisibility(View.VISIBLE);
                }
            }, 200);
        }
    }

    public final void openImagePanel() {
        imagePanelButton.animate().setDuration(500).start();
        imagePanelButton.setBackgroundResource(R.drawable.textlib_up);
        // The fade starts here before the image panel is hidden, the reverse of the sticker panel
        // order.
        imagePanelLayout.startAnimation(fadeAnimation);
        imagePanel.setVisibility(View.GONE);
        imagePanelLayout.requestLayout();
        imagePanelLayout.postInvalidate();
        // Same deferred scroll as the sticker panel, run after the image panel's layout request.
        imagePanelLayout.post(new Runnable() {
            @Override
            public void run() {
                stickerScrollView(getSelectedView(SquareProActivity.this));
            }
        });
    }

    public final void initOverlayRecycler() {
        imageSelectAdapter = new ImageSelectAdapter(this, BitmapUtils.overlayItems);
        RecyclerView overlaysRecycler = findViewById(R.id.overlay_recylr);
        overlaysRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        overlaysRecycler.setHasFixedSize(true);
        overlaysRecycler.setAdapter(imageSelectAdapter);
        overlaysRecycler.a(new OverlayAdapter(this, new OverlayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // Overlay drawables are named o1, o2, ... in item order.
                setOverlayName(SquareProActivity.this, "o" + (position + 1));
                SquareProActivity activity = SquareProActivity.this;
                // Resources.getIdentifier returns 0 when no drawable has that name, so a position
                // beyond the last drawable passes 0 on as the resource id.
                setOverlayResId(activity,
                        activity.getResources()
                        .getIdentifier(getOverlayName(SquareProActivity.this), "drawable",
                        SquareProActivity.this.getPackageName()));
            }
        }));
    }

    /**
     * Colours only selected items, meaning those whose border is showing. A selected StickerView
     * takes it as text colour and an OverlayView as overlay colour. The stored colour and its
     * picker change only when such an item exists.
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
                    if (overlay.getBorderVisbilty()) {
                        overlay.setColor(color);
                        borderColor = color;
                        borderColorPicker.setSelectedColor(color);
                    }
                }
            }
        }
    }

    /**
     * Requires stickerContainer to be non-null. Only selected stickers change, and the chosen
     * shadow colour is not stored in a field.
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
     * Selecting an overlay loads its alpha and hue into the two sticker sliders before the panels
     * close. Touching any view other than an overlay or sticker hides only the sticker panel.
     */
    public final void onCanvasTouch(View v, MotionEvent event) {
        boolean isOverlay = v instanceof OverlayView;
        if (isOverlay) {
            OverlayView overlay = (OverlayView) v;
            stickerAlphaSeekBar.setProgress(overlay.getAlphaProg());
            stickerHueSeekBar.setProgress(overlay.getHueProg());
        } else {
            stickerPanelLayout.setVisibility(View.GONE);
        }
        // Overlays and text stickers both close all three bottom panels, so only one editing
        // surface stays open.
        if (isOverlay) {
            colorPanel.setVisibility(View.GONE);
            imagePanelLayout.setVisibility(View.GONE);
            stickerPanelLayout.setVisibility(View.GONE);
        }
        if (v instanceof StickerView) {
            colorPanel.setVisibility(View.GONE);
            imagePanelLayout.setVisibility(View.GONE);
            stickerPanelLayout.setVisibility(View.GONE);
        }
    }
}
