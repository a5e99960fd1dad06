package com.zenratro.examination;

public final class BuildConfig {
  public final static boolean DEBUG = true;
}
