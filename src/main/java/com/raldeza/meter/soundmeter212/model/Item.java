/*
 * Public-field record pairing an integer code with a title and a detail text.
 */
package com.raldeza.meter.soundmeter212.model;

public class Item {
        public int code;
        public String title;
        public String detail;

        public Item(int code, String title, String detail) {
            this.code = code;
            this.title = title;
            this.detail = detail;
        }
}
