package com.solsalix.extlib.smsfilter.model;

/**
 * Name and value pair for a rule update. Both start null.
 */
public final class UpdateRulesRequest {

    private String ruleName;

    private String ruleValue;

    public final String getRuleName() {
        return ruleName;
    }

    public final void setRuleName(String ruleName) {
        this.ruleName = ruleName;
    }

    public final String getRuleValue() {
        return ruleValue;
    }

    public final void setRuleValue(String ruleValue) {
        this.ruleValue = ruleValue;
    }


}
