package ai.wellara.domain.datatransferobject

/**
 * Base for responses; each subclass overrides code and message and also passes them here.
 */
open class ResponseDto(open val code: String, open val message: String)
