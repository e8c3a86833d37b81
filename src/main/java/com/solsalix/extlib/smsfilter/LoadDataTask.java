/*
 * Runs the engine's copyDatabases and then loadData, logging begin and end when SmsLogger.enabled
 * is set. Any Exception is printed and swallowed, so a failed copy skips loading and the end
 * message.
 */
package com.solsalix.extlib.smsfilter;

import com.solsalix.extlib.smsfilter.phone.SmsLogger;

final class LoadDataTask implements Runnable
{
    private SmsFilterEngine engine;

    LoadDataTask(SmsFilterEngine smsFilterEngine)
    {
        this.engine = smsFilterEngine;
    }

    public final void run()
    {
        try
        {
            if (SmsLogger.enabled)
                SmsLogger.log("LoadDataRunnable begin...");
            engine.copyDatabases();
            engine.loadData();
            if (SmsLogger.enabled)
                SmsLogger.log("LoadDataRunnable over...");
            return;
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}
