/*
 * Declares an empty class with no fields or methods.
 */
package com.jf.front.activity;

public class Test {
}
