/*
 * Setting kinds; SettingValues.readValue switches on these to choose the JSON getter and subclass.
 */
package net.pelnenex.android.settings;

public enum SettingType {
    COLOR, ENUM, FLOAT, INT, OPACITY, BOOLEAN, STRING
}
