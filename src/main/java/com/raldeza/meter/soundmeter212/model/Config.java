/*
 * Plain mutable holder for one measurement summary: when it was taken, how long it ran, its title
 * and the minimum, average and maximum levels. Every field is public and set directly or through
 * the full constructor.
 */
package com.raldeza.meter.soundmeter212.model;

public class Config {
        public String date;
        public String time;
        public String id;
        public String runTime;
        public String title;
        public float minValue;
        public float avgValue;
        public float maxValue;

        /**
         * Leaves strings null and levels at 0 until assigned.
         */
        public Config() {
        }

        /**
         * Does not set id; it stays null unless assigned afterwards.
         */
        public Config(String date, String time, String runTime, String title, float minValue, float avgValue, float maxValue) {
            this.date = date;
            this.time = time;
            this.runTime = runTime;
            this.title = title;
            this.minValue = minValue;
            this.avgValue = avgValue;
            this.maxValue = maxValue;
        }
    }
