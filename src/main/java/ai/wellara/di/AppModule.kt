/*
 * Dagger module that builds each listed service once, since every provider here is @Singleton, and
 * wires their dependencies. The request service feeds question solving and chat. The Room
 * databases supply DAOs to the history and chat services. Preferences back both chat and free-user
 * limits. Each ad network's services are combined into composite interstitial and rewarded
 * services. Providers take the Application where a service needs a context. Dagger works out the
 * call order from the parameters, so a database is built before any service that needs its DAO.
 */
package ai.wellara.di

import ai.wellara.R
import ai.wellara.extension.resourceUri
import ai.wellara.services.AnalyticsService
import ai.wellara.services.ApiRequestService
import ai.wellara.services.ChatService
import ai.wellara.services.DeviceRotationService
import ai.wellara.services.FreeUserLimitsService
import ai.wellara.services.HistoryService
import ai.wellara.services.ImageService
import ai.wellara.services.PreferencesService
import ai.wellara.services.QuestionSolveService
import ai.wellara.services.SubscriptionService
import ai.wellara.services.adservices.AdMobInterstitialAdService
import ai.wellara.services.adservices.AdMobRewardedAdService
import ai.wellara.services.adservices.AppLovinInterstitialAdService
import ai.wellara.services.adservices.AppLovinRewardedAdService
import ai.wellara.services.adservices.CompositeInterstitialAdService
import ai.wellara.services.adservices.CompositeRewardedAdService
import ai.wellara.services.database.ChatDatabase
import ai.wellara.domain.QuestionDatabase

import android.app.Application

import androidx.room.Room

import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player

import dagger.Module
import dagger.Provides

import javax.inject.Singleton

/**
 * Dependency injector module responsible for providing all services in the app
 */
@Module
class AppModule() {

    @Provides
    @Singleton
    fun provideRotationService(context: Application): DeviceRotationService {
        return DeviceRotationService(context)
    }

    @Provides
    @Singleton
    fun provideSubscriptionService(context: Application): SubscriptionService {
        return SubscriptionService(context)
    }

    @Provides
    @Singleton
    fun provideRequestService(): ApiRequestService {
        return ApiRequestService()
    }

    /**
     * Receives the single ApiRequestService, which is the same instance that is injected into
     * ChatService.
     */
    @Provides
    @Singleton
    fun provideQuestionSolveService(requestService: ApiRequestService): QuestionSolveService {
        return QuestionSolveService(requestService = requestService)
    }

    @Provides
    @Singleton
    fun provideImageService(): ImageService {
        return ImageService()
    }

    @Provides
    @Singleton
    fun providePreferenceService(app: Application): PreferencesService {
        return PreferencesService(app)
    }

    /**
     * prepare() and play() run inside the provider, so the bundled guide video starts as soon as
     * the player is first injected. REPEAT_MODE_ALL restarts it when it ends.
     */
    @Provides
    @Singleton
    fun provideVideoPlayer(app: Application): ExoPlayer {
        val mediaItem = MediaItem.fromUri(app.resourceUri(R.raw.guide))
        return ExoPlayer.Builder(app).build().apply {
            setMediaItem(mediaItem)
            repeatMode = Player.REPEAT_MODE_ALL
            prepare()
            play()
        }
    }

    /**
     * The third argument is the on-disk database name; changing it makes Room open a new, empty
     * database.
     */
    @Provides
    @Singleton
    fun provideQuestionDatabase(app: Application): QuestionDatabase {
        return Room.databaseBuilder(
            app,
            QuestionDatabase::class.java,
            "QuestionDatabase"
        ).build()
    }

    /**
     * Stored in a separate file from the question database, so each database has its own schema
     * version.
     */
    @Provides
    @Singleton
    fun provideChatDatabase(app: Application): ChatDatabase {
        return Room.databaseBuilder(
            app,
            ChatDatabase::class.java,
            "ChatDatabase"
        ).build()
    }

    /**
     * Only the DAO is passed on, so HistoryService never holds the database object itself.
     */
    @Provides
    @Singleton
    fun provideHistoryService(questionDatabase: QuestionDatabase): HistoryService {
        return HistoryService(questionDao = questionDatabase.questionDao())
    }

    @Provides
    @Singleton
    fun provideChatService(
        apiRequestService: ApiRequestService,
        chatDatabase: ChatDatabase,
        preferencesService: PreferencesService
    ): ChatService {
        return ChatService(apiRequestService, chatDatabase.chatMessageDao(), preferencesService)
    }

    /**
     * Dagger binds by return type, so a provider name that differs from FreeUserLimitsService has
     * no effect on injection.
     */
    @Provides
    @Singleton
    fun provideScanLimitService(preferencesService: PreferencesService): FreeUserLimitsService {
        return FreeUserLimitsService(preferencesService)
    }

    @Provides
    @Singleton
    fun providesAnalyticsService(): AnalyticsService {
        return AnalyticsService()
    }

    @Provides
    @Singleton
    fun provideAdMobInterstitialAdService(): AdMobInterstitialAdService {
        return AdMobInterstitialAdService()
    }

    @Provides
    @Singleton
    fun provideAppLovinInterstitialAdService(): AppLovinInterstitialAdService {
        return AppLovinInterstitialAdService()
    }

    @Provides
    @Singleton
    fun provideAdMobRewardedAdService(): AdMobRewardedAdService {
        return AdMobRewardedAdService()
    }

    @Provides
    @Singleton
    fun provideAppLovinRewardedAdService(): AppLovinRewardedAdService {
        return AppLovinRewardedAdService()
    }

    /**
     * Both network services are singletons too, so the composite wraps the same instances that can
     * also be injected directly.
     */
    @Provides
    @Singleton
    fun provideCompositeInterstitialAdService(
        adMobInterstitialAdService: AdMobInterstitialAdService,
        appLovinInterstitialAdService: AppLovinInterstitialAdService
    ): CompositeInterstitialAdService {
        return CompositeInterstitialAdService(
            adMobService = adMobInterstitialAdService,
            appLovinService = appLovinInterstitialAdService
        )
    }

    @Provides
    @Singleton
    fun provideCompositeRewardedAdService(
        adMobRewardedAdService: AdMobRewardedAdService,
        appLovinRewardedAdService: AppLovinRewardedAdService
    ): CompositeRewardedAdService {
        return CompositeRewardedAdService(
            adMobService = adMobRewardedAdService,
            appLovinService = appLovinRewardedAdService
        )
    }


}
