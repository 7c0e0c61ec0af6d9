/*
 * Shows saved sound measurements (Config records) as RecyclerView rows, each with share, copy and
 * delete actions. onCreateViewHolder inflates a row into a HistoryViewHolder that caches its
 * views, and onBindViewHolder fills the row and attaches the click listeners. Share draws the row
 * into a bitmap for a share chooser, and copy puts a text summary on the clipboard. Delete asks
 * for confirmation, then removes the record from the database and from the list given to the
 * constructor. saveScreenshot separately writes a layout to a JPEG file and asks the media scanner
 * to index it.
 */
package com.raldeza.meter.soundmeter212.adapter;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.glaukeslabs.hoot.R;
import com.raldeza.meter.soundmeter212.model.Config;
import com.raldeza.meter.soundmeter212.storage.SoundMeterDatabase;

import java.io.File;
import java.io.FileOutputStream;
import java.text.DecimalFormat;
import java.util.ArrayList;

public class HistoryAdapter extends RecyclerView.Adapter {
    /**
     * Held by reference, not copied, so a confirmed delete also removes the record from the
     * caller's list.
     */
    private ArrayList<Config> records;
    private Context context;
    /**
     * Set by each saveScreenshot call to the same fixed file path.
     */
    private String imagePath;

    /**
     * Buttons of the most recently opened confirm dialog; each delete click reassigns them.
     */
    private TextView okButton, cancelButton;

    public HistoryAdapter(ArrayList<Config> records, Context context) {
        this.records = records;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    /**
     * attachToRoot is false because the RecyclerView adds the row to its parent itself, while
     * passing the parent still applies its layout params.
     */
    public HistoryViewHolder inflateViewHolder(final ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_history, parent, false);

        return new HistoryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        bindItem((HistoryViewHolder) holder, i);
    }

    /**
     * The listeners capture both the record and the index i as they were at bind time; copy uses
     * the captured record, while delete looks the record up again by i.
     */
    public void bindItem(final HistoryViewHolder holder, final int i) {
        final Config record = records.get(i);

        holder.dateText.setText(record.date);
        holder.timeText.setText(record.time);
        holder.periodText.setText(record.runTime);
        // Drops everything up to and including the last colon and keeps what follows: "Level:
        // Loud" becomes " Loud", leading space included, and a title with no colon is shown whole.
        String noise = record.title.replaceAll(".+:", "");
        holder.noiseText.setText(noise);

        // Always one decimal place, rounded half-even, with no leading zero below 1: 63.47 shows
        // as "63.5" and 0.5 as ".5".
        DecimalFormat dec = new DecimalFormat("####.0");
        holder.minText.setText(dec.format(record.minValue) + " MIN");
        holder.avgText.setText(dec.format(record.avgValue) + " AVG");
        holder.maxText.setText(dec.format(record.maxValue) + " MAX");

        // The color follows the average. For example, 49.9 is green, 50 to just under 79 is orange,
        // and 79 and up is red.
        if (record.avgValue < 50.0f) {
            holder.noiseText.setTextColor(context.getResources().getColor(R.color.colorGreen));
        } else if (record.avgValue >= 50.0f && record.avgValue < 79.0f) {
            holder.noiseText.setTextColor(context.getResources().getColor(R.color.colorOrange));
        } else {
            holder.noiseText.setTextColor(context.getResources().getColor(R.color.colorRed));
        }

        holder.shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hide the action icons so they don't appear in the shared image
                holder.shareButton.setVisibility(View.GONE);
                holder.copyButton.setVisibility(View.GONE);
                holder.deleteButton.setVisibility(View.GONE);

                // The bitmap takes the layout's current size in pixels, and RGB_565 keeps no alpha
                // channel.
                Bitmap bitmap = Bitmap.createBitmap(holder.layoutView.getWidth(), holder.layoutView.getHeight(), Bitmap.Config.RGB_565);
                Canvas canvas = new Canvas(bitmap);
                // Drawing happens in the same call, right after the visibility change, so the
                // hidden icons are left out of the bitmap.
                holder.layoutView.draw(canvas);

                // Writes the bitmap to the shared image store and returns its content URI as a
                // string, or null when the image could not be stored; then nothing is shared.
                String path = MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap, "title", null);
                if (path != null) {
                    Uri screenshotUri = Uri.parse(path);

                    Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                    sharingIntent.setType("image/*");
                    sharingIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    sharingIntent.putExtra(Intent.EXTRA_STREAM, screenshotUri);
                    sharingIntent.putExtra(Intent.EXTRA_SUBJECT, context.getResources().getString(R.string.app_name));

                    context.startActivity(Intent.createChooser(sharingIntent, context.getResources().getString(R.string.share_with)));
                }

