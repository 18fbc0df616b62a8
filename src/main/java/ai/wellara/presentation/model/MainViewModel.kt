/*
 * Turns a camera capture, a picked gallery photo or typed text into a question and gets its answer
 * and explanation. Compose state fields hold what the screen shows, and the view writes screen and
 * box sizes into the plain var fields before a capture or crop reads them. A capture is cropped
 * twice and both crops go through text recognition; the result is either solved or sent to a
 * precise crop (processPreciseCrop). A gallery photo goes onSelectPhoto, then
 * processSelectedGalleryPhoto, then recognizeText. All paths end in solveOrQueue, which stores
 * questionModel and either calls solveQuestion at once or sets a queue that onQueueComplete later
 * clears before solving. Non-subscribers are stopped by the free scan limit on capture, gallery
 * and edit.
 */
package ai.wellara.presentation.model

import ai.wellara.Vector2f
import ai.wellara.WellaRaConstants
import ai.wellara.extension.BitmapFromPNG
import ai.wellara.extension.Log
import ai.wellara.extension.bitmapToBase64
import ai.wellara.extension.resize
import ai.wellara.extension.rotate
import ai.wellara.extension.shrink
import ai.wellara.extension.toBitmap
import ai.wellara.presentation.view.main.CaptureImageHandler
import ai.wellara.services.AnalyticsService
import ai.wellara.services.ChatService
import ai.wellara.services.DeviceRotationService
import ai.wellara.services.FreeUserLimitsService
import ai.wellara.services.HistoryService
import ai.wellara.services.ImageService
import ai.wellara.services.PreferencesService
import ai.wellara.services.QuestionSolveError
import ai.wellara.services.QuestionSolveService
import ai.wellara.services.SubscriptionService
import ai.wellara.services.adservices.CompositeInterstitialAdService
import ai.wellara.services.adservices.CompositeRewardedAdService

import android.app.Application
import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.view.Surface

import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.camera.core.Camera
import androidx.camera.core.FocusMeteringAction
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageProxy
import androidx.camera.core.MeteringPointFactory
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.unit.IntOffset
import androidx.core.content.ContextCompat
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope

import com.bumptech.glide.Glide
import com.google.android.exoplayer2.ExoPlayer
import dagger.hilt.android.lifecycle.HiltViewModel

import javax.inject.Inject

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlin.math.min

/**
 * Services passed as plain val, not private, stay readable from outside the view model; the
 * private ones are used only inside it.
 */
