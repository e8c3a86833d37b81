/*
 * Decides whether an incoming SMS should be intercepted, using the sender number and the message
 * body. getInstance builds a single engine, and its constructor starts a thread running
 * LoadDataTask to fill the user and default black and white lists, the contact numbers and the
 * classifier. Callers join that thread through awaitLoaded before they call shouldIntercept.
 * shouldIntercept picks its rules by filterMode, which is read from FilterConfig at construction
 * and again by refreshFilterMode. The add, remove and load methods keep the in-memory lists in
 * step with storage, and release empties everything and drops the instance so the next getInstance
 * starts over.
 */
package com.solsalix.extlib.smsfilter;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

import cn.am321.android.am321.filter.Classify;

import com.solsalix.extlib.smsfilter.model.UpdateRulesRequest;
import com.solsalix.extlib.smsfilter.phone.SmsContactUtils;
import com.solsalix.extlib.smsfilter.phone.SmsLogger;
import com.solsalix.extlib.smsfilter.store.BlackListDao;
import com.solsalix.extlib.smsfilter.store.BlackNumberDao;
import com.solsalix.extlib.smsfilter.store.FilterConfig;
import com.solsalix.extlib.smsfilter.store.WhiteListStore;
import com.solsalix.extlib.smsfilter.store.WhiteNumberDao;

import java.io.File;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Process-wide SMS filter holding the user and default black/white lists, contact numbers and a
 * content classifier. Lists stay null until LoadDataTask fills them, and every check treats a null
 * list as "not listed".
 */
public final class SmsFilterEngine {
    /** 黑名单列表key:号码,value:号码备注 */
	private Map blackList = null;
    /** 白名单列表 */
	private Set whiteList = null;
    /** 默认黑名单列表 */
    private Set defaultBlackList = null;
    /** 默认白名单列表 */
    private List defaultWhiteList = null;
    
    /** 通讯录号码 */
    private List contacts = null;
    

	/** 过滤模式 */
	public int filterMode;
	
	/** 设置相关 */
	private FilterConfig settings;
    /**
     * One shared engine. release() sets it back to null so the next getInstance() builds and loads
     * a fresh one.
     */
    private static SmsFilterEngine instance;
    /**
     * Application context taken in the constructor and used for every store, resource and
     * file-path lookup.
     */
    private Context context;
    /**
     * Content classifier whose initialized flag decides whether judgeByContent scores anything.
     * Only release sets it to null, and after that loadData returns at once.
     */
    private Classify classifier = null;
    /**
     * The thread started in the constructor, which awaitLoaded joins. It is never restarted, so
     * joins after it finishes return immediately.
     */
    private Thread loader;
    

	/**
	 * Private so that only getInstance creates engines. The order matters: settings must exist
	 * before filterMode is read, and the classifier must exist before the loader starts, because
	 * loadData returns early when the classifier is null.
	 */
	private SmsFilterEngine(Context context) {
	    
		// The application context is kept so that this long-lived singleton does not hold on to
		// the Activity or Service that created it.
		this.context = context.getApplicationContext();
        this.settings = FilterConfig.getInstance(this.context);
        this.classifier = new Classify();     
        // shouldIntercept reads 0 as smart mode, 1 as blacklist mode and 2 as whitelist mode. Any
        // other value never intercepts, because the switch has no default and the method falls
        // through to false.
        filterMode = settings.getFilterMode();
        
        //在线程中加载黑白名单列表
		loader = new Thread(new LoadDataTask(this));
		// Loading runs off the caller's thread, so the checks below can run before any list
		// exists unless the caller waits through awaitLoaded().
		loader.start();
        
        //未读被过滤的短信
        int unreadCount = settings.getUnreadCount();
        // If filtered messages are still unread from before, the notification is shown again as
        // soon as the engine starts.
        if (unreadCount > 0) {
            //弹出通知栏
            SmsFilterUtils.showFilterNotification(context, unreadCount);
        }
	}
	
	/**
	 * Lets callers check for a live engine without creating one as a side effect.
	 */
	public static boolean isCreated(){
	    return instance != null;
    }
	
