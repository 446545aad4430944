/*
 * Extends the Unity player activity so that new intents carrying a messaging message id are passed
 * to the Firebase MessageForwardingService, and so that a leftover player is quit before a new one
 * is built.
 */
package com.mopub;

import android.content.Intent;
import android.os.Bundle;

import com.google.firebase.messaging.MessageForwardingService;

public class MessagingUnityPlayerActivity extends UnityPlayerActivity {
    private static final String messageIdKey = "message_id";
    private static final String googleMessageIdKey = "google.message_id";
    private static final String googleMessageIdAltKey = "google.message_id";

    @Override
    protected void onNewIntent(Intent intent) {
        Bundle extras = intent.getExtras();
        if (extras != null) {
            final String from = extras.getString(googleMessageIdKey);
            String messageId = extras.getString(googleMessageIdAltKey);
            if (messageId == null)
                messageId = extras.getString(messageIdKey);

            // Only an intent for which both message-id lookups succeed is forwarded, with its
            // extras and data copied into a RECEIVE intent; any intent with extras then replaces
            // the activity's current intent.
            if (from != null && messageId != null) {
                Intent newIntent = new Intent(this, MessageForwardingService.class);
                newIntent.setAction("com.google.android.c2dm.intent.RECEIVE");
                newIntent.putExtras(intent);
                newIntent.setData(intent.getData());
                startService(newIntent);
            }
            setIntent(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (player != null) {
            // Quit a previously launched unity player before starting a new instance.
            player.quit();
            player = null;
        }
        // super.onCreate builds a new UnityPlayer, assigns it to player and sets it as the content
        // view.
        super.onCreate(savedInstanceState);
    }
}
