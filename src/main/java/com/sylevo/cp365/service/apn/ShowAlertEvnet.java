package com.sylevo.cp365.service.apn;

import android.content.Intent;

/**
 * Posted on EventBus by Notifier while the app is in the foreground; the intent carries the
 * message's extras (title, message, uri, from, notificationId, packetId).
 */
public class ShowAlertEvnet {

    private final Intent intent;

    public ShowAlertEvnet(Intent intent) {
        this.intent = intent;
    }

    public Intent getIntent() {
        return intent;
    }
}
