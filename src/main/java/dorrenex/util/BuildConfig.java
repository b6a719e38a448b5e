package dorrenex.util;

public final class BuildConfig {
  public static final boolean DEBUG = false;
}
