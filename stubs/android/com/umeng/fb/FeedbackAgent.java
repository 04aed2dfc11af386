/*
 * Stand-in for the Umeng feedback SDK, which no registry serves. There is no feedback server
 * here: sync() has nothing to fetch, and startFeedbackActivity() opens the plain
 * ConversationActivity beside this file.
 */
package com.umeng.fb;

import android.content.Context;
import android.content.Intent;

public class FeedbackAgent {
    private final Context mContext;

    public FeedbackAgent(Context context) {
        mContext = context;
    }

    public void sync() {
    }

    public void startFeedbackActivity() {
        mContext.startActivity(new Intent(mContext, ConversationActivity.class));
    }
}
