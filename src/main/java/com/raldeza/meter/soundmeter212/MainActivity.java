/*
 * Runs a live sound meter screen. The audio recorder writes to a temporary file, and a
 * RefreshTimerTask ticks every speedDB ms on its own timer thread. Each tick posts a UiRefresher
 * to the UI thread, which calls updateReading to turn the recorder amplitude into decibels. That
 * value goes into the shared static GaugeState, the line chart, the arc seek bar and the
 * min/avg/max texts. The play button switches recordState between 1 and 2; stopping saves a Config
 * row to SoundMeterDatabase, and later ticks then lower the needle to zero. Calibration dialogs
 * change the countDB offset (kept in PrefsHelper), and MeterSettings level changes restart
 * measuring at a new refresh period.
 */
package com.raldeza.meter.soundmeter212;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.design.widget.NavigationView;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LegendEntry;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.glaukeslabs.hoot.R;
import com.marcinmoskala.arcseekbar.ArcSeekBar;
import com.raldeza.meter.soundmeter212.ads.AdManager;
import com.raldeza.meter.soundmeter212.ads.Callback;
import com.raldeza.meter.soundmeter212.ads.MyBaseMainActivity;
import com.raldeza.meter.soundmeter212.adapter.NotificationAdapter;
import com.raldeza.meter.soundmeter212.model.AxisValueFormatter;
import com.raldeza.meter.soundmeter212.model.Config;
import com.raldeza.meter.soundmeter212.model.Item;
import com.raldeza.meter.soundmeter212.model.LevelListener;
import com.raldeza.meter.soundmeter212.model.MeterSettings;
import com.raldeza.meter.soundmeter212.prefs.PrefKeys;
import com.raldeza.meter.soundmeter212.prefs.PrefsHelper;
import com.raldeza.meter.soundmeter212.storage.SoundMeterDatabase;
import com.raldeza.meter.soundmeter212.viewdecibel.AudioRecorder;
import com.raldeza.meter.soundmeter212.viewdecibel.GaugeState;
import com.raldeza.meter.soundmeter212.viewdecibel.Speedometer;
import com.raldeza.meter.soundmeter212.viewdecibel.StorageUtil;

import java.io.File;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Acts as listener for three sources: drawer menu items, clicks on both main-screen and dialog
 * views (all routed through onClick by view id), and refresh-period changes delivered by
 * MeterSettings.
 */
public class MainActivity extends MyBaseMainActivity implements NavigationView.OnNavigationItemSelectedListener, View.OnClickListener, LevelListener {
    private LineChart lineChart;
    /**
     * Passed to startActivityForResult when the settings screen is opened from the toolbar icon.
     */
    private static final int REQUEST_SETTING_CODE = 200;
    private SoundMeterDatabase historyDb;
    /**
     * Matched in onRequestPermissionsResult to recognise the answer to the request made in
     * checkPermissions.
     */
    private static final int PERMISSION_REQUEST_CODE = 1;
    private ImageView dbImage, calibrationImage, parameterImage, reloadImage, playImage, themesImage,
            settingsImage, navHeaderImage;
    private TextView unitText, minText, avgText, maxText, runDbText, runNotifyText, minRunText, avgRunText, maxRunText,
            toolbarTitle, runMeterText, savedDbText, plusText, speedText, doneText;

    Speedometer speedometer;

    private YAxis leftAxis;
    private XAxis bottomAxis;
    private Toolbar toolbar;
    private LinearLayout parameterLayout;
    private RelativeLayout mainLayout;
    private NotificationAdapter notificationAdapter;
    private Chronometer chronometer;
    private ArcSeekBar arcSeekBar;

    // hộp thoại hiệu chỉnh hoặc hộp thoại danh sách mức dB đang mở
    private Dialog currentDialog;
    /**
     * Session state read by the play button: startChronometer sets it to 2 (measuring) and the
     * stop branch sets it back to 1.
     */
    private int recordState = 1;
    /**
     * Chooses between the pause and play icons whenever toggleTheme redraws the play button.
     */
    private boolean isPlaying = true;
    /**
     * countDB is the calibration offset in dB added to every raw reading; the plus/minus handlers
     * keep it between -40 and 40. speedDB is the refresh period in ms (default 100) used both for
     * the timer rate and for converting chart x values to seconds.
     */
    private int countDB = 0, speedDB = 0;
    /**
     * Rows of the level-list dialog; filled each time the dialog opens and cleared when it closes,
     * so rows are not added twice.
     */
    private ArrayList<Item> notifications = new ArrayList<>();
    private ImageView closeImage, minusImage, plusImage;
    private RecyclerView notificationList;
    private boolean lightTheme;
    // cờ kiểm tra reload
    boolean reloading = false;
    /**
     * Gates amplitude reads in updateReading; an exception there clears it, so readings stay
     * frozen until startMeasuring or the play button sets it again.
     */
    private boolean isActive = true;
    private float amplitude = 10000.0f;
    /**
     * Subtracted from the current time when the chronometer base is set; the shown code only ever
     * sets it to 0, so every start counts from zero.
     */
    private long timeWhenPaused = 0;
    /**
     * When true, timer ticks keep firing but post no UI work; startMeasuring clears it.
     */
    private boolean isPause = false;
    /**
     * Current periodic task; it owns its Timer, and restartTimer cancels that timer before
     * creating a replacement.
     */
    private RefreshTimerTask timerTask;
    private AudioRecorder soundRecorder;
    /**
     * Chooses, on each tick, between taking a live reading and lowering the needle after a stop.
     */
    private boolean isRecording = false;
    private boolean keepOn;
    // Hiệu ứng làm mượt đo
    private float decayValue = 0f;
    // đo trước đó
    private float lastMinValue = -999f;
    // cờ khởi tạo đầu đo
    boolean isInitialized = false;
    private boolean showRecordTime;
    public TextView okButton, privacyText, authorText, emailText;
    private Dialog infoDialog;
    /**
     * True for two seconds after a first back press; a second press inside that window exits.
     */
    private boolean exitPending = false;

