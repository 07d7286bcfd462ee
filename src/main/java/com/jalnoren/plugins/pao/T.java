/*
 * Declares an empty public class with no fields or methods.
 */
package com.jalnoren.plugins.pao;

public class T {

}
