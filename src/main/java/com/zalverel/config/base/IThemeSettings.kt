/*
 * Lists the logo and colour values every theme must expose as non-null strings, so dark and light
 * settings can be used behind one type.
 */
package com.zalverel.config.base

@Suppress("unused")
interface IThemeSettings {

    val logo: String
    val headerColor: String
    val backgroundColor: String
    val headerTextColor: String
    val tabColor: String
    val tabIconInactiveColor: String
    val tabIconActiveColor: String
    val menuTextColor: String
    val activeSwitchColor: String
    val activeSwitchBackgroundColor: String
    val inactiveSwitchColor: String
    val inactiveSwitchBackgroundColor: String
    val categoryTitleColor: String
}
