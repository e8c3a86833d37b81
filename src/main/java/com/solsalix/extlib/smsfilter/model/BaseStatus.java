/*
 * Its getCode returns 0 for every instance; it holds no state.
 */
package com.solsalix.extlib.smsfilter.model;

public class BaseStatus {

    public final int getCode() {
        return 0;
    }

}
