package com.sylevo.cp365.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A payment notice: the message, a left "取消" button that closes it and a right button the caller
 * sets. The type is kept for the callers' signature; the app has one kind of payment notice.
 */
public class PaymentDialog extends Dialog {
    private final Button rightButton;

    /**
     * @param cancelable   whether back or a touch outside closes the dialog
     * @param singleButton whether only the right button shows
     */
    public PaymentDialog(Context context, byte type, String message, boolean cancelable, boolean singleButton) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCancelable(cancelable);
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(padding, padding, padding, padding);
        TextView messageView = new TextView(context);
        messageView.setTextSize(16);
        messageView.setText(message);
        root.addView(messageView);

        LinearLayout buttons = new LinearLayout(context);
        buttons.setPadding(0, padding, 0, 0);
        Button leftButton = new Button(context);
        leftButton.setText("取消");
        leftButton.setVisibility(singleButton ? View.GONE : View.VISIBLE);
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        rightButton = new Button(context);
        rightButton.setText("确定");
        LinearLayout.LayoutParams weight = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
        buttons.addView(leftButton, weight);
        buttons.addView(rightButton, new LinearLayout.LayoutParams(weight));
        root.addView(buttons);
        setContentView(root);
    }

    /**
     * The right button runs the listener, then closes the dialog.
     */
    public PaymentDialog setRightButton(String text, final View.OnClickListener listener) {
        rightButton.setText(text);
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(v);
                dismiss();
            }
        });
        return this;
    }
}