@HiltViewModel
class MainViewModel @Inject constructor(
		application: Application,
		private val preferencesService: PreferencesService,
		private val rotationService: DeviceRotationService,
		private val questionSolveService: QuestionSolveService,
		private val imageService: ImageService,
		private val rewardedAdService: CompositeRewardedAdService,
		val analyticsService: AnalyticsService,
		val interstitialAdService: CompositeInterstitialAdService,
		val historyService: HistoryService,
		val chatService: ChatService,
		val subscriptionService: SubscriptionService,
		val player: ExoPlayer,
		val freeUserLimitsService: FreeUserLimitsService
) : AndroidViewModel(application) {

	// Screen dimensions
	var screenHeight = 0
	/**
	 * screenWidth and screenHeight are the limits passed to cropCapturedImage, and screenWidth
	 * also caps the test crop's width; both stay 0 until the view sets them.
	 */
	var screenWidth = 0
	/**
	 * Pixel size of the capture box, used for both capture crops.
	 */
	var boundingBoxHeightPx = 0
	var boundingBoxWidthPx = 0
	/**
	 * Pixel screen size passed to the gallery and precise crops.
	 */
	var screenHeightPx = 0
	var screenWidthPx = 0
	/**
	 * Dp screen size that updateAsymBoundingBox centres the box in.
	 */
	var screenHeightDp = 0
	var screenWidthDp = 0

	// Main view page mutable state
	var mainViewPage = mutableStateOf(0)

	// Main photo / background mutable state
	var questionModel = mutableStateOf<QuestionViewModel?>(null)
	/**
	 * Holds the preview, then the rotated capture or the loaded gallery photo; both gallery and
	 * precise crops read from it and return early while it is null.
	 */
	var backgroundPhoto = mutableStateOf<Bitmap?>(null)
	/**
	 * solveQuestion resizes and encodes this bitmap into the request; when it is null the image is
	 * sent as an empty string.
	 */
	var croppedImage = mutableStateOf<Bitmap?>(null)

	// Camera CameraX mutable state
	var camera = mutableStateOf<Camera?>(null)
	/**
	 * While this is null, onCapturePhoto sets its busy flags and photo but takes no picture.
	 */
	val imageCapture: MutableState<ImageCapture?> = mutableStateOf<ImageCapture?>(null)
	var flash = mutableStateOf(false)

	// Gallery photo mutable state
	var isGalleryPhotoSelected = mutableStateOf(false)
	/**
	 * Passed to both gallery and precise crops; recognizeText resets it to Zero after text is
	 * found.
	 */
	var selectedPhotoOffset = mutableStateOf<IntOffset>(IntOffset.Zero)

	// Process mutable state
	var isCapturing = mutableStateOf(false)
	var isProcessing = mutableStateOf(false)
	/**
	 * Set when the wider test crop yields more text than the tight crop.
	 */
	var isPreciseCropping = mutableStateOf(false)
	var scanError = mutableStateOf<String?>(null)
	/**
	 * Set when a gallery or precise crop returns null.
	 */
	var cropFailed = mutableStateOf(false)

	// Bottom panels mutable state
	var showSubscription = mutableStateOf(false)
	var showPromptInput = mutableStateOf(false)
	var showUserGuide = mutableStateOf(false)
	var showHistory = mutableStateOf(false)
	var showRewardPrompt = mutableStateOf(false)

	// System State
	val firstRun = preferencesService.isFirstRun()
	/**
	 * Non-null while a non-subscriber waits in the queue; isInQueue reads this.
	 */
	val queue = mutableStateOf<QueueModel?>(null)

	// Alert mutable state
	var alertScanLimitReached = mutableStateOf(false)
	var alertChatLimitReached = mutableStateOf(false)

	// Bounding box mutable state
	val boundingBoxSize = mutableStateOf(Vector2f(300, 100))
	/**
	 * Replaced by updateAsymBoundingBox before each capture or gallery load, so this starting Rect
	 * only applies before then.
	 */
	val asymBoundingBox = mutableStateOf(Rect(100f, 400f, 300f, 500f))
	var asymBoundingBoxPositionPx = mutableStateOf(IntOffset(0, 0))
	/**
	 * The x and y of this offset carry the box's width and height, not a position.
	 */
	var asymBoundingBoxSizePx = mutableStateOf(IntOffset(0, 0))

	init {
		// The guide opens by itself only on the first run.
		showUserGuide.value = firstRun
	}

	/**
	 * Captures the photo and solves the question
	 *
	 * @param context
	 * @param previewImage
	 */
	fun onCapturePhoto(
		context: Context,
		previewImage: Bitmap?
	) {

		// Check if user has scans remaining
		if (!subscriptionService.isSubscribed().value && !freeUserLimitsService.hasScansRemaining()) {
			// Free users with no scans left get an alert, and no capture happens.
			analyticsService.logAction("ScanLimitReachedCapture")
			alertScanLimitReached.value = true
			return
		}

		// Set background and log action
		this.isCapturing.value = true
		this.isProcessing.value = true
		this.backgroundPhoto.value = previewImage
		analyticsService.logAction("CapturePhoto")

		updateAsymBoundingBox()

		imageCapture.value?.let { capture ->
			val testMargin = 50
			val executor = ContextCompat.getMainExecutor(context)
			// The main executor runs the callback on the main thread, where it writes Compose
			// state.
			capture.takePicture(
				executor,
				CaptureImageHandler { image ->
					analyticsService.logAction("CapturePhotoComplete")
					flash.value = false
					setFlash(false)
					// The captured frame is turned 90 degrees before it replaces the preview and
					// is cropped.
					val picture = rotate(image.toBitmap(), 90f)
					backgroundPhoto.value = picture
					isCapturing.value = false

					// Tight crop to the box size.
					var bitmap = imageService.cropCapturedImage(
						picture,
						boundingBoxWidthPx,
						boundingBoxHeightPx,
						screenWidth,
						screenHeight
					)

					// This second crop adds testMargin on each side, so it is 100 px taller than
					// the box and up to 100 px wider, within the screen's width. If OCR finds more
					// text in it than in the tight crop, the box likely cut text off.
					var testBitmap = imageService.cropCapturedImage(
						picture,
						min(boundingBoxWidthPx + (2 * testMargin), screenWidth),
						boundingBoxHeightPx + (2 * testMargin),
						screenWidth,
						screenHeight
					)

					// OCR copies get one more turn for 90 or 270 device rotation; other rotations
					// leave them as cropped.
					if (rotationService.currentRotation == Surface.ROTATION_90) {
						Log.d("Rotated image for OCR 90 degrees")
						bitmap = rotate(bitmap, 90f)
						testBitmap = rotate(testBitmap, 90f)
					} else {
						if (rotationService.currentRotation == Surface.ROTATION_270) {
							Log.d("Rotated image for OCR -90 degrees")
							bitmap = rotate(bitmap, -90f)
							testBitmap = rotate(testBitmap, -90f)
						}
					}

					// The proxy is closed once its bitmaps exist, before OCR starts.
					image.close()

					viewModelScope.launch {
						// The test crop is read only after the tight crop yields text, so the two
						// results can be compared.
						imageService.recognizeText(bitmap, 0, { text ->
							viewModelScope.launch {
								imageService.recognizeText(testBitmap, 0, { testText ->
									if (text.length < testText.length) {
										isPreciseCropping.value = true
									} else {
										analyticsService.logAction("SolveQuestionFromPicture")
										croppedImage.value = bitmap
										solveOrQueue(text)
									}

									isProcessing.value = false
								}, {
									analyticsService.logAction("OCRFail")
									scanError.value = "No text found in the picture"
									isProcessing.value = false
								})
							}
						}, {
							analyticsService.logAction("OCRFail")
							scanError.value = "No text found in the picture"
							isProcessing.value = false
						})
					}
				}
			)
		}
	}

	/**
	 * Launches the photo picker from the gallery
	 *
	 * @param photoPicker
	 */
	fun onPressGallery(photoPicker: ManagedActivityResultLauncher<PickVisualMediaRequest, Uri?>) {
		// Same scan-limit check as capture, done before the picker opens.
		if (!subscriptionService.isSubscribed().value && !freeUserLimitsService.hasScansRemaining()) {
			analyticsService.logAction("ScanLimitReachedGallery")
			alertScanLimitReached.value = true
			return
		}

		photoPicker.launch(
			PickVisualMediaRequest(
				ActivityResultContracts.PickVisualMedia.ImageOnly
			)
		)
	}

	/**
	 * Loads the selected photo from the gallery
	 *
	 * @param context
	 * @param uri
	 */
	fun onSelectPhoto(
		context: Context,
		uri: Uri
	) {
		analyticsService.logAction("PhotoPickerSelect")

		updateAsymBoundingBox()

		// Glide's submit().get() blocks until the image loads, so it must run off the main thread.
		// A photo that fails to load or decode leaves the screen as it was.
		viewModelScope.launch(Dispatchers.IO) {
			// If Glide throws, the launch returns with backgroundPhoto and isGalleryPhotoSelected
			// unchanged.
			this@MainViewModel.backgroundPhoto.value = runCatching { Glide.with(context)
				.asBitmap()
				.load(uri)
				.skipMemoryCache(true)
				.submit()
				.get() }.getOrNull() ?: return@launch
			isGalleryPhotoSelected.value = true
		}
	}

	/**
	 * Processes the selected gallery photo with a loose crop
	 */
	fun processSelectedGalleryPhoto() {
		if (backgroundPhoto.value == null) return

		cropFailed.value = false
		// Loose crop of the photo under the box, shifted by the user's offset.
		val bitmap = imageService.cropGalleryImage(
			backgroundPhoto.value!!,
			asymBoundingBoxPositionPx.value,
			asymBoundingBoxSizePx.value,
			screenWidthPx,
			screenHeightPx,
			selectedPhotoOffset.value,
		)

		if (bitmap != null) {
			croppedImage.value = bitmap
			isProcessing.value = true
			scanError.value = null
			// fromCapture false logs a gallery solve and clears the gallery selection once text is
			// found.
			recognizeText(bitmap, fromCapture = false)
		} else {
			cropFailed.value = true
			isProcessing.value = false
		}
	}

	/**
	 * Processes the precise crop of the selected area
	 */
	fun processPreciseCrop() {
		if (backgroundPhoto.value == null) return

		cropFailed.value = false
		val bitmap = imageService.cropPreciseSelection(
			backgroundPhoto.value!!,
			asymBoundingBoxPositionPx.value,
			asymBoundingBoxSizePx.value,
			screenWidthPx,
			screenHeightPx,
			selectedPhotoOffset.value,
		)

		if (bitmap != null) {
			croppedImage.value = bitmap
			isProcessing.value = true
			scanError.value = null
			// Uses the default fromCapture true, so a precise crop is logged as a picture solve
			// and leaves isGalleryPhotoSelected as it is.
			recognizeText(bitmap)
		} else {
			cropFailed.value = true
			isProcessing.value = false
		}
	}



	/**
	 * Recognizes the text from the cropped image, and queues or solves the question
	 *
	 * @param cropped
	 * @param image
	 * @param fromCapture
	 */
	private fun recognizeText(
		cropped: Bitmap,
		image: ImageProxy? = null,
		fromCapture: Boolean = true
	) {
		// On success the crop offset and busy flags are cleared before the text is solved; on
		// failure they are left as they were, so a new crop can be tried.
		viewModelScope.launch {
			imageService.recognizeText(cropped, 0, {
				analyticsService.logAction("OCRSuccess")
				selectedPhotoOffset.value = IntOffset.Zero
				isProcessing.value = false
				isPreciseCropping.value = false
				// Closed only when a proxy is passed; the shown callers pass none.
				image?.close()
				if (fromCapture) {
					analyticsService.logAction("SolveQuestionFromPicture")
				} else {
					analyticsService.logAction("SolveQuestionFromGalleryPicture")
					isGalleryPhotoSelected.value = false
				}

				solveOrQueue(it)
			}, {
				analyticsService.logAction("OCRFail")
				scanError.value = "No text found in the picture"
				isProcessing.value = false
			})
		}
	}

	/**
	 * Queues or solves the question based on the subscription status and a random chance
	 *
	 * @param question
	 */
 	private fun solveOrQueue (question: String) {
		// Stored first so that solveQuestion, now or after the queue, reads the question from the
		// model.
		questionModel.value = QuestionViewModel(question = question)

		// Non-subscribers are queued when the draw of 1..10 is 6 or less, about 6 in 10. Example:
		// randomRange 4 gives waitingTime 4 and total between 60 and 100.
		if (!subscriptionService.isSubscribed().value && (1..10).random() <= 6) {
			val randomRange = (1..6).random()
			queue.value = QueueModel(
				total = ((15..25).random() * randomRange),
				waitingTime = randomRange
			)
			return
		} else {
			solveQuestion()
		}
	}

	/**
	 * Solves the question by calling the solve service and setting the question model
	 *
	 */
	private fun solveQuestion() {
		// Returns without a request if the model or its question is gone, for example after
		// resetQuestionData ran during the queue.
		val model = questionModel.value ?: return
		val question = model.question.value ?: return
		// A history entry is made now but saved only in onExplanation.
		val historyModel = historyService.createQuestion()
		historyModel.question = question
		viewModelScope.launch {
			// The cropped photo is resized to the request size and sent as base64 JPEG; text typed
			// by the user has no crop after the reset, so it sends an empty string.
			val encodedImage = croppedImage.value
				?.let { resize(it, WellaRaConstants.REQUEST_IMAGE_SIZE) }
				?.let { bitmapToBase64(it, WellaRaConstants.REQUEST_IMAGE_JPEG_QUALITY) }
				?: ""

			questionSolveService.solve(
				question = question,
				image = encodedImage,
				premium = subscriptionService.isSubscribed().value,
				onAnswer = {
					model.subject.value = it.subject
					model.answer.value = it.answer
					model.link.value = it.link
					model.wolframLink.value = it.wolfram_link
					it.question_image?.let { image ->
						model.questionImage.value = BitmapFromPNG(image)?.let {
							// The returned question image is shown at 0.75 of its decoded size.
							shrink(it, 0.75f)
						}
					}
					it.answer_image?.let { image ->
						model.answerImage.value = BitmapFromPNG(image)
					}

					historyModel.subject = it.subject ?: ""
					historyModel.answer = it.answer ?: ""
					historyModel.link = it.link ?: ""

					// Increase total scans
					preferencesService.increaseTotalScans()
				},
				onExplanation = { explanation ->
					model.explanation.value = explanation
					historyModel.explanation = explanation
					historyService.saveQuestion(historyModel)
				},
				onAnswerError = { error, _ ->
					when (error) {
						QuestionSolveError.REQUESTFAILED -> {
							model.answerError.value = "There was a connection error, please check your internet connection and try again."
						}
						QuestionSolveError.APIERROR -> {
							model.answerError.value = "There was an error trying to process your question, please try again."
						}
						QuestionSolveError.UNSUPPORTEDSUBJECT -> {
							model.answerError.value = "Subjects involving math are not currently supported, please try again."
						}
						else -> {}
					}
				},
				onExplanationError = { error, _ ->
					when(error) {
						QuestionSolveError.REQUESTFAILED -> {
							model.explanationError.value = "There was a connection error, please check your internet connection and try again."
						}
						QuestionSolveError.APIERROR -> {
							model.explanationError.value = "There was an error trying to process your explanation, please try again."
						}
						QuestionSolveError.UNSUPPORTEDSUBJECT -> {
							model.explanationError.value = "Math and some subjects are currently not supported, please try again."
						}
						else -> {
							// Unlike answer errors, any other explanation error still shows a
							// generic message.
							model.explanationError.value = "Failed to get an explanation to this question, please try again"
						}
					}
				},
			)
		}
	}

	/**
	 * Handles prompt input and logs action
	 *
	 * @param question
	 */
	fun onPromptInput(question: String) {
		// Keeps the background photo while clearing the previous question.
		resetQuestionData(false)
		analyticsService.logAction("SolveQuestionFromInput")
		solveOrQueue(question)
	}

	/**
	 * Handles the completion of the queue and solves the question
	 *
	 */
	fun onQueueComplete() {
		// The queue is cleared first so isInQueue is false while the solve runs.
		queue.value = null
		solveQuestion()
	}

	/**
	 * Resets the question data after the user is done with the question or before a new one
	 *
	 * @param clearBackground
	 */
	fun resetQuestionData(clearBackground: Boolean = true) {
		// clearBackground false keeps the photo behind the prompt or panel.
		if (clearBackground)
			backgroundPhoto.value = null
		questionModel.value = null
		scanError.value = null
		isCapturing.value = false
		isProcessing.value = false
		cropFailed.value = false
		isPreciseCropping.value = false
		isGalleryPhotoSelected.value = false
		showPromptInput.value = false
		showHistory.value = false
	}

	/**
	 * True only while a model with a non-null question exists.
	 */
	fun hasQuestionModel() = questionModel.value?.question?.value != null
	fun hasScannerError() = scanError.value != null
	/**
	 * True while any of the five bottom panels is open.
	 */
	fun hasPanelOverlay() = showUserGuide.value || showSubscription.value ||
			showPromptInput.value || showHistory.value ||
			showRewardPrompt.value
	fun isProcessingText() = isProcessing.value
	fun isInQueue() = queue.value != null
	fun onCloseQuestionResults() =
		resetQuestionData()

	fun onPressButtonFlash () {
		// The flag flips even on devices without a flash unit; setFlash then changes nothing.
		this.flash.value = !this.flash.value
		setFlash(this.flash.value)
		analyticsService.logButtonPress("Flash")
	}

	private fun setFlash(status: Boolean) {
		if (camera.value == null) return
		// Without a flash unit a warning is logged and the torch is left alone.
		if (!camera.value?.cameraInfo?.hasFlashUnit()!!) {
			Log.w("Flash not available")
			return
		}
		camera.value?.cameraControl?.enableTorch(status)
	}

	/**
	 * Handles the press of the subscription button
	 *
	 * @param preview
	 */
	fun onPressButtonSubscription(preview: Bitmap? = null) {
		analyticsService.logSubscriptionScreenSource("ButtonMainView")
		analyticsService.logButtonPress("QuestionInput")
		showSubscription.value = true

		// A null preview keeps the current background, unlike the guide and history buttons.
		if (preview != null) {
			this.backgroundPhoto.value = preview
		}

		// Clear question in queue
		if (isInQueue()) {
			resetQuestionData(false)
		}
	}

	/**
	 * Handles the show user guide button
	 *
	 * @param preview
	 */
	fun onPressShowGuide(preview: Bitmap?) {
		analyticsService.logButtonPress("UserGuide")
		// A null preview clears the background.
		this.backgroundPhoto.value = preview
		showUserGuide.value = true
	}

	/**
	 * Handles the show history button
	 *
	 * @param preview
	 */
	fun onPressButtonHistory(preview: Bitmap?) {
		analyticsService.logButtonPress("History")
		this.backgroundPhoto.value = preview
		showHistory.value = true
	}

	/**
	 * Allows the user to edit the question text and solve it again
	 *
	 */
	fun onEditQuestion() {
		if (!subscriptionService.isSubscribed().value && !freeUserLimitsService.hasScansRemaining()) {
			// At the limit the open question and background are cleared before the alert shows.
			resetQuestionData()
			alertScanLimitReached.value = true
			analyticsService.logAction("ScanLimitReachedEditQuestion")
			return
		}

		analyticsService.logButtonPress("QuestionEdit")
		showPromptInput.value = true
	}

	/**
	 * Handles the unlock button for the explanation
	 *
	 */
	fun onPressUnlock() {
		// The unlock runs inside the rewarded ad's callback.
		rewardedAdService.showAd {
			// The reward unlocks only a solved question, with question, answer and subject all set;
			// before the answer has come, or once the result is closed, it does nothing.
			val model = questionModel.value ?: return@showAd

			val question = model.question.value ?: return@showAd
			val answer = model.answer.value ?: return@showAd
			val subject = model.subject.value ?: return@showAd
			val latex = model.latex.value

			// The old explanation is cleared so only the rewarded one is shown.
			model.isRewarded.value = true;
			questionModel.value?.explanation?.value = null
			viewModelScope.launch {
				questionSolveService.getRewardedExplanation(
					question,
					answer,
					subject,
					latex,
					{
						model.explanation.value = it
					},
					{ error, _ ->
						when(error) {
							QuestionSolveError.REQUESTFAILED -> {
								model.explanationError.value = "There was a connection error, please check your internet connection and try again."
							}
							QuestionSolveError.APIERROR -> {
								model.explanationError.value = "There was an error trying to process your explanation, please try again."
							}
							QuestionSolveError.UNSUPPORTEDSUBJECT -> {
								model.explanationError.value = "Some subjects are currently not supported, please try again."
							}
							else -> {
								model.explanationError.value = "Failed to get an explanation to this question, please try again"
							}
						}
					}
				)
			}
		}
	}

	/**
	 * The tap position is turned into a metering point; with no camera nothing happens.
	 */
	fun onTapToFocus(position: Offset, factory: MeteringPointFactory) {
		val point = factory.createPoint(position.x, position.y)
		val action = FocusMeteringAction.Builder(point).build()
		camera.value?.cameraControl?.startFocusAndMetering(action)
	}

	private fun updateAsymBoundingBox() {
		// Centres the box on the dp screen. Example: width 400 and box 300 give margin 50; height
		// 800 and box 100 give top 350, so the Rect is 50, 350, 350, 450.
		val margin = (screenWidthDp - boundingBoxSize.value.x) / 2
		val topMargin = (screenHeightDp - boundingBoxSize.value.y) / 2
		asymBoundingBox.value = Rect(
			left = margin,
			top = topMargin,
			right = margin + boundingBoxSize.value.x,
			bottom = topMargin + boundingBoxSize.value.y
		)
	}
}
