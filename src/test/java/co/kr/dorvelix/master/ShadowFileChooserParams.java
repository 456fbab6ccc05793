/*
 * A Robolectric shadow that replaces the static parseResult, so tests that enable it with @Config
 * can feed a chooser result back to the page.
 */
package co.kr.dorvelix.master;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebChromeClient;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * FileChooserParams.parseResult asks the device's WebView provider, which Robolectric does not
 * have: this gives the provider's answer, the chosen Uri.
 */
@Implements(WebChromeClient.FileChooserParams.class)
public class ShadowFileChooserParams {
    @Implementation
    public static Uri[] parseResult(int resultCode, Intent data) {
        // Returns null on cancel, when no Intent is given, or when the Intent carries no Uri, and
        // otherwise returns a one-element array.
        if (resultCode != Activity.RESULT_OK || data == null || data.getData() == null) {
            return null;
        }
        return new Uri[]{data.getData()};
    }
}
