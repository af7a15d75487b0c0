/*
 * Holds a timeline as a list of per-day groups plus two counters, and has no JSON annotations.
 * curTotal and total are plain ints set by the caller, and nothing here keeps them in step with
 * items or with each other.
 */
package com.nd.module_cloudalbum.sdk.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 时间线: 按天分组的相片, 已读取的张数与服务端给出的总数.
 */
public class TimeLineItems {

    private List<TimeLineItem> items;
    /**
     * Not derived from items; it only changes through setCurTotal.
     */
    private int curTotal;
    private int total;

    public List<TimeLineItem> getItems() {
        return items;
    }

    public void setItems(List<TimeLineItem> items) {
        this.items = items;
    }

    public int getCurTotal() {
        return curTotal;
    }

    public void setCurTotal(int curTotal) {
        this.curTotal = curTotal;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    /**
     * 一天的相片, date 为 yyyy-MM-dd.
     */
    public static class TimeLineItem {

        private String date;
        /**
         * The getter returns this same list, not a copy, so a caller that changes it changes the
         * day's photos.
         */
        private ArrayList<PhotoExt> photos;

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public ArrayList<PhotoExt> getPhotos() {
            return photos;
        }

        public void setPhotos(ArrayList<PhotoExt> photos) {
            this.photos = photos;
        }
    }
}
