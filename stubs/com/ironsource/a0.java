// Stand-in for ironSource's internal layout rule value (the ad SDK is not here): a rule and its
// anchor.
package com.ironsource;

public class a0 {
    public final int rule;
    public final int anchor;

    public a0(int rule, int anchor) {
        this.rule = rule;
        this.anchor = anchor;
    }

    public static a0 a(int rule, int anchor) {
        return new a0(rule, anchor);
    }
}
