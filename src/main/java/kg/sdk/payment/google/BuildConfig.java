package kg.sdk.payment.google;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "kg.sdk.payment.google";
  public static final String SDK_NAME = "sdk-payment-google";
  public static final String SDK_VERSION = "25.9.0-beta";
  public static final String BUILD_TIME = "2025.07.30-15.57.58";
  public static final String BUILD_TYPE = "release";
  public static final String GCID = "2e21a6a0d7e12158bfc7fef34b345c9fcba681c0";
}
