/*
 * Row states for the promo and banner items, each with only NONE.
 */
package app.ui.state

enum class PromoState { NONE }

enum class BannerState { NONE }
