package com.jalnoren.plugins.Pao;

/**
 * Has no members.
 */
public class T {

}