    @Override
    public void onLevelChanged(int newLevel) {
        // The new period is stored before restarting, because startMeasuring leads to
        // restartTimer, which schedules the next task with speedDB. The recorder is stopped first
        // so it can be restarted on a fresh temp file.
        speedDB = newLevel;
        soundRecorder.stop();
        startMeasuring();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run before toggleTheme and startMeasuring, since both touch the looked-up
        // views.
        setContentView(R.layout.activity_main);
        initView();
        initToolbar();
        // The stored theme flag is read before toggleTheme, which flips the field; see toggleTheme
        // for how the stored value and the field relate.
        lightTheme = PrefsHelper.getBoolean(this, PrefKeys.THEMES_KEY, false);
        countDB = PrefsHelper.getInt(this, PrefKeys.COUNT_DB_KEY, 0);
        speedDB = PrefsHelper.getInt(this, PrefKeys.SPEED_DB_KEY, 100);
        toggleTheme();
        // The recorder must exist before startMeasuring hands it an output file.
        soundRecorder = new AudioRecorder();
        startMeasuring();
        // The chart is configured after measuring starts, but the timer's UI work is posted with
        // runOnUiThread, so it cannot run until onCreate has returned and the axes exist.
        setupChart();
        MeterSettings.getInstance().setLevelListener(this);
    }

    // Bắt đầu đo với tệp ghi tạm
    private void startMeasuring() {
        // If the temp file cannot be created, no recording or chronometer starts, but isActive is
        // still set below.
        File file = StorageUtil.createFile("temp.amr");
        if (null != file) {
            // startChronometer also sets recordState to 2, so the play button's next press stops
            // this session.
            startChronometer();
            isPause = false;
            isRecording = true;
            // Clearing isInitialized and keeping the current minimum lets updateReading restore
            // that minimum on the first reading, or seed it from the maximum when the stored value
            // is negative.
            isInitialized = false;
            lastMinValue = GaugeState.minValue;
            startRecording(file);
        }
        isActive = true;
    }

    /**
     * Hiển thị thanh công cụ.
     */
    private void initToolbar() {
        // The action bar title is hidden because the layout shows its own toolbarTitle text view,
        // which toggleTheme recolours.
        Toolbar toolbar = findViewById(R.id.toolbar);
        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
    }

    /**
     * Khởi tạo các View trên giao diện.
     */
    private void initView() {
        toolbar = findViewById(R.id.toolbar);
        arcSeekBar = findViewById(R.id.arcSeekbar);
        mainLayout = findViewById(R.id.rlViewMain);
        parameterLayout = findViewById(R.id.llViewParameter);
        dbImage = findViewById(R.id.imgdB);
        parameterImage = findViewById(R.id.imgParameter);
        calibrationImage = findViewById(R.id.imgOpenCalib);
        reloadImage = findViewById(R.id.imgReload);
        themesImage = findViewById(R.id.imgThemes);
        playImage = findViewById(R.id.imgPlay);
        unitText = findViewById(R.id.txtUnit);
        runDbText = findViewById(R.id.txtRundB);
        runNotifyText = findViewById(R.id.txtRunNotifiMeter);
        minText = findViewById(R.id.txtMin);
        maxText = findViewById(R.id.txtMAX);
        avgText = findViewById(R.id.txtAVG);
        minRunText = findViewById(R.id.txtMinRun);
        avgRunText = findViewById(R.id.txtAVGRun);
        maxRunText = findViewById(R.id.txtMaxRun);
        chronometer = findViewById(R.id.txtChronomer);
        navHeaderImage = findViewById(R.id.navHeard);
        settingsImage = findViewById(R.id.settings);
        toolbarTitle = findViewById(R.id.toolbar_title);
        speedometer = findViewById(R.id.speedmeter);
        lineChart = findViewById(R.id.lineChart);
    }

    // Class chuyển từ giá trị trục X thành nhãn hiển thị (ví dụ: thời gian)
    class ElapsedTimeFormatter extends ValueFormatter implements AxisValueFormatter {
        /**
         * Each label shows the seconds at its own point: the x value counts refresh periods of
         * speedDB ms. For example, point 30 at 100 ms gives "3.0". The "#.0" pattern drops a
         * leading zero, so 500 ms gives ".5".
         */
        DecimalFormat mFormat;

        /**
         * The "#.0" pattern always prints one decimal place and prints an integer digit only when
         * it is not zero.
         */
        public ElapsedTimeFormatter() {
            // Định dạng hiển thị (một chữ số thập phân)
            mFormat = new DecimalFormat("#.0");
        }

        /**
         * The x value is a point index, so multiplying by the period gives milliseconds. Example:
         * point 45 at speedDB 200 gives 9000 ms and the label "9.0"; the cast to long drops any
         * fractional milliseconds.
         */
        @Override
        public String getFormattedValue(float value, AxisBase axis) {
            // Thời gian tại điểm này, đổi sang giây
            long elapsedTime = (long) (value * speedDB);
            return mFormat.format(elapsedTime / 1000.0f);
        }

        @Override
        public int getDecimals() {
            // Không dùng số thập phân
            return 0;
        }
    }

