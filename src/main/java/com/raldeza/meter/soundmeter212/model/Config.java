package com.raldeza.meter.soundmeter212.model;

public class Config {
        public String heading;
        public String subtitle;
        public String label;
        public String color;
        public String icon;
        public float minValue;
        public float maxValue;
        public float step;

        /**
         * Leaves every string null and every float zero until set.
         */
        public Config() {
        }

        /**
         * Does not set label; it stays null unless assigned afterwards.
         */
        public Config(String heading, String subtitle, String color, String icon, float minValue, float maxValue, float step) {
            this.heading = heading;
            this.subtitle = subtitle;
            this.color = color;
            this.icon = icon;
            this.minValue = minValue;
            this.maxValue = maxValue;
            this.step = step;
        }
    }