	/**
	 * Waits until LoadDataTask has filled the lists and the classifier.
	 */
	public final void awaitLoaded() {
	    try {
	        // Joining a thread that has already finished returns at once, so every incoming
	        // message can call this cheaply once loading is done.
	        loader.join();
	    } catch (InterruptedException e) {
	        // The interrupt flag is restored rather than swallowed. The caller then goes on with
	        // whatever has loaded so far, and lists that are not yet loaded are still null.
	        Thread.currentThread().interrupt();
	    }
	}

	/**
	 * Creates the engine on the first call, which also starts loading. Later calls ignore their
	 * context argument and return the same engine until release runs.
	 */
	public static SmsFilterEngine getInstance(Context context) {	   
        if (instance == null) {
            instance = new SmsFilterEngine(context);
        }
        return instance;
    }
		
	/**
	 * 释放资源
	 */
	public final synchronized void release() {
        // Waits for a load in progress. Each list is cleared, the classifier's filter is destroyed,
        // and then the instance is dropped so the next getInstance() reloads everything.
        SmsFilterUtils.cancelFilterNotification(context);
        // Each list is cleared before being dropped, so any other reference to the same collection
        // also sees it empty. The null checks let release run before loading has finished or twice
        // in a row.
        if (blackList != null) {
            blackList.clear();
            blackList = null;
        }
        if (whiteList != null) {
            whiteList.clear();
            whiteList = null;
        }
        if (defaultBlackList != null) {
            defaultBlackList.clear();
            defaultBlackList = null;
        }
        if (defaultWhiteList != null) {
            defaultWhiteList.clear();
            defaultWhiteList = null;
        }    
        if (contacts != null) {
            contacts.clear();
            contacts = null;
        }
        // With the classifier set to null, a LoadDataTask that takes the lock after this point
        // finds it null and loads nothing into this engine.
        if (classifier != null) {  
            classifier.destroyFilter();
            classifier = null;
        }
        // Only the static reference is dropped. A caller still holding this engine keeps an object
        // whose lists are all null, so its number checks report nothing as listed.
        instance = null;	   
        
    }
	
	
	/**
	 * 刷新过滤模式
	 */
	public final void refreshFilterMode() {
		// Call this after the mode setting changes. The switch in shouldIntercept reads this
		// field, and SmsReceiver stores it with each intercepted message.
		filterMode = settings.getFilterMode();
	}
    
    /**
     * 添加到白名单
     */
    public final boolean addWhiteNumber(String phonenumber) {
        // Returns false for an empty number, before the lists are loaded, or when the number is
        // already present. Only the in-memory set changes here.
        if(!TextUtils.isEmpty(phonenumber) && whiteList != null){
            return whiteList.add(phonenumber);
        }
        return false;
    }
    
    /**
     * 从白名单移除
     */
    public final boolean removeWhiteNumber(String phonenumber) {
        if(!TextUtils.isEmpty(phonenumber) && whiteList != null){
           // Set.remove returns false when the number was absent, so false covers an empty number,
           // lists that are not loaded yet, or a number that is not present.
           return whiteList.remove(phonenumber);
        }
        return false;
    }
    
    /**
     * 重新加载通讯录
     */
    public final void loadContacts() {	   
        // Replaces the whole list instead of merging into it, so a deleted contact stops matching.
        // ContactsReloadTask calls this when the contacts change.
        contacts = SmsContactUtils.loadContactNumbers(context);
    }
		
    /**
     * 添加到黑名单
     */
    public final void addBlackNumber(String phonenumber, String name) {
        if(!TextUtils.isEmpty(phonenumber) && blackList != null){
            // Map.put on an existing key replaces its note, so adding a listed number again only
            // updates its name.
            blackList.put(phonenumber, name);
        }
    }
    
    /**
     * 从黑名单移除
     */
    public final void removeBlackNumber( String phonenumber) {
        if(!TextUtils.isEmpty(phonenumber) && blackList != null){
            // Removing a number that is not in the map changes nothing.
            blackList.remove(phonenumber);
        }
    }	
    
    /**
     * 更新黑名单
     */
    public final void updateBlackNumber(String phoneNumber, String name) {
        if(!TextUtils.isEmpty(phoneNumber) && blackList != null){
            // The net effect is the same as a single put: the number ends up mapped to the new
            // name, and it is added if it was absent.
            blackList.remove(phoneNumber);//remove and put 2 ops
            blackList.put(phoneNumber, name);
        }
    }	
	
