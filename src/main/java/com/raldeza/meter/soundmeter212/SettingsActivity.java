/*
 * Lets the user view and change three meter preferences through PrefsHelper: a keep-on switch, an
 * elapsed-time switch and an update interval picked from a popup menu. onCreate binds the views,
 * attaches the switch listeners and then loads the stored values into the controls, so each later
 * change is written straight back to preferences. The interval is stored twice, as a label string
 * for display and as an integer, and the integer is also set on MeterSettings.
 */
package com.raldeza.meter.soundmeter212;

import android.os.Bundle;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.SwitchCompat;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.glaukeslabs.hoot.R;
import com.raldeza.meter.soundmeter212.ads.MyBaseActivityWithAds;
import com.raldeza.meter.soundmeter212.model.MeterSettings;
import com.raldeza.meter.soundmeter212.prefs.PrefKeys;
import com.raldeza.meter.soundmeter212.prefs.PrefsHelper;

public class SettingsActivity extends MyBaseActivityWithAds implements View.OnClickListener {
    private TextView txtSecond;
    private SwitchCompat stKeepOn,stElapsed;
    private String textSecond;
    private boolean keepOn,showElapsed;
    /**
     * Labels for the three interval choices. Each is shown followed by the localized word for
     * second and saved under TEXT_SPEED_DB_KEY.
     */
    private final String one_second = "1",
            two_second  = "2",
            four_tenths_second = "0.4";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        findViews();
        clicks();
        // Runs after clicks(), so when setChecked changes a switch's current state it fires that
        // switch's listener, which only writes the same value back.
        getPrefs();
    }

    private void findViews() {
        txtSecond = findViewById(R.id.txtSecond);
        stKeepOn = findViewById(R.id.stKeepOn);
        stElapsed = findViewById(R.id.stElapsed);
    }

    private void clicks() {
        // Each switch writes its new checked state to preferences as soon as it changes; there is
        // no separate save step.
        stKeepOn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    PrefsHelper.putBoolean(getApplication(), PrefKeys.KEEP_ON_KEY, true);
                } else {
                    PrefsHelper.putBoolean(getApplication(), PrefKeys.KEEP_ON_KEY, false);
                }
            }
        });

        // This switch is stored under HIDE_KEY, which getPrefs reads with a default of true when
        // it is unset.
        stElapsed.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    PrefsHelper.putBoolean(getApplication(),PrefKeys.HIDE_KEY,true);
                } else {
                    PrefsHelper.putBoolean(getApplication(),PrefKeys.HIDE_KEY,false);
                }
            }
        });
    }

    private void getPrefs() {
        keepOn = PrefsHelper.getBoolean(getApplication(), PrefKeys.KEEP_ON_KEY,false);
        stKeepOn.setChecked(keepOn);
        showElapsed = PrefsHelper.getBoolean(getApplication(), PrefKeys.HIDE_KEY,true);
        stElapsed.setChecked(showElapsed);
        // When no label is stored, the screen shows the two-second choice.
        textSecond = PrefsHelper.getString(getApplication(),PrefKeys.TEXT_SPEED_DB_KEY,two_second);
        txtSecond.setText(textSecond + " " + getResources().getString(R.string.second));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imgBackSetting:
                onBackPressed();
                break;
            // Opens the interval menu anchored to the tapped image.
            case R.id.imgSelectSecond:
                showPopupMenu(view);
            default:
                break;
        }
    }

    private void showPopupMenu(View view) {
        PopupMenu popupMenu = new PopupMenu(this,view);
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                // Each choice updates the label and stores the label text. It also stores an
                // integer equal to the seconds times 100 (1 gives 100, 2 gives 200, 0.4 gives 40)
                // and sets the same integer on MeterSettings.
                switch (menuItem.getItemId())
                {
                    case R.id.iOneSecond:
                        textSecond = one_second;
                        txtSecond.setText(textSecond + " " + getResources().getString(R.string.second));
                        PrefsHelper.putInt(getApplicationContext(),PrefKeys.SPEED_DB_KEY,100);
                        PrefsHelper.putString(getApplicationContext(),PrefKeys.TEXT_SPEED_DB_KEY,textSecond);
                        MeterSettings.getInstance().setSpeed(100);
                        break;

                    case R.id.iTwoSecond:
                        textSecond = two_second;
                        txtSecond.setText(textSecond + " " + getResources().getString(R.string.second));
                        PrefsHelper.putInt(getApplicationContext(),PrefKeys.SPEED_DB_KEY,200);
                        PrefsHelper.putString(getApplicationContext(),PrefKeys.TEXT_SPEED_DB_KEY,textSecond);
                        MeterSettings.getInstance().setSpeed(200);
                        break;

                    case R.id.iDecibelSecond:
                        textSecond = four_tenths_second;
                        txtSecond.setText(textSecond + " " + getResources().getString(R.string.second));
                        PrefsHelper.putInt(getApplicationContext(),PrefKeys.SPEED_DB_KEY,40);
                        PrefsHelper.putString(getApplicationContext(),PrefKeys.TEXT_SPEED_DB_KEY,textSecond);
                        MeterSettings.getInstance().setSpeed(40);
                        break;

                    // Any other item id falls back to the one-second setting, 100.
                    default:
                        textSecond = one_second;
                        txtSecond.setText(textSecond + " " + getResources().getString(R.string.second));
                        PrefsHelper.putInt(getApplicationContext(),PrefKeys.SPEED_DB_KEY,100);
                        PrefsHelper.putString(getApplicationContext(),PrefKeys.TEXT_SPEED_DB_KEY,textSecond);
                        MeterSettings.getInstance().setSpeed(100);
                        break;

                }
                // Returning false reports the click as not consumed; the new values are already
                // written above.
                return false;
            }
        });
        // Items come from menu_second. Their ids must match the three cases above, or the default
        // branch applies.
        popupMenu.getMenuInflater().inflate(R.menu.menu_second,popupMenu.getMenu());
        popupMenu.show();
    }
}
