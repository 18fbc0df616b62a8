/*
 * Question request: non-null data and image strings, plus premium forwarded to RequestDto.
 */
package ai.wellara.domain.datatransferobject.question

import ai.wellara.domain.datatransferobject.RequestDto

data class QuestionRequestDto(
    val data:String,
    val image:String,
    override val premium :Int
) : RequestDto(premium)
