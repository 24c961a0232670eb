package com.zalritix.banana;

public final class R {
   private R() {}
}
