/*
 * Holds sixteen package-visible static string fields, one for each test device id, and nothing
 * else. No method here reads or changes them. None of them is final, so any class in the package
 * can read or reassign them directly.
 */
package com.alvolia.ringtoneold;

/**
 * Ids of the devices that AdMob serves test ads to, added to every ad request.
 */
public class AdManager {
    /**
     * The ids are numbered 1 to 16 with no gaps, and there is no array, so code that wants all of
     * them must name each field.
     */
    static String testDeviceId1 = "YOUR_TEST_DEVICE_ID_1";
    static String testDeviceId2 = "YOUR_TEST_DEVICE_ID_2";
    static String testDeviceId3 = "YOUR_TEST_DEVICE_ID_3";
    static String testDeviceId4 = "YOUR_TEST_DEVICE_ID_4";
    static String testDeviceId5 = "YOUR_TEST_DEVICE_ID_5";
    static String testDeviceId6 = "YOUR_TEST_DEVICE_ID_6";
    static String testDeviceId7 = "YOUR_TEST_DEVICE_ID_7";
    static String testDeviceId8 = "YOUR_TEST_DEVICE_ID_8";
    static String testDeviceId9 = "YOUR_TEST_DEVICE_ID_9";
    static String testDeviceId10 = "YOUR_TEST_DEVICE_ID_10";
    static String testDeviceId11 = "YOUR_TEST_DEVICE_ID_11";
    static String testDeviceId12 = "YOUR_TEST_DEVICE_ID_12";
    static String testDeviceId13 = "YOUR_TEST_DEVICE_ID_13";
    static String testDeviceId14 = "YOUR_TEST_DEVICE_ID_14";
    static String testDeviceId15 = "YOUR_TEST_DEVICE_ID_15";
    static String testDeviceId16 = "YOUR_TEST_DEVICE_ID_16";
}
