/*
 * Tests SmsFilterEngine.shouldIntercept against the lists it loads, plus one user black-list entry
 * and one user white-list entry. Both entries are inserted before the engine exists, so its load
 * reads them. The first test covers the default smart mode, where lists, number patterns and a
 * content score are checked in turn. The second test switches to modes 1 and 2 through
 * FilterConfig and refreshFilterMode. judge passes a new UpdateRulesRequest on every call, so no
 * result carries over between calls.
 */
package com.solsalix.extlib.smsfilter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.solsalix.extlib.smsfilter.model.UpdateRulesRequest;
import com.solsalix.extlib.smsfilter.store.BlackListDao;
import com.solsalix.extlib.smsfilter.store.FilterConfig;
import com.solsalix.extlib.smsfilter.store.WhiteListStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/** Issue 3: the engine's data from the assets and its rules in each filter mode. */
@RunWith(RobolectricTestRunner.class)
public class SmsFilterEngineTest {

    /**
     * A body that the smart mode scores above zero when no list decides, as the "2001234" case
     * shows.
     */
    private static final String SPAM = "代开发票";

    private Application app;
    private SmsFilterEngine engine;

    @Before
    public void setUp() {
        TestSupport.reset();
        TestSupport.installProviders();
        app = RuntimeEnvironment.getApplication();
        // Both rows must exist before getInstance, because the engine reads its lists only once,
        // in its load.
        BlackListDao.insertBlacklist(app, "骚扰", "13800001111");
        WhiteListStore.insertWhiteEntry(app, null, "2005555");
        engine = SmsFilterEngine.getInstance(app);
        TestSupport.awaitEngineLoaded();
    }

    @Test
    public void smartModeAppliesListsPatternsAndContent() {
        // Only the presence of the two files the load puts in place is checked, not their
        // contents.
        assertTrue(new File(app.getFilesDir(), "db.enc").exists());
        assertTrue(app.getDatabasePath("gongxinweishi.db").exists());

        UpdateRulesRequest message = new UpdateRulesRequest();
        // The "+86" sender still matches the black-list entry stored without the prefix, and that
        // entry's name is written into the request passed in.
        assertTrue(engine.shouldIntercept(message, "+8613800001111", "hello"));
        assertEquals("骚扰", message.getName());
        assertTrue(judge("10658000111", "hello"));          // default black list
        assertFalse(judge("2005555", SPAM));                 // user white list
        assertFalse(judge("95588", SPAM));                   // default white, exact
        assertFalse(judge("1008611", SPAM));                 // default white "10086*"
        assertFalse(judge("120345", SPAM));                  // default white "12*3??"
        assertTrue(judge("1245", SPAM));                     // "12*3??" needs a 3 after 12
        assertTrue(judge("2001234", SPAM));                  // classifier score > 0
        assertFalse(judge("2001234", "周末一起吃饭"));         // score 0
        assertFalse(judge("2001234", "贷款验证码"));           // 3 - 4 < 0
        String sure = app.getString(R.string.sms_make_sure);
        assertFalse(judge("10655598765", SPAM + sure));      // 106 with a system phrase
        assertTrue(judge("10655598765", SPAM));
        assertTrue(judge("14712345678", "hello"));           // 147
        assertTrue(judge("  ", "中奖了"));                    // blank sender: content only
    }

    @Test
    public void blackAndWhiteModes() {
        // Saving the mode alone does not change the engine; refreshFilterMode makes it read the
        // mode again. In mode 1 only black-listed senders are intercepted, whatever the content,
        // and an empty sender passes.
        FilterConfig.getInstance(app).setFilterMode(1);
        engine.refreshFilterMode();
        assertTrue(judge("13800001111", "hello"));
        assertFalse(judge("2001234", SPAM));
        assertFalse(judge("", SPAM));

        // In mode 2 default and user white-list senders pass and any other sender is intercepted,
        // even with harmless text; an empty sender still passes.
        FilterConfig.getInstance(app).setFilterMode(2);
        engine.refreshFilterMode();
        assertFalse(judge("95588", SPAM));
        assertFalse(judge("2005555", SPAM));
        assertTrue(judge("2001234", "hello"));
        assertFalse(judge("", SPAM));
    }

    private boolean judge(String from, String body) {
        return engine.shouldIntercept(new UpdateRulesRequest(), from, body);
    }
}
