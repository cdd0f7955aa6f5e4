/*
 * Base class for the Robolectric tests. Each test gets the app that Robolectric built from the
 * manifest, plus helpers that wait for and open the shared database. An @After step returns the
 * data folder, the static flags and the cached singletons to a first-install state. Cleanup waits
 * for the copy first, so nothing is still writing into the folder being deleted.
 */
package adam.clarke.commentary;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.core.content.FileProvider;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Map;

import app.selvera.BibleDatabase;

/**
 * Each test starts as a fresh install: the app (as the manifest joins it) begins its first-start
 * copy; after the test the database folder and the process-wide state are gone again.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    /** Where the first start copies the database, relative to the working directory. */
    protected static final String PATH = "data/data/adam.clarke.commentary/databases/bible.db";

    /**
     * The cast holds because the manifest names HorsesComplete as the application class.
     */
    protected final HorsesComplete app = (HorsesComplete) RuntimeEnvironment.getApplication();

    /** Lets the main looper run until the first-start copy is done. */
    protected static void awaitDatabase() throws InterruptedException {
        // Up to 500 rounds of about 10 ms, roughly five seconds in total. Idling the main looper
        // lets main-thread work run while the copy proceeds.
        for (int i = 0; i < 500 && !WhereiConside.databaseReady; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        if (!WhereiConside.databaseReady) {
            throw new AssertionError("the database never became ready");
        }
    }

    protected static BibleDatabase openDatabase() throws InterruptedException {
        awaitDatabase();
        BibleDatabase db = BibleDatabase.getInstance(RuntimeEnvironment.getApplication());
        // Checked first because screens may already have opened the same singleton.
        if (!db.isDatabaseOpen()) {
            db.openDatabase();
        }
        return db;
    }

    @After
    public void forgetInstall() throws Exception {
        awaitDatabase();
        // The singleton is dropped before the files are removed, so the next test's getInstance
        // builds a new one against a fresh folder.
        resetDatabaseSingleton();
        // Removes the whole relative data tree, including PATH.
        delete(new File("data"));
        WhereiConside.databaseReady = false;
        WhereiConside.blessRetryCount = 0;
        WhereiConside.openedFromDaily = false;
        // FileProvider keeps the first app's folders for good; each test has its own
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    /** Closes and drops BibleDatabase's singleton, as a new process would start without it. */
    protected static void resetDatabaseSingleton() throws Exception {
        Field instance = BibleDatabase.class.getDeclaredField("instance");
        instance.setAccessible(true);
        BibleDatabase db = (BibleDatabase) instance.get(null);
        if (db != null) {
            db.close();
        }
        instance.set(null, null);
    }

    private static void delete(File file) {
        // listFiles returns null for a plain file or a missing path, which ends the recursion.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        // Children go first because File.delete fails on a non-empty folder; its result is
        // ignored.
        file.delete();
    }
}
