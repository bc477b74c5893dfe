/*
 * Lists languages, with names from arr and flags from a TypedArray, each row having a radio
 * button. Tapping a button records the selection, stores the matching language code and positions
 * through CommonMethods, and then calls updateLocale. Row positions map to codes in language_short
 * by index. arr and the flag array therefore have to follow that order and hold no more than its
 * 13 entries.
 */
package com.evnonex.imageblur.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evnonex.imageblur.R;
import com.evnonex.imageblur.utils.CommonMethods;

public class LanguageAdapter extends RecyclerView.Adapter<LanguageAdapter.ViewHolder>{
    private String[] arr;
    private TypedArray lang_flag;
    private Context context;
    private SharedPreferences.Editor prefsEditor;
    private SharedPreferences launchDataPreferences1;
    private String languageToLoad;
    private CommonMethods commonMethods;
    /**
     * Language codes indexed by adapter position; entry 0 is the "en" default.
     */
    String[] language_short = new String[]{"en", "zh","ru","fr","es","ar","ja","de","ko","pt","it","in","nl"};
    /**
     * Starts at -1 whatever is stored in preferences, so every row binds unchecked until the first
     * tap.
     */
    private int selctedPos = -1;
    /**
     * The last tapped button, unchecked on the next tap so that only one button shows as checked,
     * even in rows that are not rebound.
     */
    RadioButton lastbtn = null;
    class ViewHolder extends RecyclerView.ViewHolder{
        private TextView name;
        private ImageView img_flag;
        private RadioButton radioButton;
        private RelativeLayout lang_layout;

        ViewHolder(final View itemView){
            super(itemView);
            name = itemView.findViewById(R.id.language_name);
            radioButton = itemView.findViewById(R.id.radio_button);
            lang_layout = itemView.findViewById(R.id.flag_layout);
            img_flag = itemView.findViewById(R.id.img_flag);


        }
    }

    public LanguageAdapter(String[] arr, TypedArray images, Context context) {
        this.arr = arr;
        this.lang_flag = images;
        this.context = context;
        // Uses the application context's default preferences; "en" is the fallback when no code
        // has been saved yet.
        launchDataPreferences1 = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        prefsEditor = launchDataPreferences1.edit();
        languageToLoad = launchDataPreferences1.getString("languageToLoad", "en");
        commonMethods=new CommonMethods(context);
    }

    @Override
    public LanguageAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.language_row, parent, false);
        return new LanguageAdapter.ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final LanguageAdapter.ViewHolder viewHolder, final int i) {
        viewHolder.name.setText(arr[i]);
        viewHolder.img_flag.setImageDrawable(lang_flag.getDrawable(i));
        // Recycled rows carry the checked state of their previous item, so it is reset from
        // selctedPos on every bind.
        viewHolder.radioButton.setChecked(i == selctedPos);
        viewHolder.radioButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // getAdapterPosition is read at click time rather than the captured i, so the
                // current index is used if items shifted after this bind.
                selctedPos = viewHolder.getAdapterPosition();
                if(lastbtn != null)
                    lastbtn.setChecked(false);
                lastbtn  = viewHolder.radioButton;
                languageToLoad = language_short[viewHolder.getAdapterPosition()];
                Log.e("TAG", languageToLoad+ viewHolder.getAdapterPosition());
                // The code and the position are saved before updateLocale runs, and the position
                // is stored under two separate keys.
                commonMethods.saveBoolean("langnew",true, context);
                commonMethods.saveInt("radiobtnpositionlang",viewHolder.getAdapterPosition(), context);
                commonMethods.saveInt("radiobtnposition",viewHolder.getAdapterPosition(), context);
                commonMethods.saveString("languageToLoad",languageToLoad, context);
                commonMethods.updateLocale(languageToLoad);
            }
        });

    }


    @Override
    public  int getItemCount() {
        // The count follows arr; lang_flag has to hold at least as many drawables, or getDrawable
        // fails on bind.
        return arr.length;
    }

}
