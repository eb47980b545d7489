/*
 * Builds a small dialog in code, with no layout file: a vertical column of an optional title, the
 * content, a hidden second line and a row of buttons. The constructor wires both buttons to one
 * callback with different codes, and the three setters change the second line and the button
 * labels after the layout exists.
 */
package com.sylevo.cp365.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylevo.cp365.callback.IRespCallBack;

/**
 * A notice with a title, a content line, an optional second line and its buttons. Type 1 offers
 * two buttons (negative and positive); any other type only the positive one. A button press is
 * handed to the callback as DialogInterface.BUTTON_POSITIVE or BUTTON_NEGATIVE, then the dialog
 * closes.
 */
public class AlarmDialog extends Dialog {
    /**
     * Kept as fields because the setters below change these views after the constructor has built
     * the layout.
     */
    private final TextView subContentView;
    private final Button negativeButton;
    private final Button positiveButton;

    public AlarmDialog(Context context, int type, final IRespCallBack callback, String title, String content) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Sixteen density-independent pixels turned into pixels for all four sides; at density 2.0
        // this is 32 px, and the cast drops any fraction.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(padding, padding, padding, padding);

        TextView titleView = new TextView(context);
        titleView.setTextSize(18);
        titleView.setText(title);
        // A null or empty title hides the view entirely, so no blank gap sits above the content.
        titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        root.addView(titleView);
        TextView contentView = new TextView(context);
        contentView.setTextSize(16);
        contentView.setText(content);
        root.addView(contentView);
        subContentView = new TextView(context);
        // Stays hidden until setSubContent is called.
        subContentView.setVisibility(View.GONE);
        root.addView(subContentView);

        LinearLayout buttons = new LinearLayout(context);
        buttons.setPadding(0, padding, 0, 0);
        negativeButton = new Button(context);
        negativeButton.setText("取消");
        // Only type 1 shows the negative button; for any other type it is GONE, so the positive
        // button alone fills the row.
        negativeButton.setVisibility(type == 1 ? View.VISIBLE : View.GONE);
        positiveButton = new Button(context);
        positiveButton.setText("确定");
        // Width 0 with weight 1 splits the row evenly between the visible buttons; the positive
        // button gets its own copy of these parameters.
        LinearLayout.LayoutParams weight = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
        buttons.addView(negativeButton, weight);
        buttons.addView(positiveButton, new LinearLayout.LayoutParams(weight));
        root.addView(buttons);
        setContentView(root);

        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback gets its code first and the dialog is dismissed afterwards, so a
                // callback that throws leaves the dialog open.
                callback.onResult(DialogInterface.BUTTON_NEGATIVE);
                dismiss();
            }
        });
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onResult(DialogInterface.BUTTON_POSITIVE);
                dismiss();
            }
        });
    }

    /**
     * Shows the second line whatever the text is, even empty or null, since the visibility is set
     * unconditionally.
     */
    public void setSubContent(String subContent) {
        subContentView.setText(subContent);
        subContentView.setVisibility(View.VISIBLE);
    }

    public void setNegativeButtonText(String text) {
        negativeButton.setText(text);
    }

    public void setPositiveButtonText(String text) {
        positiveButton.setText(text);
    }
}