	/**
	 * 是否为黑名单
	 */
    public final boolean isBlackNumber(String fromNumber) {
        // The lookup is by exact key, so the number must already have its country code stripped,
        // as shouldIntercept does before calling this.
        if (blackList == null) {
            SmsLogger.log("SmsFilterEngine the number in black null");
            return false;
        }
        return blackList.containsKey(fromNumber);
    }
    
    /**
     * 是否为白名单
     */
    public final boolean isWhiteNumber(String fromNumber) {
        if (whiteList == null) {
            return false;
        }
        // Matching is exact here too, so the caller must pass the stripped form of the number.
        return whiteList.contains(fromNumber);
    }
	
    /**
     * 默认白名单包含 (支持 * 和 ? 通配符)
     */
    private boolean matchesDefaultWhite(String fromNumber) {
        // Patterns use '*' for any run of characters and '?' for one character. Only the first '?'
        // in a piece is a placeholder when a '*' is present, as the steps below show.
        if (defaultWhiteList == null) {
            return false;
        } else {
            // Patterns are tried in list order, and the first one that matches returns true. The
            // outer loop runs only once, because the inner loop's exit leads straight to return
            // false.
            Iterator iterator = defaultWhiteList.iterator();

            while (true) {
                while (iterator.hasNext()) {
                    String number = (String) iterator.next();
                    boolean matched;
                    
                    // There are four cases, chosen by which wildcards the pattern holds: both '*'
                    // and '?', only '*', only '?', or none.
                    if (number.contains("*")) {
                        if (number.contains("?")) {  						
                            // Each '*'-separated piece must appear in order, the first one at the
                            // start. For example, "12*3??" against "12x345": "12" starts it, leaving
                            // "x345". "3" is found, leaving "45". The two '?' then use up "45", so
                            // the number matches; anything left over only matches a trailing '*'.
                            String[] matchers = number.split("\\*");
                            // src holds the part of the number that is still unmatched. Each piece
                            // consumes part of it from the front.
                            String src = fromNumber;
                            matched = true;

                            // split drops trailing empty strings, so a trailing '*' adds no piece.
                            // A leading '*' gives an empty first piece, which indexOf finds at 0,
                            // so it passes the start check.
                            for (int i = 0; i < matchers.length; i++) {
                                String matcher = matchers[i];
                                String content;
                                int index;
                                int len;
                             
                                if (matcher.contains("?")) { // exist ？
                                    len = matcher.length();
                                    // The literal part is the piece with every '?' removed. For
                                    // example, "3??" gives content "3" with len 3.
                                    content = matcher.replaceAll("\\?", "");
                                    index = src.indexOf(content);
                                    // The first piece must sit at the very start of the number.
                                    // Later pieces may be found further on, and the skipped
                                    // characters are what the '*' before them covers.
                                    if (index < 0 || (i == 0 && index > 0)) {// not match
                                        matched = false;
                                        break;
                                    }

                                    // Drop everything before the literal part so the '?' count is
                                    // measured right after it.
                                    src = src.substring(index);
                                    if (!src.startsWith(content)) {// not match
                                        matched = false;
                                        break;
                                    }
                                 
                                    // The remaining length is the number of '?' characters, and
                                    // that many characters must follow the literal part.
                                    len = len - content.length();          
                                    // src starts with content at this point, so removing its first
                                    // occurrence strips exactly that leading text.
                                    src = src.replaceFirst(content, "");
                                    // Too few characters are left for the placeholders. For
                                    // example, "3??" against "34" leaves "4" after the "3", which
                                    // is shorter than the 2 needed, so it fails.
                                    if (src.length() < len) {// not match
                                        matched = false;
                                        break;
                                    }
                                    // Exactly len characters are consumed for the '?'
                                    // placeholders. For example, "12?" against "1234" leaves "4"
                                    // for the next piece or for the leftover check.
                                    src = src.substring(len);
                                } else { // not exist ？
                                    content = matcher;
                                    // A piece without '?' is located the same way but consumes
                                    // only its own literal text.
                                    index = src.indexOf(content);
                                    if (index < 0 || (i == 0 && index > 0)) {// not match
                                        matched = false;
                                        break;
                                    }
                                    src = src.substring(index);
                                    
                                    if (!src.startsWith(content)) {// not match
                                        matched = false;
                                        break;
                                    }
                                    src = src.replaceFirst(content, "");
                                }
                            }
                            // Leftover characters are allowed only when the pattern ends with '*'.
                            // For example, "1*2?" against "1x23" leaves nothing and matches, while
                            // against "1x234" it leaves "4" and fails.
                            if (matched && !number.endsWith("*") && src.length() > 0) {
                                matched = false;
                            }
                        }else{ // not exist ？
                            // With only '*', the pattern acts as a prefix. For example, "123*"
                            // matches "12345".
                            String content = number.replaceAll("\\*", "");
                            matched = fromNumber.startsWith(content);
                        }
                    }else{
                        if(number.contains("?")){
                            // With only '?', the length must match exactly and the literal digits
                            // must form a prefix. For example, "123?" matches "1234" but not
                            // "12345".
                            if( fromNumber.length() != number.length()){
                                matched = false;
                            }else{
                                String content = number.replaceAll("\\?", "");//exit ?
                                matched = fromNumber.startsWith(content);
                            }
                        }else{
                            // A pattern with no wildcards must equal the number exactly.
                            matched = number.equals(fromNumber);
                        }
                    }

                    if (matched) {
                        return matched ;
                    }
                }
                // Reached when no pattern matched, which includes an empty default whitelist.
                return false;
            }
        }
    }
	
