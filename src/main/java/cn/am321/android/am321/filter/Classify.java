/*
 * Declares three native classifier calls backed by the antispam-sms library, which loads once when
 * the class initializes.
 */
package cn.am321.android.am321.filter;

// 说明：做为短信过滤的分类器使用

public class Classify {
    static {
        System.loadLibrary("antispam-sms");
    }

    public boolean initialized = false;

    public native int doVerify(String smsContent);
    public native boolean initFilter(String modelFilePath, int modelMethod); // 过滤器初始化
    public native void destroyFilter(); // 销毁
}
