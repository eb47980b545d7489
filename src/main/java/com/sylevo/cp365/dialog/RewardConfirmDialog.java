/*
 * Builds in code a titled column with one numeric field and a row of cancel and confirm buttons.
 * Nothing here checks the input: confirm passes the raw text, which may be empty or just a decimal
 * point, to callback.deliver.
 */
package com.sylevo.cp365.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.text.InputType;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylevo.cp365.callback.IRespCallBack;

/**
 * Asks for a reward amount. Confirm hands the entered text to the callback and leaves the dialog
 * open (the caller checks the amount and closes it); cancel closes it.
 */
public class RewardConfirmDialog extends Dialog {
    /**
     * Public, so code outside the dialog can reach the field directly.
     */
    public EditText amountInput;

    public RewardConfirmDialog(Activity activity, final IRespCallBack callback) {
        super(activity);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Sixteen dp turned into pixels for the outer padding; at density 3.0 this is 48 px.
        int padding = (int) (16 * activity.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(padding, padding, padding, padding);
        TextView titleView = new TextView(activity);
        titleView.setTextSize(18);
        titleView.setText("打赏");
        root.addView(titleView);
        amountInput = new EditText(activity);
        amountInput.setHint("请输入打赏金额（元）");
        // A numeric keyboard that also offers a decimal point, so amounts such as 12.5 can be
        // typed.
        amountInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        root.addView(amountInput);

        LinearLayout buttons = new LinearLayout(activity);
        Button cancelButton = new Button(activity);
        cancelButton.setText("取消");
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        Button confirmButton = new Button(activity);
        confirmButton.setText("确定");
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only deliver is called with the field's current text; this click does not
                // dismiss the dialog.
                callback.deliver(amountInput.getText().toString());
            }
        });
        LinearLayout.LayoutParams weight = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
        buttons.addView(cancelButton, weight);
        buttons.addView(confirmButton, new LinearLayout.LayoutParams(weight));
        root.addView(buttons);
        setContentView(root);
    }
}
