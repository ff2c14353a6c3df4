package com.solsalia.precom.activity;

import android.support.v7.app.AppCompatActivity;

/**
 * Base of the live-room screens, which carry the chat-style input menu.
 */
public class EaseBaseActivity extends AppCompatActivity {
}
