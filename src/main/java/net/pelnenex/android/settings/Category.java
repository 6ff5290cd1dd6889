/*
 * Names the groups a setting can belong to; Setting falls back to HIDDEN for unknown names.
 */
package net.pelnenex.android.settings;

public enum Category {
    THEME, LIVE, INTERNAL, QUERY, HIDDEN
}
