package com.zalritix.multiscreen.activity;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the multi-screen activities (the web view screen).
 */
public abstract class YstBaseActivity extends AppCompatActivity {
}
