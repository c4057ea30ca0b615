/*
 * Subclasses FileProvider with no added behaviour, so all file-sharing logic comes from the
 * support library.
 */
package com.demo.idtrack.utils;

import android.support.v4.content.FileProvider;

public class GenericFileProvider extends FileProvider {
}
