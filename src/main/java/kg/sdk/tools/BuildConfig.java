package kg.sdk.tools;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "kg.sdk.tools";
  public static final String SDK_NAME = "sdk-tools";
  public static final String SDK_VERSION = "25.13.6";
  public static final String BUILD_TIME = "2025.11.03-15.56.07";
  public static final String BUILD_TYPE = "release";
  public static final String GCID = "f99d4fe22512431e0426ace54c5f5fd6e9414e62";
}
