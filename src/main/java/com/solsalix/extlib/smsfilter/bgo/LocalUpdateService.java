/*
 * Runs one update pass per start intent, one intent at a time, on the IntentService worker thread.
 * UpdateRequest.checkUpdate returns the server's versions. The black list, the white list and the
 * rule file are each fetched only when the server's version is above the one kept in
 * ThresholdConfig. A fetched list is stored through its Dao, and a rule file is downloaded to
 * temp.enc and renamed to db.enc. Each stored part is then announced with sendUpdateBroadcast,
 * which IPCReceiver handles, and its new version is saved. SFService's repeating alarm starts this
 * service.
 */
package com.solsalix.extlib.smsfilter.bgo;

import android.app.IntentService;
import android.content.Intent;
import android.text.TextUtils;

import com.solsalix.extlib.smsfilter.model.AttributionBean;
import com.solsalix.extlib.smsfilter.model.CheckAndUpdateBean;
import com.solsalix.extlib.smsfilter.model.DataSource;
import com.solsalix.extlib.smsfilter.model.DataVersion;
import com.solsalix.extlib.smsfilter.model.Information;
import com.solsalix.extlib.smsfilter.model.ResultBean;
import com.solsalix.extlib.smsfilter.phone.SmsLogger;
import com.solsalix.extlib.smsfilter.request.BlackListRequest;
import com.solsalix.extlib.smsfilter.request.RulesRequest;
import com.solsalix.extlib.smsfilter.net.UpdateRequest;
import com.solsalix.extlib.smsfilter.request.WhiteListRequest;
import com.solsalix.extlib.smsfilter.store.BlackNumberDao;
import com.solsalix.extlib.smsfilter.store.ThresholdConfig;
import com.solsalix.extlib.smsfilter.store.WhiteNumberDao;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

public class LocalUpdateService extends IntentService {
    /**
     * Holds the stored versions of the three parts; onCreate sets it before any onHandleIntent
     * runs, so the pass never sees it null.
     */
    private ThresholdConfig thresholds;

    public LocalUpdateService() {
        super("LocalUpdateService");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        thresholds = new ThresholdConfig(getApplicationContext());
    }



    @Override
    public void onDestroy() {
        if (SmsLogger.enabled) {
            SmsLogger.log("LocalUpdateService onDestroy");
        }
        super.onDestroy();
    }

