package com.evnonex.imageblur.jsonpojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The hub's carousels as read from launch_screen.json: named items ("Templates", "Invitations",
 * "Greetings"), each with its list of thumbnails.
 */
public class DataModelViewpager {

    @SerializedName("items")
    @Expose
    private List<Item> items;

    public List<Item> getItems() {
        return items;
    }

    public static class Item {

        @SerializedName("itemName")
        @Expose
        private String itemName;
        @SerializedName("itemArray")
        @Expose
        private List<Thumb> itemArray;

        public String getItemName() {
            return itemName;
        }

        public List<Thumb> getItemArray() {
            return itemArray;
        }
    }

    public static class Thumb {

        /**
         * URL of the thumbnail picture.
         */
        @SerializedName("drawable")
        @Expose
        private String drawable;

        public String getDrawable() {
            return drawable;
        }
    }
}
