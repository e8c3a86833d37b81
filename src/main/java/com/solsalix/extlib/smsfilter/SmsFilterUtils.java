/*
 * Combines a dialog callback that renames a black-list entry with static helpers the filter relies
 * on. As a ButtonCallback, it writes the new name to the blacklist table and refreshes the
 * fragment's list, and also updates the engine's copy if the engine exists. The static methods
 * post and cancel the filter notification under one shared id, and switch filtering on or off
 * along with its service. They also log user actions on background threads, sign request URLs with
 * MD5 and copy assets. The rest query contacts, the SMS inbox and the call log, or build an
 * SmsMessage from a raw PDU.
 */
package com.solsalix.extlib.smsfilter;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.support.v4.app.NotificationCompat;
import android.telephony.SmsMessage;
import android.widget.EditText;

import com.solsalix.extlib.smsfilter.model.UpdateBlackRequest;
import com.solsalix.extlib.smsfilter.bgo.SFService;
import com.solsalix.extlib.smsfilter.phone.SmsLogger;
import com.solsalix.extlib.smsfilter.store.ActionStatsStore;
import com.solsalix.extlib.smsfilter.store.BlackListDao;
import com.solsalix.extlib.smsfilter.store.DatabaseHelper;
import com.solsalix.extlib.smsfilter.store.FilterConfig;
import com.solsalix.extlib.smsfilter.widget.ButtonCallback;
import com.solsalix.extlib.smsfilter.widget.FrameDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.UUID;

public class SmsFilterUtils implements ButtonCallback {
	
	private final EditText inputText;
	/**
	 * Supplies only the row id used as the update key.
	 */
	private final UpdateBlackRequest contact;
	/**
	 * Key for the engine's entry; the table update matches on _id instead, so this number is never
	 * changed.
	 */
	private final String number;
	private BlackListFragment host;
	/**
	 * Name shown when the dialog opened; if the input still equals it, nothing is written.
	 */
	private final String originalName;

	SmsFilterUtils(BlackListFragment host, EditText inputText,
			String originalName, UpdateBlackRequest contact, String number) {
		this.host = host;
		this.inputText = inputText;
		this.originalName = originalName;
		this.contact = contact;
		this.number = number;
	}

	@Override
	public void onButtonClick(FrameDialog dialog) {
		String name = inputText.getText().toString();
		if (name == null)
			name = "";
		// Example: original "Ann" and input "Ann" just closes the dialog; a null original name
		// always writes, even for an empty input.
		if (originalName != null && originalName.equals(name)) {
			dialog.dismiss();
			return;
		}
		SQLiteDatabase database = DatabaseHelper.getWritableDb(host.context);
		ContentValues values = new ContentValues();
		// Only contact_name is updated; the stored number stays as it was.
		values.put("contact_name", name);
		// The row _id is carried in the request's id field, as BlackListAdapter.getContact
		// fills it.
		database.update("blacklist", values, "_id= ?",
				new String[] { String.valueOf(contact.getId()) });
		if (host.adapter != null) {
			// Re-running the cursor query makes the renamed row show its new name.
			host.adapter.getCursor().requery();
		}
		// Checked first so a rename never creates the engine merely to update one entry.
		if (SmsFilterEngine.isCreated()) {
			SmsFilterEngine.getInstance(host.context).updateBlackNumber(number, name);
		}
		dialog.dismiss();
	}
	  
	/**
	 * Posts, or replaces, the notification with id 16, formatting counts into the summary string,
	 * e.g. counts 3 fills its placeholder with 3. Tapping opens SmsFilterLib, and auto-cancel then
	 * removes the notification.
	 */
	public static void showFilterNotification(Context context, int counts) {
		NotificationManager notificationmanager = (NotificationManager)context.
				getSystemService(Context.NOTIFICATION_SERVICE);

		NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
		String ticker = context.getResources().getString(R.string.sms_filter_notify_title);
		builder.setSmallIcon(R.drawable.sms_ic_launcher);
		builder.setTicker(ticker);
		builder.setContentTitle(ticker);
		builder.setContentText(String.format(context.getString(R.string.sms_filter_notify_summary), counts));
		builder.setAutoCancel(true);
		Intent intent = new Intent(context, SmsFilterLib.class);
		// Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent across calls, updating
		// it rather than adding another.
		PendingIntent pendingIntent = PendingIntent.getActivity(context, 0,
				intent, PendingIntent.FLAG_UPDATE_CURRENT);
		builder.setContentIntent(pendingIntent);
		Notification notification = builder.getNotification();
		// Must stay the same id that cancelFilterNotification removes.
		notificationmanager.notify(16, notification);
	}

