/*
 * Request carrying a question's data string plus the premium value from RequestDto.
 */
package ai.wellara.services

data class QuestionRequestDto(val data: String, override val premium: Int) : RequestDto(premium)
