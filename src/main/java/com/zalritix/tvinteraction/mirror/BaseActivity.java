package com.zalritix.tvinteraction.mirror;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the mirror demo screens.
 */
public class BaseActivity extends AppCompatActivity {
}
