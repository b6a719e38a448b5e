/*
 * Collects the install id, app version code, channel, and OS and hardware details from Build into
 * a Device bean; version and channel are converted to strings and the OS name is always "android".
 */
package cn.syvivik.hua.util;

import android.content.Context;
import android.os.Build;

import common.tool.AppTools;

import zenvavik.bean.post.Device;

public class DeviceUtils {

    public static Device createDevice(Context context) {
        Device device = new Device();

        String deviceId = UuidUtil.getInstallationId(context);
        int verCode = AppTools.getVersionCode(context);
        String channel = String.valueOf(AppTools.getChannel(context));
        device.setDeviceId(deviceId);
        device.setChannel(channel);
        device.setVersion(String.valueOf(verCode));
        device.setOsName("android");
        device.setOsVersion(Build.VERSION.RELEASE);
        device.setManufacturer(Build.MANUFACTURER);
        device.setModel(Build.MODEL);

        return device;
    }
}
