package com.bririza.instafit.nocrop.instasquare.profilephoto.coverphoto.squarephoto.editor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import com.bririza.instafit.nocrop.instasquare.profilephoto.coverphoto.squarephoto.R;
import com.bririza.instafit.nocrop.instasquare.profilephoto.coverphoto.squarephoto.activity.BaseActivity;
import com.bririza.instafit.nocrop.instasquare.profilephoto.coverphoto.squarephoto.utils.PreferenceClass;
import com.bririza.instafit.nocrop.instasquare.profilephoto.coverphoto.squarephoto.view.GridLine;
import app.adapter.BackgroundSelectAdapter;
import app.adapter.ImageSelectAdapter;
import layers.LayersFragment;
import layers.Marker;
import layers.ViewIdGenerator;
import squarekit.lib.photo.editor.app.core.shared.common.listener.OnToolbarListener;
import squarekit.lib.photo.editor.app.core.shared.common.listener.OnViewTouchListener;
import squarekit.lib.photo.editor.app.core.shared.common.overlay.OverlayView;
import squarekit.lib.photo.editor.app.core.shared.common.sticker.StickerView;
import squarekit.lib.photo.editor.app.core.shared.common.sticker.TextInfo;
import squarekit.lib.photo.editor.app.core.shared.common.utils.DpUtils;

/**
 * Editor screen. onClick dispatches the buttons of the bottom toolbar, the tool panels and the
 * text-style tabs by view id.
 */
