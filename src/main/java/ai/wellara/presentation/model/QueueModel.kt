package ai.wellara.presentation.model

import androidx.compose.runtime.mutableStateOf
import kotlin.math.min

/**
 * Counts position down from total to 0 over about waitingTime updates; waitingTime must be
 * non-zero since it divides total.
 */
class QueueModel(val total: Int, val waitingTime: Int) {

    var position = mutableStateOf(0)

    var isDone = mutableStateOf(false)

    // Amounts by which the queue position drops on each update
    private var queueSteps = generateQueueUpdateSteps(total, waitingTime)

    private var step = 0

    init {
        position.value = total
    }

    // Advances the queue by one step
    fun update() {
        // All steps used up -> queue is done
        if (step >= queueSteps.size) {
            position.value = 0
            isDone.value = true
        } else {
            position.value -= queueSteps[step]

            // Clamped to 0 so the displayed position never goes negative.
            if (position.value <= 0) {
                // End of queue reached -> queue is done
                position.value = 0
                isDone.value = true
            }

            // Next step
            step++
        }
    }

    private fun generateQueueUpdateSteps(total: Int, parts: Int): MutableList<Int> {
        var total = total
        val steps: MutableList<Int> =
            ArrayList()

        // Total value has to be split up into exactly "parts" many pieces
        val step = total / parts * 3 / 4 // 75% of the average piece
        val randomMax = total / parts * 13 / 10 // 130% of the average piece
        for (i in 0 until (parts - 1)) {
            // Both bounds of the range are inclusive.
            val randomizedStep = (step..randomMax).random()
            steps.add(randomizedStep)
            total -= randomizedStep
        }
        // The last piece takes the remainder, so it can fall outside step..randomMax.
        steps.add(total)

        // Last piece too large -> move the excess onto the earlier pieces, up to their maximum
        if (steps.last() > randomMax) {
            var leftOver = steps.last() - randomMax
            var index = 0
            while (leftOver > 0) {
                if (steps[index] < randomMax) {
                    val d = min(randomMax - steps[index], leftOver)
                    steps[index] += d
                    leftOver -= d
                }
                index += 1
            }
            steps[steps.size - 1] = randomMax
        }
        return steps
    }
}
