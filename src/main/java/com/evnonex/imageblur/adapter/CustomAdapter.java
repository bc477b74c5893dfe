/*
 * A RecyclerView adapter whose row layout, view lookups and binding all depend on one mode string
 * given to the constructor: "apps_templates", "apps_stickers" or "advertise_templates".
 * onCreateViewHolder reads that string to choose the layout. The view holder constructor reads it
 * to choose which ids to look up. onBindViewHolder reads it to decide what to bind. The three
 * switches therefore have to stay in step. The item count comes from the image TypedArray, and in
 * advertise mode the row at position 2 is also passed to AdvertiseUtils.
 */
package com.evnonex.imageblur.adapter;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.evnonex.imageblur.R;
import com.evnonex.imageblur.utils.AdvertiseUtils;

public class CustomAdapter extends RecyclerView.Adapter<CustomAdapter.MyViewHolder> {

    private Typeface Roboto_Bold, Roboto_Medium;
    private String[] text_template;
    private String[] text_template_desc;
    private AdvertiseUtils advertiseUtils;
    private Context context;
    private TypedArray image_template;
    /**
     * Mode key read by every switch in this adapter; it is expected to equal one of the three case
     * labels.
     */
    private String recylerviewClicked;
    public CustomAdapter(Context context, TypedArray image_template, String[] text_template, String[] text_template_desc, String recylerviewClicked) {
        this.context = context;
        this.image_template = image_template;
        this.recylerviewClicked = recylerviewClicked;
        this.text_template = text_template;
        advertiseUtils = new AdvertiseUtils(context);
        this.text_template_desc = text_template_desc;
        // Only the bold font is loaded; Roboto_Medium is declared but never assigned.
        Roboto_Bold = ResourcesCompat.getFont(context, R.font.roboto_bold_0);
    }
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // v stays null unless recylerviewClicked matches one of the cases below.
        View v = null;
        switch (recylerviewClicked){

             case "apps_templates":{
                // attachToRoot is false because RecyclerView adds the row to its parent itself.
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.appstemplate_adapter, parent, false);
                break; }
             case "apps_stickers":{
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.appssticker_adapter, parent,false);
                break; }
             case "advertise_templates":{
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.advertise_adapter, parent, false);
                break; }
        }
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder myViewHolder, final int position) {

       switch (recylerviewClicked) {

           case "apps_templates":{
              try {
                // getResourceId returns the fallback 0 when the entry is not a resource, and a 0
                // id clears the background; any exception is printed and the row keeps whatever
                // background it had.
                myViewHolder.template_imageView.setBackgroundResource(image_template.getResourceId(position, 0));
              }catch (Exception e){e.printStackTrace();}
               break;
           }
           // Sticker rows bind nothing, so the inflated layout's own content is shown unchanged.
           case "apps_stickers":{
               break;
           }
           case "advertise_templates":{
               // This case has no try/catch, so an exception here propagates out of
               // onBindViewHolder.
               myViewHolder.template_imageView.setBackgroundResource(image_template.getResourceId(position, 0));
               break;
           }
        }

        // Only the third row in advertise mode is handed to AdvertiseUtils; the constant comes
        // first, so equals also works when the mode is null.
        if(position==2 && "advertise_templates".equals(recylerviewClicked)){
            advertiseUtils.advertise(myViewHolder.template_imageView, myViewHolder.template_textView,context);

      }

    }

    @Override
    public int getItemCount() {
        // The count follows image_template alone, so the two text arrays have no effect on it.
        return this.image_template.length();
    }



    /**
     * Inner, non-static class so that it can read the adapter's mode string. template_textView is
     * only assigned in advertise mode, and the other fields stay null.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        ImageView template_imageView;
        CardView mCardView;
        TextView  templateTitle,templateDesc,template_textView,template_adText;


        public MyViewHolder(View itemView) {
            super(itemView);


            switch (recylerviewClicked) {


               case "apps_templates":{
                 template_imageView = itemView.findViewById(R.id.appstemplate_image);
                break;
              }
               case "apps_stickers":{
                 template_imageView = itemView.findViewById(R.id.appssticker_image);
                break;
              }
               case "advertise_templates":{
                template_imageView = itemView.findViewById(R.id.advertise_image);
                template_textView = itemView.findViewById(R.id.advertise_textView);
                break;
              }
            }

            // Every row registers its holder as the click listener, whose onClick body is empty.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {

        }
    }
}
