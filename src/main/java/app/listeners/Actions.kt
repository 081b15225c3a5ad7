/*
 * Enumerations of device size and orientation, rating promo outcomes and main button actions.
 */
package app.listeners

enum class DeviceType {
    PHONE_PORTRAIT, PHONE_LANDSCAPE, TABLET_7_PORTRAIT, TABLET_7_LANDSCAPE, TABLET_10_PORTRAIT, TABLET_10_LANDSCAPE
}

enum class RatingAction { RATE, FEEDBACK, NONE }

enum class ButtonAction { NEW, FAVORITE, RANDOM }