    // Thiết lập biểu đồ LineChart
    public void setupChart() {
        // Called from onCreate and again on reload; each call installs a new empty LineData, which
        // drops every plotted point.
        lineChart.setTouchEnabled(false);
        lineChart.setDragEnabled(false);
        lineChart.setScaleEnabled(false);
        lineChart.setDrawGridBackground(false);
        lineChart.setPinchZoom(false);

        // Khởi tạo dữ liệu rỗng
        LineData data = new LineData();
        data.setValueTextColor(Color.RED);
        // The data starts with no data set; addChartEntry creates the single line on its first
        // call.
        lineChart.setData(data);

        lineChart.setPinchZoom(false);
        lineChart.getLegend().setEnabled(true);

        // Cấu hình trục X (dưới)
        bottomAxis = lineChart.getXAxis();
        bottomAxis.setTextColor(Color.BLACK);
        bottomAxis.setDrawGridLines(true);
        bottomAxis.setAvoidFirstLastClipping(false);
        bottomAxis.setEnabled(true);
        bottomAxis.setDrawLabels(true);
        bottomAxis.setValueFormatter(new ElapsedTimeFormatter());

        // Cấu hình trục Y bên trái
        leftAxis = lineChart.getAxisLeft();
        leftAxis.setTextColor(Color.BLACK);
        // The left axis is fixed to 0–120 dB, which is the top of the level list in
        // populateNotifications.
        leftAxis.setAxisMaxValue(120f);
        leftAxis.setAxisMinValue(0f);

        // Tùy chỉnh chú thích (Legend)
        Legend legend = lineChart.getLegend();
        legend.setEnabled(true);
        LegendEntry entry = new LegendEntry();
        entry.label = "Sound value (dB)";
        legend.setTextColor(Color.rgb(128, 128, 128));
        entry.formColor = Color.rgb(255, 103, 0);
        // A custom legend entry replaces the automatic one, because the data set itself is created
        // with an empty label.
        legend.setCustom(Arrays.asList(entry));
        legend.setTextSize(11f);

        // Mô tả biểu đồ
        lineChart.getDescription().setText("Sound Measurements Plot");
        lineChart.getDescription().setTextColor(Color.rgb(128, 128, 128));

        // Thiết lập hiển thị lưới & nhãn trên trục Y
        leftAxis.setDrawGridLines(true);
        leftAxis.setDrawLabels(true);
        leftAxis.setDrawTopYLabelEntry(true);

        // Ẩn trục Y bên phải
        lineChart.getAxisRight().setEnabled(false);
        lineChart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);
    }

    // Tạo DataSet cho dòng dữ liệu
    private LineDataSet createDataSet() {
        // Built with no entries and an empty label; points are added one at a time by
        // addChartEntry.
        LineDataSet set = new LineDataSet(null, "");
        set.setColor(getResources().getColor(R.color.colorSeekbarLight));
        set.setLineWidth(2f);
        set.setDrawCircles(false);
        set.setHighLightColor(Color.rgb(244, 117, 117));
        set.setValueTextColor(Color.WHITE);
        set.setValueTextSize(9f);
        set.setDrawValues(false); // không hiển thị giá trị số tại điểm
        return set;
    }

    // Thêm một điểm mới vào biểu đồ
    private void addChartEntry(float value) {
        // Every point goes to data set index 0, and its x is that set's current entry count, so
        // points sit at x = 0, 1, 2, and so on, one per refresh tick.
        LineData data = lineChart.getData();
        if (data != null) {
            ILineDataSet dataSet = data.getDataSetByIndex(0); // Lấy dataset đầu tiên

            if (dataSet == null) {
                dataSet = createDataSet();
                data.addDataSet(dataSet);
            }

            // Example: with 3 entries already plotted, the new point is placed at x = 3, which
            // ElapsedTimeFormatter labels as 3 × speedDB ms.
            data.addEntry(new Entry(dataSet.getEntryCount(), value), 0);
            data.notifyDataChanged();
            lineChart.notifyDataSetChanged();
            lineChart.invalidate();

            // The visible range is set after adding data so it applies to the current contents;
            // moving to the entry count keeps the newest point at the right edge.
            lineChart.setVisibleXRangeMaximum(30);  // hiển thị tối đa 30 điểm gần nhất
            lineChart.moveViewToX(data.getEntryCount());  // tự động trượt tới điểm mới nhất
        }
    }

    // Cập nhật giá trị đọc và hiển thị
    private void updateReading() {
        // Chỉ cập nhật giá trị khi đang ghi âm và cờ isActive được bật
        if (isRecording) {
            try {
                if (isActive) {
                    // Lấy biên độ âm thanh
                    amplitude = soundRecorder.getAmplitude();
                    // Readings of zero or below are skipped because log10 would give negative
                    // infinity, and values of 1,000,000 or more are skipped too; a skipped tick
                    // leaves every display unchanged.
                    if (amplitude > 0 && amplitude < 1_000_000) {
                        // Formats with at least one integer digit and one decimal, for example
                        // 85.36 prints as "85.4".
                        DecimalFormat decimal = new DecimalFormat("####0.0");

                        // Tính giá trị decibel và cập nhật trạng thái đo
                        float db = (float) Math.log10(amplitude) * 20;
                        GaugeState.update(countDB + db, db);
                        addChartEntry(db + countDB);

                        // Vẽ lại đồng hồ đo
                        speedometer.refresh();

                        // Khởi tạo giá trị min ban đầu
                        if (!isInitialized) {
                            if (lastMinValue < 0) {
                                GaugeState.minValue = GaugeState.maxValue;
                            } else {
                                GaugeState.minValue = lastMinValue;
                            }
                            isInitialized = true;
                        }

                        // Cập nhật UI hiển thị
                        arcSeekBar.setProgress((int) GaugeState.smoothedX);
                        minRunText.setText(decimal.format(GaugeState.minValue));
                        // The average shown is the midpoint of min and max, not a running mean;
                        // min 40 and max 80 show 60.0.
                        avgRunText.setText(decimal.format((GaugeState.minValue + GaugeState.maxValue) / 2));
                        maxRunText.setText(decimal.format(GaugeState.maxValue));

                        // Xử lý khi giá trị nhỏ hơn 0
                        if (GaugeState.smoothedX < 0) {
                            GaugeState.smoothedX = 0;
                        }
                        runDbText.setText(decimal.format(GaugeState.smoothedX));
                        runNotifyText.setText(getDbLabel(GaugeState.smoothedX));
                    }
                }
            } catch (Exception e) {
                // Any failure while reading or drawing disables further reads by clearing
                // isActive.
                e.printStackTrace();
                isActive = false;
            }
        }
    }

    // Hàm chuyển đổi giao diện sáng/tối
    @SuppressLint("ResourceType")
    private void toggleTheme() {
        // The field and the stored flag are kept opposite after each call: a stored true means the
        // light palette is shown and the field is then false. Example: onCreate reads true, this
        // light branch runs, stores true and leaves the field false, so the next tap switches to
        // the dark palette. Elsewhere, a true field therefore means the dark palette is on screen.
        if (lightTheme) {
            lightTheme = false;
            PrefsHelper.putBoolean(this, PrefKeys.THEMES_KEY, true);
            arcSeekBar.setProgressColor(getResources().getColor(R.color.colorSeekbarLight));
            arcSeekBar.setProgressBackgroundColor(getResources().getColor(R.color.colorSeekbarLight2));
            mainLayout.setBackgroundColor(getResources().getColor(R.color.colorWhite));
            parameterLayout.setBackgroundColor(getResources().getColor(R.color.colorBGPar));
            parameterImage.setImageResource(R.drawable.ic_db_light);
            dbImage.setImageResource(R.drawable.bg_number_decibel_light);

            // Cập nhật các biểu tượng sang màu đen cho chế độ sáng
            calibrationImage.setImageResource(R.drawable.ic_open_calibration_black);
            reloadImage.setImageResource(R.drawable.ic_reload_black);
            themesImage.setImageResource(R.drawable.ic_switch_themes_black);

            // Đổi màu chữ về đen
            unitText.setTextColor(getResources().getColor(R.color.colorWhite));
            runDbText.setTextColor(getResources().getColor(R.color.colorWhite));
            minText.setTextColor(getResources().getColor(R.color.colorBlack));
            avgText.setTextColor(getResources().getColor(R.color.colorBlack));
            maxText.setTextColor(getResources().getColor(R.color.colorBlack));
            minRunText.setTextColor(getResources().getColor(R.color.colorBlack));
            avgRunText.setTextColor(getResources().getColor(R.color.colorBlack));
            maxRunText.setTextColor(getResources().getColor(R.color.colorBlack));
            chronometer.setTextColor(getResources().getColor(R.color.colorBlack));
            runNotifyText.setTextColor(getResources().getColor(R.color.colorBlack));

            // Đổi màu nền thanh công cụ và biểu tượng cho chế độ sáng
            toolbar.setBackgroundColor(getResources().getColor(R.color.colorWhite));
            toolbarTitle.setTextColor(getResources().getColor(R.color.colorBlack));
            navHeaderImage.setImageResource(R.drawable.ic_menu_black);
            settingsImage.setImageResource(R.drawable.ic_settings_black);

            // The play button icon follows both the palette and whether a session is running.
            if (isPlaying) {
                playImage.setImageResource(R.drawable.ic_pause_black);
            } else {
                playImage.setImageResource(R.drawable.ic_play_black);
            }
        } else {
            // Dark palette branch: the stored flag becomes false and the field true, matching the
            // white axis text chosen in UiRefresher.
            lightTheme = true;
            PrefsHelper.putBoolean(this, PrefKeys.THEMES_KEY, false);
            arcSeekBar.setProgressColor(getResources().getColor(R.color.colorSeekbarDrak));
            arcSeekBar.setProgressBackgroundColor(getResources().getColor(R.color.colorSeekbarDrak2));
            mainLayout.setBackgroundColor(getResources().getColor(R.color.colorBlack));
            parameterLayout.setBackgroundColor(getResources().getColor(R.color.colorBG));
            parameterImage.setImageResource(R.drawable.ic_db_black);
            dbImage.setImageResource(R.drawable.bg_number_decibel);

            // Cập nhật các biểu tượng cho chế độ tối
            calibrationImage.setImageResource(R.drawable.ic_open_calibration);
            reloadImage.setImageResource(R.drawable.ic_reload);
            themesImage.setImageResource(R.drawable.ic_switch_themes);

            // Đổi màu chữ về trắng
            unitText.setTextColor(getResources().getColor(R.color.colorBlack));
            runDbText.setTextColor(getResources().getColor(R.color.colorBlack));
            minText.setTextColor(getResources().getColor(R.color.colorWhite));
            avgText.setTextColor(getResources().getColor(R.color.colorWhite));
            maxText.setTextColor(getResources().getColor(R.color.colorWhite));
            minRunText.setTextColor(getResources().getColor(R.color.colorWhite));
            avgRunText.setTextColor(getResources().getColor(R.color.colorWhite));
            maxRunText.setTextColor(getResources().getColor(R.color.colorWhite));
            chronometer.setTextColor(getResources().getColor(R.color.colorWhite));
            runNotifyText.setTextColor(getResources().getColor(R.color.colorWhite));

            // Đổi màu nền thanh công cụ và biểu tượng sang tối
            toolbar.setBackgroundColor(getResources().getColor(R.color.colorBlack));
            toolbarTitle.setTextColor(getResources().getColor(R.color.colorWhite));
            navHeaderImage.setImageResource(R.drawable.ic_menu);
            settingsImage.setImageResource(R.drawable.ic_settings);

            if (isPlaying) {
                playImage.setImageResource(R.drawable.ic_pause_sound_meter);
            } else {
                playImage.setImageResource(R.drawable.ic_play);
            }
        }
    }

    // Hàm lưu bản ghi đã đo
    private void saveRecord() {
        // Khởi tạo đối tượng cơ sở dữ liệu
        historyDb = new SoundMeterDatabase(this);

        // Lấy ngày hiện tại theo định dạng "dd-MM-yyyy"
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
        Date date = new Date();
        String recordDate = dateFormat.format(date);

        // Lấy thời gian hiện tại theo định dạng "HH:mm:ss"
        SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");
        Date time = new Date();
        String recordTime = timeFormat.format(time);

        // Lấy thời lượng từ đồng hồ
        String duration = chronometer.getText().toString();

        // Lấy nhãn mức âm thanh đang hiển thị
        String label = runNotifyText.getText().toString();

        // Lấy giá trị trung bình dB
        float avgValue = (GaugeState.minValue + GaugeState.maxValue) / 2;

        // Tạo một đối tượng Config chứa toàn bộ thông tin ghi lại
        Config record = new Config(
                recordDate,
                recordTime,
                duration,
                label,
                GaugeState.minValue,
                avgValue,
                GaugeState.maxValue
        );

        // Lưu bản ghi vào cơ sở dữ liệu
        historyDb.insertRecord(record);
    }

    @Override
    public void onBackPressed() {
        // An open drawer takes priority, so back closes it instead of counting toward exit.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            // A second back press within the two-second window runs AdManager.onExit and finishes;
            // the first press only arms the window and shows a toast.
            if (exitPending) {
                AdManager.onExit();
                finish();
            } else {
                exitPending = true;
                Toast.makeText(this, getString(R.string.doublebacktoexit), Toast.LENGTH_SHORT).show();
                // Sau 2 giây, đặt lại trạng thái thoát
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        exitPending = false;
                    }
                }, 2000);
            }
        }
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        int id = item.getItemId();
        // History opens only from the AdManager callback, so navigation waits until that callback
        // fires.
        if (id == R.id.nav_history) {
            AdManager.showAd(new Callback() {
                @Override
                public void onResult(Object result, int requestId) {
                    Intent intent = new Intent(MainActivity.this, HistoryMeterActivity.class);
                    startActivity(intent);
                }
            });
        } else if (id == R.id.nav_rate) {
            // The store page address is built from this app's own package name.
            Intent goToMarket = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName()));
            startActivity(goToMarket);
        } else if (id == R.id.nav_share) {
            shareApp();
        } else if (id == R.id.nav_info) {
            showInfoDialog();
        } else if (id == R.id.nav_moreapps) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/dev?id=DEVELOPER_ID")));
        } else if (id == R.id.nav_privacy) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://www.appmaker.example/privacy")));
        }
        // The drawer closes after any item, and returning true marks the item as handled.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    // Hàm gửi Email phản hồi đến nhà phát triển
    private void sendFeedbackEmail() {
        final Intent emailIntent = new Intent(Intent.ACTION_SEND);
        emailIntent.putExtra(Intent.EXTRA_EMAIL,
                new String[]{getString(R.string.title_link_email)});
        emailIntent.putExtra(Intent.EXTRA_SUBJECT,
                getString(R.string.title_feedback) + " " + getString(R.string.app_name));
        emailIntent.setType("text/html");
        startActivity(Intent.createChooser(emailIntent, getString(R.string.title_choser_email)));
    }

    // Hàm chia sẻ ứng dụng
    private void shareApp() {
        Intent sendIntent = new Intent();
        // The store link is appended directly to the download text, with no separator added here.
        String msg = getString(R.string.title_dowload) + "https://play.google.com/store/apps/details?id=" + getPackageName();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Download " + getString(R.string.app_name));
        sendIntent.putExtra(Intent.EXTRA_TEXT, msg);
        sendIntent.setType("text/plain");
        startActivity(Intent.createChooser(sendIntent, getString(R.string.share_with)));
    }

    // Hàm hiển thị hộp thoại thông tin ứng dụng
    private void showInfoDialog() {
        // A new dialog is built on every call, and the four text fields are rebound to its views.
        infoDialog = new Dialog(this);

        // Yêu cầu không có tiêu đề
        infoDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        infoDialog.setContentView(R.layout.dialog_info_app);

        // Liên kết các thành phần giao diện
        authorText = infoDialog.findViewById(R.id.txtAuthor);
        privacyText = infoDialog.findViewById(R.id.txtPrivacy);
        emailText = infoDialog.findViewById(R.id.txtEmail);
        okButton = infoDialog.findViewById(R.id.btnOK);

        // Đặt chiều rộng hộp thoại bằng màn hình
        infoDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);

        // Gán sự kiện cho từng thành phần
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                infoDialog.cancel();
            }
        });
        authorText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = "https://www.appmaker.example/";
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                startActivity(intent);
            }
        });
        privacyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = "https://www.appmaker.example/privacy";
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                startActivity(intent);
            }
        });
        emailText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends to the feedback address through a chooser, with the app name in the
                // subject.
                final Intent emailIntent = new Intent(Intent.ACTION_SEND);
                emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{getString(R.string.title_link_email)});
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.title_feedback) + " " + getString(R.string.app_name));
                emailIntent.setType("text/html");
                startActivity(Intent.createChooser(emailIntent, getString(R.string.title_choser_email)));
            }
        });

        // Hiển thị hộp thoại
        infoDialog.show();
    }

    // Hàm hiển thị hộp thoại hiệu chỉnh
    private void showCorrectionDialog() {
        // The correction dialog and the level list share currentDialog, so Done, Save and Close
        // dismiss whichever of them was opened last.
        currentDialog = new Dialog(this);
        currentDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        currentDialog.setContentView(R.layout.dialog_correction);
        currentDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        doneText = currentDialog.findViewById(R.id.txtDone);
        savedDbText = currentDialog.findViewById(R.id.txtSavedB);
        speedText = currentDialog.findViewById(R.id.txtSpeed);
        plusText = currentDialog.findViewById(R.id.txtPlus);
        minusImage = currentDialog.findViewById(R.id.minus);
        plusImage = currentDialog.findViewById(R.id.imgPLus);
        runMeterText = currentDialog.findViewById(R.id.txtRunMeter);
        // All four controls report to this activity's onClick, which tells them apart by view id.
        plusImage.setOnClickListener(this);
        minusImage.setOnClickListener(this);
        doneText.setOnClickListener(this);
        savedDbText.setOnClickListener(this);
        // The offset is reloaded from preferences each time the dialog opens. Plus/minus edits
        // take effect on live readings at once, but unsaved edits are replaced by the stored value
        // the next time the dialog opens.
        countDB = PrefsHelper.getInt(this, PrefKeys.COUNT_DB_KEY, 0);
        // The magnitude and the sign are shown in separate views; countDB -7 shows " - " and "7".
        speedText.setText("" + Math.abs(countDB));
        if (countDB < 0) {
            plusText.setText(" - ");
        } else {
            plusText.setText(" + ");
        }
        currentDialog.show();
    }

    // Hàm hiển thị hộp thoại thông báo
    private void showNotifications() {
        // The dialog cannot be cancelled, so the close icon is the only way out; its handler also
        // clears the rows.
        currentDialog = new Dialog(this);
        currentDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        currentDialog.setContentView(R.layout.dialog_run_notifi);
        currentDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        currentDialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(Color.TRANSPARENT));
        currentDialog.setCancelable(false);
        notificationList = currentDialog.findViewById(R.id.recycNoti);
        closeImage = currentDialog.findViewById(R.id.imgClose);
        closeImage.setOnClickListener(this);
        // Twelve rows are appended on each opening; clearing them on close keeps the list from
        // growing.
        populateNotifications();
        notificationAdapter = new NotificationAdapter(notifications, this);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        notificationList.setLayoutManager(mLayoutManager);
        notificationList.setAdapter(notificationAdapter);
        currentDialog.show();
    }

    // Tạo danh sách các mức dB và mô tả tương ứng
    private void populateNotifications() {
        // Levels run from 120 down to 10 dB in steps of 10, each paired with its own description
        // string.
        notifications.add(new Item(120, "dB", getResources().getString(R.string.title12)));
        notifications.add(new Item(110, "dB", getResources().getString(R.string.title11)));
        notifications.add(new Item(100, "dB", getResources().getString(R.string.title10)));
        notifications.add(new Item(90, "dB", getResources().getString(R.string.title9)));
        notifications.add(new Item(80, "dB", getResources().getString(R.string.title8)));
        notifications.add(new Item(70, "dB", getResources().getString(R.string.title7)));
        notifications.add(new Item(60, "dB", getResources().getString(R.string.title6)));
        notifications.add(new Item(50, "dB", getResources().getString(R.string.title5)));
        notifications.add(new Item(40, "dB", getResources().getString(R.string.title4)));
        notifications.add(new Item(30, "dB", getResources().getString(R.string.title3)));
        notifications.add(new Item(20, "dB", getResources().getString(R.string.title2)));
        notifications.add(new Item(10, "dB", getResources().getString(R.string.title1)));
    }

    // Hàm bắt đầu ghi âm
    public void startRecording(File file) {
        try {
            // The timer is restarted only when start reports success; an exception is only logged,
            // so a failed start leaves any earlier timer running.
            soundRecorder.setOutputFile(file);
            if (soundRecorder.start()) {
                restartTimer();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Bộ đếm thời gian làm mới
    private void restartTimer() {
        // The old timer is cancelled first so that only one schedule posts UI updates.
        if (null != timerTask) {
            timerTask.timer.cancel();
        }
        timerTask = new RefreshTimerTask(this, speedDB);
    }

    // Tác vụ định kỳ làm mới giao diện đo
    public class RefreshTimerTask extends TimerTask {
        /**
         * Each task gets its own Timer and therefore its own background thread.
         */
        Timer timer = new Timer();
        Activity mActivity;

        public RefreshTimerTask(Activity activity, int rate) {
            this.mActivity = activity;
            // The task schedules itself on construction with no initial delay and a period of rate
            // ms; scheduleAtFixedRate throws if rate is not positive.
            timer.scheduleAtFixedRate(this, 0, rate);
        }

        @Override
        public void run() {
            // The task stops its timer once the activity is finishing. While isPause is set, it
            // keeps ticking but skips UI work.
            if (mActivity != null && !mActivity.isFinishing()) {
                if (!isPause) {
                    mActivity.runOnUiThread(new UiRefresher());
                }
            } else {
                timer.cancel();
            }
        }

        class UiRefresher implements Runnable {
            @Override
            public void run() {
                // Preferences are read on every tick, so changes made in settings apply without
                // restarting the screen.
                try {
                    // A true lightTheme field means the dark palette is on screen, so the axis
                    // text is white.
                    if (lightTheme) {
                        leftAxis.setTextColor(getResources().getColor(R.color.colorWhite));
                        bottomAxis.setTextColor(getResources().getColor(R.color.colorWhite));
                    } else {
                        leftAxis.setTextColor(getResources().getColor(R.color.colorBlack));
                        bottomAxis.setTextColor(getResources().getColor(R.color.colorBlack));
                    }
                    keepOn = PrefsHelper.getBoolean(getApplication(), PrefKeys.KEEP_ON_KEY, false);
                    if (keepOn) {
                        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    } else {
                        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    }

                    // Hiển thị hoặc ẩn đồng hồ đếm thời gian
                    showRecordTime = PrefsHelper.getBoolean(getApplication(), PrefKeys.HIDE_KEY, true);
                    if (showRecordTime) {
                        chronometer.setVisibility(View.VISIBLE);
                    } else {
                        chronometer.setVisibility(View.GONE);
                    }
                    // While recording, each tick takes a live reading; after a stop, each tick
                    // lowers the needle until it reaches zero.
                    if (isRecording) {
                        updateReading();
                        // The calibration dialog's live reading exists once it has been opened.
                        if (runMeterText != null) {
                            runMeterText.setText("" + (int) GaugeState.smoothedX);
                        }
                    } else {
                        // Example: stopping at 60 seeds decayValue to 6; the next tick leaves 54
                        // and a step of 5.4, then 48.6 and 4.86. Once a step would drop below 1 it
                        // is held at 1, so the value still reaches zero.
                        if (GaugeState.smoothedX > 0) {
                            GaugeState.smoothedX -= decayValue;
                            decayValue = GaugeState.smoothedX / 10;
                            if (decayValue < 1) {
                                decayValue = 1;
                            }
                            // On reaching zero the readouts show "-", the arc is emptied and one 0
                            // point is plotted; later ticks skip this block because smoothedX is
                            // then 0.
                            if (GaugeState.smoothedX <= 0) {
                                minRunText.setText("-");
                                maxRunText.setText("-");
                                runDbText.setText("-");
                                avgRunText.setText("-");
                                runNotifyText.setText("-");
                                arcSeekBar.setProgress(0);
                                GaugeState.smoothedX = 0;
                                addChartEntry(0);
                            }
                            speedometer.refresh(); // Refresh speedometer view
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Handles the main screen controls and the dialog controls, telling them apart by view id.
        switch (v.getId()) {
            case R.id.navHeard:
                DrawerLayout drawer = findViewById(R.id.drawer_layout);
                drawer.openDrawer(GravityCompat.START);
                break;
            case R.id.settings:
                // Settings opens only from the AdManager callback, with REQUEST_SETTING_CODE as
                // the request code.
                AdManager.showAd(new Callback() {
                    @Override
                    public void onResult(Object result, int requestId) {
                        Intent intent = new Intent(getApplicationContext(), SettingsActivity.class);
                        startActivityForResult(intent, REQUEST_SETTING_CODE);
                    }
                });
                break;
            case R.id.txtRunNotifiMeter:
                showNotifications();
                break;
            case R.id.imgReload:
                // Reload during a session resets GaugeState to the same starting values the stop
                // branch uses (min 200, max 0) and restarts the chronometer. setupChart then
                // installs empty data, which clears the plot.
                if (isRecording) {
                    reloading = true;
                    resetChronometer();
                    GaugeState.minValue = 200;
                    GaugeState.smoothedX = 0;
                    GaugeState.currentX = 0;
                    GaugeState.maxValue = 0;
                    startChronometer();
                    addChartEntry(0);
                    setupChart();
                    LineData lineData = lineChart.getData();
                    lineData.notifyDataChanged();
                    lineChart.notifyDataSetChanged();
                    lineChart.invalidate();
                } else {
                    // When stopped, reload starts a fresh measurement on a new temp file and shows
                    // the pause icon for the current palette.
                    startMeasuring();
                    isPlaying = true;
                    if (lightTheme) {
                        playImage.setImageResource(R.drawable.ic_pause_sound_meter);
                    } else {
                        playImage.setImageResource(R.drawable.ic_pause_black);
                    }
                }
                break;
            case R.id.imgPlay:
                // Logic để bắt đầu hoặc dừng phiên đo
                if (recordState == 2) {
                    isPlaying = false;
                    recordState = 1;
                    // The record is saved before resetChronometer, so the stored duration is the
                    // elapsed time rather than zero.
                    saveRecord();
                    resetChronometer();
                    isActive = false;
                    // Seeds the first decay step at one tenth of the current reading for the
                    // UiRefresher decay.
                    decayValue = GaugeState.smoothedX / 10;
                    isRecording = false;
                    isActive = false;
                    soundRecorder.stop();
                    isInitialized = false;
                    // The -999 marker and min 200 / max 0 make the next session start from a clean
                    // range.
                    lastMinValue = -999f;
                    GaugeState.minValue = 200;
                    GaugeState.currentX = 0;
                    GaugeState.maxValue = 0;
                    if (lightTheme) {
                        playImage.setImageResource(R.drawable.ic_play);
                    } else {
                        playImage.setImageResource(R.drawable.ic_play_black);
                    }
                } else {
                    isPlaying = true;
                    isActive = true;
                    isRecording = true;
                    // Resuming this way sets isInitialized, so updateReading skips min seeding and
                    // the minimum continues from its current GaugeState value.
                    isInitialized = true;
                    lastMinValue = GaugeState.minValue;
                    // The same recorder is restarted without restartTimer; the existing timer
                    // keeps ticking and switches back to live readings because isRecording is
                    // true.
                    soundRecorder.start();
                    // startChronometer sets recordState back to 2, so the next press stops again.
                    startChronometer();
                    if (lightTheme) {
                        playImage.setImageResource(R.drawable.ic_pause_sound_meter);
                    } else {
                        playImage.setImageResource(R.drawable.ic_pause_black);
                    }
                }
                break;
            case R.id.imgThemes:
                // Chuyển đổi giao diện sáng/tối
                toggleTheme();
                break;
            case R.id.imgOpenCalib:
                showCorrectionDialog();
                break;
            case R.id.imgClose:
                notifications.clear();
                currentDialog.dismiss();
                break;
            case R.id.minus:
                // -40 is the floor: at it nothing changes. Stepping from 0 to -1 switches the sign
                // text to " - ".
                if (countDB == -40) {
                    minusImage.setFocusable(false);
                } else {
                    minusImage.setFocusable(true);
                    countDB--;
                    if (countDB < 0) {
                        plusText.setText(" - ");
                    }
                    speedText.setText("" + Math.abs(countDB));
                }
                break;
            case R.id.imgPLus:
                // 40 is the ceiling. Stepping from -1 to 0 switches the sign text back to " + ",
                // and later positive steps keep it.
                if (countDB == 40) {
                    plusImage.setFocusable(false);
                } else {
                    plusImage.setFocusable(true);
                    countDB++;
                    if (countDB == 0) {
                        plusText.setText(" + ");
                    }
                    speedText.setText("" + Math.abs(countDB));
                }
                break;
            case R.id.txtDone:
                // Closes without saving; the edited offset still applies to live readings for now.
                currentDialog.dismiss();
                break;
            case R.id.txtSavedB:
                // Persists the offset so onCreate and the next opening of this dialog start from
                // it.
                PrefsHelper.putInt(this, PrefKeys.COUNT_DB_KEY, countDB);
                currentDialog.dismiss();
                break;
        }
    }

    private void resetChronometer() {
        // Sets the base to now and stops the clock, so the display shows zero until
        // startChronometer runs.
        chronometer.setBase(SystemClock.elapsedRealtime());
        timeWhenPaused = 0;
        chronometer.stop();
    }

    private void checkPermissions() {
        // Yêu cầu các quyền còn thiếu
        int writePerm = ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int readPerm = ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
        int recordPerm = ActivityCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO);
        List<String> requestPermissions = new ArrayList<>();
        if (writePerm != PackageManager.PERMISSION_GRANTED) {
            requestPermissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (readPerm != PackageManager.PERMISSION_GRANTED) {
            requestPermissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        if (recordPerm != PackageManager.PERMISSION_GRANTED) {
            requestPermissions.add(Manifest.permission.RECORD_AUDIO);
        }
        String[] PERMISSIONS = null;
        if (!requestPermissions.isEmpty()) {
            PERMISSIONS = new String[requestPermissions.size()];
            PERMISSIONS = requestPermissions.toArray(PERMISSIONS);
        }
        // Nothing is requested when every permission is already granted.
        if (PERMISSIONS != null && PERMISSIONS.length > 0) {
            ActivityCompat.requestPermissions(this, PERMISSIONS, PERMISSION_REQUEST_CODE);
        }
    }

    // Hàm nhận văn bản nhãn tương ứng với giá trị đo hiện tại
    private String getDbLabel(float value) {
        // Bands are about 10 dB wide, with upper bounds 19, 29, …, 119. Example: 45.3 falls below
        // 49 and gets db40; 119 and above gets db120, and anything under 19, including 0, gets
        // db10.
        if (value < 19) {
            return getResources().getString(R.string.db10);
        } else if (value < 29) {
            return getResources().getString(R.string.db20);
        } else if (value < 39) {
            return getResources().getString(R.string.db30);
        } else if (value < 49) {
            return getResources().getString(R.string.db40);
        } else if (value < 59) {
            return getResources().getString(R.string.db50);
        } else if (value < 69) {
            return getResources().getString(R.string.db60);
        } else if (value < 79) {
            return getResources().getString(R.string.db70);
        } else if (value < 89) {
            return getResources().getString(R.string.db80);
        } else if (value < 99) {
            return getResources().getString(R.string.db90);
        } else if (value < 109) {
            return getResources().getString(R.string.db100);
        } else if (value < 119) {
            return getResources().getString(R.string.db110);
        } else {
            return getResources().getString(R.string.db120);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PERMISSION_REQUEST_CODE) {
            // Only the first result is checked. Its permission is the first missing one in the
            // order write, read, record, so if only recording was missing, index 0 is
            // RECORD_AUDIO.
            if (grantResults != null && grantResults.length > 0) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    startMeasuring();
                }
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, so missing permissions are requested again each time the screen
        // becomes visible.
        checkPermissions();
    }

    /**
     * The recorder and the refresh timer are stopped here, and the noise-level rows are cleared so
     * that their timers stop, also when the activity is destroyed without finishing.
     */
    @Override
    protected void onDestroy() {
        // The recorder and the timer thread are stopped before the superclass teardown.
        soundRecorder.stop();
        if (null != timerTask) {
            timerTask.timer.cancel();
        }
        notifications.clear();
        super.onDestroy();
    }

    private void startChronometer() {
        // Marks the session as running for the play button; the base is now minus timeWhenPaused,
        // and the shown code always leaves that at 0.
        recordState = 2;
        chronometer.setBase(SystemClock.elapsedRealtime() - timeWhenPaused);
        chronometer.start();
    }
}