    //判断方法
	  public final boolean shouldIntercept(UpdateRulesRequest message, String fromNumber, String body) {
	        // A null or blank sender skips all number rules. Only smart mode (0) still checks it,
	        // by content alone.
	        if(fromNumber != null && !"".equals(fromNumber.trim())){//is null or space
	            // All lists are compared against the number without its country code.
	            fromNumber = SmsContactUtils.stripCountryCode(fromNumber);//remove the country code
	            // message is written only when a user-blacklist entry decides, through setName. In
	            // every other outcome it is left as the caller created it.
	            switch (this.filterMode) {
	                case 0:// 智能模式
	                {
	                    // The order of checks decides priority: user blacklist, default blacklist,
	                    // user whitelist, default whitelist (non-mobile only), contacts, sent box,
	                    // call log, then content. A number that is both black and white is
	                    // intercepted.
	                    if (SmsLogger.enabled) SmsLogger.log("SmsFilterEngine the filter mode is smart");

	                    //check black list
	                    if(isBlackNumber(fromNumber)){
	                        if (SmsLogger.enabled) SmsLogger.log("SmsFilterEngine the number exist blacklist...");
	                        // The blacklist note for the number is stored on the message as the
	                        // rule name.
	                        String name = (String)blackList.get(fromNumber);
	                        message.setName(name);
	                        return true;
	                    }
	                    
	                    //check default black list
	                    if(defaultBlackList != null && defaultBlackList.contains(fromNumber) ){
	                        if (SmsLogger.enabled) SmsLogger.log("SmsFilterEngine the number exist default blacklist...");
	                        // A default-blacklist hit returns without calling setName, so the
	                        // message carries no note from the lists.
	                        return true;
	                    }

	                    //check white list
	                    if (isWhiteNumber(fromNumber)) {
	                        if (SmsLogger.enabled) SmsLogger.log("SmsFilterEngine the number exist whitelist...");
	                        return false;
	                    }

	                    // isMobile is computed once and used twice: mobile senders skip the
	                    // default whitelist, and the call-log lookup receives its negation.
	                    boolean isMobile = SmsContactUtils.isMobileNumber(fromNumber);
	                    //check default white list
	                    if(!isMobile && matchesDefaultWhite(fromNumber)){
	                        if (SmsLogger.enabled) SmsLogger.log("SmsFilterEngine the number exist default whitelist...");
	                        return false;
	                    }

	                    //check contact
	                    boolean containsContact = false;
	                    // Contacts match by suffix, so a contact saved without a prefix still
	                    // matches a longer incoming number.
	                    if (contacts != null) {
	                        for (Iterator iterator = contacts.iterator(); iterator
	                                .hasNext();) {
	                            String number = (String) iterator.next();
	                            if (fromNumber.endsWith(number)) {
	                                containsContact = true;
	                                if (SmsLogger.enabled) SmsLogger.log("SmsFilterEngine the number exist contact...");
	                                break;
	                            }
	                        }
	                    }

	                    if (containsContact) {
	                        return false;
	                    }
	                    
	                    //check send send box
	                    if (SmsContactUtils.hasSentTo(context, fromNumber)) {
	                        // A sender the user has already written to is treated as known, and
	                        // the message is allowed.
	                        if (SmsLogger.enabled) SmsLogger.log("SmsFilterEngine the number exist sendsmsbox...");
	                        return false;
	                    }

	                    //check call_log
	                    if (!fromNumber.startsWith("106")
	                            && SmsContactUtils.hasCallRecord(context, fromNumber, !isMobile)) {
	                        // Numbers starting with "106" skip the call-log check and fall through
	                        // to the later rules.
	                        if (SmsLogger.enabled) SmsLogger.log("SmsFilterEngine the number exist 106...");
	                        return false;
	                    }

	                    //147
	                    if (fromNumber.startsWith("147")) {
	                        // Reached only when none of the allow rules above applied.
	                        if (SmsLogger.enabled) SmsLogger.log("SmsFilterEngine the number exist 147...");
	                        return true;
	                    }	                    

	                    //check content
	                    return judgeByContent(body,fromNumber);
	                }

	                // Blacklist mode intercepts only listed numbers and lets everything else
	                // through.
	                case 1:// 黑名单模式
	                {
	                    if (SmsLogger.enabled) SmsLogger.log("SmsFilterEngine the filter mode is black");
	                    
	                    if (isBlackNumber(fromNumber)) {
                            // blackList cannot be null here, because isBlackNumber returns true
                            // only after checking it.
                            String name = (String)blackList.get(fromNumber);
                            message.setName(name);
                            return true;                        
	                    }else{
	                       return false;
	                    }	           
	                }
	                
	                // Whitelist mode intercepts every number not in the default or user whitelist.
	                case 2:// 白名单模式
	                {
	                    if (SmsLogger.enabled) SmsLogger.log("SmsFilterEngine the filter mode is white");
	                    
	                    //check default white list
	                    if(matchesDefaultWhite(fromNumber)){
	                        // Unlike smart mode, the default whitelist here also applies to mobile
	                        // numbers, and it is checked before the user whitelist. Either
	                        // whitelist lets the message through.
	                        return false;
	                    }
	                    
	                    if (isWhiteNumber(fromNumber)) {
	                        return false;
	                    }else{	                       	                       
	                       // Before loading finishes, both whitelists count as empty, so in this
	                       // mode every message with a sender is intercepted.
	                       return true;
	                    }	           
	                }	                

	            }
	        }else{
	            // In the black and white modes, a message with no sender is never intercepted.
	            if (filterMode == 0) {
	                // The sender is null or blank here. judgeByContent still receives it, and its
	                // own null check keeps the "106" test from running on null.
	                return judgeByContent(body, fromNumber);
                }
	        }
	        // Reached for an unknown filterMode, or for a message with no sender in modes 1 and 2.
	        return false;
	    }

