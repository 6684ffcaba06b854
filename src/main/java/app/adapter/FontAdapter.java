/*
 * Fills a grid with font samples. The first fontNames.length cells preview fonts from the assets
 * font folder, and any cells after them preview downloaded files that also exist in the app's font
 * folder. getView reuses each cell through a holder stored in the view tag, sets its typeface and
 * colours the selected cell. It also sets a click that reports the chosen font name and position
 * through the callback. setCallback must run before any cell is tapped, because the click handler
 * calls the callback without a null check.
 */
package app.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.callback.FontCallback;

import com.bririza.instafit.nocrop.instasquare.profilephoto.coverphoto.squarephoto.R;
import com.bririza.instafit.nocrop.instasquare.profilephoto.coverphoto.squarephoto.utils.Configure;
import com.bririza.instafit.nocrop.instasquare.profilephoto.coverphoto.squarephoto.utils.PreferenceClass;

import java.io.File;
import java.util.ArrayList;

public class FontAdapter extends BaseAdapter {

    public final String[] fontNames;
    public int selectedPosition = -1;
    public Activity activity;
    /**
     * Number of cells. It starts at fontNames.length, so the downloaded-file branch in getView
     * runs only if count is raised above that and downloadedFiles is set.
     */
    public int count;
    public FontCallback<ArrayList<String>, Integer, String, Activity> callback;
    /**
     * Downloaded fonts. Index 0 maps to the cell right after the last asset font.
     */
    public File[] downloadedFiles;

    public class FontViewHolder {
        public ImageView downloadIcon;
        public ProgressBar progressBar;
        public TextView textView;

        public FontViewHolder() {
        }
    }

    public FontAdapter(Activity activity, String[] fontNames) {
        this.activity = activity;
        this.fontNames = fontNames;
        new PreferenceClass(this.activity);
        this.count = fontNames.length;
    }

    public void setCallback(FontCallback<ArrayList<String>, Integer, String, Activity> callback) {
        this.callback = callback;
    }

    @Override
    public int getCount() {
        return this.count;
    }

    @Override
    public Object getItem(int position) {
        return 0;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        FontViewHolder holder;
        if (view == null) {
            // The holder saved in the tag lets a recycled cell skip the findViewById lookups.
            view = ((LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.fonts_text_grid, null);
            holder = new FontViewHolder();
            holder.textView = (TextView) view.findViewById(R.id.grid_text);
            holder.downloadIcon = (ImageView) view.findViewById(R.id.txtDownloadFont);
            holder.progressBar = (ProgressBar) view.findViewById(R.id.downloadProgress);
            view.setTag(holder);
        } else {
            holder = (FontViewHolder) view.getTag();
        }
        // A recycled cell may still carry another row's state, so the progress bar, text colour
        // and icon are reset on every bind.
        holder.progressBar.setVisibility(View.INVISIBLE);
        // The layout's sample label, which rows 0 to 24 show.
        holder.textView.setText("Text");
        if (position < this.fontNames.length) {
            holder.downloadIcon.setVisibility(View.GONE);
            if (position == 0) {
                // Cell 0 always previews the system default typeface instead of an asset font.
                holder.textView.setTypeface(Typeface.DEFAULT);
            } else {
                try {
                    // From cell 25 on, the label shows the font's file name instead of the sample
                    // word.
                    if (position > 24) {
                        holder.textView.setText(this.fontNames[position]);
                    }
                    // The typeface comes from the assets path font/ plus the name. Any exception
                    // while loading it is caught and ignored.
                    holder.textView.setTypeface(Typeface.createFromAsset(this.activity.getAssets(), "font/" + this.fontNames[position]));
                } catch (Exception e) {
                }
            }
        } else {
            // Offset into downloadedFiles: with 30 asset fonts, cell 32 reads downloadedFiles[2].
            int itemPosition = position - this.fontNames.length;
            if (this.downloadedFiles != null) {
                File file = this.downloadedFiles[itemPosition];
                String absolutePath = file.getAbsolutePath();
                // Keeps the text after the last slash, so a path ending in /sample.ttf gives
                // sample.ttf. That name is then looked up in the font folder under the app's file
                // dir, not at the file's own path.
                String fileName = absolutePath.substring(absolutePath.lastIndexOf("/") + 1);
                File fontDir = new File(Configure.getFileDir(this.activity).getPath() + File.separator + "font/");
                File fontFile = new File(fontDir.getPath() + "/" + fileName);
                holder.textView.setText(fileName);
                if (fontFile.exists()) {
                    holder.downloadIcon.setVisibility(View.GONE);
                    try {
                        // A file the platform cannot read as a font throws a RuntimeException, and
                        // the cell falls back to the default typeface.
                        holder.textView.setTypeface(Typeface.createFromFile(fontFile));
                    } catch (RuntimeException e) {
                        holder.textView.setTypeface(Typeface.DEFAULT);
                    }
                }
            }
        }
        holder.textView.setTextColor(this.activity.getResources().getColor(R.color.black));
        // The text was reset to black first so a recycled cell loses an earlier highlight. The
        // selected colour applies only once selectedPosition is zero or more.
        if (this.selectedPosition >= 0 && position == this.selectedPosition) {
            holder.textView.setTextColor(this.activity.getResources().getColor(R.color.crop_selected_color));
        }
        // Hides the download icon for every cell, whatever branch ran above.
        holder.downloadIcon.setVisibility(View.GONE);
        holder.textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (position < FontAdapter.this.fontNames.length) {
                    // An asset font reports its file name and the cell position; the list argument
                    // is always null.
                    FontAdapter.this.callback.bind(null, position, FontAdapter.this.fontNames[position], FontAdapter.this.activity);
                    return;
                }
                int itemPosition = position - FontAdapter.this.fontNames.length;
                if (FontAdapter.this.downloadedFiles != null) {
                    File file = FontAdapter.this.downloadedFiles[itemPosition];
                    String absolutePath = file.getAbsolutePath();
                    String fileName = absolutePath.substring(absolutePath.lastIndexOf("/") + 1);
                    File fontDir = new File(Configure.getFileDir(FontAdapter.this.activity).getPath() + File.separator + "font/");
                    // A downloaded font is reported only when its file is present in the font
                    // folder; otherwise the tap does nothing.
                    if (new File(fontDir.getPath() + "/" + fileName).exists()) {
                        FontAdapter.this.callback.bind(null, position, fileName, FontAdapter.this.activity);
                    }
                }
            }
        });
        return view;
    }
}
