/*
 * Declares the backend's three POST endpoints as a Retrofit interface. Each suspend call sends its
 * request object as the JSON body and returns the raw Response, so callers check the status code
 * themselves.
 */
package ai.wellara.services

import ai.wellara.WellaRaConstants
import ai.wellara.domain.datatransferobject.chat.ChatRequestDto
import ai.wellara.domain.datatransferobject.chat.ChatResponseDto
import ai.wellara.domain.datatransferobject.question.ExplanationRequestDto
import ai.wellara.domain.datatransferobject.question.ExplanationResponseDto
import ai.wellara.domain.datatransferobject.question.QuestionRequestDto
import ai.wellara.domain.datatransferobject.question.QuestionResponseDto
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * ApiRequestService builds a fresh implementation of this interface with Retrofit.create for every
 * request.
 */
interface API {
    @POST(WellaRaConstants.API_URL_QUESTION)
    suspend fun question(@Body request: QuestionRequestDto): Response<QuestionResponseDto>

    @POST(WellaRaConstants.API_URL_EXPLANATION)
    suspend fun explanation(@Body request: ExplanationRequestDto): Response<ExplanationResponseDto>

    @POST(WellaRaConstants.API_URL_CHAT)
    suspend fun chatMessage(@Body request: ChatRequestDto): Response<ChatResponseDto>
}
