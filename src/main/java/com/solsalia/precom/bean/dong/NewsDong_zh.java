/*
 * Declares an empty public class with no fields or methods.
 */
package com.solsalia.precom.bean.dong;

public class NewsDong_zh {
}
