/*
 * Holds an observable list of saved questions, replaced from the question database whenever it
 * emits a non-empty set, and inserts new questions in the background.
 */
package ai.wellara.services

import ai.wellara.domain.Question
import ai.wellara.domain.QuestionDao
import ai.wellara.extension.Log
import androidx.compose.runtime.mutableStateListOf
import java.util.Date
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

class HistoryService(
    private val questionDao: QuestionDao,
) {

    var questions: MutableList<Question> = mutableStateListOf()

    init {
        MainScope().launch {
            questionDao.getAllQuestions().subscribe {
                // A null or empty emission keeps the previous list.
                if (!it.isNullOrEmpty()) {
                    questions.clear()
                    questions.addAll(it)

                    Log.d("Loaded ${it.count()} questions from database")
                }
            }
        }
    }

    /**
     * Does not touch questions; the list changes only through the database subscription.
     */
    fun saveQuestion(question: Question) {
        MainScope().launch {
            questionDao.insert(question)
        }
    }

    fun createQuestion() = Question(0, Date())
}
