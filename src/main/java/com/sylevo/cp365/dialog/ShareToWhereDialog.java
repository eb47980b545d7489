/*
 * Builds a list of three tappable text rows anchored at the bottom of the screen: two share
 * targets and cancel. Each share path does its own hand-off and then calls shared(), which reports
 * to the callback if there is one and dismisses; cancel only dismisses. The six-argument
 * constructor takes its collaborators from the caller, while the one-argument form builds its own
 * QQ listener and Tencent instance and has no callback or picture path.
 */
package com.sylevo.cp365.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylevo.cp365.callback.BaseUiListener;
import com.sylevo.cp365.callback.IRespCallBack;
import com.tencent.tauth.Tencent;

/**
 * Offers the share targets at the bottom of the screen. The app has no WeChat SDK, so a WeChat
 * share sends the share-success broadcast that the WeChat callback would send; a QQ share goes
 * through Tencent. After a share the callback (if any) gets BUTTON_POSITIVE and the dialog closes.
 */
public class ShareToWhereDialog extends Dialog {
    /**
     * The broadcast action; a receiver must register for this exact string to hear of the share.
     */
    private static final String ACTION_WEIXIN_SHARE = "com.sylevo.caibo.weixinshare.RECEIVER_ACTION";
    /**
     * The url of the shared picture once it is uploaded.
     */
    public String shareContent;
    private final Activity host;
    private final IRespCallBack callback;
    private final String picPath;
    private final BaseUiListener qqListener;
    private final Tencent tencent;

    public ShareToWhereDialog(Activity activity) {
        // The given activity serves both as the dialog's context and as the host for the broadcast
        // and the QQ share.
        this(activity, activity, null, null, new BaseUiListener(), Tencent.createInstance("QQ_APP_ID_PLACEHOLDER", activity));
    }

    public ShareToWhereDialog(Activity activity, Activity host, IRespCallBack callback, String picPath,
                              BaseUiListener qqListener, Tencent tencent) {
        super(activity);
        this.host = host;
        this.callback = callback;
        this.picPath = picPath;
        this.qqListener = qqListener;
        this.tencent = tencent;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Moves the window to the bottom edge of the screen instead of the default centre.
        getWindow().setGravity(Gravity.BOTTOM);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        addItem(root, "微信好友", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareToWeixin();
            }
        });
        addItem(root, "QQ好友", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareToQQ();
            }
        });
        addItem(root, "取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setContentView(root);
    }

    private void addItem(LinearLayout root, String text, View.OnClickListener listener) {
        // Fourteen dp of padding around each row, recomputed for every item from the root's
        // display metrics.
        int padding = (int) (14 * root.getResources().getDisplayMetrics().density);
        TextView item = new TextView(root.getContext());
        item.setText(text);
        item.setTextSize(16);
        item.setGravity(Gravity.CENTER);
        item.setPadding(padding, padding, padding, padding);
        item.setOnClickListener(listener);
        // Full width, so a tap anywhere across the row, not only on its text, reaches the
        // listener.
        root.addView(item, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
    }

    private void shareToWeixin() {
        Intent intent = new Intent(ACTION_WEIXIN_SHARE);
        intent.putExtra("key_weixinshare", true);
        host.sendBroadcast(intent);
        shared();
    }

    private void shareToQQ() {
        Bundle params = new Bundle();
        params.putString("title", "分享");
        // shareContent is read at tap time, so it has to be set after construction but before the
        // user picks QQ; while it is still null the bundle carries a null url.
        params.putString("targetUrl", shareContent);
        params.putString("imageLocalUrl", picPath);
        // The SDK reports the QQ outcome to qqListener; shared() on the next line runs straight
        // away and does not wait for that result.
        tencent.shareToQQ(host, params, qqListener);
        shared();
    }

    private void shared() {
        // Null when the one-argument constructor was used, so then the dialog only closes.
        if (callback != null) {
            callback.onResult(DialogInterface.BUTTON_POSITIVE);
        }
        dismiss();
    }
}
