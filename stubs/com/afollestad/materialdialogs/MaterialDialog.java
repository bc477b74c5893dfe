// Stand-in for the material-dialogs library (not served here): a plain android.app.Dialog with
// an optional title and the content text, built in code.
package com.afollestad.materialdialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

public class MaterialDialog extends Dialog {

    /**
     * Builds the dialog in code from only a title and a content text, whereas the library inflates
     * its own layout, which also holds buttons, an icon and list items when the builder asks for
     * them.
     */
    private MaterialDialog(Builder b) {
        super(b.context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        int pad = (int) (24 * b.context.getResources().getDisplayMetrics().density);
        LinearLayout box = new LinearLayout(b.context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setPadding(pad, pad, pad, pad);

        if (b.title != null) {
            TextView title = new TextView(b.context);
            title.setText(b.title);
            title.setTextSize(20);
            title.setTypeface(Typeface.DEFAULT_BOLD);
            title.setPadding(0, 0, 0, pad / 2);
            if (b.titleColor != null) {
                title.setTextColor(b.titleColor);
            }
            box.addView(title);
        }
        if (b.content != null) {
            TextView content = new TextView(b.context);
            content.setText(b.content);
            content.setTextSize(16);
            if (b.contentColor != null) {
                content.setTextColor(b.contentColor);
            }
            box.addView(content);
        }
        setContentView(box);
        if (b.backgroundColor != null && getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(b.backgroundColor));
        }
        // In this order: allowing outside-touch cancel would also make the dialog cancelable.
        setCanceledOnTouchOutside(b.canceledOnTouchOutside);
        setCancelable(b.cancelable);
    }

    public static class Builder {
        private final Context context;
        private CharSequence title;
        private CharSequence content;
        private Integer titleColor;
        private Integer contentColor;
        private Integer backgroundColor;
        private boolean cancelable = true;
        private boolean canceledOnTouchOutside = true;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder title(int titleRes) {
            this.title = context.getText(titleRes);
            return this;
        }

        public Builder titleColor(int color) {
            this.titleColor = color;
            return this;
        }

        public Builder content(int contentRes) {
            this.content = context.getText(contentRes);
            return this;
        }

        public Builder contentColor(int color) {
            this.contentColor = color;
            return this;
        }

        public Builder backgroundColor(int color) {
            this.backgroundColor = color;
            return this;
        }

        public Builder cancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder canceledOnTouchOutside(boolean canceledOnTouchOutside) {
            this.canceledOnTouchOutside = canceledOnTouchOutside;
            return this;
        }

        public MaterialDialog show() {
            MaterialDialog dialog = new MaterialDialog(this);
            dialog.show();
            return dialog;
        }
    }
}
