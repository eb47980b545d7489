/*
 * Shows a list of phone numbers under a title and opens the dialer for the one picked.
 */
package com.sylevo.cp365.util;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;

public class Util {

    /**
     * Lists the items under the title; choosing any item but the last ("取消") dials it.
     */
    public static void showPhoneCallDialog(final Context context, String title, final String[] items) {
        new AlertDialog.Builder(context).setTitle(title)
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // For items {"A", "B", "取消"} the length is 3, so choices 0 and 1 open the
                        // dialer with that number and choice 2 only closes. ACTION_DIAL fills in
                        // the number and places no call.
                        if (which < items.length - 1) {
                            context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + items[which])));
                        }
                    }
                }).show();
    }
}
