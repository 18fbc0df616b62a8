/*
 * Response to an explanation request; detailed is nullable, so it may be absent.
 */
package ai.wellara.services

import ai.wellara.domain.datatransferobject.ResponseDto

data class ExplanationResponseDto(override val code: String, override val message: String, val detailed: String?) : ResponseDto(code, message)