	  /**
	   * Returns false whenever the classifier failed to load, so content checks are skipped rather
	   * than intercepting.
	   */
	  private boolean judgeByContent(String content,String fromNumber) {
          boolean shouldIntercept = false;
          // Reads the flag that loadData or reloadFilter set from the result of initFilter.
          if(classifier.initialized){
              if (SmsLogger.enabled) SmsLogger.log("SmsFilterEngine the filter is judgementByContent ");
              Resources res = context.getResources();
              // A "106" sender whose body contains any of these resource phrases is never
              // intercepted by content, whatever its score.
              boolean isSystemSms = (fromNumber != null && fromNumber.startsWith("106") && (content
                      .contains(res.getString(R.string.sms_make_sure))
                      || content.contains(res.getString(R.string.sms_activation))
                      || content.contains(res.getString(R.string.sms_check_code))
                      || content.contains(res.getString(R.string.sms_password))
                      || content.contains(res.getString(R.string.sms_renzheng_code))
                      || content.contains(res.getString(R.string.sms_xiaofei_code)) || content
                      .contains(res.getString(R.string.sms_app_name))));            
              if(isSystemSms){
                  shouldIntercept = false;
              }else{
                  int score=0;
                  if(classifier != null){
                      score = classifier.doVerify(content);
                      if (SmsLogger.enabled) SmsLogger.log("SmsFilterEngine the mAnitispam score is:" + score);
                      // Any score above zero counts as spam. Zero or a negative score lets the
                      // message through.
                      shouldIntercept = (score>0);
                  }
              }
              
          }
	      // Paths that never assign it keep the initial false: an uninitialized classifier, or a
	      // "106" message containing one of the listed phrases.
	      return shouldIntercept;
      }
	
