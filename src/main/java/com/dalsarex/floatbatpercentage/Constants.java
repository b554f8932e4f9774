/*
 * Holds shared defaults as public static fields, plus two nested interfaces of fixed values used
 * to identify the battery notification and to tag intents sent to the floating-text service.
 * NotifPage posts and cancels its notification under NOTIFICATION_ID.ID and tags the hide button's
 * service intent with ACTION.MAIN_ACTION, so whatever handles that intent has to match these exact
 * strings.
 */
package com.dalsarex.floatbatpercentage;

//Class for static used constants in settings.
public class Constants {

    /**
     * These fields are neither final nor private, so any class can reassign them and every later
     * reader sees the new value.
     */
    public static String FONT = "arial.ttf";
    public static String COLOR_NORMC = "#ff007009";
    public static String COLOR_LOWC = "#ff00FF15";
    public static String COLOR_HIGHC = "#ffE5FF00";
    public static String COLOR_DOP1 = "#ffFF8800";
    public static String COLOR_DOP2 = "#ffFF1E00";
    public static String COLOR_BACK = "#ff000000";
    public static String COLOR_BND = "#ff000000";
    public static String COLOR_CONT = "#ff000000";


    public static int BORDER = 40;
    public static int FON = 80;
    public static int DEF_X = 7;
    public static int DEF_Y = 7;
    public static int SIZE = 20;
    public static int TRANSP_BORDER_CHARGE = 255;

    public static boolean PLUG = false;
    public static boolean PERCENT = false;
    public static boolean AUTO = true;

    public static boolean BACK_STATE = true;
    public static boolean FON_STATE = true;
    public static boolean CHARGE_STATE = true;

    /**
     * Posting and cancelling both use this one id, so a new post replaces the earlier notification
     * and a cancel removes it.
     */
    public interface NOTIFICATION_ID {
        int ID = 101;
    }

    public interface ACTION {
        String MAIN_ACTION = "com.dalsarex.floatbatpercentage.action.hide";
        String SERVICE_START_ACTION = "com.dalsarex.floatbatpercentage.action.start";
        String SERVICE_STOP_ACTION = "com.dalsarex.floatbatpercentage.action.stop";
    }


}
