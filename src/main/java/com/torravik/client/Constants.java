/*
 * Shared string keys for settings, XMPP connection values and Intent extras, plus three broadcast
 * action names. Most values equal their own constant names. Lookups match the string value
 * exactly, so whoever writes a value and whoever reads it must use the same constant. Changing a
 * value means data written under the old string is no longer found.
 */
package com.torravik.client;

public class Constants {

    public static final String SETTINGS_NOTIFICATION_ENABLED = "SETTINGS_NOTIFICATION_ENABLED";
    
    public static final String SETTINGS_SOUND_ENABLED = "SETTINGS_SOUND_ENABLED";

    public static final String SETTINGS_STORE_ENABLED = "SETTINGS_STORE_ENABLED";
    
    public static final String SETTINGS_VIBRATE_ENABLED = "SETTINGS_VIBRATE_ENABLED";
    
    public static final String SETTINGS_TOAST_ENABLED = "SETTINGS_TOAST_ENABLED";
    
    public static final String SETTINGS_SPEAKER_ENABLED = "SETTINGS_SPEAKER_ENABLED";
    
    public static final String API_KEY = "API_KEY";

    public static final String XMPP_HOST = "XMPP_HOST";

    public static final String XMPP_PORT = "XMPP_PORT";

    public static final String XMPP_USERNAME = "XMPP_USERNAME";

    public static final String XMPP_PASSWORD = "XMPP_PASSWORD";

    public static final String NOTIFICATION_UPDATE_CUSTOMER = "NOTIFICATION_UPDATE_CUSTOMER";
    
    /**
     * Extra key under which NotificationIQProvider attaches the NotificationIQ to its broadcasts,
     * and under which NotificationReceiver reads it back with getSerializableExtra.
     */
    public static final String NOTIFICATION_ENTITY = "NOTIFICATION_ENTITY";
    
    /**
     * Extra key for the OtherNotificationIQ message row inserted next to the conversation summary.
     */
    public static final String NOTIFICATION_OTHER_ENTITY = "NOTIFICATION_OTHER_ENTITY";
    
    /**
     * Extra key for the NewFriend attached to the NEW_FRIEND broadcast that type 7 messages send.
     */
    public static final String NEW_FRIEND_ENTITY = "NEW_FRIEND_ENTITY";
    
    /**
     * Unlike most keys here, the value is not the constant's own name.
     */
    public static final String PC_CLIENT="PCClient";
    
    /**
     * Extra key for the GrabOrder carried on the grab-order broadcast.
     */
    public static final String GRAB_ORDER_ENTITY="GRAB_ORDER_ENTITY";

    public static final String NOTIFICATION_ICON = "NOTIFICATION_ICON";

    public static final String CALLBACK_ACTIVITY_PACKAGE_NAME = "CALLBACK_ACTIVITY_PACKAGE_NAME";

    public static final String CALLBACK_ACTIVITY_CLASS_NAME = "CALLBACK_ACTIVITY_CLASS_NAME";

    public static final String DEVICE_ID = "DEVICE_ID";

    public static final String EMULATOR_DEVICE_ID = "EMULATOR_DEVICE_ID";

    public static final String VERSION = "VERSION";

    public static final String GRAB_ORDER="grab_order";
    /**
     * These actions use the org.androidpn.client namespace. The broadcasts sent by
     * NotificationIQProvider and matched by NotificationReceiver spell out
     * com.torravik.brands.client action strings instead, so changing these has no effect on those
     * broadcasts.
     */
    public static final String ACTION_SHOW_NOTIFICATION =
            "org.androidpn.client.SHOW_NOTIFICATION";

    public static final String ACTION_NOTIFICATION_CLICKED =
            "org.androidpn.client.NOTIFICATION_CLICKED";

    public static final String ACTION_NOTIFICATION_CLEARED =
            "org.androidpn.client.NOTIFICATION_CLEARED";


}
