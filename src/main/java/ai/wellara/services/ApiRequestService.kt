/*
 * Sends the app's three backend requests and returns every outcome as a Result instead of
 * throwing. Each public method builds a new Retrofit API whose interceptor adds a Super-Secret
 * header hashed from one text field of that request, then calls the matching endpoint. A 2xx
 * status yields the parsed body, other statuses become failures carrying the code, and exceptions
 * are logged and returned as failures.
 */
package ai.wellara.services

import ai.wellara.WellaRaConstants
import ai.wellara.domain.datatransferobject.chat.ChatRequestDto
import ai.wellara.domain.datatransferobject.chat.ChatResponseDto
import ai.wellara.domain.datatransferobject.question.ExplanationRequestDto
import ai.wellara.domain.datatransferobject.question.ExplanationResponseDto
import ai.wellara.domain.datatransferobject.question.QuestionRequestDto
import ai.wellara.domain.datatransferobject.question.QuestionResponseDto
import ai.wellara.extension.Log
import ai.wellara.extension.toHexString
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory
import java.security.MessageDigest

class ApiRequestService {
    /**
     * Shared by every client built in createApi; the reflection adapter lets Moshi map the Kotlin
     * DTO classes to and from JSON.
     */
    private val moshi: Moshi = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()

    suspend fun requestQuestion(requestModel: QuestionRequestDto): Result<QuestionResponseDto> {
        try {
            // The client is rebuilt per call because the Super-Secret header depends on this
            // request's data field.
            val api = this.createApi(requestModel.data)
            val response = api.question(requestModel)

            if (response.isSuccessful) {
                // A successful response with no body makes !! throw, which the catch below returns
                // as a failure.
                return Result.success(response.body()!!)
            } else {
                return Result.failure(Exception("Failed to make API request, error code: ${response.code()}"))
            }
        } catch (e: Exception) {
            Log.d("Error during request: $e")
            return Result.failure(e)
        }
    }

    suspend fun requestExplanation(requestModel: ExplanationRequestDto): Result<ExplanationResponseDto> {
        try {
            val api = this.createApi(requestModel.question)
            val response = api.explanation(requestModel)

            if (response.isSuccessful) {
                return Result.success(response.body()!!)
            } else {
                return Result.failure(Exception("Failed to make API request, error code: ${response.code()}"))
            }
        } catch (e: Exception) {
            Log.d("Error during request: $e")
            return Result.failure(e)
        }
    }

    suspend fun requestChatMessage(requestModel: ChatRequestDto): Result<ChatResponseDto> {
        try {
            // The first message's content feeds the header; an empty messages list throws here and
            // ends up as a failure.
            val api = this.createApi(requestModel.messages.first().content)
            val response = api.chatMessage(requestModel)
            // Retrofit leaves body null on an error status, so this logs null in that case.
            Log.d("Resp: ${response.body()}")

            if (response.isSuccessful) {
                return Result.success(response.body()!!)
            } else {
                return Result.failure(Exception("Failed to make API request, error code: ${response.code()}"))
            }
        } catch (e: Exception) {
            Log.d("Error during request: $e")
            return Result.failure(e)
        }
    }

    private fun createApi(superSecretText: String): API {
        val client = OkHttpClient.Builder()
            .addInterceptor { chain ->
                chain.proceed(chain.request().newBuilder()
                    .header("Secret", "YOUR_SECRET_KEY")
                    .header("Super-Secret", generateSuperSecretHeader(superSecretText))
                    .header("Content-Type", "application/json")
                    .header("Accept", "application/json")
                    .removeHeader("User-Agent")
                    .header("User-Agent", "ExampleClientAndroid")
                    .build())
            }
            .build()
        // A JVM system property wellara.api.url overrides the constant base URL; if Retrofit
        // rejects it, the exception reaches the caller's catch.
        val retrofit = Retrofit.Builder()
            .baseUrl(System.getProperty("wellara.api.url", WellaRaConstants.API_URL))
            .addConverterFactory(MoshiConverterFactory.create(this.moshi))
            .client(client)
            .build()

        return retrofit.create(API::class.java)
    }

    // MD5 hex digest with letters replaced by their char codes, cut to the first 10 characters
    private fun generateSuperSecretHeader(input: String): String {
        // Kotlin encodes the input as UTF-8 before hashing.
        val md5Bytes = MessageDigest.getInstance("MD5").digest(input.toByteArray())
        // For example, hex characters '9' and 'f' become '9' and '102'.
        val hexString = md5Bytes.toHexString().map { if (it.isDigit()) it else it.code.toString() }.joinToString("")

        // Only the leading 10 characters are sent, so the header reflects just the start of the
        // digest.
        return hexString.substring(0, 10)
    }
}
