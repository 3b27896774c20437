/*
 * Tells a TV from other devices by asking the system UiModeManager for the current UI mode type.
 */
package app.view.helper.device;

import android.app.UiModeManager;
import android.content.Context;
import android.content.res.Configuration;

import app.helper.common.AppConfig;

public class DeviceInfo {
    public final Context context;

    public DeviceInfo(Context context) {
        this.context = context;
    }

    /** AppConfig.DEVICE_TYPE_TV on a television UI mode, "mobile" otherwise. */
    public String getDeviceType() {
        // getSystemService may return null; the check below then treats the device as mobile.
        UiModeManager uiModeManager = (UiModeManager) context.getSystemService(Context.UI_MODE_SERVICE);
        if (uiModeManager != null && uiModeManager.getCurrentModeType() == Configuration.UI_MODE_TYPE_TELEVISION) {
            return AppConfig.DEVICE_TYPE_TV;
        }
        return "mobile";
    }
}
