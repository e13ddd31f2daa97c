package com.pelrevan.adsdk;

public final class R {
  private R() {}
}
