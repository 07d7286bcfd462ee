/*
 * Holds global mutable payment state: a success flag, an info text and a has-paid flag.
 */
package com.jalnoren.plugins.pao;

/**
 * Desc 支付结果状态
 */
public class PayPao2 {
    public static boolean paySuccess = false;
    public static String info = "";
    public static boolean hasPay = false;
}
