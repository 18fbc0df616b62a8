/*
 * Request body asking for an explanation of an answer, with RequestDto's premium value.
 */
package ai.wellara.services

data class ExplanationRequestDto(val question: String, val answer: String, override val premium: Int) : RequestDto(premium)
