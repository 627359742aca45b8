package cyou.joiplay.joiplay2;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.ghost.Symbiosis";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "channel_1";
  public static final int VERSION_CODE = 120550;
  public static final String VERSION_NAME = "1.20.550-patreon";
}
