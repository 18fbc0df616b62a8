/*
 * Names the two choices a picker can offer: an option or a background.
 */
package ai.wellara.presentation.component

enum class PickerOption { Option, Background }
