package com.zalritix.magicbox;

import android.app.Application;

public class MagicBoxApp extends Application {
}