	public static void cancelFilterNotification(Context context) {
		NotificationManager nm = (NotificationManager)context.
				getSystemService(Context.NOTIFICATION_SERVICE);
		nm.cancel(16);
	}

	public static void setFilterEnabled(Context context, boolean enabled) {
		// The switch is persisted before any engine or service change, in both directions.
		FilterConfig fc = FilterConfig.getInstance(context.getApplicationContext());
		fc.setFilterSwitchOn(enabled);
		if (enabled) {
			// Called for its effect of creating the engine before the service starts.
			SmsFilterEngine.getInstance(context);
			Intent intent = new Intent(context, SFService.class);
			context.startService(intent);
			String action = context.getResources().
					getString(R.string.sms_uaction_setting_filter_on);
			SmsFilterUtils.runInBackground(context, action);
		} else {
			// The engine is released and the service stopped only if the engine exists; the off
			// action is logged either way.
			if(SmsFilterEngine.isCreated()){ 
				SmsFilterEngine.getInstance(context).release();
				Intent intent = new Intent(context, SFService.class);
				context.stopService(intent); 
			}
			String action = context.getResources().
					getString(R.string.sms_uaction_setting_filter_off);
			SmsFilterUtils.runInBackground(context, action);
		}
	}

	/**
	 * Each call starts a new thread; the application context is passed so the thread holds no
	 * activity.
	 */
	public static void runInBackground(Context context, String action) {
		Context appContext = context.getApplicationContext();
		Runnable runnable = new ContextNameRunnable(appContext, action);
		new Thread(runnable).start();
	}

	/**
	 * Synchronized on the class, so concurrent callers record one at a time, each as a count of 1
	 * at the current time.
	 */
	synchronized static void recordLog(Context context, String action) {
		ActionStatsStore actionStatsStore = new ActionStatsStore();
		actionStatsStore.recordAction(context, action, 1, System.currentTimeMillis());
	}
	
	/**
	 * Appends "key=<random UUID>&sign=<md5>" to url with no separator before key, so url must
	 * already end in ? or &. The signed text is post, then the key, then the salt, with newlines
	 * removed. A fresh UUID per call means identical inputs give different URLs. A null post is
	 * signed as "null".
	 */
	public static String buildSignedParams(String post, String url) {
		UUID uuid = UUID.randomUUID();
		final String key = uuid.toString();
		String salt = buildSignSalt();
		final String sign = md5Hex((new StringBuilder(String.valueOf(post))).append(key).append(salt).toString().replaceAll("\n", "")).toLowerCase().replace("\r", "").replace("\n", "");
		url = (new StringBuilder(String.valueOf(url))).append("key=").append(key).append("&sign=").append(sign).toString();
		// The full signed URL goes to the log.
		SmsLogger.log((new StringBuilder("Http Header data=   ")).append(url).toString());
		return url;
	}

	/**
	 * Rebuilds each character by shifting its entry right by index+1, then appends the digits
	 * "21"; the result is rebuilt on every call.
	 */
	private static String buildSignSalt() {
		// Each entry holds one key character shifted left by its position + 1
		int[] codes = {/* SIGN_KEY_PLACEHOLDER */};
		StringBuilder builder = new StringBuilder();
		for (int i = 0; i < codes.length; i++)
			builder.append((char)(codes[i] >> i + 1));
		builder.append(String.valueOf(21));
		return builder.toString();
	}

	/**
	 * The destination is deleted before the asset size is checked, so a zero-size asset returns
	 * false with dest already gone. Any IOException surfaces as a RuntimeException carrying only
	 * its message. Returns true after a full copy.
	 */
	public static boolean copyAsset(Context context, String src, String dest,
			boolean replace) {
		try {
			InputStream input = context.getAssets().open(src);
			File file = new File(dest);
			if (file.exists())
				file.delete();
			if (input.available() == 0) {
				input.close();
				return false;
			}
			FileOutputStream output = new FileOutputStream(dest);
			byte[] buffer = new byte[4096];
			int count = 0;
			// read returns -1 at end of stream, so the loop stops on any count of zero or less.
			while ((count = input.read(buffer)) > 0)
				output.write(buffer, 0, count);
			output.close();
			input.close();

		} catch (IOException e) {
			throw new RuntimeException(e.getMessage());
		}
		return true;
	}

