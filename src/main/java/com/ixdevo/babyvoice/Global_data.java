/*
 * Application subclass with no members, adding nothing to the platform default.
 */
package com.ixdevo.babyvoice;

import android.app.Application;

public class Global_data extends Application {
}
