package com.belvevo.brands.ui;

public final class BuildConfig {
  public static final boolean DEBUG = false;
}
