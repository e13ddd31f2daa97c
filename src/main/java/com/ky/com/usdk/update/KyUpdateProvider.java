/*
 * Empty subclass of FileProvider; all file-sharing behaviour is inherited from FileProvider.
 */
package com.ky.com.usdk.update;

import android.support.v4.content.FileProvider;

public class KyUpdateProvider extends FileProvider {
}
