package ai.wellara.services

import ai.wellara.domain.datatransferobject.chat.ChatRequestDto
import ai.wellara.domain.datatransferobject.chat.ChatResponseDto
import ai.wellara.domain.datatransferobject.question.ExplanationRequestDto
import ai.wellara.domain.datatransferobject.question.ExplanationResponseDto
import ai.wellara.domain.datatransferobject.question.QuestionRequestDto
import ai.wellara.domain.datatransferobject.question.QuestionResponseDto
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST

interface API {
    @POST("ibm-watson-classify")
    suspend fun question(@Body request: QuestionRequestDto): Response<QuestionResponseDto>

    @POST("ibm-watson-classify-detailed")
    suspend fun explanation(@Body request: ExplanationRequestDto): Response<ExplanationResponseDto>

    @POST("chat")
    suspend fun chatMessage(@Body request: ChatRequestDto): Response<ChatResponseDto>
}