                // Runs whether or not the image was stored, so the row's icons come back in both
                // cases.
                holder.shareButton.setVisibility(View.VISIBLE);
                holder.copyButton.setVisibility(View.VISIBLE);
                holder.deleteButton.setVisibility(View.VISIBLE);
            }
        });

        holder.copyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager clipboard = (ClipboardManager) context
                        .getSystemService(Context.CLIPBOARD_SERVICE);
                // The text uses the full title and the raw float values, not the trimmed label and
                // one-decimal text shown in the row, with one labeled field per line.
                ClipData clip = ClipData.newPlainText("Clip",
                        context.getResources().getString(R.string.date_of_measurement) + " " + record.date + "\n"
                                + context.getResources().getString(R.string.time_of_measurement) + " " + record.time + "\n"
                                + context.getResources().getString(R.string.measurement_period) + " " + record.runTime + "\n"
                                + context.getResources().getString(R.string.noise_levels) + " " + record.title + "\n"
                                + context.getResources().getString(R.string.min) + " " + record.minValue + "\n"
                                + context.getResources().getString(R.string.AVG) + " " + record.avgValue + "\n"
                                + context.getResources().getString(R.string.max) + " " + record.maxValue);

                clipboard.setPrimaryClip(clip);

                Toast.makeText(context, context.getResources().getString(R.string.title_copy), Toast.LENGTH_SHORT).show();
            }
        });

        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new dialog is built on each click, and both its OK and Cancel handlers close
                // it.
                final Dialog dialog = new Dialog(context);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_confirm);
                // The window is widened to the full width and sized to the height of its content.
                dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                cancelButton = dialog.findViewById(R.id.txtCancelConfirm);
                okButton = dialog.findViewById(R.id.txtOKConfirm);
                cancelButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

                okButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SoundMeterDatabase database = new SoundMeterDatabase(context);
                        // Deletes by the index captured at bind time; the notifyDataSetChanged
                        // below rebinds every row, so later clicks capture updated indices.
                        database.deleteRecord(records.get(i));

                        // remove(Object) drops the first element equal to this record.
                        records.remove(records.get(i));
                        notifyDataSetChanged();
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });
    }

    @Override
    public int getItemCount() {
        return records.size();
    }

    /**
     * Looks up each row's views once, when the row is created, so binding only has to set their
     * content.
     */
    public class HistoryViewHolder extends RecyclerView.ViewHolder {
        private TextView dateText, timeText, periodText, noiseText, minText, maxText, avgText;
        private LinearLayout layoutView;
        private ImageView copyButton, shareButton, deleteButton;

        public HistoryViewHolder(@NonNull View itemView) {
            super(itemView);
            dateText = itemView.findViewById(R.id.txtDate);
            timeText = itemView.findViewById(R.id.txtTime);
            periodText = itemView.findViewById(R.id.txtTimeMeter);
            noiseText = itemView.findViewById(R.id.txtNotifiMeter);
            minText = itemView.findViewById(R.id.txtMIN);
            maxText = itemView.findViewById(R.id.txtMAX);
            avgText = itemView.findViewById(R.id.txtAVG);
            copyButton = itemView.findViewById(R.id.imgCopyHistory);
            shareButton = itemView.findViewById(R.id.imgShareMeter);
            deleteButton = itemView.findViewById(R.id.imgDelete);
            layoutView = itemView.findViewById(R.id.llViewMeter);
        }
    }

    // Saves the layout as a 1080 px high JPEG in Pictures/ShareViewMeter and returns its path, or
    // null when it could not be written
    String saveScreenshot(LinearLayout rootView) {
        // The folder under the public Pictures directory is created, along with any missing
        // parents, when it is absent.
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "/ShareViewMeter");
        if (!dir.exists())
            dir.mkdirs();

        // The name is fixed, so each save replaces the previous image.
        imagePath = dir.getPath() + File.separator + "img_meter" + ".jpg";
        // The drawing cache renders the layout, and it is turned off and freed only after the
        // scaled bitmap exists.
        rootView.setDrawingCacheEnabled(true);
        rootView.buildDrawingCache();
        Bitmap bitmap = Bitmap.createBitmap(rootView.getDrawingCache());

        // Height is fixed at 1080 and width keeps the aspect ratio: a 720 by 360 layout gives 1080
        // * 2.0 = 2160 by 1080, and the true flag filters while scaling.
        Bitmap resizedBitmap = Bitmap.createScaledBitmap(
                bitmap, (int) Math.abs(1080 * ((float) bitmap.getWidth() / bitmap.getHeight())), 1080, true);
        rootView.setDrawingCacheEnabled(false);
        rootView.destroyDrawingCache();

        FileOutputStream fileOutputStream = null;
        File file = new File(imagePath);
        try {
            // An existing file is deleted first so the new image replaces it.
            if (file.exists()) {
                file.delete();
            }

            fileOutputStream = new FileOutputStream(file);
            // JPEG at quality 100; the stream is flushed and closed before the scanner is told
            // about the file.
            resizedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
            fileOutputStream.flush();
            fileOutputStream.close();
            // From KitKat on, a scan request for the folder is sent, while older versions get a
            // media-mounted broadcast for the whole external storage root instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                Intent in = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                in.setData(Uri.fromFile(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "/ShareViewMeter")));
                context.sendBroadcast(in);
            } else {
                context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://" + Environment.getExternalStorageDirectory())));
            }

            // Both branches are followed by a scan request for the saved file itself.
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(imagePath))));
        } catch (Exception e) {
            // On a write failure the stream is closed and no path is returned.
            e.printStackTrace();
            try {
                if (fileOutputStream != null) {
                    fileOutputStream.close();
                }
            } catch (Exception ignored) {
            }
            return null;
        }
        return imagePath;
    }
}
