/*
 * Lists the noise level bands (Item rows with a code, title and detail) and highlights the row
 * that matches the smoothed level read from GaugeState.smoothedX. Binding a row fills its text and
 * starts a Timer. Every 100 ms, on the UI thread, that timer compares the row's position with the
 * band index: the matching row takes the highlight color and every other row turns black.
 * levelColor maps a level to that band index and stores it in the adapter-wide levelIndex, so all
 * rows share one band and only one position can match it at a time.
 */
package com.raldeza.meter.soundmeter212.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.glaukeslabs.hoot.R;
import com.raldeza.meter.soundmeter212.model.Item;
import com.raldeza.meter.soundmeter212.viewdecibel.GaugeState;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class NotificationAdapter extends RecyclerView.Adapter {
    private ArrayList<Item> items;
    private Context context;

    /**
     * Both fields are shared by every row's timer: levelIndex is written by each levelColor call,
     * and activeIndex copies it at the start of each tick.
     */
    private int activeIndex;
    private int levelIndex;

    public NotificationAdapter(ArrayList<Item> items, Context context) {
        this.items = items;
        this.context = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    @NonNull
    public NotificationViewHolder inflateViewHolder(@NonNull final ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_notifi, parent, false);

        return new NotificationViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
        bindItem((NotificationViewHolder) holder, position);
    }

    public void bindItem(@NonNull final NotificationViewHolder holder, final int position) {
        // Concatenating with "" turns code into text for setText.
        holder.decibelText.setText(items.get(position).code + "");
        holder.decibelSubText.setText(items.get(position).title);
        holder.titleText.setText(items.get(position).detail);

        // Called for its side effect, which sets levelIndex from the current level before the
        // row's first tick; the returned color is discarded.
        levelColor(GaugeState.smoothedX);

        // Every 100 ms, highlight the row matching the current level band. A rebound row first
        // stops the timer of its previous position.
        if (holder.timer != null) {
            holder.timer.cancel();
        }
        // Each bound row gets its own Timer thread, kept in the holder so the next bind of that
        // holder can cancel it.
        final Timer timer = new Timer();
        holder.timer = timer;
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Once the rows are cleared, as Close does, the timer stops.
                        if (position >= items.size()) {
                            timer.cancel();
                            return;
                        }
                        // levelIndex changes only in levelColor, which runs at bind time and in
                        // the highlighted row's branch below, so the band moves as that row
                        // recolors.
                        activeIndex = levelIndex;

                        if (activeIndex == position) {
                            holder.titleText.setTextColor(levelColor(GaugeState.smoothedX));
                            holder.decibelSubText.setTextColor(levelColor(GaugeState.smoothedX));
                            holder.decibelText.setTextColor(levelColor(GaugeState.smoothedX));
                        } else {
                            // Rows outside the current band are reset to black on every tick.
                            holder.titleText.setTextColor(context.getResources().getColor(R.color.colorBlack));
                            holder.decibelSubText.setTextColor(context.getResources().getColor(R.color.colorBlack));
                            holder.decibelText.setTextColor(context.getResources().getColor(R.color.colorBlack));
                        }
                    }
                });
            }
        };
        // Runs with no start delay and then every 100 ms, until the row is rebound or cleared.
        timer.schedule(task, 0, 100);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class NotificationViewHolder extends RecyclerView.ViewHolder {
        private TextView decibelText, titleText, decibelSubText;
        /**
         * The Timer started by the latest bind of this holder, or null before the first bind.
         */
        private Timer timer;

        public NotificationViewHolder(@NonNull View itemView) {
            super(itemView);
            decibelText = itemView.findViewById(R.id.txtdBDialog);
            decibelSubText = itemView.findViewById(R.id.txtdBDialog2);
            titleText = itemView.findViewById(R.id.txtTitle);
        }
    }

    // Stores the row index of the level band in levelIndex and returns the highlight color
    private int levelColor(float level) {
        // Bands are 10 units wide from 19 up and are numbered in reverse: 18.9 gives 11, 55.0
        // gives 7, and 119 or more gives 0. Every band returns the same color resource, so only
        // levelIndex differs between them.
        if (level < 19f) {
            levelIndex = 11;
            return context.getResources().getColor(R.color.colorSeekbarDrak);
        } else if (level < 29f) {
            levelIndex = 10;
            return context.getResources().getColor(R.color.colorSeekbarDrak);
        } else if (level < 39f) {
            levelIndex = 9;
            return context.getResources().getColor(R.color.colorSeekbarDrak);
        } else if (level < 49f) {
            levelIndex = 8;
            return context.getResources().getColor(R.color.colorSeekbarDrak);
        } else if (level < 59f) {
            levelIndex = 7;
            return context.getResources().getColor(R.color.colorSeekbarDrak);
        } else if (level < 69f) {
            levelIndex = 6;
            return context.getResources().getColor(R.color.colorSeekbarDrak);
        } else if (level < 79f) {
            levelIndex = 5;
            return context.getResources().getColor(R.color.colorSeekbarDrak);
        } else if (level < 89f) {
            levelIndex = 4;
            return context.getResources().getColor(R.color.colorSeekbarDrak);
        } else if (level < 99f) {
            levelIndex = 3;
            return context.getResources().getColor(R.color.colorSeekbarDrak);
        } else if (level < 109f) {
            levelIndex = 2;
            return context.getResources().getColor(R.color.colorSeekbarDrak);
        } else if (level < 119f) {
            levelIndex = 1;
            return context.getResources().getColor(R.color.colorSeekbarDrak);
        } else {
            levelIndex = 0;
            return context.getResources().getColor(R.color.colorSeekbarDrak);
        }
    }

}
