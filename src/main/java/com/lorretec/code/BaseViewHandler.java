/*
 * Declares an empty public class with no fields or methods.
 */
package com.lorretec.code;

public class BaseViewHandler {
}
