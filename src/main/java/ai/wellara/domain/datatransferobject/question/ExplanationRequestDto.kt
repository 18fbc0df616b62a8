/*
 * Explanation request: question, answer and subject strings, an optional latex string, and premium
 * forwarded to RequestDto.
 */
package ai.wellara.domain.datatransferobject.question

import ai.wellara.domain.datatransferobject.RequestDto

data class ExplanationRequestDto(
    val question:String,
    val answer:String,
    val subject:String,
    val latex:String?,
    override val premium: Int
) : RequestDto(premium)