    /**
     * 加载默认黑名单列表
     */
    public final synchronized void loadDefaultBlackList() {      
        // Replaces only the default blacklist. Because it is synchronized, it waits for a running
        // loadData or release instead of interleaving with them.
        defaultBlackList = BlackNumberDao.loadBlackNumbers(context);
    }
    
    /**
     * 加载默认白名单列表
     */
    public final synchronized void loadDefaultWhiteList() {
        // Like loadDefaultBlackList, it swaps in the whole list under the engine lock.
        defaultWhiteList = WhiteNumberDao.loadWhiteNumbers(context);
    }
    
    /**
     * 加载过滤服务的关键字资源
     */
    public final synchronized void reloadFilter() {
        // Rebuilds the classifier from db.enc. The initialized flag records whether that load
        // succeeded.
        if(classifier != null){
            // The old filter is destroyed before the new one is built. If initFilter fails,
            // initialized becomes false and judgeByContent stops scoring.
            classifier.destroyFilter();
            
            String absolutePath = context.getFilesDir().getAbsolutePath();
            classifier.initialized = classifier.initFilter(absolutePath + "/db.enc", 1);
        }       
    }
	
	/**
	 * 加载黑白名单列表
	 */
	final synchronized void loadData() {
        // db.enc must already be in the files directory, which is why LoadDataTask calls
        // copyDatabases() first. An engine released before its load keeps its lists empty.
        if (classifier == null) {
            return;
        }
        String absolutePath = context.getFilesDir().getAbsolutePath();
        classifier.destroyFilter();
        if(!classifier.initialized){
            classifier.initialized = classifier.initFilter(absolutePath + "/db.enc", 1);
        }               
	    // These fields are replaced as a whole under this method's lock, and they stay null if the
	    // load throws.
	    blackList = BlackListDao.queryBlacklistMap(context);
        whiteList = WhiteListStore.getWhiteNumbers(context);
        
        defaultBlackList = BlackNumberDao.loadBlackNumbers(context);
        defaultWhiteList = WhiteNumberDao.loadWhiteNumbers(context);
        
        // Contacts are loaded last. Until this line finishes, a contact's message is not
        // recognised as one, which is why callers join the loader first.
        contacts = SmsContactUtils.loadContactNumbers(context); 
	}

	/**
	 * Copies the bundled database and classifier file from assets only when they are absent, so
	 * existing data is never overwritten.
	 */
	final synchronized void copyDatabases() {
	    //make sure the databases directory exists
        File cacheDir = context.getCacheDir();
        // The databases directory is the sibling of the cache directory under the app's data
        // directory. It is created here so the copy has a target.
        File dataDir = cacheDir.getParentFile();
        File databasesDir = new File( dataDir.getAbsolutePath() + "/databases" );      
        // mkdir creates only this one level, and its parent already exists as the cache
        // directory's parent.
        if(!databasesDir.exists()){
            databasesDir.mkdir();
        }
        
        //copy to databases
        File gongxinweishiDb = context.getDatabasePath("gongxinweishi.db");
        // getDatabasePath resolves to a file in the databases directory created above. The copy
        // happens only when that file is missing.
        if(!gongxinweishiDb.exists()){
            SmsFilterUtils.copyAsset(context, "gongxinweishi.db", gongxinweishiDb.getAbsolutePath(),true);
        }
        
        //copy to file
        String absolutePath = context.getFilesDir().getAbsolutePath();
        String path = absolutePath + "/db.enc";
        //Check if files exist.
        File file = new File(path);
        if (!file.exists()) {
            SmsFilterUtils.copyAsset(context, "db.enc", path, true);
        }
    }

}