public class SquareProActivity extends BaseActivity implements
         View.OnClickListener,
        SeekBar.OnSeekBarChangeListener, OnViewTouchListener, Marker,
        OnToolbarListener, OverlayView.OnOverlayListener,
        StickerView.OnStickerListener {

    public ImageSelectAdapter editorController;

    public ImageView backgroundImage, overlayImage, flipImageView, btnAlignment;
    /**
     * Static fields are shared by every instance of this activity and reachable without a
     * reference to one. The same holds for instance, frameContainer, stickerLayer and finalBitmap.
     */
    public static ImageView previewImage;
    public static SquareProActivity instance;
    public RelativeLayout backgroundRelLayout, centerRelLayout, capitalRelLayout, alignRelLayout, curveRelLayout, addTextLayout;
    public ScrollView scrollView;
    /**
     * Null until one of the up/down buttons copies selectedView into it.
     */
    public View highlightedView = null;
    public LinearLayout colorLayout, colorShowLayout, emojiPanelLayout, colorPanel, textPanel, imagePanel, backgroundPanel, backgroundLayout2, effectPanel2, filterPanel2, shadowControlsPanel, controlsPanel, backgroundControlsPanel, borderPanel, curveFontsLayout, borderPanelLayout, colorOpacityLayout, addStickerLayout, bottomBarLayout;

    public TextView btnEffect;
    public RelativeLayout capital, imagePanelLayout, backgroundLayout, cropLayout, centerLayout, bottomPanelLayout, blurLayout, canvasLayout, layoutShadow2;
    public GridLine gridLine;
    public Bitmap sourceBitmap;
    public Bitmap resultBitmap;

    public View selectedView;
    public ImageView btnSwatch2, btnSwatch3, backgroundIconView, artworkIconView, cameraStickerButton, addTextIcon;
    /**
     * Radius handed to blurBitmap by the blur button.
     */
    public int blurRadius = 12;

    public PreferenceClass preferences;

    public static FrameLayout frameContainer;
    public static RelativeLayout stickerLayer;
    public BackgroundSelectAdapter canvasView;
    public FrameLayout backgroundSelectPanel;
    public RelativeLayout layTouchOutSide, layBackgroundColor, layColorOpacity, fragmentContainer;
    public LayersFragment cropController;
    /**
     * Set by Done to the capture as it was before addWatermark reassigned resultBitmap.
     */
    public static Bitmap finalBitmap;
    public Animation slideInAnimation, fadeAnimation;
    /**
     * Vertical scroll target used by btn_bck1.
     */
    public int scrollOffset;
    public TextView blurLabel, artworkLabel, backgroundLabel, artworkTabLabel, layoutFilterTabLabel, layoutEffectTabLabel, spacingTabLabel, colorTabLabel;
    public TextView controlText, colorOpacityText, addStickerTextColorLabel, addTextLabel, addStickerLabel;

    @Override
    public void onClick(View v) {
        // Case labels must be compile-time constants, so this switch compiles only while the R.id
        // fields are final.
        switch (v.getId()) {


            // Same panel reset as lay_remove.
            case R.id.center_rel:
                colorPanel.setVisibility(View.GONE);
                cropLayout.setVisibility(View.GONE);
                gridLine.setVisibility(View.GONE);
                colorShowLayout.setVisibility(View.GONE);
                backgroundLayout2.setVisibility(View.GONE);
                hideAllPanels();

                break;


            case R.id.btnImgBackground:
                requestGalleryPermission();

                break;

            // The camera-sticker and take-picture buttons both go through
            // requestPickerPermission().
            case R.id.btnImgCameraSticker:
                requestPickerPermission();

                break;

            case R.id.btnTakePicture:
                requestPickerPermission();

                break;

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

                // This check must follow the one above, which may just have set colorShowLayout to
                // GONE. Net result: colorShowLayout is always VISIBLE after both checks.
                // addStickerLabel stays visible only when colorShowLayout was already visible and
                // addStickerLayout was not.
                if (colorShowLayout.getVisibility()==View.GONE){
                    colorShowLayout.setVisibility(View.VISIBLE);
                    addStickerLabel.setVisibility(View.GONE);
                }else{
                    addStickerLabel.setVisibility(View.VISIBLE);
                }
                // Unlike the other tool buttons, this one does not hide colorShowLayout, so the
                // state set above survives.
                blurLayout.setVisibility(View.GONE);
                backgroundSelectPanel.setVisibility(View.GONE);
                colorPanel.setVisibility(View.GONE);
                cropLayout.setVisibility(View.GONE);
                backgroundLayout2.setVisibility(View.GONE);
                imagePanelLayout.setVisibility(View.GONE);

                resetPanels();
                resetTabColors();
                // The highlight comes after resetPanels() and resetTabColors(), so those calls
                // cannot override it. It reads resources through the static instance, which must
                // be set by the time this runs.
                cameraStickerButton.setColorFilter(instance.getResources().getColor(R.color.color_add_btn));
                addStickerTextColorLabel.setTextColor(getResources().getColor(R.color.color_add_btn));

                break;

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
                colorPanel.setVisibility(View.GONE);
                cropLayout.setVisibility(View.GONE);
                backgroundLayout2.setVisibility(View.GONE);
                imagePanelLayout.setVisibility(View.GONE);
                colorShowLayout.setVisibility(View.GONE);

                resetPanels();
                resetTabColors();
                addTextIcon.setColorFilter(instance.getResources().getColor(R.color.color_add_btn));
                addTextLabel.setTextColor(getResources().getColor(R.color.color_add_btn));
                // No text info: start a new text sticker
                openTextDialog((TextInfo) null);

                break;
            case R.id.btnItalicFont:
                enableStickerEdit();
                break;

            case R.id.btnBoldFont:
                hideTextBorders();
                break;

            case R.id.btnCenterFont:
                showStickerBorders();
                break;

            case R.id.btnRightFont:
                alignTextRight();
                break;

            case R.id.btnUnderlineFont:
                toggleUnderline();
                break;

            case R.id.btnCapitalFont:
                clearStickerBorders();
                break;
            case R.id.btnAlignMentFont:
                disableStickerEdit();
                break;

            case R.id.lay_dupliText:
                if (stickerLayer != null) {
                    // count is read once before the loop. Copies appended by addView land at
                    // indices >= count and are not visited again. Existing children keep their
                    // indices because addView appends.
                    int count = stickerLayer.getChildCount();
                    for (int i = 0; i < count; ++i) {
                        View stkrView = stickerLayer.getChildAt(i);
                        if (stkrView instanceof StickerView) {
                            StickerView stkrTxt = (StickerView) stkrView;
                            if (stkrTxt.getBorderVisibility()) {
                                StickerView stickerView = new StickerView(this);
                                stickerLayer.addView(stickerView);
                                clearBorders();
                                stickerView.setTextInfo(
                                        stkrTxt.getTextInfo(), false);
                                // The copy takes canvasLayout's current width and height as its
                                // canvas size.
                                stickerView.setCanvasSize(
                                        canvasLayout.getWidth(),
                                        canvasLayout.getHeight());
                                // The copy gets a newly generated id rather than the original's.
                                stickerView.setId(ViewIdGenerator.generateId());
                                stickerView.setOnStickerListener((StickerView.OnStickerListener) this);
                                // Set after clearBorders(), so that call cannot undo it and the
                                // copy is left as the bordered sticker.
                                stickerView.setBorderVisibility(true);
                            }
                        }
                    }
                }
                break;
            case R.id.lay_dupliStkr:
                if (stickerLayer != null) {
                    int count = stickerLayer.getChildCount();
                    for (int i = 0; i < count; ++i) {
                        stickerLayer.getChildAt(i);
                    }
                }
                break;
            case R.id.lay_remove:
                colorPanel.setVisibility(View.GONE);
                cropLayout.setVisibility(View.GONE);
                gridLine.setVisibility(View.GONE);
                colorShowLayout.setVisibility(View.GONE);
                backgroundLayout2.setVisibility(View.GONE);
                hideAllPanels();
                break;

            case R.id.btn_bckprass:
                adjustScrollPosition();
                onBackPressed();
                break;

            case R.id.btn_layControls:
                showThirdTutorial();
                adjustScrollPosition();
                clearBorders();
                if (imagePanelLayout.getVisibility() == View.VISIBLE) {
                    imagePanelLayout.startAnimation(fadeAnimation);
                    imagePanelLayout.setVisibility(View.GONE);

                }
                if (cropLayout.getVisibility() == View.VISIBLE) {
                    cropLayout.startAnimation(fadeAnimation);
                    cropLayout.setVisibility(View.GONE);

                }
                // Toggles the layers panel. When it is GONE it is refreshed, shown and slid back
                // in. When it is shown it slides out to the left and is then hidden.
                if (frameContainer.getVisibility() == View.GONE) {
                    previewImage.setVisibility(View.GONE);
                    cropController.refreshLayers();
                    frameContainer.setVisibility(View.VISIBLE);

                    // Translation is relative to the laid-out position. With a getLeft() of 0,
                    // this returns the panel to its resting place after a slide-out left it at a
                    // negative translationX.
                    int target_x = frameContainer.getLeft();
                    frameContainer.animate().translationX(target_x).setDuration(200)
                            .setInterpolator(new DecelerateInterpolator()).start();
                } else {
                    frameContainer.setVisibility(View.VISIBLE);
                    // Example: left 0 and right 300 give translationX -300, which places the panel
                    // at x -300..0, fully past its parent's left edge. Whatever the left is, the
                    // right edge lands at x 0.
                    int target_x = -frameContainer.getRight();
                    frameContainer.animate().translationX(target_x).setDuration(200)
                            .setInterpolator(new AccelerateInterpolator()).start();
                    // Hide the panel once the slide-out animation has finished
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            frameContainer.setVisibility(View.GONE);
                            previewImage.setVisibility(View.VISIBLE);

                        }
                    }, 200);

                }


                break;

            case R.id.lay_edit:
                openTextEditor();
                break;
            // Each of these tab branches sets exactly one of seven panels to VISIBLE and the rest
            // to GONE. The seven are backgroundPanel, borderPanel, curveFontsLayout, colorLayout,
            // shadowControlsPanel, backgroundControlsPanel and controlsPanel. A new panel has to
            // be added to every branch.
            case R.id.lay_colors_control:
                backgroundPanel.setVisibility(View.GONE);
                borderPanel.setVisibility(View.GONE);
                curveFontsLayout.setVisibility(View.GONE);
                colorLayout.setVisibility(View.VISIBLE);
                shadowControlsPanel.setVisibility(View.GONE);

                backgroundControlsPanel.setVisibility(View.GONE);
                controlsPanel.setVisibility(View.GONE);
                highlightColorsTab();
                break;
            case R.id.lay_backgnd_control:
                backgroundPanel.setVisibility(View.GONE);
                borderPanel.setVisibility(View.GONE);
                curveFontsLayout.setVisibility(View.GONE);
                colorLayout.setVisibility(View.GONE);
                shadowControlsPanel.setVisibility(View.GONE);
                backgroundControlsPanel.setVisibility(View.VISIBLE);
                controlsPanel.setVisibility(View.GONE);

                selectColorTab();
                break;
            case R.id.lay_fonts_control:
                backgroundPanel.setVisibility(View.VISIBLE);
                borderPanel.setVisibility(View.GONE);
                curveFontsLayout.setVisibility(View.GONE);
                colorLayout.setVisibility(View.GONE);
                shadowControlsPanel.setVisibility(View.GONE);
                backgroundControlsPanel.setVisibility(View.GONE);
                controlsPanel.setVisibility(View.GONE);
                highlightSecondTab();
                break;

            // This is the only tab that leaves all seven panels GONE.
            case R.id.lay_fonts_style:
                borderPanel.setVisibility(View.GONE);
                curveFontsLayout.setVisibility(View.GONE);
                backgroundPanel.setVisibility(View.GONE);
                colorLayout.setVisibility(View.GONE);
                shadowControlsPanel.setVisibility(View.GONE);
                backgroundControlsPanel.setVisibility(View.GONE);
                controlsPanel.setVisibility(View.GONE);
                highlightThirdTab();
                break;
            case R.id.lay_fonts_Curve:
                borderPanel.setVisibility(View.GONE);
                curveFontsLayout.setVisibility(View.VISIBLE);
                backgroundPanel.setVisibility(View.GONE);
                colorLayout.setVisibility(View.GONE);
                shadowControlsPanel.setVisibility(View.GONE);
                backgroundControlsPanel.setVisibility(View.GONE);
                controlsPanel.setVisibility(View.GONE);
                highlightCurveTab();
                break;
            case R.id.lay_fonts_Spacing:
                borderPanel.setVisibility(View.VISIBLE);
                curveFontsLayout.setVisibility(View.GONE);
                backgroundPanel.setVisibility(View.GONE);
                colorLayout.setVisibility(View.GONE);
                shadowControlsPanel.setVisibility(View.GONE);
                backgroundControlsPanel.setVisibility(View.GONE);
                controlsPanel.setVisibility(View.GONE);
                highlightSpacingTab();
                break;
            case R.id.lay_shadow_control:
                backgroundPanel.setVisibility(View.GONE);
                borderPanel.setVisibility(View.GONE);
                curveFontsLayout.setVisibility(View.GONE);
                colorLayout.setVisibility(View.GONE);
                shadowControlsPanel.setVisibility(View.VISIBLE);
                backgroundControlsPanel.setVisibility(View.GONE);
                controlsPanel.setVisibility(View.GONE);
                selectPatternTab();

                break;

            case R.id.lay_controls_control:
                backgroundPanel.setVisibility(View.GONE);
                borderPanel.setVisibility(View.GONE);
                curveFontsLayout.setVisibility(View.GONE);
                colorLayout.setVisibility(View.GONE);
                shadowControlsPanel.setVisibility(View.GONE);
                backgroundControlsPanel.setVisibility(View.GONE);
                controlsPanel.setVisibility(View.VISIBLE);
                highlightFirstTab();
                break;

            // Two-way switch between colorOpacityLayout and borderPanelLayout. The highlighted
            // label colour follows whichever one is visible.
            case R.id.lay_controlStkr:
                colorOpacityLayout.setVisibility(View.GONE);
                borderPanelLayout.setVisibility(View.VISIBLE);
                controlText.setTextColor(getResources().getColor(R.color.crop_selected_color));
                colorOpacityText.setTextColor(getResources().getColor(R.color.titlecolorbtn));
                break;
            case R.id.lay_colorOpacity:
                colorOpacityLayout.setVisibility(View.VISIBLE);
                borderPanelLayout.setVisibility(View.GONE);
                controlText.setTextColor(getResources().getColor(R.color.titlecolorbtn));
                colorOpacityText.setTextColor(getResources().getColor(R.color.crop_selected_color));
                break;


            case R.id.btn_bck1:
                scrollView.smoothScrollTo(0, scrollOffset);
                break;
            case R.id.select_backgnd:
                hideSidePanel();
                // Toggle: shows the background picker with the slide-in animation, or hides it
                // with the fade animation.
                if (backgroundSelectPanel.getVisibility() != View.VISIBLE) {
                    backgroundSelectPanel.setVisibility(View.VISIBLE);
                    backgroundSelectPanel.startAnimation(slideInAnimation);
                } else {
                    backgroundSelectPanel.setVisibility(View.GONE);
                    backgroundSelectPanel.startAnimation(fadeAnimation);
                }
                blurLayout.setVisibility(View.GONE);
                colorPanel.setVisibility(View.GONE);
                cropLayout.setVisibility(View.GONE);
                imagePanelLayout.setVisibility(View.GONE);
                colorShowLayout.setVisibility(View.GONE);
                resetPanels();
                backgroundLabel.setTextColor(getResources().getColor(R.color.color_add_btn));

                resetTabColors();
                backgroundIconView.setColorFilter(instance.getResources().getColor(R.color.color_add_btn));


                break;

            case R.id.select_blur:
                // The black background colour is drawn behind the image, so it shows wherever the
                // blurred bitmap does not cover the view.
                backgroundImage.setBackgroundColor(Color.parseColor("#000000"));
                // Recomputed from sourceBitmap on every tap, using blurRadius (12 as initialised).
                backgroundImage.setImageBitmap(blurBitmap(this,sourceBitmap, blurRadius));
                blurLayout.setVisibility(View.VISIBLE);
                colorPanel.setVisibility(View.GONE);
                cropLayout.setVisibility(View.GONE);
                imagePanelLayout.setVisibility(View.GONE);
                colorShowLayout.setVisibility(View.GONE);
                backgroundSelectPanel.setVisibility(View.GONE);

                resetPanels();

                resetTabColors();
                btnSwatch2.setColorFilter(instance.getResources().getColor(R.color.color_add_btn));
                blurLabel.setTextColor(getResources().getColor(R.color.color_add_btn));

                break;

            case R.id.select_artwork:
                adjustScrollPosition();

                clearBorders();
                hideSidePanel();
                blurLayout.setVisibility(View.GONE);
                backgroundSelectPanel.setVisibility(View.GONE);
                colorPanel.setVisibility(View.GONE);
                cropLayout.setVisibility(View.GONE);

                backgroundLayout2.setVisibility(View.GONE);
                imagePanelLayout.setVisibility(View.GONE);
                colorShowLayout.setVisibility(View.GONE);

                openArtworkPanel();
                resetPanels();
                resetTabColors();
                artworkIconView.setColorFilter(instance.getResources().getColor(R.color.color_add_btn));
                artworkLabel.setTextColor(getResources().getColor(R.color.color_add_btn));

                break;

            case R.id.select_effect:
                adjustScrollPosition();

                clearBorders();
                hideSidePanel();
                // Same toggle for colorPanel: slide in when hidden, fade when hidden again.
                if (colorPanel.getVisibility() != View.VISIBLE) {
                    colorPanel.setVisibility(View.VISIBLE);
                    colorPanel.startAnimation(slideInAnimation);
                } else {
                    colorPanel.setVisibility(View.GONE);
                    colorPanel.startAnimation(fadeAnimation);
                }
                blurLayout.setVisibility(View.GONE);
                backgroundSelectPanel.setVisibility(View.GONE);
                cropLayout.setVisibility(View.GONE);
                backgroundLayout2.setVisibility(View.GONE);
                imagePanelLayout.setVisibility(View.GONE);
                colorShowLayout.setVisibility(View.GONE);


                resetPanels();
                resetTabColors();
                btnSwatch3.setColorFilter(instance.getResources().getColor(R.color.color_add_btn));
                btnEffect.setTextColor(getResources().getColor(R.color.color_add_btn));

                break;

            case R.id.btnLayoutEffect:
                filterPanel2.setVisibility(View.GONE);
                effectPanel2.setVisibility(View.VISIBLE);
                layoutEffectTabLabel.setTextColor(getResources().getColor(R.color.tabtextcolor_selected));
                layoutFilterTabLabel.setTextColor(getResources().getColor(R.color.tabtextcolor_normal));

                break;

            case R.id.btnLayoutFilter:
                effectPanel2.setVisibility(View.GONE);
                filterPanel2.setVisibility(View.VISIBLE);
                layoutEffectTabLabel.setTextColor(getResources().getColor(R.color.tabtextcolor_normal));
                layoutFilterTabLabel.setTextColor(getResources().getColor(R.color.tabtextcolor_selected));

                break;

            case R.id.btn_done:
                hideSidePanel();
                adjustScrollPosition();
                colorPanel.setVisibility(View.GONE);
                cropLayout.setVisibility(View.GONE);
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
                if (cropLayout.getVisibility() == View.VISIBLE) {
                    cropLayout.startAnimation(fadeAnimation);
                    cropLayout.setVisibility(View.GONE);

                }
                gridLine.setVisibility(View.GONE);
                // Runs after the grid, the tool panels and the sticker borders are hidden above.
                // Anything of those that lies inside alignRelLayout is therefore not drawn into
                // the result, and restoring any of them before this line changes the capture.
                resultBitmap = captureView(alignRelLayout);

                // The bar is made visible only for this snapshot and set INVISIBLE again below.
                // The cache is read while caching is enabled, because
                // setDrawingCacheEnabled(false) destroys it.
                bottomBarLayout.setVisibility(View.VISIBLE);
                bottomBarLayout.setDrawingCacheEnabled(true);
                // getDrawingCache() returns null for a view with zero width or height, and
                // Bitmap.createBitmap would then throw. The bar must therefore have been laid out
                // before Done is tapped.
                Bitmap mainBitmap = Bitmap.createBitmap(bottomBarLayout.getDrawingCache());

                bottomBarLayout.setDrawingCacheEnabled(false);

                bottomBarLayout.setVisibility(View.INVISIBLE);

                // Copies the reference before the watermark step, so the static finalBitmap keeps
                // the capture as taken, while resultBitmap is reassigned to whatever addWatermark
                // returns. Moving this below the watermark call would make both fields point to
                // the returned bitmap.
                finalBitmap = resultBitmap;
                // Stamp the watermark unless ads or the watermark have been removed
                if(!preferences.getBoolean("isAdsDisabled",false) && !preferences.getBoolean("removeWatermark",false)) {
                    resultBitmap = DpUtils.addWatermark(resultBitmap, mainBitmap);
                }

                // Called last, after resultBitmap and finalBitmap hold their finished values, so
                // any work started from the permission result sees the completed images.
                requestStoragePermission();
                break;

            case R.id.btnColorBackgroundPic:
                showColorDialog(false);
                break;


            case R.id.btnEditControlColor:
                showTextColorDialog(false);
                break;
            case R.id.btnEditControlBg:
                showColorPicker(false);
                break;
            case R.id.btnEditControlShadowColor:

                showShadowColorDialog(false);
                break;

            // Saves the current selection into highlightedView. Then it opens openImagePanel()
            // when imagePanel is visible and showStickerPanel2() otherwise.
            case R.id.btn_up_down1:
                highlightedView = selectedView;
                adjustScrollPosition();
                imagePanelLayout.requestLayout();
                imagePanelLayout.postInvalidate();
                if (imagePanel.getVisibility() == View.VISIBLE) {
                    openImagePanel();
                } else {
                    showStickerPanel2();
                }
                break;

            // Saves the current selection into highlightedView. Then it opens openStickerPanel()
            // when addStickerLayout is visible and showStickerPanel() otherwise.
            case R.id.btn_up_down:
                highlightedView = selectedView;
                adjustScrollPosition();
                cropLayout.requestLayout();
                cropLayout.postInvalidate();
                if (addStickerLayout.getVisibility() == View.VISIBLE) {
                    openStickerPanel();
                } else {
                    showStickerPanel();
                }
                break;

            case R.id.btnShadowRight:
                shiftShadowRight();
                break;
            case R.id.btnShadowBottom:
                increaseShadowOffset();
                break;
            case R.id.btnShadowLeft:
                decreaseShadowOffset();
                break;
            case R.id.btnShadowTop:
                shiftShadowUp();
                break;


        }
    }

}
