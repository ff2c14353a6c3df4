/*
 * Declares an activity with no members of its own, so Activity defaults apply.
 */
package com.solsalia.precom;

import android.app.Activity;

public class SuperPlayerActivity1 extends Activity{
}
