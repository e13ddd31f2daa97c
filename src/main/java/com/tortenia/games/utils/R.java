package com.tortenia.games.utils;

public final class R {
  private R() {
  }
}
