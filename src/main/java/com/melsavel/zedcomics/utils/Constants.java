/*
 * Product identifier strings for three premium subscription plans.
 */
package com.melsavel.zedcomics.utils;

public class Constants {

    public static final String WEEKLY = "scsubpremweek0699";
    public static final String MONTHLY = "assinatura_premium_mensal";
    public static final String THREELY = "assinatura_premium_trimestral";

}
