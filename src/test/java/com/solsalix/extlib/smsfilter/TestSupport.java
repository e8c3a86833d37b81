/*
 * Shared plumbing for the Robolectric tests. reset waits for any engine load still running. It
 * then nulls the static instances of SmsFilterEngine, FilterConfig and DatabaseHelper by
 * reflection and closes databases, so each test starts fresh. installProviders registers
 * PhoneProvider under the sms, contacts and call_log authorities; every test's setUp calls reset
 * before installProviders. idleUntil polls the main looper while real background threads work, and
 * awaitEngineLoaded uses it to wait for the engine's lists. field reads private or static fields.
 */
package com.solsalix.extlib.smsfilter;

import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Looper;

import com.solsalix.extlib.smsfilter.store.DatabaseHelper;
import com.solsalix.extlib.smsfilter.store.FilterConfig;

import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Test plumbing: fresh singletons per test, the phone's providers, and waits for real threads. */
public final class TestSupport {

    /**
     * Each PhoneProvider registers its in-memory database here, so reset can close it.
     */
    private static final List<SQLiteDatabase> PROVIDER_DBS = new ArrayList<>();

    private TestSupport() {
    }

    /** Drops the process-wide instances that would otherwise outlive each test's Application. */
    public static void reset() {
        // Waiting first keeps a load still running from outliving the instance it belongs to.
        if (SmsFilterEngine.isCreated()) {
            awaitEngineLoaded();
        }
        clear(SmsFilterEngine.class, "instance");
        clear(FilterConfig.class, "instance");
        // The helper is closed before its reference is dropped, so its open connection does not
        // carry into the next test.
        DatabaseHelper helper = (DatabaseHelper) field(DatabaseHelper.class, "instance");
        if (helper != null) {
            helper.close();
        }
        clear(DatabaseHelper.class, "instance");
        for (SQLiteDatabase db : PROVIDER_DBS) {
            db.close();
        }
        PROVIDER_DBS.clear();
    }

    /** Waits until the engine's LoadDataTask has filled its lists. */
    public static void awaitEngineLoaded() {
        // The instance is read once, and a null instance makes field fail; so call this only after
        // getInstance.
        Object engine = field(SmsFilterEngine.class, "instance");
        // The contacts field becomes non-null when loading finishes, so it serves as the
        // completion signal.
        idleUntil(() -> field(engine, "contacts") != null);
    }

    /** Polls the main looper until the condition holds, for at most 10 s. */
    public static void idleUntil(BooleanSupplier condition) {
        // The deadline uses wall-clock time because the awaited work runs on real threads, not
        // just on the paused main looper.
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("condition not met within 10 s");
            }
            // Each pass runs callbacks posted to the main thread, then sleeps 10 ms to give worker
            // threads time.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // One final idle runs callbacks posted by the step that made the condition true.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Registers the in-memory phone providers: sms, contacts and call log. */
    public static void installProviders() {
        // Each registration creates a separate provider instance, and each instance has its own
        // database.
        Robolectric.setupContentProvider(PhoneProvider.class, "sms");
        Robolectric.setupContentProvider(PhoneProvider.class, "com.android.contacts");
        Robolectric.setupContentProvider(PhoneProvider.class, "call_log");
    }

    /**
     * Given a Class, a static field is read; otherwise an instance field. getDeclaredField sees
     * only fields declared on that exact class, not inherited ones.
     */
    static Object field(Object target, String name) {
        try {
            Field f = (target instanceof Class ? (Class<?>) target : target.getClass()).getDeclaredField(name);
            f.setAccessible(true);
            return f.get(target instanceof Class ? null : target);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Sets the named static field to null; reflection errors become test failures.
     */
    private static void clear(Class<?> cls, String name) {
        try {
            Field f = cls.getDeclaredField(name);
            f.setAccessible(true);
            f.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** One SQLite table per authority and first path segment, as the phone's own providers keep them. */
    public static final class PhoneProvider extends ContentProvider {
        private SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            // A null path gives an in-memory database, so all rows vanish when it is closed.
            db = SQLiteDatabase.create(null);
            PROVIDER_DBS.add(db);
            db.execSQL("CREATE TABLE sms_inbox (_id INTEGER PRIMARY KEY, address TEXT, person TEXT, body TEXT,"
                    + " date INTEGER, read INTEGER DEFAULT 0, type INTEGER DEFAULT 1, thread_id INTEGER, protocol INTEGER, status INTEGER DEFAULT -1)");
            db.execSQL("CREATE TABLE sms_sent (_id INTEGER PRIMARY KEY, address TEXT, person TEXT, body TEXT,"
                    + " date INTEGER, read INTEGER DEFAULT 1, type INTEGER DEFAULT 2, thread_id INTEGER)");
            db.execSQL("CREATE TABLE contacts (_id INTEGER PRIMARY KEY, contact_id INTEGER, data1 TEXT,"
                    + " display_name TEXT, sort_key TEXT, photo_id INTEGER)");
            db.execSQL("CREATE TABLE call_log (_id INTEGER PRIMARY KEY, number TEXT, type INTEGER,"
                    + " date INTEGER, duration INTEGER DEFAULT 0, name TEXT)");
            return true;
        }

        /**
         * For the sms authority, a first path segment of "sent" maps to sms_sent and anything
         * else, including no segment, to sms_inbox. call_log maps to its own table, and every
         * other authority maps to contacts.
         */
        private static String table(Uri uri) {
            if ("sms".equals(uri.getAuthority())) {
                return "sent".equals(uri.getPathSegments().isEmpty() ? "" : uri.getPathSegments().get(0))
                        ? "sms_sent" : "sms_inbox";
            }
            return "call_log".equals(uri.getAuthority()) ? "call_log" : "contacts";
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                String sortOrder) {
            // The collation clause is stripped, so the query sorts with SQLite's default ordering.
            String order = sortOrder == null ? null : sortOrder.replace("COLLATE LOCALIZED", "");
            Cursor c = db.query(table(uri), projection, selection, selectionArgs, null, null, order);
            // The notification URI set here, together with notifyChange on every write, lets
            // cursors and observers of the app refresh.
            c.setNotificationUri(getContext().getContentResolver(), uri);
            return c;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            long id = db.insert(table(uri), null, values);
            getContext().getContentResolver().notifyChange(uri, null);
            return ContentUris.withAppendedId(uri, id);
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            int n = db.delete(table(uri), selection, selectionArgs);
            getContext().getContentResolver().notifyChange(uri, null);
            return n;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            int n = db.update(table(uri), values, selection, selectionArgs);
            getContext().getContentResolver().notifyChange(uri, null);
            return n;
        }

        @Override
        public String getType(Uri uri) {
            // No MIME types are given for any URI.
            return null;
        }
    }
}
