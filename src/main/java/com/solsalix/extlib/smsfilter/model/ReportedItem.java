package com.solsalix.extlib.smsfilter.model;

/**
 * Has no members. The adapter and listener use it only as a type.
 */
public final class ReportedItem {
}