    /**
     * An exception not caught inside a part ends the pass with a printed trace. Versions saved for
     * earlier parts stay, so a later pass only refetches what is still behind.
     */
    protected void onHandleIntent(Intent intent) {
        try {
            UpdateRequest updateRequest = new UpdateRequest(getApplicationContext());
            CheckAndUpdateBean checkResultBean = updateRequest.checkUpdate();
            // No answer from the check means no part is touched and no version changes.
            if (checkResultBean == null) {
                return;
            }
            if (checkResultBean.getError() == 0) {
                if (SmsLogger.enabled) {
                    SmsLogger.log("LocalUpdateService LocalUpdate back bean:" + checkResultBean);
                }

                DataVersion data = checkResultBean.getData();
                if (data == null) {
                    return;
                }
                // Each part is fetched only when the server's version is above the stored one.
                // After a successful store the stored version becomes the fetched one, so it is
                // not fetched again.
                int vBlack = thresholds.getVBlack();
                if (data.getBlackVersion() > vBlack) {
                    if (SmsLogger.enabled) {
                        SmsLogger.log("LocalUpdateService update black list now");
                    }
                    try {
                        BlackListRequest blackListRequest = new BlackListRequest(getApplicationContext());
                        ResultBean resultBean = blackListRequest.update(vBlack);
                        if (resultBean != null && resultBean.getError() == 0) {
                            if (SmsLogger.enabled) {
                                SmsLogger.log("LocalUpdateService UpdateBlackRequest back bean:" + resultBean);
                            }
                            DataSource resultData = resultBean.getData();
                            if (resultData != null) {
                                ArrayList itemList = resultData.getList();
                                // An empty or missing item list leaves the stored version as it
                                // is, so the next pass asks again from the same version.
                                if (itemList != null && itemList.size() > 0) {
                                    // Store first, then broadcast and store the new version. If
                                    // the store throws, the old version stays and the next pass
                                    // retries.
                                    BlackNumberDao.updateBlackNumbers(getApplicationContext(), itemList);
                                    sendUpdateBroadcast("ublack");
                                    // The version saved is the one in the list result, not
                                    // data.getBlackVersion(). For example, with 3 stored, a check
                                    // saying 5 and a result saying 5, the next pass compares 5 > 5
                                    // and skips the black list.
                                    thresholds.setVBlack(resultData.getVersion());
                                }
                            }
                        }
                    } catch (Exception ex) {
                        // The failure is only printed, so the white list and the rules are still
                        // checked in this pass.
                        ex.printStackTrace();
                    }
                }

                // Same steps as the black list, with WhiteNumberDao, the uwhite tag and its own
                // version; a failure here does not stop the rule check.
                int vWhite = thresholds.getVWhite();
                if (data.getWhiteVersion() > vWhite) {
                    if (SmsLogger.enabled) {
                        SmsLogger.log("LocalUpdateService update white list now");
                    }
                    try {
                        WhiteListRequest whiteListRequest = new WhiteListRequest(getApplicationContext());
                        ResultBean resultBean = whiteListRequest.update(vWhite);
                        if (resultBean != null && resultBean.getError() == 0) {
                            if (SmsLogger.enabled) {
                                SmsLogger.log("LocalUpdateService UpdateBlackRequest back bean:" + resultBean);
                            }
                            DataSource resultData = resultBean.getData();
                            if (resultData != null) {
                                ArrayList itemList = resultData.getList();
                                if (itemList != null && itemList.size() > 0) {
                                    WhiteNumberDao.updateWhiteNumbers(getApplicationContext(), itemList);
                                    sendUpdateBroadcast("uwhite");
                                    thresholds.setVWhite(resultData.getVersion());
                                }
                            }
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }

                int vRule = thresholds.getVRule();
                // The rule part has no try block of its own; a failure falls to the outer catch,
                // and as the last part it skips nothing else.
                if (data.getRuleVersion() > vRule) {
                    if (SmsLogger.enabled) {
                        SmsLogger.log("LocalUpdateService update rule now");
                    }
                    RulesRequest rulesRequest = new RulesRequest(getApplicationContext());
                    AttributionBean attributionBean = rulesRequest.update(vRule);
                    if (attributionBean != null && attributionBean.getError() == 0) {
                        if (SmsLogger.enabled) {
                            SmsLogger.log("LocalUpdateService UpdateRulesRequest back bean:" + attributionBean);
                        }
                        Information info = attributionBean.getData();
                        if (info != null) {
                            String downloadUrl = info.getUrl();
                            if (!TextUtils.isEmpty(downloadUrl)) {
                                // Only a complete download returns true; on false, db.enc and the
                                // stored rule version stay unchanged and the next pass retries.
                                boolean result = downloadFile(downloadUrl, "temp.enc");
                                if (result) {
                                    // openFileOutput wrote temp.enc into getFilesDir(), so
                                    // tempPath names the file the download just completed.
                                    String path = getApplicationContext().getFilesDir().getAbsolutePath();
                                    String tempPath = new StringBuilder(String.valueOf(path)).append("/temp.enc").toString();
                                    String dbPath = new StringBuilder(String.valueOf(path)).append("/db.enc").toString();
                                    File newConfigDb = new File(dbPath);
                                    newConfigDb.delete();
                                    // Here db.enc is replaced by renaming the finished temp.enc,
                                    // not by writing into it, so a download that breaks off leaves
                                    // db.enc as it was.
                                    new File(tempPath).renameTo(newConfigDb);
                                    sendUpdateBroadcast("urule");
                                    // The stored rule version comes from the rule answer's
                                    // Information and is set only after the file is in place and
                                    // the broadcast has been sent.
                                    thresholds.setVRule(info.getVersion());
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Copies the response body at downloadUrl into the private app file fileName and returns true
     * once it is fully written and closed; any exception, a timeout included, gives false.
     */
    private boolean downloadFile(String downloadUrl, String fileName) {
        InputStream inputStream = null;
        BufferedInputStream bufferedInputStream = null;
        FileOutputStream fileOutputStream = null;
        try {
            URLConnection connection = new URL(downloadUrl).openConnection();
            // Connecting may take up to 10000 ms = 10 s. Each later read may block up to 60000 ms
            // = 60 s, so a slow but steady download is not cut off.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(60000);
            connection.connect();
            if (connection != null) {
                inputStream = connection.getInputStream();
                bufferedInputStream = new BufferedInputStream(inputStream);
                // An existing file of this name is overwritten, not appended.
                fileOutputStream = getApplicationContext().openFileOutput(fileName, MODE_PRIVATE);
                if (fileOutputStream != null) {
                    byte[] data = new byte[4096];
                    int size;
                    // read returns -1 at end of stream and may fill less than the 4096-byte
                    // buffer, so only size bytes are written each time.
                    while ((size = bufferedInputStream.read(data)) != -1) {
                        fileOutputStream.write(data, 0, size);
                    }

                    bufferedInputStream.close();
                    fileOutputStream.flush();
                    fileOutputStream.close();
                    return true;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return false;
    }

    /**
     * Sends the engine-update intent, tagged with the updated part in the "ublack" extra, which
     * IPCReceiver requires to be non-empty.
     */
    private void sendUpdateBroadcast(String type) {
        Intent intent = new Intent("com.solsalix.extlib.smsfilter.update.engine");
        // Every part sends its tag (ublack, uwhite or urule) in this one extra, so IPCReceiver
        // starts the same rule reload for any of them, provided the engine exists.
        intent.putExtra("ublack", type);
        // Addressed to this package: a manifest receiver gets no implicit broadcast from API 26 on.
        intent.setPackage(getPackageName());
        sendBroadcast(intent);
    }
}
