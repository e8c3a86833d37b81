/*
 * Runnable that refreshes both default lists and then rebuilds the content classifier, off the
 * receiver's thread.
 */
package com.solsalix.extlib.smsfilter.bgo;

import com.solsalix.extlib.smsfilter.SmsFilterEngine;

/**
 * Reloads the default lists and the classifier after LocalUpdateService stored newer ones.
 */
final class RuleReloadTask implements Runnable {
    private SmsFilterEngine engine;

    RuleReloadTask(IPCReceiver receiver, SmsFilterEngine engine) {
        this.engine = engine;
    }

    public final void run() {
        // Each call takes the engine lock in turn, so this waits behind a running loadData or
        // release.
        engine.loadDefaultBlackList();
        engine.loadDefaultWhiteList();
        engine.reloadFilter();
    }
}