	/**
	 * Queries phone data rows, which hold one row per number, so a contact with two numbers yields
	 * two rows.
	 */
	public static Cursor queryContacts(Context context, String[] projection,
			String selection, String[] selectionArgs, String sortOrder) {
		ContentResolver resolver = context.getContentResolver();
		return resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, projection, selection,
				selectionArgs, sortOrder);
	}

	public static Cursor querySmsInbox(Context context, String[] projection,
			String selection, String[] selectionArgs, String sortOrder) {
		// The inbox is reached by its URI string, not a public provider constant.
		Uri uri = Uri.parse("content://sms/inbox");
		ContentResolver resolver = context.getContentResolver();
		return resolver.query(uri, projection, selection, selectionArgs, sortOrder);
	}

	/**
	 * Any exception from the query, such as a missing permission, is swallowed and null returned,
	 * so callers must check for null.
	 */
	public static Cursor queryCallLog(Context context, String[] projection,
			String selection, String[] selectionArgs, String sortOrder) {
		Cursor cursor = null;
		try {
			ContentResolver resolver = context.getContentResolver();
			cursor = resolver.query(CallLog.Calls.CONTENT_URI, projection,
					selection, selectionArgs, sortOrder);
		} catch (Exception e) {
		}
		return cursor;
	}

    /**
     * Turns MD5's 16 bytes into 32 lowercase hex digits, padding one-digit bytes, e.g. 0x0A
     * becomes "0a". If MD5 is unavailable, the process exits.
     */
    public static String md5Hex(String message)  
    {  
        MessageDigest md5 = null;  
        try  
        {  
            md5 = MessageDigest.getInstance("MD5");  
            md5.reset();  
            md5.update(message.getBytes("UTF-8"));  
        } catch (NoSuchAlgorithmException e)  
        {  
            System.exit(-1);  
        }catch (UnsupportedEncodingException e)  
        {  
            e.printStackTrace();  
        }  

        byte[] byteArray = md5.digest();  
        StringBuffer md5StrBuff = new StringBuffer();  
        for (int i = 0; i < byteArray.length; i++)  
        {  
            if (Integer.toHexString(0xFF & byteArray[i]).length() == 1)  
                md5StrBuff.append("0").append(Integer.toHexString(0xFF & byteArray[i]));  
            else  
                md5StrBuff.append(Integer.toHexString(0xFF & byteArray[i]));  
        }  
        return md5StrBuff.toString().toLowerCase();  
    }  
    
    /**
     * Hashes the message with a fixed suffix appended, writing each byte as its high then low
     * nibble, e.g. 0xA5 gives "a" then "5". This yields 32 hex digits like md5Hex. When logging is
     * on, the unsalted message is logged.
     */
    public static String md5WithSalt(String message) {  
        StringBuffer enhashbuf = null;
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            String saltedMessage = message + "HASH_SALT_PLACEHOLDER";
            if (SmsLogger.enabled) {
                SmsLogger.log("hash: " + message);
            }
            byte[] hash = digest.digest(saltedMessage.getBytes("UTF-8"));
            enhashbuf = new StringBuffer();
            for (byte b : hash) {
                enhashbuf.append(Integer.toHexString((b & 0xF0) >>> 4));
                enhashbuf.append(Integer.toHexString(b & 0x0F));
            }
        } catch (Exception e) {
            e.printStackTrace();
		}
        return enhashbuf.toString();
    }

	/**
	 * A null format uses the public createFromPdu. Only the exact string "CDMA" picks the CDMA
	 * parser; any other value, such as "cdma" or "3gpp", goes to GSM. Reflection failures are
	 * printed and null is returned.
	 */
	public static SmsMessage createSmsFromPdu(byte[] pdu, String format) {
		SmsMessage message = null;
		if (format != null) {
			try {
				Class<?> clazz = null;
				if (format.compareTo("CDMA") == 0) {
					clazz = Class.forName("com.android.internal.telephony.cdma.SmsMessage");
				} else {
					clazz = Class.forName("com.android.internal.telephony.gsm.SmsMessage");
				}
				Method method =
						clazz.getMethod("createFromPdu", pdu.getClass());
				// createFromPdu is static, so the receiver passed to invoke is ignored.
				Object object = method.invoke(clazz, pdu);
				// Loads the base class only as a check; if it is absent, ClassNotFoundException
				// ends the call with null.
				Class.forName("com.android.internal.telephony.SmsMessageBase");
				// The parsed object is wrapped by the first declared SmsMessage constructor with
				// exactly one parameter; if there is none, null is returned.
				Constructor<?> constructors[] = SmsMessage.class.getDeclaredConstructors();
				for (int i = 0; i < constructors.length; i++) {
					Class<?> parameters[] = constructors[i].getParameterTypes();
					if (parameters.length == 1) {
						constructors[i].setAccessible(true);
						return (SmsMessage)constructors[i].newInstance(object);
					}
				}
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InstantiationException e) {
				e.printStackTrace();
			}
		} else {
			message = SmsMessage.createFromPdu(pdu);
		}
		return message;
	}
}
