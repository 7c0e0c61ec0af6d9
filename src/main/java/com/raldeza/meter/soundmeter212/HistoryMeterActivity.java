/*
 * Shows saved meter records as a vertical list. On creation it binds the layout, loads every
 * record from SoundMeterDatabase once and hands that list to a HistoryAdapter on the RecyclerView.
 * The back image returns to the previous screen.
 */
package com.raldeza.meter.soundmeter212;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.glaukeslabs.hoot.R;
import com.raldeza.meter.soundmeter212.adapter.HistoryAdapter;
import com.raldeza.meter.soundmeter212.ads.MyBaseActivityWithAds;
import com.raldeza.meter.soundmeter212.model.Config;
import com.raldeza.meter.soundmeter212.storage.SoundMeterDatabase;

import java.util.ArrayList;

public class HistoryMeterActivity extends MyBaseActivityWithAds implements View.OnClickListener{
    private RecyclerView recyc;
    private ArrayList<Config> history = new ArrayList<>();
    private HistoryAdapter historyAdapter;
    private SoundMeterDatabase db;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history_meter);
        findViews();
        initRecyclerView();
    }

    private void findViews() {
        recyc = findViewById(R.id.recycHistory);
    }

    /**
     * Records are read only here, during onCreate, so entries stored while this screen is open do
     * not appear until it is created again. getDatabase is called on the helper before the read.
     */
    private void initRecyclerView() {
        db = new SoundMeterDatabase(this);
        db.getDatabase();
        history = db.getAllRecords();
        historyAdapter = new HistoryAdapter(history,this);
        LinearLayoutManager manager = new LinearLayoutManager(getApplicationContext());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyc.setLayoutManager(manager);
        recyc.setAdapter(historyAdapter);
    }

    @Override
    public void onClick(View view) {
        // Only the back image is handled; clicks on any other view are ignored.
        switch (view.getId())
        {
            case R.id.imgBackHistory:
                onBackPressed();
                break;
        }
    }
}
