/*
 * Keeps a single Otto Bus built at class load, which getInstance always returns.
 */
package co.kr.dorvelix.master.Bus;

import com.squareup.otto.Bus;

public class WebViewBus {
    private static final Bus BUS = new Bus();

    public static Bus getInstance() {
        return BUS;
    }

    private WebViewBus() {

    }
}
