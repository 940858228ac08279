/*
 * Declares an empty public class that has no fields, constructors or methods of its own.
 */
package com.xr.mobile.util;

public class CustomDialog {

}
