/*
 * Reads the app's own signing certificate from the package manager as text.
 */
package com.ky.com.usdk.tool;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class ApkSignature {

    /**
     * The app's signing certificate as hex text, or "" when the package has none.
     */
    public String getJNI_Sign(Context context) {
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(),
                    PackageManager.GET_SIGNATURES);
            // Only the first signature is used; an app with more than one signer gives just that
            // one.
            if (pi.signatures != null && pi.signatures.length > 0) {
                return pi.signatures[0].toCharsString();
            }
        } catch (PackageManager.NameNotFoundException e) {
            // A lookup failure is only printed and ends in the empty result below.
            e.printStackTrace();
        }
        return "";
    }
}
