/*
 * Names three kinds of failure when solving a question.
 */
package ai.wellara.services

enum class QuestionSolveError {
    REQUESTFAILED,
    APIERROR,
    UNSUPPORTEDSUBJECT,
}
