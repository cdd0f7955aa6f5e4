/*
 * Plain static fields, read and written without synchronisation by the database, the screens and
 * the tests. Their values outlive any one screen, so AppTestCase resets databaseReady,
 * blessRetryCount and openedFromDaily after each test.
 */
package adam.clarke.commentary;

/**
 * Process-wide state that the database and the screens share.
 */
public class WhereiConside {

    // Formatting mode of the stored texts; BibleDatabase reads it from the preferences.
    public static String textMode = "DEFAULT";
    // Set once the database file is in place and up to date.
    public static boolean databaseReady;
    // Retries of getRandomBlessing, counted across the whole process.
    public static int blessRetryCount;
    // Ad sources that the verse screen may try.
    public static boolean facebookAdsEnabled = true;
    public static boolean admobAdsEnabled = true;
    public static int adCounter;
    // Set when the verse screen was opened from the daily verse.
    public static boolean openedFromDaily;
}
